/*
 * Routes the path /UserRouter/ABOUTUS to a screen whose whole layout comes from AboutUSViewHolder:
 * initView creates that holder, passing this activity both as Context and as the IBaseViewImpl it
 * implements, and returns the holder's content view.
 */
package com.brimetro.zuzifresh.user.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.setting.viewholder.AboutUSViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/ABOUTUS")
public class AboutUSActivity extends BaseActivity implements IBaseViewImpl {

	@Override
	protected void beforeInitView() {
		super.beforeInitView();
	}

	private AboutUSViewHolder viewHolder;

	@Override
	public View initView(@Nullable Bundle savedInstanceState) {
		viewHolder = new AboutUSViewHolder(this, this);
		return viewHolder.getContentView();
	}
}
