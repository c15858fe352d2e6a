/*
 * Resolves the device position and loads the logged-in user's address list for an address screen.
 * initComponet builds a single-fix, high-accuracy map location client and starts it at once. Its
 * result comes back through onLocationChanged, which writes a readable place name into the view
 * holder's location text view. didGetAddressList reads the buyer id from the first stored
 * UserInfoPojo in the default Realm, sends a signed checkout/getaddress request, and hands the
 * response data to the view holder's adapter. onDestroy stops and releases the location client.
 */
package com.brimetro.zuzifresh.navigation.presenter;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.navigation.viewholder.LocationViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.AddressPojo;
import com.brimetro.zuzifresh.net.pojo.user.LocationPojo;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

public class HomeAddressListPresenter extends BasePresenter<LocationViewHolder> implements AMapLocationListener {

    public HomeAddressListPresenter(LocationViewHolder locationViewHolder) {
        super(locationViewHolder);
    }

    @Override
    protected void initComponet() {
        initLocation();
    }

    /**
     * Created in initLocation; resetLocation dereferences it without a null check, so it may be
     * called only after initComponet has run.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption = null;

    private void initLocation() {
        mlocationClient = new AMapLocationClient(vh.getContext());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //启动地址解析
        mLocationOption.setNeedAddress(true);
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        //设置单次定位
        mLocationOption.setOnceLocation(true);
        //每一次发起定位请求都是最新的
        mLocationOption.setOnceLocationLatest(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // The first fix is requested as soon as the options are applied. Because the options ask
        // for a single fix, every later fix needs another resetLocation call.
        resetLocation();
    }

    /**
     * Each call yields at most one new result through onLocationChanged, since the client is
     * configured for a single fix.
     */
    public void resetLocation() {
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void initEvent() {

    }

    /**
     * Builds a request for the full address list (address_type "list") of the stored buyer. With
     * no stored user, or a user without data, it returns before any request is sent.
     */
    public void didGetAddressList() {
        Realm realm = Realm.getDefaultInstance();
        String buyerId;
        try {
            UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
            if (uio == null || uio.getData() == null)
                return;
            buyerId = uio.getData().getId();
        } finally {
            realm.close();
        }
        // The base map comes from the inherited getHashMap with the checkout/getaddress pair.
        // buyer_id and address_type are added before RxNet.getSignMap signs it.
        Map<String, String> params = getHashMap("checkout", "getaddress");
        params.put("buyer_id", buyerId);
        params.put("address_type", "list");
        Subscriber mobileSubscriber = new Subscriber<AddressPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures only show a short toast and print the stack trace; the adapter is left
                // untouched.
                ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                e.printStackTrace();
            }

            @Override
            public void onNext(AddressPojo basePojo) {
                // No errcode check is made before the payload is handed over. If the view holder
                // has no adapter, the response is dropped.
                if (vh.getAdapter() != null) {
                    vh.getAdapter().setData(basePojo.getData());
                }
            }

        };
        RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).gAddressList(RxNet.getSignMap(params)), mobileSubscriber);
    }


    /**
     * If initComponet never ran, the client is null and nothing happens; otherwise the client is
     * stopped before it is destroyed.
     */
    public void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 marks a usable fix; any other code replaces the label with the retry
            // prompt text.
            if (aMapLocation.getErrorCode() == 0) {
                if (vh.getLocatonTV() != null) {
                    // The fix is copied into a LocationPojo and stored as the text view's tag, so
                    // coordinates can later be read back from the view itself.
                    LocationPojo lp = new LocationPojo();
                    lp.setLatitude(aMapLocation.getLatitude());
                    lp.setLongitude(aMapLocation.getLongitude());
                    lp.setAoiname(aMapLocation.getAoiName());
                    lp.setCity(aMapLocation.getCity());
                    lp.setDistrict(aMapLocation.getDistrict());
                    lp.setStreet(aMapLocation.getStreet());
                    lp.setProvince(aMapLocation.getProvince());
                    vh.getLocatonTV().setText(aMapLocation.getAoiName());
                    // When the area-of-interest name is empty, the full address string overwrites
                    // it. For example, an empty AOI name with the address "X" leaves "X" on
                    // screen.
                    if (TextUtils.isEmpty(aMapLocation.getAoiName())) {
                        vh.getLocatonTV().setText(aMapLocation.getAddress());
                    }
                    vh.getLocatonTV().setTag(lp);
                }
            } else {
                if (vh.getLocatonTV() != null) {
                    vh.getLocatonTV().setText("点击重新定位地址");
                }
            }
        }
    }

}
