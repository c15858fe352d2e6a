/*
 * Stores one search entry in Realm, keyed by its search text, with the time it was searched in
 * milliseconds. Entries can be sorted by that time, and equality uses both fields.
 */
package com.evlato.realmpojo;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.Comparator;
import java.util.Date;

@RealmClass
public class SearchHistoryRealm implements RealmModel,Comparator<SearchHistoryRealm> {
    private long searchTime;
    /**
     * As primary key, each search text can appear only once in the Realm table.
     */
    @PrimaryKey
    private String searchKey;

    public long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /**
     * Orders oldest first, e.g. times 100 and 200 give -1; equal times give 0.
     */
    @Override
    public int compare(SearchHistoryRealm o1, SearchHistoryRealm o2) {
        Date obj1Date = new Date(o1.getSearchTime());
        Date obj2Date = new Date(o2.getSearchTime());
        if (obj1Date.before(obj2Date)) {
            return -1;
        } else if (obj1Date.after(obj2Date)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        SearchHistoryRealm s = (SearchHistoryRealm) obj;
        return this.searchTime == s.getSearchTime() && this.searchKey.equals(s.getSearchKey());
    }

    @Override
    public int hashCode() {
        // Joins time and key as text, e.g. 100 and "tea" give "100tea", so equal entries share a
        // hash.
        String in = searchTime + searchKey;
        return in.hashCode();
    }
}
