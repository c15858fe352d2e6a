/*
 * Holds a parsed reply listing categories in list_info, each with an id, a name and an icon, read
 * through getData().getList_info(). Unlike most reply items, every category field has a setter, so
 * a caller can also build an entry by hand and place it beside the ones from the reply.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class ServiceCatPojo extends BasePojo {

    private ServiceCatData data;

    public ServiceCatData getData() {
        return data;
    }

    public class ServiceCatData implements Serializable {

        private List<ServiceCatListItem> list_info;

        public List<ServiceCatListItem> getList_info() {
            return list_info;
        }
    }

    public class ServiceCatListItem implements Serializable {

        private String cat_id;
        private String cat_name;
        private String icon;

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
