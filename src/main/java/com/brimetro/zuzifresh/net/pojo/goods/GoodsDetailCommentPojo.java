/*
 * Holds a response whose data object carries a list of GoodsDetailCommentItem entries.
 * GoodsDetailPojo uses the same element type for the comments in its detail data. Both classes
 * here only store and print values.
 */
package com.brimetro.zuzifresh.net.pojo.goods;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.util.List;

public class GoodsDetailCommentPojo extends BasePojo {
    private GoodsDetailCommentData data;

    public GoodsDetailCommentData getData() {
        return data;
    }

    public void setData(GoodsDetailCommentData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GoodsDetailCommentPojo{" +
                "data=" + data +
                '}';
    }

    /**
     * getComment_list returns the stored list itself, or null when none was set. toString labels
     * the object with the literal text GoodsDetailCOmmentData, so a log search must match that
     * exact casing.
     */
    public class GoodsDetailCommentData {
        private List<GoodsDetailCommentItem> comment_list;

        public List<GoodsDetailCommentItem> getComment_list() {
            return comment_list;
        }

        public void setComment_list(List<GoodsDetailCommentItem> comment_list) {
            this.comment_list = comment_list;
        }

        @Override
        public String toString() {
            return "GoodsDetailCOmmentData{" +
                    "comment_list=" + comment_list +
                    '}';
        }
    }
}
