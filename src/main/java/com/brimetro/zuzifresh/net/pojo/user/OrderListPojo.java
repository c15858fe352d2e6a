/*
 * Holds a parsed order list reply: getData().getOrder_list() yields entries that each pair one
 * order_info with its goods_list. Order amounts mix types: order_total is a double, while
 * goods_total and shipping_cost stay Strings, so any sum across them needs a parse first. The
 * goods entries are the only part with setters, and they are handed to other screens whole.
 * Primitive fields read as 0 when the reply left them out, and object fields read as null.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class OrderListPojo extends BasePojo {

    private OrderListPojoData data;

    public OrderListPojoData getData() {
        return data;
    }

    public class OrderListPojoData implements Serializable {

        private List<OrderListPojoDataOrderList> order_list;

        public List<OrderListPojoDataOrderList> getOrder_list() {
            return order_list;
        }
    }

    public class OrderListPojoDataOrderList implements Serializable {

        /**
         * One entry per order, and the goods list beside it belongs to this order only, so a
         * screen showing an order reads both from the same entry.
         */
        private OrderListPojoDataOrderInfo order_info;
        private List<OrderListPojoDataGoodsList> goods_list;

        public OrderListPojoDataOrderInfo getOrder_info() {
            return order_info;
        }

        public List<OrderListPojoDataGoodsList> getGoods_list() {
            return goods_list;
        }
    }

    /**
     * limit_time is in epoch seconds. actions names the buttons the order offers (pay, cancel_order, ...).
     */
    public class OrderListPojoDataOrderInfo implements Serializable {

        private String order_id;
        private String order_sn;
        private String status;
        private List<String> actions;
        private String seller_id;
        private String seller_name;
        private String avatar;
        /**
         * A double that reads 0.0 when unset, while goods_total and shipping_cost below are
         * Strings that read null.
         */
        private double order_total;
        private String goods_total;
        private String shipping_cost;
        private String consignee;
        private String phone;
        private String shipping_address;
        private String shipping_number;
        private String comment;
        private String create_time;
        /**
         * A long in seconds, so a millisecond clock needs it times 1000: 600 becomes 600000. Left
         * unset, it reads as 0.
         */
        private long limit_time;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getStatus() {
            return status;
        }

        public List<String> getActions() {
            return actions;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public double getOrder_total() {
            return order_total;
        }

        public String getGoods_total() {
            return goods_total;
        }

        public String getShipping_cost() {
            return shipping_cost;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getPhone() {
            return phone;
        }

        public String getShipping_address() {
            return shipping_address;
        }

        public String getShipping_number() {
            return shipping_number;
        }

        public String getComment() {
            return comment;
        }

        public String getCreate_time() {
            return create_time;
        }

        public long getLimit_time() {
            return limit_time;
        }
    }

    /**
     * Passed as a Serializable extra to the after-sale and appraise screens.
     */
    public class OrderListPojoDataGoodsList implements Serializable {

        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        /**
         * goods_num is a String while goods_price and special_price are doubles, so a line amount
         * needs goods_num parsed first: "3" at 2.5 gives 7.5.
         */
        private String goods_num;
        private double goods_price;
        private double special_price;
        private String sub_total;
        private String spec_key_name;
        /**
         * Three int fields that each read 0 when the reply left them out, so an unset value cannot
         * be told apart from a sent 0.
         */
        private int is_rented;
        private int is_aftersale;
        private int is_feedback;

        public String getGoods_id() {
            return goods_id;
        }

        /**
         * Unlike the order info, goods entries have setters, so a screen can build or edit one
         * before handing it on.
         */
        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public void setGoods_price(double goods_price) {
            this.goods_price = goods_price;
        }

        public double getSpecial_price() {
            return special_price;
        }

        public void setSpecial_price(double special_price) {
            this.special_price = special_price;
        }

        public void setSub_total(String sub_total) {
            this.sub_total = sub_total;
        }

        public String getSpec_key_name() {
            return spec_key_name;
        }

        public int getIs_rented() {
            return is_rented;
        }

        public int getIs_aftersale() {
            return is_aftersale;
        }

        public int getIs_feedback() {
            return is_feedback;
        }
    }
}
