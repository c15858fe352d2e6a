/*
 * Builds the contract-signing screen: beforeInitView reads the object passed under the intent
 * extra "obj", and initView stacks a WebView showing the bundled HTML asset, an agreement row and
 * a next-step button. The WebView takes the space left over, so the row and the button stay at the
 * bottom. Tapping the check image or its label flips the check image's selected state, and that
 * state is the only agreement flag. The button refuses to continue while the image is unselected;
 * otherwise it routes to "/UserRouter/CPCARDVETIRY" and passes the object on unchanged under
 * "obj".
 */
package com.brimetro.zuzifresh.user.commercialdisplay.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.user.commercialdisplay.model.CommercialDisplayObject;
import com.brimetro.zuzifresh.utils.ToastUtils;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class CommercialProtocolViewHolder extends BaseActViewHolder {
    /**
     * Passed through to the next route as it was read; getSerializableExtra yields null when the
     * launching intent has no "obj" extra.
     */
    private CommercialDisplayObject object;
    /**
     * Kept as a field so the label's listener and the button's listener can read and flip the same
     * selected state.
     */
    private ImageView checkBox;

    public CommercialProtocolViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // The cast throws ClassCastException if "obj" holds a Serializable of another type.
        object = (CommercialDisplayObject) castAct(mContext).getIntent().getSerializableExtra("obj");
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext , 0 , 0 , 0);
        base.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT
        ));
        addPadding28(base);

        WebView mWebView = new WebView(mContext);
        mWebView.setPadding(UIUtils.getWR1080P(mContext , 116) ,
                0 ,
                UIUtils.getWR1080P(mContext , 90),
                0);
        // A height of 0 with weight 1.0 makes the WebView fill whatever height the agreement row
        // and the button leave.
        mWebView.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,
                0 ,
                1.0f ,
                null ,
                0));
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.requestFocus();
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // JavaScript, DOM storage, database and app cache are switched on so the local page's
        // scripts and storage can run inside this view.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Android 5.0 及以上允许混合内容
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        base.addView(mWebView);
        mWebView.loadUrl("file:///android_asset/hetong.html");

        LinearLayout protocalL = ui.gLinearLayout(mContext , 1 , 0 , 1);
        base.addView(protocalL);
        protocalL.setLayoutParams(
                ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,
                        ViewGroup.LayoutParams.WRAP_CONTENT ,
                        new Rect(0 , UIUtils.getWR(mContext , 0.037f) , 0 ,0))
        );
        //勾选框
        checkBox = new ImageView(mContext);
        // A square 24 units on each side, centred in the agreement row.
        checkBox.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext , 24),
                UIUtils.getWR1080P(mContext , 24) ,
                new Rect(0 , 0 , 0 , 0) , Gravity.CENTER));
        //绘制CheckBox
        checkBox.setBackgroundDrawable(ui.getStateListDrawable(
                new int[]{(-android.R.attr.state_selected)},
                new int[]{(android.R.attr.state_selected)},
                getContext().getResources().getDrawable(R.mipmap.ic_cpprotocol_normal),
                getContext().getResources().getDrawable(R.mipmap.ic_cpprotocol_selected)));
        protocalL.addView(checkBox);
        // Starts unselected, so the state list shows the normal icon. Selecting the view swaps in
        // the selected icon with no extra code.
        checkBox.setSelected(false);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click flips the view's own selected flag; the drawable follows through the
                // state list.
                v.setSelected(!v.isSelected());
            }
        });
        TextView label2 = ui.gTextView(mContext , " 同意 《示例公司产品商业展示合同》" , 0, 0xFF333333);
        label2.setTextSize(TypedValue.COMPLEX_UNIT_PX , UIUtils.getTextSizePX(mContext , 25));
        label2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label flips the same check image, so agreeing works from either the
                // icon or the text.
                checkBox.setSelected(!checkBox.isSelected());
            }
        });
        protocalL.addView(label2);
        final TextView nextStepButton = ui.gTextView(mContext, ui.gLinearLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT ,
                UIUtils.getWR(mContext , 0.1185f) ,
                new Rect(
                        UIUtils.getWR1080P(mContext , 28) ,
                        UIUtils.getWR1080P(mContext , 40) ,
                        UIUtils.getWR1080P(mContext , 28) ,
                        UIUtils.getWR1080P(mContext , 28))
        ) , "下 一 步" , Gravity.CENTER ,
                0xFFFFFFFF);
        nextStepButton.setTextSize(TypedValue.COMPLEX_UNIT_PX ,
                UIUtils.getTextSizePX(mContext , 52));
        nextStepButton.setBackgroundDrawable(ui.gGradientDrawable(
                0 , getContext().getResources().getColor(R.color.colorPrimary) , 0 , 0 , 10.0f
        ));
        base.addView(nextStepButton);
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unselected check image means the user has not agreed. A short toast is shown
                // and navigation is skipped.
                if (!checkBox.isSelected()) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请先阅读并同意协议");
                    return;
                }
                // Navigation carries the same object read in beforeInitView, so the next screen
                // receives what this one was given.
                ARouter.getInstance().build("/UserRouter/CPCARDVETIRY")
                        .withSerializable("obj", object).navigation();
            }
        });
        return base;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("签订合同");
    }
}
