/*
 * Article list reply: data wraps list_info, and each ArticleListInfo carries a title, content,
 * cover and article_url, all kept as strings.
 */
package com.brimetro.zuzifresh.net.pojo.banner;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class ArticleListPojo extends BasePojo {

    private ArticleListData data;

    public ArticleListData getData() {
        return data;
    }

    public class ArticleListData implements Serializable {

        /**
         * Null, not empty, when the reply has no list_info key, so callers check it before
         * iterating. Fields are matched to the reply's keys by name, so renaming one leaves it
         * unfilled.
         */
        private List<ArticleListInfo> list_info;

        public List<ArticleListInfo> getList_info() {
            return list_info;
        }
    }

    public class ArticleListInfo implements Serializable {

        private String title;
        private String content;
        private String cover;
        private String article_url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        public String getArticle_url() {
            return article_url;
        }
    }
}
