/*
 * Holds the form data for a commercial display application as one Serializable object that can be
 * passed between screens whole. Most fields are plain getter/setter pairs. Several choices are
 * stored twice: as an int index and as the matching text, for example goodsNameIndex beside
 * goodsName, showTimeIndex beside showTime, countIndex beside count, locatoinIndex beside location
 * and jobIndex beside jobName. Two helpers derive display values. getIdCardLists turns the two
 * ID-card image paths into a read-only image list. getAddress joins the four address parts into
 * one string.
 */
package com.brimetro.zuzifresh.user.commercialdisplay.model;

import android.text.TextUtils;

import com.brimetro.zuzifresh.net.pojo.user.TakeImageList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商业展示
 */

public class CommercialDisplayObject implements Serializable {
    private String realName;
    private String mobile;
    /**
     * Nothing in this class keeps an index in step with its paired text, so callers must set both
     * together.
     */
    private int goodsNameIndex;
    private String goodsName;
    private int showTimeIndex;
    private String showTime;
    private int countIndex;
    private String count;
    private String addr_province;
    private String addr_city;
    private String addr_district;
    private String addr_street;
    private int locatoinIndex;
    private String location;
    /**
     * Uses the same TakeImageList item type that getIdCardLists builds, so store pictures and
     * ID-card images can be shown the same way.
     */
    private List<TakeImageList> storePics;
    private int jobIndex;
    private String jobName;
    private String recomentName;
    private String idCradNumber;
    /**
     * This field and idCardFM hold the two ID-card image paths. getIdCardLists only builds a list
     * when both are non-empty.
     */
    private String idCardZM;
    private String idCardFM;


    public String getIdCardZM() {
        return idCardZM;
    }

    public void setIdCardZM(String idCardZM) {
        this.idCardZM = idCardZM;
    }

    public String getIdCardFM() {
        return idCardFM;
    }

    public void setIdCardFM(String idCardFM) {
        this.idCardFM = idCardFM;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getGoodsNameIndex() {
        return goodsNameIndex;
    }

    public void setGoodsNameIndex(int goodsNameIndex) {
        this.goodsNameIndex = goodsNameIndex;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getShowTimeIndex() {
        return showTimeIndex;
    }

    public void setShowTimeIndex(int showTimeIndex) {
        this.showTimeIndex = showTimeIndex;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public int getCountIndex() {
        return countIndex;
    }

    public void setCountIndex(int countIndex) {
        this.countIndex = countIndex;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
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

    public int getLocatoinIndex() {
        return locatoinIndex;
    }

    public void setLocatoinIndex(int locatoinIndex) {
        this.locatoinIndex = locatoinIndex;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<TakeImageList> getStorePics() {
        return storePics;
    }

    public void setStorePics(List<TakeImageList> storePics) {
        this.storePics = storePics;
    }

    public int getJobIndex() {
        return jobIndex;
    }

    public void setJobIndex(int jobIndex) {
        this.jobIndex = jobIndex;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getRecomentName() {
        return recomentName;
    }

    public void setRecomentName(String recomentName) {
        this.recomentName = recomentName;
    }

    public String getIdCradNumber() {
        return idCradNumber;
    }

    public void setIdCradNumber(String idCradNumber) {
        this.idCradNumber = idCradNumber;
    }

    @Override
    public String toString() {
        // Lists every field, including both ID-card paths and the store picture list, using that
        // list's own toString.
        return "CommercialDisplayObject{" +
                "realName='" + realName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", goodsNameIndex=" + goodsNameIndex +
                ", goodsName='" + goodsName + '\'' +
                ", showTimeIndex=" + showTimeIndex +
                ", showTime='" + showTime + '\'' +
                ", countIndex=" + countIndex +
                ", count='" + count + '\'' +
                ", addr_province='" + addr_province + '\'' +
                ", addr_city='" + addr_city + '\'' +
                ", addr_district='" + addr_district + '\'' +
                ", addr_street='" + addr_street + '\'' +
                ", locatoinIndex=" + locatoinIndex +
                ", location='" + location + '\'' +
                ", storePics=" + storePics +
                ", jobIndex=" + jobIndex +
                ", jobName='" + jobName + '\'' +
                ", recomentName='" + recomentName + '\'' +
                ", idCradNumber='" + idCradNumber + '\'' +
                ", idCardZM='" + idCardZM + '\'' +
                ", idCardFM='" + idCardFM + '\'' +
                '}';
    }

    /**
     * Returns null, not an empty list, unless both idCardZM and idCardFM are non-empty. For
     * example, idCardZM "a.jpg" with an empty idCardFM gives null, while both set give two items
     * in the order ZM then FM. Each item has adding and deleting turned off, so a list view
     * showing them offers no add or remove. Callers must handle the null case.
     */
    public List<TakeImageList>  getIdCardLists(){
        List<TakeImageList> takeImageLists = null;
        if(!TextUtils.isEmpty(idCardZM) && !TextUtils.isEmpty(idCardFM)){
            takeImageLists = new ArrayList<>();
            TakeImageList takeImageList = new TakeImageList();
            takeImageList.setImgPath(idCardZM);
            takeImageList.setCanAdd(false);
            takeImageList.setCanDelete(false);
            takeImageLists.add(takeImageList);

            takeImageList = new TakeImageList();
            takeImageList.setImgPath(idCardFM);
            takeImageList.setCanAdd(false);
            takeImageList.setCanDelete(false);
            takeImageLists.add(takeImageList);
        }
        return takeImageLists;
    }

    /**
     * Plain concatenation with no separators. Province "P", city "C", district "D" and street "S"
     * give "PCDS". A null part is appended as the text "null".
     */
    public String getAddress(){
        return addr_province+addr_city+addr_district+addr_street;
    }
}
