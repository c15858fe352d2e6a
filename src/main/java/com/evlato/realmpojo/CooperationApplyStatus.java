/*
 * Holds the status of one apply record for Realm storage and Java serialization: an apply ID, a
 * numeric status code and a text label describing that status. Values are set and read only
 * through the plain getters and setters, and toString prints all three fields for logging.
 */
package com.evlato.realmpojo;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

/*
 * 申请状态表
 * */
@RealmClass
public class CooperationApplyStatus implements RealmModel ,Serializable {
    private String apply_id;//	申请ID
    private int status;//	状态
    private String status_label;//	状态标签：描述状态


    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_label() {
        return status_label;
    }

    public void setStatus_label(String status_label) {
        this.status_label = status_label;
    }

    @Override
    public String toString() {
        // Quotes the two string fields but not the int, so a null ID prints as 'null' inside
        // quotes, e.g. apply_id='null', status=2.
        return "CooperationApplyStatus{" +
                "apply_id='" + apply_id + '\'' +
                ", status=" + status +
                ", status_label='" + status_label + '\'' +
                '}';
    }
}
