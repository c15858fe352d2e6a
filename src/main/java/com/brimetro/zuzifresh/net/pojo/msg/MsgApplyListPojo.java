/*
 * Apply list reply: data wraps add_list, and each MsgApplyList entry gives a user's id, name,
 * avatar and an int join_status.
 */
package com.brimetro.zuzifresh.net.pojo.msg;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class MsgApplyListPojo extends BasePojo {

    private MsgApplyListData data;

    public MsgApplyListData getData() {
        return data;
    }

    public class MsgApplyListData implements Serializable {

        /**
         * Null when the reply has no add_list key.
         */
        private List<MsgApplyList> add_list;

        public List<MsgApplyList> getAdd_list() {
            return add_list;
        }
    }

    public class MsgApplyList implements Serializable {

        private String user_id;
        private String user_name;
        private String head_img;
        /**
         * join_status has no setter, so the entry shows the server's state at load time; a missing
         * key reads as 0.
         */
        private int join_status;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public int getJoin_status() {
            return join_status;
        }
    }
}
