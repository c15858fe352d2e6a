/*
 * Search reply: data wraps goods_list, and each SearchGoodsListItem describes one goods with its
 * price, stock, store and distance. Fields are matched by name, so field names must equal the
 * reply's keys.
 */
package com.brimetro.zuzifresh.net.pojo.goods;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class SeachGoodsPojo extends BasePojo {

    private SeachGoodsData data;

    public SeachGoodsData getData() {
        return data;
    }

    public class SeachGoodsData implements Serializable {

        private List<SearchGoodsListItem> goods_list;

        public List<SearchGoodsListItem> getGoods_list() {
            return goods_list;
        }
    }

    public class SearchGoodsListItem implements Serializable {

        private String id;
        private String goods_name;
        private String short_desc;
        private String goods_thumb;
        /**
         * special_price and stock are primitives, so a missing key reads as 0.0 and 0, which
         * cannot be told apart from a real zero price or empty stock.
         */
        private double special_price;
        private int stock;
        private String store_id;
        /**
         * distance stays a string, so ordering by distance needs parsing first.
         */
        private String distance;

        public String getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getShort_desc() {
            return short_desc;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public double getSpecial_price() {
            return special_price;
        }

        public int getStock() {
            return stock;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getDistance() {
            return distance;
        }
    }
}
