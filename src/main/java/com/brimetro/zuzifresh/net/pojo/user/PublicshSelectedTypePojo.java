/*
 * Holds a parsed reply with two lists: cat_list for one category level, and spec_list for spec
 * groups, each group holding its own items. Category entries cannot be changed after parsing. Spec
 * groups and their items have setters, so a caller can build or edit them locally.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class PublicshSelectedTypePojo extends BasePojo {

    private PublicshSelectedTypeData data;

    public PublicshSelectedTypeData getData() {
        return data;
    }

    public class PublicshSelectedTypeData implements Serializable {

        private List<PublicshSelectedTypeCatList> cat_list;
        private List<PublicshSelectAttrList> spec_list;

        public List<PublicshSelectedTypeCatList> getCat_list() {
            return cat_list;
        }

        public List<PublicshSelectAttrList> getSpec_list() {
            return spec_list;
        }
    }

    /**
     * has_children is 1 while a deeper category level exists.
     */
    public class PublicshSelectedTypeCatList implements Serializable {

        private String cat_id;
        private String category_id;
        private String cat_name;
        /**
         * An int that reads 0 when unset, so an entry without a value looks like one with no
         * deeper level.
         */
        private int has_children;
        private String goods_name;
        /**
         * Price and stock in a category entry are Strings, so a numeric check such as stock above
         * 0 needs a parse first.
         */
        private String goods_price;
        private String short_desc;
        private String stock;

        public String getCat_id() {
            return cat_id;
        }

        public String getCategory_id() {
            return category_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public int getHas_children() {
            return has_children;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getShort_desc() {
            return short_desc;
        }

        public String getStock() {
            return stock;
        }
    }

    public class PublicshSelectAttrList implements Serializable {

        private String id;
        private String name;
        /**
         * Each group holds the items that can be picked under it, each a spec_key with its display
         * name.
         */
        private List<PublishSelectAttrListItem> items;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<PublishSelectAttrListItem> getItems() {
            return items;
        }
    }

    public class PublishSelectAttrListItem implements Serializable {

        /**
         * spec_key identifies the item and spec_key_name is its label, the same pair shape as
         * PublishSpecListItem in the publish info reply.
         */
        private String spec_key;
        private String spec_key_name;

        public String getSpec_key() {
            return spec_key;
        }

        public void setSpec_key(String spec_key) {
            this.spec_key = spec_key;
        }

        public String getSpec_key_name() {
            return spec_key_name;
        }

        public void setSpec_key_name(String spec_key_name) {
            this.spec_key_name = spec_key_name;
        }
    }
}
