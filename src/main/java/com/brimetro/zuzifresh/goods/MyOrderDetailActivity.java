/*
 * Shows one order's detail through a MyOrderDetailViewHolder and reloads it on every onResume via
 * retry, which asks the holder's presenter to fetch the item detail for the "order_id" intent
 * extra. Back handling depends on the holder: if isDidUpdate reports true, the user is routed to
 * /UserRouter/MYORDER with page 0 instead of the activity simply finishing.
 */
package com.brimetro.zuzifresh.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.goods.viewholder.MyOrderDetailViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/GoodsRouter/MYORDERDETAIL")
public class MyOrderDetailActivity extends BaseActivity implements IBaseViewImpl {

    private MyOrderDetailViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new MyOrderDetailViewHolder(this, this);
        return viewHolder.getContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        retry();
    }

    public void retry(){
        // Skips the request when the extra is absent or the holder is not built or already gone;
        // because retry is public, a reload can also be triggered from outside onResume.
        if (getIntent().hasExtra("order_id") && viewHolder != null) {
            viewHolder.getPresenter().didGetGoodItemDetail(getIntent().getStringExtra("order_id"));
        }
    }

    @Override
    public void onBackPressed() {
        if (viewHolder != null){
            if (viewHolder.isDidUpdate()){
                // This branch only navigates and does not call finish itself.
                ARouter.getInstance().build("/UserRouter/MYORDER").withInt("page",0).navigation();
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    /**
     * A back key-up is routed through onBackPressed and consumed; other keys go to super.onKeyUp.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
