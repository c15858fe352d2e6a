/*
 * Runs the partner-edition publish screen, whose single button reflects the user's partner
 * application. With no one logged in the button is shown. With a user logged in it is hidden
 * first, then didGetUserInfo takes the cached id from Realm, requests fresh profile data, saves it
 * back to Realm and chooses the button state. lazyLoad uses this logic when prepared and visible,
 * and onResume uses it when visible with a built view.
 */
package com.brimetro.zuzifresh.navigation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlato.realmpojo.UserInfoDataPojo;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.navigation.viewholder.PublicshMainViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.UserCenterPojo;
import com.brimetro.zuzifresh.utils.UserUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

/**
 * @描述： 合伙人版 发布界面
 */
public class PublicshMainFragment extends BaseFragment {
    private PublicshMainViewHolder viewHolder;
    @Override
    protected void lazyLoad() {
        //数据懒加载
        if(isPrepared&&isVisible){
            if(UserUtils.isUserLoginSilent()) {
                if(UserUtils.isUserLoginSilent()) {
                    // The button stays hidden until the response sets its state, so no label shows
                    // while the request is running.
                    viewHolder.getButton().setVisibility(View.INVISIBLE);
                }
                //获取最新合伙人状态和信息
                didGetUserInfo();

            }else{
                //展示按钮
                viewHolder.getButton().setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * The id is read and the Realm closed before any network call, so the callback works only with
     * the plain string. With no cached user no request is sent and the button keeps its current
     * state.
     */
    public void didGetUserInfo(){
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        boolean hasUser = uio!=null&&uio.getData()!=null;
        final String user_id = hasUser ? uio.getData().getId() : null;
        realm.close();
        if(hasUser){
            Map<String , String> params = getHashMap("user","gethome");
            params.put("user_id" ,user_id);
            // Both shown callers hide the button first, so a failed request or a non-200 code
            // leaves it hidden.
            RxNet.request(RxNet.registerApiService(UserApi.class).gUserInfo(RxNet.getSignMap(params)),new Subscriber<UserCenterPojo>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(UserCenterPojo userCenterPojo) {
                    if(userCenterPojo.getErrcode().equals("200")){
                        if(userCenterPojo.getData()!=null){
                            //数据库最新数据
                            final UserInfoPojo uio = new UserInfoPojo();
                            uio.setUkey("1252399168");
                            UserInfoDataPojo userInfo = userCenterPojo.getData().getUser_info();
                            // The saved record takes the id sent in the request, overriding
                            // whatever the response holds.
                            userInfo.setId(user_id);
                            uio.setData(userInfo);

                            Realm db = Realm.getDefaultInstance();
                            db.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.copyToRealmOrUpdate(uio);

                                }
                            });
                            db.close();
                            //官方用户拿掉按钮
                            if(UserUtils.isOfficialPartner()){
                                viewHolder.getButton().setVisibility(View.INVISIBLE);

                            }else{
                                // The status is read through uio, the plain object built from the
                                // reply, which is still usable after db is closed.
                                // getPartner_apply must be non-null here, or this line throws.
                                refersStatus(uio.getData().getPartner_apply().getStatus());

                            }

                        }
                    }
                }
            });
        }

    }

    /**
     * 状态（-1:未认证 1:申请中 2:已认证 3:已拒绝 4:隐藏按钮）
     * @param status
     */
    public void refersStatus(int status){
        // Each status maps to a button state. -1, 1, 2 and 3 show the button with a fixed label,
        // and 4 hides it. For example, status 3 shows it with the review-failed text.
        switch (status){

            case -1:
            viewHolder.getButton().setVisibility(View.VISIBLE);
            viewHolder.getButton().setText("升级成为官方合伙人");
            break;
            case 1:
            // 申请中...
            viewHolder.getButton().setVisibility(View.VISIBLE);
            viewHolder.getButton().setText("正在审核中...");
            break;
            case 2:
                viewHolder.getButton().setVisibility(View.VISIBLE);
                viewHolder.getButton().setText("认证成功");
                break;
            case 3:
                viewHolder.getButton().setVisibility(View.VISIBLE);
                viewHolder.getButton().setText("抱歉，审核失败");
                break;
            case 4:
                viewHolder.getButton().setVisibility(View.INVISIBLE);
                break;
            // Any other value leaves the button's visibility and text unchanged.
            default:
                break;

        }
    }
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState){
        viewHolder = new PublicshMainViewHolder(getActivity(),null);
        return viewHolder.getContentView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isVisible&& viewHolder!=null) {
            // These are the same steps as lazyLoad, so each return to the visible screen refreshes
            // the partner status.
            if(UserUtils.isUserLoginSilent()) {
                if(UserUtils.isUserLoginSilent()) {
                    viewHolder.getButton().setVisibility(View.INVISIBLE);
                }
                //获取最新合伙人状态和信息
                didGetUserInfo();

            }else{
                //展示按钮
                viewHolder.getButton().setVisibility(View.VISIBLE);
            }
        }
    }
}
