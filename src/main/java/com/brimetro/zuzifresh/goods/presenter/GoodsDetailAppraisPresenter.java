/*
 * Loads a goods item's comment list one page at a time and tracks the page number, which callers
 * raise before loading more. Each request sends the current page and a fixed limit of 10. On the
 * first page, a non-empty list replaces the shown list and an empty one shows the empty state; on
 * later pages, a non-empty list is appended. When a page fails or brings nothing, minPage steps
 * the counter back, so the next load asks for that same page again.
 */
package com.brimetro.zuzifresh.goods.presenter;

import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.goods.viewholder.GoodsScene_appraise_ViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.goods.InitAndGoodsApi;
import com.brimetro.zuzifresh.net.pojo.goods.GoodsDetailCommentPojo;
import com.brimetro.zuzifresh.utils.ToastUtils;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class GoodsDetailAppraisPresenter extends BasePresenter<GoodsScene_appraise_ViewHolder> {

    /**
     * Pages start at 1. minPage keeps the value at 1 or above, while setPage and addPage accept
     * any value.
     */
    private int page = 1;
    private int limit = 10;

    public GoodsDetailAppraisPresenter(GoodsScene_appraise_ViewHolder goodsScene_appraise_viewHolder) {
        super(goodsScene_appraise_viewHolder);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void addPage(){
        page ++;
    }

    /**
     * Decrements and then clamps: 3 becomes 2, while 1 or 0 becomes 1.
     */
    public void minPage(){
        page --;
        if (page <= 1){
            page = 1;
        }
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    /*
    获取评论列表
     */
    public void didGetCommentList(String goods_id){
        Map<String, String> hashMap = getHashMap("goods", "commentlist");
        hashMap.put("goods_id",goods_id);
        hashMap.put("page",page + "");
        hashMap.put("limit",limit + "");
        hashMap.put("list","1");
        Observable<GoodsDetailCommentPojo> observable = RxNet.registerApiService(InitAndGoodsApi.class).gAppraisList(RxNet.getSignMap(hashMap));
        RxNet.request(observable, new Subscriber<GoodsDetailCommentPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                vh.getLoadingLayout().showError();
                // onComplete runs on both the error and response paths, so the holder is told the
                // load has ended whatever the outcome.
                vh.onComplete();
                minPage();
            }

            @Override
            public void onNext(GoodsDetailCommentPojo basePojo) {
                vh.onComplete();
                if (isSuccess(basePojo.getErrcode())){
                    if (basePojo.getData() != null){
                        // For example, if page 3 returns an empty list, the "no more data" toast
                        // appears and the page drops back to 2, so the next load-more asks for
                        // page 3 again.
                        if (getPage() == 1){
                            if (basePojo.getData().getComment_list().size() != 0){
                                vh.getLoadingLayout().showContent();
                                vh.refershRecyclerViewData(basePojo.getData().getComment_list());
                            }else {
                                vh.getLoadingLayout().showEmpty();
                            }
                        }else {
                            if (basePojo.getData().getComment_list().size() != 0){
                                vh.getLoadingLayout().showContent();
                                vh.AddData(basePojo.getData().getComment_list());
                            }else {
                                ToastUtils.showShort(ArgoShareApplication.getContext(),"没有更多数据哦~");
                                minPage();
                            }
                        }

                    }else {
                        // With null data, only later pages show the toast. The page is stepped
                        // back either way, which on page 1 leaves it at 1 and leaves the layout
                        // state unchanged.
                        if (getPage() > 1){
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"没有更多数据哦~");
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
