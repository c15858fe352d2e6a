/*
 * Reply of getRechargeRate: the envelope plus a data object whose only field, send_amount, stays
 * the server's string; data is null if the key is absent.
 */
package com.brimetro.zuzifresh.net.pojo;

import java.io.Serializable;

public class RechargeRate extends BasePojo {

    private RechargeRateData data;

    public RechargeRateData getData() {
        return data;
    }

    public class RechargeRateData implements Serializable {

        private String send_amount;

        public String getSend_amount() {
            return send_amount;
        }
    }
}
