package com.brimetro.zuzifresh.user.officialpartner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.officialpartner.viewholder.OfficialPartnerPayOnLineViewHolder;
import com.brimetro.zuzifresh.wxapi.WXPayEntryActivity;

import me.drakeet.materialdialog.MaterialDialog;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Opened from OfficialPartnerCommitPresenter with orderNo, money and orderTime as string extras,
 * which the view holder reads. OfficialPartnerPayOnLinePresenter casts the holder's context to this
 * class for the Alipay task.
 */
@Route(path = "/UserRouter/OPDEPOSITPAY")
public class OfficialPartnerPayOnLineActivity extends BaseActivity implements IBaseViewImpl {

    private OfficialPartnerPayOnLineViewHolder viewHolder;

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new OfficialPartnerPayOnLineViewHolder(this, this);

        return viewHolder.getContentView();
    }

    /**
     * Back only closes the screen after the user confirms in the dialog; cancel just dismisses.
     */
    @Override
    public void onBackPressed() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle("温馨提示:")
                .setMessage("确定取消缴纳押金吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        mMaterialDialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter sets this WXPayEntryActivity flag to 1 before a WeChat payment; it goes
        // back to 0 whenever this screen goes away, paid or not.
        WXPayEntryActivity.setIsOther(0);
    }
}
