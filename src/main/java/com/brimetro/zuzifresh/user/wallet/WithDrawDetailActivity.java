/*
 * Hosts the withdrawal detail screen routed at its ARouter path. The launching intent's draw_type
 * extra is read before the view is built and is exposed through getDraw_type. The view holder
 * supplies the content, and its presenter fetches the withdrawal detail on each resume.
 */
package com.brimetro.zuzifresh.user.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.wallet.viewholder.WithDrawDetailViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/WITHDRAWDETAIL")
public class WithDrawDetailActivity extends BaseActivity implements IBaseViewImpl {

    private WithDrawDetailViewHolder viewHolder;
    /**
     * Holds 0 until beforeInitView runs, and stays 0 when the intent carries no draw_type extra.
     */
    private int draw_type = 0;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        draw_type = getIntent().getIntExtra("draw_type",0);
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new WithDrawDetailViewHolder(this, this);
        return viewHolder.getContentView();
    }

    public int getDraw_type() {
        return draw_type;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (viewHolder != null) {
            viewHolder.getPresenter().didGetWithDrawDetail();
        }
    }
}
