package com.brimetro.zuzifresh.user.publicsh;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.publicsh.viewholder.PublicshGoodsViewHolder;
import com.jph.takephoto.model.TResult;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * 发布商品. With a "goods_id" extra it edits that goods, otherwise it publishes a new one.
 * <p>
 * The type and attribute screens post their choice on EventBus and then open this path again,
 * so this screen must be the one brought back to the front (launchMode singleTask in the
 * manifest), not a new copy. The intent that opened it is kept on that return (onNewIntent is not
 * overridden to replace it), so the holder still reads the goods_id it was opened with.
 */
@Route(path = "/UserRouter/PUBLICSHGOODS")
public class PublicshGoodsActivity extends BaseActivity implements IBaseViewImpl {

    private PublicshGoodsViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new PublicshGoodsViewHolder(this, this);
        String goods_id = viewHolder.getGoods_Id();
        if (!TextUtils.isEmpty(goods_id)) {
            // The goods info carries its own shipping address.
            viewHolder.getPresenter().didGetPublishInfo(goods_id);
        } else {
            viewHolder.getPresenter().initAddress();
        }
        return viewHolder.getContentView();
    }

    @Override
    public void takeSuccess(TResult result) {
        viewHolder.addImageToRecyclerView(result.getImages());
    }

    /**
     * Compressing failed: the original images are used.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        viewHolder.addImageToRecyclerView2(result.getImages());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewHolder.unRegist();
    }
}
