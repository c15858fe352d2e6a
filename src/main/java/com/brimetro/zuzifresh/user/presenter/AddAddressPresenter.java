/*
 * Collects a new delivery address from a form, checks it and sends it to the server through the
 * user API. initComponet caches the form widgets from the view holder, and the click handler set
 * up in didCoommitClick reads those cached fields, so initComponet must run before the first
 * click. Each accepted click on the right title trims the four inputs and checks them in a fixed
 * order. A failed check shows one toast; otherwise didAddAddress reads the stored login from
 * Realm, sends a signed request and closes the screen when the server reports success.
 */
package com.brimetro.zuzifresh.user.presenter;

import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.user.LocationPojo;
import com.brimetro.zuzifresh.user.address.viewholder.AddAddressViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;

import vn.luongvo.widget.iosswitchview.SwitchView;

/**
 * @desc: 添加新地址
 */
public class AddAddressPresenter extends BasePresenter<AddAddressViewHolder> {

    /**
     * 收货人
     */
    private EditText consigneeEditText;
    /**
     * 联系号码
     */
    private EditText mobileEditText;
    /**
     * 省市区
     */
    private EditText areaEditText;
    /**
     * 详细地址
     */
    private EditText addressEditText;
    /**
     * 是否设置成默认地址
     */
    private SwitchView switchView;


    public AddAddressPresenter(AddAddressViewHolder vh) {
        super(vh);
    }

    @Override
    protected void initComponet() {

        // These fields are null until this runs, and the commit handler dereferences all five of
        // them.
        mobileEditText = vh.getMobileEditText();
        consigneeEditText = vh.getConsigneeEditText();
        areaEditText = vh.getAreaEditText();
        addressEditText = vh.getAddressEditText();
        switchView = vh.getSwitchView();

    }

    /**
     * 验证手机号是否正确
     */
    public boolean isMobile(String mobile) {
        // The pattern must match the whole string: an optional prefix 0, 86 or 17951, then a block
        // from 13 to 18, then exactly eight digits. For example "13812345678" and "8613812345678"
        // pass, "12812345678" fails on the block, and "1381234567" is one digit short.
        Pattern p = Pattern.compile("^(0|86|17951)?(13[0-9]|16[0-9]|15[0-9]|17[0-9]|18[0-9]|14[0-9])[0-9]{8}$");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    @Override
    public void initEvent() {

    }

    /**
     * 提交新地址
     */
    public void didCoommitClick() {
        // throttleFirst keeps only the first click in each one-second window, so a quick double
        // tap sends one request.
        RxView.clicks(vh.getRightTitle()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                String name = getEditTextTrim(consigneeEditText);
                String mobile = getEditTextTrim(mobileEditText);
                String area = getEditTextTrim(areaEditText);
                String address = getEditTextTrim(addressEditText);
                // The flag goes to the server as a string: "1" when the switch is on, otherwise
                // "0".
                String isDefault = "0";
                if (switchView.isChecked()) {
                    isDefault = "1";
                }
                // The area text is only for display; the coordinates and region names come from
                // the tag. A null tag means no location is attached, and a tag of another type
                // makes this cast throw.
                LocationPojo pojo = (LocationPojo) areaEditText.getTag();

                // The checks stop at the first failure, so only one toast appears; for example, an
                // empty name together with a malformed phone reports only the name.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "收货人不能为空!");
                } else if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "联系号码不能为空!");
                } else if (!isMobile(mobile)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "联系号码格式有误!");
                } else if (TextUtils.isEmpty(area) || pojo == null) {
                    // Typed area text is rejected when the tag carries no LocationPojo.
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "省市区不能为空!");
                } else if (TextUtils.isEmpty(address)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "详细地址不能为空!");
                } else {

                    didAddAddress(name, mobile, pojo, address, isDefault);
                }
            }
        });
    }


    /**
     * 添加地址
     */
    public void didAddAddress(String consignee, String phone, LocationPojo area, String address, String isDefault) {


        Realm realm = Realm.getDefaultInstance();
        // Only the first stored user record is read. A missing record or missing data counts as
        // logged out and opens the login route instead of sending.
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();

        if (uio == null || uio.getData() == null) {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        } else {
            // The map starts from the two action names and is filled with form values and location
            // parts, then signed by RxNet.getSignMap before the call.
            Map<String, String> params = getHashMap("checkout", "addnewaddress");
            params.put("buyer_id", uio.getData().getId());
            params.put("consignee", consignee);
            params.put("province", area.getProvince());
            params.put("city", area.getCity());
            params.put("district", area.getDistrict());
            params.put("phone", phone);
            params.put("address", address);
            // Appending "" turns the coordinates into their string form for the string-only map.
            params.put("latitude", area.getLatitude() + "");
            params.put("longitude", area.getLongitude() + "");
            params.put("is_default", isDefault);
            RxNet.request(
                    vh.getContext(),
                    RxNet.registerApiService(UserApi.class).addAddress(RxNet.getSignMap(params)),
                    new Subscriber<BasePojo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");

                        }

                        @Override
                        public void onNext(BasePojo basePojo) {
                            // The server message is shown for every response, while only a success
                            // errcode closes the screen through didFinsh.
                            ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());

                            if (isSuccess(basePojo.getErrcode())) {
                                vh.didFinsh();
                            }
                        }
                    });
        }
        // By this point all reads of uio are done, and the response callbacks do not touch Realm.
        realm.close();


    }

}
