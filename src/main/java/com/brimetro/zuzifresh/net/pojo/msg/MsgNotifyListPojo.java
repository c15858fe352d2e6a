/*
 * Notification list reply: data wraps push_info, and each MsgNotifyListItem holds an id, title,
 * content, url, creation time as a string and an int is_read.
 */
package com.brimetro.zuzifresh.net.pojo.msg;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;
import java.util.List;

public class MsgNotifyListPojo extends BasePojo {

    private MsgNotifyListData data;

    public MsgNotifyListData getData() {
        return data;
    }

    public class MsgNotifyListData implements Serializable {

        /**
         * The key is push_info, unlike the add_list used by the other message replies; null when
         * missing.
         */
        private List<MsgNotifyListItem> push_info;

        public List<MsgNotifyListItem> getPush_info() {
            return push_info;
        }
    }

    public class MsgNotifyListItem implements Serializable {

        private String push_id;
        private String title;
        private String content;
        private String url;
        private String create_time;
        /**
         * is_read has no setter, so a read state changed in the app is not kept in this entry; a
         * missing key reads as 0.
         */
        private int is_read;

        public String getPush_id() {
            return push_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getIs_read() {
            return is_read;
        }
    }
}
