/*
 * Builds the notification settings page in code: one row with a label on the left, a filler view
 * and a SwitchView on the right, placed in a full-size container under a titled toolbar.
 */
package com.brimetro.zuzifresh.user.setting.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.base.BaseActViewHolder;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightAnyViewBuilder;

import vn.luongvo.widget.iosswitchview.SwitchView;

public class NotifySettingViewHolder extends BaseActViewHolder {

	public NotifySettingViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
		super(context, iBaseView);
	}

	@Override
	protected View initView() {
		LinearLayout base = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
		base.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

		addPadding28(base);

		TextView addressLabel = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL),
				"通知提醒", Gravity.CENTER_VERTICAL, 0xff080808);
		addressLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));

		SwitchView switchView = new SwitchView(mContext);
		switchView.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.0888f), UIUtils.getWR(mContext, 0.0648f), null, Gravity.CENTER_VERTICAL));
		// The switch always starts checked, and this class attaches no listener to it and does not
		// read its state.
		switchView.setChecked(true);

		// The builder places the label, filler and switch in one horizontal row whose height is
		// computed by UIUtils from the context, and the built row is the only child added to the
		// container.
		LeftTextRightAnyViewBuilder leftTextRightAnyViewBuilder = new LeftTextRightAnyViewBuilder(mContext)
				.create()
				.addHorizontalListItemView(
						addressLabel,
						ui.getHFillView(mContext),
						switchView
				)
				.setRootLayoutParams(-1, UIUtils.getWR(mContext, 0.1222f), null, 0);

		base.addView(leftTextRightAnyViewBuilder.build());
		return base;
	}

	/**
	 * The toolbar view passed in is not used; only the title is set.
	 */
	@Override
	protected void initToolBar(View toolbar) {
		setTitle("消息提醒设置");
	}

}
