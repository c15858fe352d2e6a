/*
 * Builds a full-screen promo page for new users, entirely in code. beforeInitView turns on
 * full-screen mode. initView layers three children in a RelativeLayout: a stretched background, a
 * top-left back arrow that finishes the activity, and a bottom-centred image that is given to
 * RouterConfig with the recharge route. Child order sets the drawing order, so the background sits
 * beneath the other two.
 */
package com.brimetro.zuzifresh.navigation.homeChild;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.config.RouterConfig;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Route path under which ARouter registers this activity.
 */
@Route(path = "/UserRouter/XINRENZHUANXIANG")
public class NewExclusiveActivity extends BaseActivity implements IBaseViewImpl {


    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        // The flag is passed as both value and mask, so only FLAG_FULLSCREEN changes on the
        // window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        RelativeLayout base = new RelativeLayout(this);
        base.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView bg = new ImageView(this);
        bg.setImageResource(R.mipmap.bg_new_excluesive);
        bg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // FIT_XY fills the parent exactly and ignores the image's aspect ratio.
        bg.setScaleType(ImageView.ScaleType.FIT_XY);
        base.addView(bg);

        ImageView icBack = new ImageView(this);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewExclusiveActivity.this.finish();
            }
        });
        RelativeLayout.LayoutParams icBackLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        icBack.setLayoutParams(icBackLP);
        icBackLP.topMargin = UIUtils.getWR1080P(this, 80);
        // Both margins go through UIUtils.getWR1080P with fixed inputs 80 and 27, and are applied
        // to params already attached to the view.
        icBackLP.leftMargin = UIUtils.getWR1080P(this, 27);
        icBack.setImageResource(R.mipmap.ic_back_fullscreen);
        base.addView(icBack);

        ImageView button = new ImageView(this);
        RelativeLayout.LayoutParams buttonLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(buttonLP);
        // The two rules combine to pin the image to the bottom edge, centred horizontally, with
        // bottomMargin lifting it off that edge.
        buttonLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonLP.bottomMargin = UIUtils.getWR1080P(this, 50);
        button.setImageResource(R.mipmap.ic_go_recharge);
        // The recharge route is passed to RouterConfig.goToPath together with this view; the
        // activity sets no click handler of its own on it.
        RouterConfig.goToPath(button, "/UserRouter/RECHARGE");
        base.addView(button);
        return base;
    }
}
