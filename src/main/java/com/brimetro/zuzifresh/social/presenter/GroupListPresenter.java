/*
 * Loads the signed-in user's group list from the server and shows it, switching between an empty
 * placeholder and the recycler view. didGroupList reads the user id from the first UserInfoPojo in
 * the default Realm, sends a friends/getgrouplist request through RxNet, and updates the screen
 * from the Subscriber callbacks.
 */
package com.brimetro.zuzifresh.social.presenter;

import android.view.View;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.msg.MsgGroupListPojo;
import com.brimetro.zuzifresh.social.viewholder.GroupListViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class GroupListPresenter extends BasePresenter<GroupListViewHolder> {
    public GroupListPresenter(GroupListViewHolder view) {
        super(view);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initComponet() {

    }

    /**
     * When no stored user or user data exists, no request is sent and nothing on screen is
     * touched.
     */
    public void didGroupList() {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        // The id is copied out before realm.close() because a managed Realm object cannot be read
        // once its Realm is closed.
        boolean hasUser = uio != null && uio.getData() != null;
        String userId = hasUser ? uio.getData().getId() : null;
        realm.close();
        if (hasUser) {
            Map<String, String> params = getHashMap("friends", "getgrouplist");
            params.put("user_id", userId);
            RxNet.request(RxNet.registerApiService(UserApi.class).didGroupList(RxNet.getSignMap(params)),
                    new Subscriber<MsgGroupListPojo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Hides the loading layout on network failure so the screen does not
                            // stay stuck loading, then shows a generic load-failed toast.
                            vh.hideLoadingLayout();
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "加载失败");
                        }

                        @Override
                        public void onNext(MsgGroupListPojo basePojo) {
                            if (isSuccess(basePojo.getErrcode())) {
                                // A null data object or a null list is handled the same as an
                                // empty list: the placeholder becomes visible and the recycler is
                                // hidden.
                                if (basePojo.getData() != null && basePojo.getData().getAdd_list() != null) {
                                    vh.hideLoadingLayout();
                                    // After each branch exactly one of the empty layout and the
                                    // recycler view is visible; an empty list shows the
                                    // placeholder.
                                    if (basePojo.getData().getAdd_list().size() == 0) {
                                        //没项目数据
                                        vh.getEmptyLayout().setVisibility(View.VISIBLE);
                                        vh.getRecyclerView().setVisibility(View.GONE);
                                    } else {
                                        vh.getEmptyLayout().setVisibility(View.GONE);
                                        vh.getRecyclerView().setVisibility(View.VISIBLE);
                                        vh.getAdapter().setAdd_list(basePojo.getData().getAdd_list());
                                    }
                                } else {
                                    //没项目数据
                                    vh.hideLoadingLayout();
                                    vh.getEmptyLayout().setVisibility(View.VISIBLE);
                                    vh.getRecyclerView().setVisibility(View.GONE);
                                }
                            } else {
                                // An unsuccessful errcode only shows the server message; the
                                // loading layout is not hidden on this path.
                                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                            }
                        }
                    });
        }
    }
}
