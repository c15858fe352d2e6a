/*
 * Carries the result of a bank card check. data holds a VerifyBankCardData whose bank field is a
 * VerifyBankCardBank with the holder's real name, bank name, phone and bank image.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

public class VerifyBandCardPojo extends BasePojo {

    private VerifyBankCardData data;

    public VerifyBankCardData getData() {
        return data;
    }

    public void setData(VerifyBankCardData data) {
        this.data = data;
    }

    /**
     * Holds a single bank object, not a list, and getBank() is null when none was set.
     */
    public class VerifyBankCardData {

        private VerifyBankCardBank bank;

        public VerifyBankCardBank getBank() {
            return bank;
        }

        public void setBank(VerifyBankCardBank bank) {
            this.bank = bank;
        }
    }

    public class VerifyBankCardBank {

        private String real_name;
        private String bankname;
        private String phone;
        /**
         * All four fields are strings passed through unchanged, with no formatting or masking of
         * the phone value.
         */
        private String bankimage;

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getBankname() {
            return bankname;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getBankimage() {
            return bankimage;
        }

        public void setBankimage(String bankimage) {
            this.bankimage = bankimage;
        }
    }
}
