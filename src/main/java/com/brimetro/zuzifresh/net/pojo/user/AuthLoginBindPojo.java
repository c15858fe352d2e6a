/*
 * Carries the answer to a login-binding request, an id string and an integer is_binded flag, read
 * through getData().
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

public class AuthLoginBindPojo extends BasePojo {

    private AuthLoginBindData data;

    public AuthLoginBindData getData() {
        return data;
    }

    public void setData(AuthLoginBindData data) {
        this.data = data;
    }

    public class AuthLoginBindData {

        private String id;
        /**
         * Kept as an int rather than a boolean, so callers compare it to a number. It is 0 until
         * set.
         */
        private int is_binded;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIs_binded() {
            return is_binded;
        }

        public void setIs_binded(int is_binded) {
            this.is_binded = is_binded;
        }
    }
}
