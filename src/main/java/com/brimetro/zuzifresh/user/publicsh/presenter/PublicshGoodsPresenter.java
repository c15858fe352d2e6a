/*
 * Publishes or updates a goods listing for the signed-in seller. publicsh splits the adapter's
 * images into local files and server URLs. It either uploads the local files through didUpload,
 * whose callback builds the pics string and calls didCommit, or builds pics from the URLs alone
 * and calls didCommit directly. didCommit sends the listing fields, the location, the seller id
 * and optional goods and spec data. didGetPublishInfo and initAddress load an existing listing and
 * the user's address list into the view holder.
 */
package com.brimetro.zuzifresh.user.publicsh.presenter;

import android.text.TextUtils;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.user.AddressPojo;
import com.brimetro.zuzifresh.net.pojo.user.ImageUploadPojo;
import com.brimetro.zuzifresh.net.pojo.user.LocationPojo;
import com.brimetro.zuzifresh.net.pojo.user.PublishInfoPojo;
import com.brimetro.zuzifresh.net.pojo.user.TakeImageList;
import com.brimetro.zuzifresh.user.publicsh.viewholder.PublicshGoodsViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscriber;

public class PublicshGoodsPresenter extends BasePresenter<PublicshGoodsViewHolder>{
    public PublicshGoodsPresenter(PublicshGoodsViewHolder baseActViewHolder) {
        super(baseActViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * Called only from publicsh once map holds at least one file and the sign part; takeImageLists
     * is passed along so that server URLs can be merged into pics after the upload.
     */
    public void didUpload(final String category_id,
                          final String type,
                          final String goodsName,
                          final String goodsSpectial,
                          final String goodsPrice,
                          final String goodsCount,
                          final LocationPojo locationPojo,
                          final String shipingPrice,
                          final String address,
                          Map<String,RequestBody> map,
                          final List<TakeImageList> takeImageLists
    ){
        // Each callback runs after the upload returns; onError shows a load-failure toast and
        // nothing is committed.
        RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).uploadFile(map), new Subscriber<ImageUploadPojo>() {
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
                // A failed errcode or missing data stops the flow here without a toast, so nothing
                // is committed.
                if (isSuccess(basePojo.getErrcode()) && basePojo.getData() != null) {
                    ImageUploadPojo.ImageUploadData data = basePojo.getData();
                    StringBuilder sb = new StringBuilder();
                    // Paths from the save list come first, then the existing server URLs in
                    // adapter order, each followed by a comma.
                    for (int i = 0; i < data.getSave().size(); i++) {
                        sb.append(data.getSave().get(i) + ",");
                    }

                    for (int i = 0; i < takeImageLists.size(); i++) {
                        if (!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())) {
                            if (takeImageLists.get(i).getImgPath().startsWith("http://") || takeImageLists.get(i).getImgPath().startsWith("https://")) {
                                // The fixed site prefix is stripped and a leading slash added, so
                                // a full URL becomes a site-relative path like the saved ones; a
                                // URL without that prefix keeps its full text after the slash.
                                // Example: a save list of ["a.jpg"] and one URL whose remainder is
                                // img/c.jpg give "a.jpg,/img/c.jpg".
                                String temp = takeImageLists.get(i).getImgPath().replace("https://app.example/", "");
                                sb.append("/" + temp + ",");
                            }
                        }
                    }

                    if (sb.length() > 0) {
                        // Every appended entry ends in a comma, so dropping the last character
                        // removes only that separator; with no entries pics stays empty.
                        sb.deleteCharAt(sb.length() - 1);//去掉最后一个逗号
                    }
                    didCommit(category_id,
                            type,
                            goodsName,
                            goodsSpectial,
                            goodsPrice,
                            goodsCount,
                            locationPojo,
                            shipingPrice,
                            address,
                            sb.toString());
                }
            }
        });
    }

    /**
     * Sends the listing for the stored seller. Its second parameter receives the caller's type and
     * is sent as cat_id, while category_id is sent separately. If no user is stored, no request is
     * made and no message is shown.
     */
    public void didCommit(final String category_id,
                    final String cat_id,
                    final String goodsName,
                    final String goodsSpectial,
                    final String goodsPrice,
                    final String goodsCount,
                    final LocationPojo locationPojo,
                    final String shipingPrice,
                    final String address,
                    final String pics
                    ){
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        // Every value is read from uio before realm.close at the end, which runs on both branches
        // after the request has only been started.
        if (uio !=null && uio.getData()!=null){
            Map<String,String> params = getHashMap("publishgoods","pub");
            params.put("seller_id",uio.getData().getId());
            params.put("cat_id",cat_id);
            params.put("category_id",category_id);
            params.put("goods_name",goodsName);
            params.put("goods_price",goodsPrice);
            params.put("stock",goodsCount);

            // Province, city and district come from the picked LocationPojo, while the street
            // address is the separate address argument; locationPojo must be non-null because its
            // getters are called directly.
            params.put("origin_province",locationPojo.getProvince());
            params.put("origin_city",locationPojo.getCity());
            params.put("origin_district",locationPojo.getDistrict());
            params.put("origin_address",address);
            params.put("longitude",locationPojo.getLongitude() + "");
            params.put("latitude",locationPojo.getLatitude() +"");

            params.put("short_desc",goodsSpectial);
            params.put("pics",pics);
            params.put("shipping_cost",shipingPrice);
            // goods_id is sent only when the view holder has a non-empty one; otherwise the key is
            // absent from the request.
            if (!TextUtils.isEmpty(vh.getGoods_Id())) {
                params.put("goods_id", vh.getGoods_Id());
            }
            // Spec data goes as a pair: items, the JSON from getArrayJson, is sent only when
            // spec_id is non-empty.
            if (!TextUtils.isEmpty(vh.getAttrTemp().spec_id)) {
                params.put("spec_id", vh.getAttrTemp().spec_id);
                params.put("items",vh.getAttrTemp().getArrayJson());
            }

            RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).comitPublicsh(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {
                }
                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                    e.printStackTrace();
                }
                @Override
                public void onNext(BasePojo basePojo) {
                    // On success the screen closes after a "published, awaiting review" toast;
                    // otherwise the server's msg is shown and the form stays open.
                    if (isSuccess(basePojo.getErrcode())) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(),"发布成功，请等待审核");
                        vh.finish();
                    }else{
                        ToastUtils.showShort(ArgoShareApplication.getContext(),basePojo.getMsg());
                    }
                }
            });
        }
        realm.close();
    }


    public void publicsh(final String category_id,
                          final String type,
                          final String goodsName,
                          final String goodsSpectial,
                          final String goodsPrice,
                          final String goodsCount,
                          final LocationPojo locationPojo,
                          final String goodsShipingPrice,
                          final String address){
        // A null adapter or a selected total of zero ends the call with no request and no message.
        if (vh.getUploadAdapter()!=null){
            List<TakeImageList> takeImageLists = vh.getUploadAdapter().getTakeImageLists();
            if (takeImageLists != null && vh.getUploadAdapter().getSelecetTotal() > 0){
                int i = 0;
                Map<String,RequestBody> map = new HashMap<>();
                for (i = 0; i < takeImageLists.size(); i++) {
                    if (!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())) {
                        File file = new File(takeImageLists.get(i).getImgPath());
                        if (!takeImageLists.get(i).getImgPath().startsWith("http://") && !takeImageLists.get(i).getImgPath().startsWith("https://")) {
                            map.put("file[]\"; filename=\"" + file.getName(), RxNet.toRequestBodyOfImage(file));
                        }
                    }
                }

                if (map.size() > 0){
                    // The sign part is added only when at least one file was collected.
                    map.put("sign", RxNet.toRequestBodyOfText(RxNet.MD5("UPLOAD_SIGN_SECRET")));
                    didUpload(category_id,
                            type,
                            goodsName,
                            goodsSpectial,
                            goodsPrice,
                            goodsCount,
                            locationPojo,
                            goodsShipingPrice,
                            address,
                            map,
                            takeImageLists);
                } else{
                    StringBuilder sb = new StringBuilder();
                    // Without local files, pics is built only from server URLs, rewritten the same
                    // way as in didUpload; with no URLs, pics is sent as an empty string.
                    boolean isAppend = false;
                    for (i = 0; i < takeImageLists.size(); i++) {
                        if (!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())) {
                            if (takeImageLists.get(i).getImgPath().startsWith("http://") || takeImageLists.get(i).getImgPath().startsWith("https://")) {
                                String temp = takeImageLists.get(i).getImgPath().replace("https://app.example/", "");
                                sb.append("/" + temp + ",");
                                isAppend = true;
                            }
                        }
                    }

                    if (sb.length() > 0 && isAppend) {
                        sb.deleteCharAt(sb.length() - 1);//去掉最后一个逗号
                    }

                    didCommit(category_id,
                            type,
                            goodsName,
                            goodsSpectial,
                            goodsPrice,
                            goodsCount,
                            locationPojo,
                            goodsShipingPrice,
                            address,
                            sb.toString());
                }
            }
        }
    }

    /**
     * 获取物品的发布信息
     */
    public void didGetPublishInfo(String goods_id){
        // Loads the stored listing with this goods_id for the seller and passes it to vh.initData
        // on a success code; with no stored user nothing is requested.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio !=null && uio.getData()!=null){
            Map<String,String> params = getHashMap("publishgoods","getpubinfo");
            params.put("seller_id",uio.getData().getId());
            params.put("goods_id",goods_id);
            RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).getPublishInfo(RxNet.getSignMap(params)), new Subscriber<PublishInfoPojo>() {
                @Override
                public void onCompleted() {
                }
                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                    e.printStackTrace();
                }
                @Override
                public void onNext(PublishInfoPojo infoPojo) {
                    if (isSuccess(infoPojo.getErrcode())) {
                        vh.initData(infoPojo.getData());
                    }
                }
            });
        }
        realm.close();
    }

    /**
     * Fetches the signed-in user's address list (address_type "list") and passes it to
     * vh.initAdress. This request is made without the view's context, and errors are dropped
     * without a message.
     */
    public void initAddress(){
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio !=null && uio.getData()!=null){
            Map<String,String> params = getHashMap("checkout","getaddress");
            // The same stored user id is sent here as buyer_id, whereas the other requests send it
            // as seller_id.
            params.put("buyer_id",uio.getData().getId());
            params.put("address_type","list");
            RxNet.request(RxNet.registerApiService(UserApi.class).gAddressList(RxNet.getSignMap(params)), new Subscriber<AddressPojo>() {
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
        realm.close();
    }


}
