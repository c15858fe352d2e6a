package com.brimetro.zuzifresh.user.officialpartner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialPayResultActivity;
import com.brimetro.zuzifresh.user.officialpartner.viewholder.OfficialPartnerPayResultViewHolder;

/**
 * Opened from OfficialPartnerPayOnLinePresenter and WXPayEntryActivity with orderNo, money and
 * orderTime as string extras, which the view holder reads. It extends CommerialPayResultActivity
 * because the holder's "返回" button casts its host to that class before calling onBackPressed.
 */
@Route(path = "/UserRouter/OPDEPOSITPAYRESULT")
public class OfficialPartnerPayResultActivity extends CommerialPayResultActivity {

    private OfficialPartnerPayResultViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new OfficialPartnerPayResultViewHolder(this, this);

        return viewHolder.getContentView();
    }
}
