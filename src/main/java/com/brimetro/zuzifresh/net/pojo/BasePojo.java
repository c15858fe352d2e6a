package com.brimetro.zuzifresh.net.pojo;

import java.io.Serializable;

/**
 * Reply envelope shared by every call: errcode is "200" on success, msg is the server's message.
 * Subclasses add their own typed data field.
 */
public class BasePojo implements Serializable {

    private String errcode;
    private String msg;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
