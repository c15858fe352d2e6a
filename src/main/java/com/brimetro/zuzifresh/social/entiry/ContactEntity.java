/*
 * Plain data holder for one contact that also acts as an IndexableEntity. The index library reads
 * and writes the sort key through the overridden methods, and that key is stored in nick. Whatever
 * is written back through setFieldIndexBy is therefore what getNick returns afterwards.
 */
package com.brimetro.zuzifresh.social.entiry;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * One row of the contact list. The list is indexed on nick (the remark, or the user name when
 * there is no remark).
 */
public class ContactEntity implements IndexableEntity {

    private String avatar;
    private String hx_username;
    private String mobile;
    private String remarks;
    private String user_id;
    private String username;
    private String nick;
    private String pinyin;
    /**
     * Defaults to false. Only its own accessors read or write it, and nothing here links it to the
     * index.
     */
    private boolean checked;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHx_username() {
        return hx_username;
    }

    public void setHx_username(String hx_username) {
        this.hx_username = hx_username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getFieldIndexBy() {
        return nick;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        // Replaces nick itself, so getNick returns this value from then on.
        this.nick = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        // Only stores the pinyin form. getFieldIndexBy keeps returning nick, not this value.
        this.pinyin = pinyin;
    }
}
