/*
 * Holds a parsed reply whose data is directly a list of tracking entries, each a time string with
 * its context text, with no wrapper object in between.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class LogisticsListPojo extends BasePojo {

    private List<LogisticsListData> data;

    public List<LogisticsListData> getData() {
        return data;
    }

    public class LogisticsListData implements Serializable {

        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public String getContext() {
            return context;
        }
    }
}
