/*
 * Handles the cooperation application confirm screen in two directions. On commit, it uploads the
 * store pictures and the ID-card pictures in parallel and joins the file names the server accepted
 * into comma-separated strings. It then posts the application fields with the user id read from
 * Realm, and routes to the join-result page on success. didInit loads an existing application by
 * apply_id and fills the view holder with a read-only CommercialDisplayObject built from the
 * response.
 */
package com.brimetro.zuzifresh.user.commercialdisplay.presenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.user.CommercialInfoPojo;
import com.brimetro.zuzifresh.net.pojo.user.ImageUploadPojo;
import com.brimetro.zuzifresh.net.pojo.user.TakeImageList;
import com.brimetro.zuzifresh.user.commercialdisplay.model.CommercialDisplayObject;
import com.brimetro.zuzifresh.user.commercialdisplay.viewholder.CommercialInfoConfirmViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class CommercialProfileConfirmPresenter extends BasePresenter<CommercialInfoConfirmViewHolder> {
    public CommercialProfileConfirmPresenter(CommercialInfoConfirmViewHolder confirmViewHolder) {
        super(confirmViewHolder);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {
        RxView.clicks(vh.getCommitBtn())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The view holder's form object supplies every submitted field, so a null
                        // object stops the commit before any upload starts.
                        CommercialDisplayObject object = vh.getObj();
                        if (object == null) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "提交内容初始化失败，请重试申请!");
                            return;
                        }
                        List<TakeImageList> storePics = object.getStorePics();
                        List<TakeImageList> icCardPics = object.getIdCardLists();
                        // A missing list or a failed upload counts as an upload with no pictures.
                        Observable<ImageUploadPojo> noUpload = Observable.just(new ImageUploadPojo());
                        Observable<ImageUploadPojo> storeUploadOb = noUpload;

                        Observable<ImageUploadPojo> idCardUploadOb = noUpload;

                        if (storePics != null) {
                            // LinkedHashMap keeps the parts in the order the pictures were added;
                            // two pictures whose files share a name produce the same key, so only
                            // the later one is kept.
                            Map<String, RequestBody> map = new LinkedHashMap<>();
                            for (int i = 0; i < storePics.size(); i++) {
                                // Entries with an empty path are skipped, so a list of only empty
                                // slots uploads just the sign part.
                                if (!TextUtils.isEmpty(storePics.get(i).getImgPath())) {
                                    File file = new File(storePics.get(i).getImgPath());
                                    // The key puts a filename clause after the file[] field name,
                                    // so each part is sent with the picture's own file name.
                                    map.put("file[]\"; filename=\" " + file.getName(), RxNet.toRequestBodyOfImage(file));
                                }
                            }
                            map.put("sign", RxNet.toRequestBodyOfText(RxNet.MD5("YOUR_UPLOAD_SIGN_KEY")));
                            // The upload runs on a new thread; an error becomes the empty noUpload
                            // result, so the application is still submitted with that picture
                            // field empty.
                            storeUploadOb = RxNet.registerApiService(UserApi.class).uploadFile(map).subscribeOn(Schedulers.newThread()).onErrorResumeNext(noUpload);
                        }

                        if (icCardPics != null) {
                            Map<String, RequestBody> map = new LinkedHashMap<>();
                            for (int i = 0; i < icCardPics.size(); i++) {
                                if (!TextUtils.isEmpty(icCardPics.get(i).getImgPath())) {
                                    File file = new File(icCardPics.get(i).getImgPath());
                                    map.put("file[]\"; filename=\" " + file.getName(), RxNet.toRequestBodyOfImage(file));
                                }
                            }
                            map.put("sign", RxNet.toRequestBodyOfText(RxNet.MD5("YOUR_UPLOAD_SIGN_KEY")));
                            idCardUploadOb = RxNet.registerApiService(UserApi.class).uploadFile(map).subscribeOn(Schedulers.newThread()).onErrorResumeNext(noUpload);
                        }


                        // Each source emits once, so combineLatest fires a single time after both
                        // uploads finish, in either order.
                        Observable.combineLatest(storeUploadOb, idCardUploadOb, new Func2<ImageUploadPojo, ImageUploadPojo, List<String>>() {
                            @Override
                            public List<String> call(ImageUploadPojo storePojo, ImageUploadPojo idCardPojo) {
                                StringBuilder storeSB = new StringBuilder();
                                StringBuilder idCardSB = new StringBuilder();
                                // Names from the succ list are joined with commas and the trailing
                                // comma is removed: ["a.jpg", "b.jpg"] builds "a.jpg,b.jpg," and
                                // becomes "a.jpg,b.jpg". An unsuccessful or data-less result
                                // leaves an empty string.
                                if (isSuccess(storePojo.getErrcode()) && storePojo.getData() != null) {
                                    ImageUploadPojo.ImageUploadData data = storePojo.getData();
                                    for (int i = 0; i < data.getSucc().size(); i++) {
                                        storeSB.append(data.getSucc().get(i) + ",");
                                    }
                                    if (storeSB.length() > 0)
                                        storeSB.deleteCharAt(storeSB.length() - 1);
                                }
                                if (isSuccess(idCardPojo.getErrcode()) && idCardPojo.getData() != null) {
                                    ImageUploadPojo.ImageUploadData data = idCardPojo.getData();
                                    for (int i = 0; i < data.getSucc().size(); i++) {
                                        idCardSB.append(data.getSucc().get(i) + ",");
                                    }
                                    if (idCardSB.length() > 0)
                                        idCardSB.deleteCharAt(idCardSB.length() - 1);
                                }
                                // Index 0 carries the store pictures and index 1 the ID-card
                                // pictures, which the subscriber below relies on.
                                return Arrays.asList(storeSB.toString(), idCardSB.toString());
                            }
                        })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<List<String>>() {
                                    @Override
                                    public void call(List<String> s) {
                                        didCommitPorfile(s.get(0), s.get(1), object);
                                    }
                                });
                    }
                });
    }


    /**
     * Builds the "cooperation"/"apply" request from the form object plus the two joined
     * picture-name strings, and returns without a request when no user data is stored.
     */
    public void didCommitPorfile(String storeImags, String idCardsImages, CommercialDisplayObject object) {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        // copyFromRealm gives an unmanaged copy, so uio and its data can still be read after the
        // Realm is closed on the next line.
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        if (uio == null || uio.getData() == null) {
            return;
        }

        Map<String, String> params = getHashMap("cooperation", "apply");
        params.put("user_id", uio.getData().getId());
        params.put("real_name", object.getRealName());
        params.put("phone", object.getMobile());
        params.put("product_name", object.getGoodsName());
        // product_num is the count index turned into text, and product_unit is always the fixed
        // unit "件".
        params.put("product_num", object.getCountIndex() + "");
        params.put("product_unit", "件");
        params.put("addr_province", object.getAddr_province());
        params.put("addr_city", object.getAddr_city());
        params.put("addr_district", object.getAddr_district());
        params.put("addr_street", object.getAddr_street());
        params.put("location", object.getLocation());
        params.put("store_pics", storeImags);
        params.put("job", object.getJobName());
        params.put("id_number", object.getIdCradNumber());
        params.put("idcard_pics", idCardsImages);
        params.put("rent_date", object.getShowTime());
        // An empty or null recommender name is sent as an empty string.
        params.put("who_invited", TextUtils.isEmpty(object.getRecomentName()) ? "" : object.getRecomentName());

        RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).commitCommercialProfile(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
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
                // The server's message is shown for every response; navigation happens only on
                // success, passing apply_status 2 to the result route.
                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                if (isSuccess(basePojo.getErrcode())) {

                    ARouter.getInstance()
                            .build("/UserRouter/CPJOINRESULT")
                            .withInt("apply_status", 2)
                            .navigation();
                }
            }
        });

    }

    /**
     * Fetches the saved application identified by apply_id and shows it; an empty id or missing
     * user data returns before any request.
     */
    public void didInit(String apply_id) {
        if (TextUtils.isEmpty(apply_id))
            return;

        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        if (uio == null || uio.getData() == null) {
            return;
        }
        Map<String, String> params = getHashMap("cooperation", "getapplyinfo");
        params.put("user_id", uio.getData().getId());
        params.put("apply_id", apply_id);
        RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).didInitComericalInfo(RxNet.getSignMap(params)), new Subscriber<CommercialInfoPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
            }

            @Override
            public void onNext(CommercialInfoPojo obj) {
                if (isSuccess(obj.getErrcode()) && obj.getData() != null && obj.getData().getInfo() != null) {
                    CommercialInfoPojo.CommercialInfoDataInfo info = obj.getData().getInfo();
                    CommercialDisplayObject displayObject = new CommercialDisplayObject();
                    displayObject.setRealName(info.getReal_name());
                    displayObject.setMobile(info.getPhone());
                    displayObject.setGoodsName(info.getProduct_name());
                    displayObject.setShowTime(info.getRent_date());
                    // Number and unit are joined into one display string, e.g. 5 and "件" give
                    // "5件".
                    displayObject.setCount(info.getProduct_num() + info.getProduct_unit());
                    displayObject.setAddr_street(info.getAddr_street());
                    displayObject.setAddr_city(info.getAddr_city());
                    displayObject.setAddr_province(info.getAddr_province());
                    displayObject.setAddr_district(info.getAddr_district());
                    displayObject.setLocation(info.getLocation());
                    displayObject.setJobName(info.getJob());
                    displayObject.setRecomentName(info.getWho_invited());
                    displayObject.setIdCradNumber(info.getId_number());
                    // Each comma-separated store picture becomes a TakeImageList with adding and
                    // deleting turned off, so the list displays the saved pictures only.
                    String[] storePics = info.getStore_pics().split(",");
                    if (storePics != null && storePics.length > 0) {
                        List<TakeImageList> temp = new ArrayList<>();
                        for (int i = 0; i < storePics.length; i++) {
                            TakeImageList takeImageList = new TakeImageList();
                            takeImageList.setImgPath(storePics[i]);
                            takeImageList.setCanAdd(false);
                            takeImageList.setCanDelete(false);
                            temp.add(takeImageList);
                        }
                        displayObject.setStorePics(temp);
                    }

                    String[] idCardPics = info.getIdcard_pics().split(",");
                    // ID-card pictures are set only when there are at least two entries: the first
                    // goes to setIdCardZM and the second to setIdCardFM, and any later entries are
                    // ignored.
                    if (idCardPics != null && idCardPics.length > 1) {
                        displayObject.setIdCardZM(idCardPics[0]);
                        displayObject.setIdCardFM(idCardPics[1]);
                    }

                    // The view holder is filled only when errcode, data and info all pass the
                    // check above; otherwise the screen stays as it was.
                    vh.initData(displayObject);
                }
            }
        });

    }


}
