/*
 * Holds one seller's group within a shopping cart: the seller's avatar and name, the goods in that
 * group and a checked flag. It has plain accessors and a toString for logging.
 */
package com.brimetro.zuzifresh.net.pojo.goods;

import java.io.Serializable;
import java.util.List;

public class ShopCartDataItem implements Serializable {

    private String avatar;
    private String seller_name;
    /**
     * Starts as false and changes only through setChecked, so the group stays unchecked until a
     * caller sets it.
     */
    private boolean isChecked;
    private List<ShopCartGoodsItem> goods_list;

    @Override
    public String toString() {
        // The text starts with ShopCartData{ rather than this class's name and prints goods_list
        // before seller_name. A null list prints as null.
        return "ShopCartData{" +
                "avatar='" + avatar + '\'' +
                ", goods_list=" + goods_list +
                ", seller_name='" + seller_name + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<ShopCartGoodsItem> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<ShopCartGoodsItem> goods_list) {
        this.goods_list = goods_list;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
