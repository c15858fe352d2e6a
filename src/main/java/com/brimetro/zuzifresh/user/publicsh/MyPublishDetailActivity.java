/*
 * Detail screen for one published item, with the screen supplied by a MyPublishDetailViewHolder.
 * On every resume it reloads the detail through the holder's presenter, using the "order_id"
 * extra. When the user goes back after the holder reports an update, it routes to
 * /UserRouter/MYPUBLISH with page 0 instead of finishing. That lets MyPublishActivity's
 * onNewIntent refresh that page.
 */
package com.brimetro.zuzifresh.user.publicsh;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.publicsh.viewholder.MyPublishDetailViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/GoodsRouter/MYPUBLISHDETAIL")
public class MyPublishDetailActivity extends BaseActivity implements IBaseViewImpl {
    private MyPublishDetailViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new MyPublishDetailViewHolder(this, this);
        return viewHolder.getContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Running in onResume rather than once in initView means the detail is fetched again each
        // time the screen returns to the foreground.
        if (getIntent().hasExtra("order_id") && viewHolder != null) {
            viewHolder.getPresenter().didGetGoodItemDetail(getIntent().getStringExtra("order_id"));
        }

    }

    @Override
    public void onBackPressed() {
        if (viewHolder != null) {

            if (viewHolder.isDidUpdate()) {
                // Only navigates; this activity is not finished on this path.
                ARouter.getInstance().build("/UserRouter/MYPUBLISH").withInt("page", 0).navigation();
            }else {
                finish();
            }
        } else {
            finish();
        }
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
