package com.brimetro.zuzifresh.webView.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;

import track.com.ccpgccuifactory.CommonUI;
import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Body of the purchase notice dialog that ConfirmOrderPresenter shows when the order holds partner
 * goods: a title, the notice in a WebView and a confirm button that the presenter wires to submit
 * the order. The notice page of the service is not known here, so the WebView shows a short notice
 * of its own.
 */
public class WebViewDialogHolder extends BaseViewHolder {

    private static final String NOTICE_HTML = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/></head>"
            + "<body style=\"color:#333333;font-size:15px;line-height:1.6;\">"
            + "<p>您的订单中包含合伙人商品。</p>"
            + "<p>合伙人商品由社区合伙人发货并提供售后服务，请在提交订单前确认商品规格、数量和收货地址。</p>"
            + "<p>点击下方“确认提交”即表示您已阅读并同意以上购买须知。</p>"
            + "</body></html>";

    private TextView commitOrder;

    public WebViewDialogHolder(@NonNull Context context, IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, CommonUI.VERTICAL, Color.WHITE, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null));

        TextView title = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1185F), null)
                , "购买须知", Gravity.CENTER, CommonUI.BLACK333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        base.addView(title);
        addLineMatch(base);

        // A fixed height: the presenter sizes the dialog to 1280 on the 1080 grid, and this leaves
        // room for the title and the button (an AlertDialog does not hand weights a set height).
        WebView webView = new WebView(mContext);
        webView.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR1080P(mContext, 900)
                , new Rect(UIUtils.getWR(mContext, 0.0185F), 0, UIUtils.getWR(mContext, 0.0185F), 0)));
        webView.setHorizontalScrollBarEnabled(false);
        webView.loadDataWithBaseURL(null, NOTICE_HTML, "text/html", "utf-8", null);
        base.addView(webView);

        commitOrder = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1185F),
                new Rect(UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.0185F), UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.037F))),
                "确认提交", Gravity.CENTER, -1);
        commitOrder.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 52));
        commitOrder.setBackgroundDrawable(ui.gGradientDrawable(0, mContext.getResources().getColor(R.color.colorPrimary), 0, 0, UIUtils.getWR(mContext, 0.0185F)));
        base.addView(commitOrder);
        return base;
    }

    @Override
    protected void initToolBar(View toolbar) {
    }

    public View getCommitOrder() {
        return commitOrder;
    }
}
