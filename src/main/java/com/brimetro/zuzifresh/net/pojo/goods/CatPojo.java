package com.brimetro.zuzifresh.net.pojo.goods;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class CatPojo extends BasePojo {

    private CatData data;

    public CatData getData() {
        return data;
    }

    public class CatData implements Serializable {

        private List<CatItem> cat_list;

        public List<CatItem> getCat_list() {
            return cat_list;
        }
    }

    /**
     * One home tab. lat and lng are not sent by the server; the app stamps them with the
     * location the list was loaded for.
     */
    public class CatItem implements Serializable {

        private String cat_id;
        private String cat_name;
        private String lat;
        private String lng;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }
    }
}
