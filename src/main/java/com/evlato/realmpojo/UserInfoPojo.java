package com.evlato.realmpojo;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * The logged-in user, stored as a single Realm record (ukey is always "1252399168", so
 * copyToRealmOrUpdate replaces it). uname holds the phone in Base64. The password is
 * not kept, so upwd stays empty.
 */
@RealmClass
public class UserInfoPojo implements RealmModel {
    private String uname;
    @PrimaryKey
    private String ukey;
    private String upwd;
    private UserInfoDataPojo data;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public String getUpwd() {
        return upwd;
    }

    public void setUpwd(String upwd) {
        this.upwd = upwd;
    }

    public UserInfoDataPojo getData() {
        return data;
    }

    public void setData(UserInfoDataPojo data) {
        this.data = data;
    }
}
