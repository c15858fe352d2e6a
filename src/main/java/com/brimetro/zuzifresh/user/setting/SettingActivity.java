/*
 * Backs the route /UserRouter/SETTING with a screen built by SettingViewHolder, which gets this
 * activity as Context and IBaseViewImpl, and asks that holder to refresh its cache each time the
 * activity resumes.
 */
package com.brimetro.zuzifresh.user.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.setting.viewholder.SettingViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/SETTING")
public class SettingActivity extends BaseActivity implements IBaseViewImpl {

	@Override
	protected void beforeInitView() {
		super.beforeInitView();
	}

	private SettingViewHolder viewHolder;

	@Override
	public View initView(@Nullable Bundle savedInstanceState) {
		viewHolder = new SettingViewHolder(this, this);
		return viewHolder.getContentView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The holder is assigned only in initView, so this guard skips the refresh if a resume
		// arrives before the view has been built.
		if (viewHolder != null) {
			viewHolder.refershCache();
		}
	}
}
