/*
 * Gives points for user actions: a static map ties each point-earning event class to an OperType.
 * recordEvent looks up the event's runtime class and passes the matching OperType to
 * PointUtil.recordPoint, which does the network work. getClassSet exposes the map's keys as the
 * event classes this recorder covers, and handleSingleClass answers false. Event classes absent
 * from the map, such as AppExitEvent or SearchEvent, earn nothing here.
 */
package com.calbedor.myrb.util.recorde.impl.jf;

import com.google.gson.Gson;
import com.calbedor.myrb.util.recorde.base.EventRecorder;
import com.calbedor.myrb.util.recorde.base.RecordableEvent;
import com.calbedor.myrb.util.recorde.base.event.CollectionEvent;
import com.calbedor.myrb.util.recorde.base.event.CommentEvent;
import com.calbedor.myrb.util.recorde.base.event.FeedBackEvent;
import com.calbedor.myrb.util.recorde.base.event.LikeEvent;
import com.calbedor.myrb.util.recorde.base.event.LoginEvent;
import com.calbedor.myrb.util.recorde.base.event.MobileVerifyEvent;
import com.calbedor.myrb.util.recorde.base.event.ReadEPaperEvent;
import com.calbedor.myrb.util.recorde.base.event.ReadNewsEvent;
import com.calbedor.myrb.util.recorde.base.event.ReadTopicEvent;
import com.calbedor.myrb.util.recorde.base.event.RevelationEvent;
import com.calbedor.myrb.util.recorde.base.event.ShareEvent;
import com.calbedor.myrb.util.recorde.base.event.SubmitGovMsgBoxEvent;
import com.calbedor.myrb.util.recorde.impl.jf.type.OperType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 记录积分事件<br></>
 */

public class PointEventRecorder extends EventRecorder {

    /**
     * 初始化积分事件map，key是事件的类型，值是积分类型，没有有关的积分事件略过不做处理
     */
    private static final Map<Class, OperType> operTypeMap;
    Gson gson = new Gson();

    static {
        // Filled once when the class loads and never changed afterwards; each event class holds a
        // single OperType, so putting the same class again would replace the earlier entry.
        operTypeMap = new HashMap<>();
        operTypeMap.put(LoginEvent.class, OperType.OT_LOGIN);
        operTypeMap.put(ReadNewsEvent.class, OperType.OT_READ_NEWS);
        operTypeMap.put(CommentEvent.class, OperType.OT_COMMENT);
        operTypeMap.put(ShareEvent.class, OperType.OT_SHARE_NEWS);
        operTypeMap.put(MobileVerifyEvent.class, OperType.OT_MOBILE_VERIFY);
        operTypeMap.put(ReadEPaperEvent.class, OperType.OT_READ_EPAPER);
        operTypeMap.put(FeedBackEvent.class, OperType.OT_FEEDBACK);
        operTypeMap.put(RevelationEvent.class, OperType.OT_REVELATION);
        operTypeMap.put(ReadTopicEvent.class, OperType.OT_READ_TOPIC);
        operTypeMap.put(SubmitGovMsgBoxEvent.class, OperType.OT_SUBMIT_GOVMSGBOX);
        operTypeMap.put(LikeEvent.class, OperType.OT_LIKE);
        operTypeMap.put(CollectionEvent.class, OperType.OT_COLLECT);



    }

    private static final String TAG = "PointEventRecorder";

    @Override
    protected boolean handleSingleClass() {
        return false;
    }

    @Override
    protected Set<Class> getClassSet() {
        // HashMap.keySet is a live view of the static map rather than a copy.
        return operTypeMap.keySet();
    }


    @Override
    protected void recordEvent(RecordableEvent recordableEvent) {
        if (recordableEvent != null) {
            // The lookup uses the exact runtime class, so a subclass of, say, LoginEvent finds no
            // entry and is ignored.
            Class keyClass = recordableEvent.getClass();
            OperType operType = operTypeMap.get(keyClass);

            // A null here means the event has no point type, and nothing is sent.
            if(operType != null){
                PointUtil.recordPoint(operType);
            }

        }
    }
}
