/*
 * Carries a login reply whose data is a UserInfoDataPojo from com.evlato.realmpojo, exposed
 * unchanged through getData and printed by toString.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.evlato.realmpojo.UserInfoDataPojo;
import com.brimetro.zuzifresh.net.pojo.BasePojo;

public class LoginPojo extends BasePojo {

    private UserInfoDataPojo data;

    public UserInfoDataPojo getData() {
        return data;
    }

    public void setData(UserInfoDataPojo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LoginPojo{" +
                "data=" + data +
                '}';
    }
}
