package com.brimetro.zuzifresh.user.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.setting.viewholder.FeekBackViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;
import com.jph.takephoto.model.TResult;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Feedback with up to five photos. The name keeps the lower-case "b" that the view holder casts
 * to; the photos picked or taken through its TakePhoto go into the holder's list.
 */
@Route(path = "/UserRouter/FEEKBACK")
public class FeekbackActivity extends BaseActivity implements IBaseViewImpl {

    private FeekBackViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new FeekBackViewHolder(this, this);
        return viewHolder.getContentView();
    }

    @Override
    public void takeSuccess(TResult result) {
        viewHolder.addImageToRecyclerView(result.getImages());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtils.showShort(this, msg);
    }
}
