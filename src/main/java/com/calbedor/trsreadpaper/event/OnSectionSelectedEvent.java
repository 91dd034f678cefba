/*
 * A mutable event holder: the sender sets both fields before posting it, and until they are set,
 * position stays 0 and form stays null.
 */
package com.calbedor.trsreadpaper.event;

/**
 * 选中某个版面的事件；form 为发送者的类，接收者据此忽略自己发出的事件。
 */
public class OnSectionSelectedEvent {
    private Class<?> form;
    private int position;

    public Class<?> getForm() {
        return form;
    }

    public void setForm(Class<?> form) {
        this.form = form;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
