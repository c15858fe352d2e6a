/*
 * Builds a scrollable partner sign-up form in code, with text inputs, address and deposit-tier
 * pickers, two ID-card photo slots and a next button, then checks the entries and routes them to
 * the next page. initView assembles the layout, wires the button through impl, builds the bottom
 * wheel popup, starts a PartnerInitPresenter and registers on EventBus; unRegist has to be called
 * to undo that registration. initWheelView fills the wheel with price items, onEventMainThread
 * receives a chosen address, and refershUpload receives a picked photo, using isCurrentClick to
 * decide which slot it belongs to. Selections are kept on the views themselves: the LocationPojo
 * and the price as view tags, and the photo paths as content descriptions, which the submit
 * handler reads back.
 */
package com.brimetro.zuzifresh.user.profile.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.brimetro.zuzifresh.event.AddressEvent;
import com.brimetro.zuzifresh.event.obj.AddressObj;
import com.brimetro.zuzifresh.net.api.user.OfficialPartnerInfomationPojo;
import com.brimetro.zuzifresh.net.pojo.user.LocationPojo;
import com.brimetro.zuzifresh.net.pojo.user.PartnerInitPojo;
import com.brimetro.zuzifresh.ui.widget.widget.WheelView;
import com.brimetro.zuzifresh.user.presenter.PartnerInitPresenter;
import com.brimetro.zuzifresh.user.profile.PartnerInfoIDCardActivity;
import com.brimetro.zuzifresh.utils.InputMethodUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

/**
 * 合伙人注册
 */
public class PartnerInfoIDCardViewHolder extends BaseActViewHolder {
    /**
     * Input fields that the submit handler reads, trimmed; only inviterphoneET is left unchecked,
     * so the inviter phone is optional.
     */
    private EditText realNameET,shenfenET,phoneET,inviterphoneET,bankNoET;
    /**
     * addrTV and partnerTypeTV hold their selection as a view tag (a LocationPojo and a price)
     * besides the visible text; commitOrder is the next-step button watched in impl.
     */
    private TextView addrTV,partnerTypeTV,commitOrder;
    /**
     * Front and back ID-card images; each one's content description holds the compressed path of
     * its picked photo, which is empty or null until a photo arrives.
     */
    private ImageView sfz_zm,sfz_fm;
    private PopupWindow popWindow;
    private WheelView wheelView;
    /**
     * Replaced with a new instance on every initWheelView call; the confirm button reads the
     * chosen item from it.
     */
    private PoupListAdapter poupListAdapter;
    /**
     * Photo slot awaiting a result: 1 is set by tapping sfz_zm, 2 by tapping sfz_fm, and 0 by the
     * dialog's cancel action; refershUpload branches on it.
     */
    private int isCurrentClick=0;

    public PartnerInfoIDCardViewHolder(@NonNull Context mContext, @NonNull IBaseViewImpl iView) {
        super(mContext, iView);
    }

    /**
     * Builds the page top to bottom: inputs, photo row, then the button. The wheel is created
     * before the presenter starts, because initWheelView does nothing while wheelView is still
     * null.
     */
    @Override
    protected View initView() {
        NestedScrollView nestedScrollView=new NestedScrollView(mContext);
        // -1 is MATCH_PARENT on both axes.
        nestedScrollView.setLayoutParams(ui.gLinearLayoutParams(-1,-1,null));
        LinearLayout linearLayout=ui.gLinearLayout(mContext,0,0xfff3f3f3,0);
        nestedScrollView.addView(linearLayout);
        // FrameLayout params are used because NestedScrollView lays out its single child as a
        // FrameLayout does.
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-1,-1));
        addPadding28(linearLayout);
        gInputL(linearLayout);
        gCameraPic(linearLayout);
        commitOrder=ui.gTextView(mContext,ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext,0.1074f),
                new Rect(UIUtils.getWR(mContext,0.0277f),
                        UIUtils.getWR(mContext,0.0888f),UIUtils.getWR(mContext,0.0277f),UIUtils.getWR(mContext,0.0277f))),"下一步",Gravity.CENTER,0xffffffff);
        // Text size is given in raw pixels, so the value from UIUtils is used without further
        // scaling.
        commitOrder.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,48));
        commitOrder.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary),0,0,10));
        linearLayout.addView(commitOrder);
        //点击监听
        impl();
        //initview
        initPoupWindow();
        PartnerInitPresenter presenter=new PartnerInitPresenter(this);
        presenter.didInit();
        // Subscribes onEventMainThread to address results; paired with unRegist.
        EventBus.getDefault().register(this);
        return nestedScrollView;
    }

    /**
     * Must be called by the owner when the page goes away, otherwise EventBus keeps a reference to
     * this holder and keeps delivering address events to it.
     */
    public void unRegist(){
        EventBus.getDefault().unregister(this);
    }

    private void initPoupWindow(){
        // Full-screen popup (-1 is MATCH_PARENT); its content is a dimmed layer with the picker
        // panel at the bottom.
        popWindow=new PopupWindow(gPoupView(),-1,-1);
        popWindow.setAnimationStyle(R.style.AnimFade);
        // A fully transparent background drawable, so the popup's own dimmed layout is what shows.
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
    }

    /**
     * Hides the soft keyboard first and ignores any failure in doing so, so that a keyboard
     * problem never blocks the picker.
     */
    private void showSelected(){
        // 对当前界面添加蒙版效果
        try{
            //关闭软键盘
            InputMethodUtils.hiddenInputMethod(castAct(mContext));
        }catch(Exception e){
        }
        // Dismissing first avoids calling showAtLocation on a popup that is already showing.
        if(popWindow.isShowing()){
            popWindow.dismiss();
        }
        // 显示PopupWindow：第一个参数是父视图，第二个是对齐方式，第三和第四个参数是x、y偏移
        popWindow.showAtLocation(castAct(mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0,0);
    }

    /**
     * Resets the wheel to the first row, then swaps in a new adapter. A null list gives zero rows,
     * because getItemCount treats null as empty. If the popup has not been built yet, the list is
     * dropped.
     */
    public void initWheelView(List<PartnerInitPojo.PartnerInitPriceItem> partnerInitPriceItemList){
        if(wheelView!=null){
            wheelView.setCurrentItem(0);
            poupListAdapter=new PoupListAdapter(partnerInitPriceItemList);
            wheelView.setAdapter(poupListAdapter);
        }
    }

    private View gPoupView(){
        // 0x80000000 is half-transparent black, which dims the page behind the picker.
        RelativeLayout rootL=ui.gRelativeLayout(mContext,0x80000000,80);
        rootL.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
        LinearLayout insert=ui.gLinearLayout(mContext,0,0,0);
        // The picker panel is pinned to the bottom edge of the full-screen layer.
        insert.setLayoutParams(ui.gRelativeLayoutParams(-1,UIUtils.getWR(mContext,0.76f),null, ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_BOTTOM)));
        rootL.addView(insert);
        LeftTextRightTextBuilder opearBuilder=
                new LeftTextRightTextBuilder(mContext).
                        create().
                        setLabel1TextAndColor("取消",0xff333333).
                        setLabel2TextAndColor("确定",mContext.getResources().getColor(R.color.colorPrimary)).
                        setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.037f),0,UIUtils.getWR(mContext,0.037f),0)).
                        isShowArrow(false).
                        setLabelTextSize(44).
                        setLabel2TextSize(44).setRootLayoutParams(-1,UIUtils.getWR(mContext,0.1222f));
        insert.addView(opearBuilder.build());
        // Cancel only closes the popup, so the previous choice and its tag stay in place.
        opearBuilder.getLabel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popWindow!=null&&popWindow.isShowing()){
                    popWindow.dismiss();
                }
            }
        });
        // Confirm copies the wheel's current row into partnerTypeTV. For a price of 99 and a label
        // "A", the text becomes "¥99  A", and 99 goes into the tag that impl reads back as the
        // deposit. With no data loaded the popup just closes and nothing is chosen.
        opearBuilder.getLabe2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(poupListAdapter!=null&&poupListAdapter.getData()!=null&&!poupListAdapter.getData().isEmpty()){
                    // The wheel index is used directly as a list index, so it relies on the wheel
                    // staying within the adapter's item count.
                    PartnerInitPojo.PartnerInitPriceItem item=poupListAdapter.getData().get(wheelView.getCurrentItem());
                    partnerTypeTV.setText("¥"+item.getPrice()+"  "+item.getLabel());
                    partnerTypeTV.setTag(item.getPrice());
                }
                if(popWindow!=null&&popWindow.isShowing()){
                    popWindow.dismiss();
                }
            }
        });
        addLineMatch(insert);
        wheelView=new WheelView(mContext);
        wheelView.setBackgroundColor(0xffffffff);
        wheelView.setLayoutParams(ui.gLinearLayoutParams(-1,-1,null));
        insert.addView(wheelView);
        return rootL;
    }

    /**
     * Feeds price items to WheelView. Each row uses the same "¥price  label" format that the
     * confirm button writes into partnerTypeTV.
     */
    private class PoupListAdapter extends WheelView.WheelAdapter{
        private List<PartnerInitPojo.PartnerInitPriceItem> data;

        public List<PartnerInitPojo.PartnerInitPriceItem> getData() {
            return data;
        }

        public PoupListAdapter(List<PartnerInitPojo.PartnerInitPriceItem> data) {
            this.data = data;
        }

        @Override
        protected int getItemCount() {
            // A null list counts as zero items, so getItem is not asked for any row.
            return data==null?0:data.size();
        }

        @Override
        protected String getItem(int index) {
            return "¥"+data.get(index).getPrice()+"  "+data.get(index).getLabel();
        }
    }

    //地址选择返回地址
    @Subscribe
    public void onEventMainThread(AddressEvent addressEvent){
        // Only events with a message object, a non-empty tag and a LocationPojo are applied. The
        // address text joins province, city, district and street with no separator, and the pojo
        // is stored as the tag for submission. With @Subscribe's default thread mode, the handler
        // runs on the thread that posts the event, whatever its name says.
        if(addressEvent.getMsgObj()!=null){
            AddressObj addressObj=addressEvent.getMsgObj();
            if(!TextUtils.isEmpty(addressObj.getTag())){
                LocationPojo pojo=addressObj.getPojo();
                if(pojo!=null){
                    addrTV.setText(pojo.getProvince()+pojo.getCity()+pojo.getDistrict()+pojo.getStreet());
                    addrTV.setTag(pojo);
                }
            }
        }
    }

    /**
     * Taps within one second of an accepted tap are dropped by throttleFirst, so a quick double
     * tap cannot submit twice. Each check below stops at the first failure with a toast, in the
     * order shown on screen.
     */
    private void impl() {
        RxView.clicks(commitOrder).
                throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String realname=realNameET.getText().toString().trim();
                        String shenfen=shenfenET.getText().toString().trim();
                        String phone=phoneET.getText().toString().trim();
                        String bankNo=bankNoET.getText().toString().trim();
                        String who_invited=inviterphoneET.getText().toString().trim();
                        // Content descriptions are set only as Strings or null by refershUpload,
                        // which is what makes the cast here hold.
                        String zm=(String)getSfz_zm().getContentDescription();
                        String fm=(String)getSfz_fm().getContentDescription();
                        // The tag stays null until an address event has been applied, which the
                        // address check relies on.
                        LocationPojo locationPojo=(LocationPojo)addrTV.getTag();
                        String price=(String)partnerTypeTV.getTag();
                        //信息验证
                        if(TextUtils.isEmpty(realname)){
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"请输入真实姓名!");
                            return;
                        }
                        if(TextUtils.isEmpty(shenfen)){
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"请输入身份证号!");
                            return;
                        }
                        // Only a minimum length is checked. A 17-character ID fails here; an
                        // 18-character one passes, and the key listener limits it to digits and
                        // x/X.
                        if(shenfen.length()<18){
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"身份证号格式不正确!");
                            return;
                        }
                        if(TextUtils.isEmpty(phone)){
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"请输入银行卡绑定手机号!");
                            return;
                        }
                        // Minimum lengths again: a phone number needs at least 11 digits, and a
                        // bank number needs at least 16.
                        if(phone.length()<11){
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"手机号格式不正确!");
                            return;
                        }
                        if(TextUtils.isEmpty(bankNo)){
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"请输入银行卡号!");
                            return;
                        }
                        if(bankNo.length()<16){
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"银行卡号格式不正确!");
                            return;
                        }
                        if(locationPojo==null){
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"请选择地址!");
                            return;
                        }
                        if(TextUtils.isEmpty(price)){
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"请选择加盟标准!");
                            return;
                        }
                        // TextUtils.isEmpty treats both null and "" as missing, so a slot whose
                        // load gave no path also counts as not uploaded.
                        if(TextUtils.isEmpty(zm)){
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"请上传身份证正面!");
                            return;
                        }
                        if(TextUtils.isEmpty(fm)){
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"请上传身份证反面!");
                            return;
                        }
                        // Picking the same file for both sides gives equal paths and is rejected.
                        if(fm.equals(zm)){
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"身份证图片不能一致！");
                            return;
                        }
                        // Packs the checked values into a serializable object passed under the key
                        // "obj" to the next route. Both photo paths are joined with a comma, front
                        // first, and the deposit is the price from the chosen tier.
                        OfficialPartnerInfomationPojo pojo=new OfficialPartnerInfomationPojo();
                        pojo.setReal_name(realname);
                        pojo.setId_number(shenfen);
                        pojo.setPhone(phone);
                        pojo.setAddr_province(locationPojo.getProvince());
                        pojo.setAddr_district(locationPojo.getDistrict());
                        pojo.setAddr_city(locationPojo.getCity());
                        pojo.setAddr_street(locationPojo.getStreet());
                        pojo.setDeposit(price);
                        pojo.setBankNo(bankNo);
                        pojo.setWho_invited(who_invited);
                        pojo.setIdcard_pics(zm+","+fm);
                        //路由取下一步
                        ARouter.getInstance().build("/UserRouter/OPPROTOCOL").
                                withSerializable("obj",pojo).
                                navigation();
                    }
                });
    }

    //选择上传照片设置
    public void showImageSelected(){
        //设置压缩规则
        CompressConfig compressConfig;
        // 100Kb
        int maxSize = 100 * (1 << 10);
        // The larger of width and height, 800, becomes the maximum pixel size; the byte limit
        // works out to 100 × 1024 = 102400.
        int width = 800;
        int height = 800;
        compressConfig = new CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(width > height ? width : height).create();
        // Compression has to be configured on the activity's TakePhoto instance before a gallery
        // or camera pick starts, so that the result carries a compressed path.
        castAct(mContext, PartnerInfoIDCardActivity.class).getTakePhoto().onEnableCompress(compressConfig, false);
        // A dialog with three actions. Cancel clears isCurrentClick. Gallery and camera leave it
        // set, so the result is matched to the tapped slot.
        BGAAlertController alertController=new BGAAlertController(castAct(mContext),"","", BGAAlertController.AlertControllerStyle.Alert);
        alertController.addAction(new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                isCurrentClick=0;
            }
        }));
        alertController.addAction(new BGAAlertAction("从相册选择", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                castAct(mContext, PartnerInfoIDCardActivity.class).getTakePhoto().onPickFromGallery();
            }
        }));
        alertController.addAction(new BGAAlertAction("从相机拍照", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                // Each capture writes to a new file named after the current time in milliseconds,
                // so earlier captures are not overwritten.
                Uri imageUri = Uri.fromFile(new File(ArgoShareApplication.getImgPathParent() + "/" + System.currentTimeMillis() + ".jpg"));
                castAct(mContext, PartnerInfoIDCardActivity.class).getTakePhoto().onPickFromCapture(imageUri);

            }
        }));
        alertController.show();
    }

    public int getIsCurrentClick() {
        return isCurrentClick;
    }

    //照片选择
    private void gCameraPic(LinearLayout linearLayout) {
        // White panel with a title and a horizontal row holding the two equally sized ID images. A
        // fill view between them pushes them to opposite sides.
        LinearLayout cameraL=ui.gLinearLayout(mContext,0,0xffffffff,0);
        linearLayout.addView(cameraL);
        TextView title=ui.gTextView(mContext,"证件照片",0,0xff080808);
        title.setPadding(UIUtils.getWR1080P(mContext,40),UIUtils.getWR1080P(mContext,40),
                UIUtils.getWR1080P(mContext,85),0);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,48));
        cameraL.addView(title);

        LinearLayout center=ui.gLinearLayout(mContext,1,0,0);
        center.setLayoutParams(ui.gLinearLayoutParams(-1,-2,new Rect(0,UIUtils.getWR1080P(mContext,40),0,UIUtils.getWR1080P(mContext,40))));
        ui.setPadding(center,new Rect(UIUtils.getWR1080P(mContext,40),0,UIUtils.getWR1080P(mContext,40),0));
        cameraL.addView(center);
        //正面
        sfz_zm=ui.gImageView(mContext,null,ui.gLinearLayoutParams(UIUtils.getWR(mContext,0.41f), UIUtils.getWR(mContext,0.23f),new Rect(0,0,0,0)),
                R.mipmap.ic_partner_zm,ImageView.ScaleType.CENTER_CROP);
        center.addView(sfz_zm);
        // Records which slot the next photo result belongs to before the source dialog opens.
        sfz_zm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCurrentClick=1;
                showImageSelected();
            }
        });
        //反面
        center.addView(ui.getHFillView(mContext));
        sfz_fm=ui.gImageView(mContext,null,ui.gLinearLayoutParams(UIUtils.getWR(mContext,0.41f), UIUtils.getWR(mContext,0.23f),new Rect(0,0,0,0)),
                R.mipmap.ic_partner_fm,ImageView.ScaleType.CENTER_CROP);
        center.addView(sfz_fm);
        sfz_fm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCurrentClick=2;
                showImageSelected();
            }
        });
    }

    public ImageView getSfz_fm() {
        return sfz_fm;
    }

    public ImageView getSfz_zm() {
        return sfz_zm;
    }

    /**
     * Adds each input row followed by a divider. The ID field accepts digits plus x and X for the
     * final character, while bank, phone and inviter fields accept digits only.
     */
    private void gInputL(LinearLayout linearLayout){
        LinearLayout realname_L=ui.gInputLayout(mContext,"真实姓名","请填写真实姓名",1,5);
        realname_L.setBackgroundColor(0xffffffff);
        ui.setPadding(realname_L,new Rect(UIUtils.getWR1080P(mContext,40),0, UIUtils.getWR1080P(mContext,40),0));
        linearLayout.addView(realname_L);
        realNameET=realname_L.findViewById(R.id.edtext1);
        //line
        addLineMatch(linearLayout);
        LinearLayout shenfen_L=ui.gInputLayout(mContext,"身份证号","请输入身份证号",2,18);
        ui.setPadding(shenfen_L,new Rect(UIUtils.getWR1080P(mContext,40),0, UIUtils.getWR1080P(mContext,40),0));
        shenfen_L.setBackgroundColor(0xffffffff);
        shenfenET=shenfen_L.findViewById(R.id.edtext1);
        shenfenET.setKeyListener(DigitsKeyListener.getInstance("0123456789xX"));
        linearLayout.addView(shenfen_L);
        //line
        addLineMatch(linearLayout);
        LinearLayout cardNo_L=ui.gInputLayout(mContext,"银行卡号","请输入银行卡号",2,19);
        ui.setPadding(cardNo_L,new Rect(UIUtils.getWR1080P(mContext,40),0, UIUtils.getWR1080P(mContext,40),0));
        cardNo_L.setBackgroundColor(0xffffffff);
        bankNoET=cardNo_L.findViewById(R.id.edtext1);
        bankNoET.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        linearLayout.addView(cardNo_L);
        //line
        addLineMatch(linearLayout);
        LinearLayout phone_L=ui.gInputLayout(mContext,"手机号码","请输入银行卡绑定手机号",2,11);
        ui.setPadding(phone_L,new Rect(UIUtils.getWR1080P(mContext,40),0, UIUtils.getWR1080P(mContext,40),0));
        phone_L.setBackgroundColor(0xffffffff);
        phoneET=phone_L.findViewById(R.id.edtext1);
        phoneET.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        linearLayout.addView(phone_L);
        //line
        addLineMatch(linearLayout);
        //地址选择
        LeftTextRightTextBuilder address=
                new LeftTextRightTextBuilder(mContext).
                        create().
                        setLabel1TextAndColor("地址",0xff333333).
                        setLabel2TextAndColor("选择地址",0xff999999).setLabel2Gravity(Gravity.LEFT).
                        setLabel1LayoutParamsWidget(0.38f).
                        setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.037f),0,UIUtils.getWR(mContext,0.037f),0)).
                        isShowArrow(true).
                        setLabelTextSize(44).
                        setLabel2TextSize(44).setRootLayoutParams(-1,UIUtils.getWR(mContext,0.1333f));
        linearLayout.addView(address.build());
        addrTV=address.getLabe2();
        // Long addresses wrap to at most two lines and are cut off with an ellipsis.
        addrTV.setMaxLines(2);
        addrTV.setEllipsize(TextUtils.TruncateAt.END);
        // Opens the address list route with inTag "confirmOrder"; the chosen address comes back as
        // an AddressEvent handled by onEventMainThread.
        addrTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/UserRouter/ADDRESSLIST").
                        withString("inTag","confirmOrder").
                        navigation();
            }
        });
        addLineMatch(linearLayout);
        //合伙人标准
        LeftTextRightTextBuilder partnerType=
                new LeftTextRightTextBuilder(mContext).
                        create().
                        setLabel1TextAndColor("加盟标准",0xff333333).
                        setLabel2TextAndColor("选择加盟标准",0xff999999).setLabel2Gravity(Gravity.LEFT).
                        setLabel1LayoutParamsWidget(0.38f).
                        setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.037f),0,UIUtils.getWR(mContext,0.037f),0)).
                        isShowArrow(true).
                        setLabelTextSize(44).
                        setLabel2TextSize(44).setRootLayoutParams(-1,UIUtils.getWR(mContext,0.1333f));
        linearLayout.addView(partnerType.build());
        partnerTypeTV=partnerType.getLabe2();
        // Opens the wheel popup. Its rows exist only after initWheelView has supplied data.
        partnerTypeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelected();
            }
        });
        addLineMatch(linearLayout);

        LinearLayout inviter_L=ui.gInputLayout(mContext,"推荐人    ","请输入推荐人手机号(选填)",2,11);
        ui.setPadding(inviter_L,new Rect(UIUtils.getWR1080P(mContext,40),0, UIUtils.getWR1080P(mContext,40),0));
        inviter_L.setBackgroundColor(0xffffffff);
        inviterphoneET=inviter_L.findViewById(R.id.edtext1);
        inviterphoneET.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        linearLayout.addView(inviter_L);
        //line
        addLineMatch(linearLayout);
    }

    @Override
    protected void initToolBar(View parentView) {
        setTitle("身份证认证");
    }

    /**
     * Applies a photo result to the slot in isCurrentClick. With 0, both stored paths are cleared,
     * so submission asks for both photos again, while the images already shown stay as they are.
     * With 1 or 2, the compressed file is loaded into that image with its default picture as
     * placeholder, and the path, or null when empty, is stored for the submit checks.
     * isCurrentClick is not reset afterwards.
     */
    public void refershUpload(TImage image){
        if(getIsCurrentClick()==0){
            getSfz_zm().setContentDescription("");
            getSfz_fm().setContentDescription("");
        }else if(getIsCurrentClick()==1){
            Glide.with(mContext).
                    load(image.getCompressPath()).
                    placeholder(R.mipmap.ic_partner_zm).
                    into(getSfz_zm());
            sfz_zm.setContentDescription(!TextUtils.isEmpty(image.getCompressPath())?image.getCompressPath():null);
        }else if(getIsCurrentClick()==2){
            Glide.with(mContext).
                    load(image.getCompressPath()).
                    placeholder(R.mipmap.ic_partner_fm).
                    into(getSfz_fm());
            sfz_fm.setContentDescription(!TextUtils.isEmpty(image.getCompressPath())?image.getCompressPath():null);
        }
    }
}
