/*
 * Declares the typed calls that RxNet.registerApiService turns into a service object. Each method
 * returns a cold Observable that sends its POST only when subscribed, which RxNet.request does on
 * the io scheduler. Because every method shares one path, the server tells actions apart only by
 * the map's fields. A map built for one method but passed to another runs that action and parses
 * the reply into the wrong type, leaving the unmatched fields null or zero. A reply with a
 * successful HTTP status reaches onNext whatever its errcode, while a failed status arrives in
 * onError.
 */
package com.brimetro.zuzifresh.net.api.goods;

import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.RechargeRate;
import com.brimetro.zuzifresh.net.pojo.goods.CatPojo;
import com.brimetro.zuzifresh.net.pojo.goods.ChildTypeOnePojo;
import com.brimetro.zuzifresh.net.pojo.goods.ConfirmOrderPojo;
import com.brimetro.zuzifresh.net.pojo.goods.GoodsClacPojo;
import com.brimetro.zuzifresh.net.pojo.goods.GoodsDetailCommentPojo;
import com.brimetro.zuzifresh.net.pojo.goods.GoodsDetailPojo;
import com.brimetro.zuzifresh.net.pojo.goods.PayOnlinePojo;
import com.brimetro.zuzifresh.net.pojo.goods.SeachGoodsPojo;
import com.brimetro.zuzifresh.net.pojo.goods.ShopCartPojo;
import com.brimetro.zuzifresh.net.pojo.goods.ShopCartUpdatePojo;
import com.brimetro.zuzifresh.net.pojo.user.DoPayPojo;
import com.brimetro.zuzifresh.net.pojo.user.UserSharePojo;
import com.brimetro.zuzifresh.net.pojo.user.WxPayPojo;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit service for the home, goods, cart, checkout and payment calls. Like UserApi, every
 * method posts its map as form fields to api/v8.app; the module and act fields in the map choose
 * the action, and the method only fixes the type the reply is parsed into. addToShopcart is also
 * used for collecting and uncollecting goods and stores.
 */
public interface InitAndGoodsApi {

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<CatPojo> gCatList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<ChildTypeOnePojo> gRecommendList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<SeachGoodsPojo> searchGoods(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<GoodsDetailPojo> gGoodsInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<GoodsDetailCommentPojo> gAppraisList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<UserSharePojo> gShareInfo(@FieldMap Map<String, String> map);

    /**
     * The reply is parsed as the bare envelope, so success is read from errcode and msg alone.
     * shopcart_delete, shopcart_updatecount and doUxPay reply the same way.
     */
    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> addToShopcart(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<ShopCartPojo> gShopcartList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> shopcart_delete(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<ShopCartUpdatePojo> shopcart_options(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> shopcart_updatecount(@FieldMap Map<String, String> map);

    /**
     * Shares GoodsClacPojo with buyNow, so code that reads the address, seller list and totals
     * works on either reply.
     */
    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<GoodsClacPojo> shopcart_commit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<GoodsClacPojo> buyNow(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<ConfirmOrderPojo> ordercommit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<PayOnlinePojo> gPayOnlieList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> doUxPay(@FieldMap Map<String, String> map);

    /**
     * doAliPay and doWxPay parse into different data types, so each payment route reads its own
     * reply fields.
     */
    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<DoPayPojo> doAliPay(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<WxPayPojo> doWxPay(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<RechargeRate> getRechargeRate(@FieldMap Map<String, String> map);
}
