/*
 * Declares the Realm accessor contract for one user data record, with one realmGet$ and one
 * realmSet$ per field. Fields mix Strings, ints, doubles and two nested CooperationApplyStatus
 * objects. A generated Realm proxy implements these accessors, and any change to a field's type or
 * name must be matched on both its getter and its setter. The types do not follow one pattern
 * across fields, so callers must check each declared type rather than assume one from a similar
 * field.
 */
package io.realm;

import com.evlato.realmpojo.CooperationApplyStatus;

public interface UserInfoDataPojoRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$user_name();
    public int realmGet$order_count();
    public int realmGet$apply_status();
    public String realmGet$avatar();
    public String realmGet$phone();
    public String realmGet$goods_collects();
    public String realmGet$shop_collects();
    public String realmGet$sex();
    public int realmGet$is_saleman();
    public int realmGet$bj_vip_sent();
    public String realmGet$hx_username();
    public String realmGet$hx_password();
    public int realmGet$isset_paypwd();
    /**
     * This flag is a String while isset_paypwd is an int, so the two are read and compared
     * differently.
     */
    public String realmGet$isset_bank_card();
    /**
     * This amount is a String, while balance and profits are doubles, so callers must parse it
     * before doing arithmetic.
     */
    public String realmGet$uxcoin_amount();
    public double realmGet$balance();
    public double realmGet$profits();
    public int realmGet$sale_type();
    public String realmGet$invite_code();
    /**
     * Both cooperation_apply and partner_apply hold a nested CooperationApplyStatus record with
     * its own status, label and apply id.
     */
    public CooperationApplyStatus realmGet$cooperation_apply();
    public int realmGet$unread_msg_count();
    public CooperationApplyStatus realmGet$partner_apply();
    public void realmSet$id(String value);
    public void realmSet$user_name(String value);
    public void realmSet$order_count(int value);
    public void realmSet$apply_status(int value);
    public void realmSet$avatar(String value);
    public void realmSet$phone(String value);
    public void realmSet$goods_collects(String value);
    public void realmSet$shop_collects(String value);
    public void realmSet$sex(String value);
    public void realmSet$is_saleman(int value);
    public void realmSet$bj_vip_sent(int value);
    public void realmSet$hx_username(String value);
    public void realmSet$hx_password(String value);
    public void realmSet$isset_paypwd(int value);
    public void realmSet$isset_bank_card(String value);
    public void realmSet$uxcoin_amount(String value);
    public void realmSet$balance(double value);
    public void realmSet$profits(double value);
    public void realmSet$sale_type(int value);
    public void realmSet$invite_code(String value);
    public void realmSet$cooperation_apply(CooperationApplyStatus value);
    public void realmSet$unread_msg_count(int value);
    public void realmSet$partner_apply(CooperationApplyStatus value);
}
