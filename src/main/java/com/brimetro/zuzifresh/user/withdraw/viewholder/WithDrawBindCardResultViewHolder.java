/*
 * Shows the outcome of a card-binding attempt, read from the launching intent's "type" extra. The
 * value 1 selects the success image and a "完   成" button; any other value, including a missing
 * extra (read as 0), selects the failure image and a "重新添加" button. The button carries the result
 * as its tag, and its click handler goes to the bank list on success or to the /UserRouter/BIND1
 * route otherwise, then closes this activity.
 */
package com.brimetro.zuzifresh.user.withdraw.viewholder;

import android.content.Context;
import android.graphics.Color;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * 绑定银行卡:结果
 */

public class WithDrawBindCardResultViewHolder extends BaseActViewHolder {

    //绑定结果
    private int addBankResult = 0;

    /**
     * Returns 0 before initView runs, since the intent is only read there.
     */
    public int getAddBankResult() {
        return addBankResult;
    }

    public WithDrawBindCardResultViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        // A missing extra yields 0, which is handled the same as any failure value.
        addBankResult = castAct(mContext).getIntent().getIntExtra("type", 0);

        LinearLayout base = ui.gLinearLayout(mContext, 0, -789517, 0);
        base.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        ImageView resultIv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR1080P(mContext, 200), 0, UIUtils.getWR1080P(mContext, 104)), Gravity.CENTER_HORIZONTAL), 0, null);
        // Only exactly 1 counts as success; every other value shows the failure image.
        resultIv.setBackgroundResource(addBankResult == 1 ? R.mipmap.ic_bind_succ : R.mipmap.ic_bind_fail);
        base.addView(resultIv);


        TextView commitOrder = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1074f),
                new Rect(UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0888f), UIUtils.getWR(mContext, 0.0277f),
                        0)), addBankResult == 1 ? "完   成" : "重新添加", Gravity.CENTER, Color.WHITE);
        commitOrder.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        // The result is stored as a string, so the click handler compares it with "1" instead of
        // reading the field.
        commitOrder.setTag(addBankResult + "");
        commitOrder.setBackgroundDrawable(ui.gGradientDrawable(Color.TRANSPARENT, getContext().getResources().getColor(R.color.colorPrimary),
                Color.TRANSPARENT, Color.TRANSPARENT, 10f));
        base.addView(commitOrder);
        commitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String)v.getTag();
                // "1" is the success case; any other tag goes back to the binding route to try
                // again.
                if ("1".equals(tag)) {
                    ARouter.getInstance().build("/UserRouter/BANKLIST").navigation();
                } else {
                    ARouter.getInstance().build("/UserRouter/BIND1").navigation();
                }
                // Finishing after navigating keeps this result screen off the back stack in both
                // branches.
                castAct(mContext).finish();
            }
        });
        return base;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("绑定银行卡");
    }
}
