/*
 * Shows a three-page introduction until the user taps through it, then forwards to the splash on
 * later launches. onCreate reads the isFirstOpen preference; when it holds "true" it starts
 * SplashActivity and finishes at once. Otherwise it builds a full-screen pager of three images and
 * a button image that appears only on the last page. Tapping that button stores "true" and opens
 * MainActivity directly, so the splash is not shown that time. Permissions are requested as in
 * SplashActivity, and a denial on Android M or later closes the screen.
 */
package com.brimetro.zuzifresh.welcome;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gc.flashview.FlashBeanMode;
import com.gc.flashview.FlashView;
import com.gc.flashview.listener.FlashViewListener;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.brimetro.zuzifresh.navigation.MainActivity;
import com.brimetro.zuzifresh.utils.SharedPreferencesUtils;

import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

import track.com.ccpgccuifactory.UIUtils;

public class WelComeActivity extends AppCompatActivity {
  private FlashView flashView;
  /**
   * Button image for the last page; it is created after the page listener is registered, and that
   * listener only reads it once a page is selected.
   */
  private ImageView imageView;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // Stored as a String that defaults to "false"; the guide is skipped only when it equals
    // "true", which the last-page button writes.
    String isFirstOpen = (String) SharedPreferencesUtils.getParam(this, "isFirstOpen", "false");
    overridePendingTransition(com.brimetro.zuzifresh.R.anim.abc_fade_in, com.brimetro.zuzifresh.R.anim.abc_fade_out);
    if (!TextUtils.isEmpty(isFirstOpen) && isFirstOpen.equals("true")) {
      Intent intent = new Intent(this, SplashActivity.class);
      startActivity(intent);
      finish();
      return;
    }

    RelativeLayout rootLayout = new RelativeLayout(this);
    rootLayout.setBackgroundColor(Color.TRANSPARENT);
    flashView = new FlashView(this);
    flashView.setCarousel(false);
    flashView.setBackgroundColor(Color.TRANSPARENT);
    flashView.getViewPager().setBackgroundColor(Color.TRANSPARENT);
    flashView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // Three page images in order, so the last one is at index 2.
    flashView.setImageUris(Arrays.asList("drawable://2131231066", "drawable://2131231067", "drawable://2131231068"));
    flashView.setOnPageClickListener(new FlashViewListener() {
      @Override
      public void onClick(Context context, int position, List<? extends FlashBeanMode> list) {

      }

    });
    flashView.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Index 2 is the third and last image, so the button shows there and hides again if the
        // user swipes back.
        imageView.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    flashView.setDotHide();
    rootLayout.addView(flashView);

    imageView = new ImageView(this);
    imageView.setVisibility(View.GONE);
    imageView.setBackgroundResource(com.brimetro.zuzifresh.R.mipmap.ic_immediate_experience);
    // The button is sized 275 by 84 with a bottom margin of 140, each passed through
    // UIUtils.getWR1080P, and centered horizontally at the bottom.
    RelativeLayout.LayoutParams ivLP = new RelativeLayout.LayoutParams(UIUtils.getWR1080P(this, 275), UIUtils.getWR1080P(this, 84));
    ivLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    ivLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
    ivLP.bottomMargin = UIUtils.getWR1080P(this, 140);
    imageView.setLayoutParams(ivLP);
    rootLayout.addView(imageView);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Writing "true" here is what makes later launches go straight to SplashActivity.
        SharedPreferencesUtils.setParam(WelComeActivity.this, "isFirstOpen", "true");
        Intent intent = new Intent(WelComeActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
      }

    });

    setContentView(rootLayout);
    // The result is acted on only from Android M on, where any denied permission closes the guide;
    // granting changes nothing here.
    new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
      @Override public void call(Boolean aBoolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (!aBoolean) {
            finish();
          }
        }


      }
    });
  }
}
