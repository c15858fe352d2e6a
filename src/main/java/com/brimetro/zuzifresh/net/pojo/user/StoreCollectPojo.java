/*
 * Carries a user's list of collected stores. getData().getCollect_list() yields StoreCollectItem
 * entries with an avatar, company name, id and name. Each item also holds two flags, isSelected
 * and isShowEdit, which default to false. The toString methods print the nested list, so the full
 * tree appears in one log line.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.util.List;

public class StoreCollectPojo extends BasePojo {

    private StoreCollectData data;

    public StoreCollectData getData() {
        return data;
    }

    public void setData(StoreCollectData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "StoreCollectPojo{" +
                "data=" + data +
                '}';
    }

    public class StoreCollectData {
        /**
         * The getter hands back this same list, so edits made through it change what the pojo
         * holds.
         */
        private List<StoreCollectItem> collect_list;

        public List<StoreCollectItem> getCollect_list() {
            return collect_list;
        }

        public void setCollect_list(List<StoreCollectItem> collect_list) {
            this.collect_list = collect_list;
        }

        @Override
        public String toString() {
            return "StoreCollectData{" +
                    "collect_list=" + collect_list +
                    '}';
        }
    }

    public class StoreCollectItem {

        private String store_avatar;
        private String store_company_name;
        /**
         * store_id is a plain string, and items that share an id are neither merged nor detected
         * here.
         */
        private String store_id;
        private String store_name;

        /**
         * Both flags start false and change only through their own setters. They are independent,
         * so turning on edit display does not select an item.
         */
        private boolean isSelected;
        private boolean isShowEdit;

        public boolean isShowEdit() {
            return isShowEdit;
        }

        public void setShowEdit(boolean showEdit) {
            isShowEdit = showEdit;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }


        public String getStore_avatar() {
            return store_avatar;
        }

        public void setStore_avatar(String store_avatar) {
            this.store_avatar = store_avatar;
        }

        public String getStore_company_name() {
            return store_company_name;
        }

        public void setStore_company_name(String store_company_name) {
            this.store_company_name = store_company_name;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        @Override
        public String toString() {
            // Leaves out isSelected and isShowEdit, so the logged text does not show selection or
            // edit state.
            return "StoreCollectItem{" +
                    "store_avatar='" + store_avatar + '\'' +
                    ", store_company_name='" + store_company_name + '\'' +
                    ", store_id='" + store_id + '\'' +
                    ", store_name='" + store_name + '\'' +
                    '}';
        }
    }
}
