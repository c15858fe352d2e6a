/*
 * Drives the user-centre screen through a UserCenterViewHolder. The cached Realm user supplies the
 * id, a signed "user/gethome" request fetches fresh data, and a 200 reply fills the holder and
 * overwrites the cached record. Fetches run from lazyLoad when prepared and visible, and from
 * onResume when visible with a built view. Without a cached user the holder gets null.
 */
package com.brimetro.zuzifresh.navigation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlato.realmpojo.UserInfoDataPojo;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.navigation.viewholder.UserCenterViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.UserCenterPojo;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class UserCenterFragment extends BaseFragment {
    private UserCenterViewHolder viewHolder;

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
    public void onResume() {
        super.onResume();

        if(isVisible&& viewHolder!=null) {
            didGetUserInfo();
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState){
        viewHolder = new UserCenterViewHolder(mContext,null);
        return viewHolder.getContentView();
    }
    public void didGetUserInfo(){
        Realm queryRealm = Realm.getDefaultInstance();
        UserInfoPojo uio = queryRealm.where(UserInfoPojo.class).findFirst();
        // Both the record and its data are needed; if either is missing, the null branch below
        // runs.
        if(uio!=null&&uio.getData()!=null){
            Map<String , String> params = getHashMap("user","gethome");
            // The id is read before close, because a managed Realm object can't be used once its
            // Realm is closed.
            final String user_id = uio.getData().getId();
            queryRealm.close();
            params.put("user_id" ,user_id);

            // onError and onCompleted do nothing, so a failed request leaves the screen as it was.
            RxNet.request(RxNet.registerApiService(UserApi.class).gUserInfo(RxNet.getSignMap(params)),new Subscriber<UserCenterPojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(final UserCenterPojo userCenterPojo) {
                    if(userCenterPojo.getErrcode().equals("200")){
                        if(userCenterPojo.getData()!=null){
                            viewHolder.initData(userCenterPojo.getData().getUser_info());
                            //数据库最新数据
                            final UserInfoPojo uio = new UserInfoPojo();
                            uio.setUkey("1252399168");
                            UserInfoDataPojo userInfo = userCenterPojo.getData().getUser_info();
                            // The requested id is stamped onto the response data, so the saved
                            // record keeps it even if the reply leaves it out.
                            userInfo.setId(user_id);
                            uio.setData(userInfo);

                            Realm writeRealm = Realm.getDefaultInstance();
                            // try/finally closes writeRealm even if the transaction throws.
                            try {
                                writeRealm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.copyToRealmOrUpdate(uio);
                                    }
                                });
                            } finally {
                                writeRealm.close();
                            }
                            // This runs after close, which works because userInfo is the object
                            // parsed from the reply, not a managed copy.
                            viewHolder.refershUnReadImageCountAndLocal(userInfo.getUnread_msg_count());
                        }else{
                            // A 200 reply with no data is handled like having no cached user.
                            viewHolder.initData(null);
                        }

                    }
                }
            });
        }else{
            // This branch closes the query Realm itself, because the close above sits inside the
            // other branch.
            queryRealm.close();
            viewHolder.initData(null);
        }

    }
}
