/*
 * Builds a static about page in code: a full-size container holds a company heading, made of a
 * primary-colour bar beside large text, followed by a padded body text taken from the aboutus
 * string resource, while the toolbar only receives a title.
 */
package com.brimetro.zuzifresh.user.setting.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class AboutUSViewHolder extends BaseActViewHolder {

	public AboutUSViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
		super(context, iBaseView);
	}

	@Override
	protected View initView() {
		LinearLayout base = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
		base.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

		// The heading is added before the body text, so it sits above it in the container.
		gCompanyLabel(base);

		TextView content = ui.gTextView(mContext,
				ui.gLinearLayoutParams(-2, -2, new Rect(UIUtils.getWR(mContext, 0.0092f), 0, 0, 0), Gravity.CENTER_VERTICAL),
				mContext.getResources().getString(R.string.aboutus),
				Gravity.CENTER_VERTICAL, 0xff000000);
		// Equal left and right padding keeps the body text inset from both screen edges; sizes
		// here come from UIUtils calls on the context rather than fixed pixel values.
		content.setPadding(UIUtils.getWR(mContext, 0.0462f), 0, UIUtils.getWR(mContext, 0.0462f), 0);
		content.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
		// setLineSpacing(1f, 2f) adds one pixel and doubles the line height, giving the body text
		// wide gaps between lines.
		content.setLineSpacing(1f, 2f);
		base.addView(content);
		return base;
	}

	private void gCompanyLabel(LinearLayout base) {
		LinearLayout parent = ui.gLinearLayout(mContext, 1, Color.TRANSPARENT, 0);
		parent.setLayoutParams(
				ui.gLinearLayoutParams(-2, -2,
						new Rect(UIUtils.getWR(mContext, 0.0462f), UIUtils.getWR(mContext, 0.0462f),
								0,
								UIUtils.getWR(mContext, 0.0462f)))
		);
		base.addView(parent);
		ui.setPadding(parent, new Rect(UIUtils.getWR(mContext, 0.0092f), 0, 0, 0));
		// A thin vertically centred bar in colorPrimary forms the accent to the left of the
		// company name.
		View line = ui.gLineView(mContext, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.0092f), UIUtils.getWR(mContext, 0.07f), null, Gravity.CENTER_VERTICAL), mContext.getResources().getColor(R.color.colorPrimary));
		parent.addView(line);

		TextView tv = ui.gTextView(mContext,
				ui.gLinearLayoutParams(-2, -2, new Rect(UIUtils.getWR(mContext, 0.0259f), 0, 0, 0), Gravity.CENTER_VERTICAL),
				"示例公司",
				Gravity.CENTER_VERTICAL, 0xff333333);
		// Bottom padding on the large heading text lifts it slightly against the centred bar
		// beside it.
		tv.setPadding(0, 0, 0, UIUtils.getWR(mContext, 0.0092f));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 76));
		parent.addView(tv);

	}

	@Override
	protected void initToolBar(View toolbar) {
		setTitle("关于我们");
	}
}
