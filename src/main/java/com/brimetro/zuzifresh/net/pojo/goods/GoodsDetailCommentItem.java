/*
 * One comment as parsed from a reply: the author's name and avatar, the text, the time as a string
 * and a list of image addresses.
 */
package com.brimetro.zuzifresh.net.pojo.goods;

import java.io.Serializable;
import java.util.List;

/**
 * One goods comment.
 */
public class GoodsDetailCommentItem implements Serializable {

    private String user_name;
    private String avatar;
    private String content;
    /**
     * Null when the comment has no images_show key, so check it before counting images.
     */
    private List<String> images_show;
    private String update_time;

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages_show() {
        return images_show;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
