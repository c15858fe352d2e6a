/*
 * Submits a deposit refund request in two chained network calls. The commit click first checks
 * that a reason was typed and at least one evidence image was picked. didUpload then sends the
 * images as multipart parts. On success, the saved names the server returns are joined with commas
 * and passed to didCommitFeekBack. That method reads the user id from Realm and posts the reason,
 * the joined names and the holder's apply_id. The screen closes only when that final request
 * succeeds.
 */
package com.brimetro.zuzifresh.user.commercialdisplay.presenter;

import android.text.TextUtils;

import com.jakewharton.rxbinding2.view.RxView;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.user.ImageUploadPojo;
import com.brimetro.zuzifresh.net.pojo.user.TakeImageList;
import com.brimetro.zuzifresh.user.commercialdisplay.viewholder.CommercialDepositRefundViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscriber;

public class CommercialDepositRefundPresenter extends BasePresenter<CommercialDepositRefundViewHolder> {
    public CommercialDepositRefundPresenter(CommercialDepositRefundViewHolder viewHolder) {
        super(viewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {
        RxView.clicks(vh.getCommitBtn()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // If the reason is blank, the user sees a toast and nothing is sent. If the upload
                // adapter is null, the click does nothing at all.
                String content = getEditTextTrim(vh.getContentET());
                if(TextUtils.isEmpty(content)){
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"请填写退款原因!");
                }else if(vh.getUploadAdapter()!=null){
                    List<TakeImageList> takeImageLists = vh.getUploadAdapter().getTakeImageLists();
                    if(takeImageLists==null || vh.getUploadAdapter().getSelecetTotal()<=0){
                        ToastUtils.showShort(ArgoShareApplication.getContext(),"请上传证据图片。");
                    }else{
                        Map<String, RequestBody> map = new HashMap<>();
                        for (int i = 0; i < takeImageLists.size(); i++) {
                            // Items with an empty path are skipped, so empty slots in the
                            // adapter's list add no part.
                            if (!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())) {
                                File file = new File(takeImageLists.get(i).getImgPath());
                                // The key puts the file name after the file[] part name, so each
                                // image gets its own map entry. Two images with the same file name
                                // produce the same key, and the later one replaces the earlier one
                                // in the HashMap.
                                map.put("file[]\"; filename=\" " + file.getName(), RxNet.toRequestBodyOfImage(file));
                            }
                        }
                        // The sign part is the MD5 of a fixed string, sent as a text part next to
                        // the images.
                        map.put("sign", RxNet.toRequestBodyOfText(RxNet.MD5("UPLOAD_SIGN_KEY")));
                        didUpload(content,map);
                    }
                }
            }
        });
    }

    /**
     * 上传图片
     */
    public void didUpload(final String content ,Map<String, RequestBody>  map) {
        // Needs the save list to be non-null on success. Each saved name is appended with a
        // trailing comma and the last comma is then removed. For example, ["a.jpg","b.jpg"]
        // becomes "a.jpg,b.jpg". An empty save list gives "", and the refund is still submitted.
        RxNet.request(vh.getContext(),RxNet.registerApiService(UserApi.class).uploadFile(map)
                , new Subscriber<ImageUploadPojo>() {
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
                if (isSuccess(basePojo.getErrcode()) && basePojo.getData() != null) {
                    ImageUploadPojo.ImageUploadData  data =  basePojo.getData();
                    StringBuilder sb = new StringBuilder();
                    for (int i =0;i<data.getSave().size();i++){
                         sb.append(data.getSave().get(i)+",");
                    }
                    if(sb.length()>0){
                        sb.deleteCharAt(sb.length()-1);
                    }

                        didCommitFeekBack(sb.toString(),content);
                }
            }
        });
    }


    public void didCommitFeekBack(String pics,String content){
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        // The user object is copied out of Realm before close() so that getData() can still be
        // read after the Realm is closed.
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        // If no stored user or user data is found, the method returns without sending anything and
        // without telling the user.
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("cooperation", "depositrefund");
            params.put("buyer_id", uio.getData().getId());
            params.put("apply_id", vh.getApply_id());
            params.put("refund_reason",content);
            params.put("proof_pics",pics);
            RxNet.request(vh.getContext(),RxNet.registerApiService(UserApi.class).comitFeedback(RxNet.getSignMap(params))
                    , new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(BasePojo basePojo) {
                    // The server's message is shown whether or not the request succeeded. The
                    // screen finishes only when the error code passes isSuccess.
                    ToastUtils.showShort(ArgoShareApplication.getContext(),basePojo.getMsg());
                    if(isSuccess(basePojo.getErrcode())){
                        vh.finish();
                    }
                }
            });

        }
    }
}
