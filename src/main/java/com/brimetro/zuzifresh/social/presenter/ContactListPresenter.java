/*
 * Loads and removes the current user's friends. Both calls take the user id from the first
 * UserInfoPojo in Realm and send a signed parameter map through RxNet. didContactList maps the
 * response into ContactEntity rows and toggles the holder's loading and empty layouts. After a
 * successful removal, didDeleteContact calls didContactList again so the list matches the server.
 */
package com.brimetro.zuzifresh.social.presenter;

import android.text.TextUtils;
import android.view.View;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.msg.ContactListiPojo;
import com.brimetro.zuzifresh.social.entiry.ContactEntity;
import com.brimetro.zuzifresh.social.viewholder.ContactListViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ContactListPresenter extends BasePresenter<ContactListViewHolder> {


    public ContactListPresenter(ContactListViewHolder contactListViewHolder) {
        super(contactListViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * Loads the current user's friend list and maps it into ContactEntity rows for the adapter.
     * Nothing is requested when no user record is in Realm; network errors hide the loading layout.
     */
    public void didContactList() {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (null != uio && null != uio.getData()) {
            // The "friends"/"getlist" params plus user_id are signed by getSignMap before the
            // request goes out.
            Map<String, String> params = getHashMap("friends", "getlist");
            params.put("user_id", uio.getData().getId());
            RxNet.request(RxNet.registerApiService(UserApi.class).didGetContactList(RxNet.getSignMap(params)), new Subscriber<ContactListiPojo>() {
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
                    if (isSuccess(basePojo.getErrcode())) {
                        if (null != basePojo.getData()) {
                            // A null or empty add_list counts as having no friends: the loading
                            // layout is hidden and the empty layout is shown.
                            if (basePojo.getData().getAdd_list() != null && basePojo.getData().getAdd_list().size() > 0) {
                                List<ContactEntity> list = new ArrayList<ContactEntity>();
                                for (int i = 0; i < basePojo.getData().getAdd_list().size(); i++) {
                                    ContactListiPojo.ContactListi item = basePojo.getData().getAdd_list().get(i);
                                    ContactEntity contactEntity = new ContactEntity();
                                    contactEntity.setAvatar(item.getHead_img());
                                    contactEntity.setHx_username(item.getHx_username());
                                    contactEntity.setMobile(item.getPhone());
                                    contactEntity.setUsername(item.getUser_name());
                                    contactEntity.setUser_id(item.getUser_id());
                                    // Remarks are stored as "" when missing, and the display nick
                                    // prefers the remark over user_name; e.g. remarks null with
                                    // user_name "Wang" gives remarks "" and nick "Wang", while
                                    // remarks "Boss" gives nick "Boss".
                                    contactEntity.setRemarks(TextUtils.isEmpty(item.getRemarks()) ? "" : item.getRemarks());
                                    contactEntity.setNick(TextUtils.isEmpty(item.getRemarks()) ? item.getUser_name() : item.getRemarks());
                                    list.add(contactEntity);
                                }
                                // The loading and empty layouts are hidden before the rows reach
                                // the adapter, so the list is the only visible state.
                                vh.hideLoadingLayout();
                                vh.getEmptyLayout().setVisibility(View.GONE);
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
        realm.close();
    }

    /**
     * Sends friend_ids as one string in a single "friends"/"remove" request through the
     * didDeleteGroupMembers endpoint. On success it shows a toast and reloads; on failure it
     * toasts the server message.
     */
    public void didDeleteContact(String friend_ids) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (null != uio && null != uio.getData()) {
            Map<String, String> params = getHashMap("friends", "remove");
            params.put("user_id", uio.getData().getId());
            params.put("friend_ids", friend_ids);
            RxNet.request(RxNet.registerApiService(UserApi.class).didDeleteGroupMembers(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(BasePojo basePojo) {
                    if (isSuccess(basePojo.getErrcode())) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "删除好友成功!");
                        // The list is re-queried from the server rather than having the row
                        // removed locally, so the adapter shows the server's current friends.
                        didContactList();
                    } else {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                    }
                }
            });
        }
        // Realm closes as soon as the request is queued; the user id it supplied is already in
        // params.
        realm.close();
    }
}
