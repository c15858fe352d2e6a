/*
 * Builds a one-row bar holding a label, a middle container that wraps a button-like view, and a
 * second button, in that order, and exposes all four views through getters. create() makes the
 * three pieces and finds the inner TextView of the middle view by R.id.btn. It then hands them to
 * a LinearListBuilder for horizontal composition and keeps the built LinearLayout as the root. The
 * getters return null until create() has run, since every field is assigned only there.
 */
package track.com.ccpgccuifactory.builder;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import track.com.ccpgccuifactory.R;
import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseBuilder;

/*
 * "验收结果"【满意】 (创建派工单)
 */
public class BottomOpearLayoutBuilder extends BaseBuilder {
    private TextView label;
    /**
     * Container wrapping the middle view; getBtnMid returns it so callers get the whole middle
     * slot rather than only its text.
     */
    private LinearLayout btn_lieanr;
    private Button btn_2;
    private TextView midtv;

    public BottomOpearLayoutBuilder(Context context) {
        super(context);
    }

    public TextView getLabel() {
        return label;
    }

    public Button getButton() {
        return btn_2;
    }

    public TextView getTvMid() {
        return midtv;
    }

    public LinearLayout getBtnMid() {
        return btn_lieanr;
    }

    private LinearLayout root;

    private LinearListBuilder builder;

    @Override
    public BottomOpearLayoutBuilder create() {
        setRootView(root);
        label = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER), "验收结果", Gravity.NO_GRAVITY, 0xff666666);
        btn_lieanr = ui.gLinearLayout(mContext, 0, 0, Gravity.CENTER);
        ui.setParams(btn_lieanr, ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1, null, Gravity.CENTER));
        View btn = ui.gButtonHasRightDrawCustom(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER), 0xff999999, null, "满意", true, false);
        // midtv is the view with id R.id.btn inside the middle view; the cast requires that view
        // to be a TextView, and getTvMid hands it out.
        midtv = (TextView) btn.findViewById(R.id.btn);
        btn_lieanr.addView(btn);
        btn_2 = ui
                .gButton(mContext, new Rect(UIUtils.getWR(mContext, 0.0185f), UIUtils.getWR(mContext, 0.0185f), UIUtils.getWR(mContext, 0.0185f), UIUtils.getWR(mContext, 0.0185f)),
                        ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER), "创建派工单", 0xff666666,
                        ui.gGradientDrawable(0x00, 0xFFFFFFFF, 1, 0xFFCCCCCC, 5));
        //合并
        builder = new LinearListBuilder(mContext)
                .create()
                .setRootLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1333f), null, 0)
                .setRootLayoutPadding(
                        new Rect(UIUtils.getWR(mContext, 0.037f),
                                0,
                                UIUtils.getWR(mContext, 0.037f),
                                0));

        // Sizes and colors are applied only after all three views exist; btn_2 was created with
        // 0xff666666 text and is given 0xff999999 here, the same as midtv.
        ui.setTextSie(15, label, midtv, btn_2);
        ui.setTextColor(0xff999999, midtv, btn_2);
        builder.compositeHorizontalList(false, null, label, btn_lieanr, btn_2);

        // build() must return a LinearLayout, or this cast throws ClassCastException and no root
        // is set.
        root = (LinearLayout) builder.build();

        this.setRootView(root);
        return this;
    }
}
