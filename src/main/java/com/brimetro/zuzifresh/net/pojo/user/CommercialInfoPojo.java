/*
 * Holds a parsed reply with one info record about a person, a product and an address, reached by
 * getData().getInfo(). Every field of the record is a String with only a getter, so the record
 * cannot be changed once built, and any value the reply left out reads as null. The address is
 * split into four levels plus a separate location string. Two fields carry picture lists packed
 * into single strings.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;

public class CommercialInfoPojo extends BasePojo {

    private CommercialInfoData data;

    public CommercialInfoData getData() {
        return data;
    }

    public class CommercialInfoData implements Serializable {

        private CommercialInfoDataInfo info;

        public CommercialInfoDataInfo getInfo() {
            return info;
        }
    }

    /**
     * store_pics and idcard_pics are comma-separated picture paths.
     */
    public class CommercialInfoDataInfo implements Serializable {

        private String real_name;
        private String phone;
        private String product_name;
        /**
         * Kept as a String, so any arithmetic on the quantity needs a parse first, and that parse
         * throws on a non-numeric value.
         */
        private String product_num;
        private String product_unit;
        private String addr_province;
        private String addr_city;
        private String addr_district;
        private String addr_street;
        private String location;
        /**
         * A value such as a.jpg,b.jpg names two pictures, so a reader splits on the comma to get
         * them one by one.
         */
        private String store_pics;
        private String job;
        private String id_number;
        private String idcard_pics;
        private String rent_date;
        private String who_invited;

        public String getReal_name() {
            return real_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_num() {
            return product_num;
        }

        public String getProduct_unit() {
            return product_unit;
        }

        public String getAddr_province() {
            return addr_province;
        }

        public String getAddr_city() {
            return addr_city;
        }

        public String getAddr_district() {
            return addr_district;
        }

        public String getAddr_street() {
            return addr_street;
        }

        public String getLocation() {
            return location;
        }

        public String getStore_pics() {
            return store_pics;
        }

        public String getJob() {
            return job;
        }

        public String getId_number() {
            return id_number;
        }

        public String getIdcard_pics() {
            return idcard_pics;
        }

        public String getRent_date() {
            return rent_date;
        }

        public String getWho_invited() {
            return who_invited;
        }
    }
}
