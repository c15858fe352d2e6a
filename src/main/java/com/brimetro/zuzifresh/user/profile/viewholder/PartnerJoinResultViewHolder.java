/*
 * Shows the outcome of a partner application, chosen by the integer extra apply_status. initView
 * first builds an image, a message and a hidden button in the waiting state, then a switch
 * overrides them: 1 keeps waiting, 2 shows success with a button to account info, and 3 shows
 * failure with a button that restarts the ID-card step. Any other value, including the default 0,
 * keeps the waiting image and text with no button.
 */
package com.brimetro.zuzifresh.user.profile.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.TypedValue;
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

public class PartnerJoinResultViewHolder extends BaseActViewHolder {

    public PartnerJoinResultViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }


    /**
     * Returns 0 when the extra is absent, and 0 falls through the switch in initView.
     */
    public int getApplyStatus() {
        return castAct(mContext).getIntent().getIntExtra("apply_status", 0);
    }

    @Override
    protected View initView() {

        // Read once and held final so the status-2 click listener can pass the same value on.
        final int status = getApplyStatus();

        //        1->表示审核中；2->审核通过；3->审核未通过
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        base.setLayoutParams(lp);

        final ImageView resultIv = ui.gImageView(mContext, null,
                ui.gLinearLayoutParams(-2, -2, new Rect(0, UIUtils.getWR1080P(mContext, 176), 0, 0), Gravity.CENTER_HORIZONTAL),
                0,
                null);
        // The waiting image and text are set before the switch, so statuses outside 1 to 3 still
        // show a complete waiting screen.
        resultIv.setImageResource(R.mipmap.ic_partner_waiting);

        base.addView(resultIv);

        final TextView warnText = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, -2,
                new Rect(UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.0462f))),
                "", Gravity.CENTER, 0xff9d9d9d);
        warnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        warnText.setText("你提交的申请正在审核中，请耐心等待。");
        base.addView(warnText);

        // 操作按钮
        final TextView commitOrder = ui.gTextView(mContext, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 384), UIUtils.getWR1080P(mContext, 115),
                new Rect(0, UIUtils.getWR(mContext, 0.0462f), 0, 0), Gravity.CENTER_HORIZONTAL), "", Gravity.CENTER, 0xffffffff);
        commitOrder.setTextSize(TypedValue.COMPLEX_UNIT_PX, (UIUtils.getTextSizePX(mContext, 48)));

        commitOrder.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary),
                0, 0, 10.0f));
        commitOrder.setText("完成");
        // Hidden by default. Only cases 2 and 3 make the button visible and give it a click
        // action.
        commitOrder.setVisibility(View.GONE);
        base.addView(commitOrder);

        switch (status) {
            case 1:
                resultIv.setImageResource(R.mipmap.ic_partner_waiting);
                warnText.setText("你提交的申请正在审核中，请耐心等待。");
                commitOrder.setVisibility(View.GONE);
                break;
            case 2:
                resultIv.setImageResource(R.mipmap.ic_partner_succ);
                warnText.setText("恭喜您已成为优鲜共享的官方合伙人！");
                commitOrder.setText("完成");
                commitOrder.setTextColor(0xffffffff);
                commitOrder.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary),
                        0, 0, 10.0f));
                commitOrder.setVisibility(View.VISIBLE);
                // Passes status (always 2 in this branch) to the account-info route. It then
                // finishes this screen so Back does not return to the result.
                commitOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 查看账户信息
                        ARouter.getInstance().build("/UserRouter/ACCOUNTINFO")
                                .withInt("status", status)
                                .navigation();
                        castAct(mContext).finish();
                    }
                });
                break;
            case 3:
                resultIv.setImageResource(R.mipmap.ic_partner_fail);
                warnText.setText("认证不通过，您提交的认证信息不符合规格！");
                commitOrder.setText("再试一次");
                // Failure swaps the colours: primary-coloured text on a white drawable built with
                // extra border arguments, unlike the filled primary button of the success case.
                commitOrder.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                commitOrder.setBackgroundDrawable(ui.gGradientDrawable(0, 0xffffffff, 1, getContext().getResources().getColor(R.color.colorPrimary),
                        10.0f));
                commitOrder.setVisibility(View.VISIBLE);
                // Reopens the ID-card step, the same route the join screen links to, and closes
                // this result screen.
                commitOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 重试一次
                        ARouter.getInstance().build("/UserRouter/PARTNETINFOIDCARD")
                                .navigation();
                        castAct(mContext).finish();
                    }
                });

                break;
        }


        return base;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("官方合伙人加盟");
    }
}
