package com.brimetro.zuzifresh.user.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.profile.viewholder.PartnerInfoIDCardViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;
import com.jph.takephoto.model.TResult;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Opened without extras. The view holder registers on EventBus, so onDestroy hands it unRegist.
 */
@Route(path = "/UserRouter/PARTNETINFOIDCARD")
public class PartnerInfoIDCardActivity extends BaseActivity implements IBaseViewImpl {

    private PartnerInfoIDCardViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new PartnerInfoIDCardViewHolder(this, this);

        return viewHolder.getContentView();
    }

    /**
     * The picked or captured ID-card side goes to the slot the view holder marked before opening
     * the picker.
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
