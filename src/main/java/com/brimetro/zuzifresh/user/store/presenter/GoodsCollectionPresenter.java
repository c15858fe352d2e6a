/*
 * Runs the goods-collection screen: it wires the view holder's edit, select-all and delete buttons
 * to its adapter, and loads and removes collected goods through signed network requests. One page
 * counter starts at 1 and is used by both requests. Callers set it with setPage or addPage before
 * calling didCollectionList, and its callbacks roll it back when a page fails or comes back empty.
 * The user id is read from the first UserInfoPojo in the default Realm, and no request is sent
 * when that record or its data is missing.
 */
package com.brimetro.zuzifresh.user.store.presenter;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.goods.InitAndGoodsApi;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.user.GoodsCollectPojo;
import com.brimetro.zuzifresh.user.store.viewholder.GoodsCollectionViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import rx.Subscriber;

public class GoodsCollectionPresenter extends BasePresenter<GoodsCollectionViewHolder>{
    /**
     * Holds the last delete confirmation dialog built. It is replaced on every delete click, and
     * both button listeners dismiss whatever dialog the field holds at that moment.
     */
    private MaterialDialog mMatrialDialog;

    /**
     * One-based page number sent with each request; minPage keeps it at 1 or above.
     */
    private int page = 1;
    /**
     * Page size sent with both requests; nothing here changes it.
     */
    private int limit = 10;

    public GoodsCollectionPresenter(GoodsCollectionViewHolder goodsCollectionViewHolder) {
        super(goodsCollectionViewHolder);

    }

    @Override
    protected void initComponet() {


    }

    public void setPage(int page){
        this.page = page;
    }

    public int getPage(){
        return page;
    }

    public void addPage(){
        this.page++;
    }

    public void minPage(){
        this.page--;
        // Floors the counter so a rollback from the first page stays on it: page 1 becomes 0 and
        // is reset to 1, while page 3 simply becomes 2.
        if(page<=1) page=1;
    }

    @Override
    public void initEvent() {
        RxView.clicks(vh.getEditBtn())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Edit mode turns on only when the button label reads 编辑 (Edit); any other
                        // label turns it off. The label itself is not changed here.
                        vh.getAdapter().setEditable(vh.getEditBtn().getText().toString().equals("编辑"));
                    }
                });

        //全选
        RxView.clicks(vh.getSelectAll())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        vh.getAdapter().setSelectedAll();
                    }
                });

        //删除条目
        RxView.clicks(vh.getDeleteBtn())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!vh.getAdapter().checkIsSelected()) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "尚未选择删除条目！");
                        } else {
                            mMatrialDialog = new MaterialDialog(vh.getContext())
                                    .setTitle("温馨提示：")
                                    .setMessage("确定要删除收藏吗？")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //做删除操作
                                            String deleteItem = vh.getAdapter().getSelectedItem();
                                            // The adapter gives the selected entries as one
                                            // string, which is sent unchanged as collect_ids.
                                            didUnGoodsCollection(deleteItem);
                                            mMatrialDialog.dismiss();
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //取消
                                            mMatrialDialog.dismiss();
                                        }
                                    });
                            mMatrialDialog.show();
                        }

                    }
                });
    }


    public void didCollectionList(String type){

        // The id is copied into a plain String while the Realm is still open, because Realm
        // objects cannot be read after their instance is closed.
        Realm realm = Realm.getDefaultInstance();
        String userId;
        try {
            UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
            // Returning here still runs the finally block, so the Realm is closed and no request
            // is sent.
            if(uio == null || uio.getData() == null) return;
            userId = uio.getData().getId();
        } finally {
            realm.close();
        }
        // The request carries user_id, type, page and limit. The page number also decides whether
        // the result replaces the adapter list or is appended to it.
        Map<String,String> params = getHashMap("user","getcollection");
        params.put("user_id",userId);
        params.put("type",type);
        params.put("page",page+"");
        params.put("limit",limit+"");
        RxNet.request(RxNet.registerApiService(UserApi.class).getGoodsCollectionList(RxNet.getSignMap(params)),new Subscriber<GoodsCollectPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                vh.getLoadingLayout().showError();

                vh.onComplete();

                // Rolls the counter back so that a later load asks for the failed page again
                // instead of skipping it.
                minPage();
            }

            @Override
            public void onNext(GoodsCollectPojo basePojo) {
                vh.onComplete();
                if(isSuccess(basePojo.getErrcode())){
                    if(basePojo.getData() != null && basePojo.getData().getCollect_list() != null){
                        if(basePojo.getData().getCollect_list() != null){
                            // The count is the size of the list in this response, for example 10
                            // on a full page at the default limit. It is not a running total.
                            vh.getGoodsCollecCountTV().setText("全部商品(" + basePojo.getData().getCollect_list().size() + ")");
                        }
                        // On the first page, an empty list puts the loading layout in its empty
                        // state, and a non-empty list replaces the adapter data and shows content.
                        if(getPage()==1){
                            if(basePojo.getData().getCollect_list().size()!=0){
                                vh.getLoadingLayout().showContent();
                                vh.getAdapter().setCollect_list(basePojo.getData().getCollect_list());
                            }else{
                                vh.getLoadingLayout().showEmpty();
                            }
                        }else{
                            if(basePojo.getData().getCollect_list().size()!=0){
                                // Appends to the adapter's own list in place and then refreshes
                                // it, so rows already loaded keep their positions.
                                vh.getAdapter().getCollect_list().addAll(basePojo.getData().getCollect_list());
                                vh.getAdapter().notifyDataSetChanged();
                            }else{
                                ToastUtils.showShort(ArgoShareApplication.getContext(),"没有更多数据哦~");
                                // An empty later page marks the end. Rolling back keeps the
                                // counter on the last page that had data: asking for page 4 and
                                // getting nothing leaves it at 3.
                                minPage();
                            }
                        }
                    }else{
                        // A missing data object or list counts as an empty page. The end-of-list
                        // toast appears only after the first page; on page 1 the counter just
                        // stays at 1.
                        if(getPage() > 1){
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"没有更多数据哦~");
                        }
                        minPage();
                    }
                }else{
                    // A non-success error code shows the error state and rolls back the page, as a
                    // transport failure does, but vh.onComplete has already run above.
                    vh.getLoadingLayout().showError();
                    minPage();
                }
            }
        });
    }

    /**
     * 删除收藏
     */
    private void didUnGoodsCollection(String goods_ids){

        Realm realm = Realm.getDefaultInstance();
        String userId;
        try {
            UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
            if(uio == null || uio.getData() == null) return;
            userId = uio.getData().getId();
        } finally {
            realm.close();
        }
        // Reads the user the same way as didCollectionList; collect_type is goods here, while the
        // shop presenter sends shop to the same endpoint.
        Map<String, String> params = getHashMap("goods", "uncollect");
        params.put("collect_type","goods");
        params.put("user_id",userId);
        params.put("collect_ids",goods_ids);
        params.put("page",page+"");
        params.put("limit",limit+"");
        RxNet.request(vh.getContext(),RxNet.registerApiService(InitAndGoodsApi.class).addToShopcart(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
            }

            @Override
            public void onNext(BasePojo basePojo) {
                // Only a success code removes the selected rows. A failing code leaves the list as
                // it is and shows no message, and deletion never changes the page counter.
                if (isSuccess(basePojo.getErrcode())) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"删除收藏成功!");
                    vh.getAdapter().removeItem();
                }
            }
        });
    }
}
