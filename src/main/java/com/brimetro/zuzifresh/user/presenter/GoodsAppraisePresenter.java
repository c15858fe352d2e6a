/*
 * Submits a goods review for one order item. didCommit reads and checks the review text, then
 * either posts the review with no pictures or uploads the selected images first. didUpload sends
 * the images as one multipart request and, on success, joins the saved paths the server returns
 * into a comma list. didCommitAppraise then posts that list with the text, using the user id
 * stored in Realm, and closes the screen when the server reports success.
 */
package com.brimetro.zuzifresh.user.presenter;

import android.text.TextUtils;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.user.ImageUploadPojo;
import com.brimetro.zuzifresh.net.pojo.user.TakeImageList;
import com.brimetro.zuzifresh.user.order.viewholder.GoodsAppraiseViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscriber;

public class GoodsAppraisePresenter extends BasePresenter<GoodsAppraiseViewHolder> {

    public GoodsAppraisePresenter(GoodsAppraiseViewHolder goodsAppraiseViewHolder) {
        super(goodsAppraiseViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * Empty content stops with a toast before anything else, and a missing upload adapter stops
     * silently. When the adapter has no list or reports zero selected images, the review goes
     * straight to didCommitAppraise with an empty picture string and skips the upload.
     */
    public void didCommit(String orderid,String goodsid){
        String content = getEditTextTrim(vh.getContentET());
        if(TextUtils.isEmpty(content)) {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入评价内容!");
            return;
        }else if(vh.getUploadAdapter()==null){
            return;
        }
        List<TakeImageList> takeImageLists = vh.getUploadAdapter().getTakeImageLists();
        if(takeImageLists==null||vh.getUploadAdapter().getSelecetTotal()<=0){
            didCommitAppraise(orderid,goodsid,"",content);
            return;
        }
        // Entries with an empty path are skipped, so three slots with two filled yield two file
        // parts plus the sign part. The parts are keyed in a HashMap, so their send order follows
        // its iteration order, not the list order.
        Map<String, RequestBody> map = new HashMap<>();
        File file = null;
        for(int i=0;i<takeImageLists.size();i++){
            if(!TextUtils.isEmpty(takeImageLists.get(i).getImgPath()))
            {
                file = new File(takeImageLists.get(i).getImgPath());
                // The key closes the file[] field-name quote and adds a filename attribute. Where
                // the key is written into a quoted part header, it reads as field file[] carrying
                // this file's name.
                map.put("file[]\"; filename=\" "+ file.getName(), RxNet.toRequestBodyOfImage(file));
            }
        }
        // The sign part is RxNet.MD5 of a fixed constant, so it is the same for every upload.
        map.put("sign", RxNet.toRequestBodyOfText(RxNet.MD5("YOUR_UPLOAD_SIGN_SALT")));
        didUpload(content,orderid,goodsid,map);
    }

    /**
     * A transport failure toasts and prints the stack trace, and the review is then not posted.
     */
    public void didUpload(String content,String orderid,String goodsid,Map<String, RequestBody> map ){
        RxNet.request(vh.getContext(),
                RxNet.registerApiService(UserApi.class)
                        .uploadFile(map), new Subscriber<ImageUploadPojo>() {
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
                // A failed errcode or null data ends here with no toast and no review posted.
                if (isSuccess(basePojo.getErrcode())) {
                    if(basePojo.getData()!=null){
                        ImageUploadPojo.ImageUploadData data = basePojo.getData();
                        StringBuilder sb = new StringBuilder();
                        for (int i=0;i<data.getSave().size();i++){
                            sb.append(data.getSave().get(i)+",");
                        }
                        // Drops the trailing comma: saves a.jpg and b.jpg become a.jpg,b.jpg, and
                        // an empty save list gives an empty string.
                        if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
                        didCommitAppraise(orderid,goodsid,sb.toString(),content);
                    }
                }
            }
        });
    }

    public void didCommitAppraise(String order_id,String goods_id,String pics,String content){
        // The user id is copied out before the Realm instance is closed, since a managed Realm
        // object must not be read after its instance is closed. With no stored user the method
        // returns without a request.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio == null || uio.getData() == null) {
            realm.close();
            return;
        }
        String userId = uio.getData().getId();
        realm.close();
        Map<String, String> params = getHashMap("goods", "comment");
        params.put("user_id",userId);
        params.put("goods_id",goods_id);
        params.put("order_id",order_id);
        params.put("feedback",content);
        params.put("upload_path",pics);
        RxNet.request(vh.getContext(),
                RxNet.registerApiService(UserApi.class)
                        .comitFeedback(RxNet.getSignMap(params)),new Subscriber<BasePojo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
            }

            @Override
            public void onNext(BasePojo basePojo) {
                // The server message is shown for both outcomes, and only a successful errcode
                // closes the screen.
                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                if(isSuccess(basePojo.getErrcode())) {
                    vh.finish();
                }
            }
        });
    }
}
