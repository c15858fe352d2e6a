/*
 * Holds one LocationPojo passed to the constructor and exposes it read-only through getMsgObj,
 * with no setter.
 */
package com.brimetro.zuzifresh.event;

import com.brimetro.zuzifresh.net.pojo.user.LocationPojo;

public class AddressSelectedEvent {
    private LocationPojo msgObj;
    public AddressSelectedEvent(LocationPojo msgObj) {
        this.msgObj = msgObj;
    }

    public LocationPojo getMsgObj() {
        return msgObj;
    }
}
