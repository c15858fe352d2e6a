/*
 * Wraps a cart response in which data holds a ShopCartData, and its seller_list holds one
 * ShopCartDataItem per seller group. Callers reach the groups through getData().getSeller_list()
 * and must check each step for null.
 */
package com.brimetro.zuzifresh.net.pojo.goods;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.util.List;

public class ShopCartPojo extends BasePojo {

    private ShopCartData data;

    public ShopCartData getData() {
        return data;
    }

    public void setData(ShopCartData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ShopCartPojo{" +
                "data=" + data +
                '}';
    }

    /**
     * Not static, so an instance can only be created through an enclosing ShopCartPojo, as in
     * pojo.new ShopCartData().
     */
    public class ShopCartData {

        private List<ShopCartDataItem> seller_list;

        @Override
        public String toString() {
            return "ShopCartData{" +
                    "seller_list=" + seller_list +
                    '}';
        }

        public List<ShopCartDataItem> getSeller_list() {
            return seller_list;
        }

        public void setSeller_list(List<ShopCartDataItem> seller_list) {
            this.seller_list = seller_list;
        }
    }


}
