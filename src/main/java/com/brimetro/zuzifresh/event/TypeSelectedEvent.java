/*
 * Carries a picked category from one screen to another. The constructor fixes the two ids and the
 * name. The four goods defaults start null and are filled only by their setters afterwards, so
 * readers must handle them being absent.
 */
package com.brimetro.zuzifresh.event;

/**
 * The goods category picked on the publish screen, with the goods defaults that category offers.
 */
public class TypeSelectedEvent {

    /**
     * category_id and cat_id are separate values assigned side by side. Nothing here relates them,
     * so callers must pass each in its own constructor position.
     */
    private String category_id;
    private String cat_id;
    private String cat_name;
    private String goods_name;
    private String goods_price;
    private String short_desc;
    private String stock;

    public TypeSelectedEvent(String category_id, String cat_id, String cat_name) {
        this.category_id = category_id;
        this.cat_id = cat_id;
        this.cat_name = cat_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
    }

    /**
     * Price and stock are held as strings, so any number check or parsing is left to whoever reads
     * them.
     */
    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
