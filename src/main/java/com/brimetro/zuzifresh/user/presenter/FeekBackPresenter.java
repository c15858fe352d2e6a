/*
 * Handles the feedback form. On each click of the commit button it checks the content and contact
 * fields, optionally uploads the selected images, and then posts the feedback. Images go through
 * didUpload first, and its reply supplies a comma-joined list of saved paths that is handed to
 * didCommitFeekBack. Without images, didCommitFeekBack is called directly with an empty path
 * string. A success errcode on the feedback post closes the screen through vh.finish().
 */
package com.brimetro.zuzifresh.user.presenter;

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
import com.brimetro.zuzifresh.user.setting.viewholder.FeekBackViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscriber;

public class FeekBackPresenter extends BasePresenter<FeekBackViewHolder> {
    public FeekBackPresenter(FeekBackViewHolder feekBackViewHolder) {
        super(feekBackViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {
        // The click subscription is created in initEvent, so the button only submits after
        // initEvent has run. Each click re-reads both fields.
        RxView.clicks(vh.getCommitBtn()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                final String content = getEditTextTrim(vh.getContentET());
                final String mobile = getEditTextTrim(vh.getMobileET());
                // Content is checked before the contact, so with both blank only the content toast
                // appears.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入反馈内容!");
                } else if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入您的联系方式!");
                } else if (vh.getUploadAdapter() != null) {
                    List<TakeImageList> takeImageLists = vh.getUploadAdapter().getTakeImageLists();
                    // Images are uploaded only when the adapter reports at least one selection. A
                    // null list or a zero count falls through to a text-only submit.
                    if (takeImageLists != null && vh.getUploadAdapter().getSelecetTotal() > 0) {
                        //将列表中的照片转换
                        Map<String, RequestBody> map = new HashMap<>();
                        for (int i = 0; i < takeImageLists.size(); i++) {
                            // Slots with an empty path are skipped, so only real files are added
                            // to the map.
                            if (!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())) {
                                File file = new File(takeImageLists.get(i).getImgPath());
                                // Keys are built from the file name, so two selected files with
                                // the same name leave only the last one in the map.
                                map.put("file[]\"; filename=\" " + file.getName(), RxNet.toRequestBodyOfImage(file));
                            }
                        }
                        //把appKey转化为Md5
                        map.put("sign", RxNet.toRequestBodyOfText(RxNet.MD5("YOUR_APP_KEY")));
                        // content and mobile are passed along so the feedback can be posted once
                        // the upload reply arrives.
                        didUpload(content, mobile, map);
                    } else {
                        // With no images, the feedback is sent at once with an empty upload_path.
                        didCommitFeekBack("", mobile, content);
                    }
                }
            }
        });
    }

    public void didUpload(final String content, final String mobile, Map<String, RequestBody> map) {
        RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).uploadFile(map), new Subscriber<ImageUploadPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed upload only shows a toast. The feedback itself is not posted, so the
                // user has to click again.
                ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                e.printStackTrace();
            }

            @Override
            public void onNext(ImageUploadPojo basePojo) {
                // If errcode is not success or data is null, nothing follows: no toast and no
                // feedback post.
                if (isSuccess(basePojo.getErrcode()) && basePojo.getData() != null) {
                    ImageUploadPojo.ImageUploadData data = basePojo.getData();
                    StringBuilder sb = new StringBuilder();
                    // Each saved path is followed by a comma. For example, two paths a and b build
                    // "a,b," and the trailing comma is removed below.
                    for (int i = 0; i < data.getSave().size(); i++) {
                        sb.append(data.getSave().get(i) + ",");
                    }
                    // The length check keeps deleteCharAt from running on an empty builder when no
                    // paths come back. In that case an empty upload_path is sent.
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    didCommitFeekBack(sb.toString(), mobile, content);
                }
            }
        });
    }

    /**
     * @param pics
     * @param phone
     * @param content
     * @info 添加反馈内容
     **/
    public void didCommitFeekBack(String pics, String phone, String content) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        Map<String, String> hashMap = getHashMap("user", "userfeedback");
        // user_id is added only when a logged-in user is stored, so feedback can also be posted
        // without it.
        if (uio != null && uio.getData() != null) {
            hashMap.put("user_id", uio.getData().getId());
        }
        // The id string was read earlier, so the instance can be closed before the request goes
        // out.
        realm.close();
        hashMap.put("phone", phone);
        hashMap.put("feedback", content);
        hashMap.put("upload_path", pics);
        RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).comitFeedback(RxNet.getSignMap(hashMap)), new Subscriber<BasePojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
            }

            @Override
            public void onNext(BasePojo basePojo) {
                // The server's message is shown whatever the errcode. Only a success finishes the
                // screen.
                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                if(isSuccess(basePojo.getErrcode())){
                    vh.finish();
                }
            }
        });
    }

}
