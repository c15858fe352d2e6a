/*
 * Drives the app from its launcher intent along three start paths and checks which activity each
 * one reaches. All tests share one AppDriver, which the @After method closes after each test. The
 * first test leaves the isFirstOpen preference unset and so meets the guide, while the other two
 * set it to "true" before launching and meet the splash instead. app.next waits up to the given
 * milliseconds for the following activity; the last test expects null from it.
 */
package com.brimetro.zuzifresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brimetro.zuzifresh.navigation.MainActivity;
import com.brimetro.zuzifresh.utils.SharedPreferencesUtils;
import com.brimetro.zuzifresh.welcome.SplashActivity;
import com.brimetro.zuzifresh.welcome.WelComeActivity;
import com.gc.flashview.FlashView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** From the launcher through the guide or the splash to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final AppDriver app = new AppDriver();

    @After
    public void settle() {
        app.close();
    }

    @Test(timeout = 120000)
    public void firstRunGuideLeadsToMainScreenWithCategories() {
        Activity guide = app.launch();
        assertTrue(guide instanceof WelComeActivity);
        // The guide's root layout must hold the FlashView at index 0 and the enter control at
        // index 1, or these casts and checks fail.
        ViewGroup content = (ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        FlashView pages = (FlashView) content.getChildAt(0);
        View enter = content.getChildAt(1);
        assertEquals(View.GONE, enter.getVisibility());
        ViewPager pager = pages.getViewPager();
        // Moving to the last page, e.g. index 2 of 3, is what should reveal the enter control;
        // idle() lets that change run before the check.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        AppDriver.idle();
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();

        Activity main = app.next(5000);
        assertTrue(main instanceof MainActivity);
        // The default "false" makes this fail unless the enter path stored "true".
        assertEquals("true", SharedPreferencesUtils.getParam(main, "isFirstOpen", "false"));
        // The category texts appear later than the screen itself, so this waits up to 20 s for one
        // before reading the list.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(main)).contains("新鲜水果"), 20000));
        List<String> texts = AppDriver.texts(AppDriver.root(main));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("优鲜", "共享", "分销推广", "购物车", "个人中心", "推荐", "海鲜水产")));
    }

    @Test(timeout = 120000)
    public void seenGuideGoesThroughSplashAdToMainScreen() {
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "isFirstOpen", "true");
        app.launch();
        Activity splash = app.next(5000);
        assertTrue(splash instanceof SplashActivity);
        Activity main = app.next(20000);
        assertTrue(main instanceof MainActivity);
    }

    /** A splash made again while its ad shows (a rotation) opens the main screen once, not twice. */
    @Test(timeout = 120000)
    public void splashRecreatedDuringItsAdOpensTheMainScreenOnce() {
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "isFirstOpen", "true");
        app.launch();
        Activity splash = app.next(5000);
        assertTrue(AppDriver.await(() -> {
            PopupWindow ad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return ad != null && ad.isShowing();
        }, 10000));
        // Recreating while the ad popup shows stands for a rotation: one MainActivity must follow
        // within 10 s, and none in the next 4 s.
        app.recreate(splash);
        assertTrue(app.next(10000) instanceof MainActivity);
        assertNull(app.next(4000));
    }
}
