/*
 * Carries the reply to a pay request as a single order_info string inside DoPayData, with toString
 * methods that print the nested value for logging.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

public class DoPayPojo extends BasePojo {

    private DoPayData data;

    @Override
    public String toString() {
        return "DoPayPojo{" +
                "data=" + data +
                '}';
    }

    public DoPayData getData() {
        return data;
    }

    public void setData(DoPayData data) {
        this.data = data;
    }

    public class DoPayData {

        /**
         * Stored and returned as given with no checks, so a caller must handle null when it was
         * never set.
         */
        private String order_info;

        public String getOrder_info() {
            return order_info;
        }

        public void setOrder_info(String order_info) {
            this.order_info = order_info;
        }

        @Override
        public String toString() {
            return "DoPayData{" +
                    "order_info='" + order_info + '\'' +
                    '}';
        }
    }
}
