package com.brimetro.zuzifresh.user.commercialdisplay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.viewholder.CommercialProfileInputViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;
import com.jph.takephoto.model.TResult;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Opened from CommercialJoinResultViewHolder without extras. The view holder registers on EventBus
 * for the address result, so onDestroy hands it onDestory to unregister.
 */
@Route(path = "/UserRouter/CPROFILEINPUT")
public class CommerialProfileInputActivity extends BaseActivity implements IBaseViewImpl {

    private CommercialProfileInputViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new CommercialProfileInputViewHolder(this, this);

        return viewHolder.getContentView();
    }

    /**
     * Every picked or captured store photo joins the upload list.
     */
    @Override
    public void takeSuccess(TResult result) {
        viewHolder.addImageToRecyclerView(result.getImages());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewHolder.onDestory();
    }
}
