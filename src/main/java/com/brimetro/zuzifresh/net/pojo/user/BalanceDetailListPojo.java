/*
 * Balance log reply: data holds two lists of the same BalanceDetailListItem type. Each item has a
 * transaction id, amount, log text and creation time, all as strings.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class BalanceDetailListPojo extends BasePojo {

    private BalanceDetailListData data;

    public BalanceDetailListData getData() {
        return data;
    }

    /**
     * charge_list is filled for the balance log, draw_list for the withdrawal log.
     */
    public class BalanceDetailListData implements Serializable {

        private List<BalanceDetailListItem> charge_list;
        /**
         * The list a reply does not fill stays null, so code reading one log must not assume the
         * other list exists.
         */
        private List<BalanceDetailListItem> draw_list;

        public List<BalanceDetailListItem> getCharge_list() {
            return charge_list;
        }

        public List<BalanceDetailListItem> getDraw_list() {
            return draw_list;
        }
    }

    public class BalanceDetailListItem implements Serializable {

        private String trans_id;
        /**
         * amount is a string, so any total needs parsing first.
         */
        private String amount;
        private String log;
        private String create_time;

        public String getTrans_id() {
            return trans_id;
        }

        public String getAmount() {
            return amount;
        }

        public String getLog() {
            return log;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
