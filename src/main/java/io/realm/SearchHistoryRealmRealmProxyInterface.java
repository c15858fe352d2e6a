/*
 * Declares Realm getter and setter pairs for a long search time and a String search key.
 */
package io.realm;

public interface SearchHistoryRealmRealmProxyInterface {
    public long realmGet$searchTime();
    public String realmGet$searchKey();
    public void realmSet$searchTime(long value);
    public void realmSet$searchKey(String value);
}
