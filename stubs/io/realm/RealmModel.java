// Stand-in for Realm's RealmModel: marker interface of classes the in-memory Realm stand-in stores.
package io.realm;

public interface RealmModel {
}
