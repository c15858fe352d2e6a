/*
 * Address list reply: here data is the list itself rather than an object wrapping it. Each
 * AddressDataItem holds the contact, the address parts, the coordinates and is_default, all as
 * strings.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class AddressPojo extends BasePojo {

    private List<AddressDataItem> data;

    public List<AddressDataItem> getData() {
        return data;
    }

    public class AddressDataItem implements Serializable {

        private String id;
        private String consignee;
        private String phone;
        private String province;
        private String city;
        private String district;
        private String address;
        /**
         * The coordinates are strings, so any distance work must parse them first, and a missing
         * key leaves null rather than 0.
         */
        private String latitude;
        private String longitude;
        private String is_default;

        public String getId() {
            return id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getIs_default() {
            return is_default;
        }

        /**
         * This is the only setter here, letting the app change the default mark locally without
         * reloading. The field holds the server's string form, so compare it with the same string
         * the server sends.
         */
        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }
}
