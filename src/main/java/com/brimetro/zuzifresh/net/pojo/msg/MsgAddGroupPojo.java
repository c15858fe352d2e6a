package com.brimetro.zuzifresh.net.pojo.msg;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;

public class MsgAddGroupPojo extends BasePojo {

    private MsgAddGroupData data;

    public MsgAddGroupData getData() {
        return data;
    }

    /**
     * info carries the id of the group that already exists.
     */
    public class MsgAddGroupData implements Serializable {

        private String info;

        public String getInfo() {
            return info;
        }
    }
}
