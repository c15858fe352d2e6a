package com.brimetro.zuzifresh.user.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.profile.viewholder.PartnerInfoStoreViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;
import com.jph.takephoto.model.TResult;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * The optional string extras realname, sfz, zm and fm are read by the view holder. It registers on
 * EventBus for the address result, so onDestroy hands it unRegist.
 */
@Route(path = "/UserRouter/UR_PARTNETINFOSTORE")
public class PartnerInfoStoreActivity extends BaseActivity implements IBaseViewImpl {

    private PartnerInfoStoreViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new PartnerInfoStoreViewHolder(this, this);

        return viewHolder.getContentView();
    }

    /**
     * The picked or captured image becomes the store avatar.
     */
    @Override
    public void takeSuccess(TResult result) {
        viewHolder.refershUpload(result.getImage());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewHolder.unRegist();
    }
}
