/*
 * Builds recorder chains from a raw config resource on a background thread, then dispatches events
 * to them on a dedicated HandlerThread. Any event recorded before setup finishes is queued and
 * replayed afterwards. The class lock guards both initialed and the pending list, so each event is
 * either queued or posted. Every event is offered to each chain head, and the chain decides which
 * recorder keeps it.
 */
package com.calbedor.myrb.util.recorde.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.myrb.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RecordManager {

    /**
     * Holds one head per beginChain block that yielded at least one loadable recorder.
     */
    private static List<EventRecorder> recorderList = new ArrayList<>();

    private static List<RecordableEvent> needRecordEventList = new ArrayList<>();

    private static volatile boolean initialed = false;

    private static RecorderHandler mHandler;

    private static final int TYPE_RECORD_EVENT = 1;

    private static final String TAG_BEGIN = "beginChain";

    public static void init(Context context) {
        if (initialed) {
            return;
        }

        // Only the application context is captured, so the background thread does not keep the
        // caller's Activity.
        final Context applicationContext = context.getApplicationContext();
        new Thread(() -> {

            Resources resources = applicationContext.getResources();

            InputStream inputStream = resources.openRawResource(R.raw.recorder_event_config);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            List<List<String>> totalList = new ArrayList<>();

                // each TAG_BEGIN line starts a new chain; following lines are recorder class names
                try {
                    List<String> classList = null;
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // Class names that appear before the first beginChain line are dropped,
                        // because classList is still null at that point.
                        if (TextUtils.isEmpty(line) || line.startsWith("#")) {
                            continue;
                        }

                        if (line.equals(TAG_BEGIN)) {
                            classList = new ArrayList<>();
                            totalList.add(classList);
                            continue;
                        }

                        if (classList != null) {
                            classList.add(line);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            for (List<String> chainList : totalList) {
                initRecorderChain(chainList);
            }

            // The handler is created before initialed is set, so any recordEvent call that sees
            // initialed as true finds mHandler ready.
            HandlerThread thread = new HandlerThread("recorderThread");
            thread.start();
            mHandler = new RecorderHandler(thread.getLooper());
            synchronized (RecordManager.class) {
                initialed = true;


                // Queued events are replayed in arrival order. recordEvent re-enters the lock this
                // thread already holds, sees initialed as true and posts each event.
                if (needRecordEventList.size() > 0) {
                    for (RecordableEvent recordableEvent : needRecordEventList) {
                        recordEvent(recordableEvent);
                    }
                    needRecordEventList.clear();
                }
            }
        }).start();
    }

    /**
     * Links the named recorders in file order: the first one that loads becomes the head in
     * recorderList. A name is skipped if it does not resolve, is not an EventRecorder, or lacks an
     * accessible no-arg constructor. For example, the list [A, Missing, B] gives the chain A to B.
     */
    private static void initRecorderChain(List<String> classNameList) {
        if (classNameList == null) {
            return;
        }

        EventRecorder cacheRecover = null;
        boolean isFirst = true;
        for (String className : classNameList) {
            Class<?> recorderClazz = null;
            try {
                recorderClazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            if (recorderClazz == null) {
                continue;
            }

            if (EventRecorder.class.isAssignableFrom(recorderClazz)) {
                try {
                    EventRecorder recorder = (EventRecorder) recorderClazz.newInstance();
                    // For the first recorder, cacheRecover is still null, so this step is skipped
                    // and the head block below sets it. Each later recorder is appended here and
                    // becomes the new tail.
                    if (cacheRecover != null) {
                        cacheRecover.setNextRecover(recorder);
                        cacheRecover = recorder;
                    }

                    if (isFirst) {
                        isFirst = false;
                        recorderList.add(recorder);
                        cacheRecover = recorder;
                    }
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Can be called from any thread. Delivery is asynchronous, and the recorders run on
     * recorderThread rather than on the caller's thread.
     */
    public static void recordEvent(RecordableEvent event) {
        synchronized (RecordManager.class) {
            if (!initialed) {
                Log.i("zzz", "还未完成初始化，将事件放入needRecordEventList中" + event);
                needRecordEventList.add(event);
                return;
            }
        }

        Message message = mHandler.obtainMessage();
        message.what = TYPE_RECORD_EVENT;
        message.obj = event;
        mHandler.sendMessage(message);
    }

    private static class RecorderHandler extends Handler {

        public RecorderHandler(Looper looper) {
            super(looper);
        }


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_RECORD_EVENT:
                    RecordableEvent recordableEvent = (RecordableEvent) msg.obj;
                    for (EventRecorder eventRecorder : recorderList) {
                        eventRecorder.handleEvent(recordableEvent);
                    }
                    break;
            }
        }
    }
}
