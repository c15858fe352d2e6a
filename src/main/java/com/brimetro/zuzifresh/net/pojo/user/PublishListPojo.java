/*
 * Holds a parsed reply listing published goods in goods_list, read through
 * getData().getGoods_list(). Each entry cannot be changed except isChecked, which starts false and
 * can be set by a list screen to mark entries. Price and stock stay Strings, so any numeric use
 * needs a parse first.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class PublishListPojo extends BasePojo {

    private PublishListData data;

    public PublishListData getData() {
        return data;
    }

    public class PublishListData implements Serializable {

        private List<PublishListGoodsInfo> goods_list;

        public List<PublishListGoodsInfo> getGoods_list() {
            return goods_list;
        }
    }

    public class PublishListGoodsInfo implements Serializable {

        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        private String goods_price;
        private String stock;
        /**
         * The check mark lives on the entry itself, so it lasts while these objects are shown but
         * starts false again on entries from a new reply.
         */
        private boolean isChecked;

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

        public String getStock() {
            return stock;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
