/*
 * Payment screen at /GoodsRouter/PAYONLINE: the PayOnlineViewHolder is built and told to
 * initPayInfo before its view is returned. Pressing back never leaves directly; it opens a
 * MaterialDialog whose positive button finishes the activity and whose negative button only closes
 * the dialog. Teardown unregisters the holder and passes 0 to WXPayEntryActivity.setIsRecharge.
 */
package com.brimetro.zuzifresh.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.goods.viewholder.PayOnlineViewHolder;
import com.brimetro.zuzifresh.wxapi.WXPayEntryActivity;

import me.drakeet.materialdialog.MaterialDialog;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/GoodsRouter/PAYONLINE")
public class PayOnlineActivity extends BaseActivity implements IBaseViewImpl {

    private PayOnlineViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new PayOnlineViewHolder(this, this);
        if (viewHolder != null){
            viewHolder.initPayInfo();
        }
        return viewHolder.getContentView();
    }


    @Override
    public void onBackPressed() {
        // A new dialog is built on each back press; the reference is final so both click listeners
        // can dismiss it.
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle("温馨提示:").setMessage("确定取消付款吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        mMaterialDialog.dismiss();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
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
        // setIsRecharge(0) runs only while the holder is still set, so a repeated onDestroy leaves
        // that value untouched.
        if (viewHolder != null){
            viewHolder.unRegister();
            WXPayEntryActivity.setIsRecharge(0);
            viewHolder = null;
        }
    }
}
