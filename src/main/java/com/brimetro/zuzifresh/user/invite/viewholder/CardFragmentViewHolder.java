/*
 * View holder for a single card page. It wraps a grey linear container in a LoadingLayout, places
 * an ImageView inside it, and starts in the loading state. Callers load an image through one of
 * the two Glide overloads and switch the overlay state through getLoadingLayout. The owning
 * CardFragment is passed in with setFragment and is used only by the retry button, which requests
 * the share images again using the fragment's flag.
 */
package com.brimetro.zuzifresh.user.invite.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.user.invite.widget.CardFragment;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

public class CardFragmentViewHolder extends BaseViewHolder {

    private LoadingLayout loadingLayout;
    private ImageView imageView;
    /**
     * Stays null until setFragment is called; while it is null, retry only shows the spinner and
     * requests nothing.
     */
    private CardFragment fragment;

    public void setFragment(CardFragment fragment) {
        this.fragment = fragment;
    }

    public CardFragmentViewHolder(@NonNull Context context, @NonNull IBaseViewImpl baseView) {
        super(context, baseView);
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        base.setBackgroundColor(0xFFF0F0F0);
        // wrapContentView puts the container inside the overlay, so the overlay rather than the
        // container is the root view returned at the end.
        this.loadingLayout = LoadingLayout.wrapContentView(base);
        this.loadingLayout.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));
        this.loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        this.loadingLayout.setEmptyText("没有数据哦~");
        this.loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        this.loadingLayout.setErrorText("您的网络好像不太给力呀~");
        this.loadingLayout.setRetryText("重新加载");
        this.loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        this.loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                if (fragment != null) {
                    // The same flag the fragment was created with is passed back, so retry reloads
                    // the same kind of share image.
                    fragment.didShareImages(fragment.getFlag());
                }
            }
        });
        this.loadingLayout.showLoading();
        base.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.imageView = new ImageView(mContext);
        // The 142 side margins and 18 top and bottom margins go through UIUtils.getWR1080P instead
        // of being raw pixels, which keeps the image inset inside the grey card.
        this.imageView.setLayoutParams(ui.gLinearLayoutParams(-1, -1,
                new Rect(UIUtils.getWR1080P(mContext, 142), UIUtils.getWR1080P(mContext, 18), UIUtils.getWR1080P(mContext, 142), UIUtils.getWR1080P(mContext, 18)),
                Gravity.CENTER_VERTICAL));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        base.addView(imageView);
        return loadingLayout;
    }

    public void loadImage(String path) {
        // Disk caching set to ALL keeps both the source and the transformed image, so showing the
        // same card again reuses cached data; the overlay state is not changed here, so callers
        // must move it off loading themselves.
        Glide.with(mContext).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public void loadImage(int res) {
        Glide.with(mContext).load(res).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    @Override
    protected void initToolBar(View toolbar) {

    }
}
