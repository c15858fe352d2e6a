/*
 * Backs the route /UserRouter/NOTIFY with a screen built entirely by NotifySettingViewHolder;
 * initView hands the holder this activity as Context and IBaseViewImpl and returns its content
 * view, and the overridden beforeInitView only calls the base version.
 */
package com.brimetro.zuzifresh.user.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.user.setting.viewholder.NotifySettingViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/NOTIFY")
public class NotifySettingActivity extends BaseActivity implements IBaseViewImpl {

	@Override
	protected void beforeInitView() {
		super.beforeInitView();
	}

	private NotifySettingViewHolder viewHolder;

	@Override
	public View initView(@Nullable Bundle savedInstanceState) {
		viewHolder = new NotifySettingViewHolder(this, this);

		return viewHolder.getContentView();
	}
}
