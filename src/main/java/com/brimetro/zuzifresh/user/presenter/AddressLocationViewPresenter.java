/*
 * Shows the device position on an AMap and lists points of interest within 1000 m of a chosen
 * point in the view holder's adapter. initComponet starts a single high-accuracy fix. On a
 * successful fix, onLocationChanged sets the my-location style, creates the centre marker and a
 * PoiItem for the current address the first time, and runs a search with no keyword. Lifting a
 * finger off the map bounces the marker and searches around its position. The locate button asks
 * for a fresh fix, and refershLocation moves the camera to a given point and searches there. The
 * owner must call onDestroy to stop and release the location client.
 */
package com.brimetro.zuzifresh.user.presenter;

import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.animation.BounceInterpolator;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jakewharton.rxbinding2.view.RxView;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.user.address.viewholder.AddressLocationViewHolder;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * @desc: 地址定位中间View控制器
 */
public class AddressLocationViewPresenter extends BasePresenter<AddressLocationViewHolder> implements AMapLocationListener {

    /**
     * Created in initLocation; the locate button and onDestroy check it for null before use.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * The centre pin, created on the first successful fix; while it is null, touch-up events are
     * ignored.
     */
    private Marker marker;
    private PoiSearch poiSearch;
    /**
     * Built from the first fix's address and put at the head of every non-null result list, so the
     * current position appears first.
     */
    private PoiItem poiItem;

    public AddressLocationViewPresenter(AddressLocationViewHolder vh) {
        super(vh);
    }

    @Override
    protected void initComponet() {

        initLocation();
    }

    private void initLocation() {
        mlocationClient = new AMapLocationClient(vh.getContext());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位监听
        mlocationClient.setLocationListener(this);

        // With single-shot positioning each startLocation delivers one result, so the locate
        // button gets a new fix by stopping and starting the client.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
//设置是否单次定位
        mLocationOption.setOnceLocation(true);
//设置是否等待设备wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
        mLocationOption.setOnceLocationLatest(true);
//设置是否主动扫描wifi
        mLocationOption.setWifiActiveScan(true);
//设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
//给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
//启动定位

        mlocationClient.startLocation();
    }

    /**
     * 开始进行poi搜索
     */
    private void didSearch(String keyWord, LatLng latLng) {


        // An empty keyword with empty type and city strings matches any POI inside the bound,
        // returning up to 15 per page.
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", "");
        poiSearch = new PoiSearch(vh.getContext(), query);
        query.setPageSize(15);
        // A null latLng means "search around the marker". It comes from the touch-up handler,
        // which only calls this after checking the marker exists.
        if (latLng == null) {
            //设置周边搜搜中心点以及半径
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude), 1000));
        } else {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 1000));
        }


//设置搜索的监听事件
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int resultCode) {


                // A failed or empty search leaves the list already shown unchanged.
                if (poiResult == null || poiResult.getPois() == null) {
                    return;
                }
                if (poiItem != null) {
                    // Inserted at index 0 of the returned list itself before it is handed to the
                    // adapter.
                    poiResult.getPois().add(0, poiItem);
                }
                vh.getAdapter().setDatas(poiResult.getPois());


            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        // Asynchronous: each call builds a new PoiSearch in the field, and results arrive in the
        // listener above.
        poiSearch.searchPOIAsyn();

    }


    @Override
    public void initEvent() {

        vh.getMap().setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Only ACTION_UP acts, so the search runs once after the finger lifts rather than
                // on every move. The marker is placed by pixels at the view centre, so its
                // position after a drag is the new map centre.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (marker == null) {
                            break;
                        }
                        dropInto(marker);
                        didSearch("", null);
                        break;
                }
            }
        });


        RxView.clicks(vh.getLocationBtn()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // Stopping and then starting forces a new single fix. onLocationChanged then
                // searches at the new coordinates, but because the marker already exists it does
                // not build a new marker or address entry.
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                    mlocationClient.startLocation();
                }

            }
        });

    }


    public void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    private void dropInto(Marker marker) {

        // The marker is converted to screen pixels, moved 50 px up, converted back to a LatLng and
        // animated to that point with a bounce over 500 ms. For example, a marker at pixel (540,
        // 800) is sent toward the point under (540, 750).
        Projection pro = vh.getMap().getProjection();

        // Mark的屏幕坐标.
        Point startPoint = pro.toScreenLocation(marker.getPosition());
        startPoint.offset(0, -50);
        // Mark最终会达到的目标位置点的经纬度.
        LatLng endLL = pro.fromScreenLocation(startPoint);
        Animation anim = new TranslateAnimation(endLL);
        anim.setInterpolator(new BounceInterpolator());
        anim.setDuration(500l);
        marker.setAnimation(anim);
        marker.startAnimation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 means success; a null location or any other code is dropped without a
            // message.
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息

                MyLocationStyle myLocationStyle = new MyLocationStyle();
                myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_circle));
                // Alpha 0 for stroke and fill hides the accuracy circle, so only the icon is
                // drawn.
                myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
                myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
                myLocationStyle.myLocationType(1);
                vh.getMap().setMyLocationStyle(myLocationStyle);
                vh.getMap().setMyLocationEnabled(true);

                LatLng latLonPoint = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // Only the first successful fix creates the marker and address entry, moves the
                // camera to zoom 17.5 and drops the pin.
                if (marker == null) {
                    marker = vh.getMap().addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_red)));
                    // Integer halves of the view size: a 1080×1600 map puts the marker at pixel
                    // (540, 800).
                    marker.setPositionByPixels(vh.getMapView().getWidth() / 2, vh.getMapView().getHeight() / 2);
                    // Street and street number are joined with no separator.
                    String address = aMapLocation.getStreet() + aMapLocation.getStreetNum();
                    poiItem = new PoiItem("24245", new LatLonPoint(latLonPoint.latitude, latLonPoint.longitude), aMapLocation.getAoiName(), address);
                    poiItem.setProvinceName(aMapLocation.getProvince());
                    poiItem.setCityName(aMapLocation.getCity());
                    poiItem.setAdName(aMapLocation.getDistrict());
                    vh.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLonPoint, 17.5f));
                    dropInto(marker);
                }

                didSearch("", latLonPoint);


            }
        }


    }

    /**
     * Moves the camera to an outside point and searches there; the marker itself is not moved by
     * this call.
     */
    public void refershLocation(LatLng latLng) {
        vh.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.5f));
        didSearch("", latLng);
    }
}
