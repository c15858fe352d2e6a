/*
 * Wraps the result of a cart update as two integer counts, goods_count and goods_num, reached
 * through getData(). Both read 0 when never set.
 */
package com.brimetro.zuzifresh.net.pojo.goods;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

public class ShopCartUpdatePojo extends BasePojo {

    private ShopCartUpdateData data;

    public ShopCartUpdateData getData() {
        return data;
    }

    public void setData(ShopCartUpdateData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ShopCartUpdatePojo{" +
                "data=" + data +
                '}';
    }

    /**
     * Inner and non-static, so it keeps a reference to its ShopCartUpdatePojo and needs one to be
     * constructed.
     */
    public class ShopCartUpdateData {

        /**
         * goods_count and goods_num are separate values, and no rule ties them together here:
         * setting one never changes the other.
         */
        private int goods_count;
        private int goods_num;

        @Override
        public String toString() {
            return "ShopCartUpdateData{" +
                    "goods_num=" + goods_num +
                    ", goods_count=" + goods_count +
                    '}';
        }

        public int getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(int goods_num) {
            this.goods_num = goods_num;
        }

        public int getGoods_count() {
            return goods_count;
        }

        public void setGoods_count(int goods_count) {
            this.goods_count = goods_count;
        }
    }
}
