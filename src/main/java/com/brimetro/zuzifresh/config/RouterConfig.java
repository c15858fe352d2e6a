package com.brimetro.zuzifresh.config;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Binds a route to a view: each goToPath replaces the view's click listener with one that opens
 * the route, carrying the given extra. The extra is captured when the listener is set, not when
 * the view is clicked.
 */
public class RouterConfig {

    public static void goToPath(View v, final String path) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build(path).navigation(view.getContext());
            }
        });
    }

    /**
     * The bundle is sent as one extra named "bundle" (read back with getBundleExtra("bundle")).
     */
    public static void goToPath(View v, final String path, final Bundle bundle) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build(path).withBundle("bundle", bundle).navigation(view.getContext());
            }
        });
    }

    public static void goToPath(View v, final String path, final String key, final int value) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build(path).withInt(key, value).navigation(view.getContext());
            }
        });
    }

    public static void goToPath(View v, final String path, final String key, final String value) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build(path).withString(key, value).navigation(view.getContext());
            }
        });
    }
}
