/*
 * Drives the wallet screens end to end under Robolectric: each test creates its own user in the
 * in-memory backend store, logs in through the UI, walks from the user centre into the wallet,
 * withdraw, card-binding or commission screens, and checks texts, toasts, dialogs and the store's
 * records. Setup and checks go two ways: changing Store objects directly, or posting to the same
 * HTTP API the app calls. The navigation helpers build on each other (openWallet, then
 * openWithdraw, then openBindStepOne, throughStepOne or openCardList), and most of them wait for
 * or assert the screen they reach before returning. A tap that opens the pay-password dialog is
 * followed by typePayPassword, and a repeated tap on one button goes through clickAfterThrottle.
 */
package com.brimetro.zuzifresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brimetro.zuzifresh.user.wallet.BalanceDetailActivity;
import com.brimetro.zuzifresh.user.wallet.DrawPercentageActivity;
import com.brimetro.zuzifresh.user.wallet.DrawPercentageDetailActivity;
import com.brimetro.zuzifresh.user.wallet.WalletActivity;
import com.brimetro.zuzifresh.user.wallet.WalletDetailActivity;
import com.brimetro.zuzifresh.user.wallet.WithDrawDetailActivity;
import com.brimetro.zuzifresh.user.withdraw.WithDrawBankListActivity;
import com.brimetro.zuzifresh.user.withdraw.WithDrawBindCardResultActivity;
import com.brimetro.zuzifresh.user.withdraw.WithDrawBindCardStepFinalActivity;
import com.brimetro.zuzifresh.user.withdraw.WithDrawBindCardStepFirstActivity;
import com.brimetro.zuzifresh.user.withdraw.WithDrawCashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import backend.Store;

/**
 * Wallet overview, balance / coin / withdrawal records, withdrawing to a card or
 * WeChat, binding and unbinding bank cards, commission records. Each test uses an account of its
 * own, as the backend stand-in keeps its state for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** A mainland ID number with the right check code, and a Luhn-valid 工商银行 (622202) card. */
    private static final String ID_NO = "440305198512124565";
    /**
     * Its last four digits, 6781, are the 尾号 that the card rows show throughout these tests.
     */
    private static final String CARD_NO = "6222021000123456781";

    /**
     * Phone numbers handed out by newUser; static and atomic so every test in the run gets a
     * distinct account, the first being 13700000101 because incrementAndGet adds one before
     * returning.
     */
    private static final AtomicLong PHONES = new AtomicLong(13700000100L);

    /**
     * JUnit creates a new WalletTest for every test method, so each test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Runs after every test method, whether it passed or failed, and closes this test's driver.
     */
    @After
    public void settle() {
        app.close();
    }

    /**
     * The two-minute limit bounds the sum of the many 5 s and 10 s waits inside each test.
     */
    @Test(timeout = 120000)
    public void walletShowsBalanceAndCommission() {
        Activity main = app.mainScreen();
        Store.User user = newUser(1234.5, 12.5);
        Activity wallet = openWallet(main, user);
        assertTrue(wallet instanceof WalletActivity);
        // Waits for the balance with two decimals (1234.5 shows as 1234.50) before reading the
        // rest of the tree, where the commission 12.5 must show as 12.50.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(wallet)).contains("1234.50"), 10000));
        List<String> texts = AppDriver.texts(AppDriver.root(wallet));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("账户余额", "账户提成", "12.50")));
    }

    @Test(timeout = 120000)
    public void balanceDetailListsTheMoneyLog() {
        Activity main = app.mainScreen();
        Store.User user = newUser(70, 0);
        // The two entries, +100 then -30, match the balance of 70 set in newUser; both go straight
        // into the store before login.
        store().addTrans(user.id, "balance", 100, "余额充值");
        store().addTrans(user.id, "balance", -30, "余额支付 订单ZF0001");
        Activity wallet = openWallet(main, user);
        AppDriver.tapText(wallet, "收支明细");
        Activity list = app.next(5000);
        assertTrue(list instanceof BalanceDetailActivity);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(list)).contains("余额充值"), 10000));
        List<String> texts = AppDriver.texts(AppDriver.root(list));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("¥+100.00", "余额支付 订单ZF0001", "¥-30.00")));
        // The payment, added second, is expected above the top-up, so the list shows the later
        // entry first.
        assertTrue(texts.indexOf("余额支付 订单ZF0001") < texts.indexOf("余额充值"));
    }

    /** The coin section of the wallet is built but hidden by the app; its 明细 row still opens the list. */
    @Test(timeout = 120000)
    public void coinDetailListsTheCoinLog() {
        Activity main = app.mainScreen();
        Store.User user = newUser(0, 0);
        // The coin count and its log entry are set on the shared store object, which the server
        // reads when the list loads.
        user.uxcoin = 8;
        store().addTrans(user.id, "uxcoin", 8, "分享奖励优鲜币");
        Activity wallet = openWallet(main, user);
        // Index 0 is the first 明细 in tree order, the coin row; commissionRecordsAndTheirDetail
        // uses index 1 for the commission row.
        View coinRow = clickable(findAnyText(AppDriver.root(wallet), "明细").get(0));
        assertEquals(View.GONE, ((View) coinRow.getParent()).getVisibility());
        // performClick calls the click listener even though the parent is GONE, which a real tap
        // on screen could not do.
        coinRow.performClick();
        Activity list = app.next(5000);
        assertTrue(list instanceof WalletDetailActivity);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(list)).contains("分享奖励优鲜币"), 10000));
        assertTrue(AppDriver.texts(AppDriver.root(list)).contains("+8.00"));
    }

    @Test(timeout = 120000)
    public void withdrawalRecordsAreListedByKind() throws Exception {
        Activity main = app.mainScreen();
        Store.User user = newUser(500, 40);
        // Two draws are posted straight to the API before login; the assertions below expect
        // draw_type 2 in the first record list and draw_type 3 in the second.
        post("bankcard", "drawbalance", "user_id", user.id, "pay_password", "123456", "request_amount", "50",
                "draw_type", "2", "openid", "wx-1");
        post("bankcard", "drawbalance", "user_id", user.id, "pay_password", "123456", "request_amount", "15",
                "draw_type", "3", "openid", "wx-1");
        Activity wallet = openWallet(main, user);
        // Both 提现记录 rows, found even if hidden; index 0 opens the balance draws and index 1 the
        // commission draws.
        List<View> recordRows = findAnyText(AppDriver.root(wallet), "提现记录");

        clickable(recordRows.get(0)).performClick();
        Activity balanceDraws = app.next(5000);
        assertTrue(balanceDraws instanceof WithDrawDetailActivity);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(balanceDraws)).contains("余额提现至微信零钱"), 10000));
        assertTrue(AppDriver.texts(AppDriver.root(balanceDraws)).contains("¥-50.00"));
        assertFalse(AppDriver.texts(AppDriver.root(balanceDraws)).contains("佣金提现至微信零钱"));

        clickable(recordRows.get(1)).performClick();
        // app.next yields the newly started list, whose texts must hold only the commission draw.
        Activity commissionDraws = app.next(5000);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(commissionDraws)).contains("佣金提现至微信零钱"), 10000));
        assertTrue(AppDriver.texts(AppDriver.root(commissionDraws)).contains("¥-15.00"));
        assertFalse(AppDriver.texts(AppDriver.root(commissionDraws)).contains("余额提现至微信零钱"));
    }

    @Test(timeout = 120000)
    public void withdrawBalanceToABoundCard() throws Exception {
        Activity main = app.mainScreen();
        Store.User user = newUser(300, 0);
        bindCard(user);
        Activity withdraw = openWithdraw(main, user, 0);
        // Selects the bound card as the payout way; without this the confirm tap is refused, as
        // withdrawRefusals shows.
        AppDriver.tapText(withdraw, "工商银行(尾号6781)");
        AppDriver.type(amountField(withdraw), "120.5");
        AppDriver.tapText(withdraw, "确认提现");
        // The confirm tap opens the pay-password dialog, and no further tap follows, so typing the
        // password is what submits the withdrawal.
        typePayPassword("123456");

        assertTrue(AppDriver.await(withdraw::isFinishing, 10000));
        assertEquals("申请提现成功，审核中", AppDriver.lastToast());
        // 300 - 120.5 = 179.5, read from the same User object the server changed.
        assertEquals(179.5, user.balance, 0.001);
        Store.Trans last = lastTrans(user, "balance");
        assertEquals("余额提现至工商银行(尾号6781)", last.log);
        assertEquals(-120.5, last.amount, 0.001);
    }

    /** The WeChat account comes from the sign-in stand-in; the commission pays it out. */
    @Test(timeout = 120000)
    public void withdrawCommissionToWeChat() throws Exception {
        Activity main = app.mainScreen();
        Store.User user = newUser(0, 25);
        Activity withdraw = openWithdraw(main, user, 1);
        // The commission button's page shows the 25 set in newUser as the available amount.
        assertTrue(AppDriver.texts(AppDriver.root(withdraw)).contains("可提现金额：  25.00元"));
        // Picks the payout row that needs no bound card.
        AppDriver.tapText(withdraw, "微信支付");
        AppDriver.type(amountField(withdraw), "20");
        AppDriver.tapText(withdraw, "确认提现");
        typePayPassword("123456");

        assertTrue(AppDriver.await(withdraw::isFinishing, 10000));
        // 25 - 20 leaves 5 in profits.
        assertEquals(5, user.profits, 0.001);
        // drawlist with draw_type 3 returns the commission records, checked in the raw JSON reply.
        String reply = post("bankcard", "drawlist", "buyer_id", user.id, "draw_type", "3");
        assertTrue(reply, reply.contains("佣金提现至微信零钱") && reply.contains("-20.00"));
    }

    /** No way chosen, more than available, a wrong pay password, no pay password set. */
    @Test(timeout = 120000)
    public void withdrawRefusals() throws Exception {
        Activity main = app.mainScreen();
        Store.User user = newUser(100, 0);
        bindCard(user);
        Activity withdraw = openWithdraw(main, user, 0);
        // An amount is typed but no payout way is picked yet, so the missing way is the first
        // check to fire.
        AppDriver.type(amountField(withdraw), "50");
        AppDriver.tapText(withdraw, "确认提现");
        assertEquals("请选择提现方式", AppDriver.lastToast());

        AppDriver.tapText(withdraw, "工商银行(尾号6781)");
        AppDriver.type(amountField(withdraw), "150");
        // 150 exceeds the balance of 100; this and the later taps hit the same button within a
        // second of the previous one, hence the throttle wait.
        clickAfterThrottle(withdraw, "确认提现");
        assertEquals("不可以超过可提现金额哦~", AppDriver.lastToast());

        AppDriver.type(amountField(withdraw), "50");
        clickAfterThrottle(withdraw, "确认提现");
        // A wrong password is reported in a dialog rather than a toast, and the balance stays at
        // 100.
        typePayPassword("654321");
        assertTrue(AppDriver.await(() -> dialogWith("支付密码错误，请重新输入") != null, 10000));
        assertEquals(100, user.balance, 0.001);

        // Clearing the field on the shared User makes the server see no pay password on the next
        // attempt.
        user.pay_password = null;
        clickAfterThrottle(withdraw, "确认提现");
        typePayPassword("123456");
        assertTrue(AppDriver.await(() -> dialogWith("尚未设置支付密码,无法完成支付!") != null, 10000));
        assertEquals(100, user.balance, 0.001);
        // None of the refusals closes the withdraw screen.
        assertFalse(withdraw.isFinishing());
    }

    /** Step 1 checks its fields in order; the bank is then told from the card number. */
    @Test(timeout = 120000)
    public void bindCardStepOneVerifiesTheCard() {
        Activity main = app.mainScreen();
        Store.User user = newUser(0, 0);
        Activity bind1 = openBindStepOne(main, user);
        // Only the ID is filled, so the empty name is reported first.
        AppDriver.type(AppDriver.findHint(AppDriver.root(bind1), "请输入身份证"), ID_NO);
        AppDriver.tapText(bind1, "下   一   步");
        assertEquals("请输入持卡人姓名!", AppDriver.lastToast());

        fillCard(bind1, "张三", ID_NO, CARD_NO, "13912345678");
        // The first tap came less than a second ago, so the throttle wait is needed.
        clickAfterThrottle(bind1, "下   一   步");
        Activity bind2 = app.next(5000);
        assertTrue(bind2 instanceof WithDrawBindCardStepFinalActivity);
        assertEquals("认证通过，进行下一步", AppDriver.lastToast());
        assertTrue(bind1.isFinishing());
        List<String> texts = AppDriver.texts(AppDriver.root(bind2));
        // Step two shows the bank name derived from the card number and the reserved phone typed
        // in step one.
        assertTrue(texts.toString(), texts.contains("工商银行") && texts.contains("13912345678"));
    }

    /** The app shows the server's reason for a refused card, and refuses a malformed phone itself. */
    @Test(timeout = 120000)
    public void bindCardStepOneRefusesBadNumbers() {
        Activity main = app.mainScreen();
        Store.User user = newUser(0, 0);
        Activity bind1 = openBindStepOne(main, user);
        // This ID differs from ID_NO only in its last character, so its check code fails; the
        // await is needed because the toast follows the server's reply.
        fillCard(bind1, "张三", "440305198512124566", CARD_NO, "13912345678");
        AppDriver.tapText(bind1, "下   一   步");
        assertTrue(AppDriver.await(() -> "身份证号码不正确".equals(AppDriver.lastToast()), 10000));

        // A ten-digit phone; this toast is asserted without waiting, so it is raised on the tap
        // itself.
        fillCard(bind1, "张三", ID_NO, CARD_NO, "1391234567");
        clickAfterThrottle(bind1, "下   一   步");
        assertEquals("手机格式输入错误!", AppDriver.lastToast());
        assertFalse(bind1.isFinishing());
    }

    @Test(timeout = 120000)
    public void bindCardStepTwoAddsTheCardWithTheSmsCode() {
        Activity main = app.mainScreen();
        Store.User user = newUser(0, 0);
        Activity bind2 = throughStepOne(main, user);
        AppDriver.tapText(bind2, "获取验证码");
        // Requesting the code is asynchronous, so the test waits until the server holds a code for
        // this phone.
        assertTrue(AppDriver.await(() -> AppDriver.backend.smsCode(user.phone) != null, 10000));
        AppDriver.type(AppDriver.findHint(AppDriver.root(bind2), "填写校验码"), AppDriver.backend.smsCode(user.phone));
        AppDriver.tapText(bind2, "提   交");

        Activity result = app.next(5000);
        assertTrue(result instanceof WithDrawBindCardResultActivity);
        assertEquals("绑定成功", AppDriver.lastToast());
        // isset_bank_card changes from 0 to 1 on the same User object once the card is added.
        assertEquals("1", user.isset_bank_card);
        // 完成 leads on to the card list, where the new card appears once the list loads.
        AppDriver.tapText(result, "完   成");
        Activity cards = app.next(5000);
        assertTrue(cards instanceof WithDrawBankListActivity);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(cards)).contains("工商银行(尾号6781)"), 10000));
    }

    /** An empty code is caught on screen; a wrong one ends on the failure page, which starts over. */
    @Test(timeout = 120000)
    public void bindCardStepTwoWithAWrongCodeFails() {
        Activity main = app.mainScreen();
        Store.User user = newUser(0, 0);
        Activity bind2 = throughStepOne(main, user);
        // Tapped before any code is requested or typed, so it is refused on screen.
        AppDriver.tapText(bind2, "提   交");
        assertEquals("请输入验证码!", AppDriver.lastToast());

        AppDriver.tapText(bind2, "获取验证码");
        assertTrue(AppDriver.await(() -> AppDriver.backend.smsCode(user.phone) != null, 10000));
        // Picks a code that is certain to differ from the one sent.
        String wrong = AppDriver.backend.smsCode(user.phone).equals("0000") ? "1111" : "0000";
        AppDriver.type(AppDriver.findHint(AppDriver.root(bind2), "填写校验码"), wrong);
        clickAfterThrottle(bind2, "提   交");
        // A wrong code still moves on to the result screen, which shows the failure.
        Activity result = app.next(5000);
        assertEquals("验证码错误", AppDriver.lastToast());
        assertEquals("0", user.isset_bank_card);
        AppDriver.tapText(result, "重新添加");
        assertTrue(app.next(5000) instanceof WithDrawBindCardStepFirstActivity);
    }

    @Test(timeout = 120000)
    public void unbindACardWithThePayPassword() throws Exception {
        Activity main = app.mainScreen();
        Store.User user = newUser(0, 0);
        bindCard(user);
        Activity cards = openCardList(main, user);
        // Tapping the row selects the card to unbind.
        AppDriver.tapText(cards, "工商银行(尾号6781)");
        AppDriver.tapText(cards, "解   绑");
        typePayPassword("123456");

        assertTrue(AppDriver.await(() -> "解绑成功!".equals(AppDriver.lastToast()), 10000));
        assertTrue(AppDriver.await(() -> !AppDriver.texts(AppDriver.root(cards)).contains("工商银行(尾号6781)"), 10000));
        assertEquals("0", user.isset_bank_card);
        // The backend's card list must no longer contain the card's last four digits.
        assertFalse(post("bankcard", "listcard", "user_id", user.id).contains("6781"));
    }

    /** Nothing ticked: a toast; a wrong pay password: the message and the card kept. */
    @Test(timeout = 120000)
    public void unbindNeedsACardAndTheRightPassword() throws Exception {
        Activity main = app.mainScreen();
        Store.User user = newUser(0, 0);
        bindCard(user);
        Activity cards = openCardList(main, user);
        // No card is selected yet.
        AppDriver.tapText(cards, "解   绑");
        assertEquals("未选择要解绑的卡哦~", AppDriver.lastToast());

        AppDriver.tapText(cards, "工商银行(尾号6781)");
        // The row tap and the earlier 解绑 tap came within a second, so the throttle wait applies.
        clickAfterThrottle(cards, "解   绑");
        typePayPassword("000000");
        assertTrue(AppDriver.await(() -> dialogWith("支付密码错误，请重新输入") != null, 10000));
        // The card stays bound both in listcard and on the user.
        assertTrue(post("bankcard", "listcard", "user_id", user.id).contains("6781"));
        assertEquals("1", user.isset_bank_card);
    }

    @Test(timeout = 120000)
    public void commissionRecordsAndTheirDetail() {
        Activity main = app.mainScreen();
        Store.User user = newUser(0, 0);
        Store.User friend = newUser(0, 0);
        // friend is invited by user, so an order by friend is expected to earn user a commission.
        friend.invited_by = user.id;
        Store.Order order = new Store.Order();
        order.order_id = store().newId();
        order.order_sn = "ZF" + order.order_id;
        order.buyer_id = friend.id;
        order.seller_id = "2001";
        // With status 30 and both times set, the order is expected to count for commission; 200 at
        // the 5% shown in the detail gives the ¥10.00 checked below.
        order.status = 30;
        order.goods_total = 200;
        order.order_total = 200;
        order.pay_time = Store.now();
        order.finish_time = Store.now();
        // Put straight into the store's order map under its own id; no API call is made.
        store().orders.put(order.order_id, order);

        Activity wallet = openWallet(main, user);
        // Index 1 is the second 明细 in tree order, the commission records row.
        clickable(findAnyText(AppDriver.root(wallet), "明细").get(1)).performClick();
        Activity records = app.next(5000);
        assertTrue(records instanceof DrawPercentageActivity);
        String msg = "订单" + order.order_sn + "分销收益";
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(records)).contains(msg), 10000));
        // Both referral levels are labelled even though only a first-level friend ordered.
        assertTrue(AppDriver.texts(AppDriver.root(records)).containsAll(java.util.Arrays.asList("一级人脉", "二级人脉", "¥10.00")));

        AppDriver.tapText(records, msg);
        Activity detail = app.next(5000);
        assertTrue(detail instanceof DrawPercentageDetailActivity);
        List<String> texts = AppDriver.texts(AppDriver.root(detail));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("¥200.00", "5%", "¥10.00")));
        // The friend's phone keeps digits 0-2 and 7-10 with the rest masked, e.g. 13700000102
        // shows as 137****0102.
        assertTrue(texts.toString(), texts.contains(friend.user_name + "（" + friend.phone.substring(0, 3) + "****" + friend.phone.substring(7) + "）"));
    }

    // ---- helpers --------------------------------------------------------------------------

    private static Store store() {
        // The same Store object the server changes, so writes here are what the app's next call
        // sees, and the app's changes show up here.
        return AppDriver.backend.getStore();
    }

    /** An account of its own, with pay password 123456. */
    private static Store.User newUser(double balance, double profits) {
        // The phone comes from PHONES, so no two calls share an account; the 123456 passed here is
        // what openWallet logs in with.
        Store.User u = store().addUser(String.valueOf(PHONES.incrementAndGet()), "123456");
        // Set separately from the login password; the withdraw and unbind tests type this one in
        // the pay-password dialog.
        u.pay_password = "123456";
        u.balance = balance;
        u.profits = profits;
        return u;
    }

    /** Binds 张三's 工商银行 card to the account through the backend, as a finished bind would. */
    private static void bindCard(Store.User user) throws Exception {
        // Takes the SMS code from the store directly rather than through any screen.
        String code = store().sendSms(user.phone);
        String reply = post("bankcard", "addcard", "user_id", user.id, "bankcard_no", CARD_NO, "real_name", "张三",
                "id_card_no", ID_NO, "phone", "13912345678", "verify_code", code);
        // Checks for the quoted "200" errcode of a successful reply.
        assertTrue(reply, reply.contains("\"200\""));
    }

    /** From the user centre: taps 我的钱包, logs in on the login screen it opens, taps it again. */
    private Activity openWallet(Activity main, Store.User user) {
        // 个人中心 switches the main screen to the tab where 我的钱包 sits.
        AppDriver.tapText(main, "个人中心");
        // Not logged in yet, so this tap opens the login screen instead of the wallet.
        AppDriver.tapText(main, "我的钱包");
        AppDriver.logIn(app.next(5000), user.phone, "123456");
        AppDriver.tapText(main, "我的钱包");
        Activity wallet = app.next(5000);
        String shown = Store.fmt(user.balance);
        // Waits for the balance to render so that callers read loaded data.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(wallet)).contains(shown), 10000));
        return wallet;
    }

    /** The wallet's 提现 button of the balance (0) or the commission (1), once the cards are listed. */
    private Activity openWithdraw(Activity main, Store.User user, int which) {
        Activity wallet = openWallet(main, user);
        // Picks the 提现 button in tree order: 0 for the balance, 1 for the commission.
        clickable(findAnyText(AppDriver.root(wallet), "提现").get(which)).performClick();
        Activity withdraw = app.next(5000);
        assertTrue(withdraw instanceof WithDrawCashActivity);
        // 添加新银行卡 showing is taken as the sign that the card list has loaded.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(withdraw)).contains("添加新银行卡"), 10000));
        return withdraw;
    }

    private Activity openBindStepOne(Activity main, Store.User user) {
        Activity withdraw = openWithdraw(main, user, 0);
        AppDriver.tapText(withdraw, "添加新银行卡");
        Activity bind1 = app.next(5000);
        assertTrue(bind1 instanceof WithDrawBindCardStepFirstActivity);
        return bind1;
    }

    private Activity throughStepOne(Activity main, Store.User user) {
        Activity bind1 = openBindStepOne(main, user);
        fillCard(bind1, "张三", ID_NO, CARD_NO, "13912345678");
        AppDriver.tapText(bind1, "下   一   步");
        // Returns the next screen without checking its type; callers expect step two.
        return app.next(5000);
    }

    private Activity openCardList(Activity main, Store.User user) {
        Activity withdraw = openWithdraw(main, user, 0);
        // 管理 opens the bound-card list.
        AppDriver.tapText(withdraw, "管理");
        Activity cards = app.next(5000);
        assertTrue(cards instanceof WithDrawBankListActivity);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(cards)).contains("工商银行(尾号6781)"), 10000));
        return cards;
    }

    private static void fillCard(Activity bind1, String name, String id, String card, String phone) {
        // Each field is found by its hint text, so a changed hint in the layout breaks these
        // lookups.
        AppDriver.type(AppDriver.findHint(AppDriver.root(bind1), "请输入持卡人姓名"), name);
        AppDriver.type(AppDriver.findHint(AppDriver.root(bind1), "请输入身份证"), id);
        AppDriver.type(AppDriver.findHint(AppDriver.root(bind1), "请输入银行卡号"), card);
        AppDriver.type(AppDriver.findHint(AppDriver.root(bind1), "请输入银行预留手机号"), phone);
    }

    /** The amount field of the withdraw screen (the edit text after the ¥ label). */
    private static EditText amountField(Activity withdraw) {
        TextView yuan = AppDriver.findText(AppDriver.root(withdraw), "¥");
        ViewGroup row = (ViewGroup) yuan.getParent();
        // Assumes the amount field is the child right after the ¥ label in the same row; another
        // layout makes this cast fail.
        return (EditText) row.getChildAt(row.indexOfChild(yuan) + 1);
    }

    /** Types the pay password into the shown password dialog. */
    private static void typePayPassword(String password) {
        // The latest dialog is taken to be the pay-password dialog just opened by the preceding
        // tap.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The first EditText found depth first in the dialog window.
        EditText field = findEditText(d.getWindow().getDecorView());
        AppDriver.type(field, password);
    }

    /** The buttons ignore a second tap within a second (throttleFirst): waits that out, then taps. */
    private static void clickAfterThrottle(Activity a, String text) {
        // 1100 ms from now is past the one-second window of a tap made earlier; the extra 100 ms
        // is margin.
        long until = System.currentTimeMillis() + 1100;
        // await polls the clock; its 5000 ms limit is well above the 1100 ms needed.
        AppDriver.await(() -> System.currentTimeMillis() > until, 5000);
        AppDriver.tapText(a, text);
    }

    private static Store.Trans lastTrans(Store.User user, String kind) {
        // Entry 0 of transOf is expected to be the withdrawal just made.
        return store().transOf(user.id, kind).get(0);
    }

    /** Every view showing the text, shown or not, in tree order. */
    private static List<View> findAnyText(View view, String text) {
        List<View> out = new ArrayList<>();
        // String.valueOf turns a null text into a string instead of throwing; the match must be
        // exact.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            out.add(view);
        }
        // Children are walked in index order, depth first, so the indexes callers use follow
        // layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(findAnyText(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return out;
    }

    private static View clickable(View view) {
        // Climbs to the nearest clickable ancestor, such as the row around a label; if none is
        // clickable it stops at the top view.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The window of a shown dialog holding the text, or null. */
    private static View dialogWith(String text) {
        // Only dialogs still showing count, so an earlier dismissed dialog with the same text is
        // skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppDriver.findText(d.getWindow().getDecorView(), text) != null) {
                return d.getWindow().getDecorView();
            }
        }
        return null;
    }

    /** A call to the backend stand-in, as the app makes it; returns the JSON reply. */
    private static String post(String module, String act, String... fields) throws Exception {
        // module and act go in unencoded; fields alternate name and value, only values are
        // URL-encoded, and an odd count throws on the missing value.
        StringBuilder body = new StringBuilder("module=" + module + "&act=" + act);
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // The same base URL the app uses, taken from its resources.
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "api/v8.app");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The server answers every JSON call with HTTP 200, so getInputStream returns the body;
        // errors arrive inside the JSON.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
