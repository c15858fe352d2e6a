/*
 * Declares Realm accessors for three String fields and a nested UserInfoDataPojo, which links this
 * record to the larger user data record.
 */
package io.realm;

import com.evlato.realmpojo.UserInfoDataPojo;

public interface UserInfoPojoRealmProxyInterface {
    public String realmGet$uname();
    public String realmGet$ukey();
    public String realmGet$upwd();
    public UserInfoDataPojo realmGet$data();
    public void realmSet$uname(String value);
    public void realmSet$ukey(String value);
    public void realmSet$upwd(String value);
    public void realmSet$data(UserInfoDataPojo value);
}
