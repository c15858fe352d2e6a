/*
 * Drives a store application form. A throttled click on the commit view checks the store fields
 * and gathers two identity-card images and a store avatar into a multipart upload for didUpload.
 * didUpload sends the files and turns the returned saved paths into an identity-card picture list
 * and an avatar path. didCommit posts these as a shop/apply request together with the identity
 * details and the chosen location, and on success routes to the join-result page and finishes.
 * initAddress separately fetches the user's address list for the view.
 */
package com.brimetro.zuzifresh.user.presenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.user.AddressPojo;
import com.brimetro.zuzifresh.net.pojo.user.ImageUploadPojo;
import com.brimetro.zuzifresh.net.pojo.user.LocationPojo;
import com.brimetro.zuzifresh.user.profile.viewholder.PartnerInfoStoreViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import rx.Subscriber;

public class PartnerInfoCommitPresenter extends BasePresenter<PartnerInfoStoreViewHolder> {
    public PartnerInfoCommitPresenter(PartnerInfoStoreViewHolder partnerInfoStoreViewHolder) {
        super(partnerInfoStoreViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {
        // throttleFirst passes the first click and drops the rest within the next second, so a
        // quick double tap starts one upload, not two.
        RxView.clicks(vh.getCommitOrder())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Name, ID number and the two card image paths come from view getters as
                        // given. The checks below run in order and stop at the first failure with
                        // a toast.
                        String realname = vh.getRealName();
                        String shenfennumber = vh.getShenfenNumber();
                        String zm = vh.getZMm();
                        String fm = vh.getFm();
                        String storename = getEditTextTrim(vh.getStoreNameET());
                        // The avatar's local path is kept as the avatar view's content description
                        // and is cast to String here.
                        String avatar = (String) vh.getStoreAvatar().getContentDescription();
                        String address = vh.getAddressTV().getText().toString().trim();
                        if (TextUtils.isEmpty(storename)) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入店铺名称");
                            return;
                        }
                        if (TextUtils.isEmpty(avatar)) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "请传入店铺头像");
                            return;
                        }
                        // The address view's tag must hold the LocationPojo picked for it; its
                        // coordinates and region fields are sent later by didCommit.
                        LocationPojo pojo = (LocationPojo) vh.getAddressTV().getTag();
                        if (pojo == null || TextUtils.isEmpty(address)) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "请选择店铺地址");
                            return;
                        }

                        // LinkedHashMap keeps insertion order, so the parts go out as front card,
                        // back card, avatar, the order onNext assumes when indexing the saved
                        // paths. Two files with the same name would share a key, and the later put
                        // would replace the earlier one, leaving fewer than three parts.
                        Map<String, RequestBody> map = new LinkedHashMap<>();
                        File zm_File = new File(zm);
                        // The key closes the file[] field-name quote and appends a filename
                        // attribute, so each image travels as a file[] part under its own file
                        // name.
                        map.put("file[]\"; filename=\"" + zm_File.getName(), RxNet.toRequestBodyOfImage(zm_File));
                        File fm_File = new File(fm);
                        map.put("file[]\"; filename=\"" + fm_File.getName(), RxNet.toRequestBodyOfImage(fm_File));
                        File avatar_File = new File(avatar);
                        map.put("file[]\"; filename=\"" + avatar_File.getName(), RxNet.toRequestBodyOfImage(avatar_File));
                        // The sign part is RxNet.MD5 of a fixed constant, sent as a plain text
                        // part alongside the files.
                        map.put("sign", RxNet.toRequestBodyOfText(RxNet.MD5("YOUR_UPLOAD_SIGN_SALT")));
                        didUpload(map, realname, shenfennumber, storename, address, pojo);
                    }
                });
    }

    public void didUpload(Map<String, RequestBody> map, String realname, String shenfennumber, String storename, String address, LocationPojo pojo) {
        RxNet.request(vh.getContext(),
                RxNet.registerApiService(UserApi.class)
                        .uploadFile(map), new Subscriber<ImageUploadPojo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ImageUploadPojo basePojo) {
                        // A failed errcode toasts the server message. Success with null data, a
                        // null save list or two or fewer saved paths ends silently with nothing
                        // submitted.
                        if (isSuccess(basePojo.getErrcode())) {
                            if (basePojo.getData() != null) {
                                ImageUploadPojo.ImageUploadData data = basePojo.getData();
                                if (data.getSave() == null || data.getSave().size() <= 2) {
                                    return;
                                }
                                // the first two uploads are the ID card sides, the third is the store avatar
                                StringBuilder shenfenzStr = new StringBuilder();
                                // Worked example: saves p1.jpg, p2.jpg and p3.jpg give id_card_pic
                                // p1.jpg,p2.jpg once the trailing comma is dropped, and
                                // store_avatar p3.jpg. Entries beyond the third are ignored.
                                for (int i = 0; i < 2; i++) {
                                    shenfenzStr.append(data.getSave().get(i) + ",");
                                }
                                if (shenfenzStr.length() > 0) shenfenzStr.deleteCharAt(shenfenzStr.length() - 1);
                                String avatar = (String) data.getSave().get(2);
                                didCommit(realname, shenfennumber, shenfenzStr.toString(), storename, avatar, pojo, address);
                            }

                        }else{
                            ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                        }
                    }
                });
    }

    public void didCommit(String real_name, String id_card_no, String id_card_pic, String store_name, String store_avatar, LocationPojo locationPojo, String address) {
        // Reads the user id and closes Realm before building the params. With no stored user it
        // returns without a request or a toast.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio == null || uio.getData() == null) {
            realm.close();
            return;
        }
        String userId = uio.getData().getId();
        realm.close();
        Map<String, String> params = getHashMap("shop", "apply");
        params.put("user_id", userId);
        params.put("real_name", real_name);
        params.put("id_card_no", id_card_no);
        params.put("id_card_pic", id_card_pic);
        params.put("store_name", store_name);
        params.put("store_avatar", store_avatar);
        // Longitude and latitude are turned into text by concatenation with an empty string, since
        // the params map holds only strings.
        params.put("longitude", locationPojo.getLongitude() + "");
        params.put("latitude", locationPojo.getLatitude() + "");
        params.put("province", locationPojo.getProvince());
        params.put("city", locationPojo.getCity());
        params.put("district", locationPojo.getDistrict());
        params.put("address", address);
        RxNet.request(vh.getContext(),
                RxNet.registerApiService(UserApi.class)
                        .comitPublicsh(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                    }

                    @Override
                    public void onNext(BasePojo basePojo) {
                        // Success opens the join-result route with apply_status 2 and closes this
                        // screen; otherwise the server message is toasted.
                        if (isSuccess(basePojo.getErrcode())) {
                            ARouter.getInstance().build("/UserRouter/PARTNETJOINRESULT").withInt("apply_status",2).navigation();
                            vh.finish();
                        }else{
                            ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                        }
                    }
                });
    }

    /**
     * Fetches the stored user's addresses with address_type list and hands the data to the view.
     * Transport errors and failed errcodes are both ignored, leaving the view unchanged.
     */
    public void initAddress() {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio == null || uio.getData() == null) {
            realm.close();
            return;
        }
        String buyerId = uio.getData().getId();
        realm.close();
        Map<String, String> params = getHashMap("checkout", "getaddress");
        params.put("buyer_id", buyerId);
        params.put("address_type", "list");
        RxNet.request(RxNet.registerApiService(UserApi.class)
                .gAddressList(RxNet.getSignMap(params)), new Subscriber<AddressPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(AddressPojo addressPojo) {
                if (isSuccess(addressPojo.getErrcode())) {
                    vh.initAdress(addressPojo.getData());
                }
            }
        });
    }
}
