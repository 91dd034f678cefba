/*
 * Acts as one link in a chain of responsibility over events. Each recorder claims either its
 * single generic type argument or a set of classes, and it records an event whose runtime class
 * matches exactly. Otherwise it passes the event to the next recorder. Subclasses choose the mode
 * by overriding handleSingleClass and getClassSet.
 */
package com.calbedor.myrb.util.recorde.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Set;

public abstract class EventRecorder<T extends RecordableEvent> {

    protected Class<T> mClass;

    protected EventRecorder<RecordableEvent> nextRecover;

    protected Set<Class> classSet;

    public EventRecorder() {
        // These overrides run inside the constructor, before any subclass fields are initialized,
        // so they must not depend on them. Single-class mode needs the subclass to extend
        // EventRecorder directly with a concrete type argument, or the ParameterizedType cast
        // fails.
        if (handleSingleClass()) {
            Type type = getClass().getGenericSuperclass();
            ParameterizedType parameterizedType = (ParameterizedType) type;
            mClass = (Class<T>) parameterizedType.getActualTypeArguments()[0];
        } else {
            classSet = getClassSet();
        }
    }

    protected Set<Class> getClassSet(){
        return null;
    }

    protected boolean handleSingleClass() {
        return true;
    }

    public void handleEvent(Object object) {
        boolean needRecord = false;
        if (object != null) {
            Class<? extends Object> currentClass = object.getClass();
            if (isNeedHandleClass(currentClass)) {
                needRecord = true;
            }
        }

        if (needRecord){
            T event = (T) object;
            recordEvent(event);
        } else if (nextRecover != null) {
            nextRecover.handleEvent(object);
        }
    }

    private boolean isNeedHandleClass(Class currentClass) {
        boolean needRecord = false;
        if (handleSingleClass()) {
            // The match is exact, so a subclass of the claimed event type is not recorded and is
            // passed on instead.
            if(currentClass == mClass) {
                needRecord = true;
            }
        } else if (classSet != null && classSet.contains(currentClass)) {
            needRecord = true;
        }

        return needRecord;
    }

    /**
     * Returns the recorder passed in, not this, so that calls can chain down the list.
     */
    public EventRecorder<RecordableEvent> setNextRecover(EventRecorder recorder) {
        nextRecover = recorder;
        return recorder;
    }

    protected abstract void recordEvent(T object);
}
