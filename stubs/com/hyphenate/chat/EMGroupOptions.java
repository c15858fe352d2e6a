// Stand-in for the Easemob IM SDK (not servable here): settings for a new chat group.
package com.hyphenate.chat;

public class EMGroupOptions {
    public int maxUsers;
    public boolean inviteNeedConfirm;
    public EMGroupManager.EMGroupStyle style;
}
