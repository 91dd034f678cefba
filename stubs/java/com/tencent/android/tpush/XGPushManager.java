/*
 * Stand-in for XG push: nothing is registered with or received from a push server. A run sets the
 * one message that arrived through the system properties stub.xg.title, stub.xg.content and
 * stub.xg.custom (its custom content, JSON); getReceivedMessages() lists it. When stub.xg.clicked
 * is "true" the user tapped it: the first onActivityStarted() hands it out as the clicked result,
 * later calls (and all calls without a clicked message) return null.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 信鸽推送入口
 */
public class XGPushManager {
    /** 点击的消息已经交给过一个界面 */
    private static boolean sClickHandled;

    /**
     * 界面启动时取出打开它的那条推送消息；没有则为 null
     */
    public static synchronized XGPushClickedResult onActivityStarted(Activity activity) {
        List<XGPushClickedResult> received = getReceivedMessages(activity);
        if (sClickHandled || received.isEmpty() || !"true".equals(System.getProperty("stub.xg.clicked"))) {
            return null;
        }
        sClickHandled = true;
        return received.get(0);
    }

    /**
     * 收到的推送消息（标题、内容、自定义内容）
     */
    public static List<XGPushClickedResult> getReceivedMessages(Context context) {
        List<XGPushClickedResult> list = new ArrayList<>();
        String title = System.getProperty("stub.xg.title");
        if (title != null) {
            list.add(new XGPushClickedResult(title, System.getProperty("stub.xg.content", ""),
                    System.getProperty("stub.xg.custom", "")));
        }
        return list;
    }
}
