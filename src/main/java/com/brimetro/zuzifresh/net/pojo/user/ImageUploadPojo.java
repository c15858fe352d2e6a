/*
 * Holds a parsed upload reply whose data carries two lists of stored paths, save and succ, read
 * through getData().
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class ImageUploadPojo extends BasePojo {

    private ImageUploadData data;

    public ImageUploadData getData() {
        return data;
    }

    /**
     * save and succ each list the stored paths of the uploaded files.
     */
    public class ImageUploadData implements Serializable {

        /**
         * Either list is null when the reply left it out, so callers check before iterating.
         */
        private List<String> save;
        private List<String> succ;

        public List<String> getSave() {
            return save;
        }

        public List<String> getSucc() {
            return succ;
        }
    }
}
