/*
 * Carries the cards bound for withdrawal. getData().getBank() returns a list of items, each with a
 * bind id, a display title and a checked flag.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.util.List;

public class WithDrawBindCardListPojo extends BasePojo {

    private WithDrawBindCardListData data;

    public WithDrawBindCardListData getData() {
        return data;
    }

    public void setData(WithDrawBindCardListData data) {
        this.data = data;
    }

    public class WithDrawBindCardListData {
        /**
         * Named bank but typed as a list of WithDrawBindCardListItem, unlike the single bank
         * object in VerifyBandCardPojo.
         */
        private List<WithDrawBindCardListItem> bank;

        public List<WithDrawBindCardListItem> getBank() {
            return bank;
        }

        public void setBank(List<WithDrawBindCardListItem> bank) {
            this.bank = bank;
        }
    }

    public class WithDrawBindCardListItem {

        private String bind_id;
        private String bind_title;

        /**
         * Defaults to false. setChecked changes only this item, so keeping just one card checked
         * is up to the caller.
         */
        private boolean isChecked;

        public String getBind_id() {
            return bind_id;
        }

        public void setBind_id(String bind_id) {
            this.bind_id = bind_id;
        }

        public String getBind_title() {
            return bind_title;
        }

        public void setBind_title(String bind_title) {
            this.bind_title = bind_title;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
