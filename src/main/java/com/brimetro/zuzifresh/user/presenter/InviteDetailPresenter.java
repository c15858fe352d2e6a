/*
 * Loads a paged list of invite records for the stored user and the view's type, filling the
 * adapter on the first page and appending on later ones. The page field is state shared between
 * the request and its callbacks: the request sends whatever page holds. Every failure or empty
 * later page calls minPage to undo the advance, so the next request asks for that same page again.
 */
package com.brimetro.zuzifresh.user.presenter;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.UserInviteDetailPojo;
import com.brimetro.zuzifresh.user.invite.viewholder.UserInviteDetailViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class InviteDetailPresenter extends BasePresenter<UserInviteDetailViewHolder>{

    /**
     * Page numbers start at 1; limit is the page size and stays 10.
     */
    private int page = 1;
    private int limit = 10;

    public InviteDetailPresenter(UserInviteDetailViewHolder userInviteDetailViewHolder) {
        super(userInviteDetailViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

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
     * Steps back one page but never below 1: from 1 it goes to 0 and is reset to 1, so a failing
     * first page stays at 1.
     */
    public void minPage() {
        this.page--;
        if (this.page <= 1)
            this.page = 1;
    }

    public void didGetInviteDrawDetail(){
        // The try/finally closes the Realm instance on every path, including the early return when
        // no user is stored, in which case no request is made.
        Realm realm = Realm.getDefaultInstance();
        String userId;
        try {
            UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
            if (uio == null || uio.getData() == null) {
                return;
            }
            userId = uio.getData().getId();
        } finally {
            realm.close();
        }
        Map<String, String> params = getHashMap("invited", "getlist");
        params.put("user_id",userId);
        params.put("type",vh.getType());
        params.put("page",page+"");
        params.put("limit",""+limit);
        RxNet.request(
                        RxNet.registerApiService(UserApi.class)
                        .getInvitedDetail(RxNet.getSignMap(params))
                ,new Subscriber<UserInviteDetailPojo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure shows the error state, tells the view the request
                        // ended and rolls the page back.
                        vh.getLoadingLayout().showError();
                        vh.onComplete();
                        minPage();
                    }

                    @Override
                    public void onNext(UserInviteDetailPojo basePojo) {
                        // onComplete runs before any branch, so the view hears that the request
                        // ended whatever the outcome.
                        vh.onComplete();
                        if (isSuccess(basePojo.getErrcode())) {
                            if(basePojo.getData()!=null){
                                if(getPage()==1){
                                    if(basePojo.getData().getInvite_list().size()!=0){
                                        vh.getLoadingLayout().showContent();
                                        vh.getAdapter().setCharge_list(basePojo.getData().getInvite_list());
                                    }else{
                                        vh.getLoadingLayout().showEmpty();
                                    }
                                }else {
                                    // Later pages append into the adapter's own list and refresh
                                    // it. Example: while showing page 2, the page is advanced to 3
                                    // and the server returns an empty list. The toast appears and
                                    // the page returns to 2, leaving the shown items unchanged.
                                    if(basePojo.getData().getInvite_list().size()!=0){
                                        vh.getAdapter().getCharge_list().addAll(basePojo.getData().getInvite_list());
                                        vh.getAdapter().notifyDataSetChanged();
                                    }else{
                                        ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
                                        minPage();
                                    }
                                }
                            }else {
                                // With null data the toast appears only past the first page, and
                                // the page is rolled back either way.
                                if(getPage()>1){
                                    ToastUtils.showShort(ArgoShareApplication.getContext(), "没有更多数据哦~");
                                }
                                minPage();
                            }
                        }else {
                            vh.getLoadingLayout().showError();
                            minPage();
                        }
                    }
                });
    }
}
