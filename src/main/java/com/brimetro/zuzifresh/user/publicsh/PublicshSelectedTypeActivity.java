/*
 * Activity behind route /UserRouter/PUBLICSTTYPESELECT that shows a
 * PublicshSelectedTypeViewholder. While building the view, it asks the holder's presenter to load
 * the type list for a category id.
 */
package com.brimetro.zuzifresh.user.publicsh;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.publicsh.viewholder.PublicshSelectedTypeViewholder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/PUBLICSTTYPESELECT")
public class PublicshSelectedTypeActivity extends BaseActivity implements IBaseViewImpl {
    private PublicshSelectedTypeViewholder viewHolder;
    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new PublicshSelectedTypeViewholder(this, this);

        // The "cat_id" extra picks which list is requested; without it the string "0" is passed,
        // and the request starts before the content view is returned.
        if (getIntent().hasExtra("cat_id")){
            viewHolder.getPresenter().didPublishTypeList(getIntent().getStringExtra("cat_id"));
        }else {
            viewHolder.getPresenter().didPublishTypeList("0");
        }
        return viewHolder.getContentView();
    }
}
