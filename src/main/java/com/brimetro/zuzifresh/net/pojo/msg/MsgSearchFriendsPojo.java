/*
 * Friend search reply: data.info is a single user, not a list, with id, name, avatar, hx_username
 * and phone as strings.
 */
package com.brimetro.zuzifresh.net.pojo.msg;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;

public class MsgSearchFriendsPojo extends BasePojo {

    private MsgSearchFriendsData data;

    public MsgSearchFriendsData getData() {
        return data;
    }

    public class MsgSearchFriendsData implements Serializable {

        /**
         * Null when the reply has no info key, which callers must check before reading the user's
         * fields.
         */
        private MsgSearchFriendsInfo info;

        public MsgSearchFriendsInfo getInfo() {
            return info;
        }
    }

    public class MsgSearchFriendsInfo implements Serializable {

        private String user_id;
        private String user_name;
        private String head_img;
        /**
         * hx_username is kept apart from user_id and user_name; the contact and member replies
         * carry a field of the same name.
         */
        private String hx_username;
        private String phone;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getHx_username() {
            return hx_username;
        }

        public String getPhone() {
            return phone;
        }
    }
}
