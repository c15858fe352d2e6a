/*
 * Group members reply: data.info holds the group's id, name, an int is_owner and user_list.
 * user_list holds the members as MsgGroupMembersList entries, a type the app also uses for extra
 * grid cells.
 */
package com.brimetro.zuzifresh.net.pojo.msg;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class MsgGroupMembersPojo extends BasePojo {

    private MsgGroupMembersData data;

    public MsgGroupMembersData getData() {
        return data;
    }

    public class MsgGroupMembersData implements Serializable {

        private MsgGroupMembersInfo info;

        public MsgGroupMembersInfo getInfo() {
            return info;
        }
    }

    public class MsgGroupMembersInfo implements Serializable {

        private String id;
        private String group_name;
        /**
         * A missing is_owner key reads as 0.
         */
        private int is_owner;
        /**
         * Null when the reply has no user_list key. Entries marked isAdd or isDelete are not
         * members, so code that counts members must skip them.
         */
        private List<MsgGroupMembersList> user_list;

        public String getId() {
            return id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public int getIs_owner() {
            return is_owner;
        }

        public List<MsgGroupMembersList> getUser_list() {
            return user_list;
        }
    }

    /**
     * isAdd and isDelete mark the app's own add/remove cells at the end of the member grid.
     */
    public class MsgGroupMembersList implements Serializable {

        private String user_name;
        private String nickname;
        private String head_img;
        private String hx_username;
        /**
         * Both marks start false after parsing unless the reply has keys with these names, so a
         * parsed member is neither kind of cell until a setter marks it.
         */
        private boolean isAdd;
        private boolean isDelete;

        public String getUser_name() {
            return user_name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getHx_username() {
            return hx_username;
        }

        public boolean isAdd() {
            return isAdd;
        }

        public void setAdd(boolean add) {
            isAdd = add;
        }

        public boolean isDelete() {
            return isDelete;
        }

        public void setDelete(boolean delete) {
            isDelete = delete;
        }
    }
}
