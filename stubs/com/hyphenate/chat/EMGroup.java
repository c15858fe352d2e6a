// Stand-in for the Easemob IM SDK (not servable here): a chat group held in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    private final String groupId;
    private final String groupName;
    private final String owner;
    // owner and members
    private final List<String> users = new ArrayList<String>();

    EMGroup(String groupId, String groupName, String owner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        users.add(owner);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    String getOwner() {
        return owner;
    }

    synchronized boolean hasUser(String user) {
        return users.contains(user);
    }

    synchronized List<String> users() {
        return new ArrayList<String>(users);
    }

    synchronized void addUser(String user) {
        if (!users.contains(user)) users.add(user);
    }

    synchronized void removeUser(String user) {
        users.remove(user);
    }
}
