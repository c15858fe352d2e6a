/*
 * Checks for a newer build through the Pgyer update service and lets the user choose to download
 * it. checkUpdate registers a listener: when an update exists it shows a dialog with the release
 * note, and when none exists it shows a toast only if isShow is true, so background checks stay
 * silent.
 */
package com.brimetro.zuzifresh.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.brimetro.zuzifresh.ArgoShareApplication;

public class PyerUtils {
    private PyerUtils() {
    }

    public static void checkUpdate(final Activity activity, final boolean isShow) {
        PgyUpdateManager.register(activity, "com.brimetro.zuzifresh.fileprovider",
                new UpdateManagerListener() {

                    @Override
                    public void onUpdateAvailable(final String result) {
                        // getAppBeanFromString and startDownloadTask are called unqualified inside
                        // the listener, so they are its inherited helpers; the parsed bean
                        // supplies the note and the download URL.
                        final AppBean appBean = getAppBeanFromString(result);
                        new AlertDialog.Builder(activity)
                                .setTitle("有新版本啦!")
                                .setMessage(appBean.getReleaseNote())
                                .setNegativeButton(
                                        "确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                startDownloadTask(

                                                        activity,
                                                        appBean.getDownloadURL());
                                            }
                                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        }).show();
                    }

                    @Override
                    public void onNoUpdateAvailable() {
                        if (isShow)
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "已经是最新版了!");
                    }
                });
    }
}
