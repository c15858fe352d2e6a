/*
 * Displays a full-screen invitation promo page whose whole view tree is created in code. The
 * window is set to full screen in beforeInitView. initView then stacks a stretched background
 * image and a back arrow in a RelativeLayout, and a tap on the arrow calls finish.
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

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * The ARouter path string callers use to reach this activity.
 */
@Route(path = "/UserRouter/YAOQINGYOULI")
public class InviteFavourActivity extends BaseActivity implements IBaseViewImpl {


    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        // Using the same constant as value and mask turns on full screen without clearing any
        // other window flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        RelativeLayout base = new RelativeLayout(this);
        base.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView bg = new ImageView(this);
        bg.setImageResource(R.mipmap.bg_yaoqingyouli);
        bg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The background is forced to the screen size, so its proportions change on screens shaped
        // differently from the image.
        bg.setScaleType(ImageView.ScaleType.FIT_XY);
        // Adding the background before the arrow keeps the arrow drawn above it.
        base.addView(bg);

        ImageView icBack = new ImageView(this);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InviteFavourActivity.this.finish();
            }
        });
        RelativeLayout.LayoutParams icBackLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        icBack.setLayoutParams(icBackLP);
        // Margins are set on the params after setLayoutParams, which still works because the view
        // keeps a reference to this same object until layout.
        icBackLP.topMargin = UIUtils.getWR1080P(this, 80);
        icBackLP.leftMargin = UIUtils.getWR1080P(this, 27);
        icBack.setImageResource(R.mipmap.ic_back_fullscreen);
        base.addView(icBack);

        return base;
    }
}
