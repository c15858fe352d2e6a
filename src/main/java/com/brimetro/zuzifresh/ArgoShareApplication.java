package com.brimetro.zuzifresh;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.easeui.EaseUI;
import com.orhanobut.logger.Logger;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.lang.reflect.Method;

import cn.jpush.android.api.JPushInterface;
import io.realm.Realm;

/**
 * The application: keeps the context the rest of the code reaches through getContext(), and
 * starts the libraries the screens use without further setup (Realm, ARouter, Umeng, JPush, the
 * IM kit and Logger).
 */
public class ArgoShareApplication extends Application {

    private static final String UMENG_KEY = "YOUR_UMENG_KEY";
    private static final String UMENG_CHANNEL = "umeng";

    /**
     * The route tables ARouter's register plugin would hand to LogisticsCenter at build time: the
     * app's root (all four groups) and ARouter's own root and providers, which hold the
     * interceptor service that navigation() needs.
     */
    private static final String[] ROUTE_CLASSES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi"
    };

    private static Context mContext;

    /**
     * Set by default so the home screen shows its alert once per start; HomeFragment clears it.
     */
    private static boolean isShowAlert = true;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        Realm.init(this);
        Logger.init("ArgoShare");
        initRouter();
        UMConfigure.preInit(this, UMENG_KEY, UMENG_CHANNEL);
        UMConfigure.init(this, UMENG_KEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
        JPushInterface.init(this);
        EaseUI.getInstance().init(this);
    }

    /**
     * ARouter finds its tables by scanning the installed dex files, which finds nothing here, so the
     * tables are registered by name first, as the register plugin does (LogisticsCenter.register is
     * private). Registering marks the tables as plugin-registered, so init skips the scan.
     */
    private void initRouter() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String name : ROUTE_CLASSES) {
                register.invoke(null, name);
            }
        } catch (Exception e) {
            throw new IllegalStateException("ARouter route tables could not be registered", e);
        }
        ARouter.init(this);
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * The directory for pictures the app takes, crops or generates, created if missing. It lies
     * under the app's external files dir, or its internal files dir when there is no external
     * storage.
     */
    public static String getImgPathParent() {
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(mContext.getFilesDir(), "images");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static UMShareAPI getUmShareAPI() {
        return UMShareAPI.get(mContext);
    }

    public static boolean isIsShowAlert() {
        return isShowAlert;
    }

    public static void setIsShowAlert(boolean isShowAlert) {
        ArgoShareApplication.isShowAlert = isShowAlert;
    }
}
