/*
 * Holds a parsed reply listing articles in article_list, read through getData().getArticle_list().
 * Each article carries its id, title, cover image, short text and an article_url for the full
 * page. All fields are Strings with only getters, so a missing one reads as null.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class ServiceItemPojo extends BasePojo {

    private ServiceItemData data;

    public ServiceItemData getData() {
        return data;
    }

    public class ServiceItemData implements Serializable {

        private List<ServiceItemArticle> article_list;

        public List<ServiceItemArticle> getArticle_list() {
            return article_list;
        }
    }

    public class ServiceItemArticle implements Serializable {

        private String article_id;
        private String title;
        private String cover;
        private String short_desc;
        private String article_url;

        public String getArticle_id() {
            return article_id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getShort_desc() {
            return short_desc;
        }

        public String getArticle_url() {
            return article_url;
        }
    }
}
