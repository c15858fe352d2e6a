// Stand-in for the Pgyer update SDK (not servable here): hears the update check's answer.
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {
    /** result is the found version as JSON; read it with getAppBeanFromString. */
    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    public static AppBean getAppBeanFromString(String result) {
        try {
            JSONObject json = new JSONObject(result);
            AppBean bean = new AppBean();
            bean.setReleaseNote(json.optString("releaseNote"));
            bean.setDownloadURL(json.optString("downloadURL"));
            return bean;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The package can't be fetched here, so the download link is handed to whatever app opens URLs. */
    public static void startDownloadTask(Activity activity, String downloadURL) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)));
    }
}
