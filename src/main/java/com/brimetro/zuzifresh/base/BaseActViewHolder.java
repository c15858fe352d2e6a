/*
 * Builds a title bar in code and gives full-screen holders a few calls to change it. The
 * superclass constructor runs first, then ToolbarHolder creates the bar's views, and attchToolBar
 * receives its root. setTitle, showRightTitle, getRightTitle and showLeftArrow all reach through
 * the single toolbarHolder. That field is null while super(...) runs, so any of them called from
 * code the superclass constructor runs would throw NullPointerException.
 */
package com.brimetro.zuzifresh.base;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;

import track.com.ccpgccuifactory.CommonUI;
import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * View holder of a whole screen: besides the content from initView it has a title bar (left arrow
 * that closes the activity, a centre area with the title, a right title that is hidden until
 * showRightTitle). The bar is built and attached after initView, so initToolBar of a subclass can
 * use the views initView made and only needs to call setTitle.
 */
public abstract class BaseActViewHolder extends BaseViewHolder {

    /**
     * Created once in the constructor and never replaced, so getToolbarHolder returns the same
     * views on every call.
     */
    private ToolbarHolder toolbarHolder;

    public BaseActViewHolder(@NonNull Context context, IBaseViewImpl iBaseView) {
        super(context, iBaseView);
        toolbarHolder = new ToolbarHolder();
        // The ToolbarHolder must exist before this call, because its rootView is what gets passed
        // on.
        attchToolBar(toolbarHolder.rootView);
    }

    public ToolbarHolder getToolbarHolder() {
        return toolbarHolder;
    }

    public void setTitle(String title) {
        // Sets the text only. The title is single-line with an end ellipsis and a maximum width,
        // so a long title is cut off rather than pushing into the arrow or the right title.
        toolbarHolder.tv_title.setText(title);
    }

    public void showRightTitle() {
        // Only makes the right title visible; its text stays "提交" unless the caller changes it. No
        // method here hides it again, so a caller that needs that sets the visibility itself.
        toolbarHolder.getTv_Rtitle().setVisibility(View.VISIBLE);
    }

    public View getRightTitle() {
        // Returned as a plain View, which is enough to attach a click listener. To change the
        // text, use getToolbarHolder().getTv_Rtitle(), which returns the TextView.
        return toolbarHolder.getTv_Rtitle();
    }

    public void showLeftArrow(boolean isShow) {
        // GONE takes the arrow out of layout. The title area is centred in the parent on its own,
        // so hiding the arrow does not move the title.
        toolbarHolder.leftArrow.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The views of the title bar.
     */
    public class ToolbarHolder {

        private RelativeLayout rootView;
        private ImageView leftArrow;
        private LinearLayout centerL;
        private TextView tv_title;
        private TextView tv_Rtitle;

        ToolbarHolder() {
            // A RelativeLayout lets the arrow, title, right text and bottom line be pinned to the
            // left, centre, right and bottom independently. The LinearLayout params set on it mean
            // the bar expects a LinearLayout parent.
            rootView = ui.gRelativeLayout(mContext, CommonUI.WHITE, 0);
            rootView.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , UIUtils.getWR(mContext, CommonUI.PX_132_RATE), null));

            // One padding value serves both sides of the arrow and of the right title, so both tap
            // areas reach the same distance in from the screen edges.
            int sidePadding = UIUtils.getWR(mContext, CommonUI.PX_40_RATE);

            leftArrow = ui.gImageView(mContext, new Rect(sidePadding, 0, sidePadding, 0)
                    , ui.gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, null
                            , ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL))
                    , R.mipmap.arrow_right_gray, ImageView.ScaleType.CENTER_INSIDE);
            // The fixed id R.id.arrow lets other code find the back arrow with findViewById.
            leftArrow.setId(R.id.arrow);
            // The grey right arrow turned round serves as the back arrow.
            leftArrow.setRotation(180);
            leftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    castAct(mContext).finish();
                }
            });
            rootView.addView(leftArrow);

            // The centre area is a horizontal LinearLayout, so views that getCenterL callers add
            // beside the title stay centred together with it.
            centerL = ui.gLinearLayout(mContext, CommonUI.HORIZONTAL, CommonUI.TRANSPARENT, Gravity.CENTER);
            centerL.setLayoutParams(ui.gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, null
                    , ui.getRelativeLayoutMap(RelativeLayout.CENTER_IN_PARENT)));
            rootView.addView(centerL);

            tv_title = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "", Gravity.CENTER, CommonUI.BLACK333);
            tv_title.setSingleLine(true);
            tv_title.setEllipsize(TextUtils.TruncateAt.END);
            tv_title.setMaxWidth(UIUtils.getWR(mContext, 0.6f));
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 52));
            centerL.addView(tv_title);

            // Screens that show the right title without a text of their own (the review screen) get "提交".
            tv_Rtitle = ui.gTextView(mContext, ui.gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, null
                            , ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL))
                    , "提交", Gravity.CENTER, CommonUI.BLACK333, new Rect(sidePadding, 0, sidePadding, 0));
            tv_Rtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            // The right title starts GONE, so it takes no room until showRightTitle is called.
            tv_Rtitle.setVisibility(View.GONE);
            rootView.addView(tv_Rtitle);

            // The bottom line is added last. RelativeLayout draws later children on top, so the
            // line lies over anything else touching the bottom edge.
            rootView.addView(ui.gLineView(mContext, ui.gRelativeLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , UIUtils.getWR(mContext, CommonUI.PX_1_RATE), null
                    , ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_BOTTOM)), CommonUI.LINE_COLOR));
        }

        public LinearLayout getCenterL() {
            return centerL;
        }

        public TextView getTv_Rtitle() {
            return tv_Rtitle;
        }
    }
}
