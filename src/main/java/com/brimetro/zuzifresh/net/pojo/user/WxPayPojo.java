/*
 * Holds a parsed reply whose data carries the six values a WeChat payment request needs, read
 * through getData().
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;

public class WxPayPojo extends BasePojo {

    private WxPayData data;

    public WxPayData getData() {
        return data;
    }

    /**
     * Fields of a WeChat PayReq, copied as sent.
     */
    public class WxPayData implements Serializable {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * All six are Strings, including timestamp, so they can be copied into the request without
         * conversion. sign is computed over the other values, so none of them may be altered on
         * the way.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
