/*
 * Holds a partner application's data as plain string fields with getters and setters. It is
 * Serializable, so a whole instance can be passed or stored as one object. Two getters do more
 * than return a field: getWho_invited turns a null or empty value into an empty string, and
 * getIdCards splits the comma-separated idcard_pics string into a list. toString prints the name,
 * phone, address, id, picture and deposit fields, but leaves out the upload, inviter and bank
 * fields.
 */
package com.brimetro.zuzifresh.net.api.user;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class's shape. Adding, removing
 * or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class OfficialPartnerInfomationPojo implements Serializable {

    private String real_name;
    private String phone;
    private String addr_province;
    private String addr_city;
    private String addr_district;
    private String addr_street;
    private String id_number;
    /**
     * One comma-separated string. getIdCards gives the split view of it, and setIdcard_pics
     * replaces it whole.
     */
    private String idcard_pics;
    private String deposit;
    private String uploadPaths;
    private String who_invited;
    private String bankName;
    private String bankNo;

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }



    /**
     * Callers get "" instead of null, so they can concatenate or compare without a null check. The
     * field itself may still hold null.
     */
    public String getWho_invited() {
        return TextUtils.isEmpty(who_invited) ? "" : who_invited;
    }

    public void setWho_invited(String who_invited) {
        this.who_invited = who_invited;
    }

    public String getUploadPaths() {
        return uploadPaths;
    }

    public void setUploadPaths(String uploadPaths) {

        this.uploadPaths = uploadPaths;
    }



    /**
     * Returns null, not an empty list, when idcard_pics is null or empty, so callers must check
     * for null. Otherwise String.split cuts on commas: "a.jpg,b.jpg" gives [a.jpg, b.jpg], and
     * "a.jpg," gives [a.jpg] because trailing empty pieces are dropped. The list comes from
     * Arrays.asList, so it is fixed-size: add or remove throws UnsupportedOperationException.
     */
    public List<String> getIdCards() {
        return TextUtils.isEmpty(idcard_pics) ? null : Arrays.asList(idcard_pics.split(","));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OfficialPartnerInfomationPojo{");
        sb.append("real_name='").append(real_name).append('\'');
        sb.append(", phone='").append(phone).append('\'');
        sb.append(", addr_province='").append(addr_province).append('\'');
        sb.append(", addr_city='").append(addr_city).append('\'');
        sb.append(", addr_district='").append(addr_district).append('\'');
        sb.append(", addr_street='").append(addr_street).append('\'');
        sb.append(", id_number='").append(id_number).append('\'');
        sb.append(", idcard_pics='").append(idcard_pics).append('\'');
        sb.append(", deposit='").append(deposit).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public OfficialPartnerInfomationPojo() {
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddr_province() {
        return addr_province;
    }

    public void setAddr_province(String addr_province) {
        this.addr_province = addr_province;
    }

    public String getAddr_city() {
        return addr_city;
    }

    public void setAddr_city(String addr_city) {
        this.addr_city = addr_city;
    }

    public String getAddr_district() {
        return addr_district;
    }

    public void setAddr_district(String addr_district) {
        this.addr_district = addr_district;
    }

    public String getAddr_street() {
        return addr_street;
    }

    public void setAddr_street(String addr_street) {
        this.addr_street = addr_street;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getIdcard_pics() {
        return idcard_pics;
    }

    public void setIdcard_pics(String idcard_pics) {
        this.idcard_pics = idcard_pics;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }


}
