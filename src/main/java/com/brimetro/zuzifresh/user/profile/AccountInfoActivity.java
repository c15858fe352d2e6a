package com.brimetro.zuzifresh.user.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.ImageUploadPojo;
import com.brimetro.zuzifresh.user.profile.viewholder.AccountInfoViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscriber;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Account info. The view holder reads the user from the "obj" extra and opens the avatar picker;
 * the cropped, compressed avatar comes back to takeSuccess, is uploaded, and its saved path is
 * sent as the new avatar.
 */
@Route(path = "/UserRouter/ACCOUNTINFO")
public class AccountInfoActivity extends BaseActivity implements IBaseViewImpl {

    private AccountInfoViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new AccountInfoViewHolder(this, this);
        return viewHolder.getContentView();
    }

    /**
     * The view holder enables compression before every pick, so the compressed copy is the one
     * uploaded.
     */
    @Override
    public void takeSuccess(TResult result) {
        if (result.getImage() != null) {
            didUploadAvatar(result.getImage().getCompressPath());
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtils.showShort(this, msg);
    }

    /**
     * Uploads the image as one file[] part, then hands the first saved path to the presenter and
     * shows the local image as the avatar.
     */
    private void didUploadAvatar(final String path) {
        File file = new File(path);
        Map<String, RequestBody> map = new HashMap<>();
        map.put("file[]\"; filename=\"" + file.getName(), RxNet.toRequestBodyOfImage(file));
        map.put("sign", RxNet.toRequestBodyOfText(RxNet.MD5("YOUR_APP_KEY")));
        RxNet.request(this, RxNet.registerApiService(UserApi.class).uploadFile(map), new Subscriber<ImageUploadPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
            }

            @Override
            public void onNext(ImageUploadPojo pojo) {
                if ("200".equals(pojo.getErrcode()) && pojo.getData() != null) {
                    viewHolder.getPresenter().didUpdateAvator(pojo.getData().getSave().get(0));
                    viewHolder.refershImage(path);
                } else {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), pojo.getMsg());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewHolder.unRegist();
    }
}
