/*
 * Carries a list of goods entries for a partner category. getData().getGoods_list() yields items
 * that each hold a name, thumbnail, rank and goods id, all as strings.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.util.List;

public class PartnerCatDynamicListPojo extends BasePojo {

    private PartnerCatDynamicListData data;

    public PartnerCatDynamicListData getData() {
        return data;
    }

    public void setData(PartnerCatDynamicListData data) {
        this.data = data;
    }

    public class PartnerCatDynamicListData {
        /**
         * Returned by reference, so a caller adding or removing items changes the list this object
         * holds. It is null until set.
         */
        private List<PartnerCatDynamicListItem> goods_list;

        public List<PartnerCatDynamicListItem> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<PartnerCatDynamicListItem> goods_list) {
            this.goods_list = goods_list;
        }
    }

    public class PartnerCatDynamicListItem {
        private String goods_name;
        private String goods_thumb;
        /**
         * Rank is a string, so sorting by it compares text: "10" sorts before "9" unless the
         * caller parses it to a number.
         */
        private String rank;
        private String goods_id;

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

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }
    }
}
