// Stand-in for the Easemob IM SDK (not servable here): chat groups kept in the app process.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

import java.util.HashMap;
import java.util.Map;

/**
 * Groups are shared by all users of the process. The owner may remove members and destroy the group;
 * any member may add users; members other than the owner may leave. The async calls answer their
 * callback synchronously on the caller's thread.
 */
public class EMGroupManager {
    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }

    private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();
    private long nextGroupId = System.currentTimeMillis();

    EMGroupManager() {
    }

    /** Creates a group owned by the logged-in user with the given members added at once. */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option) {
        String owner = EMClient.getInstance().getCurrentUser();
        // Not being logged in throws IllegalStateException here, whereas the SDK's createGroup
        // reports failures with its checked HyphenateException.
        if (owner == null) throw new IllegalStateException("not logged in");
        synchronized (this) {
            // Group ids come from a local counter seeded with the clock, not from a server, so
            // they are unique only within this process.
            EMGroup group = new EMGroup(String.valueOf(nextGroupId++), groupName, owner);
            // The description, reason and options are ignored here, so the style, maxUsers and
            // inviteNeedConfirm settings have no effect on who may join or invite.
            for (String member : allMembers) {
                group.addUser(member);
            }
            groups.put(group.getGroupId(), group);
            return group;
        }
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /** Groups already live in memory, so there is nothing to load. */
    public void loadAllGroups() {
    }

    public void asyncAddUsersToGroup(String groupId, String[] newmembers, EMCallBack callback) {
        Failure error;
        synchronized (this) {
            error = checkMember(groupId);
            if (error == null) {
                EMGroup group = groups.get(groupId);
                for (String member : newmembers) {
                    if (group.hasUser(member)) {
                        error = new Failure(EMError.GROUP_ALREADY_JOINED, "user " + member + " is already in group " + groupId);
                        break;
                    }
                }
                if (error == null) {
                    for (String member : newmembers) {
                        group.addUser(member);
                    }
                }
            }
        }
        answer(callback, error);
    }

    public void asyncRemoveUserFromGroup(String groupId, String username, EMCallBack callback) {
        Failure error;
        synchronized (this) {
            error = checkOwner(groupId);
            if (error == null) {
                EMGroup group = groups.get(groupId);
                if (!group.hasUser(username)) {
                    error = new Failure(EMError.GROUP_NOT_JOINED, "user " + username + " is not in group " + groupId);
                } else if (username.equals(group.getOwner())) {
                    error = new Failure(EMError.GROUP_PERMISSION_DENIED, "the owner can't be removed");
                } else {
                    group.removeUser(username);
                }
            }
        }
        answer(callback, error);
    }

    public void asyncLeaveGroup(String groupId, EMCallBack callback) {
        Failure error;
        synchronized (this) {
            error = checkMember(groupId);
            if (error == null) {
                EMGroup group = groups.get(groupId);
                String me = EMClient.getInstance().getCurrentUser();
                if (me.equals(group.getOwner())) {
                    error = new Failure(EMError.GROUP_PERMISSION_DENIED, "the owner can't leave the group, destroy it instead");
                } else {
                    group.removeUser(me);
                }
            }
        }
        answer(callback, error);
    }

    public void asyncDestroyGroup(String groupId, EMCallBack callback) {
        Failure error;
        synchronized (this) {
            error = checkOwner(groupId);
            if (error == null) groups.remove(groupId);
        }
        answer(callback, error);
    }

    // a failure when the logged-in user isn't a member of an existing group, else null
    private Failure checkMember(String groupId) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) return new Failure(EMError.USER_NOT_LOGIN, "not logged in");
        EMGroup group = groups.get(groupId);
        if (group == null) return new Failure(EMError.GROUP_INVALID_ID, "no group " + groupId);
        if (!group.hasUser(me)) return new Failure(EMError.GROUP_NOT_JOINED, "user " + me + " is not in group " + groupId);
        return null;
    }

    private Failure checkOwner(String groupId) {
        Failure error = checkMember(groupId);
        if (error == null && !EMClient.getInstance().getCurrentUser().equals(groups.get(groupId).getOwner())) {
            error = new Failure(EMError.GROUP_PERMISSION_DENIED, "only the owner may do this");
        }
        return error;
    }

    private static void answer(EMCallBack callback, Failure error) {
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onError(error.code, error.text);
        }
    }

    private static final class Failure {
        final int code;
        final String text;

        Failure(int code, String text) {
            this.code = code;
            this.text = text;
        }
    }
}
