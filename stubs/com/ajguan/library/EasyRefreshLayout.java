// Stand-in for EasyRefreshLayout (com.ajguan.library, not servable here): wraps one list, calls onRefreshing when the list is pulled down at its top and onLoadMore when a RecyclerView child is scrolled to its end.
package com.ajguan.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Unlike the library, which draws its own refresh header and load-more footer views, this stub
 * adds no views. Pulling only moves the first child down, and loading more shows nothing.
 */
public class EasyRefreshLayout extends FrameLayout {

    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }

    private EasyEvent event;
    private LoadModel loadModel = LoadModel.COMMON_MODEL;
    private int advanceCount;
    private boolean refreshing;
    private boolean loadingMore;

    private final int touchSlop;
    private final int refreshDistance;
    private float downY;
    private boolean dragging;

    public EasyRefreshLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, context.getResources().getDisplayMetrics());
    }

    public void addEasyEvent(EasyEvent event) {
        this.event = event;
    }

    public void setLoadMoreModel(LoadModel model) {
        setLoadMoreModel(model, 0);
    }

    /**
     * @param advanceCount how many items before the last one the load starts
     */
    public void setLoadMoreModel(LoadModel model, int advanceCount) {
        this.loadModel = model;
        this.advanceCount = advanceCount;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    checkLoadMore(recyclerView, dy);
                }
            });
        }
    }

    private void checkLoadMore(RecyclerView list, int dy) {
        if (event == null || loadModel == LoadModel.NONE || loadingMore || refreshing) {
            return;
        }
        RecyclerView.LayoutManager lm = list.getLayoutManager();
        if (lm == null || lm.getChildCount() == 0) {
            return;
        }
        // Only after the user has moved the list, so a short first page does not load on its own.
        if (dy <= 0 && !list.canScrollVertically(-1)) {
            return;
        }
        int last = lm.getPosition(lm.getChildAt(lm.getChildCount() - 1));
        if (last >= lm.getItemCount() - 1 - advanceCount) {
            loadingMore = true;
            event.onLoadMore();
        }
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canStartDrag(float y) {
        View content = content();
        return !refreshing && content != null && y - downY > touchSlop && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartDrag(ev.getY())) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartDrag(ev.getY())) {
                    dragging = true;
                }
                if (dragging && content != null) {
                    content.setTranslationY(Math.max(0, (ev.getY() - downY) / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulled = dragging && content != null && content.getTranslationY() >= refreshDistance / 2f;
                if (content != null) {
                    content.setTranslationY(0);
                }
                dragging = false;
                if (pulled && ev.getActionMasked() == MotionEvent.ACTION_UP && event != null) {
                    refreshing = true;
                    event.onRefreshing();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
