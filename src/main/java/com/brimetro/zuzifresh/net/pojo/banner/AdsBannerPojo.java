/*
 * Banner reply: the envelope plus one data object holding banner_src as a string; getData returns
 * null when the reply has no data key.
 */
package com.brimetro.zuzifresh.net.pojo.banner;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;

public class AdsBannerPojo extends BasePojo {

    private AdsBannerData data;

    public AdsBannerData getData() {
        return data;
    }

    public class AdsBannerData implements Serializable {

        private String banner_src;

        public String getBanner_src() {
            return banner_src;
        }
    }
}
