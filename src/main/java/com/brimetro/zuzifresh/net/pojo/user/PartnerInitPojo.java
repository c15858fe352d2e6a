/*
 * Holds a parsed reply whose data is a list of label and price pairs, both kept as Strings, so any
 * arithmetic on a price needs a parse first.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class PartnerInitPojo extends BasePojo {

    private List<PartnerInitPriceItem> data;

    public List<PartnerInitPriceItem> getData() {
        return data;
    }

    public class PartnerInitPriceItem implements Serializable {

        private String label;
        private String price;

        public String getLabel() {
            return label;
        }

        public String getPrice() {
            return price;
        }
    }
}
