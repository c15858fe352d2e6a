/*
 * Holds a parsed reply whose data carries one field, banner_src, read through
 * getData().getBanner_src(). Either step gives null when that level was not set.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;

public class ShareImageBigPojo extends BasePojo {

    private ShareImageBigData data;

    public ShareImageBigData getData() {
        return data;
    }

    /**
     * banner_src is the URL of the full-size poster image.
     */
    public class ShareImageBigData implements Serializable {

        private String banner_src;

        public String getBanner_src() {
            return banner_src;
        }
    }
}
