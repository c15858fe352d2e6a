/*
 * Reply of shopcart_commit and buyNow: data holds the delivery address, the cart's seller list and
 * the amounts as doubles, plus partner_goods_ids as a string.
 */
package com.brimetro.zuzifresh.net.pojo.goods;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class GoodsClacPojo extends BasePojo {

    /**
     * GoodsClacData is a non-static inner class, so serializing it for the intent extra also
     * writes this enclosing pojo. Every type reachable from either must stay Serializable.
     */
    private GoodsClacData data;

    public GoodsClacData getData() {
        return data;
    }

    /**
     * Passed whole as the Serializable extra "obj" to the confirm-order screen.
     */
    public class GoodsClacData implements Serializable {

        /**
         * Null when the reply carries no address object, so screens check it before showing the
         * consignee.
         */
        private GodosClacDataAddress address;
        private GoodsClacCartList cart_list;
        /**
         * The three amounts are primitives, so a missing key reads as 0.0 rather than null.
         * total_needpay is its own field from the server and is not summed here.
         */
        private double goods_total;
        private double shipping_cost;
        private double total_needpay;
        private String partner_goods_ids;

        public GodosClacDataAddress getAddress() {
            return address;
        }

        public GoodsClacCartList getCart_list() {
            return cart_list;
        }

        public double getGoods_total() {
            return goods_total;
        }

        public double getShipping_cost() {
            return shipping_cost;
        }

        public double getTotal_needpay() {
            return total_needpay;
        }

        public String getPartner_goods_ids() {
            return partner_goods_ids;
        }
    }

    public class GodosClacDataAddress implements Serializable {

        private String id;
        private String consignee;
        private String phone;
        private String province;
        private String city;
        private String district;
        private String address;

        public String getId() {
            return id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getAddress() {
            return address;
        }
    }

    public class GoodsClacCartList implements Serializable {

        /**
         * Null when the reply has no seller_list key.
         */
        private List<ShopCartDataItem> seller_list;

        public List<ShopCartDataItem> getSeller_list() {
            return seller_list;
        }
    }
}
