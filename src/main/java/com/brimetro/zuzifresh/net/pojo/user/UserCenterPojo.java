/*
 * Carries a user-center reply where data wraps a UserInfoDataPojo under user_info. Reaching the
 * user takes getData().getUser_info(), with a null check at each step.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.evlato.realmpojo.UserInfoDataPojo;
import com.brimetro.zuzifresh.net.pojo.BasePojo;

public class UserCenterPojo extends BasePojo {

    private UserCenterData data;


    @Override
    public String toString() {
        return "UserCenterPojo{" +
                "data=" + data +
                '}';
    }

    public UserCenterData getData() {
        return data;
    }

    public void setData(UserCenterData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so constructing it needs an existing UserCenterPojo, as in pojo.new
     * UserCenterData().
     */
    public class UserCenterData {

        private UserInfoDataPojo user_info;

        @Override
        public String toString() {
            return "UserCenterData{" +
                    "user_info=" + user_info +
                    '}';
        }

        public UserInfoDataPojo getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoDataPojo user_info) {
            this.user_info = user_info;
        }
    }
}
