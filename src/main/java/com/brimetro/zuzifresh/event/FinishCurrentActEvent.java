/*
 * Holds one String message, assigned in the constructor and exposed read-only.
 */
package com.brimetro.zuzifresh.event;

public class FinishCurrentActEvent {

    private String msg;
    public FinishCurrentActEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
