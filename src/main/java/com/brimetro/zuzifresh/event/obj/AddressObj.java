/*
 * A mutable holder for one address: id, name, phone, detail text, a LocationPojo and a tag. It has
 * only the default constructor, so every field stays null until its setter is called.
 */
package com.brimetro.zuzifresh.event.obj;

import com.brimetro.zuzifresh.net.pojo.user.LocationPojo;

/**
 * An address picked from the address list. An empty tag means no address was picked.
 */
public class AddressObj {

    /**
     * A new object has tag null, not empty, so a check for "no address picked" needs to treat null
     * the same way.
     */
    private String tag;
    private String addressID;
    private String addressName;
    private String addressPhone;
    private String addressDetail;
    /**
     * setPojo stores the given object itself, so later changes to that LocationPojo show through
     * getPojo.
     */
    private LocationPojo pojo;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAddressID() {
        return addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressPhone() {
        return addressPhone;
    }

    public void setAddressPhone(String addressPhone) {
        this.addressPhone = addressPhone;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public LocationPojo getPojo() {
        return pojo;
    }

    public void setPojo(LocationPojo pojo) {
        this.pojo = pojo;
    }

    @Override
    public String toString() {
        // Prints every field, the phone number included. A null field prints as the word null, and
        // pojo prints through its own toString.
        return "AddressObj{" +
                "tag='" + tag + '\'' +
                ", addressID='" + addressID + '\'' +
                ", addressName='" + addressName + '\'' +
                ", addressPhone='" + addressPhone + '\'' +
                ", addressDetail='" + addressDetail + '\'' +
                ", pojo=" + pojo +
                '}';
    }
}
