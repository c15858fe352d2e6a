/*
 * Holds a response whose data object carries a single order id string. The data class is an inner
 * class, so it exists only with an enclosing ConfirmOrderPojo.
 */
package com.brimetro.zuzifresh.net.pojo.goods;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

public class ConfirmOrderPojo extends BasePojo {


    private ConfirmOrderData data;

    public ConfirmOrderData getData() {
        return data;
    }

    public void setData(ConfirmOrderData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ConfirmOrderPojo{" +
                "data=" + data +
                '}';
    }

    public class ConfirmOrderData {
        /**
         * Kept as a string and passed on as given; it is null if the response had none.
         */
        private String order_id;

        @Override
        public String toString() {
            return "ConfirmOrderData{" +
                    "order_id='" + order_id + '\'' +
                    '}';
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }
}
