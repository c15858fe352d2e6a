/*
 * Holds a parsed reply with one invite_info record, read through getData().getInvite_info(). The
 * record holds an invite code, a QR code value, the share fields url, title, content and img, and
 * two counters with two labels, all as Strings with only getters. The counters invited_persons and
 * orders are text, so they can be shown as they are but need a parse before any comparison: as
 * text, "10" sorts before "9".
 */
package com.brimetro.zuzifresh.net.pojo.user;

import com.brimetro.zuzifresh.net.pojo.BasePojo;

import java.io.Serializable;

public class UserInvitePojo extends BasePojo {

    private UserInviteData data;

    public UserInviteData getData() {
        return data;
    }

    public class UserInviteData implements Serializable {

        private UserInviteInfo invite_info;

        public UserInviteInfo getInvite_info() {
            return invite_info;
        }
    }

    public class UserInviteInfo implements Serializable {

        private String invite_code;
        private String qrcode;
        private String url;
        private String title;
        private String content;
        private String img;
        private String invited_persons;
        private String orders;
        private String label1;
        private String label2;

        public String getInvite_code() {
            return invite_code;
        }

        public String getQrcode() {
            return qrcode;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getInvited_persons() {
            return invited_persons;
        }

        public String getOrders() {
            return orders;
        }

        public String getLabel1() {
            return label1;
        }

        public String getLabel2() {
            return label2;
        }
    }
}
