/*
 * Wraps a single AddressObj that is set once in the constructor; toString embeds the object's own
 * toString, so a null payload prints as msgObj=null.
 */
package com.brimetro.zuzifresh.event;

import com.brimetro.zuzifresh.event.obj.AddressObj;

public class AddressEvent {
    private AddressObj msgObj;
    public AddressEvent(AddressObj msgObj) {
        this.msgObj = msgObj;
    }

    public AddressObj getMsgObj() {
        return msgObj;
    }

    @Override
    public String toString() {
        return "AddressEvent{" +
                "msgObj=" + msgObj +
                '}';
    }
}
