// Stand-in for the Umeng share SDK (not servable here): platform sign-in answered locally with the account the stub.oauth.<platform> setting names.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * getPlatformInfo signs in without leaving the app: the account id comes from the system property
 * stub.oauth.&lt;platform&gt; (e.g. stub.oauth.weixin, stub.oauth.qq), by default stub-wx-openid for WeChat
 * and stub-&lt;platform&gt;-openid otherwise. Listeners are answered synchronously.
 */
public class UMShareAPI {
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String key = platform.name().toLowerCase(Locale.US);
        boolean weixin = platform == SHARE_MEDIA.WEIXIN;
        String id = System.getProperty("stub.oauth." + key, "stub-" + (weixin ? "wx" : key) + "-openid");
        Map<String, String> data = new HashMap<String, String>();
        data.put("uid", id);
        data.put("openid", id);
        data.put("name", weixin ? "WxUser" : platform.name() + "User");
        data.put("iconurl", "");
        data.put("gender", "");
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    /** Nothing is kept between sign-ins, so there is nothing to remove; the listener may be null. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) listener.onComplete(platform, ACTION_DELETE, null);
    }

    /** Sign-in never leaves the app, so no activity result belongs to it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Holds no activity, so there is nothing to release. */
    public void release() {
    }
}
