/*
 * Fetches one category's articles page by page for OfficialDynamicViewHolder, sending cat_id, page
 * and a limit of 10. It follows the same steps as ArticleListPresenter: page 1 replaces the
 * adapter's list or shows the empty view, and later pages are appended. Any failure, empty later
 * page or missing data calls minPage, so the failed page is asked for again next time.
 */
package com.brimetro.zuzifresh.officialservice.presenter;

import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.ServiceItemPojo;
import com.brimetro.zuzifresh.officialservice.viewholder.OfficialDynamicViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import java.util.Map;

import rx.Subscriber;

public class OfficialDynamicPresenter extends BasePresenter<OfficialDynamicViewHolder> {
    /**
     * Page sent in the next request. The caller sets it before calling didServiceList, and the
     * callbacks compare it with 1 to choose between replacing and appending.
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

    private int limit = 10;

    public OfficialDynamicPresenter(OfficialDynamicViewHolder vh) {
        super(vh);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {
    }

    /**
     * cat_id is a parameter rather than a field, so each call, including refresh and load more,
     * has to pass the category again.
     */
    public void didServiceList(String cat_id){

        Map<String, String> params = getHashMap("article", "articlelist");

        params.put("cat_id", cat_id);
        params.put("page",page+"");
        params.put("limit",limit+"");

        RxNet.request(RxNet.registerApiService(UserApi.class).gServiceItemList(RxNet.getSignMap(params)), new Subscriber<ServiceItemPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                vh.getLoadingLayout().showError();
                vh.onComplete();
                minPage();
             }

            @Override
            public void onNext(ServiceItemPojo basePojo) {
                // The spinner is ended before the result is checked, so it stops on success and on
                // every failure path alike.
                vh.onComplete();
                if(isSuccess(basePojo.getErrcode())){
                    if(basePojo.getData()!=null){
                        if(getPage()==1) {

                            if(basePojo.getData().getArticle_list().size()!=0){
                                vh.getLoadingLayout().showContent();
                                vh.getAdapter().setArticle_list(basePojo.getData().getArticle_list());
                            }else{
                                vh.getLoadingLayout().showEmpty();
                            }

                        }else{
                            if(basePojo.getData().getArticle_list().size()!=0){
                                vh.getLoadingLayout().showContent();
                                vh.getAdapter().getArticle_list().addAll(basePojo.getData().getArticle_list());
                                vh.getAdapter().notifyDataSetChanged();
                            }else{
                                ToastUtils.showShort(ArgoShareApplication.getContext(),"没有更多数据哦~");
                                minPage();
                            }
                        }
                    }else
                    {
                        // Missing data on page 1 shows no toast and leaves the loading view as it
                        // was. Past page 1, a toast is shown and page steps back.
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
