package com.brimetro.zuzifresh.user.invite.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseFragment;

import java.io.File;

import track.com.ccpgccuifactory.CommonUI;
import track.com.ccpgccuifactory.UIUtils;

/**
 * The custom poster page of the share screen (the flag is the QR code). It shows an "add" image
 * until the user has generated a poster from a picture; reload then shows the generated file.
 */
public class CardCustomerFragment extends BaseFragment {

    private ImageView imageView;
    // The generated poster; null until reload has found one.
    private Bitmap bitMap;

    @Override
    protected void lazyLoad() {
        // Nothing to fetch: the page changes only through reload.
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CommonUI ui = CommonUI.getInstance();
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        base.setBackgroundColor(0xFFF0F0F0);
        base.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        imageView = new ImageView(mContext);
        // Same insets as the template pages (CardFragmentViewHolder).
        imageView.setLayoutParams(ui.gLinearLayoutParams(-1, -1,
                new Rect(UIUtils.getWR1080P(mContext, 142), UIUtils.getWR1080P(mContext, 18), UIUtils.getWR1080P(mContext, 142), UIUtils.getWR1080P(mContext, 18)),
                Gravity.CENTER_VERTICAL));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        base.addView(imageView);
        if (bitMap != null) {
            imageView.setImageBitmap(bitMap);
        } else {
            imageView.setImageResource(R.mipmap.shareimage_add);
        }
        return base;
    }

    /**
     * Shows the poster the generate screen has just written. The file name is always the same, so
     * it is decoded afresh each time.
     */
    public void reload() {
        File file = new File(ArgoShareApplication.getImgPathParent() + "/share/qrcode_share.png");
        if (!file.exists()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return;
        }
        bitMap = bitmap;
        if (imageView != null) {
            imageView.setImageBitmap(bitMap);
        }
    }

    public Bitmap getBitMap() {
        return bitMap;
    }
}
