/*
 * Carries one LocationPojo, fixed at construction and read back through getMsgObj, with no setter.
 */
package com.brimetro.zuzifresh.event;

import com.brimetro.zuzifresh.net.pojo.user.LocationPojo;

public class AddAddressEvent {
    private LocationPojo msgObj;
    public AddAddressEvent(LocationPojo msgObj){
        this.msgObj = msgObj;
    }

    public LocationPojo getMsgObj() {
        return msgObj;
    }
}
