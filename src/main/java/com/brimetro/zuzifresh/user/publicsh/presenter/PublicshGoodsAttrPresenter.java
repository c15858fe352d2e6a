/*
 * Checks the price and stock typed for one goods attribute, uploads any newly picked local images,
 * and reports the result as a DidGoodsAttrUpdateEvent on EventBus before closing the screen.
 * didUpload reads its fields and the image adapter from the view holder. It posts the event from
 * the upload callback, or posts it at once when there is nothing local to upload. Listeners
 * receive the attribute key and name, a comma-separated image string, the price, the stock and an
 * edit flag of 1 or 0.
 */
package com.brimetro.zuzifresh.user.publicsh.presenter;

import android.text.TextUtils;

import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.event.DidGoodsAttrUpdateEvent;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.ImageUploadPojo;
import com.brimetro.zuzifresh.net.pojo.user.TakeImageList;
import com.brimetro.zuzifresh.user.publicsh.viewholder.PublicshGoodsAttrViewholder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class PublicshGoodsAttrPresenter extends BasePresenter<PublicshGoodsAttrViewholder>{
    public PublicshGoodsAttrPresenter(PublicshGoodsAttrViewholder baseActViewHolder) {
        super(baseActViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }


    public void didUpload(){
        String price = getEditTextTrim(vh.getPriceET());
        String stock = getEditTextTrim(vh.getStockET());
        // Price is checked before stock, so an empty price hides an empty stock, and nothing goes
        // on past either toast.
        if (TextUtils.isEmpty(price)){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"价格不能为空！");
        } else if (TextUtils.isEmpty(stock)){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"库存不能为空！");
        } else if (vh.getUploadAdapter()!=null){
            List<TakeImageList> takeImageLists = vh.getUploadAdapter().getTakeImageLists();
            // With no adapter, a null list or a selected total of zero, the method returns without
            // any message or event.
            if (takeImageLists != null && vh.getUploadAdapter().getSelecetTotal() > 0){
                Map<String,RequestBody> map = new HashMap<>();
                int i = 0;
                for (i = 0; i < takeImageLists.size(); i++) {
                    if (!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())) {
                        File file = new File(takeImageLists.get(i).getImgPath());
                        if (!takeImageLists.get(i).getImgPath().startsWith("http://") && !takeImageLists.get(i).getImgPath().startsWith("https://")) {
                            // The key embeds the quoted file name so that the multipart part is
                            // sent under the field file[] with that filename.
                            map.put("file[]\"; filename=\"" + file.getName(), RxNet.toRequestBodyOfImage(file));
                        }
                    }
                }

                if (map.size() > 0){
                    // The sign part is added only once at least one file is present, so it is
                    // never sent on its own.
                    map.put("sign", RxNet.toRequestBodyOfText(RxNet.MD5("UPLOAD_SIGN_SECRET")));
                    RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).uploadFile(map), new Subscriber<ImageUploadPojo>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                            e.printStackTrace();
                        }
                        @Override
                        public void onNext(ImageUploadPojo basePojo) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(),basePojo.getMsg());
                            // The server's msg is shown whatever the outcome, but the event and
                            // finish follow only on a success code with data. Example: a succ list
                            // of ["p1","p2"] becomes "p1,p2" after the trailing comma is cut.
                            if (isSuccess(basePojo.getErrcode()) && basePojo.getData() != null) {
                                ImageUploadPojo.ImageUploadData data = basePojo.getData();
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < data.getSucc().size(); i++) {
                                    sb.append(data.getSucc().get(i) + ",");
                                }

                                if (sb.length() > 0) {
                                    sb.deleteCharAt(sb.length() - 1);//去掉最后一个逗号
                                }
                                // Only the server's succ list is sent as images here; remote paths
                                // already in the adapter are not added to it.
                                DidGoodsAttrUpdateEvent event = new DidGoodsAttrUpdateEvent(vh.getAttrKey(),vh.getAttrName(),sb.toString(),price,stock,vh.getIsEdit()==1?1:0);
                                EventBus.getDefault().post(event);
                                vh.finish();

                            }
                        }
                    });
                } else{
                    StringBuilder sb = new StringBuilder();
                    // With nothing local to upload, the first remote path found ends the loop, so
                    // at most one URL is kept.
                    for (i = 0; i < takeImageLists.size(); i++) {
                        if (!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())) {
                            if (takeImageLists.get(i).getImgPath().startsWith("http://") || takeImageLists.get(i).getImgPath().startsWith("https://")) {
                                sb.append(takeImageLists.get(i).getImgPath());
                                break;
                            }
                        }
                    }

                    // Outside edit mode the image field is always the empty string, even if a
                    // remote path was found.
                    DidGoodsAttrUpdateEvent event = new DidGoodsAttrUpdateEvent(vh.getAttrKey(),vh.getAttrName(),vh.getIsEdit()==1?sb.toString():"",price,stock,vh.getIsEdit()==1?1:0);
                    EventBus.getDefault().post(event);
                    vh.finish();
                }
            }
        }
    }
}
