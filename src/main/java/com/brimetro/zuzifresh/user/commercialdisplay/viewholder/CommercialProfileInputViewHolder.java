/*
 * Builds a scrolling form screen for a commercial display application and turns its entries into a
 * CommercialDisplayObject. Five picker rows share one PopupWindow with a WheelView, and the shared
 * type field decides which list the wheel shows and which row the confirm button fills in. The
 * chosen address comes back through EventBus, and store photos are kept in a four-column grid
 * adapter whose list holds at most five entries. The next button checks every field in page order
 * and then routes to the protocol screen with the object. The hosting activity supplies TakePhoto,
 * passes the picked images back to addImageToRecyclerView, and must call onDestory to unregister
 * from EventBus.
 */
package com.brimetro.zuzifresh.user.commercialdisplay.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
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
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.event.AddressEvent;
import com.brimetro.zuzifresh.event.obj.AddressObj;
import com.brimetro.zuzifresh.net.pojo.user.TakeImageList;
import com.brimetro.zuzifresh.ui.widget.widget.WheelView;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialProfileInputActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.model.CommercialDisplayObject;
import com.brimetro.zuzifresh.utils.InputMethodUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightEditHavStarBuilder;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

public class CommercialProfileInputViewHolder extends BaseActViewHolder {

    /**
     * Picker rows. Label2 shows the choice and its tag holds a String. For goods and job the tag
     * is the array index; for time and count it is the number itself, so wheel position 0 stores
     * "1".
     */
    private LeftTextRightTextBuilder goodsBuilder;
    private LeftTextRightTextBuilder timeBuilder;
    private LeftTextRightTextBuilder countBuilder;
    private LeftTextRightTextBuilder addressBuilder;
    private LeftTextRightTextBuilder zhiweiBuilder;
    /**
     * Free-text fields read by didActionNext. The location field also holds a String tag: an index
     * into goodsPlace, or "999" once the user picks the typed-entry option.
     */
    private EditText nameET;
    private EditText mobileET;
    private EditText locationET;
    private EditText recommentET;

    /**
     * One popup and wheel are shared by all picker rows; showSelected swaps the wheel's adapter
     * before each showing.
     */
    private PopupWindow popWindow;

    private WheelView wheelView;

    /**
     * Wheel contents for picker modes 0, 3 and 4. In goodsPlace the last entry is the one that
     * switches the location field to typed input.
     */
    private String[] goodsName = new String[]{"智能花盆","智能种菜机","植物工厂成套设备"};
    private String[] goodsPlace = new String[]{"前台","办公室","手动输入摆放地点"};
    private String[] goodsZhiwei = new String[]{"员工","老板","其他"};

    /**
     * Current picker mode, 0 to 4. PoupListAdapter's constructor sets it, the confirm handler and
     * the adapter read it, and cancel resets it to 0.
     */
    private int type = 0;

    public CommercialProfileInputViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        // Builds the whole layout in code inside a NestedScrollView. The form rows must exist
        // before the EventBus registration, because an AddressEvent writes into addressBuilder.
        NestedScrollView root = new NestedScrollView(mContext);
        root.setOverScrollMode(View.OVER_SCROLL_NEVER);
        root.setLayoutParams(ui.gLinearLayoutParams(-1,-1,null));
        LinearLayout base = ui.gLinearLayout(mContext,0,0,0);
        base.setLayoutParams(new FrameLayout.LayoutParams(-1,-1));
        root.addView(base);
        addPadding28(base);
        gContentLayout(base);
        initPoupWindow();
        EventBus.getDefault().register(this);
        return root;
    }

    /**
     * Counterpart of the register call in initView; the hosting screen has to call this so the bus
     * drops its reference to this holder.
     */
    public void onDestory() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called for each posted AddressEvent while registered. An event with a null object or an
     * empty tag is ignored. Otherwise the detail text is shown in dark color and the whole
     * AddressObj is stored as the label's tag, which didActionNext later requires to be non-null.
     */
    @Subscribe
    public void onEventMainThread(AddressEvent event) {
        if(event.getMsgObj()!=null){
            AddressObj obj = event.getMsgObj();
            if(!TextUtils.isEmpty(obj.getTag())){
                addressBuilder.getLabe2().setText(obj.getAddressDetail());
                addressBuilder.getLabe2().setTextColor(Color.parseColor("#333333"));
                addressBuilder.getLabe2().setTag(obj);
            }
        }
    }

    private void initPoupWindow(){
        // A full-screen popup whose translucent root covers the page. It is focusable, and outside
        // touches are off, so it closes only through the cancel or confirm labels.
        popWindow = new PopupWindow(gPoupView(),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setAnimationStyle(R.style.AnimFade);
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
    }

    private View gPoupView(){
        // The root fills the popup; the white content panel is pinned to the bottom and holds the
        // cancel/confirm bar, a divider and the wheel beneath.
        RelativeLayout base = ui.gRelativeLayout(mContext,0x80000000,0x00000050);
        base.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
        LinearLayout content = ui.gLinearLayout(mContext,0,0,0);
        content.setLayoutParams(ui.gRelativeLayoutParams(-1, UIUtils.getWR(mContext,0.76f),null,
                ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_BOTTOM)));
        base.addView(content);
        // The left label acts as cancel and the right label as confirm; both are plain clicks on
        // the bar's two labels.
        LeftTextRightTextBuilder opearBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("取消",0xFF333333)
                .setLabel2TextAndColor("确定",mContext.getResources().getColor(R.color.colorPrimary))
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.037f),0,
                        UIUtils.getWR(mContext,0.037f),0))
                .isShowArrow(false).setLabelTextSize(44).setLabel2TextSize(44)
                .setRootLayoutParams(-1,UIUtils.getWR(mContext,0.1222f));
        content.addView(opearBuilder.build());
        opearBuilder.getLabel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the popup and resets the mode; the row it was opened for
                // keeps its previous value.
                if(popWindow!=null&&popWindow.isShowing()){
                    popWindow.dismiss();
                    type = 0;
                }
            }
        });
        opearBuilder.getLabe2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reads the wheel's current position for the active mode. Example for mode
                // 1: position 5 writes the text "6个月" and the tag "6". Each case also switches the
                // row text from grey to dark.
                switch (type){
                    case 0:
                        goodsBuilder.getLabe2().setText(goodsName[wheelView.getCurrentItem()]);
                        goodsBuilder.getLabe2().setTag(wheelView.getCurrentItem()+"");
                        goodsBuilder.getLabe2().setTextColor(Color.parseColor("#333333"));
                        if(popWindow!=null&&popWindow.isShowing()){
                            popWindow.dismiss();
                        }
                        break;
                    case 1:
                        timeBuilder.getLabe2().setText((wheelView.getCurrentItem()+1)+"个月");
                        timeBuilder.getLabe2().setTag((wheelView.getCurrentItem()+1)+"");
                        timeBuilder.getLabe2().setTextColor(Color.parseColor("#333333"));
                        if(popWindow!=null&&popWindow.isShowing()){
                            popWindow.dismiss();
                        }
                        break;
                    case 2:
                        countBuilder.getLabe2().setText((wheelView.getCurrentItem()+1)+"件");
                        countBuilder.getLabe2().setTag((wheelView.getCurrentItem()+1)+"");
                        countBuilder.getLabe2().setTextColor(Color.parseColor("#333333"));
                        if(popWindow!=null&&popWindow.isShowing()){
                            popWindow.dismiss();
                        }
                        break;
                    case 3:
                        // Picking the last place entry (index 2 of 3) dismisses the popup first,
                        // then clears the field, gives it a hint and the tag "999", and makes it
                        // focusable and focused so the user can type.
                        if(wheelView.getCurrentItem()==goodsPlace.length-1){
                            if(popWindow!=null&&popWindow.isShowing()){
                                popWindow.dismiss();
                            }
                            locationET.setText("");
                            locationET.setHint("请输入自定义摆放地点");
                            locationET.setTag("999");
                            locationET.setFocusable(true);
                            locationET.setCursorVisible(true);
                            locationET.setFocusableInTouchMode(true);
                            locationET.requestFocus();
                        }else {
                            // Any other place entry makes the field non-focusable again and fills
                            // it with the array text, storing the index as the tag.
                            locationET.setCursorVisible(false);
                            locationET.setFocusable(false);
                            locationET.setFocusableInTouchMode(false);
                            locationET.setText(goodsPlace[wheelView.getCurrentItem()]);
                            locationET.setTag((wheelView.getCurrentItem()+""));
                            if(popWindow!=null&&popWindow.isShowing()){
                                popWindow.dismiss();
                            }
                        }
                        break;
                    case 4:
                        zhiweiBuilder.getLabe2().setText(goodsZhiwei[wheelView.getCurrentItem()]);
                        zhiweiBuilder.getLabe2().setTag(wheelView.getCurrentItem()+"");
                        zhiweiBuilder.getLabe2().setTextColor(Color.parseColor("#333333"));
                        if(popWindow!=null&&popWindow.isShowing()){
                            popWindow.dismiss();
                        }
                        break;
                }
            }
        });
        addLineMatch(content);
        // The wheel is created once here. Its adapter is assigned later by showSelected, so it has
        // none until a picker row is tapped.
        wheelView = new WheelView(mContext);
        wheelView.setBackgroundColor(0xFFFFFFFF);
        wheelView.setLayoutParams(ui.gLinearLayoutParams(-1,-1,null));
        content.addView(wheelView);
        return base;
    }


    /**
     * Checks fields in page order and stops at the first failure with a toast. Picker rows count
     * as unset while their text still contains the select prompt from their placeholder. Each tag
     * is parsed as an int only after that check, because a row's tag is written together with its
     * text in the confirm handler.
     */
    private void didActionNext(){
        String realName = nameET.getText().toString().trim();
        String mobile = mobileET.getText().toString().trim();

        if(TextUtils.isEmpty(realName)){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请填写真实姓名");
            return;
        }

        // mobileET is capped at 11 characters, and isMobile needs 11 digits after any optional
        // prefix, so in this form only an unprefixed 11-digit number passes.
        if(TextUtils.isEmpty(mobile)||!isMobile(mobile)){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请输入有效的手机号码");
            return;
        }

        if(goodsBuilder.getLabe2().getText().toString().contains("请选择")){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请选择展示产品");
            return;
        }

        int goodsNameIndex = Integer.parseInt((String)goodsBuilder.getLabe2().getTag());
        String goodsN = goodsName[goodsNameIndex];

        if(timeBuilder.getLabe2().getText().toString().contains("请选择")){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请选择展示时间");
            return;
        }
        // The time tag already holds the month count (wheel position plus one), so it is used
        // directly as both the stored index and the text.
        int timeIndex = Integer.parseInt((String)timeBuilder.getLabe2().getTag());

        String goodsTime = timeIndex+"个月";

        if(countBuilder.getLabe2().getText().toString().contains("请选择")){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请选择展示数量");
            return;
        }
        int countIndex = Integer.parseInt((String)countBuilder.getLabe2().getTag());
        String goodsCount = countIndex+"件";

        String address = addressBuilder.getLabe2().getText().toString().trim();
        // The tag is the AddressObj set by onEventMainThread. It stays null until an address event
        // arrives, so text alone cannot pass this check.
        AddressObj addressObj = (AddressObj)addressBuilder.getLabe2().getTag();
        if(addressObj==null||address.contains("请选择")){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请选择展示地址");
            return;
        }

        String location = locationET.getText().toString().trim();
        if(TextUtils.isEmpty(location)||location.contains("请选择")){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请选择摆放地点");
            return;
        }
        // Example: the front-desk entry gives tag "0" and the name is read from goodsPlace[0]; the
        // typed option gives 999, so the typed text is used instead.
        int locationIndex = Integer.parseInt((String)locationET.getTag());
        String locationName = "";
        // tag "999" marks a location typed in by hand
        if(locationIndex>100){
            locationName = location;
        }else {
            locationName = goodsPlace[locationIndex];
        }

        // getSelecetTotal counts only entries with a non-empty path, so the add-photo tile does
        // not count toward the minimum of three.
        if(uploadAdapter!=null&&uploadAdapter.getSelecetTotal()<3){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请至少上传3张门店照片");
            return;
        }

        if(zhiweiBuilder.getLabe2().getText().toString().contains("请选择")){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请选择您的职位");
            return;
        }

        int jobIndex = Integer.parseInt((String)zhiweiBuilder.getLabe2().getTag());
        String jobName = goodsZhiwei[jobIndex];

        String recommentName = recommentET.getText().toString().trim();

        CommercialDisplayObject object = new CommercialDisplayObject();
        object.setRealName(realName);
        object.setMobile(mobile);
        object.setGoodsName(goodsN);
        object.setGoodsNameIndex(goodsNameIndex);
        object.setShowTimeIndex(timeIndex);
        object.setShowTime(goodsTime);
        object.setCount(goodsCount);
        object.setCountIndex(countIndex);
        object.setLocatoinIndex(locationIndex);
        object.setLocation(locationName);
        object.setStorePics(uploadAdapter.getImageList());
        object.setJobIndex(jobIndex);
        object.setJobName(jobName);
        object.setAddr_city(addressObj.getPojo().getCity());
        object.setAddr_province(addressObj.getPojo().getProvince());
        object.setAddr_district(addressObj.getPojo().getDistrict());
        object.setAddr_street(addressObj.getPojo().getStreet());
        object.setRecomentName(recommentName);

        // The object goes to the routed screen as a Serializable extra under the key "obj".
        ARouter.getInstance().build("/UserRouter/CPROTOCOL")
                .withSerializable("obj",object)
                .navigation();
    }
    
    /**
     * Adds the rows top to bottom, each followed by a divider: name, phone, four pickers, place,
     * photo block with hint, job picker, referrer and the next button. The order here is the order
     * on screen.
     */
    private void gContentLayout(LinearLayout base){

        LeftTextRightEditHavStarBuilder nameBuilder = new LeftTextRightEditHavStarBuilder(mContext).create()
                .setLabelText("真实姓名").isShowStar(false).setLabelTextColor(0xFF333333)
                .setEditColor(0xFF333333).setEditTextLRMargin(0.0f,0.0f).setEditHintColor(0xFF999999)
                .isShowArrow(false).setEditHint("请填写真实姓名")
                .setLabelParams(UIUtils.getWR(mContext,0.2f),-2)
                .setEditTextParams(-1,-2);
        nameBuilder.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,44));
        nameET = nameBuilder.getEditText();
        nameET.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,38));
        // Length caps: name 4, phone 11, place 16 and referrer 10 characters. Longer input is cut
        // off at entry time, not rejected.
        nameET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        base.addView(nameBuilder.build());
        addLineMatch(base);

        LeftTextRightEditHavStarBuilder mobileBuilder = new LeftTextRightEditHavStarBuilder(mContext).create()
                .setLabelText("联系电话").isShowStar(false).setLabelTextColor(0xFF333333)
                .setEditColor(0xFF333333).setEditTextLRMargin(0.0f,0.0f).setEditHintColor(0xFF999999)
                .isShowArrow(false).setEditHint("请输入您的手机号码")
                .setLabelParams(UIUtils.getWR(mContext,0.2f),-2)
                .setEditTextParams(-1,-2);
        mobileBuilder.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,44));
        mobileET = mobileBuilder.getEditText();
        mobileET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mobileET.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,38));
        mobileET.setInputType(InputType.TYPE_CLASS_PHONE);
        base.addView(mobileBuilder.build());
        addLineMatch(base);

        goodsBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("展示产品",0xFF333333)
                .setLabel2TextAndColor("请选择展示产品",0xFF999999).setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967f)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.037f),0,
                        UIUtils.getWR(mContext,0.037f),0))
                .isShowArrow(true).setLabelTextSize(44).setLabel2TextSize(38)
                .setRootLayoutParams(-1,UIUtils.getWR(mContext,0.1333f));
        base.addView(goodsBuilder.build());
        // Each picker row opens the shared popup with its own mode number; the numbers must match
        // the cases in the confirm handler and in PoupListAdapter.
        goodsBuilder.getLabe2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelected(0);
            }
        });
        addLineMatch(base);

        timeBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("展示时间",0xFF333333)
                .setLabel2TextAndColor("请选择展示时间",0xFF999999).setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967f)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.037f),0,
                        UIUtils.getWR(mContext,0.037f),0))
                .isShowArrow(true).setLabelTextSize(44).setLabel2TextSize(38)
                .setRootLayoutParams(-1,UIUtils.getWR(mContext,0.1333f));
        base.addView(timeBuilder.build());
        timeBuilder.getLabe2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelected(1);
            }
        });
        addLineMatch(base);

        countBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("展示数量",0xFF333333)
                .setLabel2TextAndColor("请选择展示数量",0xFF999999).setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967f)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.037f),0,
                        UIUtils.getWR(mContext,0.037f),0))
                .isShowArrow(true).setLabelTextSize(44).setLabel2TextSize(38)
                .setRootLayoutParams(-1,UIUtils.getWR(mContext,0.1333f));
        base.addView(countBuilder.build());
        countBuilder.getLabe2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelected(2);
            }
        });
        addLineMatch(base);

        addressBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("展示地址",0xFF333333)
                .setLabel2TextAndColor("请选择展示地址",0xFF999999).setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967f)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.037f),0,
                        UIUtils.getWR(mContext,0.037f),0))
                .isShowArrow(true).setLabelTextSize(44).setLabel2TextSize(38)
                .setRootLayoutParams(-1,UIUtils.getWR(mContext,0.1333f));
        base.addView(addressBuilder.build());
        // The address row does not use the wheel. It routes to the address list with an inTag
        // extra, and the result comes back through onEventMainThread.
        addressBuilder.getLabe2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/UserRouter/ADDRESSLIST")
                        .withString("inTag", "confirmOrder")
                        .navigation();
            }
        });
        addLineMatch(base);

        // The place row is an EditText with an arrow. It starts non-focusable through
        // requestFocus(false), so a tap acts as a click that opens the picker.
        LeftTextRightEditHavStarBuilder locationBuilder = new LeftTextRightEditHavStarBuilder(mContext).create()
                .setLabelText("摆放地点").isShowStar(false).setLabelTextColor(0xFF333333)
                .setEditColor(0xFF333333).requestFocus(false).isShowArrow(true)
                .setEditTextLRMargin(0.0f,0.0f).setEditHintColor(0xFF999999)
                .setEditHint("请选择摆放地点")
                .setLabelParams(UIUtils.getWR(mContext,0.2f),-2);
        locationBuilder.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,44));
        locationET = locationBuilder.getEditText();
        // Zero width with weight 1 lets the field take the space left beside the label and the
        // arrow.
        locationET.setLayoutParams(ui.gLinearLayoutParams(0,-1,1.0f,null,0));
        locationET.setTextSize(TypedValue.COMPLEX_UNIT_PX,  UIUtils.getTextSizePX(mContext,38));
        locationET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        locationBuilder.getArrow().setLayoutParams(ui.
                gLinearLayoutParams(-2,-2,new Rect(UIUtils.getWR(mContext,0.0092f),
                        0,UIUtils.getWR(mContext,0.037f),0),Gravity.CENTER_VERTICAL));
        base.addView(locationBuilder.build());
        // Once the tag is "999" a tap no longer opens the picker, so the user can type; other tag
        // values, and no tag at all, open mode 3.
        locationET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String)locationET.getTag();
                if(!"999".equals(tag)){
                    showSelected(3);
                }
            }
        });
        addLineMatch(base);

        initImageUpload(base);
        TextView tip = ui.gTextView(mContext,ui.gLinearLayoutParams(-1,-2,null,Gravity.CENTER_VERTICAL),
                "温馨提示：请至少上传3张照片，包括门店正面照、摆放地点局部照、门店所在位置整体照",
                16,0xFF999999);
        ui.setPadding(tip,new Rect(UIUtils.getWR1080P(mContext,43),UIUtils.getWR1080P(mContext,35),
                UIUtils.getWR1080P(mContext,43),UIUtils.getWR1080P(mContext,18)));
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,25));
        tip.setBackgroundColor(0xFFFFFFFF);
        base.addView(tip);
        addLineMatch(base);

        zhiweiBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("您的职位",0xFF333333)
                .setLabel2TextAndColor("请选择您的职位",0xFF999999).setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967f)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.037f),0,
                        UIUtils.getWR(mContext,0.037f),0))
                .isShowArrow(true).setLabelTextSize(44).setLabel2TextSize(38)
                .setRootLayoutParams(-1,UIUtils.getWR(mContext,0.1333f));
        base.addView(zhiweiBuilder.build());
        zhiweiBuilder.getLabe2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelected(4);
            }
        });
        addLineMatch(base);

        LeftTextRightEditHavStarBuilder recommentBuilder = new LeftTextRightEditHavStarBuilder(mContext).create()
                .setLabelText("推荐人").isShowStar(false).setLabelTextColor(0xFF333333)
                .setEditColor(0xFF333333).setEditTextLRMargin(0.0f,0.0f).setEditHintColor(0xFF666666)
                .isShowArrow(false).setEditHint("请输入您的推荐人，如无则无需填写")
                .setLabelParams(UIUtils.getWR(mContext,0.2f),-2)
                .setEditTextParams(-1,-2);
        recommentBuilder.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,44));
        recommentET = recommentBuilder.getEditText();
        recommentET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        recommentET.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,38));
        base.addView(recommentBuilder.build());
        addLineMatch(base);

        // The margin Rect sets spacing around the button, and the gradient drawable gives it the
        // primary color with rounded corners.
        TextView nextStepButton = ui.gTextView(mContext,ui.gLinearLayoutParams(-1,UIUtils.getWR(mContext,0.1185f),
                new Rect(UIUtils.getWR1080P(mContext,28),
                        UIUtils.getWR1080P(mContext,28),
                        UIUtils.getWR1080P(mContext,28),
                        UIUtils.getWR1080P(mContext,28))), "下 一 步",17,0xFFFFFFFF);
        nextStepButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,52));
        nextStepButton.setBackgroundDrawable(ui.gGradientDrawable(0,getContext().getResources().getColor(R.color.colorPrimary),
                0,0,10f));
        base.addView(nextStepButton);
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                didActionNext();
            }
        });
    }
    
    /**
     * Optional prefix 0, 86 or 17951, then 13x to 18x, then eight more digits, with nothing else
     * allowed. Example: "13900001111" matches with no prefix, while a 10-digit string fails.
     */
    public boolean isMobile(String str) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        p = Pattern.compile("^(0|86|17951)?(13[0-9]|16[0-9]|15[0-9]|17[0-9]|18[0-9]|14[0-9])[0-9]{8}$"); // 验证手机号
        m = p.matcher(str);
        b = m.matches();
        return b;
    }

    /**
     * The soft keyboard is hidden first; any exception from that is swallowed so the picker still
     * opens. Building the adapter sets the shared type before the popup shows. The wheel is reset
     * to its first item, and any popup already open is dismissed before it is shown again at the
     * window origin.
     */
    private void showSelected(int type){
        try {
            InputMethodUtils.hiddenInputMethod(castAct(mContext));
        }catch (Exception e){

        }
        wheelView.setAdapter(new PoupListAdapter(type));
        wheelView.setCurrentItem(0);
        if(popWindow.isShowing())
        popWindow.dismiss();
        popWindow.showAtLocation(castAct(mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY,0,0);
    }

    /**
     * Adds the photo section title and a four-column vertical grid inside the scroll view. The
     * adapter field is assigned here, so didActionNext and the photo methods need initView to have
     * run.
     */
    private void initImageUpload(LinearLayout parent) {
        TextView uploadLabel = ui.gTextView(mContext,ui.gLinearLayoutParams(-1, -2, null, Gravity.CENTER_VERTICAL),
                "门店照片", 16, 0xFF333333);
        ui.setPadding(uploadLabel, new Rect(UIUtils.getWR(mContext, 0.037f),
                UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.0277f)));
        uploadLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        uploadLabel.setBackgroundColor(0xFFFFFFFF);
        parent.addView(uploadLabel);

        RecyclerView imageRecyclerView = new RecyclerView(mContext);
        imageRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        imageRecyclerView.setNestedScrollingEnabled(true);
        imageRecyclerView.setHasFixedSize(true);
        imageRecyclerView.setBackgroundColor(0xFFFFFFFF);
        imageRecyclerView.setLayoutParams(ui.gLinearLayoutParams(-1, -2, null));
        ui.setPadding(imageRecyclerView, new Rect(UIUtils.getWR(mContext, 0.037f),
                0, UIUtils.getWR(mContext, 0.037f), 0));

        imageRecyclerView.setLayoutManager(new GridLayoutManager(mContext,4,GridLayoutManager.VERTICAL,false));
        parent.addView(imageRecyclerView);

        // initImageAdapter runs right after the adapter is attached, so the grid first shows only
        // the add tile.
        uploadAdapter = new UploadImageListRecyclerViewAdapter();

        imageRecyclerView.setAdapter(uploadAdapter);
        initImageAdapter();
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("资料填写");
    }

    private UploadImageListRecyclerViewAdapter uploadAdapter;

    /**
     * Wheel data source for the shared popup. It has no state of its own: both methods switch on
     * the outer type field. Modes 1 and 2 build their text from the position, as 24 months and 50
     * items, starting at 1.
     */
    private class PoupListAdapter extends WheelView.WheelAdapter{

        public PoupListAdapter(int typeTemp) {

           // Writes the outer holder's type, not a field of this adapter, so creating an adapter
           // is what switches the confirm handler's mode.
           type = typeTemp;
        }

        @Override
        protected int getItemCount() {
            int length = 0;
            switch (type){
                case 0:
                    length = goodsName.length;
                    break;
                case 1:
                    length = 24;
                    break;
                case 2:
                    length = 50;
                    break;
                case 3:
                    length = goodsPlace.length;
                    break;
                case 4:
                    length = goodsZhiwei.length;
                    break;
                default:
                    // Unknown modes fall back to the goods list in both methods.
                    length = goodsName.length;
                    break;
            }
            return length;
        }

        @Override
        protected String getItem(int index) {
            String s ="";
            switch (type){
                case 0:
                    s = goodsName[index];
                    break;
                case 1:
                    s = (index+1)+"个月";
                    break;
                case 2:
                    s = (index+1)+"件";
                    break;
                case 3:
                    s = goodsPlace[index];
                    break;
                case 4:
                    s = goodsZhiwei[index];
                    break;
                default:
                    s = goodsName[index];
                    break;
            }
            return s;
        }
    }

    /**
     * The starting list is a single add tile: empty path, can add, cannot delete. The counting
     * methods skip it because its path is empty.
     */
    private void initImageAdapter(){
        List<TakeImageList> takeImageLists = new ArrayList<>();
        TakeImageList takeImageList = new TakeImageList();
        takeImageList.setImgPath("");
        takeImageList.setCanAdd(true);
        takeImageList.setCanDelete(false);
        takeImageLists.add(takeImageList);
        uploadAdapter.setTakeImageList(takeImageLists);
    }

    public void showImageSelected(){
        // Compression limits of 100*1024 bytes and 800 pixels are set on the activity's TakePhoto
        // before either source is offered, so both album and camera picks use them.
        CompressConfig compressConfig=new CompressConfig.Builder().setMaxSize(100*1024).setMaxPixel(800).create();
        castAct(mContext,CommerialProfileInputActivity.class).getTakePhoto().onEnableCompress(compressConfig,false);

        BGAAlertController alertController = new BGAAlertController(castAct(mContext), "", "", BGAAlertController.AlertControllerStyle.Alert);
        alertController.addAction(new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {

            }
        }));
        alertController.addAction(new BGAAlertAction("从相册选择", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                // getCurrentTotal returns five minus the photos already chosen. Example: with two
                // photos the album allows up to three more.
                castAct(mContext,CommerialProfileInputActivity.class).getTakePhoto().
                        onPickMultiple(uploadAdapter.getCurrentTotal());
            }
        }));

        alertController.addAction(new BGAAlertAction("从相机拍照", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                // Each capture is written to a new file named by the current time in milliseconds
                // under the app's image folder.
                Uri uri = Uri.fromFile(new File(ArgoShareApplication.getImgPathParent() + "/" + System.currentTimeMillis() + ".jpg"));
                castAct(mContext,CommerialProfileInputActivity.class).getTakePhoto().onPickFromCapture(uri);
            }
        }));

        alertController.show();
    }

    /**
     * Adds each picked image by its compressed path, in the order the list gives them.
     */
    public void addImageToRecyclerView(ArrayList<TImage> path) {
        for (int i = 0; i < path.size(); i++) {
            addImageToRecyclerView(path.get(i).getCompressPath());
        }
    }

    /**
     * New photos are inserted at index 0, which keeps the add tile last. Example: with four photos
     * plus the tile the size is 5, so index 4 (the tile) is removed before the fifth photo is
     * inserted, leaving five photos and no tile.
     */
    private void addImageToRecyclerView(String path) {
        if (uploadAdapter != null) {
            int maxCount = 5;
            TakeImageList takeImageList = new TakeImageList();
            takeImageList.setCanAdd(false);
            takeImageList.setCanDelete(true);
            takeImageList.setImgPath(path);
            if(maxCount == uploadAdapter.getTakeImageLists().size()) {
                uploadAdapter.getTakeImageLists().remove(4);
            }
            uploadAdapter.setTakeImageList(takeImageList);
        }
    }

    /**
     * Closes the hosting activity.
     */
    public void finish(){
        castAct(mContext).finish();
    }

    /**
     * Grid cell: a RelativeLayout with a centre-cropped image (id imageview) and a delete button
     * (id btn) aligned right. onBindViewHolder finds both by these ids.
     */
    public class UploadImageListRecyclerVieHolder extends RecyclerView.ViewHolder {

        private View itemView;

        public View getItemView() {
            return itemView;
        }

        public UploadImageListRecyclerVieHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            initConvertView((LinearLayout) itemView);
        }

        private void initConvertView(LinearLayout base) {
            RelativeLayout rl = ui.gRelativeLayout(mContext, 0, 0);
            rl.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));
            base.addView(rl);

            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setId(R.id.imageview);
            rl.addView(imageView);

            ImageView closeBtn = ui.gImageView(mContext, null,
                    ui.gRelativeLayoutParams(-2, -2, null,
                            ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_RIGHT)),
                    R.mipmap.ic_edit_clean, null);
            closeBtn.setId(R.id.btn);

            rl.addView(closeBtn);
        }
    }

    /**
     * Holds the photo entries shown in the grid. Entries with a path are photos; the one with
     * canAdd set is the add tile. The delete handler and addImageToRecyclerView keep the list at
     * five entries or fewer.
     */
    public class UploadImageListRecyclerViewAdapter extends RecyclerView.Adapter<UploadImageListRecyclerVieHolder> {


        private List<TakeImageList> takeImageLists;


        public List<TakeImageList> getTakeImageLists() {
            return takeImageLists;
        }

        /**
         * Replaces the whole list, as done once by initImageAdapter; the other overload adds to
         * this list, so it must have been set first.
         */
        public void setTakeImageList(List<TakeImageList> takeImageLists) {
            this.takeImageLists = takeImageLists;
            notifyDataSetChanged();
        }

        public void setTakeImageList(TakeImageList takeImageList) {
            takeImageLists.add(0,takeImageList);
            notifyDataSetChanged();
        }

        @Override
        public UploadImageListRecyclerVieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
            // Cells have a fixed size from getWR1080P(250) by getWR1080P(191), with a small left
            // gap from the padding.
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(UIUtils.getWR1080P(mContext,250),UIUtils.getWR1080P(mContext,191),null));
            base.setPadding(UIUtils.getWR1080P(mContext,10),0,0,0);
            return new UploadImageListRecyclerVieHolder(base);
        }

        @Override
        public void onBindViewHolder(UploadImageListRecyclerVieHolder holder, int position) {

            TakeImageList tp = takeImageLists.get(position);
            ViewTrans viewTrans = new ViewTrans(holder.getItemView());
            // The add tile shows a fixed icon and only it opens the source dialog when tapped;
            // photo cells load their path with Glide and show the delete button.
            if (tp.isCanAdd()) {
                viewTrans.castImageView(R.id.imageview).setImageResource(R.mipmap.ic_commerial_addpic);
            } else {
                Glide.with(mContext)
                        .load(tp.getImgPath())
                        .into(viewTrans.castImageView(R.id.imageview));
            }
            viewTrans.castImageView(R.id.btn).setVisibility(tp.isCanDelete() ? View.VISIBLE : View.GONE);
            viewTrans.castImageView(R.id.imageview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tp.isCanAdd()) {
                        showImageSelected();
                    }
                }
            });
            viewTrans.castImageView(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With five photos there is no add tile, so one is appended before the
                    // removal. Example: [a,b,c,d,e] with delete at 2 becomes [a,b,c,d,e,tile] and
                    // then [a,b,d,e,tile]. The position is the one captured at bind time, and
                    // notifyDataSetChanged rebinds every cell with fresh positions.
                    int maxCount = 5;
                    int currentCount = 0;
                    for(int i = 0; i < takeImageLists.size();i++) {
                        if(!takeImageLists.get(i).isCanAdd()) {
                            currentCount ++;
                        }
                    }
                    if(maxCount == currentCount)
                    {
                        TakeImageList takeImageList = new TakeImageList();
                        takeImageList.setImgPath("");
                        takeImageList.setCanAdd(true);
                        takeImageList.setCanDelete(false);
                        takeImageLists.add(takeImageList);
                    }
                    takeImageLists.remove(position);
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the grid can be attached before initImageAdapter
            // sets the list.
            return takeImageLists == null ? 0 : takeImageLists.size();
        }

        /**
         * Remaining photo slots out of five; the add tile is not counted because its path is
         * empty.
         */
        public int getCurrentTotal(){
            int count = 0;
            for(int i = 0; i < takeImageLists.size();i++) {
                if(!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())){
                    count++;
                }
            }
            return 5 -  count;
        }

        public int getSelecetTotal(){
            int count = 0;
            for(int i = 0; i < takeImageLists.size();i++) {
                if(!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())){
                    count++;
                }
            }
            return count;
        }

        /**
         * Returns a new list holding only the photo entries, without the add tile, for the
         * submitted object.
         */
        public List<TakeImageList> getImageList(){
            List<TakeImageList> temps = new ArrayList<>();
            for(int i = 0; i < takeImageLists.size();i++) {
                if(!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())){
                    temps.add(takeImageLists.get(i));
                }
            }
            return temps;
        }
    }
}
