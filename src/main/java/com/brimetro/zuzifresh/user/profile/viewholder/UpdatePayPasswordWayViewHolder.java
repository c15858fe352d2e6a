/*
 * Builds the screen that offers two ways to change the payment password: by a phone verification
 * code, or by the old payment password. initView stacks two rows made by gItem on a grey vertical
 * layout, and RouterConfig.goToPath wires each row to its own route. The first row's left label is
 * kept in mobileTV. initData then reads the first UserInfoPojo from the default Realm and fills
 * that label with a masked phone number, so it must run after mobileTV is assigned.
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

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.config.RouterConfig;

import io.realm.Realm;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

public class UpdatePayPasswordWayViewHolder extends BaseActViewHolder {

    /**
     * Left label of the phone-code row; it is null until initView looks it up, and initData writes
     * into it.
     */
    private TextView mobileTV;

    public UpdatePayPasswordWayViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));

        View mobile = gItem("通过手机验证码进行验证",
                "");
        RouterConfig.goToPath(mobile, "/UserRouter/UPDATEPAYPWD");
        // Only the phone row's own subtree is searched, so the old-password row carrying the same
        // R.id.label1 cannot be matched here.
        mobileTV = mobile.findViewById(R.id.label1);
        base.addView(mobile);

        View oldPwd = gItem("通过原支付密码进行验证",
                "验证原支付密码");
        RouterConfig.goToPath(oldPwd, "/UserRouter/UPRESETPAYPWD");
        base.addView(oldPwd);

        // Has to come after mobileTV is set, or initData would dereference null.
        initData();
        return base;
    }

    /**
     * Keeps characters 0–2 and everything from index 7 on, e.g. "13812345678" becomes
     * "138****5678"; input must be non-null and at least 7 characters long.
     */
    private String encodePhone(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * If there is no stored user or it has no data, the method returns and the label keeps its
     * empty text; the finally block closes the Realm on both paths.
     */
    private void initData() {
        Realm realm = Realm.getDefaultInstance();
        try {
            UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
            if (uio == null || uio.getData() == null) {
                return;
            }
            mobileTV.setText(encodePhone(uio.getData().getPhone()));
        } finally {
            realm.close();
        }
    }

    /**
     * Returns a column holding a grey heading label over a row with left text and an arrow; the
     * row's label gets R.id.label1 so callers can find it with findViewById.
     */
    private View gItem(String labelText, String text) {
        LinearLayout ll = ui.gLinearLayout(mContext, 0, -1, 0);

        TextView label = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.1037f), 0f, new Rect(0, 0, 0, 0), Gravity.CENTER_VERTICAL), "", 16, 0xff666666);
        label.setText(labelText);
        label.setPadding(UIUtils.getWR(mContext, 0.0407f), 0, 0, 0);
        label.setBackgroundColor(0xfff3f3f3);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        ll.addView(label);

        LeftTextRightTextBuilder mobileBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor(text, 0xff282828)
                .setLabel2TextAndColor("", 0xff8fc31f)
                .setLabel2MarginLeftRight(0f, 0f)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0407f), 0, UIUtils.getWR(mContext, 0.0407f), 0))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setRootLayoutParams(-1, UIUtils.getWR(mContext, 0.1296f));
        mobileBuilder.getLabel().setId(R.id.label1);
        ll.addView(mobileBuilder.build());

        return ll;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("修改支付密码");
    }
}
