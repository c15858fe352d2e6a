/*
 * Holds a list of after-sale cases: the outer object carries one data object, and that data
 * object's list holds one item per case. Each item gives the goods, the prices, the buyer's reason
 * and the seller's reply, the shipping details, and the seller, goods and order identifiers. The
 * classes only store values through getters and setters; nothing is computed or checked. Both
 * nested classes are inner (non-static) classes, so each instance is tied to an enclosing
 * AfterSaleServiceListPojo and cannot be created without one.
 */
package com.brimetro.zuzifresh.net.pojo.goods;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.util.List;

/**
 * getData returns null when no data object has been set, so callers must check it before they
 * reach the list.
 */
public class AfterSaleServiceListPojo extends BasePojo {
    private AfterSaleServiceListData data;

    public AfterSaleServiceListData getData() {
        return data;
    }

    public void setData(AfterSaleServiceListData data) {
        this.data = data;
    }

    /**
     * Wraps the case list. getList hands back the stored list itself, not a copy, so a caller's
     * edits to it show up in this object. It is null until setList runs.
     */
    public class AfterSaleServiceListData {
        private List<AfterSaleServiceListItem> list;

        public List<AfterSaleServiceListItem> getList() {
            return list;
        }

        public void setList(List<AfterSaleServiceListItem> list) {
            this.list = list;
        }
    }

    /**
     * One after-sale case. goods_num is kept as a String and must be parsed before any arithmetic,
     * while the prices are primitive doubles. So an unset price reads 0.0 and an unset limit_time
     * reads 0, never null, and neither can be told apart from an explicit zero.
     */
    public class AfterSaleServiceListItem {
        private String aftersale_type;
        private String case_id;
        private String goods_name;
        private String goods_num;
        /**
         * Prices are binary doubles, so adding 0.1 and 0.2 gives 0.30000000000000004. Round or
         * format a sum of goods_price, goods_total or special_price before showing it.
         */
        private double goods_price;
        private String goods_thumb;
        private double goods_total;
        private String reason;
        private String seller_name;
        private String seller_status;
        private double special_price;
        private String create_time;
        /**
         * limit_time is stored as the bare number it is given, and the code attaches no unit to
         * it. create_time beside it is plain text, and nothing here relates the two.
         */
        private long limit_time;

        private String shipping_address; // 发货地址
        private String shipping_company;// 快递公司
        private String shipping_number; // 快递单号

        private String order_sn;
        private String seller_reason;

        private String seller_id;//商家id
        private String goods_id;//商品id

        /**
         * avatar and hx_username are plain strings that nothing in this class ties to the other
         * fields. Like every String field here, they stay null when never set.
         */
        private String avatar;

        public String getHx_username() {
            return hx_username;
        }

        public void setHx_username(String hx_username) {
            this.hx_username = hx_username;
        }

        /**
         * The field is declared after its accessors, which Java allows. Field position has no
         * effect on the getter or setter.
         */
        private String hx_username;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSeller_reason() {
            return seller_reason;
        }

        public void setSeller_reason(String seller_reason) {
            this.seller_reason = seller_reason;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public long getLimit_time() {
            return limit_time;
        }

        public void setLimit_time(long limit_time) {
            this.limit_time = limit_time;
        }

        public String getShipping_address() {
            return shipping_address;
        }

        public void setShipping_address(String shipping_address) {
            this.shipping_address = shipping_address;
        }

        public String getShipping_company() {
            return shipping_company;
        }

        public void setShipping_company(String shipping_company) {
            this.shipping_company = shipping_company;
        }

        public String getShipping_number() {
            return shipping_number;
        }

        public void setShipping_number(String shipping_number) {
            this.shipping_number = shipping_number;
        }

        /**
         * Lists the fields only up to shipping_number. order_sn, seller_reason, seller_id,
         * goods_id, avatar and hx_username never appear in the string, so logs built from it leave
         * them out. A null string prints inside quotes as the text null, for example
         * reason='null'.
         */
        @Override
        public String toString() {
            return "AfterSaleServiceListItem{" +
                    "aftersale_type='" + aftersale_type + '\'' +
                    ", case_id='" + case_id + '\'' +
                    ", goods_name='" + goods_name + '\'' +
                    ", goods_num='" + goods_num + '\'' +
                    ", goods_price=" + goods_price +
                    ", goods_thumb='" + goods_thumb + '\'' +
                    ", goods_total=" + goods_total +
                    ", reason='" + reason + '\'' +
                    ", seller_name='" + seller_name + '\'' +
                    ", seller_status='" + seller_status + '\'' +
                    ", special_price=" + special_price +
                    ", create_time='" + create_time + '\'' +
                    ", limit_time=" + limit_time +
                    ", shipping_address='" + shipping_address + '\'' +
                    ", shipping_company='" + shipping_company + '\'' +
                    ", shipping_number='" + shipping_number + '\'' +
                    '}';
        }

        public String getAftersale_type() {
            return aftersale_type;
        }

        public void setAftersale_type(String aftersale_type) {
            this.aftersale_type = aftersale_type;
        }

        public String getCase_id() {
            return case_id;
        }

        public void setCase_id(String case_id) {
            this.case_id = case_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public double getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(double goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public double getGoods_total() {
            return goods_total;
        }

        public void setGoods_total(double goods_total) {
            this.goods_total = goods_total;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public void setSeller_name(String seller_name) {
            this.seller_name = seller_name;
        }

        public String getSeller_status() {
            return seller_status;
        }

        public void setSeller_status(String seller_status) {
            this.seller_status = seller_status;
        }

        public double getSpecial_price() {
            return special_price;
        }

        public void setSpecial_price(double special_price) {
            this.special_price = special_price;
        }
    }
}
