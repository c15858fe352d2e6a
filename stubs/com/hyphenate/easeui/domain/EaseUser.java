// Stand-in for the Easemob EaseUI kit (the served one doesn't match): a chat user as the kit shows it.
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private String nickname;

    public EaseUser(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The nickname, else the user name. */
    public String getNickname() {
        return nickname != null ? nickname : username;
    }
}
