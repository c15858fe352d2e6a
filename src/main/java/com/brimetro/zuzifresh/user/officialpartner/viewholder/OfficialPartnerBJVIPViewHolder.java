/*
 * Builds a screen where the user types an ID and taps a button to claim it. A full-screen
 * background image holds a rounded white input bar near the bottom, which contains an EditText and
 * a button. initView assembles the layout and then creates OfficialPartnerBJVIPPresenter with this
 * holder. The button's click handler trims the input and either shows a toast when it is empty or
 * passes it to the presenter's didGetVIP. The getters expose the field and the button, and finish
 * closes the hosting activity.
 */
package com.brimetro.zuzifresh.user.officialpartner.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.user.officialpartner.presenter.OfficialPartnerBJVIPPresenter;
import com.brimetro.zuzifresh.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class OfficialPartnerBJVIPViewHolder extends BaseActViewHolder {

    private OfficialPartnerBJVIPPresenter presenter;
    private TextView btn;
    private EditText editText;

    public OfficialPartnerBJVIPViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getBtn() {
        return btn;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();

    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        // -1 is LayoutParams.MATCH_PARENT, so the root fills its parent in both directions.
        base.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        addPadding28(base);

        RelativeLayout rl = ui.gRelativeLayout(mContext, 0, 0);
        rl.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));
        gContentLayout(rl);

        base.addView(rl);

        // The presenter is created only after gContentLayout has assigned editText and btn, so
        // both fields are set when it receives this holder. The click listener reads the presenter
        // field at tap time, so it only needs the presenter to exist before the first tap.
        presenter = new OfficialPartnerBJVIPPresenter(this);
        return base;
    }

    private void gContentLayout(RelativeLayout rl) {
        ImageView bg = ui.gImageView(mContext, null, ui.gRelativeLayoutParams(-1, -1, null, null), R.mipmap.bg_bjvip, ImageView.ScaleType.CENTER);
        rl.addView(bg);

        LinearLayout ll = ui.gLinearLayout(mContext, 1, 0, 0);
        ui.setPadding(ll, new Rect(UIUtils.getWR1080P(mContext, 20), 0, UIUtils.getWR1080P(mContext, 20), 0));
        // key: anchor/subject, value: layout rule
        Map<Integer, Integer> map = new HashMap<>();
        // The two rules sit under different keys (0 and RelativeLayout.TRUE) because a second put
        // with an existing key would replace the earlier rule in the HashMap.
        map.put(0, RelativeLayout.ALIGN_PARENT_BOTTOM);
        map.put(RelativeLayout.TRUE, RelativeLayout.CENTER_HORIZONTAL);
        ll.setLayoutParams(ui.gRelativeLayoutParams(-2, -2, new Rect(0, 0, 0, UIUtils.getWR1080P(mContext, 330)), map));
        ll.setBackgroundDrawable(ui.gGradientDrawable(0, Color.WHITE, 1, mContext.getResources().getColor(R.color.colorPrimary), 10.0F));
        rl.addView(ll);

        editText = new EditText(mContext);
        // A transparent background removes the EditText's default underline, so only the bar's
        // rounded outline frames the input.
        editText.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        editText.setHint("请输入编界的ID");
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        ll.addView(editText);

        btn = ui.gTextView(mContext, "立即领取", 0, Color.WHITE);
        ui.setPadding(btn, new Rect(10, 5, 10, 5));
        btn.setLayoutParams(ui.gLinearLayoutParams(-2, -2, new Rect(UIUtils.getWR1080P(mContext, 20), 0, 0, 0), Gravity.CENTER));
        btn.setBackgroundDrawable(ui.gGradientDrawableRectangle(mContext.getResources().getColor(R.color.colorPrimary), 10));
        ll.addView(btn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, which shows the toast
                // instead of calling the presenter. Input such as "  123 " reaches didGetVIP as
                // "123".
                String bjID = editText.getText().toString().trim();
                if (TextUtils.isEmpty(bjID)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入编界ID!");
                }else{
                    presenter.didGetVIP(bjID);
                }
            }
        });
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("领取编界");
    }

    /**
     * This relies on mContext being the hosting activity, because castAct(mContext) is how the
     * activity is reached.
     */
    public void finish() {
        castAct(mContext).finish();
    }
}
