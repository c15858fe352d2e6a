/*
 * Routes "/UserRouter/APPRAISE" to the goods review screen built by GoodsAppraiseViewHolder. The
 * holder opens the photo picker, and the picked images come back through this activity's
 * takeSuccess to the holder's image list.
 */
package com.brimetro.zuzifresh.user.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.order.viewholder.GoodsAppraiseViewHolder;
import com.jph.takephoto.model.TResult;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * @Description: 商品评价. The holder reads the extras (info, orderid) and picks the photos through
 * this activity's TakePhoto.
 */
@Route(path = "/UserRouter/APPRAISE")
public class GoodsAppraiseActivity extends BaseActivity implements IBaseViewImpl {

    private GoodsAppraiseViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        // The holder is given this activity both as the Context and as the IBaseViewImpl.
        viewHolder = new GoodsAppraiseViewHolder(this, this);
        return viewHolder.getContentView();
    }

    @Override
    public void takeSuccess(TResult result) {
        // getImages returns every image from one pick, so the holder receives the whole batch in a
        // single call.
        viewHolder.addImageToRecyclerView(result.getImages());
    }
}
