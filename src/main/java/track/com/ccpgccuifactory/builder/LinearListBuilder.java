package track.com.ccpgccuifactory.builder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import track.com.ccpgccuifactory.R;
import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseBuilder;

/**
 * 构建通用视图，该视图底层使用线性布局。
 */
public class LinearListBuilder extends BaseBuilder {
    private LinearLayout root;
    /**
     * Global switch: a divider is added only when this and the per-call flag are both true.
     */
    private boolean isCreateLine = false;

    public LinearListBuilder(Context context) {
        super(context);
    }

    public LinearListBuilder setCreateLine(boolean isCreateLine) {
        this.isCreateLine = isCreateLine;
        return this;
    }

    /**
     * Basic configuration. Be sure to call this method once at first.
     *
     * @return This list builder.
     */
    @Override
    public LinearListBuilder create() {
        // create() must run first. Calling it again replaces root, and views added to the earlier
        // root are no longer reached.
        root = ui.gLinearLayout(mContext, 0, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
        setRootView(root);
        return this;
    }

    /**
     * Set the visibility of the linear layout.
     *
     * @param visible true is visible. false is none.
     * @return This list builder.
     */
    public LinearListBuilder setRootVisiable(boolean visible) {
        throwException(root);
        ui.setViewDisplay(root, visible);
        return this;
    }

    /**
     * Set the layout parameters of linear layout.
     *
     * @param width  The width.
     * @param height The height.
     * @param margin The margin.
     * @param gravity The gravity.
     * @return This list builder.
     */
    public LinearListBuilder setRootLayoutParams(int width, int height, Rect margin, int gravity) {
        throwException(root);
        // A new params object replaces the old one, so earlier margins and weight are discarded.
        ui.setParams(root, ui.gLinearLayoutParams(width, height, margin, gravity));
        return this;
    }

    /**
     * Set the padding of linear layout.
     *
     * @param rect The padding.
     * @return This list builder.
     */
    public LinearListBuilder setRootLayoutPadding(Rect rect) {
        throwException(root);
        ui.setPadding(root, rect);
        return this;
    }

    /**
     * Composite vertical list for the linear layout.
     * Set the orientation to vertical from top to bottom.
     *
     * @param createLine Whether to add divider lines between items.
     * @param items The views to add.
     * @return This list builder.
     */
    public LinearListBuilder compositeVerticalList(boolean createLine, View... items) {
        throwException(root);
        // Items are appended to any existing children, so a second call adds to the same layout.
        root.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.length; i++) {
            View item = items[i];
            root.addView(item);
            // Dividers go between items, never after the last: 3 items get 2 dividers. They are
            // inset on the left and right by getWR(0.037f).
            if (isCreateLine && createLine && i != items.length - 1) {
                LinearLayout.LayoutParams lineParams = ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        UIUtils.getWR(mContext, 0.0018f), new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0));
                root.addView(ui.gLineView(mContext, lineParams, 0xFFCCCCCC));
            }
        }
        return this;
    }

    /**
     * 水平组合视图，末尾添加箭头图片.
     * @param hasArrow 是否显示箭头，不显示时仍占用位置
     * @param hasLine 是否在组件之间添加分割线
     * @param lineMargin 分割线的边距
     * @param items 要添加的组件
     * @return This list builder.
     */
    public LinearListBuilder compositeHorizontalListHasArrow(boolean hasArrow,boolean hasLine,Rect lineMargin ,View ... items){
        throwException(root);
        root.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < items.length; i++) {
            View item = items[i];
            root.addView(item);
            if (isCreateLine && hasLine && i != items.length - 1) {
                // A vertical divider, thin and as tall as the row, placed after each item except
                // the last.
                root.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.0018f), LinearLayout.LayoutParams.MATCH_PARENT,
                        lineMargin), 0xFFCCCCCC));
            }
        }
        ImageView imageView = ui.gImageView(mContext, null, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), R.mipmap.arrow_right_gray, null);
        // isShowArrow and isHideArrow find the arrow by this id. findViewById returns the first
        // match, so a second call adds another arrow that they do not reach.
        imageView.setId(R.id.arrow);
        root.addView(imageView);
        if(!hasArrow){
            // INVISIBLE rather than GONE keeps the arrow's width, so rows with and without arrows
            // stay aligned.
            ui.setViewInVisibe(imageView);//设置之后，占用位置，但是不可见。
        }
        return this;
    }


    /**
     * Composite horizontal list for the linear layout.
     * Set the orientation to horizontal from left to right.
     *
     * @param items The views to add.
     * @return This list builder.
     */
    public LinearListBuilder compositeHorizontalList(boolean hasLine,Rect lineMargin, View... items) {
        throwException(root);
        root.setOrientation(LinearLayout.HORIZONTAL);
        // Unlike compositeHorizontalListHasArrow, no arrow is added here.
        for (int i = 0; i < items.length; i++) {
            View item = items[i];
            root.addView(item);
            if (isCreateLine && hasLine && i != items.length - 1) {
                root.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.0018f), LinearLayout.LayoutParams.MATCH_PARENT,
                        lineMargin), 0xFFCCCCCC));
            }
        }
        return this;
    }

    /**
     * Set the background color of linear layout.
     *
     * @param color The background color.
     * @return This list builder.
     */
    public LinearListBuilder setRootBackgroundColor(int color) {
        throwException(root);
        root.setBackgroundColor(color);
        return this;
    }

    /**
     * Set the background drawable of linear layout.
     *
     * @param drawable The background drawable.
     * @return This list builder.
     */
    public LinearListBuilder setRootBackgroundColor(Drawable drawable) {
        throwException(root);
        root.setBackgroundDrawable(drawable);
        return this;
    }


    /**
     * 根据组件ID进行实现是否显示Arrow图片或不显示
     * @param isVisible true表示显示，false表示不显示
     * @return This list builder.
     */
    @Override
    public LinearListBuilder isShowArrow(boolean isVisible) {
        throwException(root);
        // findViewById returns null if no arrow was added, which happens when the layout was built
        // with compositeHorizontalList or compositeVerticalList.
        ImageView imageView = (ImageView) root.findViewById(R.id.arrow);
        imageView.setVisibility(isVisible?View.VISIBLE:View.GONE);
        return this;
    }


    public LinearListBuilder isHideArrow(boolean b) {
        throwException(root);
        ImageView imageView = (ImageView) root.findViewById(R.id.arrow);
        imageView.setVisibility(b?View.VISIBLE:View.INVISIBLE);//占用位置，但是还是不可见。
        return this;
    }
}
