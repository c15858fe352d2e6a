package com.brimetro.zuzifresh.user.invite.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.ShareImageBigPojo;
import com.brimetro.zuzifresh.user.invite.viewholder.CardFragmentViewHolder;
import com.evlato.realmpojo.UserInfoPojo;

import java.util.Map;

import io.realm.Realm;
import rx.Subscriber;

/**
 * One poster template of the share screen. The flag is the ad id; the full-size poster for the
 * user is loaded the first time the page is shown.
 */
public class CardFragment extends BaseFragment {

    private CardFragmentViewHolder viewHolder;
    // URL of the loaded poster, shared as it is; null until loaded.
    private String imageRess;
    private boolean isLoaded = false;

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || isLoaded) {
            return;
        }
        isLoaded = true;
        didShareImages(getFlag());
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewHolder = new CardFragmentViewHolder(mContext, null);
        // The holder's retry asks this fragment again.
        viewHolder.setFragment(this);
        // A new holder starts in the loading state, so it is loaded again when shown.
        isLoaded = false;
        return viewHolder.getContentView();
    }

    /**
     * Loads the poster of ad ads_id (with the user's QR code) and shows it.
     */
    public void didShareImages(String adsId) {
        Map<String, String> params = getHashMap("banner", "getsharebig");
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            params.put("user_id", uio.getData().getId());
        }
        realm.close();
        params.put("ads_id", adsId);
        RxNet.request(RxNet.registerApiService(UserApi.class).didGetShareImageBig(RxNet.getSignMap(params)), new Subscriber<ShareImageBigPojo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                viewHolder.getLoadingLayout().showError();
            }

            @Override
            public void onNext(ShareImageBigPojo pojo) {
                if (!"200".equals(pojo.getErrcode())) {
                    viewHolder.getLoadingLayout().showError();
                } else if (pojo.getData() == null || TextUtils.isEmpty(pojo.getData().getBanner_src())) {
                    viewHolder.getLoadingLayout().showEmpty();
                } else {
                    imageRess = pojo.getData().getBanner_src();
                    viewHolder.loadImage(imageRess);
                    viewHolder.getLoadingLayout().showContent();
                }
            }
        });
    }

    public String getImageRess() {
        return imageRess;
    }
}
