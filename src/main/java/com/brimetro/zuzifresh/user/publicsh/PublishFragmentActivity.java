/*
 * Activity behind route /UserRouter/PUBLISHFRAGMENT that shows a PublicshFragment full screen. It
 * builds a white FrameLayout with id contentView, and a fragment transaction puts a new
 * PublicshFragment into that container. The frame is then returned as the activity's content view.
 */
package com.brimetro.zuzifresh.user.publicsh;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.navigation.fragment.PublicshFragment;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/PUBLISHFRAGMENT")
public class PublishFragmentActivity extends BaseActivity implements IBaseViewImpl {
    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(Color.WHITE);
        // The id is what transaction.replace uses to find the container, so the frame needs it
        // before the transaction runs.
        frameLayout.setId(R.id.contentView);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentView, PublicshFragment.newInstance(null, PublicshFragment.class, "A"));
        // commit only schedules the transaction, so it runs after the returned frame is in the
        // view hierarchy and its container id can be resolved.
        transaction.commit();

        return frameLayout;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
