// Stand-in for TagFlowLayout of flowlayout-lib (com.zhy.view.flowlayout, not servable here): a FlowLayout filled from a TagAdapter whose tags can be clicked and selected.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private OnTagClickListener onTagClickListener;
    /** -1 means no limit. */
    private int maxSelectCount = -1;
    private final Set<View> selected = new LinkedHashSet<View>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        selected.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tag = adapter.createView(this, i);
            final int position = i;
            tag.setClickable(true);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelect(tag);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * Selection shows only through View.setSelected; the library's OnSelectListener,
     * getSelectedList and adapter onSelected/unSelected callbacks are not offered.
     */
    private void toggleSelect(View tag) {
        if (selected.remove(tag)) {
            tag.setSelected(false);
            return;
        }
        if (maxSelectCount == 1 && !selected.isEmpty()) {
            View previous = selected.iterator().next();
            previous.setSelected(false);
            selected.clear();
        }
        if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            selected.add(tag);
            tag.setSelected(true);
        }
    }
}
