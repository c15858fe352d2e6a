/*
 * A two-page vertical pager driven by the group's own scroll offset. Both pages are laid out one
 * height apart, and scrollY 0 or height selects which one is visible. onInterceptTouchEvent takes
 * a drag only when the current page's content cannot scroll further that way. onTouchEvent then
 * moves scrollY with the finger, and on release it picks the page and hands the remaining distance
 * to the Scroller, which computeScroll applies frame by frame. currentPage, downY and lastY are
 * shared by the two touch handlers.
 */
package com.brimetro.zuzifresh.ui.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * Two full-size pages stacked vertically, each a container for one fragment; the first scrolls.
 * Pulling up at the bottom of the first page moves to the second; pulling down at the top of the
 * second moves back. A pull of less than a quarter of the height springs back.
 */
public class GraphicDetailsLayout extends ViewGroup {

    /**
     * Index 0 is the top page and index 1 the one below it. Both are sized to the whole group.
     */
    private final FrameLayout[] pages = new FrameLayout[2];
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Either 0 or 1. It flips only when a drag is released past the threshold, and onLayout
     * realigns the scroll to currentPage * height.
     */
    private int currentPage;
    /**
     * downY is where the gesture began and drives the slop test. lastY is the previous position,
     * so each move scrolls by the step since the last event.
     */
    private float downY, lastY;

    public GraphicDetailsLayout(Context context) {
        super(context);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        for (int i = 0; i < pages.length; i++) {
            // The first page scrolls its content down to the pull-up hint at its end.
            pages[i] = i == 0 ? new ScrollView(context) : new FrameLayout(context);
            // Each page needs its own id because addFragment uses it as the fragment container.
            pages[i].setId(View.generateViewId());
            addView(pages[i]);
        }
    }

    /**
     * Puts the first two fragments into the two pages.
     */
    public void addFragment(Fragment[] fragments, FragmentManager fm) {
        FragmentTransaction transaction = fm.beginTransaction();
        // Fragments beyond the second are ignored. With only one fragment, the second page stays
        // empty.
        for (int i = 0; i < fragments.length && i < pages.length; i++) {
            transaction.add(pages[i].getId(), fragments[i]);
        }
        transaction.commit();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each page is forced to exactly the group's measured size, so a page is one full group
        // height tall.
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (FrameLayout page : pages) {
            page.measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < pages.length; i++) {
            // Page i spans i*height to (i+1)*height. With height 1000, the second page occupies
            // 1000..2000 and is shown at scrollY 1000.
            pages[i].layout(0, i * height, r - l, (i + 1) * height);
        }
        if (changed) {
            // After a size change the old offset no longer lines up with a page, so the view
            // scrolls to the current page's new offset.
            scrollTo(0, currentPage * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Below touchSlop the gesture may still be a tap or a child's own scroll, so it is
                // not taken.
                if (Math.abs(dy) > touchSlop) {
                    // A pull up is the finger moving up on the first page when its content is
                    // already at the bottom. A pull down is the mirror case on the second page
                    // when its content is at the top.
                    boolean pullUp = currentPage == 0 && dy < 0 && !canScroll(pages[0], 1);
                    boolean pullDown = currentPage == 1 && dy > 0 && !canScroll(pages[1], -1);
                    if (pullUp || pullDown) {
                        // Resetting lastY here stops the first move in onTouchEvent from jumping
                        // by the slop already travelled.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int height = getHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // When the finger moves up, lastY is greater than the new y, so scrollY grows. The
                // clamp to 0..height keeps both pages from overscrolling.
                int y = getScrollY() + (int) (lastY - ev.getY());
                scrollTo(0, Math.max(0, Math.min(y, height)));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // This is the distance from the current page's resting offset. With height 1000 on
                // page 0, a release at scrollY 300 exceeds 250, so the page flips to 1 and the
                // Scroller covers the remaining 700. A release at 200 stays on page 0 and scrolls
                // back 200.
                int moved = Math.abs(getScrollY() - currentPage * height);
                if (moved > height / 4) {
                    currentPage = 1 - currentPage;
                }
                // startScroll only records the animation. The invalidate leads to computeScroll,
                // which actually moves the view.
                scroller.startScroll(0, getScrollY(), 0, currentPage * height - getScrollY());
                invalidate();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame jumps to the Scroller's current position and asks for another frame until
            // the animation reports it is finished.
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Whether some visible view inside can still scroll in the given vertical direction.
     */
    private boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        // Checks the view itself first and then its children depth-first, so a scrollable view
        // nested inside the page also blocks the page change.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
