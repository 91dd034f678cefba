/*
 * Stand-in for the JPush push channel: what the push server and the SDK deliver to the device. A
 * run (the start or a test) plays the server: it calls these to hand the app a custom message or a
 * notification that the user opened, and each arrives as the broadcast that the SDK sends to the
 * app's receiver (its package, its category, the JPushInterface action and extras).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

/**
 * 推送送达：自定义消息、用户点开的通知
 */
public class JPushDelivery {

    /**
     * 收到自定义消息
     *
     * @param extras JSON 文本
     */
    public static void customMessage(Context context, String title, String message, String extras) {
        send(context, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_TITLE, title)
                .putExtra(JPushInterface.EXTRA_MESSAGE, message)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
    }

    /**
     * 用户点开了通知
     *
     * @param alert  通知文字
     * @param extras JSON 文本，如 {"docId":"1002"}
     */
    public static void notificationOpened(Context context, String alert, String extras) {
        send(context, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_ALERT, alert)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
    }

    /** 发给本应用的接收者 */
    static void send(Context context, Intent intent) {
        intent.addCategory(context.getPackageName()).setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
