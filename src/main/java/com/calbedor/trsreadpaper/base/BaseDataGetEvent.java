/*
 * A generic event that carries a payload of type T, a result state, and an optional message and
 * throwable for errors. The fields are independent: setting the state neither clears nor requires
 * the data, message or exception.
 */
package com.calbedor.trsreadpaper.base;

/**
 * 数据获取事件的基类：携带数据、状态以及出错信息，通过 RxBus 发送。
 * 状态默认为 STATE_SUCCESS，成功时发送方不必设置。
 */
public class BaseDataGetEvent<T> {

    /**
     * 获取结果的状态
     */
    public enum State {
        STATE_SUCCESS, STATE_ERROR, STATE_EMPTY
    }

    /**
     * Stays null unless setData is called, so an error or empty event may carry no data.
     */
    private T mData;
    private State mState = State.STATE_SUCCESS;
    private String mErrorMsg;
    private Throwable mException;

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
    }

    /**
     * 出错时的提示文字
     */
    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    /**
     * 出错时的异常
     */
    public void setException(Throwable exception) {
        mException = exception;
    }

    public Throwable getException() {
        return mException;
    }
}
