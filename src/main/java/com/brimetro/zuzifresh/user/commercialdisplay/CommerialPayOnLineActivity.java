/*
 * Opens the online deposit payment screen at route /UserRouter/CPDEPOSITPAY, which
 * CommercialDepositPresenter reaches with orderNo, money and orderTime extras. The layout comes
 * from a CommercialPayOnLineViewHolder. Pressing back asks for confirmation before leaving, and
 * destroying the screen resets a static setting on WXPayEntryActivity.
 */
package com.brimetro.zuzifresh.user.commercialdisplay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.viewholder.CommercialPayOnLineViewHolder;
import com.brimetro.zuzifresh.wxapi.WXPayEntryActivity;

import me.drakeet.materialdialog.MaterialDialog;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/CPDEPOSITPAY")
public class CommerialPayOnLineActivity extends BaseActivity implements IBaseViewImpl {

    private CommercialPayOnLineViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new CommercialPayOnLineViewHolder(this, this);

        return viewHolder.getContentView();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back alone does not close the screen: only the
        // positive button finishes it, and the negative button just closes the dialog.
        MaterialDialog mMaterialDialog = new MaterialDialog(this);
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
        // Runs on every destroy, whether the screen was left through the dialog or in any other
        // way, so the value is reset to 0 on all exits.
        WXPayEntryActivity.setIsOther(0);
    }
}
