/*
 * Builds the add-address form: a white card with consignee, mobile, area and detail-address
 * inputs, then a row with a default-address switch, and a toolbar whose right title reads 完成.
 * initView creates the views first, then the AddAddressPresenter, and last registers the holder on
 * the default EventBus. The area and detail fields are later filled from an AddAddressEvent
 * carrying a LocationPojo. Public getters expose the inputs and the switch to other classes such
 * as the presenter, which is given this holder. unRegist and didFinsh detach the holder from the
 * bus and close the screen.
 */
package com.brimetro.zuzifresh.user.address.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.config.RouterConfig;
import com.brimetro.zuzifresh.event.AddAddressEvent;
import com.brimetro.zuzifresh.net.pojo.user.LocationPojo;
import com.brimetro.zuzifresh.user.presenter.AddAddressPresenter;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightAnyViewBuilder;

import vn.luongvo.widget.iosswitchview.SwitchView;

public class AddAddressViewHolder extends BaseActViewHolder {


    public EditText getAreaEditText() {
        return areaEditText;
    }

    public SwitchView getSwitchView() {
        return switchView;
    }

    public EditText getMobileEditText() {
        return mobileEditText;
    }

    public EditText getConsigneeEditText() {
        return consigneeEditText;
    }

    public EditText getAddressEditText() {
        return addressEditText;
    }

    /**
     * Assigned in gLinearWindowLayout and initView, so each getter returns null until initView has
     * run.
     */
    private EditText consigneeEditText;
    private EditText mobileEditText;
    private EditText areaEditText;
    private EditText addressEditText;
    private SwitchView switchView;

    public AddAddressPresenter getPresenter() {
        return presenter;
    }

    /**
     * Created near the end of initView, after every input field exists, so no getter returns null
     * once the presenter holds this holder.
     */
    private AddAddressPresenter presenter;

    public AddAddressViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0xFFF3F3F3, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));
        LinearLayout linear_window = ui.gLinearLayout(mContext, 0, 0xFFFFFFFF, 0);
        ui.setPadding(linear_window, new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0));

        Map<Integer, Integer> map = new HashMap<>();
        map.put(0, 10);
        linear_window.setBackgroundDrawable(ui.gGradientDrawableRectangle(0xFFFFFFFF, 10));
        ui.setParams(linear_window, ui.gLinearLayoutParams(-1, -2, new Rect(0, UIUtils.getWR(mContext, 0.0185f), 0, 0)));

        // Fills the card with the four input rows and assigns the EditText fields that the getters
        // and onEventMainThread rely on.
        gLinearWindowLayout(linear_window);
        base.addView(linear_window);


        TextView addressLabel = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL),
                "设置默认地址", Gravity.CENTER_VERTICAL, 0xFF080808);
        addressLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));


        switchView = new SwitchView(mContext);
        // Sets the switch's private colorOn field by reflection so the on state uses colorPrimary.
        // If the field is absent or not an int, the exception is swallowed and the switch keeps
        // its own colour.
        try {
            Field fe = switchView.getClass().getDeclaredField("colorOn");
            fe.setAccessible(true);
            fe.setInt(switchView, mContext.getResources().getColor(R.color.colorPrimary));

        } catch (Exception e) {
        }
        switchView.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.0888f), UIUtils.getWR(mContext, 0.0555f), null, Gravity.CENTER_VERTICAL));

        // The label, a horizontal fill view and the switch share one row, and the row height is
        // scaled through getWR with factor 0.1185.
        LeftTextRightAnyViewBuilder leftTextRightAnyViewBuilder = new LeftTextRightAnyViewBuilder(mContext).create()
                .addHorizontalListItemView(addressLabel, ui.getHFillView(mContext), switchView)
                .setRootLayoutParams(-1, UIUtils.getWR(mContext, (float) 0.1185), null, 0);
        addPadding(base);
        base.addView(leftTextRightAnyViewBuilder.build());
        // Registration comes last, so no event can arrive before areaEditText and addressEditText
        // are set.
        presenter = new AddAddressPresenter(this);
        EventBus.getDefault().register(this);
        return base;
    }

    private void gLinearWindowLayout(LinearLayout linear_window) {
        // Each row's EditText carries the same id, R.id.edtext1, so it must be looked up inside
        // its own row rather than from the root.
        LinearLayout consigneeL = ui.gInputLayout(mContext, "收  货  人", "请输入收货人", 1, 4);
        consigneeEditText = (EditText) consigneeL.findViewById(R.id.edtext1);
        linear_window.addView(consigneeL);
        addLineMatch(linear_window);
        LinearLayout mobileL = ui.gInputLayout(mContext, "手机号码", "请输入手机号码", 2, 11);
        mobileEditText = (EditText) mobileL.findViewById(R.id.edtext1);
        linear_window.addView(mobileL);
        addLineMatch(linear_window);
        LinearLayout areaL = ui.gInputLayout(mContext, "省市地区", "定位当前位置", 1, 20);
        areaEditText = (EditText) areaL.findViewById(R.id.edtext1);
        // Keyboard input is blocked here, so this field's text comes from onEventMainThread, and
        // tapping it goes to the address-location route.
        areaEditText.setFocusable(false);//更改焦点{不接受 keyEvent}
        areaEditText.setKeyListener(null);//软键盘事件
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_address_location);
        areaEditText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        areaEditText.setCompoundDrawablePadding(10);
        RouterConfig.goToPath(areaEditText, "/UserRouter/ADDRESSLOCATION");
        linear_window.addView(areaL);
        addLineMatch(linear_window);

        LinearLayout addressL = ui.gInputLayout(mContext, "详细地址", "请输入详细地址(5-120字)", 1, 120);
        addressEditText = (EditText) addressL.findViewById(R.id.edtext1);
        linear_window.addView(addressL);
    }

    /**
     * Receives the chosen location, such as the one posted by AddressLocationSearchViewHolder. A
     * payload that is not a LocationPojo throws ClassCastException. For example, province P, city
     * C and district D give area text PCD with no separators, while street fills the detail field.
     * The pojo itself is kept as the area field's tag.
     */
    @Subscribe
    public void onEventMainThread(AddAddressEvent eventBusPojo) {
        if (eventBusPojo.getMsgObj() != null) {
            Object obj = eventBusPojo.getMsgObj();
            if (obj != null) {
                LocationPojo pojo = (LocationPojo) obj;
                areaEditText.setText(pojo.getProvince() + pojo.getCity() + pojo.getDistrict());
                addressEditText.setText(pojo.getStreet());
                areaEditText.setTag(pojo);
            }
        }
    }

    /**
     * Calls into presenter, so initView must already have run; otherwise presenter is still null
     * here.
     */
    @Override
    protected void initToolBar(View toolbar) {
        setTitle("新增地址");
        showRightTitle();
        ((TextView) getRightTitle()).setText("完成");
        presenter.didCoommitClick();
    }

    /**
     * Undoes the registration made in initView. Until this runs, the bus keeps a reference to this
     * holder and keeps delivering AddAddressEvent to it.
     */
    public void unRegist() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes the activity obtained from mContext through castAct.
     */
    public void didFinsh() {
        castAct(mContext).finish();
    }
}
