/*
 * Builds the content view and toolbar for a web page screen and adds a share flow on top of it.
 * The WebView keeps http(s) navigation in place, hands other schemes to outside apps, and copies
 * each finished page's title into the toolbar. The toolbar's share button gets its share data in
 * one of two ways: it fetches it from the server using an "id" extra, or it assembles it from the
 * "sicon", "scontent", "stitle" and "url" extras. Either way it then opens a bottom popup of share
 * targets. A completed share reaches onResult, which reports it to the server, and both server
 * calls need a stored user record read from Realm.
 */
package com.brimetro.zuzifresh.webView.viewholder;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evlato.realmpojo.UserInfoPojo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.goods.InitAndGoodsApi;
import com.brimetro.zuzifresh.net.pojo.user.UserSharePojo;
import com.brimetro.zuzifresh.utils.ToastUtils;
import com.brimetro.zuzifresh.utils.UserUtils;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class WebViewHolder extends BaseActViewHolder implements UMShareListener {
    /**
     * Created in initView and null until then, so getWebView callers depend on the view having
     * been built.
     */
    private WebView mWebView;

    public WebView getWebView() {
        return mWebView;
    }

    public WebViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, Color.TRANSPARENT, Gravity.CENTER_VERTICAL);
        addLineMatch(base);

        mWebView = new WebView(mContext);
        mWebView.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null));

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.requestFocus();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // A wide viewport combined with overview mode lets the page's viewport meta tag size the
        // layout, and the page is zoomed out to fit the content width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Turning the app cache off and using LOAD_NO_CACHE makes each load fetch from the network
        // instead of a local copy.
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode exists only from API 21; ALWAYS_ALLOW lets https pages load http
        // subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        base.addView(mWebView);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }
        });
        // Returning true from shouldOverrideUrlLoading tells the WebView that this client has
        // handled the URL itself.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean override = false;
                String url;
                // From API 21 the URL comes from the request's Uri; below that, the request
                // object's own string form is used.
                if (Build.VERSION.SDK_INT >= 21) {
                    url = request.getUrl().toString();
                } else {
                    url = request.toString();
                }

                if (url != null) {
                    try {
                        // Non-http schemes are handed to other apps
                        if (!url.startsWith("http:") && !url.startsWith("https:")) {
                            // A tel: URL, for example, becomes an ACTION_VIEW intent. The
                            // BROWSABLE category, together with the cleared component and
                            // selector, means it resolves only to activities that accept links
                            // from a browser.
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            if (Build.VERSION.SDK_INT >= 15) {
                                intent.setSelector(null);
                            }
                            castAct(mContext).startActivity(intent);
                            override = true;
                        } else {
                            // http(s) links load in this same WebView instead of leaving for a
                            // browser.
                            view.loadUrl(url);
                            override = true;
                        }
                    } catch (Exception e) {
                        // A failed launch, such as no app being able to handle the scheme, is
                        // swallowed but still reported as handled, so the WebView does not try to
                        // load the URL.
                        override = true;
                    }
                }
                return override;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            // A non-empty document title replaces the toolbar title, including one set from the
            // intent; an empty title leaves the toolbar title unchanged.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
        });

        return base;
    }

    @Override
    protected void initToolBar(View toolbar) {
        // "showShare" defaults to 1, so the share button shows unless a caller passes another
        // value. With any other value the method returns before the button gets its text, icon or
        // click handler.
        int tag = castAct(mContext).getIntent().getIntExtra("showShare", 1);
        if (tag == 1) {
            showRightTitle();
        }else {
            return;
        }
        // Two spaces give the text view some width, and the share icon is drawn to the left of
        // them.
        getToolbarHolder().getTv_Rtitle().setText("  ");
        Drawable rightDrawable = mContext.getResources().getDrawable(R.mipmap.ic_share_more);
        getToolbarHolder().getTv_Rtitle().setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
        getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An "id" extra wins, and the share data then comes from the server. Otherwise the
                // data is built locally, but only when "sicon" is present. With neither extra the
                // click does nothing.
                if (castAct(mContext).getIntent().hasExtra("id")) {
                    String id = castAct(mContext).getIntent().getStringExtra("id");
                    didShare(id);
                } else {
                    if (castAct(mContext).getIntent().hasExtra("sicon")) {
                        String sicon = castAct(mContext).getIntent().getStringExtra("sicon");
                        String scontent = castAct(mContext).getIntent().getStringExtra("scontent");
                        String stitle = castAct(mContext).getIntent().getStringExtra("stitle");
                        String url = castAct(mContext).getIntent().getStringExtra("url");
                        // All four values must be non-empty; if any is missing, an error toast
                        // shows instead of the popup.
                        if (!TextUtils.isEmpty(sicon) && !TextUtils.isEmpty(scontent) && !TextUtils.isEmpty(stitle) && !TextUtils.isEmpty(url)) {
                            UserSharePojo surl = new UserSharePojo();
                            // UserShareInfo is an inner class, so it has to be created through an
                            // outer UserSharePojo instance.
                            UserSharePojo.UserShareInfo shareInfo = surl.new UserShareInfo();
                            shareInfo.setContent(scontent);
                            shareInfo.setImg(sicon);
                            shareInfo.setTitle(stitle);
                            shareInfo.setUrl(url);
                            showShareDialog(shareInfo);
                        } else {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "分享参数有误!");
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests the share data for id and opens the popup with the result. A stored UserInfoPojo
     * with data counts as logged in; without one the user sees a toast and is sent to the login
     * route.
     */
    private void didShare(String id) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            // Sends a signed request with module "share", act "sharenews", the user id and the
            // share id. The share_info in the response feeds showShareDialog.
            Map<String, String> params = getHashMap("share", "sharenews");
            params.put("user_id", uio.getData().getId());
            params.put("share_id", id);
            RxNet.request(mContext, RxNet.registerApiService(InitAndGoodsApi.class).gShareInfo(RxNet.getSignMap(params)), new Subscriber<UserSharePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(UserSharePojo basePojo) {
                    showShareDialog(basePojo.getData().getShare_info());
                }
            });
        } else {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
        // Realm is closed right after the request is issued. The user id was already copied into
        // params as a String, so the asynchronous callbacks never read from Realm.
        realm.close();

    }


    /**
     * Built on the first showShareDialog call and reused afterwards, so its buttons stay bound to
     * the share_info passed that first time.
     */
    private PopupWindow sharePW;

    public void showShareDialog(UserSharePojo.UserShareInfo share_info) {
        // A null share_info, for example from a response that lacks it, does nothing.
        if (share_info != null) {
            if (sharePW == null) {
                sharePW = initPopupWindow(share_info);
            }
            sharePW.setFocusable(true);
            sharePW.setOutsideTouchable(true);
            // 这个是为了点击 "返回Back" 也能使其消失 , 并且并不会影响背景
            sharePW.setBackgroundDrawable(new ColorDrawable(0));

            // Anchored to the window's decor view at the bottom and raised by an offset that
            // UIUtils.getWR1080P derives from 50.
            sharePW.showAtLocation(castAct(mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, UIUtils.getWR1080P(mContext, 50));
        }
    }

    public PopupWindow initPopupWindow(UserSharePojo.UserShareInfo share_info) {
        View contentView = gPopupContentView(share_info);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return popupWindow;
    }

    /**
     * Lays out two rows of three buttons. toShare wires five of them to the SHARE_MEDIA constants
     * WEIXIN, WEIXIN_CIRCLE, SINA, QQ and QZONE, and toCopyUrl wires the last one.
     */
    private View gPopupContentView(UserSharePojo.UserShareInfo share_info) {
        LinearLayout base = ui.gLinearLayout(mContext, 0, Color.WHITE, Gravity.CENTER);
        base.setBackgroundResource(R.mipmap.bg_share_bg);
        base.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0)));

        LinearLayout h1 = ui.gLinearLayout(mContext, 1, Color.TRANSPARENT, 0);
        h1.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.0555f), 0, 0)));
        View wxView = ui.gButtonHasBoDraw(mContext, "微信", 0xffb3b3b3, 34, R.mipmap.ic_share_wx, UIUtils.getWR1080P(mContext, 8));
        h1.addView(wxView);
        View wxCircle = ui.gButtonHasBoDraw(mContext, "朋友圈", 0xffb3b3b3, 34, R.mipmap.ic_share_circle, UIUtils.getWR1080P(mContext, 8));
        h1.addView(wxCircle);
        View sinaView = ui.gButtonHasBoDraw(mContext, "微博", 0xffb3b3b3, 34, R.mipmap.ic_share_sina, UIUtils.getWR1080P(mContext, 8));
        h1.addView(sinaView);
        base.addView(h1);
        toShare(wxView, SHARE_MEDIA.WEIXIN, share_info);
        toShare(wxCircle, SHARE_MEDIA.WEIXIN_CIRCLE, share_info);
        toShare(sinaView, SHARE_MEDIA.SINA, share_info);

        LinearLayout h2 = ui.gLinearLayout(mContext, 1, Color.TRANSPARENT, 0);
        h2.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.0555f), 0, 0)));
        View qqfirend = ui.gButtonHasBoDraw(mContext, "QQ好友", 0xffb3b3b3, 34, R.mipmap.ic_share_qq, UIUtils.getWR1080P(mContext, 8));
        h2.addView(qqfirend);
        View qzone = ui.gButtonHasBoDraw(mContext, "QQ空间", 0xffb3b3b3, 34, R.mipmap.ic_share_qzone, UIUtils.getWR1080P(mContext, 8));
        h2.addView(qzone);
        View copyUrl = ui.gButtonHasBoDraw(mContext, "复制链接", 0xffb3b3b3, 34, R.mipmap.ic_share_copy, UIUtils.getWR1080P(mContext, 8));
        h2.addView(copyUrl);
        base.addView(h2);
        toShare(qqfirend, SHARE_MEDIA.QQ, share_info);
        toShare(qzone, SHARE_MEDIA.QZONE, share_info);
        toCopyUrl(copyUrl, share_info);

        return base;
    }

    /**
     * Puts the share URL on the clipboard as text, confirms with a toast and closes the popup.
     * sharePW is already set when this runs, because the listener can only fire from inside the
     * shown popup.
     */
    private void toCopyUrl(View copyUrl, final UserSharePojo.UserShareInfo share_info) {
        copyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(share_info.getUrl());//剪切板只要存储字符
                ToastUtils.showShort(ArgoShareApplication.getContext(), "复制链接成功！");
                sharePW.dismiss();
            }
        });
    }

    /**
     * Appends two labels to base, the second in red (0xffED4657), both sized by
     * UIUtils.getTextSizePX from 34.
     */
    private void gH3Layout(LinearLayout base) {
        TextView label1 = ui.gTextView(mContext, null, "每分享1次，可获取1优鲜币，每天限获", 0, 0xff666666);
        label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
        base.addView(label1);
        TextView label2 = ui.gTextView(mContext, null, "5优鲜币", 0, 0xffED4657);
        label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
        base.addView(label2);
    }

    /**
     * Makes a click on view share share_info to media. The share starts only after Glide finishes
     * with the image: on success the bitmap becomes the thumbnail, on failure the page is shared
     * without one. Both paths then close the popup, and the result comes back to this holder as
     * the UMShareListener.
     */
    public void toShare(View view, final SHARE_MEDIA media, final UserSharePojo.UserShareInfo share_info) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final UMWeb web = new UMWeb(share_info.getUrl());
                web.setTitle(share_info.getTitle());
                Glide.with(mContext).load(share_info.getImg()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                        web.setThumb(new UMImage(mContext, bitmap));
                        web.setDescription(share_info.getContent());//描述
                        new ShareAction(castAct(mContext)).withMedia(web)
                                .setPlatform(media)
                                .setCallback(WebViewHolder.this).share();
                        sharePW.dismiss();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        web.setDescription(share_info.getContent());//描述
                        new ShareAction(castAct(mContext)).withMedia(web)
                                .setPlatform(media)
                                .setCallback(WebViewHolder.this).share();
                        sharePW.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Start and error events are ignored; only result and cancel give the user feedback.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * A completed share shows a toast and is then reported through didShareFeekBack.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtils.showShort(mContext, "分享成功!");
        didShareFeekBack();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.showShort(mContext, "取消分享!");
    }

    /**
     * Reports a successful share with act "callback" and share_result "1", and shows the server's
     * message as a toast. Without a stored user nothing is sent and, unlike didShare, no login
     * prompt appears.
     */
    public void didShareFeekBack() {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("share", "callback");
            params.put("user_id", uio.getData().getId());
            params.put("share_result", "1");
            RxNet.request(mContext, RxNet.registerApiService(InitAndGoodsApi.class).gShareInfo(RxNet.getSignMap(params)), new Subscriber<UserSharePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(UserSharePojo basePojo) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                }
            });
        }
        realm.close();
    }

    /**
     * Base parameters that every request here starts from: module, act, appid and the device id.
     * Callers add their own fields and then pass the map through RxNet.getSignMap before sending.
     */
    public Map<String, String> getHashMap(String module, String act) {
        Map<String, String> map = new HashMap<>();
        map.put("module", module);
        map.put("appid", "YOUR_APP_ID");
        map.put("act", act);
        map.put("device_id", UserUtils.getDevice_id());
        return map;
    }
}
