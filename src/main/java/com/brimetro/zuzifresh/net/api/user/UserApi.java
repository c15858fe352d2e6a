/*
 * Declares the app's HTTP calls as a Retrofit interface; Retrofit builds the implementation at
 * runtime, and each method returns an RxJava 1 Observable of the parsed reply. Every method but
 * uploadFile posts a form-encoded body to the same relative path, api/v8.app. For those calls, the
 * fields in the map are all that tells the server what to do, while the method only fixes the type
 * the reply is parsed into. uploadFile is a multipart post to its own path. Paths are relative, so
 * they resolve against the base URL of the Retrofit instance that creates this interface.
 */
package com.brimetro.zuzifresh.net.api.user;

import com.evlato.realmpojo.UserInfoEntity;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.banner.AdsBannerPojo;
import com.brimetro.zuzifresh.net.pojo.banner.ArticleListPojo;
import com.brimetro.zuzifresh.net.pojo.goods.AfterSaleServiceListPojo;
import com.brimetro.zuzifresh.net.pojo.msg.ContactListiPojo;
import com.brimetro.zuzifresh.net.pojo.msg.MsgAddGroupPojo;
import com.brimetro.zuzifresh.net.pojo.msg.MsgApplyListPojo;
import com.brimetro.zuzifresh.net.pojo.msg.MsgGroupListPojo;
import com.brimetro.zuzifresh.net.pojo.msg.MsgGroupMembersPojo;
import com.brimetro.zuzifresh.net.pojo.msg.MsgNotifyListPojo;
import com.brimetro.zuzifresh.net.pojo.msg.MsgSearchFriendsPojo;
import com.brimetro.zuzifresh.net.pojo.user.AddressPojo;
import com.brimetro.zuzifresh.net.pojo.user.AuthLoginBindPojo;
import com.brimetro.zuzifresh.net.pojo.user.BalanceDetailListPojo;
import com.brimetro.zuzifresh.net.pojo.user.CommercialDepositPojo;
import com.brimetro.zuzifresh.net.pojo.user.CommercialInfoPojo;
import com.brimetro.zuzifresh.net.pojo.user.GoodsCollectPojo;
import com.brimetro.zuzifresh.net.pojo.user.ImageUploadPojo;
import com.brimetro.zuzifresh.net.pojo.user.LoginPojo;
import com.brimetro.zuzifresh.net.pojo.user.LogisticsListPojo;
import com.brimetro.zuzifresh.net.pojo.user.OfficialPartnerPayInfoPojo;
import com.brimetro.zuzifresh.net.pojo.user.OrderListPojo;
import com.brimetro.zuzifresh.net.pojo.user.PartnerCatDynamicListPojo;
import com.brimetro.zuzifresh.net.pojo.user.PartnerInitPojo;
import com.brimetro.zuzifresh.net.pojo.user.PublicshCheckPrivPojo;
import com.brimetro.zuzifresh.net.pojo.user.PublicshSelectedTypePojo;
import com.brimetro.zuzifresh.net.pojo.user.PublishInfoPojo;
import com.brimetro.zuzifresh.net.pojo.user.PublishListPojo;
import com.brimetro.zuzifresh.net.pojo.user.ServiceCatPojo;
import com.brimetro.zuzifresh.net.pojo.user.ServiceItemPojo;
import com.brimetro.zuzifresh.net.pojo.user.ShareImageAdsPojo;
import com.brimetro.zuzifresh.net.pojo.user.ShareImageBigPojo;
import com.brimetro.zuzifresh.net.pojo.user.StoreCollectPojo;
import com.brimetro.zuzifresh.net.pojo.user.UserCenterPojo;
import com.brimetro.zuzifresh.net.pojo.user.UserInviteDetailPojo;
import com.brimetro.zuzifresh.net.pojo.user.UserInvitePojo;
import com.brimetro.zuzifresh.net.pojo.user.UserProfitPojo;
import com.brimetro.zuzifresh.net.pojo.user.UxCoinDetailListPojo;
import com.brimetro.zuzifresh.net.pojo.user.VerifyBandCardPojo;
import com.brimetro.zuzifresh.net.pojo.user.WithDrawBindCardListPojo;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * The Observable return types need an RxJava 1 call adapter registered on the Retrofit builder.
 * With that adapter, no request is sent until the Observable is subscribed, and each new
 * subscription sends the request again.
 */
public interface UserApi {


    /**
     * Retrofit sends the map as URL-encoded key=value pairs. A null key or value in the map makes
     * Retrofit throw IllegalArgumentException, so callers must leave out absent fields rather than
     * put null.
     */
    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<LoginPojo> login(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<UserCenterPojo> gUserInfo(@FieldMap Map<String, String> map);

    /**
     * Parses into PublishListPojo, whereas gPublishList further down posts to the same path but
     * parses into OrderListPojo. The two replies are read as different types.
     */
    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<PublishListPojo> getPublishList(@FieldMap Map<String, String> map);

    /**
     * gOrderList, gPublishList and gOrderListDetail all parse into OrderListPojo, so a change to
     * that type changes how all three replies are read.
     */
    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<OrderListPojo> gOrderList(@FieldMap Map<String, String> map);

    /**
     * Each map key becomes a part name, and each RequestBody supplies that part's content and
     * media type. Retrofit rejects null keys or values here as it does for the form maps. The
     * reply is parsed as ImageUploadPojo.
     */
    @Multipart
    @POST("api/c1.uploadmultipartfile/index?")
    Observable<ImageUploadPojo> uploadFile(@PartMap Map<String, RequestBody> map);

    /**
     * Unlike most submit calls here, which are typed BasePojo, this one reads its reply as
     * OfficialPartnerPayInfoPojo.
     */
    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<OfficialPartnerPayInfoPojo> commitPartnerInfo(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<UserInviteDetailPojo> getInvitedDetail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<UserInvitePojo> getInvitedInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<ShareImageAdsPojo> didGetShareImages(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<ShareImageBigPojo> didGetShareImageBig(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<VerifyBandCardPojo> verifyBankCard(@FieldMap Map<String, String> map);

    /**
     * For calls typed BasePojo, only the fields BasePojo declares are mapped from the reply.
     * Callers that need more data from such a reply need a different return type.
     */
    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> setPayPassword(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> updatePayPassword(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> addBankCard(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> regist(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> updateMobile(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> updatePassword(@FieldMap Map<String, String> map);


    /**
     * Sent as a form field map, not multipart, so anything about the avatar must travel in the map
     * as string values.
     */
    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> upAvator(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> updateNickName(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> updateSex(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<ServiceCatPojo> gServiceCatList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<ServiceItemPojo> gServiceItemList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<WithDrawBindCardListPojo> getCardList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> didWithDraw(@FieldMap Map<String, String> map);

    /**
     * getBalanceDetailList and getWithDrawDetailList share BalanceDetailListPojo, so both replies
     * are read with the same shape. Changing that type affects both.
     */
    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BalanceDetailListPojo> getBalanceDetailList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BalanceDetailListPojo> getWithDrawDetailList(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<CommercialDepositPojo> initDeposit(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> gSmsCode(@FieldMap Map<String, String> map);


    /**
     * Same reply type as gOrderList, though getPublishList above uses PublishListPojo.
     */
    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<OrderListPojo> gPublishList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<OrderListPojo> gOrderListDetail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<AddressPojo> gAddressList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> addAddress(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> updateAddress(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> delAddress(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> didOrderOpear(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<MsgNotifyListPojo> gMsgNotifyList(@FieldMap Map<String, String> map);



    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<ArticleListPojo> getArticleList(@FieldMap Map<String, String> map);



    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<UxCoinDetailListPojo> getUxCoinDetailList(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<LogisticsListPojo> getShipingInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<StoreCollectPojo> getStoreCollectionList(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<GoodsCollectPojo> getGoodsCollectionList(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> forgotPassword(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<MsgGroupListPojo> didGroupList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<ContactListiPojo> didGetContactList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> putRegistionID(@FieldMap Map<String, String> map);

    /**
     * Parsed straight into UserInfoEntity from com.evlato.realmpojo instead of a type from the
     * net.pojo packages. Changes to that entity therefore change how this response is read.
     */
    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<UserInfoEntity> didGetMembersInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<MsgAddGroupPojo> didAddGroup(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> didAddFriends(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> didAgreeFriends(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> didDelivefy(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<MsgSearchFriendsPojo> didSearchUser(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<MsgApplyListPojo> didGetApplyList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<MsgGroupMembersPojo> didGetGroupMembersList(@FieldMap Map<String, String> map);

    /**
     * Reads its reply as AuthLoginBindPojo rather than the LoginPojo used by login, so the two
     * login flows parse different reply types.
     */
    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<AuthLoginBindPojo> otherLogin(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<PublishInfoPojo> getPublishInfo(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<PartnerCatDynamicListPojo> getPartnerCatDynamicList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<PublicshSelectedTypePojo> getPublicshDir(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<CommercialInfoPojo> didInitComericalInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<PartnerInitPojo> didInitPartnerPrice(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<UserProfitPojo> getDistrbutionPromotionRecordList(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> downOrUpGoodsPublish(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> commitCommercialProfile(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<PublicshCheckPrivPojo> checkSellerPriy(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<AdsBannerPojo> didGetAdsBanner(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<AfterSaleServiceListPojo> getAfterSaleList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> comitFeedback(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> comitPublicsh(@FieldMap Map<String, String> map);


    /**
     * Shares AfterSaleServiceListPojo with getAfterSaleList, so the detail reply is read with the
     * list type's shape. Changing that type affects both calls.
     */
    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<AfterSaleServiceListPojo> getAfterSaleDetail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v8.app")
    Observable<BasePojo> didDeleteGroupMembers(@FieldMap Map<String, String> map);

}
