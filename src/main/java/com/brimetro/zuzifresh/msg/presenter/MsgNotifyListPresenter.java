/*
 * Loads the paged push-notification list for the stored user into MsgNotifyListViewHolder, and
 * reports a single message as read. The holder moves the page first, calling addPage or
 * setPage(1), and then calls didNotifyList. Each failure, and each empty load-more, calls minPage
 * to undo that advance. Both requests take the user id from the first UserInfoPojo in the default
 * Realm and send their parameters through RxNet as a signed map.
 */
package com.brimetro.zuzifresh.msg.presenter;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.msg.viewholder.MsgNotifyListViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.msg.MsgNotifyListPojo;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class MsgNotifyListPresenter extends BasePresenter<MsgNotifyListViewHolder> {
    /**
     * 1-based page number sent as "page". The holder changes it before each request, and this
     * presenter rolls it back on failure.
     */
    private int page = 1;
    /**
     * Page size sent as "limit" with every list request.
     */
    private int limit = 10;

    public MsgNotifyListPresenter(MsgNotifyListViewHolder msgNotifyListViewHolder) {
        super(msgNotifyListViewHolder);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void addPage() {
        this.page++;
    }

    /**
     * Steps back one page after a failed or empty load, never below 1. From 3 it goes to 2; from 1
     * it drops to 0 and is clamped back to 1.
     */
    public void minPage() {
        this.page--;
        if (page <= 1) {
            page = 1;
        }
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    public void didNotifyList() {

        // Starts from BasePresenter.getHashMap with these two values; user, page and limit are
        // added below.
        Map<String, String> params = getHashMap("jgpush", "getlist");

        // The user id is copied into params before the Realm is closed. With no stored user the
        // request still goes out, just without user_id.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            params.put("user_id", uio.getData().getId());
        }
        realm.close();
        params.put("page", page + "");
        params.put("limit", limit + "");

        // getSignMap turns the plain params into the signed map the UserApi call takes. The reply
        // arrives through the Subscriber below.
        RxNet.request(RxNet.registerApiService(UserApi.class)
                        .gMsgNotifyList(RxNet.getSignMap(params)),
                new Subscriber<MsgNotifyListPojo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request or parse failure: show the error view, stop both spinners and
                        // undo any page advance.
                        vh.getLoadingLayout().showError();
                        vh.onComplete();
                        minPage();
                    }

                    @Override
                    public void onNext(MsgNotifyListPojo basePojo) {
                        // Spinners stop before the result is inspected, so every reply ends the
                        // refresh or load-more gesture.
                        vh.onComplete();
                        if (isSuccess(basePojo.getErrcode())) {
                            if (basePojo.getData().getPush_info() != null) {
                                // Page 1 replaces the adapter list, as on a refresh or first load;
                                // later pages append to the list already held.
                                if (getPage() == 1) {
                                    if (basePojo.getData().getPush_info().size() != 0) {
                                        vh.getLoadingLayout().showContent();
                                        vh.getAdapter().setPush_info(basePojo.getData().getPush_info());
                                    } else {
                                        vh.getLoadingLayout().showEmpty();
                                    }
                                } else {

                                    if (basePojo.getData().getPush_info().size() != 0) {
                                        vh.getLoadingLayout().showContent();
                                        vh.getAdapter().getPush_info().addAll(basePojo.getData().getPush_info());
                                        vh.getAdapter().notifyDataSetChanged();
                                    } else {
                                        // An empty later page marks the end of the list. The page
                                        // is undone, so the next load-more asks for the same
                                        // number again: page 2 loaded, 3 requested empty, back to
                                        // 2.
                                        ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
                                        minPage();
                                    }
                                }
                            } else {
                                // The toast is shown only for load-more. On page 1 the empty
                                // view is shown.
                                if (getPage() > 1) {
                                    ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
                                } else {
                                    vh.getLoadingLayout().showEmpty();
                                }
                                minPage();
                            }
                        } else {
                            // isSuccess rejected the errcode: show the error view and roll the
                            // page back.
                            vh.getLoadingLayout().showError();
                            minPage();
                        }
                    }
                });
    }

    /**
     * Sends the read mark only when a stored user exists. Errors are dropped and a successful
     * reply changes nothing here.
     */
    public void didMarkMessageRead(String msg_id) {

        Map<String, String> params = getHashMap("jgpush", "markmsgread");

        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            params.put("user_id", uio.getData().getId());
            params.put("msg_id", msg_id);
            RxNet.request(RxNet.registerApiService(UserApi.class)
                            .didOrderOpear(RxNet.getSignMap(params)),
                    new Subscriber<BasePojo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(BasePojo basePojo) {
                            if (isSuccess(basePojo.getErrcode())) {


                            }
                        }
                    });
        }
        // The Realm is closed only after the request is started, since the ids are already copied
        // into params.
        realm.close();
    }
}
