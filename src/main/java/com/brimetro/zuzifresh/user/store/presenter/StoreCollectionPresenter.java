/*
 * Runs the followed-shops screen in the same way as the goods presenter: button clicks on the view
 * holder drive the adapter's edit and selection state, and a confirmed delete sends the selected
 * ids to the uncollect endpoint with collect_type shop. didCollectionList fetches one page of
 * followed shops using the shared page counter. It replaces the adapter list on page 1, appends on
 * later pages, and rolls the counter back on failure or an empty page. Both requests read the user
 * id from the first UserInfoPojo in the default Realm and stop early when it is absent.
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
import com.brimetro.zuzifresh.net.pojo.user.StoreCollectPojo;
import com.brimetro.zuzifresh.user.store.viewholder.StoreCollectionViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import rx.Subscriber;

public class StoreCollectionPresenter extends BasePresenter<StoreCollectionViewHolder> {

    /**
     * The latest delete confirmation dialog. It is rebuilt on each delete click, and its buttons
     * dismiss whatever instance the field then holds.
     */
    private MaterialDialog mMatrialDialog;

    /**
     * One-based page number; minPage never lets it fall below 1.
     */
    private int page = 1;
    /**
     * Page size sent with both the list and the delete request.
     */
    private int limit = 10;

    public StoreCollectionPresenter(StoreCollectionViewHolder storeCollectionViewHolder) {
        super(storeCollectionViewHolder);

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
        // A rollback from page 1 gives 0, which is lifted back to 1; from page 5 it gives 4.
        if(page<=1) page=1;
    }

    @Override
    public void initEvent() {
        RxView.clicks(vh.getEditBtn())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Turns editing on only while the label reads 编辑 (Edit), and off for any
                        // other label; this handler leaves the label unchanged.
                        vh.getAdapter().setEditable(vh.getEditBtn().getText().toString().equals("编辑"));
                    }
                });

        //全选
        RxView.clicks(vh.getSelectedAll())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        vh.getAdapter().setSelectedAll();
                    }
                });

        //删除条目
        RxView.clicks(vh.getDeleteBen())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // With no selection the user only sees a toast, and no dialog is built.
                        if (!vh.getAdapter().checkIsSelected()) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "尚未选择删除条目！");
                        } else {
                            mMatrialDialog = new MaterialDialog(vh.getContext())
                                    .setTitle("温馨提示：")
                                    .setMessage("确定要删除关注吗？")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //做删除操作
                                            String deleteItem = vh.getAdapter().getSelectedItem();
                                            // The selected ids come from the adapter as a single
                                            // string and are sent as collect_ids.
                                            didUnStoresCollection(deleteItem);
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


    /**
     * 删除关注
     */
    private void didUnStoresCollection(String goods_ids){
        Realm realm = Realm.getDefaultInstance();
        // The user object and its id are read before close, because managed Realm objects become
        // unreadable once their instance is closed.
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        boolean noUser = uio == null || uio.getData() == null;
        String userId = noUser ? null : uio.getData().getId();
        realm.close();
        // The return comes after close, so the Realm is closed whether or not a user was found.
        if(noUser) return;
        Map<String, String> params = getHashMap("goods", "uncollect");
        params.put("collect_type","shop");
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
                if (isSuccess(basePojo.getErrcode())) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"删除关注成功!");
                    // Rows are removed from the adapter only after a success code; a failing code
                    // leaves the list unchanged and shows no message.
                    vh.getAdapter().removeItem();
                }
            }
        });
    }


    public  void didCollectionList(String type) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        boolean noUser = uio == null || uio.getData() == null;
        String userId = noUser ? null : uio.getData().getId();
        realm.close();
        if(noUser) return;
        Map<String,String> params = getHashMap("user","getcollection");
        params.put("user_id",userId);
        // The request carries user_id, type, page and limit. The page number also chooses between
        // replacing and appending the adapter list.
        params.put("type",type);
        params.put("page",page+"");
        params.put("limit",limit+"");
        // Only onError and onNext respond; onCompleted does nothing.
        RxNet.request(RxNet.registerApiService(UserApi.class).getStoreCollectionList(RxNet.getSignMap(params)),new Subscriber<StoreCollectPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                vh.getLoadingLayout().showError();

                vh.onComplete();

                // Undoes the page step so the next load retries this page number instead of
                // skipping it.
                minPage();
            }

            @Override
            public void onNext(StoreCollectPojo basePojo) {
                // Runs once per response, before the error code is checked.
                vh.onComplete();
                if(isSuccess(basePojo.getErrcode())){
                    // Only a missing data object is tested here; a null list is handled by the
                    // branches below as an empty page.
                    if(basePojo.getData() != null){
                        if(basePojo.getData().getCollect_list() != null){
                            // Shows the size of this response's list, for example 10 for a full
                            // page at the default limit, not the number loaded so far.
                            vh.getStoreCount().setText("全部店铺(" + basePojo.getData().getCollect_list().size() + ")");
                        }
                        if(getPage()==1){
                            // On page 1 a null or empty list shows the empty state, while a
                            // non-empty list replaces the adapter data.
                            if(basePojo.getData().getCollect_list() != null && basePojo.getData().getCollect_list().size()!=0){
                                vh.getLoadingLayout().showContent();
                                vh.getAdapter().setCollect_list(basePojo.getData().getCollect_list());
                            }else{
                                vh.getLoadingLayout().showEmpty();
                            }
                        }else{
                            if(basePojo.getData().getCollect_list() != null && basePojo.getData().getCollect_list().size()!=0){
                                // Unlike the goods screen, later pages also switch the layout to
                                // content before appending in place and refreshing the adapter.
                                vh.getLoadingLayout().showContent();
                                vh.getAdapter().getCollect_list().addAll(basePojo.getData().getCollect_list());
                                vh.getAdapter().notifyDataSetChanged();
                            }else{
                                ToastUtils.showShort(ArgoShareApplication.getContext(),"没有更多数据哦~");
                                // An empty later page ends paging: requesting page 3 and getting
                                // nothing leaves the counter at 2.
                                minPage();
                            }
                        }
                    }else{
                        // With no data object, the end-of-list toast shows only past the first
                        // page, and the counter rolls back in either case.
                        if(getPage() > 1){
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"没有更多数据哦~");
                        }
                        minPage();
                    }
                }else{
                    vh.getLoadingLayout().showError();
                    // A non-success code is handled like a transport error: it shows the error
                    // state and rolls the page back.
                    minPage();
                }
            }
        });
    }
}
