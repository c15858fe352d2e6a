/*
 * Builds the static partner-join intro screen: a white description block, a section header and one
 * arrow row. The row is handed to RouterConfig.goToPath with the ID-card route, which starts the
 * partner application. The result screen's retry button opens that same route. The layout does not
 * read the intent and does not hold presenter state.
 */
package com.brimetro.zuzifresh.user.profile.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.config.RouterConfig;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

public class PartnerJoinViewHolder extends BaseActViewHolder {
    public PartnerJoinViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    private TextView mobileTV;

    @Override
    protected View initView() {

        LinearLayout base = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));

        // The description is a TextView padded 42 units on the sides, 58 on top and 42 at the
        // bottom, in a 1080-based scale, and given a white background to set it apart from the
        // grey page.
        final TextView label = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, -2, 0.0f, null, Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, 0xff666666);
        label.setText("让每个社区合伙人在当地以“最低的成本，最先进的技术，最好的模式和最快的速度”建设运作经营植物工厂。");
        ui.setPadding(label, new Rect(UIUtils.getWR1080P(mContext, 42), UIUtils.getWR1080P(mContext, 58), UIUtils.getWR1080P(mContext, 42), UIUtils.getWR1080P(mContext, 42)));
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        label.setBackgroundColor(0xffffffff);
        base.addView(label);
        TextView warn = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, -2, 0.0f, null, Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, 0xff333333);
        warn.setText("加盟信息填写");
        ui.setPadding(warn, new Rect(UIUtils.getWR1080P(mContext, 42), UIUtils.getWR1080P(mContext, 30), UIUtils.getWR1080P(mContext, 42), UIUtils.getWR1080P(mContext, 30)));
        warn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        base.addView(warn);


        /** 合伙人信息认证入口 */
        LeftTextRightTextBuilder mobileBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("合伙人信息认证", 0xff333333)
                .setLabel2TextAndColor("", 0xff8fc31f).setLabel2MarginLeftRight(0, 0)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0407f), 0, UIUtils.getWR(mContext, 0.0407f), 0))
                .isShowArrow(true).setLabelTextSize(44).setRootLayoutParams(-1, UIUtils.getWR(mContext, 0.1296f));
        // The builder produces the clickable row view. It is kept in temp so the same instance can
        // be added to the layout and wired for navigation.
        View temp = mobileBuilder.build();


        base.addView(temp);

        // Links the built row to the ID-card verification route, which is the entry to the
        // application flow.
        RouterConfig.goToPath(temp, "/UserRouter/PARTNETINFOIDCARD");
        return base;
    }


    @Override
    protected void initToolBar(View toolbar) {
        setTitle("社区合伙人加盟");
    }
}
