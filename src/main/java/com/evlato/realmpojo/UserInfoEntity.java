/*
 * Three nested levels mirror the reply, the outer object, UserInfoEntityData and
 * UserInfoEntityInfo, and are read as getData().getInfo(). Only getters exist, so code outside
 * cannot change a parsed reply through this API.
 */
package com.evlato.realmpojo;

/**
 * Reply of the member-info call: errcode ("200" is success), msg, and data.info about another
 * user. Not stored in Realm.
 */
public class UserInfoEntity {
    /**
     * errcode is text, so success is tested with "200".equals(errcode), not as a number.
     */
    private String errcode;
    private String msg;
    private UserInfoEntityData data;

    public String getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public UserInfoEntityData getData() {
        return data;
    }

    /**
     * The nested classes are not static, so creating one in code needs an enclosing UserInfoEntity
     * instance (outer.new UserInfoEntityData()).
     */
    public class UserInfoEntityData {
        private UserInfoEntityInfo info;

        public UserInfoEntityInfo getInfo() {
            return info;
        }
    }

    public class UserInfoEntityInfo {
        private String user_id;
        private String user_name;
        private String head_img;
        private String phone;
        private String remarks;
        private int is_friendship;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getPhone() {
            return phone;
        }

        public String getRemarks() {
            return remarks;
        }

        public int getIs_friendship() {
            return is_friendship;
        }
    }
}
