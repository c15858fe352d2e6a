/*
 * Builds the distribution-promotion screen as a stack of tappable rows, each opening a router path
 * through RouterConfig.goToPath. The poster row and its divider sit inside parnetLayout, which
 * starts GONE and is exposed through getParnetLayout. The article-list row and its divider are
 * added straight to the base layout, so they are always visible. gItemLayout builds every row with
 * the same icon, title and arrow layout.
 */
package com.brimetro.zuzifresh.navigation.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.config.RouterConfig;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class FXTGViewHolder extends BaseActViewHolder {
    /**
     * Holds the poster row and its divider, so both are hidden or shown together.
     */
    private LinearLayout parnetLayout;

    public FXTGViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        base.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addLineMatch(base);
        parnetLayout = ui.gLinearLayout(mContext, 0, 0, 0);
        parnetLayout.setVisibility(View.GONE);
        base.addView(parnetLayout);
        View hbView = gItemLayout(R.mipmap.ic_fxtg_hb, "分销海报");
        RouterConfig.goToPath(hbView, "/UserRouter/SHAREIMAGE");
        parnetLayout.addView(hbView);
        // This divider goes into parnetLayout rather than the base, so it disappears together with
        // the poster row.
        addLineMatch(parnetLayout);
        View wzView = gItemLayout(R.mipmap.ic_fxtg_wz, "文章列表");
        RouterConfig.goToPath(wzView, "/OfficialRouter/ARTICLELIST");
        base.addView(wzView);
        addLineMatch(base);
        return base;
    }

    public LinearLayout getParnetLayout() {
        return parnetLayout;
    }

    /**
     * Builds one row 236 high on the 1080p scale: an icon on the left, a title with weight 1.0
     * taking the remaining width, and a right arrow.
     */
    private View gItemLayout(int resId, String title) {
        LinearLayout base = ui.gLinearLayout(mContext, 1, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
        base.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR1080P(mContext, 236), null));
        ImageView iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR1080P(mContext, 30), 0, UIUtils.getWR1080P(mContext, 32), 0), Gravity.CENTER_VERTICAL), resId, null);
        base.addView(iv);
        TextView subTitle = ui.gTextView(mContext,
                ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f, new Rect(0, 0, 0, 0), Gravity.CENTER_VERTICAL),
                title, 16, 0xff333333);
        // Replaces the size 16 passed to gTextView with a pixel size that UIUtils derives from 44.
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        base.addView(subTitle);
        ImageView arrow = ui.gImageView(mContext, null, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, 0, UIUtils.getWR1080P(mContext, 30), 0), Gravity.CENTER_VERTICAL), R.mipmap.arrow_right_gray, null);
        // The arrow gets R.id.arrow, so it can be looked up by id inside the returned row.
        arrow.setId(R.id.arrow);
        base.addView(arrow);
        return base;
    }

    @Override
    protected void initToolBar(View toolbar) {
        // The toolbar's left arrow is hidden on this screen.
        showLeftArrow(false);
        setTitle("分销推广");
    }
}
