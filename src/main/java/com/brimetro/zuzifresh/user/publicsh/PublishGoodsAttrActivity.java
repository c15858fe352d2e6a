package com.brimetro.zuzifresh.user.publicsh;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.publicsh.viewholder.PublicshGoodsAttrViewholder;
import com.jph.takephoto.model.TResult;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Price, stock and picture of one attribute of the goods being published. The holder reads the
 * extras (isEdit, key, name, obj) itself.
 */
@Route(path = "/UserRouter/PUBLISHATTR")
public class PublishGoodsAttrActivity extends BaseActivity implements IBaseViewImpl {

    private PublicshGoodsAttrViewholder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new PublicshGoodsAttrViewholder(this, this);
        return viewHolder.getContentView();
    }

    @Override
    public void takeSuccess(TResult result) {
        viewHolder.addImageToRecyclerView(result.getImages());
    }

    /**
     * Compressing failed: the original image is used.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        viewHolder.addImageToRecyclerView2(result.getImages());
    }
}
