/*
 * Builds the result screen shown after a commercial-display join application. It reads an integer
 * status from the launching intent once, then builds an image, a message and a hidden button with
 * pending-state defaults. A switch then restyles these views per status. Status 1 shows success
 * with a button that closes the activity. Status 2 keeps the pending look with no button. Status 3
 * shows failure with a button that opens the "/UserRouter/CPROFILEINPUT" route and closes this
 * screen. Any other value, including 0, keeps the defaults.
 */
package com.brimetro.zuzifresh.user.commercialdisplay.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class CommercialJoinResultViewHolder extends BaseActViewHolder {

    public CommercialJoinResultViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    /**
     * Reads "apply_status" from the hosting activity's intent on every call; a missing extra
     * yields 0, which matches no case in initView, so the pending layout is shown.
     */
    public int getApplyStatus() {
        return castAct(mContext).getIntent().getIntExtra("apply_status", 0);
    }

    @Override
    protected View initView() {
        // Status is read once here, so the layout reflects the intent as it was when the view was
        // built.
        int status=getApplyStatus();
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
        base.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ImageView resultIv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR1080P(mContext, 176), 0, 0), 1), 0, null);
        // Waiting image is the default; cases 1 and 3 replace it before the view is returned.
        resultIv.setImageResource(R.mipmap.ic_partner_waiting);
        base.addView(resultIv);
        TextView warnText = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                        , new Rect(UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.0462F)))
                , "", Gravity.CENTER, 0xff9d9d9d);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the value from getTextSizePX is applied as raw
        // pixels rather than scaled sp.
        warnText.setTextSize(0, UIUtils.getTextSizePX(mContext, 38));
        warnText.setText("你提交的申请正在审核中，请耐心等待。\r\n如有疑问，可联系400-000-0000");
        base.addView(warnText);
        TextView commitOrder = ui.gTextView(mContext,
                ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 384), UIUtils.getWR1080P(mContext, 115)
                        , new Rect(0, UIUtils.getWR(mContext, 0.0462F), 0, 0), 1)
                , "", Gravity.CENTER, 0xffffffff);
        commitOrder.setTextSize(0, UIUtils.getTextSizePX(mContext, 48));
        // The button is fully styled but hidden by default, so any status other than 1 or 3 shows
        // only the image and message; those two cases restyle it and set it VISIBLE.
        commitOrder.setBackgroundDrawable(ui.gGradientDrawable(GradientDrawable.RECTANGLE, getContext().getResources().getColor(R.color.colorPrimary), 0, 0, 10f));        commitOrder.setText("完成");
        commitOrder.setVisibility(View.GONE);
        base.addView(commitOrder);
        // Each case overwrites image, text and button together, so the three views always match
        // one status.
        switch (status){
            case 1:
                resultIv.setImageResource(R.mipmap.ic_partner_succ);
                warnText.setText("恭喜您已成为示例商城的商业代言人！");
                commitOrder.setText("完成");
                commitOrder.setTextColor(Color.WHITE);
                commitOrder.setBackgroundDrawable(ui.gGradientDrawable(GradientDrawable.RECTANGLE, getContext().getResources().getColor(R.color.colorPrimary), 0, 0, 10f));
                commitOrder.setVisibility(View.VISIBLE);
                commitOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishing the activity is the only action on success; nothing is sent
                        // back to the caller.
                        castAct(mContext).finish();
                    }
                });
                break;
            case 2:
                resultIv.setImageResource(R.mipmap.ic_partner_waiting);
                warnText.setText("你提交的申请正在审核中，请耐心等待。\r\n如有疑问，可联系400-000-0000");
                commitOrder.setVisibility(View.GONE);
                break;

            case 3:
                resultIv.setImageResource(R.mipmap.ic_partner_fail);
                warnText.setText("认证不通过，您提交的认证信息不符合规格！");
                commitOrder.setText("再试一次");
                // Failure uses the inverse colours of case 1: primary-coloured text on a white
                // drawable that also gets a 1 and the primary colour where case 1 passes zeros.
                commitOrder.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                commitOrder.setBackgroundDrawable(ui.gGradientDrawable(GradientDrawable.RECTANGLE, Color.WHITE, 1, getContext().getResources().getColor(R.color.colorPrimary), 10f));
                commitOrder.setVisibility(View.VISIBLE);
                commitOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Navigation starts before finish() so the profile input screen opens and
                        // this result screen is removed from the back stack.
                        ARouter.getInstance().build("/UserRouter/CPROFILEINPUT").navigation();
                        castAct(mContext).finish();
                    }
                });
                break;
        }
        return base;
    }

    @Override
    protected void initToolBar(View v) {
        setTitle("商业展示加盟");
    }
}
