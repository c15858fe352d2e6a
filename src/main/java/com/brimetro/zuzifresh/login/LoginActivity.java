/*
 * Full-screen login screen, opened through ARouter at "/UserRouter/LOGIN". A LoginViewHolder
 * builds the content. The activity forwards resume and destroy to that holder and passes
 * third-party sign-in results to the shared UMShareAPI.
 */
package com.brimetro.zuzifresh.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.umeng.socialize.UMShareAPI;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.login.viewholder.LoginViewHolder;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/UserRouter/LOGIN")
public class LoginActivity extends BaseActivity implements IBaseViewImpl {
    private LoginViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        // Hides the status bar by making the window full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new LoginViewHolder(this, this);
        return viewHolder.getContentView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy with no holder created. Clearing the field drops this
        // activity's reference to the holder after unRegister.
        if (viewHolder != null) {
            viewHolder.unRegister();
            viewHolder = null;
        }
        // Releases this activity's UMShareAPI resources once the holder has been torn down.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // There is no null check, so initView must have set viewHolder before the first resume.
        viewHolder.onResume();
    }

    /**
     * 第三方登录授权回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded so the share SDK can finish an authorisation flow started from
        // this screen.
        ArgoShareApplication.getUmShareAPI().onActivityResult(requestCode, resultCode, data);
    }
}
