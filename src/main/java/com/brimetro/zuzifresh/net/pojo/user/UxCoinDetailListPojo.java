/*
 * Holds a parsed reply listing transactions in uxcoin_list, read through
 * getData().getUxcoin_list(). Each transaction has trans_id, amount, log and create_time, all
 * Strings.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class UxCoinDetailListPojo extends BasePojo {

    private UxCoinDetailListData data;

    public UxCoinDetailListData getData() {
        return data;
    }

    public class UxCoinDetailListData implements Serializable {

        private List<UxCoinDetailListItem> uxcoin_list;

        public List<UxCoinDetailListItem> getUxcoin_list() {
            return uxcoin_list;
        }
    }

    public class UxCoinDetailListItem implements Serializable {

        private String trans_id;
        /**
         * amount is a String, so a sum over the list needs each value parsed first: "5" and "-2"
         * add to 3. A non-numeric value makes the parse throw.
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
