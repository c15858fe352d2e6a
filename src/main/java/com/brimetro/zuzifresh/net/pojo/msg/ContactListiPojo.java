/*
 * Contact list reply: data wraps add_list, whose ContactListi entries each describe one user with
 * ids, name, avatar, phone, remarks and an int is_owner, plus a selection mark the app sets.
 */
package com.brimetro.zuzifresh.net.pojo.msg;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class ContactListiPojo extends BasePojo {

    private ContactListiData data;

    public ContactListiData getData() {
        return data;
    }

    public class ContactListiData implements Serializable {

        /**
         * Null when the reply has no add_list key; the apply list and group list replies read the
         * same key name.
         */
        private List<ContactListi> add_list;

        public List<ContactListi> getAdd_list() {
            return add_list;
        }
    }

    public class ContactListi implements Serializable {

        private String user_id;
        private String user_name;
        private String head_img;
        private String hx_username;
        private String phone;
        private String remarks;
        /**
         * A missing is_owner key reads as 0.
         */
        private int is_owner;
        /**
         * This is the entry's only setter, so selection is the one value the app changes after
         * parsing. It starts false unless the reply has an isChecked key.
         */
        private boolean isChecked;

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

        public String getRemarks() {
            return remarks;
        }

        public int getIs_owner() {
            return is_owner;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
