/*
 * Holds two lists, banners and goods entries, under one data object. Each banner pairs an image
 * source string with a URL string. Each goods entry carries a name, a short description, prices, a
 * thumbnail, stock and its store. All nested classes are inner classes bound to an enclosing
 * ChildTypeOnePojo, and the toString methods chain from the outer object through the data object
 * into every list element.
 */
package com.brimetro.zuzifresh.net.pojo.goods;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.util.List;

public class ChildTypeOnePojo extends BasePojo {

    /**
     * Null until setData runs; toString then prints data=null instead of failing.
     */
    private ChildTypeOneData data;

    public ChildTypeOneData getData() {
        return data;
    }

    public void setData(ChildTypeOneData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ChildTypeOnePojo{" +
                "data=" + data +
                '}';
    }

    /**
     * Either list may be null when it was never set. The getters return the stored lists directly,
     * so callers must check for null before iterating, and edits to a returned list change this
     * object.
     */
    public class ChildTypeOneData {
        private List<ChildTypeOneBannerList> banner_list;
        private List<ChildTypeOneGoodsList> goods_list;

        /**
         * The standard List toString calls each element's toString, so the whole nested tree
         * prints as one string.
         */
        @Override
        public String toString() {
            return "ChildTypeOneData{" +
                    "banner_list=" + banner_list +
                    ", goods_list=" + goods_list +
                    '}';
        }

        public List<ChildTypeOneBannerList> getBanner_list() {
            return banner_list;
        }

        public void setBanner_list(List<ChildTypeOneBannerList> banner_list) {
            this.banner_list = banner_list;
        }

        public List<ChildTypeOneGoodsList> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<ChildTypeOneGoodsList> goods_list) {
            this.goods_list = goods_list;
        }
    }

    /**
     * Both values are kept as raw strings; nothing here checks that banner_url holds a usable
     * address.
     */
    public class ChildTypeOneBannerList {
        private String banner_src;
        private String banner_url;

        public String getBanner_src() {
            return banner_src;
        }

        public void setBanner_src(String banner_src) {
            this.banner_src = banner_src;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public void setBanner_url(String banner_url) {
            this.banner_url = banner_url;
        }

        @Override
        public String toString() {
            return "ChildTypeOneBannerList{" +
                    "banner_src='" + banner_src + '\'' +
                    ", banner_url='" + banner_url + '\'' +
                    '}';
        }
    }

    /**
     * One goods entry. distance is text, not a number, so ordering entries by it needs a parse
     * first. stock is an int that reads 0 when absent, which cannot be told apart from an explicit
     * 0.
     */
    public class ChildTypeOneGoodsList {
        private String distance;
        private String goods_name;
        private String short_desc;
        /**
         * goods_price and special_price are separate doubles, and no rule here ties one to the
         * other. An unset special_price reads 0.0.
         */
        private double goods_price;
        private String goods_thumb;
        private String id;
        private double special_price;
        private int stock;
        private String store_id;
        private String store_name;
        private String unit;

        public String getShort_desc() {
            return short_desc;
        }

        public void setShort_desc(String short_desc) {
            this.short_desc = short_desc;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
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

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        /**
         * Prints every field of the entry, including short_desc, whereas the banner's string has
         * only its two values.
         */
        @Override
        public String toString() {
            return "ChildTypeOneGoodsList{" +
                    "distance='" + distance + '\'' +
                    ", goods_name='" + goods_name + '\'' +
                    ", short_desc='" + short_desc + '\'' +
                    ", goods_price=" + goods_price +
                    ", goods_thumb='" + goods_thumb + '\'' +
                    ", id='" + id + '\'' +
                    ", special_price=" + special_price +
                    ", stock=" + stock +
                    ", store_id='" + store_id + '\'' +
                    ", store_name='" + store_name + '\'' +
                    ", unit='" + unit + '\'' +
                    '}';
        }
    }
}
