/*
 * Hosts the distribution promotion screen opened through its ARouter path. initView builds the
 * view holder, asks its presenter once to load the invite information, and returns the holder's
 * content view. Nothing here reloads that information on resume.
 */
package com.brimetro.zuzifresh.user.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.wallet.viewholder.DistributionPromotionViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/DISTRIBUTIONPROMOTION")
public class DistributionPromotionActivity extends BaseActivity implements IBaseViewImpl {

    private DistributionPromotionViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new DistributionPromotionViewHolder(this,this);
        viewHolder.getPresenter().didInitInviteInfo();
        return viewHolder.getContentView();
    }
}
