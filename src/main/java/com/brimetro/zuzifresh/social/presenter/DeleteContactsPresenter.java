/*
 * Backs a screen that removes members from a group. didContactList fetches the user's friends
 * within the holder's group and passes the server rows straight to the adapter. didDeleteContacts
 * first removes the friends on the server and then removes the member from the Hyphenate IM group
 * through EMClient. It reloads the list only after both steps succeed. A LoadingDialog stays up
 * from the server request until one of the outcomes closes it.
 */
package com.brimetro.zuzifresh.social.presenter;

import android.view.View;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.evlato.realmpojo.UserInfoPojo;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.msg.ContactListiPojo;
import com.brimetro.zuzifresh.social.viewholder.DeleteContactsViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class DeleteContactsPresenter extends BasePresenter<DeleteContactsViewHolder> {


    public DeleteContactsPresenter(DeleteContactsViewHolder deleteContactsViewHolder) {
        super(deleteContactsViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * Same flow as the plain contact list load, but it uses the "getgroupfriends" action and adds
     * a group_id.
     */
    public void didContactList() {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (null != uio && null != uio.getData()) {
            Map<String, String> params = getHashMap("friends", "getgroupfriends");
            params.put("user_id", uio.getData().getId());
            // group_id is sent as the holder's hx_groupid value.
            params.put("group_id",vh.getHx_groupid());
            RxNet.request(RxNet.registerApiService(UserApi.class).didGetContactList(RxNet.getSignMap(params)), new Subscriber<ContactListiPojo>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    vh.hideLoadingLayout();
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(ContactListiPojo basePojo) {
                    if (isSuccess(basePojo.getErrcode())) {
                        if (null != basePojo.getData()) {
                            if (basePojo.getData().getAdd_list() != null && basePojo.getData().getAdd_list().size() > 0) {
                                vh.hideLoadingLayout();
                                vh.getEmptyLayout().setVisibility(View.GONE);
                                // The raw ContactListi items go to setAdd_list without conversion
                                // to another row type.
                                vh.getAdapter().setAdd_list(basePojo.getData().getAdd_list());
                            } else {
                                vh.hideLoadingLayout();
                                vh.getEmptyLayout().setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                    }
                }
            });
        }
        realm.close();
    }


    /**
     * friend_ids is sent to the server, while hxuserName is the name removed from the IM group
     * identified by hx_groupid.
     */
    public void didDeleteContacts(String friend_ids, String hxuserName) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (null != uio && null != uio.getData()) {
            Map<String, String> params = getHashMap("friends", "remove");
            params.put("user_id", uio.getData().getId());
            params.put("friend_ids", friend_ids);
            params.put("group_id",vh.getHx_groupid());
            // The dialog opens before the request and is closed on each outcome: request error,
            // server failure, IM success and IM error.
            LoadingDialog mLoadding = new LoadingDialog(vh.getContext());
            mLoadding.setLoadingText("载入中...");
            mLoadding.show();
            RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).didDeleteGroupMembers(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                    mLoadding.close();
                }

                @Override
                public void onNext(BasePojo basePojo) {
                    if (isSuccess(basePojo.getErrcode())) {
                        // The IM removal starts only after the server accepts the removal, and it
                        // targets the same hx_groupid sent as group_id.
                        EMClient.getInstance().groupManager().asyncRemoveUserFromGroup(vh.getHx_groupid(), hxuserName, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                // The EMCallBack results are posted to the UI thread because the
                                // toast, the dialog and the list reload all touch views.
                                vh.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShort(ArgoShareApplication.getContext(), "删除成功！");
                                        mLoadding.close();
                                        // Reloads the group's friend list only after both the
                                        // server and the IM removal have succeeded.
                                        didContactList();
                                    }
                                });

                            }

                            @Override
                            public void onError(int i, String s) {
                                vh.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // When the IM step fails, the server removal has already
                                        // gone through; the code only shows a retry toast and does
                                        // not reload the list.
                                        ToastUtils.showShort(ArgoShareApplication.getContext(), "删除失败，请重试！");
                                        mLoadding.close();
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }
                        });

                    } else {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                        mLoadding.close();
                    }
                }
            });
        }
        // Realm is closed right after dispatch; the callbacks use only values already placed in
        // params or read from the holder.
        realm.close();
    }
}
