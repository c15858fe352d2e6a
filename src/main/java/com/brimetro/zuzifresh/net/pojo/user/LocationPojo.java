/*
 * Every field has a getter and a setter, so a caller fills an instance step by step rather than in
 * one construction. Unlike its neighbours it does not extend BasePojo. Being Serializable lets it
 * be written out with standard Java serialization.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import java.io.Serializable;

/**
 * A picked or located place. Not a reply: the app fills it and passes it in events and view tags.
 */
public class LocationPojo implements Serializable {

    private String province;
    private String city;
    private String district;
    private String street;
    private String aoiname;
    /**
     * Latitude and longitude are primitives, so a place that was never located reads as 0.0, 0.0,
     * which is a real point on the map rather than an absent one.
     */
    private double latitude;
    private double longitude;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAoiname() {
        return aoiname;
    }

    public void setAoiname(String aoiname) {
        this.aoiname = aoiname;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
