/*
 * Holds a goods detail: one data object groups the goods' own information, its seller, a list of
 * comments and a spec object. The spec object's items each carry a key, a display name, a price,
 * an image and a stock string. Every nested class is an inner class that implements Serializable,
 * so each instance is tied to an enclosing GoodsDetailPojo. Java serialization of any of them also
 * writes that enclosing object through the hidden outer-instance reference. The classes only hold
 * values; no method checks or derives anything.
 */
package com.brimetro.zuzifresh.net.pojo.goods;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailPojo extends BasePojo {


    private GoodsDetailData data;

    public GoodsDetailData getData() {
        return data;
    }

    public void setData(GoodsDetailData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GoodsDetailPojo{" +
                "data=" + data +
                '}';
    }

    /**
     * Java serialization of this object also writes every non-transient field. So the list holding
     * the comments, each GoodsDetailCommentItem and the nested info objects must all be
     * serializable for writing to succeed.
     */
    public class GoodsDetailData implements Serializable {
        private List<GoodsDetailCommentItem> comments;
        private GoodsDetailGoodsInfo goods_info;
        private GoodsDetailSellerInfo seller_info;
        /**
         * A single GoodsDetailSpecList object; its item list lives inside it, in spec_items.
         */
        private GoodsDetailSpecList spec_list;

        public GoodsDetailSpecList getSpec_list() {
            return spec_list;
        }

        public void setSpec_list(GoodsDetailSpecList spec_list) {
            this.spec_list = spec_list;
        }

        public List<GoodsDetailCommentItem> getComments() {
            return comments;
        }

        public void setComments(List<GoodsDetailCommentItem> comments) {
            this.comments = comments;
        }

        public GoodsDetailGoodsInfo getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(GoodsDetailGoodsInfo goods_info) {
            this.goods_info = goods_info;
        }

        public GoodsDetailSellerInfo getSeller_info() {
            return seller_info;
        }

        public void setSeller_info(GoodsDetailSellerInfo seller_info) {
            this.seller_info = seller_info;
        }

        /**
         * Leaves out spec_list, so log output of this object never shows specs.
         * GoodsDetailSpecList and its items define no toString, so printing them directly gives
         * only the default class name and hash code.
         */
        @Override
        public String toString() {
            return "GoodsDetailData{" +
                    "comments=" + comments +
                    ", goods_info=" + goods_info +
                    ", seller_info=" + seller_info +
                    '}';
        }
    }

    /**
     * Goods information. Prices and costs are doubles that read 0.0 when absent. Flags such as
     * is_collected and is_rented are ints that read 0 when absent, so callers compare them as
     * numbers. img_list is a list of plain strings and is null if never set.
     */
    public class GoodsDetailGoodsInfo implements Serializable {
        private String detail_url;
        private String goods_name;
        private double goods_price;
        private String goods_thumb;
        private String id;
        private String seller_id;
        private String short_desc;
        private double special_price;
        private int stock;
        private String store_id;
        private String unit;
        /**
         * The getter returns the stored list, so a caller that edits it changes this object.
         */
        private List<String> img_list;
        private int is_collected;
        private String shipping_from;
        private double shipping_cost;
        private String rent_introduce;
        /**
         * rent_cost and shipping_cost sit beside goods_price, but no rule here combines them. A
         * caller that wants a total adds them itself, for example a 12.5 price plus 3.0 shipping
         * gives 15.5.
         */
        private double rent_cost;

        public int getIs_rented() {
            return is_rented;
        }

        public void setIs_rented(int is_rented) {
            this.is_rented = is_rented;
        }

        public double getRent_cost() {
            return rent_cost;
        }

        public void setRent_cost(double rent_cost) {
            this.rent_cost = rent_cost;
        }

        public String getRent_introduce() {
            return rent_introduce;
        }

        public void setRent_introduce(String rent_introduce) {
            this.rent_introduce = rent_introduce;
        }

        /**
         * Declared after its accessors; Java resolves the field regardless of where it sits.
         */
        private int is_rented;

        public double getShipping_cost() {
            return shipping_cost;
        }

        public void setShipping_cost(double shipping_cost) {
            this.shipping_cost = shipping_cost;
        }

        public String getShipping_from() {
            return shipping_from;
        }

        public void setShipping_from(String shipping_from) {
            this.shipping_from = shipping_from;
        }

        public int getIs_collected() {
            return is_collected;
        }

        public void setIs_collected(int is_collected) {
            this.is_collected = is_collected;
        }

        public List<String> getImg_list() {
            return img_list;
        }

        public void setImg_list(List<String> img_list) {
            this.img_list = img_list;
        }

        public String getDetail_url() {
            return detail_url;
        }

        public void setDetail_url(String detail_url) {
            this.detail_url = detail_url;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public String getShort_desc() {
            return short_desc;
        }

        public void setShort_desc(String short_desc) {
            this.short_desc = short_desc;
        }

        public double getSpecial_price() {
            return special_price;
        }

        public void setSpecial_price(double special_price) {
            this.special_price = special_price;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }


        /**
         * Covers only the first eleven fields, from detail_url to unit. img_list, is_collected,
         * shipping_from, shipping_cost, rent_introduce, rent_cost and is_rented are left out of
         * the string.
         */
        @Override
        public String toString() {
            return "GoodsDetailGoodsInfo{" +
                    "detail_url='" + detail_url + '\'' +
                    ", goods_name='" + goods_name + '\'' +
                    ", goods_price=" + goods_price +
                    ", goods_thumb='" + goods_thumb + '\'' +
                    ", id='" + id + '\'' +
                    ", seller_id='" + seller_id + '\'' +
                    ", short_desc='" + short_desc + '\'' +
                    ", special_price=" + special_price +
                    ", stock=" + stock +
                    ", store_id='" + store_id + '\'' +
                    ", unit='" + unit + '\'' +
                    '}';
        }
    }

    /**
     * Seller information. goods_count and is_collected are ints that read 0 when absent, and the
     * remaining fields are strings that read null. This is_collected is a separate value from the
     * one in GoodsDetailGoodsInfo, and nothing here keeps the two in step.
     */
    public class GoodsDetailSellerInfo implements Serializable {
        private int goods_count;

        public String getHx_username() {
            return hx_username;
        }

        public void setHx_username(String hx_username) {
            this.hx_username = hx_username;
        }

        private String hx_username;

        public int getIs_collected() {
            return is_collected;
        }

        public void setIs_collected(int is_collected) {
            this.is_collected = is_collected;
        }

        private int is_collected;

        public String getStore_company_name() {
            return store_company_name;
        }

        public void setStore_company_name(String store_company_name) {
            this.store_company_name = store_company_name;
        }

        private String store_company_name;

        public int getGoods_count() {
            return goods_count;
        }

        public void setGoods_count(int goods_count) {
            this.goods_count = goods_count;
        }

        private String id;
        private String store_avatar;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStore_avatar() {
            return store_avatar;
        }

        public void setStore_avatar(String store_avatar) {
            this.store_avatar = store_avatar;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        private String store_name;
        private String type;

        /**
         * Prints only goods_count, id, store_avatar, store_name and type. hx_username,
         * is_collected and store_company_name are not shown.
         */
        @Override
        public String toString() {
            return "GoodsDetailSellerInfo{" +
                    "goods_count=" + goods_count +
                    ", id='" + id + '\'' +
                    ", store_avatar='" + store_avatar + '\'' +
                    ", store_name='" + store_name + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

    /**
     * A named group of spec items. spec_items is null until it is set and is returned without
     * copying.
     */
    public class GoodsDetailSpecList implements Serializable {

        private List<GoodsDetailSpecListItem> spec_items;

        public List<GoodsDetailSpecListItem> getSpec_items() {
            return spec_items;
        }

        public void setSpec_items(List<GoodsDetailSpecListItem> spec_items) {
            this.spec_items = spec_items;
        }

        public String getSpec_name() {
            return spec_name;
        }

        public void setSpec_name(String spec_name) {
            this.spec_name = spec_name;
        }

        private String spec_name;

    }

    /**
     * One selectable spec. price is a double, while store_count is a String. Checking stock
     * against a wanted quantity therefore needs a parse first, for example Integer.parseInt, which
     * throws NumberFormatException when the text is null or not a whole number.
     */
    public class GoodsDetailSpecListItem implements Serializable{
        private String key;
        private String key_name;
        private double price;
        private String spec_img;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey_name() {
            return key_name;
        }

        public void setKey_name(String key_name) {
            this.key_name = key_name;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getSpec_img() {
            return spec_img;
        }

        public void setSpec_img(String spec_img) {
            this.spec_img = spec_img;
        }

        public String getStore_count() {
            return store_count;
        }

        public void setStore_count(String store_count) {
            this.store_count = store_count;
        }

        private String store_count;
    }

}
