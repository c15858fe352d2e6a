/*
 * Holds a parsed reply whose data carries a single result string, read through
 * getData().getResult().
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;

public class PublicshCheckPrivPojo extends BasePojo {

    private PublicshCheckPrivData data;

    public PublicshCheckPrivData getData() {
        return data;
    }

    /**
     * result is "1" when the user may publish goods.
     */
    public class PublicshCheckPrivData implements Serializable {

        /**
         * A String, so compare it with equals("1"), not with ==.
         */
        private String result;

        public String getResult() {
            return result;
        }
    }
}
