/*
 * Route target that hosts an AuthServiceFragment inside a plain white FrameLayout built in code.
 * initView creates the container, queues a fragment transaction into it and returns it as the
 * screen's view.
 */
package com.brimetro.zuzifresh.officialservice;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.navigation.fragment.AuthServiceFragment;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/OfficialRouter/LIST")
public class OfficServicesListActivity extends BaseActivity implements IBaseViewImpl {




    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        FrameLayout p = new FrameLayout(this);
        p.setBackgroundColor(Color.WHITE);
        // The container gets R.id.contentView so the replace call below can find it. The committed
        // transaction runs later, after the returned view has been attached.
        p.setId(R.id.contentView);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentView,AuthServiceFragment.newInstance(null,AuthServiceFragment.class,"A"));
        transaction.commit();

        return p;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
