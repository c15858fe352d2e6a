/*
 * Builds the edit-address form: consignee, mobile, area and detail-address input rows in a white
 * card, with a delete button below. The area field cannot take focus and is filled from
 * AddAddressEvent, which also stores the picked LocationPojo as that field's tag. initView creates
 * UpdateAddressPresenter and registers the holder with EventBus, so unRegist must be called to
 * undo the registration; initToolBar uses that presenter, so it depends on initView having run
 * first. getLocalAddressInfo supplies the address being edited from the launching intent.
 */
package com.brimetro.zuzifresh.user.address.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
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
import com.brimetro.zuzifresh.net.pojo.user.AddressPojo;
import com.brimetro.zuzifresh.net.pojo.user.LocationPojo;
import com.brimetro.zuzifresh.user.presenter.UpdateAddressPresenter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class UpdateAddressViewHolder extends BaseActViewHolder{

    private UpdateAddressPresenter presenter;

    private EditText consigneeET;

    private EditText mobileET;

    private EditText areaET;

    private EditText addressET;
    /**
     * Same view as areaET: both are looked up with the same id in the same row.
     */
    private EditText areaEditText;

    private TextView delAddrBtn;

    public EditText getAddressET() {
        return addressET;
    }

    public EditText getAreaEditText() {
        return areaEditText;
    }

    public TextView getDelAddrBtn() {
        return delAddrBtn;
    }

    public EditText getAreaET() {
        return areaET;
    }

    public EditText getMobileET() {
        return mobileET;
    }

    public EditText getConsigneeET() {
        return consigneeET;
    }


    public UpdateAddressPresenter getPresenter() {
        return presenter;
    }

    public UpdateAddressViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context,iBaseView);
    }

    /**
     * Returns null when the intent has no "bundle" extra; otherwise returns the item
     * AddressManageViewHolder stored in that Bundle under "obj".
     */
    public AddressPojo.AddressDataItem getLocalAddressInfo(){
        AddressPojo.AddressDataItem item = null;
        if (castAct(mContext).getIntent().hasExtra("bundle")) {
            item = (AddressPojo.AddressDataItem) castAct(mContext).getIntent().getBundleExtra("bundle").getSerializable("obj");
        }
        return item;
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext,0,0xfff3f3f3,0);
        base.setLayoutParams(ui.gLinearLayoutParams(-1,-1,null));

        LinearLayout linear_window = ui.gLinearLayout(mContext,0,0xffffffff,0);
        ui.setPadding(linear_window,new Rect(UIUtils.getWR(mContext,0.037f),0,UIUtils.getWR(mContext,0.037f),0));

        Map<Integer,Integer> map = new HashMap<>();
        map.put(GradientDrawable.RECTANGLE,10);

        linear_window.setBackgroundDrawable(ui.gGradientDrawableRectangle(0xffffffff,10));

        ui.setParams(linear_window,ui.gLinearLayoutParams(-1,-2,new Rect(0, UIUtils.getWR(mContext,0.0185f),0,0)));

        gLinearWindowLayout(linear_window);
        base.addView(linear_window);
        base.addView(ui.getVFillView(mContext));

        delAddrBtn = ui.gTextView(mContext,ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext,0.1185f),new Rect(UIUtils.getWR(mContext,0.037f),UIUtils.getWR(mContext,0.1222f),UIUtils.getWR(mContext,0.037f), UIUtils.getWR(mContext,0.0462f))),"删除该收货地址", Gravity.CENTER,getContext().getResources().getColor(R.color.colorPrimary));
        delAddrBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,52));
        delAddrBtn.setBackgroundDrawable(ui.gGradientDrawable(0,0xffffffff,1,getContext().getResources().getColor(R.color.colorPrimary), UIUtils.getWR(mContext,0.0185f)));
        base.addView(delAddrBtn);

        presenter = new UpdateAddressPresenter(this);

        // Registered only after the input fields exist, so an incoming event always finds
        // areaEditText and addressET set.
        EventBus.getDefault().register(this);

        return base;
    }



    private void gLinearWindowLayout(LinearLayout parent){

        LinearLayout nameLL = ui.gInputLayout(mContext,"收  货  人","请输入收货人", 1,4);
        // Every input row uses the id edtext1, so each lookup is scoped to its own row rather than
        // to parent; a lookup on parent would find only one of them.
        consigneeET = (EditText) nameLL.findViewById(R.id.edtext1);
        parent.addView(nameLL);
        addLineMatch(parent);

        LinearLayout mobileLL = ui.gInputLayout(mContext,"手机号码","请输入手机号码",2,11);
        mobileET = (EditText) mobileLL.findViewById(R.id.edtext1);
        parent.addView(mobileLL);
        addLineMatch(parent);

        LinearLayout areaLL = ui.gInputLayout(mContext,"省市地区","点击选择",1,20);
        areaET = (EditText) areaLL.findViewById(R.id.edtext1);
        areaEditText = (EditText) areaLL.findViewById(R.id.edtext1);
        // Not focusable, so the keyboard does not open on it and typing cannot change it directly.
        areaEditText.setFocusable(false);
        RouterConfig.goToPath(areaEditText,"/UserRouter/ADDRESSLOCATION");
        parent.addView(areaLL);
        addLineMatch(parent);

        LinearLayout addressLL = ui.gInputLayout(mContext,"详细地址","请输入详细地址(5-120字)",1,120);
        addressET = (EditText) addressLL.findViewById(R.id.edtext1);
        parent.addView(addressLL);

    }


    @Subscribe
    public void onEventMainThread(AddAddressEvent event) {
        if(event.getMsgObj()!=null) {
            LocationPojo obj = event.getMsgObj();
            if (obj != null) {
                // Province, city and district are joined with no separator; the whole LocationPojo
                // is kept as the tag, so its coordinates and street stay with the field beyond
                // what the text shows.
                areaEditText.setText(obj.getProvince() + obj.getCity() + obj.getDistrict());
                addressET.setText(obj.getStreet());
                areaEditText.setTag(obj);
            }
        }
    }


    /**
     * Undoes the registration made in initView; without it the bus keeps delivering events to this
     * holder.
     */
    public void  unRegist(){
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("修改地址");
        // The right title is relabelled "完成" and didCoommitClick is called on presenter, which
        // must already exist by this point.
        showRightTitle();
        ((TextView)getRightTitle()).setText("完成");
        presenter.didCoommitClick();
    }

    /**
     * Closes the hosting activity.
     */
    public void finish(){
        castAct(mContext).finish();
    }


}
