package com.brimetro.zuzifresh.navigation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.navigation.viewholder.HomeViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.UserCenterPojo;
import com.brimetro.zuzifresh.utils.UserUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class HomeFragment extends BaseFragment {
    private HomeViewHolder viewHolder;

    @Override
    protected void lazyLoad() {
        //数据懒加载
        if(isPrepared&&isVisible){
            didGetUserInfo();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState){
        viewHolder = new HomeViewHolder(getContext(),null);
        return viewHolder.getContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(viewHolder!=null){
            viewHolder.onDestory();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume without the isVisible check that the other tabs use, so the request
        // can also go out while this tab is hidden.
        didGetUserInfo();
        // The alert flag is cleared by the first resume that sees it, so the dialog shows at most
        // once each time the flag is set; official partners clear it without seeing the dialog.
        if(ArgoShareApplication.isIsShowAlert()){
            if(!UserUtils.isOfficialPartner()){
                showAlertDialog();
            }
            ArgoShareApplication.setIsShowAlert(false);
        }

    }
    /**
     * Only the unread-message count is updated from the reply; with no stored user or no user
     * data, nothing is requested.
     */
    public void didGetUserInfo(){
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        if(uio!=null&&uio.getData()!=null){
            Map<String , String> params = getHashMap("user","gethome");
            String user_id = uio.getData().getId();
            params.put("user_id" ,user_id);

            RxNet.request(RxNet.registerApiService(UserApi.class).gUserInfo(RxNet.getSignMap(params)),new Subscriber<UserCenterPojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(UserCenterPojo userCenterPojo) {
                    // Failed requests and codes other than "200" are ignored, and the count keeps
                    // its old value.
                    if(userCenterPojo.getErrcode().equals("200")){
                        if(userCenterPojo.getData()!=null){
                            viewHolder.refershUnReadImageCountAndLocal(userCenterPojo.getData().getUser_info().getUnread_msg_count());
                        }
                    }
                }
            });
        }
    }
}
