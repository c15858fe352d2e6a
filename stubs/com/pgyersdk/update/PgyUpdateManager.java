// Stand-in for the Pgyer update SDK (not servable here): reports an update only when the stub.pgyer.version setting names a newer version than the app's.
package com.pgyersdk.update;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * register() answers on the main looper: onUpdateAvailable when the system property stub.pgyer.version
 * is newer than the app's versionName (release note and download URL from stub.pgyer.note and
 * stub.pgyer.url), otherwise onNoUpdateAvailable. unregister() drops an answer not yet delivered.
 */
public class PgyUpdateManager {
    private static Handler handler;

    private PgyUpdateManager() {
    }

    public static synchronized void register(Activity activity, String fileProviderAuthority, final UpdateManagerListener listener) {
        String current;
        try {
            current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            current = null;
        }
        final String published = System.getProperty("stub.pgyer.version");
        final boolean newer = published != null && compareVersions(published, current == null ? "" : current) > 0;
        final String result;
        if (newer) {
            try {
                result = new JSONObject()
                        .put("versionName", published)
                        .put("releaseNote", System.getProperty("stub.pgyer.note", ""))
                        .put("downloadURL", System.getProperty("stub.pgyer.url", ""))
                        .toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        } else {
            result = null;
        }
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (newer) {
                    listener.onUpdateAvailable(result);
                } else {
                    listener.onNoUpdateAvailable();
                }
            }
        });
    }

    public static synchronized void unregister() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    // compares dotted versions number by number ("1.10" > "1.9"); non-digits are ignored
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long na = i < pa.length ? number(pa[i]) : 0;
            long nb = i < pb.length ? number(pb[i]) : 0;
            if (na != nb) return na < nb ? -1 : 1;
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.length() == 0 ? 0 : Long.parseLong(digits);
    }
}
