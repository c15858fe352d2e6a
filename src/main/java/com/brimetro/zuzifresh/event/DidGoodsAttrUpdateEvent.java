/*
 * Bundles six values about one goods attribute: its key, key name, image, price, stock and an int
 * opear. Price and stock are kept as strings, so no numeric parsing or range check happens here.
 * Any field can be replaced after construction through its setter, and toString lists all six for
 * logging.
 */
package com.brimetro.zuzifresh.event;

public class DidGoodsAttrUpdateEvent {
    private String attrKey;
    private String attrKeyName;
    private String attrImage;
    private String price;
    private String stock;
    /**
     * Stored as given by the constructor or setOpear; this class neither restricts its range nor
     * interprets it.
     */
    private int opear;

    public String getAttrKey() {
        return attrKey;
    }

    public void setAttrKey(String attrKey) {
        this.attrKey = attrKey;
    }

    public String getAttrImage() {
        return attrImage;
    }

    public void setAttrImage(String attrImage) {
        this.attrImage = attrImage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public int getOpear() {
        return opear;
    }

    public void setOpear(int opear) {
        this.opear = opear;
    }

    public String getAttrKeyName() {
        return attrKeyName;
    }

    public void setAttrKeyName(String attrKeyName) {
        this.attrKeyName = attrKeyName;
    }

    /**
     * The constructor assigns every field directly, with no null or format checks, so callers must
     * supply all six values.
     */
    public DidGoodsAttrUpdateEvent(String attrKey, String attrKeyName, String attrImage, String price, String stock, int opear) {
        this.attrKey = attrKey;
        this.attrKeyName = attrKeyName;
        this.attrImage = attrImage;
        this.price = price;
        this.stock = stock;
        this.opear = opear;
    }

    @Override
    public String toString() {
        return "DidGoodsAttrUpdateEvent{" +
                "attrKey='" + attrKey + '\'' +
                ", attrKeyName='" + attrKeyName + '\'' +
                ", attrImage='" + attrImage + '\'' +
                ", price='" + price + '\'' +
                ", stock='" + stock + '\'' +
                ", opear=" + opear +
                '}';
    }
}
