/*
 * Carries material for share images: a qrcode string, a list of ad banners with an id and image
 * source, and a list of word entries with a title and a selection flag. The data field holds a
 * ShareImageData that groups all three. Every nested class implements Serializable, along with the
 * outer class.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class ShareImageAdsPojo extends BasePojo implements Serializable {

    /**
     * Non-static, so it carries a hidden reference to its ShareImageAdsPojo and is serialized
     * together with it.
     */
    public class ShareImageData implements Serializable {

        private String qrcode;
        private List<ShareImageItem> ads_list;
        private List<WordList> word_list;

        public List<WordList> getWord_list() {
            return word_list;
        }

        public void setWord_list(List<WordList> word_list) {
            this.word_list = word_list;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public List<ShareImageItem> getAds_list() {
            return ads_list;
        }

        public void setAds_list(List<ShareImageItem> ads_list) {
            this.ads_list = ads_list;
        }
    }

    private ShareImageData data;

    public ShareImageData getData() {
        return data;
    }

    public void setData(ShareImageData data) {
        this.data = data;
    }

    public class ShareImageItem implements Serializable {

        private String ads_id;
        private String banner_src;

        public String getAds_id() {
            return ads_id;
        }

        public void setAds_id(String ads_id) {
            this.ads_id = ads_id;
        }

        public String getBanner_src() {
            return banner_src;
        }

        public void setBanner_src(String banner_src) {
            this.banner_src = banner_src;
        }
    }


    public class WordList implements Serializable {
        private String title;
        /**
         * Starts false for every entry. setSelected touches only this one, so callers that track a
         * single choice must clear the other entries themselves.
         */
        private boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
