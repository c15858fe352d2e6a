package com.brimetro.zuzifresh.event;

/**
 * Posted when a new IM message arrives; carries one string message.
 */
public class NewMessageEvent {

    private String msg;
    public NewMessageEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
