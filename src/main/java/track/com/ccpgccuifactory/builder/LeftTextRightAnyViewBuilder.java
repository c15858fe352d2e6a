/*
 * Builds a horizontal row whose content is supplied by the caller after create(). create()
 * configures a LinearListBuilder, passing the isCreateLine flag in before that builder's own
 * create(), then sets its root size and side padding. It keeps the built LinearLayout as root. The
 * add methods then hand caller views to that same builder for horizontal or vertical composition.
 * The root setters change the padding, background and id of the built layout.
 */
package track.com.ccpgccuifactory.builder;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseBuilder;

/* 左文字右多个view
  保修单位：| ****   某店铺
 */
public class LeftTextRightAnyViewBuilder extends BaseBuilder {
    public LeftTextRightAnyViewBuilder(Context context) {
        super(context);
    }

    /**
     * Read only inside create(), so setCreateLine has to be called before create() to have any
     * effect.
     */
    private boolean isCreateLine = false;

    /*
    是否创建底切线
     */
    public LeftTextRightAnyViewBuilder setCreateLine(boolean isCreateLine) {
        this.isCreateLine = isCreateLine;
        return this;
    }


    private LinearLayout root;

    private LinearListBuilder builder;

    @Override
    public LeftTextRightAnyViewBuilder create() {
        setRootView(root);


        //label 保修单位
        TextView label = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER), "保修单位", Gravity.NO_GRAVITY, 0xff666666);
        //右侧文字
        TextView labe2
                = ui.gTextView(mContext,
                ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1,
                        new Rect(
                                0,
                                0,
                                UIUtils.getWR(mContext, 0.037f),
                                0),
                        Gravity.CENTER),
                "保修结果",
                Gravity.RIGHT,
                0xff666666);

        ui.setTextSie(15, label, labe2);
        //合并
        builder = new LinearListBuilder(mContext).setCreateLine(isCreateLine).create().
                setRootLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        UIUtils.getWR(mContext, 0.1333f),
                        null,
                        0).setRootLayoutPadding(
                new Rect(UIUtils.getWR(mContext, 0.037f),
                        0,
                        UIUtils.getWR(mContext, 0.037f),
                        0));

        root = (LinearLayout) builder.build();

        this.setRootView(root);
        return this;
    }


    /**
     * Like the add methods below, this forwards to builder, which is null until create() has run.
     */
    public LeftTextRightAnyViewBuilder setRootLayoutParams(int width, int height, Rect margins, int gravity) {
        builder.setRootLayoutParams(width, height, margins, gravity);
        return this;
    }

    /**
     * Views are passed through in the given order with false as the first flag; the hasLine
     * variant below differs only by passing true.
     */
    public LeftTextRightAnyViewBuilder addHorizontalListItemView(View... views) {
        builder.compositeHorizontalList(false, null, views);
        return this;
    }

    public LeftTextRightAnyViewBuilder addHorizontalListItemViewhasLine(View... views) {
        builder.compositeHorizontalList(true, null, views);
        return this;
    }

    /**
     * These root setters work on the layout that create() built, so calling them earlier hits a
     * null root.
     */
    public LeftTextRightAnyViewBuilder setRootLayoutPadding(Rect rect) {
        throwException(root);
        ui.setPadding(root, rect);
        return this;
    }

    public LeftTextRightAnyViewBuilder setRootBackgroundColor(int color) {
        throwException(root);
        ui.setBackgroundColor(root, color);
        return this;
    }

    /**
     * Sets the id on the built root so the row can be looked up by id from an enclosing view.
     */
    public LeftTextRightAnyViewBuilder setRootID(int rootID) {
        throwException(root);
        root.setId(rootID);
        return this;
    }
    public LeftTextRightAnyViewBuilder addVerticalListItemView(View ...views) {
        builder.compositeVerticalList(false,views);
        return this;
    }
}
