/*
 * Shows the partner agreement page in a WebView, with a tappable checkbox and label beneath it and
 * a next-step button below them. beforeInitView reads the agreement data from the serializable
 * "obj" extra. The button hands that data to OfficialPartnerCommitPresenter only while the
 * checkbox is selected; otherwise it shows a toast. The checkbox view's selected flag is the only
 * record of agreement, and both the icon and the label flip it.
 */
package com.brimetro.zuzifresh.user.officialpartner.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.net.api.user.OfficialPartnerInfomationPojo;
import com.brimetro.zuzifresh.user.officialpartner.presenter.OfficialPartnerCommitPresenter;
import com.brimetro.zuzifresh.utils.ToastUtils;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class OfficialPartnerProtocolViewHolder extends BaseActViewHolder {

    /**
     * Created in initView with this holder as its argument. The button listener is attached later
     * in the same method, so the presenter always exists by the time a click can reach it.
     */
    private OfficialPartnerCommitPresenter presenter;

    /**
     * Data from the "obj" extra, passed as-is to the presenter; null if the extra was never set.
     */
    private OfficialPartnerInfomationPojo object;

    /**
     * Kept as a field so that the label's listener and the next-step button can read and toggle
     * the same selected flag.
     */
    private ImageView checkBox;

    public OfficialPartnerProtocolViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();

        // The cast throws ClassCastException if "obj" holds a Serializable of another type.
        object = (OfficialPartnerInfomationPojo) castAct(mContext).getIntent().getSerializableExtra("obj");
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("官方合伙人合作协议");
    }

    @Override
    protected View initView() {
        presenter = new OfficialPartnerCommitPresenter(this);

        LinearLayout base = ui.gLinearLayout(mContext, LinearLayout.HORIZONTAL, Color.TRANSPARENT, 0);
        base.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        addPadding28(base);

        WebView mWebView = new WebView(mContext);
        mWebView.setPadding(UIUtils.getWR1080P(mContext, 116), 0, UIUtils.getWR1080P(mContext, 90), 0);
        mWebView.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F, null, 0));

        mWebView.setVerticalScrollBarEnabled(false);//不显示垂直滚动条
        mWebView.setHorizontalScrollBarEnabled(false);//不显示水平滚动条
        mWebView.requestFocus();// 触摸焦点起作用 
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Caching is turned off with app cache disabled and LOAD_NO_CACHE, so each visit fetches
        // the page from the network again. JavaScript, database and DOM storage are enabled.
        WebSettings s = mWebView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setSupportZoom(false);
        s.setBuiltInZoomControls(true);
        s.setUseWideViewPort(true);
        s.setLoadsImagesAutomatically(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setPluginState(WebSettings.PluginState.ON);
        s.setBlockNetworkImage(false);
        s.setLoadWithOverviewMode(true);
        s.setAppCacheEnabled(false);// 关闭应用缓存
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setDatabaseEnabled(true);
        s.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        base.addView(mWebView);

        // Loading starts right after the WebView joins the root layout; the agreement controls
        // below do not depend on the page finishing.
        mWebView.loadUrl("https://app.vendor.example/partner_agreement.html");

        LinearLayout protocalL = ui.gLinearLayout(mContext, LinearLayout.VERTICAL, Color.TRANSPARENT, Gravity.CENTER_HORIZONTAL);
        base.addView(protocalL);
        protocalL.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                new Rect(0, UIUtils.getWR(mContext, 0.037f), 0, 0)));

        checkBox = new ImageView(mContext);
        checkBox.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 24),
                UIUtils.getWR1080P(mContext, 24),
                new Rect(0, 0, 0, 0),
                Gravity.CENTER));

        // The state arrays pair the negated state_selected with the normal icon and state_selected
        // with the selected icon, so the picture follows the view's selected flag.
        checkBox.setBackgroundDrawable(ui.getStateListDrawable(
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected},
                getContext().getResources().getDrawable(R.mipmap.ic_cpprotocol_normal),
                getContext().getResources().getDrawable(R.mipmap.ic_cpprotocol_selected)
        ));
        protocalL.addView(checkBox);
        // Starts unselected, so the user must tap the icon or the label before the next step is
        // accepted.
        checkBox.setSelected(false);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the same flag that the label toggles and that the next-step button checks.
                v.setSelected(!v.isSelected());
            }
        });

        TextView label2 = ui.gTextView(mContext,
                " 阅读并同意《示例企业官方合伙人合作协议》"
                , 0, Color.parseColor("#333333"));
        label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 25));
        label2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the agreement text toggles checkBox exactly as tapping the icon does,
                // making the whole line act as one control.
                checkBox.setSelected(!checkBox.isSelected());
            }
        });
        protocalL.addView(label2);

        TextView nextStepButton = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1185F),
                        new Rect(UIUtils.getWR1080P(mContext, 28),
                                UIUtils.getWR1080P(mContext, 40),
                                UIUtils.getWR1080P(mContext, 28),
                                UIUtils.getWR1080P(mContext, 28))
                ),
                "下 一 步", Gravity.CENTER, Color.WHITE);
        nextStepButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 52));
        nextStepButton.setBackgroundDrawable(
                ui.gGradientDrawable(Color.TRANSPARENT,
                        getContext().getResources().getColor(R.color.colorPrimary), 0,
                        0, 10.0F));

        base.addView(nextStepButton);

        nextStepButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads agreement only from checkBox's selected state at the moment of the click.
                if (!checkBox.isSelected()) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请先阅读并同意协议");
                } else {
                    // Hands the agreement data from the intent, unchanged and possibly null, to
                    // the presenter's didBankCardFirst.
                    presenter.didBankCardFirst(object);
                }
            }
        });

        return base;
    }
}
