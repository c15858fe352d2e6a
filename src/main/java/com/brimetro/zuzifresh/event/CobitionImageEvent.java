/*
 * Carries a single String message, set in the constructor and never changed.
 */
package com.brimetro.zuzifresh.event;

public class CobitionImageEvent {

    private String msg;
    public CobitionImageEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
