/*
 * Shows a full-screen ad splash before the main screen. onCreate starts the banner request, builds
 * a transparent full-screen popup holding the ad image and a skip label, and asks for five runtime
 * permissions. Once they are granted, or on older platforms whatever the result, a 2-second delay
 * leads to showAds, which opens the popup and starts a 3-second timer to MainActivity. The banner
 * response can replace that timer with a 1-second one, and the skip label cancels it. showAds,
 * didGetAds, the skip label and onDestroy all share the one subscription field, so the timer it
 * holds is the one that gets cancelled.
 */
package com.brimetro.zuzifresh.welcome;

import android.Manifest;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.signature.StringSignature;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.brimetro.zuzifresh.navigation.MainActivity;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.banner.AdsBannerPojo;
import com.brimetro.zuzifresh.utils.IMUtils;
import com.brimetro.zuzifresh.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import track.com.ccpgccuifactory.CommonUI;
import track.com.ccpgccuifactory.UIUtils;

public class SplashActivity extends AppCompatActivity {
  /**
   * Built once by initDialog and shown by showAds, whose showing check keeps a second call from
   * starting another 3-second timer; set to null in onDestroy.
   */
  private PopupWindow                  popupWindow;
  private ImageView     adsView;
  private TextView skipBtn;
  /**
   * Holds the most recent exit timer; each new timer is stored here so the skip label and
   * onDestroy cancel the latest one.
   */
  private Subscription subscription;
  private CommonUI ui;

  /**
   * Becomes true only after Glide has put the banner into adsView; showAds reads it to keep the
   * skip label hidden while no image is shown yet.
   */
  private boolean isImageFinish = false;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ui = CommonUI.getInstance();

    // Starts the banner request first so it runs alongside the permission prompt and the 2-second
    // delay below.
    this.didGetAds();
    this.initDialog();

    IMUtils.loginIM();

    // All five permissions are requested together; RxPermissions emits a single Boolean that is
    // true only if every one was granted.
    new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
      @Override public void call(Boolean aBoolean) {
        // Below Android M permissions are granted at install, so the result is ignored there and
        // the splash always goes on after 2 seconds; from M on, any denial closes the splash.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (!aBoolean) {
            finish();
          } else {
            Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
              @Override public void call(Long aLong) {
                showAds();
              }
            });
          }
        } else {
          Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override public void call(Long aLong) {
              showAds();
            }
          });

        }
      }
    });
  }


  private void initDialog() {
    if (popupWindow == null) {
      popupWindow = new PopupWindow(gContentView(this), ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
      // A ColorDrawable of 0 is fully transparent, so the popup has no backing color of its own.
      popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }
  }

  private void showAds() {
    // If the banner has not loaded yet, the skip label is hidden here even when didGetAds already
    // made it visible for a 200 response.
    if (!isImageFinish) {
      skipBtn.setVisibility(View.GONE);
    }
    if (popupWindow != null && !popupWindow.isShowing()) {
      // Anchored at the decor view's left edge with full-size layout params, so the popup covers
      // the whole window.
      popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.LEFT, 0, 0);
      // After 3 seconds of ad display the splash moves on by itself; a banner response that
      // arrives later without an image, or with another errcode, replaces this with a 1-second
      // timer.
      subscription = Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
        @Override public void call(Long aLong) {
          startMainAct();
        }
      });
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The pending timer that leaves for the main screen goes with this splash.
    if (subscription != null) {
      subscription.unsubscribe();
    }
    // The popup is attached to this activity's window, so it is dismissed before the activity goes
    // away.
    popupWindow.dismiss();
    popupWindow = null;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Consuming the back key here, together with the empty onBackPressed, means back does not
    // close the splash; it ends only through a timer or the skip label.
    return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
  }

  @Override public void onBackPressed() {
  }

  private void startMainAct() {
    startActivity(new Intent(this, MainActivity.class));
    // Finishing takes the splash off the back stack, so back from MainActivity does not return
    // here.
    finish();
  }

  private View gContentView(Context context) {
    // Builds the popup's content: a full-size ad image with the skip label overlaid at the top
    // right.
    RelativeLayout rl = ui.gRelativeLayout(context, 0, 0);
    rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


    adsView = new ImageView(context);
    adsView.setScaleType(ImageView.ScaleType.FIT_XY);
    adsView.setLayoutParams(ui.gRelativeLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null, null));
    rl.addView(adsView);

    // The Rect gives top and right margins of UIUtils.getWR1080P(this, 60) and none on the other
    // sides, placing the label at the top-right corner.
    skipBtn = ui.gTextView(this, ui.gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR1080P(this, 60), UIUtils.getWR1080P(this, 60), 0), ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT)), "点击跳过", Gravity.CENTER, Color.WHITE);
    skipBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(this, 44));

    ui.setPadding(skipBtn, new Rect(20, 20, 20, 20));
    skipBtn.setBackgroundDrawable(ui.gGradientDrawable(0, 0x80000000, 0, 0, 10));
    rl.addView(skipBtn);
    // Starts hidden; only a 200 banner response or a loaded image makes it visible.
    skipBtn.setVisibility(View.GONE);
    skipBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Cancelling the pending timer (the ad's 3 seconds or the 1-second exit) keeps startMainAct
        // from running a second time.
        if (subscription != null && !subscription.isUnsubscribed()) {
          subscription.unsubscribe();
        }
        startMainAct();
      }
    });
    return rl;
  }

  /**
   * Fetches the ad banner with a signed parameter map and chooses from the response how the splash
   * ends.
   */
  public void didGetAds() {
    Map<String, String> map = new HashMap<>();
    map.put("module", "banner");
    map.put("appid", "YOUR_APP_ID");
    map.put("act", "getads");
    map.put("device_id", UserUtils.getDevice_id());
    RxNet.request(RxNet.registerApiService(UserApi.class).didGetAdsBanner(RxNet.getSignMap(map)), new Subscriber<AdsBannerPojo>() {
      @Override public void onCompleted() {

      }

      // Errors are dropped, leaving only the 3-second timer from showAds to end the splash.
      @Override public void onError(Throwable e) {
      }

      @Override public void onNext(AdsBannerPojo basePojo) {
        // Only the string "200" counts as success; any other errcode hides the skip label and
        // leaves after 1 second.
        if (basePojo.getErrcode().equals("200")) {
          skipBtn.setVisibility(View.VISIBLE);
          if (basePojo.getData() != null && !TextUtils.isEmpty(basePojo.getData().getBanner_src())) {

            // Using the current time as the signature gives each launch a new cache key, so the
            // banner is fetched again instead of being served from an earlier launch's cache
            // entry.
            Glide.with(SplashActivity.this).load(basePojo.getData().getBanner_src()).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(new GlideDrawableImageViewTarget(adsView) {
              @Override public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                // Marking the image as ready lets a later showAds keep the skip label visible.
                isImageFinish = true;
                skipBtn.setVisibility(View.VISIBLE);
              }
            });
          } else {
            // With no banner URL in the data, the splash leaves after 1 second. This timer takes
            // the place of a running ad timer, so the splash leaves only once.
            if (subscription != null) {
              subscription.unsubscribe();
            }
            subscription = Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
              @Override public void call(Long aLong) {
                startMainAct();
              }
            });
          }
        } else {
          // On a non-200 response the skip label is hidden, and any running timer is cancelled
          // before the 1-second one starts, so startMainAct runs once.
          skipBtn.setVisibility(View.GONE);
          if (subscription != null) {
            subscription.unsubscribe();
          }
          subscription = Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override public void call(Long aLong) {
              startMainAct();
            }
          });
        }
      }
    });


  }


}
