/*
 * Holds a parsed reply with one share_info record, read through getData().getShare_info(). Each
 * share field has a setter as well as a getter, so a caller can change title, content, img or url
 * on the received record, or fill a record by hand. As a non-static inner class, the record keeps
 * a reference to its enclosing UserSharePojo.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;

public class UserSharePojo extends BasePojo {

    private UserShareData data;

    public UserShareData getData() {
        return data;
    }

    public class UserShareData implements Serializable {

        private UserShareInfo share_info;

        public UserShareInfo getShare_info() {
            return share_info;
        }
    }

    public class UserShareInfo implements Serializable {

        private String title;
        private String content;
        private String img;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
