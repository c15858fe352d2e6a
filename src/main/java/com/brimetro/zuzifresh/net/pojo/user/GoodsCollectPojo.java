/*
 * Holds a parsed reply listing collected goods in collect_list, reached by
 * getData().getCollect_list(). Each item cannot be changed except for two boolean flags with
 * setters, which a list screen can flip to track selection and whether a check box shows. Both
 * flags start false on a newly built item.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class GoodsCollectPojo extends BasePojo {

    private GoodsCollectData data;

    public GoodsCollectData getData() {
        return data;
    }

    public class GoodsCollectData implements Serializable {

        private List<GoodsCollectItem> collect_list;

        public List<GoodsCollectItem> getCollect_list() {
            return collect_list;
        }
    }

    public class GoodsCollectItem implements Serializable {

        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        /**
         * Price is a String here, so totals need a parse first, while stock below is an int that
         * reads 0 when not set.
         */
        private String goods_price;
        private String short_decs;
        private int stock;
        private boolean isSelected;
        private boolean isShowCheckBox;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getShort_decs() {
            return short_decs;
        }

        public int getStock() {
            return stock;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean isShowCheckBox() {
            return isShowCheckBox;
        }

        public void setShowCheckBox(boolean showCheckBox) {
            isShowCheckBox = showCheckBox;
        }
    }
}
