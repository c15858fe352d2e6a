package com.brimetro.zuzifresh;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.brimetro.zuzifresh.net.RxNet;
import com.gc.flashview.FlashView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Drives the app the way its host does: starts the backend stand-in once per JVM, starts the
 * launcher activity, brings up each activity the app starts, and reads or taps what is on screen.
 */
public final class AppDriver {

    public static BackendServer backend;

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** Each test starts against a freshly seeded backend. */
    public AppDriver() {
        synchronized (AppDriver.class) {
            if (backend != null) {
                backend.stop();
                backend = null;
            }
        }
        startBackend();
    }

    public static synchronized void startBackend() {
        if (backend == null) {
            // The port of the setting RxNet reads its base URL from.
            String url = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
            backend = BackendServer.start(android.net.Uri.parse(url).getPort());
        }
    }

    /** Starts the activity the manifest names as MAIN/LAUNCHER, the user granting its permissions. */
    public Activity launch() {
        startBackend();
        resetRouter();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /**
     * Ends a test: waits until no request is in flight (a late reply would land in the next test's
     * Realm), then destroys the activities this test started, which drops their EventBus
     * registrations.
     */
    public void close() {
        try {
            Field field = RxNet.class.getDeclaredField("retrofit");
            field.setAccessible(true);
            Retrofit retrofit = (Retrofit) field.get(null);
            if (retrofit != null) {
                final Dispatcher calls = ((OkHttpClient) retrofit.callFactory()).dispatcher();
                final int[] quiet = new int[1];
                await(() -> (quiet[0] = calls.runningCallsCount() == 0 ? quiet[0] + 1 : 0) >= 5, 10000);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        for (ActivityController<? extends Activity> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already past that state
            }
        }
    }

    /** First run: launcher, the guide's last page, its button, and the main screen it opens. */
    public Activity mainScreen() {
        Activity guide = launch();
        ViewGroup content = (ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        ViewPager pager = ((FlashView) content.getChildAt(0)).getViewPager();
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle();
        content.getChildAt(1).performClick();
        return next(5000);
    }

    /** On the login screen: types the phone and password, taps 登录 and waits for the screen to close. */
    public static void logIn(final Activity login, String phone, String password) {
        type(findHint(root(login), "请输入手机号"), phone);
        type(findHint(root(login), "请输入密码"), password);
        tapText(login, "登录");
        if (!await(login::isFinishing, 10000)) {
            throw new AssertionError("login failed: " + ShadowToast.getTextOfLatestToast());
        }
    }

    public static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        idle();
    }

    /** The first shown edit text whose hint equals the given text. */
    public static EditText findHint(View view, String hint) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findHint(group.getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            started.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity comes to the front again, as when the screen above it closes. */
    public void resume(Activity activity) {
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
        idle();
    }

    /** The activity is destroyed and made again, as on a screen rotation. */
    public void recreate(Activity activity) {
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == activity) {
                controller.recreate();
            }
        }
        idle();
    }

    /** Brings up the next activity the app has started, waiting for it up to timeoutMs. */
    public Activity next(long timeoutMs) {
        final Intent[] holder = new Intent[1];
        boolean found = await(() -> (holder[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
        return found ? start(holder[0]) : null;
    }

    /** Follows every activity the app starts until none comes within quietMs; returns the last. */
    public Activity follow(Activity current, long quietMs) {
        Activity next;
        while ((next = next(quietMs)) != null) {
            current = next;
        }
        return current;
    }

    /**
     * ARouter is initialised once per JVM, but each test has a new application and main looper:
     * navigation() without a context must use this test's.
     */
    private static void resetRouter() {
        try {
            Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            Field context = router.getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
            Field handler = router.getDeclaredField("mHandler");
            handler.setAccessible(true);
            handler.set(null, new Handler(Looper.getMainLooper()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean await(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The texts of the shown TextViews (buttons and edit texts included), in tree order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first shown view whose text equals the given text, or null. */
    public static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing the text (waiting up to 5 s for it), or the nearest clickable parent of it. */
    public static void tapText(final Activity activity, final String text) {
        await(() -> findText(root(activity), text) != null, 5000);
        tapIn(root(activity), text);
    }

    /** Taps the view under root showing the text, or the nearest clickable parent of it. */
    public static void tapIn(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Taps the text in the newest showing dialog that has it. */
    public static void tapInDialog(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null) {
                tapIn(dialog.getWindow().getDecorView(), text);
                return;
            }
        }
        throw new AssertionError("no dialog with \"" + text + "\"");
    }

    /** Taps a tab of the main screen's bottom bar (its pages may show the same text). */
    public static void tapTab(Activity main, String title) {
        for (TabLayout tabs : findAll(root(main), TabLayout.class)) {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                View tab = tabs.getTabAt(i).getCustomView();
                if (tab != null && findText(tab, title) != null) {
                    tab.performClick();
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The views of the type under view, in tree order. */
    public static <T> List<T> findAll(View view, Class<T> type) {
        List<T> out = new ArrayList<T>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(findAll(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    /** Draws the view into a PNG file. */
    public static void png(View view, File file) {
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
