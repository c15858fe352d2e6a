/*
 * Builds the store-information form for a partner application: a store-name input, a tappable
 * store avatar, an address row, a commit button and a hint line, all stacked in one LinearLayout.
 * initView creates the presenter, registers this holder with EventBus and asks the presenter to
 * load addresses. initAdress fills the address row from a list of addresses, and onEventMainThread
 * replaces or clears it when an AddressEvent arrives. The chosen location is kept as the tag of
 * addressTV, and the compressed avatar path as the content description of storeAvatar. Both are
 * exposed through getters, alongside the identity values read from the launching intent.
 */
package com.brimetro.zuzifresh.user.profile.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.event.AddressEvent;
import com.brimetro.zuzifresh.event.obj.AddressObj;
import com.brimetro.zuzifresh.net.pojo.user.AddressPojo;
import com.brimetro.zuzifresh.net.pojo.user.LocationPojo;
import com.brimetro.zuzifresh.user.presenter.PartnerInfoCommitPresenter;
import com.brimetro.zuzifresh.user.profile.PartnerInfoStoreActivity;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

public class PartnerInfoStoreViewHolder extends BaseActViewHolder {

    /**
     * Created in initView rather than in the constructor, so it stays null until the view has been
     * built.
     */
    private PartnerInfoCommitPresenter presenter;

    public PartnerInfoStoreViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    public EditText getStoreNameET() {
        return storeNameET;
    }

    private EditText storeNameET;

    public TextView getAddressTV() {
        return addressTV;
    }

    private TextView addressTV;

    public ImageView getStoreAvatar() {
        return storeAvatar;
    }

    private ImageView storeAvatar;

    @Override
    protected View initView() {

        LinearLayout base = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));
        addPadding28(base);
        gInputL(base);

        gCameraPic(base);

        addPadding28(base);

        /** 店铺地址 */
        LeftTextRightTextBuilder nameBuilder = new LeftTextRightTextBuilder(mContext).create().setLabel2Gravity(Gravity.RIGHT)
                .setLabel1LayoutParamsWidget(0.26f)
                .setLabel1TextAndColor("店铺地址", 0xff333333)
                .setLabel2TextAndColor("请选择地址", 0xff666666)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.037f)))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setRootLayoutParams(-1, -2);
        // Tapping the address row opens the address-list route with inTag "confirmOrder". A
        // selection that comes back as an AddressEvent is applied in onEventMainThread.
        nameBuilder.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/UserRouter/ADDRESSLIST").withString("inTag", "confirmOrder").navigation();
            }
        });
        // The right-hand label of the row doubles as the address holder. Its text, gravity and tag
        // are rewritten by both onEventMainThread and initAdress.
        addressTV = nameBuilder.getLabe2();
        base.addView(nameBuilder.build());

        //完成按钮
        commitOrder = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.1074f),
                new Rect(UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0888f), UIUtils.getWR(mContext, 0.0277f), 0)),
                "完成", Gravity.CENTER, 0xffffffff);
        // The size is given in raw pixels because getTextSizePX already scales the value 48 for
        // the screen.
        commitOrder.setTextSize(TypedValue.COMPLEX_UNIT_PX, (UIUtils.getTextSizePX(mContext, 48)));

        commitOrder.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary),
                0, 0, 10.0f));
        base.addView(commitOrder);


        TextView warnText = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, -2,
                new Rect(UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.0462f))),
                "温馨提示：精准的经营地址，有助于精确匹配您的用户。", Gravity.LEFT, 0xff9d9d9d);
        warnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
        base.addView(warnText);


        // The presenter must exist before presenter.initAddress below, and it receives this holder
        // so it can call back into it.
        presenter = new PartnerInfoCommitPresenter(this);

        /** 注册 */
        EventBus.getDefault().register(this);

        // 加载地址
        presenter.initAddress();


        // By the time the layout is returned, EventBus registration has already happened, so
        // unRegist must be called later to balance it.
        return base;
    }

    public TextView getCommitOrder() {
        return commitOrder;
    }

    private TextView commitOrder;

    /**
     * Undoes the register call made in initView. Without it, EventBus keeps a reference to this
     * holder after the screen is gone.
     */
    public void unRegist() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * An event with a null message object is ignored. A non-empty tag shows the address
     * left-aligned and stores its pojo as the tag. An empty tag restores the right-aligned
     * placeholder and clears the tag, so a reader of getTag() sees no address.
     */
    @Subscribe
    public void onEventMainThread(AddressEvent event) {
        if (event.getMsgObj() != null) {
            AddressObj obj = event.getMsgObj();
            if (!TextUtils.isEmpty(obj.getTag())) {
                addressTV.setGravity(Gravity.LEFT);
                addressTV.setTag(obj.getPojo());
                addressTV.setText(obj.getAddressDetail());
            } else {
                addressTV.setGravity(Gravity.RIGHT);
                addressTV.setText("请选择地址");
                addressTV.setTag(null);
            }
        }
    }


    /**
     * Compression is capped at 100 * 1024 = 102400 bytes and 800 pixels. It is enabled on the
     * activity's TakePhoto before the dialog opens, so both the gallery and the camera picks go
     * through it.
     */
    public void showImageSelected() {
        CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(800).create();

        castAct(mContext, PartnerInfoStoreActivity.class).getTakePhoto().onEnableCompress(
                compressConfig, false);

        // The alert has no title or message, only three actions. Cancel's delegate is empty and
        // simply lets the dialog close.
        BGAAlertController alertController = new BGAAlertController(castAct(mContext), "", "", BGAAlertController.AlertControllerStyle.Alert);
        alertController.addAction(new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {

            }
        }));
        alertController.addAction(new BGAAlertAction("从相册选择", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {

            @Override
            public void onClick() {
                castAct(mContext, PartnerInfoStoreActivity.class).getTakePhoto().onPickFromGallery();
            }
        }));
        alertController.addAction(new BGAAlertAction("从相机拍照", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                // Each capture gets a new file named from the current millisecond under the app's
                // image directory, such as <parent>/<millis>.jpg, so earlier photos are not
                // overwritten.
                Uri imageUri = Uri.fromFile(new File(ArgoShareApplication.getImgPathParent() + "/" + System.currentTimeMillis() + ".jpg"));
                // 拍照结果保存到该路径
                castAct(mContext, PartnerInfoStoreActivity.class).getTakePhoto().onPickFromCapture(imageUri);

            }
        }));
        alertController.show();
    }


    /**
     * Builds the avatar row: a label padded 80 units on the right, followed by a 156 by 156 image,
     * with both sizes scaled from a 1080-wide design. Tapping the image opens the source picker.
     */
    private void gCameraPic(LinearLayout base) {
        LinearLayout ll = ui.gLinearLayout(mContext, 1, -1, Gravity.CENTER_VERTICAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ui.setPadding(ll, new Rect(UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 40), 0, UIUtils.getWR1080P(mContext, 40)));
        base.addView(ll);

        TextView label = ui.gTextView(mContext, "店铺头像", Gravity.CENTER_VERTICAL, 0xff080808);
        label.setPadding(0, 0, UIUtils.getWR1080P(mContext, 80), 0);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (UIUtils.getTextSizePX(mContext, 48)));

        ll.addView(label);

        LinearLayout right = ui.gLinearLayout(mContext, 0, 0, 0);
        right.setLayoutParams(ui.gLinearLayoutParams(-1, -2, null));
        ll.addView(right);

        /** 创建图片 */
        storeAvatar = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 156),  //设置图片宽度
                        UIUtils.getWR1080P(mContext, 156), null), R.mipmap.icon_none_image,   //设置图片高度
                null);
        right.addView(storeAvatar);

        storeAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSelected();
            }
        });

    }

    /**
     * 店铺名称输入
     */
    private void gInputL(LinearLayout base) {
        LinearLayout realname = ui.gInputLayout(mContext, "店铺名称", "请输入店铺名称", 1, 15);
        realname.setBackgroundColor(0xffffffff);
        ui.setPadding(realname, new Rect(UIUtils.getWR1080P(mContext, 40), 0, UIUtils.getWR1080P(mContext, 40), 0));
        // The EditText is looked up inside the layout that gInputLayout returns, by the id
        // edtext1. The getter relies on that id being present there.
        storeNameET = (EditText) realname.findViewById(R.id.edtext1);
        base.addView(realname);
        addLineMatch(base);
    }


    /**
     * This getter and the three after it read the extras passed in by the previous step. Each
     * returns null when its key is missing, rather than a default string.
     */
    public String getRealName() {
        return castAct(mContext).getIntent().hasExtra("realname") ? castAct(mContext).getIntent().getStringExtra("realname") :
                null;
    }

    public String getShenfenNumber() {
        return castAct(mContext).getIntent().hasExtra("sfz") ? castAct(mContext).getIntent().getStringExtra("sfz") :
                null;
    }

    public String getZMm() {
        return castAct(mContext).getIntent().hasExtra("zm") ? castAct(mContext).getIntent().getStringExtra("zm") :
                null;
    }

    public String getFm() {
        return castAct(mContext).getIntent().hasExtra("fm") ? castAct(mContext).getIntent().getStringExtra("fm") :
                null;
    }


    @Override
    protected void initToolBar(View toolbar) {
        setTitle("店铺信息");
    }


    /**
     * Does nothing when the image is null or when initView has not yet created storeAvatar. Glide
     * shows the placeholder until the compressed file loads.
     */
    public void refershUpload(TImage image) {
        if (image != null && storeAvatar != null) {
            Glide.with(mContext)
                    .load(image.getCompressPath())
                    .placeholder(R.mipmap.icon_none_image)
                    .into(storeAvatar);
            // The compressed path is stored on the view itself, so it can be read back through
            // getStoreAvatar() when the form is submitted.
            storeAvatar.setContentDescription(image.getCompressPath());
        }
    }

    public void initAdress(List<AddressPojo.AddressDataItem> data) {

        // An empty or null list, or a view not yet built, leaves the placeholder text untouched.
        if (data == null || data.size() == 0 || addressTV == null) {
            return;
        }

        // Falls back to the first address when none is flagged as default. For example, flags of
        // "0", "1", "1" select index 1, because the loop stops at the first match.
        int defaultIndex = 0;

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getIs_default().equals("1")) {
                defaultIndex = i;
                break;
            }
        }
        AddressPojo.AddressDataItem item = data.get(defaultIndex);
        LocationPojo locationPojo = new LocationPojo();
        locationPojo.setProvince(item.getProvince());
        locationPojo.setCity(item.getCity());
        locationPojo.setDistrict(item.getDistrict());
        // A longitude or latitude that is empty or not a number leaves the coordinates at 0.
        try {
            locationPojo.setLongitude(Double.parseDouble(item.getLongitude()));
            locationPojo.setLatitude(Double.parseDouble(item.getLatitude()));
        } catch (NumberFormatException | NullPointerException e) {
        }
        locationPojo.setStreet(item.getAddress());
        // The parts are joined with no separators, such as province, city, district and street run
        // together, and the structured LocationPojo is kept as the tag.
        addressTV.setText(item.getProvince() + item.getCity() + item.getDistrict() + item.getAddress());
        addressTV.setTag(locationPojo);
        addressTV.setGravity(Gravity.LEFT);
    }

    /**
     * Closes the hosting activity.
     */
    public void finish() {
        castAct(mContext).finish();
    }


}
