package com.brimetro.zuzifresh.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.view.View;

import java.lang.reflect.Field;

import track.com.ccpgccuifactory.UIUtils;

/**
 * Small adjustments to a support TabLayout that its public API does not offer.
 */
public class TabLayoutUtils {
    private TabLayoutUtils() {
    }

    /**
     * Sets the tab text size, given in 1080-wide design pixels like the rest of the UI. TabLayout
     * only takes it from a style, so its tabTextSize field is written directly; each tab reads it
     * when measured.
     */
    public static void setTabItemSize(Context context, TabLayout tabLayout, int size) {
        try {
            Field field = TabLayout.class.getDeclaredField("tabTextSize");
            field.setAccessible(true);
            field.setFloat(tabLayout, UIUtils.getTextSizePX(context, size));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tabLayout.requestLayout();
    }

    /**
     * Narrows the selected-tab underline to the width of the tab's text.
     */
    public static void setIndicator(Context context, TabLayout tabLayout) {
        tabLayout.setTabIndicatorFullWidth(false);
    }

    /**
     * Gives the tab's view a plain transparent background instead of the default ripple.
     */
    public static void setTabViewBackGroup(TabLayout.Tab tab) {
        View view = tab.view;
        if (view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
