package com.brimetro.zuzifresh.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts. Must be called on the main thread.
 */
public class ToastUtils {
    private ToastUtils() {
    }

    public static void showShort(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
