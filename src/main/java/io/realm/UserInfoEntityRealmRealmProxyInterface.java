/*
 * Declares Realm getter and setter pairs for five String fields: avatar, key, username, remarks
 * and groupname.
 */
package io.realm;

public interface UserInfoEntityRealmRealmProxyInterface {
    public String realmGet$avatar();
    public String realmGet$key();
    public String realmGet$username();
    public String realmGet$remarks();
    public String realmGet$groupname();
    public void realmSet$avatar(String value);
    public void realmSet$key(String value);
    public void realmSet$username(String value);
    public void realmSet$remarks(String value);
    public void realmSet$groupname(String value);
}
