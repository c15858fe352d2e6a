/*
 * A flow-layout ViewGroup with built-in selection. setAdapter rebuilds every child from a
 * FlowAdapter, tags each with its index and routes clicks to onChildClick, which updates the
 * selection and then notifies the listener. onMeasure and onLayout walk the children with the same
 * wrap rule, so the rows that are measured are the rows that get placed. Both passes cast
 * children's params to MarginLayoutParams, which the three layout-params overrides guarantee.
 * multiChecked is read inside setAdapter for the first-child preselection, so it must be set
 * before that call to take effect there.
 */
package com.brimetro.zuzifresh.ui.widget.flowlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new line when a row is full, honouring the
 * children's margins. Children made by setAdapter carry their position as tag and are clickable:
 * in single-check mode (the default) a click selects that child only and the first child starts
 * selected; in multi-check mode a click toggles the child's selected state.
 */
public class AutoFlowLayout<T> extends ViewGroup {

    /**
     * Read at click time and in setAdapter. Switching it later does not undo a first child that
     * was already preselected.
     */
    private boolean multiChecked;
    /**
     * Only set in single-check mode. In multi-check mode each child's own selected flag holds the
     * state.
     */
    private View selectedView;
    private OnItemClickListener listener;

    public AutoFlowLayout(Context context) {
        super(context);
    }

    public void setMultiChecked(boolean multiChecked) {
        this.multiChecked = multiChecked;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clearViews() {
        removeAllViews();
        // Dropping the reference stops a removed child from being deselected or returned later.
        selectedView = null;
    }

    public void setAdapter(FlowAdapter<T> adapter) {
        clearViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View child = adapter.getView(i);
            // This index tag is what onItemClick receives as position, and the Integer cast in
            // onChildClick relies on it.
            child.setTag(i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChildClick(v);
                }
            });
            addView(child);
        }
        // Preselection does not notify the listener; only clicks do.
        if (!multiChecked && getChildCount() > 0) {
            selectedView = getChildAt(0);
            selectedView.setSelected(true);
        }
    }

    /**
     * The selected child in single-check mode. With nothing selected a detached view tagged -1
     * is returned, so callers can read the tag either way.
     */
    public View getSelectedView() {
        if (selectedView == null) {
            View none = new View(getContext());
            none.setTag(-1);
            return none;
        }
        return selectedView;
    }

    private void onChildClick(View v) {
        if (multiChecked) {
            v.setSelected(!v.isSelected());
        } else {
            // Null when nothing has been selected yet, so there is nothing to clear.
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            v.setSelected(true);
            selectedView = v;
        }
        if (listener != null) {
            // The listener runs after the state change, so v.isSelected() already reflects this
            // click.
            listener.onItemClick((Integer) v.getTag(), v);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width means the line never wraps, so every child fits on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0, lineHeight = 0, usedWidth = 0, usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // widthUsed is 0, so a child may take the whole content width. measureChildWithMargins
            // subtracts padding and margins itself.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A line wraps only if it already holds a child, so a child wider than maxWidth still
            // gets a line to itself. Example: with maxWidth 300 and three children 120 wide, the
            // third would make 360, so line one closes at 240 and the third starts line two.
            if (lineWidth > 0 && lineWidth + w > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                usedHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // The last line is never closed inside the loop, so it is added here.
        usedWidth = Math.max(usedWidth, lineWidth);
        usedHeight += lineHeight;

        // resolveSize caps the content size at an AT_MOST limit and uses the given size under
        // EXACTLY.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The same wrap rule as onMeasure, expressed as an absolute x. A child starts a new
            // line when it would pass the right padding edge, unless x is still at the start of
            // the line.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // w includes the margins and is used to advance x. The child itself is placed inside
            // those margins at its measured size.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // addView converts any other kind of params through generateLayoutParams, so the casts in
        // both passes always succeed.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
