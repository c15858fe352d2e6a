/*
 * Carries a list of profit records. getData().getProfit_list() yields UserProfitList entries, each
 * a single record despite the class name. A record holds a time, the goods price and profit as
 * doubles, a message, who invited, a transaction id, and a level with its rate.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.util.List;

public class UserProfitPojo extends BasePojo {

    private UserProfitData data;

    public UserProfitData getData() {
        return data;
    }

    public void setData(UserProfitData data) {
        this.data = data;
    }

    public class UserProfitData {
        private List<UserProfitList> profit_list;

        public List<UserProfitList> getProfit_list() {
            return profit_list;
        }

        public void setProfit_list(List<UserProfitList> profit_list) {
            this.profit_list = profit_list;
        }
    }

    public class UserProfitList {

        private String create_time;
        /**
         * Price and profit are doubles, so sums over many records can pick up rounding error; for
         * example, 0.1 + 0.2 gives 0.30000000000000004. Totals may need rounding before display.
         */
        private double goods_price;
        private double goods_profit;
        private String msg;

        private String who_invite;
        /**
         * trans_id and who_invite are plain strings with no validation, and either is null when
         * unset.
         */
        private String trans_id;

        private String profit_level;
        /**
         * profit_level_rate is a string, not a number, so any rate arithmetic needs parsing first,
         * which fails on null or non-numeric text.
         */
        private String profit_level_rate;

        public String getTrans_id() {
            return trans_id;
        }

        public void setTrans_id(String trans_id) {
            this.trans_id = trans_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public double getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(double goods_price) {
            this.goods_price = goods_price;
        }

        public double getGoods_profit() {
            return goods_profit;
        }

        public void setGoods_profit(double goods_profit) {
            this.goods_profit = goods_profit;
        }

        public String getWho_invite() {
            return who_invite;
        }

        public void setWho_invite(String who_invite) {
            this.who_invite = who_invite;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getProfit_level() {
            return profit_level;
        }

        public void setProfit_level(String profit_level) {
            this.profit_level = profit_level;
        }

        public String getProfit_level_rate() {
            return profit_level_rate;
        }

        public void setProfit_level_rate(String profit_level_rate) {
            this.profit_level_rate = profit_level_rate;
        }
    }

}
