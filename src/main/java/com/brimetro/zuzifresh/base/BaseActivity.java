package com.brimetro.zuzifresh.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;

/**
 * Base of every activity: onCreate runs beforeInitView, sets the view from initView as the
 * content and then runs afterInitView. It also holds the activity's TakePhoto, made on first use;
 * its results come back to takeSuccess / takeFail / takeCancel, which activities that pick images
 * override.
 */
public abstract class BaseActivity extends AppCompatActivity implements TakePhoto.TakeResultListener {

    private TakePhoto takePhoto;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeInitView();
        setContentView(initView(savedInstanceState));
        afterInitView();
    }

    protected void beforeInitView() {
    }

    public abstract View initView(@Nullable Bundle savedInstanceState);

    protected void afterInitView() {
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an activity that has used its TakePhoto can be waiting for one of its results.
        if (takePhoto != null) {
            takePhoto.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
