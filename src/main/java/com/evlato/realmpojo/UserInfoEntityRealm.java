/*
 * A Realm model keyed by key: the @PrimaryKey allows at most one row per key, so
 * copyToRealmOrUpdate with a known key overwrites that row, while copyToRealm with a key already
 * stored throws.
 */
package com.evlato.realmpojo;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Display data of a chat partner (user or group), looked up by key (the conversation id).
 */
@RealmClass
public class UserInfoEntityRealm implements RealmModel {
    private String avatar;
    @PrimaryKey
    private String key;
    private String username;
    private String remarks;
    private String groupname;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getKey() {
        return key;
    }

    /**
     * Realm refuses to change the primary key of a managed object, so set key only before the
     * object is first written.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }
}
