/*
 * Builds an ID-card verification screen with an ID-number field limited to digits and X, two
 * tappable photo slots for the front and back of the card, and a throttled next button. Tapping a
 * slot records which side was chosen in isCurrentClick, then opens a dialog that starts a gallery
 * pick or camera capture through the host activity's TakePhoto. refershUpload takes the resulting
 * image, shows it in the slot picked by isCurrentClick, and stores its compressed path in that
 * slot's content description. The next button reads the number and both paths, checks them in
 * order, writes them into the CommercialDisplayObject taken from the "obj" intent extra, and
 * routes onward with it.
 */
package com.brimetro.zuzifresh.user.commercialdisplay.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.alertcontroller.BGAAlertAction;
import cn.bingoogolapple.alertcontroller.BGAAlertController;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialCardVerityActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.model.CommercialDisplayObject;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class CommerialCardVerifyViewHolder extends BaseActViewHolder {


    /**
     * Which photo slot the next image result belongs to: 0 means none (set by cancel), 1 the front
     * slot, 2 the back slot; refershUpload branches on it.
     */
    private int isCurrentClick = 0;
    private ImageView sfz_zm, sfz_fm;
    private CommercialDisplayObject object;
    private EditText shenfenET;


    public CommerialCardVerifyViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }


    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // The object comes from the host activity's intent under "obj"; it stays null if that
        // extra is absent, which the next-button handler checks before doing anything.
        object = (CommercialDisplayObject) castAct(mContext).getIntent().getSerializableExtra("obj");
    }

    private TextView commitOrder;


    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0,
                -789517, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                null));
        addPadding28(base);
        gInputL(base);
        gCameraPic(base);
        commitOrder = ui.gTextView(mContext, ui.gLinearLayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                UIUtils.getWR(mContext, 0.1074f),
                new Rect(UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0888f),
                        UIUtils.getWR(mContext, 0.0277f), 0))

                , "下一步", Gravity.CENTER, Color.WHITE);

        commitOrder.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                UIUtils.getTextSizePX(mContext, 48));

        commitOrder.setBackgroundDrawable(ui.gGradientDrawable(0,
                getContext().getResources().getColor(R.color.colorPrimary), Color.TRANSPARENT, GradientDrawable.RECTANGLE, 10.0f));

        base.addView(commitOrder);
        // Must run after commitOrder is created above, because it subscribes to that view's
        // clicks.
        impl();
        return base;
    }

    private void impl() {
        // throttleFirst passes the first click and drops the rest for one second; clicks at 0.0s,
        // 0.4s and 1.2s yield handler runs at 0.0s and 1.2s only.
        RxView.clicks(commitOrder)//规定时间内只能点击一次
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (null == object) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "初始化失败");
                            return;
                        }
                        String shenfen = shenfenET.getText().toString().trim();
                        // The slots' content descriptions hold the compressed photo paths written
                        // by refershUpload; a slot with no stored path reads as empty or null and
                        // fails the checks below.
                        String zm = (String) getSfz_zm().getContentDescription();
                        String fm = (String) getSfz_fm().getContentDescription();
                        // Checks run as number, then front, then back; the first failure shows its
                        // toast and stops, so at most one message appears per click.
                        if (TextUtils.isEmpty(shenfen)) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入身份证号");
                            return;
                        }
                        if (TextUtils.isEmpty(zm)) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "请传入身份证正面");
                            return;
                        }
                        if (TextUtils.isEmpty(fm)) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "请传入身份证反面");
                            return;
                        }

                        // Mutates the object from the intent and passes that same object on under
                        // the same "obj" key the next screen reads.
                        object.setIdCradNumber(shenfen);
                        object.setIdCardFM(fm);
                        object.setIdCardZM(zm);
                        ARouter.getInstance().build("/UserRouter/CPINFOCONFIRM").withSerializable("obj", object)
                                .navigation();
                    }
                });
    }


    /**
     * 显示图片选择dialog
     */
    public void showImageSelected() {
        // Compression caps output at 100 * 1024 = 102400 bytes and 800 pixels; it is set on the
        // activity's TakePhoto each time the dialog opens, before the user chooses a source.
        CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(800).create();
        castAct(mContext, CommerialCardVerityActivity.class).getTakePhoto().onEnableCompress(compressConfig, false);

        final BGAAlertController alertController = new BGAAlertController(castAct(mContext), "", "", BGAAlertController.AlertControllerStyle.Alert);
        alertController.addAction(new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                // Cancel resets the side to 0, so a later refershUpload call clears both stored
                // paths instead of filling a slot.
                isCurrentClick = 0;
            }
        }));
        alertController.addAction(new BGAAlertAction("从相册选择", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                castAct(mContext, CommerialCardVerityActivity.class).getTakePhoto().onPickFromGallery();
            }
        }));
        alertController.addAction(new BGAAlertAction("从相机拍照", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                // Each capture writes to a new file named by the current time in milliseconds
                // under the application's image directory, so earlier captures are not
                // overwritten.
                Uri uri = Uri.fromFile(new File(ArgoShareApplication.getImgPathParent() + "/" + System.currentTimeMillis() + ".jpg"));
                castAct(mContext, CommerialCardVerityActivity.class).getTakePhoto().onPickFromCapture(uri);
            }
        }));

        alertController.show();

    }

    public int getIsCurrentClick() {
        return isCurrentClick;
    }

    private void gCameraPic(LinearLayout base) {
        LinearLayout ll = ui.gLinearLayout(mContext, 1, Color.WHITE, 0);
        base.addView(ll);
        TextView label = ui.gTextView(mContext, "证件照片", 0, -16250872);
        label.setPadding(UIUtils.getWR1080P(mContext, 40),
                UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 85), 0);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                UIUtils.getTextSizePX(mContext, 48));
        ll.addView(label);
        LinearLayout right = ui.gLinearLayout(mContext, 0, 0, 0);
        right.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, null));
        ll.addView(right);

        sfz_zm = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 595),
                UIUtils.getWR1080P(mContext, 334),
                new Rect(0,
                        UIUtils.getWR1080P(mContext, 50), 0, 0
                )
        ), R.mipmap.ic_partner_zm, ImageView.ScaleType.CENTER_CROP);

        right.addView(sfz_zm);
        // The side is recorded before the dialog opens, since refershUpload only learns the target
        // slot from isCurrentClick.
        sfz_zm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCurrentClick = 1;//身份证正面
                CommerialCardVerifyViewHolder.this.showImageSelected();
            }
        });

        sfz_fm = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 595),
                UIUtils.getWR1080P(mContext, 334),
                new Rect(0,
                        UIUtils.getWR1080P(mContext, 50), 0, UIUtils.getWR1080P(mContext, 50)
                )
        ), R.mipmap.ic_partner_fm, ImageView.ScaleType.CENTER_CROP);

        right.addView(sfz_fm);
        sfz_fm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCurrentClick = 2;//身份证反面
                CommerialCardVerifyViewHolder.this.showImageSelected();
            }
        });
    }

    public ImageView getSfz_fm() {
        return sfz_fm;
    }

    public ImageView getSfz_zm() {
        return sfz_zm;
    }

    private void gInputL(LinearLayout base) {

        LinearLayout cardLL = ui.gInputLayout(mContext, "身份证号",
                "请输入身份证号", 2, 18);
        ui.setPadding(cardLL, new Rect(UIUtils.getWR1080P(mContext, 40), 0,
                UIUtils.getWR1080P(mContext, 40), 0));
        cardLL.setBackgroundColor(Color.WHITE);
        //只允许输入身份证号字符
        shenfenET = cardLL.findViewById(R.id.edtext1);
        // The key listener accepts only 0-9, x and X, so letters and separators cannot be typed
        // into the ID number.
        shenfenET.setKeyListener(DigitsKeyListener.getInstance("0123456789xX"));
        base.addView(cardLL);
        addLineMatch(base);
    }


    @Override
    protected void initToolBar(View toolbar) {
        setTitle("身份证认证");
    }

    public void refershUpload(TImage image) {

        // Side 0 clears both stored paths, which makes the next-button checks fail until both
        // photos are picked again; sides 1 and 2 load the compressed image with that side's
        // default image as placeholder and store the path, or null when the path is empty, so
        // validation rejects it.
        if (getIsCurrentClick() == 0) {
            getSfz_zm().setContentDescription("");
            getSfz_fm().setContentDescription("");
        } else if (getIsCurrentClick() == 1) {

            Glide.with(mContext).load(image.getCompressPath()).placeholder(R.mipmap.ic_partner_zm).into(getSfz_zm());
            sfz_zm.setContentDescription(!TextUtils.isEmpty(image.getCompressPath()) ?
                    image.getCompressPath() : null);
        } else if (getIsCurrentClick() == 2) {
            Glide.with(mContext).load(image.getCompressPath()).placeholder(R.mipmap.ic_partner_fm).into(getSfz_fm());
            sfz_fm.setContentDescription(!TextUtils.isEmpty(image.getCompressPath()) ?
                    image.getCompressPath() : null);
        }

    }
}
