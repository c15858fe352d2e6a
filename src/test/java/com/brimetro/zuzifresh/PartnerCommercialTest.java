package com.brimetro.zuzifresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alipay.sdk.app.AlipayAnswer;
import com.brimetro.zuzifresh.ui.widget.widget.WheelView;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialCardVerityActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialDepositActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialDepositRefundActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialInfoConfrimActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialJoinResultActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialPayOnLineActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialPayResultActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialProfileInputActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialProtocolActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialRefundDetailActivity;
import com.brimetro.zuzifresh.user.officialpartner.OfficialPartnerBJVIPActivity;
import com.brimetro.zuzifresh.user.officialpartner.OfficialPartnerCashBackActivity;
import com.brimetro.zuzifresh.user.officialpartner.OfficialPartnerPayOnLineActivity;
import com.brimetro.zuzifresh.user.officialpartner.OfficialPartnerPayResultActivity;
import com.brimetro.zuzifresh.user.officialpartner.OfficialPartnerProtocolActivity;
import com.brimetro.zuzifresh.user.profile.PartnerInfoIDCardActivity;
import com.brimetro.zuzifresh.user.profile.PartnerJoinResultActivity;
import com.evlato.realmpojo.UserInfoDataPojo;
import com.evlato.realmpojo.UserInfoPojo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;
import io.realm.Realm;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Partner application, official partner (deposit, cash back, VIP gift), commercial display. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class PartnerCommercialTest {

    private static final String USER = "1001";
    private static final String ID_NUMBER = "440304198506123455";
    private static final String BANK_CARD = "6222021000123456781";

    private final AppDriver app = new AppDriver();
    private Activity main;

    @Before
    public void freshUser() {
        AppDriver.startBackend();
        Store.User u = store().user(USER);
        u.sale_type = 1;
        u.bj_vip_to = "";
        u.partner_apply = new Store.Apply();
        u.cooperation_apply = new Store.Apply();
    }

    @After
    public void settle() {
        app.close();
    }

    // ---- jobs ----------------------------------------------------------------------------------

    /**
     * The 共享 tab's partner button opens the applicant's details (ID photos, location,
     * package); after the protocol the application is on the backend with both photos uploaded, and
     * the button then shows it under review and opens the result page.
     */
    @Test(timeout = 120000)
    public void partnerApplicationFromShareTab() throws Exception {
        main = app.mainScreen();
        AppDriver.tapTab(main, "共享");
        AppDriver.tapText(main, "升级成为官方合伙人");
        AppDriver.logIn(app.next(5000), "13800000001", "123456");
        AppDriver.tapText(main, "升级成为官方合伙人");
        Activity details = app.next(5000);
        assertTrue(String.valueOf(details), details instanceof PartnerInfoIDCardActivity);
        fillPartnerDetails(details, 0);
        int uploads = uploadCount();
        Activity pay = agreeProtocol(details);
        assertTrue(String.valueOf(pay) + " " + AppDriver.lastToast(), pay instanceof OfficialPartnerPayOnLineActivity);
        assertEquals(uploads + 2, uploadCount());
        assertEquals(1, store().user(USER).partner_apply.status);
        assertEquals(980.0, latestRecord("partner").total_needpay, 0.001);

        AppDriver.tapTab(main, "优鲜");
        AppDriver.tapTab(main, "共享");
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(main), "正在审核中...") != null, 5000));
        AppDriver.tapText(main, "正在审核中...");
        Activity result = app.next(5000);
        assertTrue(String.valueOf(result), result instanceof PartnerJoinResultActivity);
        assertTrue(AppDriver.texts(AppDriver.root(result)).contains("你提交的申请正在审核中，请耐心等待。"));
    }

    /**
     * Official partner from the user centre: details, protocol, bank card check and the
     * deposit order; WeChat and Alipay end unpaid, an Alipay answering paid shows the result; once
     * the backend counts the user as official partner the row opens the cash-back page.
     */
    @Test(timeout = 120000)
    public void officialPartnerDepositResultAndCashBack() throws Exception {
        Activity details = fromUserCenter("官方合伙人");
        assertTrue(String.valueOf(details), details instanceof PartnerInfoIDCardActivity);
        fillPartnerDetails(details, 1);
        Activity pay = agreeProtocol(details);
        assertTrue(String.valueOf(pay) + " " + AppDriver.lastToast(), pay instanceof OfficialPartnerPayOnLineActivity);
        Store.PayRecord deposit = latestRecord("partner");
        assertEquals(2980.0, deposit.total_needpay, 0.001);
        assertTrue(AppDriver.texts(AppDriver.root(pay)).contains("2980.00"));

        AppDriver.tapText(pay, "支付");                                    // WeChat is ticked at first
        assertTrue(AppDriver.await(() -> "微信版本不支持！".equals(AppDriver.lastToast()), 5000));
        AppDriver.tapText(pay, "支付宝支付");
        AppDriver.tapText(pay, "支付");
        assertTrue(AppDriver.await(() -> "支付失败!".equals(AppDriver.lastToast()), 5000));
        assertEquals("0", deposit.pay_status);
        assertEquals("3", deposit.payment_id);

        AlipayAnswer.nextPaid();
        AppDriver.tapText(pay, "支付");
        Activity result = app.next(5000);
        assertTrue(String.valueOf(result), result instanceof OfficialPartnerPayResultActivity);
        List<String> texts = AppDriver.texts(AppDriver.root(result));
        assertTrue(texts.toString(), texts.contains("恭喜你，支付成功！") && texts.contains("¥2980.00") && texts.contains(deposit.order_sn));
        AppDriver.tapText(result, "返回");
        assertTrue(result.isFinishing());

        // The gateway's notice is not part of the app: the backend now counts the user as partner.
        Store.User u = store().user(USER);
        u.sale_type = 3;
        u.partner_apply.status = 2;
        AppDriver.tapTab(main, "优鲜");
        AppDriver.tapTab(main, "个人中心");
        assertTrue(AppDriver.await(() -> storedUser().getSale_type() == 3, 5000));
        AppDriver.tapText(main, "官方合伙人");
        Activity cashBack = app.next(5000);
        assertTrue(String.valueOf(cashBack), cashBack instanceof OfficialPartnerCashBackActivity);
        assertTrue(AppDriver.texts(AppDriver.root(cashBack)).contains("距离完成五期返现还剩"));
    }

    /** An official partner sends the VIP gift once; the backend records it. */
    @Test(timeout = 120000)
    public void officialPartnerSendsVipGift() {
        store().user(USER).sale_type = 3;
        Activity gift = fromUserCenter("领取编界会员");
        assertTrue(String.valueOf(gift), gift instanceof OfficialPartnerBJVIPActivity);
        AppDriver.type(AppDriver.findHint(AppDriver.root(gift), "请输入编界的ID"), "BJ20240001");
        AppDriver.tapText(gift, "立即领取");
        assertTrue(AppDriver.await(gift::isFinishing, 5000));
        assertEquals("会员赠送成功", AppDriver.lastToast());
        assertEquals("BJ20240001", store().user(USER).bj_vip_to);
    }

    /**
     * Commercial display application from the user centre: profile with three store
     * photos, the contract, ID card, the confirmation showing it all, then the result page; the
     * backend holds the application under review.
     */
    @Test(timeout = 120000)
    public void commercialDisplayApplication() throws Exception {
        Activity confirm = displayConfirm();
        int uploads = uploadCount();
        AppDriver.tapText(confirm, "确认提交");
        Activity result = app.next(10000);
        assertTrue(String.valueOf(result) + " " + AppDriver.lastToast(), result instanceof CommerialJoinResultActivity);
        assertEquals("申请已提交，请等待审核", AppDriver.lastToast());
        assertTrue(AppDriver.texts(AppDriver.root(result)).toString().contains("你提交的申请正在审核中"));
        assertEquals(uploads + 5, uploadCount());
        Store.Apply apply = store().user(USER).cooperation_apply;
        assertEquals(1, apply.status);
        assertFalse(apply.apply_id.isEmpty());
    }

    /** The backend cannot store the photos at the submit: the rest is sent, and the backend asks for them. */
    @Test(timeout = 120000)
    public void displayApplicationWhosePhotoUploadFailsIsRefused() throws Exception {
        Activity confirm = displayConfirm();
        for (File f : store().uploadDir.listFiles()) assertTrue(f.delete());
        assertTrue(store().uploadDir.delete());                       // each upload now breaks off unanswered
        AppDriver.tapText(confirm, "确认提交");
        assertTrue(AppDriver.lastToast(), AppDriver.await(() -> "请上传门店照片".equals(AppDriver.lastToast()), 10000));
        assertFalse(confirm.isFinishing());
        assertEquals(-1, store().user(USER).cooperation_apply.status);
    }

    /**
     * With an application under review the user centre row opens its deposit order; WeChat
     * and Alipay end unpaid, an Alipay answering paid opens the result page.
     */
    @Test(timeout = 120000)
    public void commercialDisplayDeposit() throws Exception {
        applyForDisplay();
        Activity deposit = fromUserCenter("商务展示押金");
        assertTrue(String.valueOf(deposit), deposit instanceof CommerialDepositActivity);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(deposit), "立即支付") != null, 5000));
        Store.PayRecord record = latestRecord("cooperation");
        List<String> texts = AppDriver.texts(AppDriver.root(deposit));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("2000.00", record.order_sn, "未支付")));

        AppDriver.tapText(deposit, "立即支付");
        Activity pay = app.next(5000);
        assertTrue(String.valueOf(pay), pay instanceof CommerialPayOnLineActivity);
        assertTrue(deposit.isFinishing());
        AppDriver.tapText(pay, "支付");                                    // WeChat is ticked at first
        assertTrue(AppDriver.await(() -> "微信版本不支持！".equals(AppDriver.lastToast()), 5000));
        AppDriver.tapText(pay, "微信支付");                                // untick: no method
        AppDriver.tapText(pay, "支付");
        assertEquals("请选择支付方式", AppDriver.lastToast());
        AppDriver.tapText(pay, "支付宝支付");
        AppDriver.tapText(pay, "支付");
        assertTrue(AppDriver.await(() -> "支付失败!".equals(AppDriver.lastToast()), 5000));
        assertEquals("0", record.pay_status);

        AlipayAnswer.nextPaid();
        AppDriver.tapText(pay, "支付");
        Activity result = app.next(5000);
        assertTrue(String.valueOf(result), result instanceof CommerialPayResultActivity);
        List<String> shown = AppDriver.texts(AppDriver.root(result));
        assertTrue(shown.toString(), shown.contains("恭喜你，支付成功！") && shown.contains(record.order_sn));
    }

    /**
     * With the deposit paid the user centre row shows the application, whose 押金退款 asks
     * the deposit back with a reason and a photo; the row then opens the refund detail, where the
     * request is withdrawn.
     */
    @Test(timeout = 120000)
    public void depositRefundRequestAndCancel() throws Exception {
        applyForDisplay();
        payDisplayDeposit();
        Activity info = fromUserCenter("商务展示押金");
        assertTrue(String.valueOf(info), info instanceof CommerialInfoConfrimActivity);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(info), "智能花盆") != null, 5000));
        AppDriver.tapText(info, "押金退款");
        Activity refund = app.next(5000);
        assertTrue(String.valueOf(refund), refund instanceof CommerialDepositRefundActivity);
        AppDriver.type(AppDriver.findHint(AppDriver.root(refund), "请您填写退出商业展示的原因，以便于我们做进一步改善。"), "门店搬迁，不再展示");
        pickPhoto(refund, addTile(refund), Color.GREEN);
        assertTrue(AppDriver.texts(AppDriver.root(refund)).contains("上传图片(1/5)"));
        AppDriver.tapText(refund, "提交");
        assertTrue(AppDriver.await(refund::isFinishing, 10000));
        assertEquals("退款申请已提交，请等待审核", AppDriver.lastToast());
        assertEquals("押金退款中", store().user(USER).cooperation_apply.status_label);

        AppDriver.tapTab(main, "优鲜");
        AppDriver.tapTab(main, "个人中心");                                           // refreshes the stored user
        assertTrue(AppDriver.await(() -> "押金退款中".equals(storedUser().getCooperation_apply().getStatus_label()), 5000));
        AppDriver.tapText(main, "商务展示押金");
        Activity detail = app.next(5000);
        assertTrue(String.valueOf(detail), detail instanceof CommerialRefundDetailActivity);
        assertTrue(AppDriver.texts(AppDriver.root(detail)).contains("等待平台处理"));
        AppDriver.tapText(detail, "撤销申请");
        AppDriver.tapInDialog("确定");
        assertTrue(AppDriver.await(detail::isFinishing, 5000));
        assertEquals("已撤销退款申请", AppDriver.lastToast());
        assertEquals("已认证", store().user(USER).cooperation_apply.status_label);
    }

    // ---- rules and error paths -----------------------------------------------------------------

    /**
     * The partner details are checked on the screen (an empty name), the protocol must be agreed,
     * and a bank card the backend does not verify stops the application before any deposit order.
     */
    @Test(timeout = 120000)
    public void partnerApplicationStopsAtEachCheck() throws Exception {
        Activity details = fromUserCenter("官方合伙人");
        AppDriver.tapText(details, "下一步");
        assertEquals("请输入真实姓名!", AppDriver.lastToast());
        final long firstTap = System.currentTimeMillis();
        fillPartnerDetails(details, 0);
        AppDriver.type(AppDriver.findHint(AppDriver.root(details), "请输入银行卡号"), "6212261000123456781");
        AppDriver.await(() -> System.currentTimeMillis() - firstTap > 1100, 5000);   // 下一步 takes one tap a second
        AppDriver.tapText(details, "下一步");
        Activity protocol = app.next(5000);
        assertTrue(String.valueOf(protocol) + " " + AppDriver.lastToast(), protocol instanceof OfficialPartnerProtocolActivity);
        AppDriver.tapText(protocol, "下 一 步");
        assertEquals("请先阅读并同意协议", AppDriver.lastToast());
        int records = store().payRecords.size();
        AppDriver.tapText(protocol, " 阅读并同意《示例企业官方合伙人合作协议》");
        AppDriver.tapText(protocol, "下 一 步");
        assertTrue(AppDriver.await(() -> "暂不支持该银行的银行卡".equals(AppDriver.lastToast()), 5000));
        assertEquals(records, store().payRecords.size());
        assertEquals(-1, store().user(USER).partner_apply.status);
    }

    /** The home screen's invitation to become official partner opens the partner details (it opened the protocol without them). */
    @Test(timeout = 120000)
    public void homeInvitationOpensPartnerDetails() {
        ArgoShareApplication.setIsShowAlert(true);
        app.mainScreen();
        AppDriver.tapInDialog("去看看");
        Activity details = app.next(5000);
        assertTrue(String.valueOf(details), details instanceof PartnerInfoIDCardActivity);
    }

    /** The gift needs an ID, an official partner, and goes once only: each refusal is shown and the screen stays. */
    @Test(timeout = 120000)
    public void vipGiftRefusals() {
        Activity gift = fromUserCenter("领取编界会员");
        AppDriver.tapText(gift, "立即领取");
        assertEquals("请输入编界ID!", AppDriver.lastToast());
        AppDriver.type(AppDriver.findHint(AppDriver.root(gift), "请输入编界的ID"), "BJ20240002");
        AppDriver.tapText(gift, "立即领取");
        assertTrue(AppDriver.await(() -> "成为官方合伙人后才能赠送会员".equals(AppDriver.lastToast()), 5000));
        Store.User u = store().user(USER);
        u.sale_type = 3;
        u.bj_vip_to = "BJ20240001";
        AppDriver.tapText(gift, "立即领取");
        assertTrue(AppDriver.await(() -> "会员已赠送，每位合伙人限赠一次".equals(AppDriver.lastToast()), 5000));
        assertFalse(gift.isFinishing());
    }

    /**
     * The display profile wants a name, a valid phone and three store photos; the ID card step
     * wants the number and both photos.
     */
    @Test(timeout = 120000)
    public void displayProfileAndCardChecks() throws Exception {
        Activity profile = fromUserCenter("商务展示押金");
        AppDriver.tapText(profile, "下 一 步");
        assertEquals("请填写真实姓名", AppDriver.lastToast());
        fillProfile(profile);
        AppDriver.type(AppDriver.findHint(AppDriver.root(profile), "请输入您的手机号码"), "12345678901");
        AppDriver.tapText(profile, "下 一 步");
        assertEquals("请输入有效的手机号码", AppDriver.lastToast());
        AppDriver.type(AppDriver.findHint(AppDriver.root(profile), "请输入您的手机号码"), "13800000001");
        View close = null;
        for (View v : all(AppDriver.root(profile))) {
            if (v.getId() == R.id.btn && v.getVisibility() == View.VISIBLE && v.hasOnClickListeners()) close = v;
        }
        close.performClick();                                                  // remove one of the three
        AppDriver.idle();
        AppDriver.tapText(profile, "下 一 步");
        assertEquals("请至少上传3张门店照片", AppDriver.lastToast());
        pickPhoto(profile, addTile(profile), Color.YELLOW);
        AppDriver.tapText(profile, "下 一 步");
        Activity contract = app.next(5000);
        AppDriver.tapText(contract, " 同意 《示例公司产品商业展示合同》");
        AppDriver.tapText(contract, "下 一 步");
        Activity card = app.next(5000);
        assertTrue(String.valueOf(card), card instanceof CommerialCardVerityActivity);
        AppDriver.tapText(card, "下一步");
        assertEquals("请输入身份证号", AppDriver.lastToast());
        final long firstTap = System.currentTimeMillis();
        AppDriver.type(AppDriver.findHint(AppDriver.root(card), "请输入身份证号"), ID_NUMBER);
        AppDriver.await(() -> System.currentTimeMillis() - firstTap > 1100, 5000);   // 下一步 takes one tap a second
        AppDriver.tapText(card, "下一步");
        assertEquals("请传入身份证正面", AppDriver.lastToast());
    }

    /** A refund wants a reason and a proof photo, and a second request while one is open is refused by the backend. */
    @Test(timeout = 120000)
    public void refundRequestChecks() throws Exception {
        applyForDisplay();
        payDisplayDeposit();
        Activity info = fromUserCenter("商务展示押金");
        AppDriver.tapText(info, "押金退款");
        Activity refund = app.next(5000);
        AppDriver.tapText(refund, "提交");
        assertEquals("请填写退款原因!", AppDriver.lastToast());
        AppDriver.type(AppDriver.findHint(AppDriver.root(refund), "请您填写退出商业展示的原因，以便于我们做进一步改善。"), "展示效果不理想");
        AppDriver.tapText(refund, "提交");
        assertEquals("请上传证据图片。", AppDriver.lastToast());

        String applyId = store().user(USER).cooperation_apply.apply_id;
        call("module", "cooperation", "act", "depositrefund", "buyer_id", USER, "apply_id", applyId,
                "refund_reason", "另一台设备上已申请", "proof_pics", "");
        pickPhoto(refund, addTile(refund), Color.GREEN);
        AppDriver.tapText(refund, "提交");
        assertTrue(AppDriver.await(() -> "退款申请处理中，请勿重复提交".equals(AppDriver.lastToast()), 10000));
        assertFalse(refund.isFinishing());
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** The user record the app keeps (refreshed by the user centre). */
    private static UserInfoDataPojo storedUser() {
        return Realm.getDefaultInstance().where(UserInfoPojo.class).findFirst().getData();
    }

    private static Store store() {
        return AppDriver.backend.getStore();
    }

    private static Store.PayRecord latestRecord(String kind) {
        Store.PayRecord last = null;
        for (Store.PayRecord r : store().payRecords.values()) {
            if (kind.equals(r.kind) && USER.equals(r.user_id)) last = r;
        }
        assertNotNull("no " + kind + " record", last);
        return last;
    }

    /** From the app's start: the user centre row asks to log in, then opens its screen. */
    private Activity fromUserCenter(String row) {
        main = app.mainScreen();
        AppDriver.tapTab(main, "个人中心");
        AppDriver.tapText(main, row);
        AppDriver.logIn(app.next(5000), "13800000001", "123456");
        AppDriver.tapText(main, row);
        return app.next(5000);
    }

    /** Fills the official partner details: name, ID, bank card, phone, address, the package at index, both ID photos. */
    private void fillPartnerDetails(Activity details, int pkg) throws Exception {
        View root = AppDriver.root(details);
        AppDriver.type(AppDriver.findHint(root, "请填写真实姓名"), "王小鲜");
        AppDriver.type(AppDriver.findHint(root, "请输入身份证号"), ID_NUMBER);
        AppDriver.type(AppDriver.findHint(root, "请输入银行卡号"), BANK_CARD);
        AppDriver.type(AppDriver.findHint(root, "请输入银行卡绑定手机号"), "13800000001");
        AppDriver.tapText(details, "选择地址");
        chooseAddress("王小鲜");
        assertTrue(AppDriver.await(() -> AppDriver.findText(root, "选择加盟标准") != null, 5000));
        AppDriver.tapText(details, "选择加盟标准");
        pickInPopup(pkg);
        List<View> photos = clickableImages((View) AppDriver.findText(root, "证件照片").getParent());
        assertEquals(2, photos.size());
        pickPhoto(details, photos.get(0), Color.RED);
        pickPhoto(details, photos.get(1), Color.BLUE);
    }

    /** On the details screen: 下一步, then on the protocol screen agree and 下 一 步; the screen that comes next. */
    private Activity agreeProtocol(Activity details) {
        AppDriver.tapText(details, "下一步");
        Activity protocol = app.next(5000);
        assertTrue(String.valueOf(protocol) + " " + AppDriver.lastToast(), protocol instanceof OfficialPartnerProtocolActivity);
        AppDriver.tapText(protocol, " 阅读并同意《示例企业官方合伙人合作协议》");
        AppDriver.tapText(protocol, "下 一 步");
        return app.next(10000);
    }

    /** Fills the commercial display profile: name, phone, the four pickers, the address and three store photos. */
    private void fillProfile(Activity profile) throws Exception {
        View root = AppDriver.root(profile);
        AppDriver.type(AppDriver.findHint(root, "请填写真实姓名"), "王小鲜");
        AppDriver.type(AppDriver.findHint(root, "请输入您的手机号码"), "13800000001");
        AppDriver.tapText(profile, "请选择展示产品");
        pickInPopup(1);
        AppDriver.tapText(profile, "请选择展示时间");
        pickInPopup(2);
        AppDriver.tapText(profile, "请选择展示数量");
        pickInPopup(1);
        AppDriver.tapText(profile, "请选择展示地址");
        chooseAddress("王小鲜");
        AppDriver.findHint(root, "请选择摆放地点").performClick();
        pickInPopup(1);
        AppDriver.tapText(profile, "请选择您的职位");
        pickInPopup(1);
        addTile(profile).performClick();
        AppDriver.idle();
        AppDriver.tapInDialog("从相册选择");
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(photo(Color.RED)));
        clip.addItem(new ClipData.Item(Uri.fromFile(photo(Color.GREEN))));
        clip.addItem(new ClipData.Item(Uri.fromFile(photo(Color.BLUE))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, picked);
        AppDriver.idle();
    }

    /** The tile of an image list that opens the picker: the last one. */
    private static View addTile(Activity screen) {
        AppDriver.idle();
        View tile = null;
        for (View v : all(AppDriver.root(screen))) {
            if (v instanceof ImageView && v.getId() == R.id.imageview && v.hasOnClickListeners()) tile = v;
        }
        assertNotNull("no add tile", tile);
        return tile;
    }

    /** User centre -> the display profile, contract and ID card steps -> the confirmation showing them. */
    private Activity displayConfirm() throws Exception {
        Activity profile = fromUserCenter("商务展示押金");
        assertTrue(String.valueOf(profile), profile instanceof CommerialProfileInputActivity);
        fillProfile(profile);
        AppDriver.tapText(profile, "下 一 步");
        Activity contract = app.next(5000);
        assertTrue(String.valueOf(contract) + " " + AppDriver.lastToast(), contract instanceof CommerialProtocolActivity);
        AppDriver.tapText(contract, "下 一 步");
        assertEquals("请先阅读并同意协议", AppDriver.lastToast());
        AppDriver.tapText(contract, " 同意 《示例公司产品商业展示合同》");
        AppDriver.tapText(contract, "下 一 步");
        Activity card = app.next(5000);
        assertTrue(String.valueOf(card), card instanceof CommerialCardVerityActivity);
        AppDriver.type(AppDriver.findHint(AppDriver.root(card), "请输入身份证号"), ID_NUMBER);
        List<View> photos = clickableImages((View) AppDriver.findText(AppDriver.root(card), "证件照片").getParent());
        pickPhoto(card, photos.get(0), Color.RED);
        pickPhoto(card, photos.get(1), Color.BLUE);
        AppDriver.tapText(card, "下一步");
        Activity confirm = app.next(5000);
        assertTrue(String.valueOf(confirm) + " " + AppDriver.lastToast(), confirm instanceof CommerialInfoConfrimActivity);
        List<String> shown = AppDriver.texts(AppDriver.root(confirm));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("王小鲜", "13800000001", "智能种菜机", "3个月", "2件", "办公室", "老板", ID_NUMBER)));
        return confirm;
    }

    private static int uploadCount() {
        String[] names = store().uploadDir.list();
        return names == null ? 0 : names.length;
    }

    /** Has the backend take a commercial display application of the user (as the app's confirm step sends it). */
    private static void applyForDisplay() throws Exception {
        call("module", "cooperation", "act", "apply", "user_id", USER, "real_name", "王小鲜", "phone", "13800000001",
                "product_name", "智能花盆", "product_num", "1", "product_unit", "件", "addr_province", "广东省",
                "addr_city", "深圳市", "addr_district", "南山区", "addr_street", "科技园1号", "location", "前台",
                "store_pics", "/uploads/banner_1.jpg", "job", "老板", "id_number", ID_NUMBER,
                "idcard_pics", "/uploads/banner_2.jpg,/uploads/banner_3.jpg", "rent_date", "1个月", "who_invited", "");
    }

    /** Opens the deposit order and marks it paid, as the gateway's notice would; the backend then approves. */
    private static void payDisplayDeposit() throws Exception {
        String applyId = store().user(USER).cooperation_apply.apply_id;
        call("module", "cooperation", "act", "depositorder", "buyer_id", USER, "apply_id", applyId);
        latestRecord("cooperation").pay_status = "1";
        call("module", "cooperation", "act", "getapplyinfo", "user_id", USER, "apply_id", applyId);
        assertEquals(2, store().user(USER).cooperation_apply.status);
    }

    /** One call to the backend stand-in, as the app posts it; it must succeed. */
    private static void call(String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        String url = RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "api/v8.app";
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            String body = response.body().string();
            assertTrue(body, body.contains("\"errcode\":\"200\""));
        }
    }

    /** On the address list the app opened: taps the row of the consignee. */
    private void chooseAddress(String consignee) {
        final Activity list = app.next(5000);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(list), consignee) != null, 5000));
        AppDriver.tapIn(AppDriver.root(list), consignee);
        assertTrue(list.isFinishing());
    }

    /** Turns the wheel of the showing picker to index and taps 确定. */
    private static void pickInPopup(int index) {
        AppDriver.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        WheelView wheel = (WheelView) firstOf(popup.getContentView(), WheelView.class);
        wheel.setCurrentItem(index);
        AppDriver.tapIn(popup.getContentView(), "确定");
        assertFalse(popup.isShowing());
    }

    /** Taps the image, 从相册选择, and answers the picker with a new PNG file of that colour. */
    private static void pickPhoto(Activity screen, View image, int color) throws Exception {
        image.performClick();
        AppDriver.idle();
        AppDriver.tapInDialog("从相册选择");
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();   // the picker is no screen of the app
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(color))));
        AppDriver.idle();
    }

    private static File photo(int color) throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo_" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    private static List<View> clickableImages(View root) {
        List<View> out = new ArrayList<>();
        for (View v : all(root)) {
            if (v instanceof ImageView && v.hasOnClickListeners()) out.add(v);
        }
        return out;
    }

    private static View firstOf(View root, Class<?> cls) {
        for (View v : all(root)) {
            if (cls.isInstance(v)) return v;
        }
        return null;
    }

    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }



}
