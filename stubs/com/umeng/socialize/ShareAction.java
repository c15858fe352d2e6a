// Stand-in for the Umeng share SDK (not servable here): writes what would be shared as one line to files/share-outbox.txt.
package com.umeng.socialize;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * share() appends "platform=…\ttitle=…\ttext=…\turl=…\timage=…" (image as WIDTHxHEIGHT of the bitmap)
 * to share-outbox.txt in the app's files dir, then tells the callback onResult (onError if the
 * write fails).
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMImage image;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback != null) callback.onStart(platform);
        UMImage shownImage = web != null ? web.getThumbImage() : image;
        String line = "platform=" + platform
                + "\ttitle=" + clean(web != null ? web.getTitle() : null)
                + "\ttext=" + clean(web != null ? web.getDescription() : null)
                + "\turl=" + clean(web != null ? web.toUrl() : null)
                + "\timage=" + describe(shownImage)
                + "\n";
        File outbox = new File(activity.getFilesDir(), "share-outbox.txt");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(outbox, true), "UTF-8")) {
            writer.write(line);
        } catch (IOException e) {
            if (callback != null) callback.onError(platform, e);
            return;
        }
        if (callback != null) callback.onResult(platform);
    }

    // keeps each share on one line
    private static String clean(String value) {
        return value == null ? "" : value.replaceAll("[\\t\\r\\n]", " ");
    }

    private static String describe(UMImage image) {
        if (image == null || image.asBitmap() == null) return "";
        Bitmap bitmap = image.asBitmap();
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }
}
