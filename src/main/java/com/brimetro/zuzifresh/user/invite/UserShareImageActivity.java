package com.brimetro.zuzifresh.user.invite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.invite.viewholder.UserShareImageViewHolder;
import com.jph.takephoto.model.TResult;

import java.io.Serializable;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * 分销海报: poster templates to share, the last one made from the user's own picture. The picked
 * and cropped picture goes to the generate screen together with the QR code and the slogans.
 */
@Route(path = "/UserRouter/SHAREIMAGE")
public class UserShareImageActivity extends BaseActivity implements IBaseViewImpl {

    private UserShareImageViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new UserShareImageViewHolder(this, this);
        return viewHolder.getContentView();
    }

    /**
     * Asks for the picture of the custom poster (album or camera, cropped to 720:1280).
     */
    public void showImageSelected() {
        viewHolder.showImageSelected();
    }

    @Override
    public void takeSuccess(TResult result) {
        ARouter.getInstance().build("/UserRouter/SHAREIMAGEGEN")
                .withString("qrCodePath", viewHolder.getQrcode())
                .withString("cropPicPath", result.getImage().getOriginalPath())
                .withSerializable("wordlist", (Serializable) viewHolder.getWordLists())
                .navigation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewHolder.onDestory();
    }
}
