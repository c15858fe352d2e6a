/*
 * Holds a parsed reply whose data wraps one order_info record, read through
 * getData().getOrder_info(). Either step gives null when that level was never set, so a caller
 * checks each before going deeper.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;

public class CommercialDepositPojo extends BasePojo {

    private CommercialDepositData data;

    public CommercialDepositData getData() {
        return data;
    }

    public class CommercialDepositData implements Serializable {

        private CommercialDepositOrderInfo order_info;

        public CommercialDepositOrderInfo getOrder_info() {
            return order_info;
        }
    }

    public class CommercialDepositOrderInfo implements Serializable {

        private String order_sn;
        private String pay_status;
        private String create_time;
        /**
         * A primitive double, so a reply without this value reads as 0.0 rather than null, unlike
         * the String fields beside it.
         */
        private double total_needpay;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public double getTotal_needpay() {
            return total_needpay;
        }
    }
}
