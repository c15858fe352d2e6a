/*
 * Holds a parsed reply describing one published goods item in three parts: goods_info with its
 * fields and pictures, spec_items with the groups and their choices, and spec_list with the item's
 * own values. spec_list stays a Gson JsonObject because its keys are spec keys known only at
 * runtime. A reader takes each spec_key from spec_items and looks it up in spec_list. None of the
 * classes here have setters, and the coordinates read 0.0 when unset.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;

public class PublishInfoPojo extends BasePojo {

    private PublishInfoData data;

    public PublishInfoData getData() {
        return data;
    }

    /**
     * spec_items lists the spec groups; spec_list holds the goods' own values per spec key.
     */
    public class PublishInfoData implements Serializable {

        private PublishInfoGoodsInfo goods_info;
        private List<PublishSpecList> spec_items;
        /**
         * Look-ups use get(key), which gives null for a key that is not present, so check the
         * result before reading a value from it.
         */
        private JsonObject spec_list;

        public PublishInfoGoodsInfo getGoods_info() {
            return goods_info;
        }

        public List<PublishSpecList> getSpec_items() {
            return spec_items;
        }

        public JsonObject getSpec_list() {
            return spec_list;
        }
    }

    public class PublishInfoGoodsInfo implements Serializable {

        private String cat_id;
        private String cat_name;
        private String goods_name;
        /**
         * Price, stock and shipping cost are Strings, so they must be parsed before any sum:
         * "12.5" plus "3" gives 15.5.
         */
        private String goods_price;
        private String stock;
        private String short_desc;
        /**
         * Already a list, unlike the comma-joined picture strings in the commercial info reply, so
         * no splitting is needed.
         */
        private List<String> full_pics;
        private String shipping_cost;
        private String spec_id;
        private String origin_province;
        private String origin_city;
        private String origin_district;
        private String origin_address;
        /**
         * Coordinates are primitives, so an item with no location reads 0.0, 0.0 rather than null.
         */
        private double latitude;
        private double longitude;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getStock() {
            return stock;
        }

        public String getShort_desc() {
            return short_desc;
        }

        public List<String> getFull_pics() {
            return full_pics;
        }

        public String getShipping_cost() {
            return shipping_cost;
        }

        public String getSpec_id() {
            return spec_id;
        }

        public String getOrigin_province() {
            return origin_province;
        }

        public String getOrigin_city() {
            return origin_city;
        }

        public String getOrigin_district() {
            return origin_district;
        }

        public String getOrigin_address() {
            return origin_address;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    public class PublishSpecList implements Serializable {

        private String id;
        private String name;
        /**
         * Each item here has a spec_key that also serves as a key into spec_list.
         */
        private List<PublishSpecListItem> items;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<PublishSpecListItem> getItems() {
            return items;
        }
    }

    public class PublishSpecListItem implements Serializable {

        private String spec_key;
        private String spec_key_name;

        public String getSpec_key() {
            return spec_key;
        }

        public String getSpec_key_name() {
            return spec_key_name;
        }
    }
}
