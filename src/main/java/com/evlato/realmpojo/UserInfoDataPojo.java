/*
 * A plain Realm and Serializable holder with no logic: every accessor reads or writes one field
 * unchanged. It has no @PrimaryKey, so Realm cannot match two copies of it by id, and each copy
 * written is its own object, reached through the record that links it. Unset fields read null for
 * Strings and 0 for ints and doubles, so a missing value cannot be told apart from a sent 0. Realm
 * builds instances through the implicit no-argument constructor.
 */
package com.evlato.realmpojo;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

/**
 * The user's account data as the server returns it (user/login "data", user/gethome
 * "data.user_info"); kept in Realm as the data of UserInfoPojo. Fields carry the JSON names.
 */
@RealmClass
public class UserInfoDataPojo implements RealmModel, Serializable {
    /**
     * id is text, not a number, and is not a Realm key, so ids are compared with equals.
     */
    private String id;
    private String user_name;
    /**
     * The int fields here and below (order_count, apply_status, is_saleman, bj_vip_sent,
     * isset_paypwd, sale_type, unread_msg_count) keep whatever int they are given, and this class
     * checks no range or code value.
     */
    private int order_count;
    private int apply_status;
    private String avatar;
    private String phone;
    private String goods_collects;
    private String shop_collects;
    private String sex;
    private int is_saleman;
    private int bj_vip_sent;
    private String hx_username;
    private String hx_password;
    private int isset_paypwd;
    /**
     * isset_bank_card is a String while the similarly named isset_paypwd is an int, so the two
     * flags are read and compared in different ways.
     */
    private String isset_bank_card;
    /**
     * uxcoin_amount is kept as text, unlike balance and profits, so any arithmetic on it needs
     * parsing first.
     */
    private String uxcoin_amount;
    /**
     * balance and profits are binary doubles, so cent amounts are approximate: 0.1 + 0.2 gives
     * 0.30000000000000004, and shown values need rounding to two places.
     */
    private double balance;
    private double profits;
    private int sale_type;
    private String invite_code;
    /**
     * cooperation_apply and partner_apply share the CooperationApplyStatus type, and either is
     * null when it is never set.
     */
    private CooperationApplyStatus cooperation_apply;
    private int unread_msg_count;
    private CooperationApplyStatus partner_apply;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public int getApply_status() {
        return apply_status;
    }

    public void setApply_status(int apply_status) {
        this.apply_status = apply_status;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGoods_collects() {
        return goods_collects;
    }

    public void setGoods_collects(String goods_collects) {
        this.goods_collects = goods_collects;
    }

    public String getShop_collects() {
        return shop_collects;
    }

    public void setShop_collects(String shop_collects) {
        this.shop_collects = shop_collects;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getIs_saleman() {
        return is_saleman;
    }

    public void setIs_saleman(int is_saleman) {
        this.is_saleman = is_saleman;
    }

    public int getBj_vip_sent() {
        return bj_vip_sent;
    }

    public void setBj_vip_sent(int bj_vip_sent) {
        this.bj_vip_sent = bj_vip_sent;
    }

    public String getHx_username() {
        return hx_username;
    }

    public void setHx_username(String hx_username) {
        this.hx_username = hx_username;
    }

    public String getHx_password() {
        return hx_password;
    }

    public void setHx_password(String hx_password) {
        this.hx_password = hx_password;
    }

    public int getIsset_paypwd() {
        return isset_paypwd;
    }

    public void setIsset_paypwd(int isset_paypwd) {
        this.isset_paypwd = isset_paypwd;
    }

    public String getIsset_bank_card() {
        return isset_bank_card;
    }

    public void setIsset_bank_card(String isset_bank_card) {
        this.isset_bank_card = isset_bank_card;
    }

    public String getUxcoin_amount() {
        return uxcoin_amount;
    }

    public void setUxcoin_amount(String uxcoin_amount) {
        this.uxcoin_amount = uxcoin_amount;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getProfits() {
        return profits;
    }

    public void setProfits(double profits) {
        this.profits = profits;
    }

    public int getSale_type() {
        return sale_type;
    }

    public void setSale_type(int sale_type) {
        this.sale_type = sale_type;
    }

    /**
     * Callers know this as the invited code; the field keeps its JSON name invite_code.
     */
    public String getInvited_code() {
        return invite_code;
    }

    /**
     * Writes invite_code, the same field getInvited_code reads; no accessor carries the JSON name.
     */
    public void setInvited_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public CooperationApplyStatus getCooperation_apply() {
        return cooperation_apply;
    }

    public void setCooperation_apply(CooperationApplyStatus cooperation_apply) {
        this.cooperation_apply = cooperation_apply;
    }

    public int getUnread_msg_count() {
        return unread_msg_count;
    }

    public void setUnread_msg_count(int unread_msg_count) {
        this.unread_msg_count = unread_msg_count;
    }

    public CooperationApplyStatus getPartner_apply() {
        return partner_apply;
    }

    public void setPartner_apply(CooperationApplyStatus partner_apply) {
        this.partner_apply = partner_apply;
    }
}
