/*
 * Carries order payment details in three levels. The outer pojo holds OfficialPartnerPayInfoData,
 * which holds one OfficialPartnerPayInfoOrderInfo with creation time, order number, pay status and
 * amount due. Every level implements Serializable, so the whole tree can be written with Java
 * serialization.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;

public class OfficialPartnerPayInfoPojo extends BasePojo implements Serializable {

    private OfficialPartnerPayInfoData data;

    public OfficialPartnerPayInfoData getData() {
        return data;
    }

    public void setData(OfficialPartnerPayInfoData data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, its serialized form also includes the enclosing
     * OfficialPartnerPayInfoPojo, which is why that outer class has to be Serializable as well.
     */
    public class OfficialPartnerPayInfoData implements Serializable {

        private OfficialPartnerPayInfoOrderInfo order_info;

        public OfficialPartnerPayInfoOrderInfo getOrder_info() {
            return order_info;
        }

        public void setOrder_info(OfficialPartnerPayInfoOrderInfo order_info) {
            this.order_info = order_info;
        }

        @Override
        public String toString() {
            return "OfficialPartnerPayInfoData{" +
                    "order_info=" + order_info +
                    '}';
        }
    }

    public class OfficialPartnerPayInfoOrderInfo implements Serializable {

        private String create_time;
        private String order_sn;
        /**
         * pay_status and total_needpay are kept as strings, so comparing the status or doing
         * arithmetic on the amount means parsing in the caller. A null or non-numeric value fails
         * at that point, not here.
         */
        private String pay_status;
        private String total_needpay;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public String getTotal_needpay() {
            return total_needpay;
        }

        public void setTotal_needpay(String total_needpay) {
            this.total_needpay = total_needpay;
        }

        @Override
        public String toString() {
            return "OfficialPartnerPayInfoOrderInfo{" +
                    "create_time='" + create_time + '\'' +
                    ", order_sn='" + order_sn + '\'' +
                    ", pay_status='" + pay_status + '\'' +
                    ", total_needpay='" + total_needpay + '\'' +
                    '}';
        }
    }
}
