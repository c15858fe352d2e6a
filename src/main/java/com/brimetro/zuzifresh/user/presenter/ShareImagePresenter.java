/*
 * Loads share advertising images for the stored user and hands them to the invite view holder.
 * didShareImages reads the user id from the first stored UserInfoPojo, closes Realm and requests
 * banner/getshareads. A success reply with a non-null ad list fills the adapter and the QR code.
 * The word list is set when it has entries, and the view pager is built last. With no stored user,
 * or on an error, nothing is shown.
 */
package com.brimetro.zuzifresh.user.presenter;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.ShareImageAdsPojo;
import com.brimetro.zuzifresh.user.invite.viewholder.UserShareImageViewHolder;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class ShareImagePresenter extends BasePresenter<UserShareImageViewHolder> {
    public ShareImagePresenter(UserShareImageViewHolder userShareImageViewHolder) {
        super(userShareImageViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }


    public void didShareImages(){
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        boolean loggedIn = uio != null && uio.getData() != null;
        // The id is taken out before realm.close(), because the managed uio cannot be read after
        // its Realm is closed.
        String userId = loggedIn ? uio.getData().getId() : null;
        realm.close();
        if (loggedIn) {

            Map<String, String> params = getHashMap("banner", "getshareads");
            params.put("user_id", userId);
            RxNet.request(RxNet.registerApiService(UserApi.class).didGetShareImages(RxNet.getSignMap(params)), new Subscriber<ShareImageAdsPojo>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(ShareImageAdsPojo basePojo) {
                    if(isSuccess(basePojo.getErrcode())){
                        if (basePojo.getData() != null && basePojo.getData().getAds_list() != null){
                            // The adapter gets the ad list together with the QR code.
                            // initViewPager runs only after the adapter and word list are set.
                            vh.getAdapter().setAds_list(basePojo.getData().getAds_list(),basePojo.getData().getQrcode());
                            vh.setQrcode(basePojo.getData().getQrcode());
                            if (basePojo.getData().getWord_list() != null && basePojo.getData().getWord_list().size() > 0){
                                vh.setWordList(basePojo.getData().getWord_list());
                            }
                            vh.initViewPager(basePojo.getData().getAds_list());
                        }
                    }
                }
            });
        }
    }
}
