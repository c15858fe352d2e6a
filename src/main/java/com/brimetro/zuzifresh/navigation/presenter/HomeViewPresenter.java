/*
 * Loads the home screen's category tabs for the device's current position. On component init, a
 * single-fix, high-accuracy location request starts. A successful fix labels the location text
 * view, stores the coordinates as a LocationPojo tag on that view, and triggers a signed
 * goods/catlist request. That tag is the shared state: retryData, toSearch and the category
 * response handler all read their coordinates from it. Responses move the view holder's loading
 * layout into content, empty or error states and feed the category list into the view pager.
 */
package com.brimetro.zuzifresh.navigation.presenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.navigation.viewholder.HomeViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.goods.InitAndGoodsApi;
import com.brimetro.zuzifresh.net.pojo.goods.CatPojo;
import com.brimetro.zuzifresh.net.pojo.user.LocationPojo;

import java.util.Map;

import rx.Subscriber;

public class HomeViewPresenter extends BasePresenter<HomeViewHolder> implements AMapLocationListener {

    public HomeViewPresenter(HomeViewHolder homeViewHolder) {
        super(homeViewHolder);
    }

    @Override
    protected void initComponet() {
        initLocation();

    }
    /**
     * Created in initLocation; resetLocation and onDestroy act on this client.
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
        // Starts the first fix immediately; the single-fix option means each further fix needs
        // resetLocation.
        resetLocation();
    }

    /**
     * Resends the category request using the last successful fix stored on the text view. Before
     * any fix the tag is null, and nothing is requested.
     */
    public void retryData() {
        LocationPojo locationPojo = (LocationPojo) vh.getLocatonTV().getTag();
        if (locationPojo != null) {
            // Concatenating with an empty string turns the doubles into text; for example, 30.5
            // becomes "30.5".
            didGetCatList("" + locationPojo.getLatitude(), "" + locationPojo.getLongitude());
        }
    }

    public void resetLocation() {
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void initEvent() {

    }

    public void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                if (vh.getLocatonTV() != null) {
                    LocationPojo lp = new LocationPojo();
                    lp.setLatitude(aMapLocation.getLatitude());
                    lp.setLongitude(aMapLocation.getLongitude());
                    lp.setAoiname(aMapLocation.getAoiName());
                    lp.setCity(aMapLocation.getCity());
                    lp.setDistrict(aMapLocation.getDistrict());
                    lp.setStreet(aMapLocation.getStreet());
                    lp.setProvince(aMapLocation.getProvince());
                    vh.getLocatonTV().setText(aMapLocation.getAoiName());
                    if (TextUtils.isEmpty(aMapLocation.getAoiName())) {
                        vh.getLocatonTV().setText(aMapLocation.getAddress());
                    }
                    vh.getLocatonTV().setTag(lp);
                    // The tag is set before this request, and the order matters: the response
                    // handler reads that tag to stamp coordinates onto every category item.
                    didGetCatList("" + aMapLocation.getLatitude(), "" + aMapLocation.getLongitude());
                }
            } else {
                if (vh.getLocatonTV() != null) {
                    vh.getLocatonTV().setText("无法获取定位地址");
                }
                // A failed fix also puts the loading layout into its error state, even though no
                // category request was sent.
                vh.getLoadingLayout().showError();
            }
        }
    }

    /**
     * Sends an empty cat_id together with the given coordinates. The callers have already
     * formatted lat and lng as strings.
     */
    public void didGetCatList(String lat,String lng){
        Map<String, String> params = getHashMap("goods", "catlist");
        params.put("cat_id", "");
        params.put("longitude", lng);
        params.put("latitude", lat);
        Subscriber mobileSubscriber = new Subscriber<CatPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any transport or parse failure only switches the loading layout to its error
                // state.
                vh.getLoadingLayout().showError();
            }

            @Override
            public void onNext(CatPojo basePojo) {
                if (isSuccess(basePojo.getErrcode())) {
                    // Content needs both a success code and a non-empty cat_list. Missing data, an
                    // empty list or a non-success code all lead to the empty state.
                    if (basePojo.getData() != null && basePojo.getData().getCat_list().size() != 0) {
                        LocationPojo locationPojo = (LocationPojo) vh.getLocatonTV().getTag();
                        if (locationPojo != null) {
                            // Each item gets the stored fix's coordinates as strings. If the tag
                            // is null, the items are shown without them.
                            for (CatPojo.CatItem item : basePojo.getData().getCat_list()) {
                                item.setLat("" + locationPojo.getLatitude());
                                item.setLng("" + locationPojo.getLongitude());
                            }
                        }
                        // The layout switches to content first, then the pager is built from the
                        // same list.
                        vh.getLoadingLayout().showContent();
                        vh.initViewPager(basePojo.getData().getCat_list());
                    } else {
                        vh.getLoadingLayout().showEmpty();
                    }
                } else {
                    vh.getLoadingLayout().showEmpty();
                }
            }
        };
        // This RxNet.request overload is called without a context argument.
        RxNet.request(RxNet.registerApiService(InitAndGoodsApi.class).gCatList(RxNet.getSignMap(params)), mobileSubscriber);
    }

    /**
     * Opens the search history route with the stored longitude and latitude as string extras.
     * Without a fix the call does nothing.
     */
    public void toSearch() {
        LocationPojo locationPojo = (LocationPojo) vh.getLocatonTV().getTag();
        if (locationPojo != null) {
            ARouter.getInstance()
                    .build("/GoodsRouter/SEARCHHISTORY")
                    .withString("longitude", "" + locationPojo.getLongitude())
                    .withString("latitude", "" + locationPojo.getLatitude())
                    .navigation();
        }

    }


}
