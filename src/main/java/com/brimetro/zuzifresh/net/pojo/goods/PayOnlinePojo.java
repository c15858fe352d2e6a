/*
 * Holds a payment response. The data object lists the offered payment methods and gives the amount
 * due, a coin amount, the most coin usable, the balance and an isset_paypwd flag. The amounts come
 * in mixed types: total_needpay, uxcoin_money and balance are strings, while max_coin_available is
 * a double, so arithmetic across them needs parsing first. The nested classes are inner classes
 * tied to an enclosing PayOnlinePojo.
 */
package com.brimetro.zuzifresh.net.pojo.goods;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.util.List;

public class PayOnlinePojo extends BasePojo {
    private PayOnlineData data;

    @Override
    public String toString() {
        return "PayOnlinePojo{" +
                "data=" + data +
                '}';
    }

    public PayOnlineData getData() {
        return data;
    }

    public void setData(PayOnlineData data) {
        this.data = data;
    }

    public class PayOnlineData {

        /**
         * Null when the response had no list, and returned without copying, so callers must check
         * it before iterating.
         */
        private List<PayOnlinePaymentItem> payment_list;
        private String total_needpay;
        private String uxcoin_money;

        public double getMax_coin_available() {
            return max_coin_available;
        }

        public void setMax_coin_available(double max_coin_available) {
            this.max_coin_available = max_coin_available;
        }

        /**
         * Stays 0.0 when the value is omitted, which cannot be told apart from an explicit 0.
         */
        private double max_coin_available;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public int getIsset_paypwd() {
            return isset_paypwd;
        }

        public void setIsset_paypwd(int isset_paypwd) {
            this.isset_paypwd = isset_paypwd;
        }

        private String balance;
        /**
         * An int, so callers compare it as a number; it reads 0 when absent.
         */
        private int isset_paypwd;//是否设置支付密码

        /**
         * Prints only payment_list, total_needpay and uxcoin_money. balance, max_coin_available
         * and isset_paypwd do not appear in the string.
         */
        @Override
        public String toString() {
            return "PayOnlineData{" +
                    "payment_list=" + payment_list +
                    ", total_needpay='" + total_needpay + '\'' +
                    ", uxcoin_money='" + uxcoin_money + '\'' +
                    '}';
        }

        public List<PayOnlinePaymentItem> getPayment_list() {
            return payment_list;
        }

        public void setPayment_list(List<PayOnlinePaymentItem> payment_list) {
            this.payment_list = payment_list;
        }

        public String getTotal_needpay() {
            return total_needpay;
        }

        public void setTotal_needpay(String total_needpay) {
            this.total_needpay = total_needpay;
        }

        public String getUxcoin_money() {
            return uxcoin_money;
        }

        public void setUxcoin_money(String uxcoin_money) {
            this.uxcoin_money = uxcoin_money;
        }
    }

    /**
     * One payment method. All fields are strings that stay null until set, and nothing here
     * relates code to id.
     */
    public class PayOnlinePaymentItem {
        private String code;
        private String icon;
        private String id;
        private String payment_desc;
        private String title;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPayment_desc() {
            return payment_desc;
        }

        public void setPayment_desc(String payment_desc) {
            this.payment_desc = payment_desc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "PayOnlinePaymentItem{" +
                    "code='" + code + '\'' +
                    ", icon='" + icon + '\'' +
                    ", id='" + id + '\'' +
                    ", payment_desc='" + payment_desc + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
