/*
 * Handles JPush broadcasts and dispatches them by action. A registration only logs the id and a
 * custom message only logs its fields. An opened notification reads a docId from the JSON extras
 * and starts MainActivity with the id and alert title. Any other action is only logged.
 */
package com.calbedor.myrb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.calbedor.myrb.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = JPushReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "收到action=" + action);
        Log.i(TAG, "id=" + JPushInterface.getRegistrationID(context));
        Log.i(TAG, "content=" + intent.toString());
        Log.i(TAG, "extras=" + intent.getExtras());
        // Switching on a String throws NullPointerException if the action is null; unmatched
        // actions fall through with no effect.
        switch (action) {
            case JPushInterface.ACTION_REGISTRATION_ID:
                register(context, intent);
                break;
            case JPushInterface.ACTION_MESSAGE_RECEIVED:
                messageReceived(context, intent);
                break;
            case JPushInterface.ACTION_NOTIFICATION_OPENED:
                openNews(context, intent);
                break;
        }
    }

    /**
     * 打开新闻
     *
     * @param context
     * @param intent
     */
    private void openNews(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String title = bundle.getString(JPushInterface.EXTRA_ALERT);
        String docId = null;
        try {
            // If the extras are not valid JSON or lack docId, docId stays null and MainActivity
            // still starts with a null id.
            docId = new JSONObject(extras).getString("docId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "打开新闻 docId=" + docId);
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putExtra("key_doc_id", docId);
        mainIntent.putExtra("key_doc_title", title);
        // A BroadcastReceiver context is not an Activity, so a new task flag is needed to start
        // one.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainIntent);
    }

    /**
     * 收到自定义消息
     *
     * @param context
     * @param intent
     */
    private void messageReceived(Context context, Intent intent) {
        // Only logs the title, message and extras; nothing else acts on custom messages.
        Bundle bundle = intent.getExtras();
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.i(TAG, "收到自定义消息 title=" + title + " message=" + message + " extras=" + extras);
    }

    /**
     * 注册
     *
     * @param context
     * @param intent
     */
    private void register(Context context, Intent intent) {
        // The registration id is logged but not stored or sent anywhere.
        String registerId = intent.getExtras().getString(JPushInterface.EXTRA_REGISTRATION_ID);
        Log.i(TAG, "register registerId=" + registerId);
    }
}
