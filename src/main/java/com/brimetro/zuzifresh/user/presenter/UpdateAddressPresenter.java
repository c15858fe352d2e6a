/*
 * Edits or deletes a saved delivery address. initComponet caches the four input fields and
 * prefills them from the address the view holder supplies. It also stores that address's
 * coordinates as a LocationPojo tag on the area field. initEvent links the delete button to a
 * confirm dialog that calls didDelAddress. didCoommitClick links the title's right button to form
 * checks and didUpdateAddress. Both requests need a stored user with data, otherwise they route to
 * login. Both finish the screen on a success reply.
 */
package com.brimetro.zuzifresh.user.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.user.AddressPojo;
import com.brimetro.zuzifresh.net.pojo.user.LocationPojo;
import com.brimetro.zuzifresh.user.address.viewholder.UpdateAddressViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.drakeet.materialdialog.MaterialDialog;

import rx.Subscriber;

public class UpdateAddressPresenter extends BasePresenter<UpdateAddressViewHolder> {

    private EditText consigneeET;
    private EditText mobileET,areaET;
    private EditText addressET;

    /**
     * Kept as a field so the button listeners, which are created before the dialog is assigned,
     * can dismiss it.
     */
    private MaterialDialog mMaterialDialog;

    public UpdateAddressPresenter(UpdateAddressViewHolder updateAddressViewHolder) {
        super(updateAddressViewHolder);
    }

    @Override
    protected void initComponet() {
        consigneeET=vh.getConsigneeET();
        mobileET=vh.getMobileET();
        addressET =vh.getAddressET();
        areaET=vh.getAreaET();
        initData(vh.getLocalAddressInfo());
    }

    private void initData(AddressPojo.AddressDataItem localAddressInfo) {
        if (localAddressInfo!=null){
            consigneeET.setText(localAddressInfo.getConsignee());
            mobileET.setText(localAddressInfo.getPhone());
            // The area text is province, city and district joined with no separator. The commit
            // click rebuilds the same string to detect an unchanged address.
            areaET.setText(localAddressInfo.getProvince()+localAddressInfo.getCity()+localAddressInfo.getDistrict());
            LocationPojo pojo=new LocationPojo();
            // parseDouble throws if latitude or longitude is null or not numeric. The location tag
            // is then left unset and the remaining fields are still prefilled.
            try {
                pojo.setLatitude(Double.parseDouble(localAddressInfo.getLatitude()));
                pojo.setLongitude(Double.parseDouble(localAddressInfo.getLongitude()));
                pojo.setDistrict(localAddressInfo.getDistrict());
                pojo.setProvince(localAddressInfo.getProvince());
                pojo.setCity(localAddressInfo.getCity());
                areaET.setTag(pojo);
            } catch (NumberFormatException | NullPointerException e) {
            }
            addressET.setText(localAddressInfo.getAddress());
            // Places the cursor at the end of the prefilled consignee name.
            consigneeET.setSelection(consigneeET.getText().toString().length());
        }
    }

    @Override
    public void initEvent() {
        RxView.clicks(vh.getDelAddrBtn()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mMaterialDialog = new MaterialDialog(vh.getContext())
                        .setTitle("温馨提示：")
                        .setMessage("确定要删除该地址吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                // The address is read again at confirm time. When there is none,
                                // the dialog just closes.
                                AddressPojo.AddressDataItem item=vh.getLocalAddressInfo();
                                if (item != null) {
                                    didDelAddress(item.getId());
                                }
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                mMaterialDialog.show();
            }
        });
    }

    /**
     * Accepts an optional 0, 86 or 17951 prefix, then 1, a digit from 3 to 8, any digit, and eight
     * more digits. For example, 13812345678 and 8613812345678 match, while 12812345678 fails on
     * its second digit. The pattern is compiled on every call.
     */
    public boolean isMobile(String str) {
        Pattern p = Pattern.compile("^(0|86|17951)?(13[0-9]|16[0-9]|15[0-9]|17[0-9]|18[0-9]|14[0-9])[0-9]{8}$");
        Matcher m = p.matcher(str);
        return m.matches();

    }

    public void didCoommitClick(){
        // throttleFirst lets the first tap through and drops further taps within the next second,
        // so a double tap sends one request.
        RxView.clicks(vh.getRightTitle()).throttleFirst(1,TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                String name=getEditTextTrim(consigneeET);
                String mobile=getEditTextTrim(mobileET);
                String area=getEditTextTrim(areaET);
                String address=getEditTextTrim(addressET);
                // The tag is null when the prefill could not parse the coordinates, and the area
                // check below rejects the form in that case.
                LocationPojo pojo= (LocationPojo) areaET.getTag();
                AddressPojo.AddressDataItem item=vh.getLocalAddressInfo();

                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "收货人不能为空!");
                } else if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "联系号码不能为空!");
                } else if (!isMobile(mobile)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "联系号码格式有误!");
                } else if (TextUtils.isEmpty(area)||pojo==null) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "省市区不能为空!");
                } else if (TextUtils.isEmpty(address)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "详细地址不能为空!");
                } else {
                    // When name, phone, joined area text and address all equal the loaded values,
                    // a toast is shown and nothing is sent. Coordinates are not part of this
                    // comparison.
                    if (item!=null){
                        String areaTemp=item.getProvince()+item.getCity()+item.getDistrict();
                        if (name.equals(item.getConsignee())&&mobile.equals(item.getPhone())&&area.equals(areaTemp)&&address.equals(item.getAddress())){
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "地址未做任何修改!");
                            return;
                        }

                    }
                    // Only an existing address is updated, so a null item sends no request.
                    if (item != null) {
                        didUpdateAddress(item.getId(),name,mobile,pojo,address,item.getIs_default());
                    }
                }

            }
        });
    }

    public void didUpdateAddress(String addressID,String name,String mobile,LocationPojo area,String address,String isDefault){
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("checkout", "updateaddress");
            params.put("buyer_id",uio.getData().getId());
            params.put("address_id",addressID);
            params.put("province",area.getProvince());
            params.put("city",area.getCity());
            params.put("district",area.getDistrict());
            // Coordinates are turned into strings by concatenation with an empty string.
            params.put("latitude",area.getLatitude()+"");
            params.put("longitude",""+area.getLongitude());
            params.put("consignee",name);
            params.put("phone",mobile);
            params.put("address",address);
            // is_default is passed through from the loaded address, so this update keeps the
            // current default flag.
            params.put("is_default",isDefault);
            RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).updateAddress(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(BasePojo basePojo) {
                    // The server message is shown for every reply, and only a success errcode
                    // closes the screen.
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                    if (isSuccess(basePojo.getErrcode())) {
                        vh.finish();

                    }
                }
            });
        }else {
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
        // Realm is closed after the request is issued. The user id was already copied into params,
        // so the callbacks never read uio.
        realm.close();
    }



    /**
     * Follows the same flow as didUpdateAddress but sends only the buyer id and the address id. A
     * success reply finishes the screen.
     */
    public void didDelAddress(String addressID){
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("checkout", "deleteaddress");
            params.put("buyer_id",uio.getData().getId());
            params.put("address_id",addressID);
            RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).delAddress(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(BasePojo basePojo) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                    if (isSuccess(basePojo.getErrcode())) {
                        vh.finish();

                    }
                }
            });
        }else {
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
        // The buyer id was read into params before this close, so the pending request does not
        // depend on the closed Realm.
        realm.close();
    }

}
