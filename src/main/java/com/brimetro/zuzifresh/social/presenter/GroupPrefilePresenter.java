/*
 * Drives the group profile screen: fetching the member list, and either dissolving the group or
 * leaving it. Each method copies the stored user out of the default Realm, builds a signed friends
 * request through RxNet and reacts in a Subscriber. Dissolving and leaving run in two stages: the
 * server request comes first, and only after it succeeds does the matching Hyphenate group call
 * run, with its callbacks posted back to the UI thread. Both of those read the group id from
 * getHxgroupid rather than taking it as a parameter.
 */
package com.brimetro.zuzifresh.social.presenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.evlato.realmpojo.UserInfoPojo;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.msg.MsgGroupMembersPojo;
import com.brimetro.zuzifresh.social.viewholder.GroupProfileViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

import track.com.ccpgccuifactory.UIUtils;

public class GroupPrefilePresenter extends BasePresenter<GroupProfileViewHolder> {
    public GroupPrefilePresenter(GroupProfileViewHolder view) {
        super(view);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initComponet() {

    }


    /**
     * Fetches the info and members of group_id; skipped entirely when no stored user exists.
     */
    public void didGetGroupMembersList(String group_id) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        // copyFromRealm detaches the object so its fields stay readable after the Realm is closed
        // on the next line.
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("friends", "groupinfo");
            params.put("user_id", uio.getData().getId());
            params.put("group_id", group_id);
            RxNet.request(RxNet.registerApiService(UserApi.class).didGetGroupMembersList(RxNet.getSignMap(params)),
                    new Subscriber<MsgGroupMembersPojo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network failure only shows a toast; the screen keeps whatever it
                            // showed before.
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                        }

                        @Override
                        public void onNext(MsgGroupMembersPojo basePojo) {
                            if (isSuccess(basePojo.getErrcode())) {
                                // A success response without data or info changes nothing on
                                // screen.
                                if (basePojo.getData() != null && basePojo.getData().getInfo() != null) {
                                    MsgGroupMembersPojo.MsgGroupMembersInfo info = basePojo.getData().getInfo();
                                    // Records the id returned in info on the screen before the
                                    // member list is built.
                                    vh.setGroupid(info.getId());
                                    // Owners get two extra placeholder entries appended to the
                                    // member list, one flagged add and one flagged delete, which
                                    // the image adapter receives along with the real members.
                                    if (info.getIs_owner() == 1) {
                                        MsgGroupMembersPojo.MsgGroupMembersList add = new MsgGroupMembersPojo().new MsgGroupMembersList();
                                        add.setAdd(true);
                                        info.getUser_list().add(add);

                                        MsgGroupMembersPojo.MsgGroupMembersList delete = new MsgGroupMembersPojo().new MsgGroupMembersList();
                                        delete.setDelete(true);
                                        info.getUser_list().add(delete);

                                        // The two placeholders are subtracted from the count: with
                                        // 5 real members the list holds 7 entries and the label
                                        // reads 5人.
                                        vh.getGroupCountTV().setText((info.getUser_list().size() - 2) + "人");
                                        // Owners see a red-tinted button labelled to dissolve the
                                        // group.
                                        vh.getButton().setBackgroundDrawable(vh.getUi().
                                                gGradientDrawable(
                                                        0,
                                                        0xFFFF6B68,
                                                        0,
                                                        0,
                                                        UIUtils.getWR(vh.getContext(), 0.0185f)
                                                ));

                                        vh.getButton().setText("解散本群");

                                    } else {
                                        // Non-owners get no placeholders, so the list size is used
                                        // as the member count unchanged.
                                        vh.getGroupCountTV().setText((info.getUser_list().size()) + "人");

                                        // Non-owners get the same button shape in the primary
                                        // color, labelled to leave the group.
                                        vh.getButton().setBackgroundDrawable(vh.getUi().
                                                gGradientDrawable(
                                                        0,
                                                        vh.getContext().getResources().getColor(R.color.colorPrimary),
                                                        0,
                                                        0,
                                                        UIUtils.getWR(vh.getContext(), 0.0185f)
                                                ));

                                        vh.getButton().setText("退出本群");
                                    }
                                    // A blank or null group name falls back to the 未命名 (unnamed)
                                    // label.
                                    vh.getGroupNameTV().setText(TextUtils.isEmpty(info.getGroup_name()) ? "未命名" : info.getGroup_name());

                                    // The adapter receives the list after the placeholders were
                                    // added, so for owners the add and delete entries are the last
                                    // two items.
                                    vh.getImageAdapter().setAdd_list(info.getUser_list());
                                }
                            } else {
                                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                            }
                        }
                    });
        }
    }


    /**
     * Dissolves the current group: the server deletegroup request runs first, and the Hyphenate
     * group is destroyed only if the server reports success. The loading dialog opened here is
     * closed on every ending path: network error, server rejection, and both outcomes of the
     * Hyphenate call.
     */
    public void didDeleteGroup() {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("friends", "deletegroup");
            params.put("user_id", uio.getData().getId());
            // group_id is filled from getHxgroupid, the same id later passed to asyncDestroyGroup.
            params.put("group_id", vh.getHxgroupid());
            // A new dialog is created per call and shown before the request so it covers the whole
            // two-stage operation.
            LoadingDialog mLoadding = new LoadingDialog(vh.getContext());
            //设置加载文字
            mLoadding.setLoadingText("载入中...");
            mLoadding.show();
            RxNet.request(RxNet.registerApiService(UserApi.class).didDeleteGroupMembers(RxNet.getSignMap(params)),
                    new Subscriber<BasePojo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                            // The error path must close the dialog itself, since onNext never runs
                            // after onError.
                            mLoadding.close();
                        }

                        @Override
                        public void onNext(BasePojo basePojo) {
                            if (isSuccess(basePojo.getErrcode())) {
                                //删除环信群
                                EMClient.getInstance().groupManager().asyncDestroyGroup(vh.getHxgroupid(), new EMCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        // The callback may arrive off the main thread, so the
                                        // toast, dialog close, finish and navigation are posted to
                                        // the activity's UI thread.
                                        vh.getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showShort(ArgoShareApplication.getContext(), "解散成功！");
                                                mLoadding.close();
                                                // Finishes the profile screen first, then routes to
                                                // the message center.
                                                vh.finish();
                                                ARouter.getInstance().build("/MsgRouter/MSGCENTER").navigation();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        vh.getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The dialog is closed but the screen stays open for
                                                // another attempt.
                                                ToastUtils.showShort(ArgoShareApplication.getContext(), "解散失败，请重试！");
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
    }

    /**
     * Leaves the group: the server remove request lists the user's own id in friend_ids, so the
     * user removes themselves, and then the Hyphenate membership is dropped with asyncLeaveGroup.
     */
    public void didExitGroup() {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("friends", "remove");
            params.put("user_id", uio.getData().getId());
            params.put("friend_ids", uio.getData().getId());
            params.put("group_id", vh.getHxgroupid());
            LoadingDialog mLoadding = new LoadingDialog(vh.getContext());
            //设置加载文字
            mLoadding.setLoadingText("载入中...");
            mLoadding.show();
            // Uses the same API method as dissolving; only the action name given to getHashMap and
            // the extra friend_ids entry differ.
            RxNet.request(RxNet.registerApiService(UserApi.class).didDeleteGroupMembers(RxNet.getSignMap(params)),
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
                            if (isSuccess(basePojo.getErrcode())) {
                                //退出环信群
                                EMClient.getInstance().groupManager().asyncLeaveGroup(vh.getHxgroupid(), new EMCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        vh.getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showShort(ArgoShareApplication.getContext(), "退出成功！");
                                                mLoadding.close();
                                                vh.finish();
                                                ARouter.getInstance().build("/MsgRouter/MSGCENTER").navigation();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        vh.getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showShort(ArgoShareApplication.getContext(), "退出失败，请重试！");
                                                mLoadding.close();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onProgress(int i, String s) {

                                    }
                                });

                            } else {
                                // A server rejection shows its message and closes the dialog
                                // without touching the Hyphenate group.
                                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                                mLoadding.close();
                            }
                        }
                    });
        }
    }
}
