/*
 * Holds a parsed reply listing invite records in invite_list, each with a phone, a log text and a
 * create_time. All three are Strings with only getters, so create_time needs a parse before any
 * date arithmetic, and sorting it as text compares characters only.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class UserInviteDetailPojo extends BasePojo {

    private UserInviteDetailData data;

    public UserInviteDetailData getData() {
        return data;
    }

    public class UserInviteDetailData implements Serializable {

        private List<UserInviteList> invite_list;

        public List<UserInviteList> getInvite_list() {
            return invite_list;
        }
    }

    public class UserInviteList implements Serializable {

        private String phone;
        private String log;
        private String create_time;

        public String getPhone() {
            return phone;
        }

        public String getLog() {
            return log;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
