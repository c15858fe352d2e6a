/*
 * Wraps one String message set at construction, with a getter and no setter.
 */
package com.brimetro.zuzifresh.event;

public class UpdateGroupNameEvent {

    private String msg;
    public UpdateGroupNameEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
