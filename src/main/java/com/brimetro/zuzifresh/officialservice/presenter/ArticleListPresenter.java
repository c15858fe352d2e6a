/*
 * Loads the article list one page at a time and pushes each result into ArticleListViewHolder. The
 * holder sets page before each didServiceList call: 1 for the first load, refresh and retry, and
 * one higher for load more. The response callback then fills or extends the adapter. When nothing
 * new arrives or the request fails, it steps page back with minPage, so the next load more asks
 * for the same page again.
 */
package com.brimetro.zuzifresh.officialservice.presenter;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.banner.ArticleListPojo;
import com.brimetro.zuzifresh.officialservice.viewholder.ArticleListViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class ArticleListPresenter extends BasePresenter<ArticleListViewHolder> {
    /**
     * Page sent in the next request, starting at 1; the callbacks compare it with 1 to tell a
     * first page from an appended one.
     */
    private int page = 1;

    public void setPage(int page){
        this.page = page;
    }

    public int getPage(){
        return page;
    }

    public void addPage(){
        page ++;
    }
    // steps back one page, never below the first
    public void minPage(){
        page  -- ;
        if(page <=1){
            page = 1;
        }
    }

    /**
     * Page size, sent as the limit parameter in string form.
     */
    private int limit = 20;

    public ArticleListPresenter(ArticleListViewHolder vh) {
        super(vh);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {
    }

    public void didServiceList(){
        Map<String, String> params = getHashMap("bjarticle", "articlelist");

        // The stored user, if any, is read from the default Realm and its id is copied into the
        // parameters before the instance is closed, so no Realm object is used after close. With
        // no stored user, the request goes out without user_id.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class)
                .findFirst();

        if(uio!=null){
            if(uio.getData()!=null){
                params.put("user_id", uio.getData().getId());
            }
        }
        realm.close();
        params.put("page",page+"");
        params.put("limit",limit+"");

        RxNet.request(RxNet.registerApiService(UserApi.class).getArticleList(RxNet.getSignMap(params)), new Subscriber<ArticleListPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request ends the refresh or load-more spinner and steps the page back.
                // For example, a failed load of page 3 leaves page at 2, so the next load more
                // asks for 3 again.
                vh.getLoadingLayout().showError();
                vh.onComplete();
                minPage();
             }

            @Override
            public void onNext(ArticleListPojo basePojo) {
                vh.onComplete();
                if(isSuccess(basePojo.getErrcode())){
                    if(basePojo.getData()!=null){
                        if(getPage()==1) {

                            if(basePojo.getData().getList_info().size()!=0){
                                vh.getLoadingLayout().showContent();
                                vh.getAdapter().setList_info(basePojo.getData().getList_info());
                            }else{
                                vh.getLoadingLayout().showEmpty();
                            }

                        }else{
                            if(basePojo.getData().getList_info().size()!=0){
                                vh.getLoadingLayout().showContent();
                                // Later pages are appended to the list the adapter already holds,
                                // which is the list it was given by the first page.
                                vh.getAdapter().getList_info().addAll(basePojo.getData().getList_info());
                                vh.getAdapter().notifyDataSetChanged();
                            }else{
                                ToastUtils.showShort(ArgoShareApplication.getContext(),"没有更多数据哦~");
                                minPage();
                            }
                        }
                    }else
                    {
                        if(getPage()>1){
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"没有更多数据哦~");
                        }

                        minPage();
                    }
                }else{
                    vh.getLoadingLayout().showError();
                    minPage();
                }
            }
        });
    }
}
