/*
 * Submits a partner application as a chain of three requests that share one
 * OfficialPartnerInfomationPojo. didBankCardFirst verifies the bank card for the stored user and
 * on success writes the returned bank name into the object, then calls upload. upload posts the
 * non-empty ID-card image paths as multipart files, stores the saved paths as one comma-joined
 * string and calls didCommitPorfile. That method posts the whole application, and when the
 * response carries order info it routes to the deposit payment screen. The bank name and upload
 * paths sent at the end are set by the earlier steps, so the calls depend on this order.
 */
package com.brimetro.zuzifresh.user.officialpartner.presenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.OfficialPartnerInfomationPojo;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.ImageUploadPojo;
import com.brimetro.zuzifresh.net.pojo.user.OfficialPartnerPayInfoPojo;
import com.brimetro.zuzifresh.net.pojo.user.VerifyBandCardPojo;
import com.brimetro.zuzifresh.user.officialpartner.viewholder.OfficialPartnerProtocolViewHolder;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscriber;

public class OfficialPartnerCommitPresenter extends BasePresenter<OfficialPartnerProtocolViewHolder> {
    public OfficialPartnerCommitPresenter(OfficialPartnerProtocolViewHolder vh) {
        super(vh);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    public void upload(OfficialPartnerInfomationPojo object) {
        // A null list sends nothing; an empty list still sends a request carrying only the sign
        // part.
        if (object.getIdCards()!=null) {
            Map<String, RequestBody> map = new LinkedHashMap<>();
            for (int i = 0; i < object.getIdCards().size(); i++) {
                if (!TextUtils.isEmpty(object.getIdCards().get(i))) {
                    File file = new File(object.getIdCards().get(i));
                    // The key puts the filename inside the part name, so each image goes up as one
                    // entry of the "file[]" field. The LinkedHashMap keeps the parts in list
                    // order, and two files with the same name share a key, so the later one
                    // replaces the earlier.
                    map.put("file[]\"; filename=\" " + file.getName(), RxNet.toRequestBodyOfImage(file));
                }
            }
            // This request is signed with an MD5 of a constant sent as a text part, not through
            // getSignMap like the other requests.
            map.put("sign", RxNet.toRequestBodyOfText(RxNet.MD5("YOUR_UPLOAD_SIGN_KEY")));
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
                    // On a non-success errcode or null data nothing more happens, so no
                    // application is submitted and no message is shown.
                    if (isSuccess(basePojo.getErrcode())) {//上传成功
                        if (basePojo.getData() != null) {
                            ImageUploadPojo.ImageUploadData data = basePojo.getData();
                            StringBuilder sb = new StringBuilder();
                            // Joins the saved paths with commas: ["a.jpg","b.jpg"] first gives
                            // "a.jpg,b.jpg,", then the trailing comma is removed; an empty list
                            // gives "".
                            for (int i = 0; i < data.getSave().size(); i++) {
                                sb.append(data.getSave().get(i)+",");
                            }
                            if(sb.length()>0){
                                sb.deleteCharAt(sb.length()-1);
                            }
                            object.setUploadPaths(sb.toString());
                            didCommitPorfile(object);
                        }
                    }
                }
            });
        }
    }

    /**
     * 提交申请信息
     */
    public void didCommitPorfile(OfficialPartnerInfomationPojo object){
        // The user id is copied out and the Realm is closed before the request, so the callbacks
        // never touch Realm data.
        Realm realm=Realm.getDefaultInstance();
        UserInfoPojo uio=realm.where(UserInfoPojo.class).findFirst();
        boolean hasUser=uio!=null&&uio.getData()!=null;
        String userId=hasUser?uio.getData().getId():null;
        realm.close();
        // Without a stored user this returns silently; the login prompt exists only in
        // didBankCardFirst.
        if(hasUser){
            Map<String,String> params=getHashMap("partner","apply");
            params.put("user_id",userId);
            params.put("real_name",object.getReal_name());
            params.put("phone",object.getPhone());
            params.put("addr_province",object.getAddr_province());
            params.put("addr_city",object.getAddr_city());
            params.put("addr_district",object.getAddr_district());
            params.put("addr_street",object.getAddr_street());
            params.put("id_number",object.getId_number());
            params.put("idcard_pics",object.getUploadPaths());
            params.put("deposit",object.getDeposit());
            params.put("who_invited",object.getWho_invited());
            params.put("bank_name",object.getBankName());
            params.put("bank_card_no",object.getBankNo());
            RxNet.request(vh.getContext(),RxNet.registerApiService(UserApi.class).commitPartnerInfo(RxNet.getSignMap(params)),new Subscriber<OfficialPartnerPayInfoPojo>(){
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
                    e.printStackTrace();
                }

                @Override
                public void onNext(OfficialPartnerPayInfoPojo basePojo) {
                    // The server message is shown for every response, before the success and
                    // payment data checks.
                    ToastUtils.showShort(ArgoShareApplication.getContext(),basePojo.getMsg());
                    if(isSuccess(basePojo.getErrcode())){
                        if(basePojo.getData()!=null&&basePojo.getData().getOrder_info()!=null){
                            // The payment screen gets the order number, amount due and creation
                            // time as route string extras.
                            ARouter.getInstance().build("/UserRouter/OPDEPOSITPAY")
                                    .withString("orderNo",basePojo.getData().getOrder_info().getOrder_sn())
                                    .withString("money",basePojo.getData().getOrder_info().getTotal_needpay())
                                    .withString("orderTime",basePojo.getData().getOrder_info().getCreate_time())
                                    .navigation();
                        }else{
                            // A success errcode with no data or no order info gives a separate
                            // toast and no navigation.
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"获取支付数据失败!");
                        }
                    }
                }
            });
        }
    }
    /**
     * Starts the chain: the bank card is verified against the applicant's name, ID number and
     * phone before any image is uploaded.
     */
    public void didBankCardFirst(OfficialPartnerInfomationPojo object) {
        //首先判断登录
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        boolean hasUser = uio != null && uio.getData() != null;
        String userId = hasUser ? uio.getData().getId() : null;
        realm.close();
        if (hasUser) {
            Map<String, String> params = getHashMap("bankcard", "verifycard");
            params.put("user_id", userId);
            params.put("bankcard_no", object.getBankNo());
            params.put("real_name", object.getReal_name());
            params.put("id_card_no", object.getId_number());
            params.put("phone", object.getPhone());
            RxNet.request(vh.getContext(), RxNet.registerApiService(UserApi.class).verifyBankCard(RxNet.getSignMap(params)), new Subscriber<VerifyBandCardPojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(VerifyBandCardPojo basePojo) {
                    if (isSuccess(basePojo.getErrcode())) {
                        // The bank name returned by verification replaces whatever the object held
                        // and is later sent as bank_name.
                        object.setBankName(basePojo.getData().getBank().getBankname());
                        upload(object);
                    } else {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                    }
                }
            });
        }else{
            // Without a stored user nothing is sent; a toast asks for login and the login route
            // opens.
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
    }
}
