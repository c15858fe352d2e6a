/*
 * Group list reply: data wraps add_list, and each MsgGroupListi entry holds group_id, hx_group_id,
 * a name and an avatar, all as strings.
 */
package com.brimetro.zuzifresh.net.pojo.msg;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class MsgGroupListPojo extends BasePojo {

    private MsgGroupListData data;

    public MsgGroupListData getData() {
        return data;
    }

    public class MsgGroupListData implements Serializable {

        /**
         * Null when the reply has no add_list key.
         */
        private List<MsgGroupListi> add_list;

        public List<MsgGroupListi> getAdd_list() {
            return add_list;
        }
    }

    public class MsgGroupListi implements Serializable {

        private String group_id;
        /**
         * group_id and hx_group_id are separate fields, and nothing here links one to the other,
         * so each must be passed where its own key is expected.
         */
        private String hx_group_id;
        private String group_name;
        private String avatar;

        public String getGroup_id() {
            return group_id;
        }

        public String getHx_group_id() {
            return hx_group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
