/*
 * Answers questions about the current user from the first UserInfoPojo row in Realm: a user counts
 * as logged in when that row and its data exist. Each Realm-based method opens the default Realm,
 * reads what it needs and closes it before returning; getDevice_id uses no Realm and builds an
 * identifier from Android build strings.
 */
package com.brimetro.zuzifresh.utils;

import android.os.Build;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;

import io.realm.Realm;

public class UserUtils {
    private UserUtils() {
    }

    /**
     * When not logged in, shows a toast and opens the login route. isUserLoginSilent checks the
     * same without either.
     */
    public static boolean isUserLogin() {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        boolean isLogin = uio != null && uio.getData() != null;
        if (isLogin) {
            realm.close();
        } else {
            // Realm is closed before the toast and navigation, which need only the boolean already
            // computed.
            realm.close();
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
        return isLogin;
    }

    public static boolean isUserLoginSilent() {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        boolean isLogin = uio != null && uio.getData() != null;
        realm.close();
        return isLogin;
    }

    public static boolean isPartner() {
        boolean isPartner = false;
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            // sale_type 2 marks a partner here and 3 an official partner in isOfficialPartner; any
            // other value or a missing profile gives false.
            int status = uio.getData().getSale_type();
            if (status == 2)
                isPartner = true;
        }
        realm.close();
        return isPartner;
    }

    public static String getInviteCode() {
        // Stays null when no profile is stored.
        String invited_code = null;
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            invited_code = uio.getData().getInvited_code();
        }
        realm.close();
        return invited_code;
    }

    public static boolean isOfficialPartner() {
        boolean isOfficialPartner = false;
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            int status = uio.getData().getSale_type();
            if (status == 3)
                isOfficialPartner = true;
        }
        realm.close();
        return isOfficialPartner;
    }

    public static String getDevice_id() {
        // "35" plus one digit per build string, that string's length modulo 10; e.g. a BRAND of
        // "google" adds 6. The thirteen strings give a 15-character result that depends only on
        // the lengths.
        String m_szDevIDShort = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
        return m_szDevIDShort;

    }

}
