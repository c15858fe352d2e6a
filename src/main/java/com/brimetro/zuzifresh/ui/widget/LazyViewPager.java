/*
 * Gates ViewPager's touch handling on a single flag that is checked at every event.
 */
package com.brimetro.zuzifresh.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; pages then change only through setCurrentItem.
 */
public class LazyViewPager extends ViewPager {

    private boolean canSlide = true;

    public LazyViewPager(Context context) {
        super(context);
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With canSlide false the && short-circuits, so the superclass never sees the event and
        // the touch is neither intercepted nor consumed.
        return canSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSlide && super.onTouchEvent(ev);
    }
}
