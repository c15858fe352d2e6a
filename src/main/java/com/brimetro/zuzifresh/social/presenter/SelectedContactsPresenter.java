/*
 * Drives the screen that picks contacts to add to a chat group, calling the app server through
 * RxNet and the chat SDK through EMClient. Both request methods first read the logged-in user's id
 * from the first UserInfoPojo stored in Realm, and do nothing when no such row or data exists.
 * didContactList turns the server's friend list into ContactEntity rows for the view holder's
 * adapter and switches the loading and empty layouts. didAddContactstoGroup records the new
 * members on the server first and only then adds them to the chat group, keeping one loading
 * dialog open until either step ends.
 */
package com.brimetro.zuzifresh.social.presenter;

import android.text.TextUtils;
import android.view.View;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.orhanobut.logger.Logger;
import com.evlato.realmpojo.UserInfoPojo;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.msg.ContactListiPojo;
import com.brimetro.zuzifresh.social.entiry.ContactEntity;
import com.brimetro.zuzifresh.social.viewholder.SelectedContactsViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Holds no state of its own; every view access goes through vh, and each request call builds a
 * fresh parameter map.
 */
public class SelectedContactsPresenter extends BasePresenter<SelectedContactsViewHolder> {

    public SelectedContactsPresenter(SelectedContactsViewHolder selectedContactsViewHolder) {
        super(selectedContactsViewHolder);
    }

    /**
     * No components or events are set up here; the screen's data comes from the two request
     * methods below.
     */
    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * Loads the friend list into the adapter. A failed request hides the loading layout and says so.
     */
    public void didContactList() {
        // The id is copied into a plain String before realm.close(), because a Realm-managed
        // object may not be read once its instance is closed; hasUser covers both a missing row
        // and a row without data.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        boolean hasUser = uio != null && uio.getData() != null;
        String userId = hasUser ? uio.getData().getId() : null;
        realm.close();
        if (hasUser) {
            // user_id is put into the map before RxNet.getSignMap is called, so it is part of the
            // signed parameters.
            Map<String, String> params = getHashMap("friends", "getlist");
            params.put("user_id", userId);
            RxNet.request(RxNet.registerApiService(UserApi.class)
                            .didGetContactList(RxNet.getSignMap(params)),
                    new Subscriber<ContactListiPojo>() {
                        // onCompleted is empty, so all view updates happen in onNext and onError.
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            vh.hideLoadingLayout();
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "加载失败");
                        }

                        @Override
                        public void onNext(ContactListiPojo basePojo) {
                            // For a non-success errcode the server's msg is toasted.
                            if (isSuccess(basePojo.getErrcode())) {
                                if (basePojo.getData() != null) {
                                    // A null or empty add_list counts as no friends: the empty
                                    // layout is shown and the adapter is not given new data.
                                    if (basePojo.getData().getAdd_list() != null && basePojo.getData().getAdd_list().size() > 0) {
                                        List<ContactEntity> list = new ArrayList<>();
                                        for (int i = 0; i < basePojo.getData().getAdd_list().size(); i++) {
                                            ContactListiPojo.ContactListi item = basePojo.getData().getAdd_list().get(i);
                                            ContactEntity contactEntity = new ContactEntity();
                                            contactEntity.setAvatar(item.getHead_img());
                                            contactEntity.setHx_username(item.getHx_username());
                                            contactEntity.setMobile(item.getPhone());
                                            contactEntity.setUsername(item.getUser_name());
                                            contactEntity.setUser_id(item.getUser_id());
                                            // Remarks are normalised to "" and the display nick
                                            // prefers the remark: remarks "" with user_name "u1"
                                            // gives nick "u1", while remarks "pal" gives nick
                                            // "pal".
                                            contactEntity.setRemarks(TextUtils.isEmpty(item.getRemarks()) ? "" : item.getRemarks());
                                            contactEntity.setNick(TextUtils.isEmpty(item.getRemarks()) ? item.getUser_name() : item.getRemarks());
                                            list.add(contactEntity);
                                        }
                                        vh.hideLoadingLayout();
                                        vh.getEmptyLayout().setVisibility(View.GONE);
                                        // setDatas gets a new list on each load, in the order the
                                        // server returned the friends.
                                        vh.getAdapter().setDatas(list);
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
    }

    /**
     * friend_ids goes to the server as one string while members is the array of chat usernames for
     * the SDK call; both calls use vh.getHx_groupid() as the group, so callers must pass the same
     * people in both forms.
     */
    public void didAddContactstoGroup(String friend_ids, String[] members) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        boolean hasUser = uio != null && uio.getData() != null;
        String userId = hasUser ? uio.getData().getId() : null;
        realm.close();
        if (hasUser) {
            Map<String, String> params = getHashMap("friends", "addgroupfriend");
            params.put("user_id", userId);
            params.put("friend_ids", friend_ids);
            params.put("group_id", vh.getHx_groupid());
            // The dialog is a local captured by the callbacks below; each branch that ends the
            // flow closes it: server error, non-success errcode, and every SDK success or error
            // outcome.
            LoadingDialog mLoadding = new LoadingDialog(vh.getContext());
            mLoadding.setLoadingText("载入中...");
            mLoadding.show();
            RxNet.request(RxNet.registerApiService(UserApi.class)
                            .didDeleteGroupMembers(RxNet.getSignMap(params)),
                    new Subscriber<BasePojo>() {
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
                            // The chat group is changed only after the server accepts the request,
                            // so a server failure or a non-success errcode leaves the group
                            // untouched.
                            if (isSuccess(basePojo.getErrcode())) {
                                //添加群成员
                                EMClient.getInstance().groupManager().asyncAddUsersToGroup(vh.getHx_groupid(), members, new EMCallBack() {
                                    // The SDK callbacks post their UI work with runOnUiThread, so
                                    // the toast, dialog close and finish run on the main thread.
                                    @Override
                                    public void onSuccess() {
                                        vh.getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showShort(ArgoShareApplication.getContext(), "添加成功！");
                                                mLoadding.close();
                                                // On success the screen is closed; in the error
                                                // branches it stays open so the user can try again.
                                                vh.finish();
                                            }
                                        });

                                    }

                                    @Override
                                    public void onError(int code, String error) {
                                        Logger.e(error + "---error");
                                        // An SDK error message containing "already in" gets its
                                        // own toast; any other error gets a generic retry toast.
                                        // Both keep the screen open.
                                        if (error.contains("already in")) {
                                            vh.getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.showShort(ArgoShareApplication.getContext(), "成员已在群中！");
                                                    mLoadding.close();
                                                }
                                            });
                                        } else {
                                            vh.getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.showShort(ArgoShareApplication.getContext(), "添加失败，请重试！");
                                                    mLoadding.close();
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }
                                });
                            } else {
                                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                                mLoadding.close();
                            }
                        }
                    });
        }

    }
}
