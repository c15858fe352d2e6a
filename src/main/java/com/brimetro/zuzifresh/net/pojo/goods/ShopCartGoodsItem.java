/*
 * A cart line as parsed from the reply, plus two values the app may change afterwards through the
 * only setters here: the count and the selection mark.
 */
package com.brimetro.zuzifresh.net.pojo.goods;

import java.io.Serializable;

/**
 * One goods line of a seller group in the cart.
 */
public class ShopCartGoodsItem implements Serializable {

    private String cart_id;
    private String goods_id;
    private String goods_name;
    private String goods_thumb;
    /**
     * setGoods_num changes only this object, not the server's cart.
     */
    private int goods_num;
    private double special_price;
    private String spec_key;
    private String spec_key_name;
    /**
     * stock and is_rented read as 0 when their keys are missing.
     */
    private int stock;
    private int is_rented;
    /**
     * Filled only if the reply has an isChecked key, so a freshly parsed line starts unselected
     * (false).
     */
    private boolean isChecked;

    public String getCart_id() {
        return cart_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public double getSpecial_price() {
        return special_price;
    }

    public String getSpec_key() {
        return spec_key;
    }

    public String getSpec_key_name() {
        return spec_key_name;
    }

    public int getStock() {
        return stock;
    }

    public int getIs_rented() {
        return is_rented;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
