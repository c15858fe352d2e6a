/*
 * Declares paired Realm getters and setters for an int status, a String status label and a String
 * apply id.
 */
package io.realm;

public interface CooperationApplyStatusRealmProxyInterface {
    public int realmGet$status();
    public String realmGet$status_label();
    public String realmGet$apply_id();
    public void realmSet$status(int value);
    public void realmSet$status_label(String value);
    public void realmSet$apply_id(String value);
}
