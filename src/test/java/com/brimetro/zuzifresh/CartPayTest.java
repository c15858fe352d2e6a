/*
 * Robolectric tests that drive the app through AppDriver, from the first-run guide and login to
 * the cart tab, checkout, order confirmation, the pay screen, the WeChat pay landing and recharge.
 * Each test checks both what the screens show and what the backend Store holds afterwards. Tests
 * seed the Store directly, for example with newCart then putInCart, before opening any screen.
 * Orders a test creates are found by comparing the Store's order ids with a snapshot taken before
 * submitting. The helpers at the end find views by text, hint, type or tree position, so
 * rowControls, sellerCheckBox and checkOutAll rely on the cart's row and footer layout.
 */
package com.brimetro.zuzifresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.AlipayAnswer;
import com.brimetro.zuzifresh.goods.ConfirmOrderActivity;
import com.brimetro.zuzifresh.goods.GoodsDetailActivity;
import com.brimetro.zuzifresh.goods.PayOnlineActivity;
import com.brimetro.zuzifresh.navigation.fragment.ShopCarFragment;
import com.brimetro.zuzifresh.navigation.homeChild.NewExclusiveActivity;
import com.brimetro.zuzifresh.user.address.AddressManageActivity;
import com.brimetro.zuzifresh.user.order.MyOrderActivity;
import com.brimetro.zuzifresh.user.profile.SetPayPasswordActivity;
import com.brimetro.zuzifresh.user.profile.UpdatePayPasswordWayActivity;
import com.brimetro.zuzifresh.user.wallet.RechargeActivity;
import com.brimetro.zuzifresh.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import backend.Store;

/** The cart, checkout, confirming and paying an order, the WeChat pay landing and recharge. */
@RunWith(RobolectricTestRunner.class)
public class CartPayTest {

    /**
     * JUnit makes a new instance per test method, so each test gets its own driver; its
     * constructor stops any running backend and starts a new one before the test body runs.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Lets this test's requests answer here rather than into the next test (a late login reply
     * would store its user there), then destroys the activities it started: their view holders
     * stay registered on the process-wide EventBus until then.
     */
    @After
    public void settle() {
        // Waits until the OkHttp dispatcher shows no running call on five polls in a row, for up
        // to 10 s, then pauses, stops and destroys each activity this test started, ignoring those
        // already past that state.
        app.close();
    }

    // ---- jobs ----------------------------------------------------------------------------------

    /** The cart tab lists the buyer's goods under their sellers. */
    @Test(timeout = 120000)
    public void cartTabShowsGoodsGroupedBySeller() {
        // Empties buyer 1001's cart, then seeds three rows: goods 101 with spec key 101_1 at
        // quantity 2, and goods 201 and 104 with an empty key at quantity 1.
        newCart("1001");
        putInCart("1001", "101", "101_1", 2);
        putInCart("1001", "201", "", 1);
        putInCart("1001", "104", "", 1);
        // openCart launches the app, logs in from the cart tab and returns the main activity once
        // the cart list has rows.
        Activity main = openCart("13800000001");

        // texts lists shown texts in tree order, so comparing indexes checks the layout order of
        // seller headings and goods names.
        List<String> texts = AppDriver.texts(cartView(main));
        int shop1 = texts.indexOf("深圳湾鲜果旗舰店");
        int shop2 = texts.indexOf("南山有机菜园");
        // Expected order: first seller, its two goods, then the second seller, then its goods;
        // shop1 >= 0 rules out a missing first heading, and shop2 sitting after 阳光玫瑰青提 rules out a
        // missing second one.
        assertTrue(texts.toString(), shop1 >= 0 && shop1 < texts.indexOf("海南金钻凤梨")
                && texts.indexOf("海南金钻凤梨") < texts.indexOf("阳光玫瑰青提")
                && texts.indexOf("阳光玫瑰青提") < shop2 && shop2 < texts.indexOf("有机西兰花"));
        // containsAll ignores order; it only checks that the spec label and the three unit prices
        // are rendered somewhere in the cart.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("2个装（约3斤）", "¥29.90", "¥49.90", "¥9.90")));
    }

    /** Plus, a typed quantity and deleting the ticked goods change the cart on the backend. */
    @Test(timeout = 120000)
    public void editCartPlusTypedQuantityAndDelete() {
        newCart("1001");
        // putInCart returns the new cart_id, the key used below to read the row back from
        // store.cart.
        final String cherries = putInCart("1001", "102", "102_1", 2);
        final String tomatoes = putInCart("1001", "202", "", 1);
        Activity main = openCart("13800000001");
        final Store store = AppDriver.backend.getStore();

        // The four clickable views of the row, in tree order: index 0 tick box, 1 minus, 2 count,
        // 3 plus.
        List<View> controls = rowControls(cartView(main), "智利进口车厘子 JJ级");
        controls.get(3).performClick();                                   // plus
        // The row is looked up again on each poll so the check reads whichever view currently
        // shows it; the seeded 2 plus one gives 3.
        assertTrue(AppDriver.await(() -> "3".equals(((TextView) rowControls(cartView(main), "智利进口车厘子 JJ级").get(2)).getText().toString()), 5000));
        assertEquals(3, store.cart.get(cherries).num);

        rowControls(cartView(main), "智利进口车厘子 JJ级").get(2).performClick();   // the count opens the quantity dialog
        AppDriver.idle();
        // firstEdit takes the first EditText in the newest dialog; the count then goes from 3 to
        // 7, so the typed value replaces the quantity rather than adding to it.
        AppDriver.type(firstEdit(dialogRoot()), "7");
        AppDriver.tapIn(dialogRoot(), "确定");
        assertTrue(AppDriver.await(() -> "7".equals(((TextView) rowControls(cartView(main), "智利进口车厘子 JJ级").get(2)).getText().toString()), 5000));
        assertEquals(7, store.cart.get(cherries).num);

        // 编辑 puts the cart in the mode where ticked rows can be removed with 删除.
        AppDriver.tapIn(cartView(main), "编辑");
        rowControls(cartView(main), "云南千禧小番茄").get(0).performClick();       // tick the row
        AppDriver.idle();
        AppDriver.tapIn(cartView(main), "删除");
        // Only the tomato row was ticked, so it alone leaves the list and the Store, while the
        // cherries row stays at quantity 7.
        assertTrue(AppDriver.await(() -> AppDriver.findText(cartView(main), "云南千禧小番茄") == null, 5000));
        assertFalse(store.cart.containsKey(tomatoes));
        assertTrue(store.cart.containsKey(cherries));
        assertNotNull(AppDriver.findText(cartView(main), "智利进口车厘子 JJ级"));
    }

    /** Long-press deleting a seller's only goods leaves the other seller's goods in the cart. */
    @Test(timeout = 120000)
    public void longPressDeleteOfASellersLastGoodsKeepsTheOthers() {
        newCart("1001");
        putInCart("1001", "101", "101_1", 2);
        final String broccoli = putInCart("1001", "201", "", 1);
        Activity main = openCart("13800000001");

        // Climbs from the name's TextView to the first ancestor that accepts long clicks, the view
        // carrying the row's long-press handler.
        View row = AppDriver.findText(cartView(main), "有机西兰花");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        AppDriver.idle();
        // The long press opens a confirmation dialog; tapInDialog picks the newest showing dialog
        // that has 确定.
        AppDriver.tapInDialog("确定");
        // Waits first for the backend to drop the cart row, then for the list to drop it on
        // screen.
        assertTrue(AppDriver.await(() -> !AppDriver.backend.getStore().cart.containsKey(broccoli), 5000));
        assertTrue(AppDriver.await(() -> AppDriver.findText(cartView(main), "有机西兰花") == null, 5000));
        // Deleting the only goods of 南山有机菜园 must leave the other seller's 海南金钻凤梨 in the cart.
        assertNotNull(AppDriver.texts(cartView(main)).toString(), AppDriver.findText(cartView(main), "海南金钻凤梨"));
    }

    /** Ticking one seller and 结算 opens the order confirmation priced by the backend. */
    @Test(timeout = 120000)
    public void checkoutOfTickedSellerOpensPricedConfirmation() {
        newCart("1001");
        putInCart("1001", "101", "101_1", 1);
        putInCart("1001", "201", "", 2);
        Activity main = openCart("13800000001");

        // Ticking the seller box selects its one row, goods 201 at quantity 2, and leaves goods
        // 101 unticked.
        sellerCheckBox(cartView(main), "南山有机菜园").performClick();
        AppDriver.idle();
        List<String> cart = AppDriver.texts(cartView(main));
        // The footer total is 2 × ¥9.90 = ¥19.80, and the button label counts the one ticked row.
        assertTrue(cart.toString(), cart.contains("总计: ¥19.80") && cart.contains("结算（1）"));
        AppDriver.tapIn(cartView(main), "结算（1）");

        // next returns the activity the app started, or null if none started within 5 s, which the
        // instanceof assert then rejects.
        Activity confirm = app.next(5000);
        assertTrue(String.valueOf(confirm), confirm instanceof ConfirmOrderActivity);
        List<String> texts = AppDriver.texts(AppDriver.root(confirm));
        assertTrue(texts.toString(), texts.contains("有机西兰花") && texts.contains("数量： x2") && !texts.contains("海南金钻凤梨"));
        // after reads the text following each label; the payable ¥24.80 is goods ¥19.80 plus
        // freight ¥5.00.
        assertEquals("¥19.80", after(texts, "商品总价:"));
        assertEquals("¥5.00", after(texts, "快递 (运费):"));
        assertEquals("¥24.80", after(texts, "应付:"));
        // 王小鲜 comes from the seeded store, since this test sets no address.
        assertEquals("王小鲜", after(texts, "收货人:"));
    }

    /** Choosing another address and leaving a note, the submitted order goes to the pay screen. */
    @Test(timeout = 120000)
    public void confirmOrderWithChosenAddressAndNote() {
        newCart("1001");
        // Two of goods 303; the order total and the pay screen are checked against ¥105.00 below.
        String cartId = putInCart("1001", "303", "", 2);
        Store store = AppDriver.backend.getStore();
        // A second address for buyer 1001 with is_default "0", put straight into the Store so the
        // address list has another row to choose.
        Store.Address office = new Store.Address();
        office.id = store.newId();
        office.buyer_id = "1001";
        office.consignee = "王大鲜";
        office.phone = "13800000011";
        office.province = "广东省";
        office.city = "深圳市";
        office.district = "福田区";
        office.address = "福华一路6号";
        office.latitude = "22.54";
        office.longitude = "114.06";
        office.is_default = "0";
        store.addresses.put(office.id, office);
        Activity main = openCart("13800000001");

        Activity confirm = checkOutAll(main);
        // tapIn climbs from the 收货人: label to its nearest clickable parent, which opens the
        // address list.
        AppDriver.tapIn(AppDriver.root(confirm), "收货人:");
        final Activity addresses = app.next(5000);
        assertTrue(String.valueOf(addresses), addresses instanceof AddressManageActivity);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(addresses), "王大鲜") != null, 5000));
        AppDriver.tapIn(AppDriver.root(addresses), "王大鲜");
        // Choosing a row finishes the address list at once; the await below gives the confirmation
        // screen time to show the new consignee.
        assertTrue(addresses.isFinishing());
        assertTrue(AppDriver.await(() -> "王大鲜".equals(after(AppDriver.texts(AppDriver.root(confirm)), "收货人:")), 5000));
        AppDriver.type(AppDriver.findHint(AppDriver.root(confirm), "请输入备注"), "放门卫室");

        // Order ids before submitting; newOrders returns the orders added after this snapshot.
        Set<String> before = new HashSet<String>(store.orders.keySet());
        AppDriver.tapIn(AppDriver.root(confirm), "提交订单");
        final Activity pay = app.next(5000);
        assertTrue(String.valueOf(pay), pay instanceof PayOnlineActivity);
        assertTrue(confirm.isFinishing());
        Store.Order order = newOrders(before).get(0);
        // Status 10 is what these tests expect for a submitted order that is not yet paid; the
        // balance-payment test expects 20 once paid.
        assertEquals(10, order.status);
        assertEquals("王大鲜", order.consignee);
        // The shipping address is province, city, district and street joined without separators.
        assertEquals("广东省深圳市福田区福华一路6号", order.shipping_address);
        assertEquals("放门卫室", order.comment);
        assertEquals(105.0, order.order_total, 0.001);
        // Submitting removes the ordered row from the backend cart.
        assertFalse(store.cart.containsKey(cartId));
        // The pay screen shows the same total with two decimals, 105.0 as ¥105.00.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(pay)).contains("¥105.00"), 5000));
    }

    /**
     * Buy now of partner goods, the purchase notice, then balance payment with the pay
     * password: the order is paid, the balance charged and the order list opens.
     */
    @Test(timeout = 120000)
    public void buyNowPartnerGoodsAndPayWithBalance() {
        Activity main = app.mainScreen();
        // Buyer 1001's pay password is set to 123456 before logging in, the value typed later in
        // the balance dialog.
        AppDriver.backend.getStore().user("1001").pay_password = "123456"; // as seeded (the backend is shared)
        logInFromUserCenter(main, "13800000001");
        // tapTab clicks the tab's custom view, so a page text equal to the tab title cannot be hit
        // instead.
        AppDriver.tapTab(main, "优鲜");
        AppDriver.tapText(main, "时令蔬菜");
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(main), "云南千禧小番茄") != null, 8000));
        // ancestor climbs from the first goods name to its RecyclerView; scrolling to the last
        // position lets the partner box bind, which the await then waits for.
        RecyclerView list = (RecyclerView) ancestor(AppDriver.findText(AppDriver.root(main), "云南千禧小番茄"), RecyclerView.class);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(main), "合伙人专享·有机蔬菜礼盒") != null, 5000));
        AppDriver.tapText(main, "合伙人专享·有机蔬菜礼盒");
        final Activity detail = app.next(5000);
        assertTrue(String.valueOf(detail), detail instanceof GoodsDetailActivity);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(detail), "立即购买") != null, 8000));
        AppDriver.tapText(detail, "立即购买");
        Activity confirm = app.next(5000);
        assertTrue(String.valueOf(confirm), confirm instanceof ConfirmOrderActivity);

        Store store = AppDriver.backend.getStore();
        Set<String> before = new HashSet<String>(store.orders.keySet());
        AppDriver.tapIn(AppDriver.root(confirm), "提交订单");
        // For these partner goods 提交订单 first opens a dialog showing 购买须知.
        assertTrue(AppDriver.texts(dialogRoot()).contains("购买须知"));
        assertEquals(before, store.orders.keySet());                      // nothing submitted before the notice is confirmed
        AppDriver.tapIn(dialogRoot(), "确认提交");
        Activity pay = app.next(5000);
        assertTrue(String.valueOf(pay), pay instanceof PayOnlineActivity);
        Store.Order order = newOrders(before).get(0);
        assertEquals("合伙人专享·有机蔬菜礼盒", order.goods.get(0).goods_name);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(pay)).contains("¥128.00"), 5000));

        // Balance read before paying, so the drop can be checked against the order's ¥128.00.
        double balance = store.user("1001").balance;
        AppDriver.tapIn(AppDriver.root(pay), "支  付");                             // 账户余额 is ticked by default
        assertTrue(AppDriver.texts(dialogRoot()).contains("账户余额支付"));
        // Typing the six digits submits the payment by itself: no confirm tap follows, and the
        // next activity is the order list.
        AppDriver.type(firstEdit(dialogRoot()), "123456");
        Activity orders = app.next(5000);
        assertTrue(String.valueOf(orders), orders instanceof MyOrderActivity);
        // The order list must be started with the int extra page set to 2.
        assertEquals(2, orders.getIntent().getIntExtra("page", -1));
        assertTrue(pay.isFinishing());
        // The same order object read from the Store now has status 20, and the balance dropped by
        // 128.0.
        assertEquals(20, order.status);
        assertEquals(balance - 128.0, store.user("1001").balance, 0.001);
    }

    /** WeChat's pay result lands on WXPayEntryActivity: cancelled stays, paid closes the pay screen for the order list. */
    @Test(timeout = 120000)
    public void wechatPayResultLandsOnOrderList() {
        newCart("1001");
        putInCart("1001", "203", "", 1);
        Activity main = openCart("13800000001");
        Activity pay = submit(checkOutAll(main));
        // WeChat is chosen before 支付, which otherwise pays from the balance ticked by default.
        AppDriver.tapIn(AppDriver.root(pay), "微信支付");
        AppDriver.tapIn(AppDriver.root(pay), "支  付");
        assertTrue(AppDriver.await(() -> "微信版本不支持！".equals(AppDriver.lastToast()), 5000));   // no WeChat app here

        // app.start builds WXPayEntryActivity from the same kind of intent WeChat sends; a
        // cancelled result finishes it with 支付失败！ and leaves the pay screen open.
        Activity cancelled = app.start(wechatPayResult(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertTrue(cancelled.isFinishing());
        assertEquals("支付失败！", AppDriver.lastToast());
        assertFalse(pay.isFinishing());

        // An ERR_OK result finishes the entry activity, closes the pay screen and starts the order
        // list on page 2.
        Activity paid = app.start(wechatPayResult(BaseResp.ErrCode.ERR_OK));
        assertTrue(paid.isFinishing());
        assertEquals("支付成功！", AppDriver.lastToast());
        assertTrue(pay.isFinishing());
        Activity orders = app.next(5000);
        assertTrue(String.valueOf(orders), orders instanceof MyOrderActivity);
        assertEquals(2, orders.getIntent().getIntExtra("page", -1));
    }

    /** Recharge from 新人专属: the bonus coins follow the amount; an empty amount is refused; Alipay ends unpaid. */
    @Test(timeout = 120000)
    public void rechargeShowsBonusCoinsAndEndsUnpaid() {
        Activity main = app.mainScreen();
        logInFromUserCenter(main, "13800000001");
        AppDriver.tapTab(main, "优鲜");
        AppDriver.tapText(main, "新人专属");
        // 新人专属 is tapped on the 优鲜 tab, which starts the new-buyer screen.
        Activity exclusive = app.next(5000);
        assertTrue(String.valueOf(exclusive), exclusive instanceof NewExclusiveActivity);
        View button = null;
        // No text marks the recharge button, so the loop keeps the last view in tree order that
        // has a click listener.
        for (View v : all(exclusive.findViewById(android.R.id.content))) {
            if (v.hasOnClickListeners()) {
                button = v;                                                // the recharge button comes last
            }
        }
        button.performClick();
        final Activity recharge = app.next(5000);
        assertTrue(String.valueOf(recharge), recharge instanceof RechargeActivity);
        // The screen first shows the 100 option with 10 bonus coins; choosing ¥500 changes both
        // labels to 500 and 50 coins, ten percent in both cases.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(recharge)).contains("送10优鲜币"), 5000));
        assertTrue(AppDriver.texts(AppDriver.root(recharge)).contains("充100元"));
        AppDriver.tapText(recharge, "¥500");
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(recharge)).contains("送50优鲜币"), 5000));
        assertTrue(AppDriver.texts(AppDriver.root(recharge)).contains("充500元"));

        EditText amount = AppDriver.findHint(AppDriver.root(recharge), "请输入充值金额");
        // An empty amount must be refused by the app itself with a toast.
        AppDriver.type(amount, "");
        AppDriver.tapText(recharge, "去充值");
        assertEquals("充值金额不能为空！", AppDriver.lastToast());

        Store store = AppDriver.backend.getStore();
        double balance = store.user("1001").balance;
        // Pay-record ids before paying; exactly one new record must appear.
        Set<String> before = new HashSet<String>(store.payRecords.keySet());
        AppDriver.type(amount, "300");
        AppDriver.tapText(recharge, "支付宝支付");
        AppDriver.tapText(recharge, "去充值");
        // Here Alipay answers unpaid, so the recharge screen stays open and shows 充值失败!.
        assertTrue(AppDriver.await(() -> "充值失败!".equals(AppDriver.lastToast()), 5000));
        assertFalse(recharge.isFinishing());
        Set<String> added = new HashSet<String>(store.payRecords.keySet());
        added.removeAll(before);
        assertEquals(1, added.size());
        // The single new record holds a charge of 300.0 with payment_id "3" and pay_status "0",
        // and the balance is unchanged since nothing was paid.
        Store.PayRecord record = store.payRecords.get(added.iterator().next());
        assertEquals("charge", record.kind);
        assertEquals(300.0, record.total_needpay, 0.001);
        assertEquals("3", record.payment_id);
        assertEquals("0", record.pay_status);
        assertEquals(balance, store.user("1001").balance, 0.001);
    }

    // ---- rules and error paths -----------------------------------------------------------------

    /** The cart refuses checking out nothing, and a quantity below one. */
    @Test(timeout = 120000)
    public void cartRefusesEmptySelectionAndQuantityBelowOne() {
        newCart("1001");
        String cartId = putInCart("1001", "401", "", 1);
        Activity main = openCart("13800000001");

        // With nothing ticked the button reads 结算（0）; tapping it only toasts.
        AppDriver.tapIn(cartView(main), "结算（0）");
        assertEquals("尚未选择宝贝哦！", AppDriver.lastToast());
        // shadowNextActivity idles then takes the next started intent; null means the tap started
        // no screen.
        assertEquals(null, shadowNextActivity());

        // Minus at quantity 1 is refused with a toast; the shown count and the Store entry both
        // stay at 1.
        rowControls(cartView(main), "散养土鸡蛋 30枚").get(1).performClick();      // minus at 1
        assertTrue(AppDriver.await(() -> "商品数量不能少于1件".equals(AppDriver.lastToast()), 5000));
        assertEquals("1", ((TextView) rowControls(cartView(main), "散养土鸡蛋 30枚").get(2)).getText().toString());
        assertEquals(1, AppDriver.backend.getStore().cart.get(cartId).num);
    }

    /** A wrong pay password offers the pay-password screens; too little balance offers recharge; the order stays unpaid. */
    @Test(timeout = 120000)
    public void wrongPayPasswordAndTooLittleBalance() {
        newCart("1001");
        putInCart("1001", "503", "", 3);
        Store store = AppDriver.backend.getStore();
        double balance = store.user("1001").balance;
        // Guards the seed: three of goods 503 at 499.0 come to 1497.0, which must exceed the
        // balance so that the second attempt reaches 余额不足.
        assertTrue("the order must cost more than the balance", balance < 3 * 499.0);
        Activity main = openCart("13800000001");
        Set<String> before = new HashSet<String>(store.orders.keySet());
        Activity pay = submit(checkOutAll(main));
        Store.Order order = newOrders(before).get(0);

        AppDriver.tapIn(AppDriver.root(pay), "支  付");
        // 654321 is not 1001's pay password; dialogRoot returns null while no dialog shows, so it
        // is checked before texts reads it.
        AppDriver.type(firstEdit(dialogRoot()), "654321");
        assertTrue(AppDriver.await(() -> dialogRoot() != null && AppDriver.texts(dialogRoot()).contains("支付密码错误，请重新输入"), 5000));
        // 忘记密码 in the error dialog starts the pay-password way screen.
        AppDriver.tapIn(dialogRoot(), "忘记密码");
        Activity way = app.next(5000);
        assertTrue(String.valueOf(way), way instanceof UpdatePayPasswordWayActivity);

        // Back on the pay screen, the right password 123456 passes the password check and the
        // balance check fails instead.
        AppDriver.tapIn(AppDriver.root(pay), "支  付");
        AppDriver.type(firstEdit(dialogRoot()), "123456");
        assertTrue(AppDriver.await(() -> dialogRoot() != null && AppDriver.texts(dialogRoot()).contains("余额不足，请先充值"), 5000));
        AppDriver.tapIn(dialogRoot(), "去充值");
        Activity recharge = app.next(5000);
        assertTrue(String.valueOf(recharge), recharge instanceof RechargeActivity);

        // Neither attempt paid: the order stays at status 10 and the balance is unchanged.
        assertEquals(10, order.status);
        assertEquals(balance, store.user("1001").balance, 0.001);
    }

    /** A buyer without an address must choose one; without a pay password balance payment sends him to set one. */
    @Test(timeout = 120000)
    public void buyerWithoutAddressOrPayPassword() {
        newCart("1002");
        putInCart("1002", "201", "", 1);
        Store store = AppDriver.backend.getStore();
        // Buyer 1002 is given no pay password and no address by editing the Store directly.
        store.user("1002").pay_password = null;                          // as seeded (the backend is shared)
        store.addresses.values().removeIf(a -> a.buyer_id.equals("1002"));
        Activity main = openCart("13800000002");
        Activity confirm = checkOutAll(main);
        Set<String> before = new HashSet<String>(store.orders.keySet());
        // Time of the first submit, used before the second submit to wait out the button's
        // one-second guard.
        final long firstTap = System.currentTimeMillis();
        AppDriver.tapIn(AppDriver.root(confirm), "提交订单");
        // Without an address the app toasts and creates no order.
        assertTrue(AppDriver.await(() -> "请选择收货地址!".equals(AppDriver.lastToast()), 5000));
        assertEquals(before, store.orders.keySet());

        Store.Address home = new Store.Address();
        home.id = store.newId();
        home.buyer_id = "1002";
        home.consignee = "李小鲜";
        home.phone = "13800000002";
        home.province = "广东省";
        home.city = "深圳市";
        home.district = "宝安区";
        home.address = "新安街道8号";
        home.latitude = "22.55";
        home.longitude = "113.88";
        home.is_default = "1";
        store.addresses.put(home.id, home);
        // With no address chosen the confirmation shows 请选择收货地址, whose tap opens the address list.
        AppDriver.tapIn(AppDriver.root(confirm), "请选择收货地址");
        final Activity addresses = app.next(5000);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(addresses), "李小鲜") != null, 5000));
        AppDriver.tapIn(AppDriver.root(addresses), "李小鲜");
        // Picking the row fills 收货人: right away, without an await.
        assertEquals("李小鲜", after(AppDriver.texts(AppDriver.root(confirm)), "收货人:"));
        // 提交订单 lets one tap a second through
        AppDriver.await(() -> System.currentTimeMillis() - firstTap > 1100, 5000);
        Activity pay = submit(confirm);

        AppDriver.tapIn(AppDriver.root(pay), "支  付");
        // With no pay password, 支付 opens a dialog offering 去设置 instead of asking for a password.
        assertTrue(AppDriver.texts(dialogRoot()).contains("尚未设置支付密码,无法完成支付!"));
        AppDriver.tapIn(dialogRoot(), "去设置");
        Activity set = app.next(5000);
        assertTrue(String.valueOf(set), set instanceof SetPayPasswordActivity);
        // The order from the second submit stays unpaid at status 10.
        assertEquals(10, newOrders(before).get(0).status);
    }

    /** Alipay ends unpaid (支付失败!, order unpaid); when it answers paid the app says so and opens the order list. */
    @Test(timeout = 120000)
    public void alipayEndsUnpaidUnlessItAnswersPaid() {
        newCart("1001");
        putInCart("1001", "202", "", 1);
        Activity main = openCart("13800000001");
        Store store = AppDriver.backend.getStore();
        Set<String> before = new HashSet<String>(store.orders.keySet());
        Activity pay = submit(checkOutAll(main));
        Store.Order order = newOrders(before).get(0);

        // Alipay answers unpaid first: the toast is 支付失败!, the pay screen stays open and the order
        // keeps status 10.
        AppDriver.tapIn(AppDriver.root(pay), "支付宝支付");
        AppDriver.tapIn(AppDriver.root(pay), "支  付");
        assertTrue(AppDriver.await(() -> "支付失败!".equals(AppDriver.lastToast()), 5000));
        assertFalse(pay.isFinishing());
        assertEquals(10, order.status);

        // After AlipayAnswer.nextPaid the same tap must end with 支付成功!, the order list and a
        // finished pay screen.
        AlipayAnswer.nextPaid();
        AppDriver.tapIn(AppDriver.root(pay), "支  付");
        assertTrue(AppDriver.await(() -> "支付成功!".equals(AppDriver.lastToast()), 5000));
        Activity orders = app.next(5000);
        assertTrue(String.valueOf(orders), orders instanceof MyOrderActivity);
        assertTrue(pay.isFinishing());
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** Empties the buyer's cart on the backend (the backend lives as long as the JVM). */
    private static void newCart(String buyerId) {
        // Removes only buyerId's rows from the backend cart; with no backend started there is
        // nothing to clear.
        Iterator<Store.CartItem> it = AppDriver.backend == null ? null : AppDriver.backend.getStore().cart.values().iterator();
        while (it != null && it.hasNext()) {
            if (it.next().buyer_id.equals(buyerId)) {
                it.remove();
            }
        }
    }

    private static String putInCart(String buyerId, String goodsId, String key, int num) {
        // Starts the backend if needed, since the row is written straight into its Store.
        AppDriver.startBackend();
        Store store = AppDriver.backend.getStore();
        // Each seeding for buyer 1001 also sets its pay password to 123456, the value the
        // balance-payment tests type.
        if (buyerId.equals("1001")) {
            store.user("1001").pay_password = "123456";                    // as seeded (the backend is shared)
        }
        Store.CartItem c = new Store.CartItem();
        // newId gives the row's cart_id, which is returned to the caller; tests pass an empty key
        // for goods seeded without a spec.
        c.cart_id = store.newId();
        c.buyer_id = buyerId;
        c.goods_id = goodsId;
        c.key = key;
        c.num = num;
        store.cart.put(c.cart_id, c);
        return c.cart_id;
    }

    /** From the app's start: the cart tab asks to log in, then shows the cart. */
    private Activity openCart(String phone) {
        // The first tap on 购物车 with nobody logged in starts the login screen; after logIn closes
        // it the tab is tapped again, and the call waits up to 10 s for the cart list to hold
        // rows.
        final Activity main = app.mainScreen();
        AppDriver.tapTab(main, "购物车");
        AppDriver.logIn(app.next(5000), phone, "123456");
        AppDriver.tapTab(main, "购物车");
        assertTrue(AppDriver.await(() -> hasCartRows(main), 10000));
        return main;
    }

    private static boolean hasCartRows(Activity main) {
        // firstOf searches in tree order, so the first RecyclerView in the cart view is taken as
        // the cart list; an empty adapter counts as not loaded.
        RecyclerView list = (RecyclerView) firstOf(cartView(main), RecyclerView.class);
        return list != null && list.getAdapter().getItemCount() > 0;
    }

    private void logInFromUserCenter(Activity main, String phone) {
        // Opens 个人中心, taps 登录/注册 and logs in with password 123456 on the screen that starts.
        AppDriver.tapText(main, "个人中心");
        AppDriver.tapIn(AppDriver.root(main), "登录/注册");
        AppDriver.logIn(app.next(5000), phone, "123456");
    }

    /** Ticks 全选 and taps 结算: the confirmation screen. */
    private Activity checkOutAll(Activity main) {
        ((ViewGroup) AppDriver.findText(cartView(main), "全选").getParent()).getChildAt(0).performClick();
        AppDriver.idle();
        // The button label carries the ticked count, for example 结算（2）, so it is found by its
        // prefix.
        for (String text : AppDriver.texts(cartView(main))) {
            if (text.startsWith("结算")) {
                AppDriver.tapIn(cartView(main), text);
                break;
            }
        }
        Activity confirm = app.next(5000);
        assertTrue(String.valueOf(confirm), confirm instanceof ConfirmOrderActivity);
        return confirm;
    }

    /** Taps 提交订单: the pay screen. */
    private Activity submit(Activity confirm) {
        AppDriver.tapIn(AppDriver.root(confirm), "提交订单");
        final Activity pay = app.next(5000);
        assertTrue(String.valueOf(pay) + " " + AppDriver.lastToast(), pay instanceof PayOnlineActivity);
        // Waits for a pay-screen text containing 剩余, then up to 5 s for 剩余0.0元 to go; the second
        // wait's result is not checked.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(pay)).toString().contains("剩余"), 5000));
        AppDriver.await(() -> !AppDriver.texts(AppDriver.root(pay)).contains("剩余0.0元"), 5000);
        return pay;
    }

    private static List<Store.Order> newOrders(Set<String> before) {
        List<Store.Order> out = new ArrayList<Store.Order>();
        // Collects each Store order whose id is not in the snapshot and fails when none is new;
        // tests call get(0) where a single order was added.
        for (Store.Order o : AppDriver.backend.getStore().orders.values()) {
            if (!before.contains(o.order_id)) {
                out.add(o);
            }
        }
        assertFalse("no new order", out.isEmpty());
        return out;
    }

    /** The intent the WeChat app sends back to the pay entry activity with a pay result. */
    private static Intent wechatPayResult(int errCode) {
        // PayResp writes errCode into the bundle that becomes the intent's extras.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // The intent names WXPayEntryActivity explicitly and carries the message extras: content,
        // SDK version, sender package and a value under _mmessage_checksum built from those three.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        intent.putExtras(extras);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdk);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        return intent;
    }

    private static Intent shadowNextActivity() {
        // Idles first so a start queued by the tap is recorded before the shadow application is
        // asked.
        AppDriver.idle();
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The cart tab's own view (the other tabs stay in the tree). */
    private static View cartView(Activity main) {
        // Every tab's fragment stays in the tree, so the cart tab is found by its fragment type;
        // fails when the main screen has no ShopCarFragment.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopCarFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no cart tab");
    }


    /** The tappable views of a cart goods row: tick box, minus, count, plus. */
    private static List<View> rowControls(View cart, String goodsName) {
        // Collects the clickable views under the title's grandparent, the row, in tree order; any
        // count other than four fails the test.
        TextView title = AppDriver.findText(cart, goodsName);
        assertNotNull(goodsName + " not in " + AppDriver.texts(cart), title);
        List<View> out = new ArrayList<View>();
        for (View v : all((View) title.getParent().getParent())) {
            if (v.hasOnClickListeners()) {
                out.add(v);
            }
        }
        assertEquals(4, out.size());
        return out;
    }

    /** The tick box in front of a seller's name. */
    private static View sellerCheckBox(View cart, String seller) {
        // Expects the seller name's parent to hold the tick box as its first child.
        return ((ViewGroup) AppDriver.findText(cart, seller).getParent()).getChildAt(0);
    }

    /** The text shown right after the given label. */
    private static String after(List<String> texts, String label) {
        // Null when the label is missing or is the last text; for example [收货人:, 王小鲜] gives 王小鲜
        // for 收货人:.
        int i = texts.indexOf(label);
        return i < 0 || i + 1 >= texts.size() ? null : texts.get(i + 1);
    }

    private static View dialogRoot() {
        // Only the latest dialog is checked: if it has closed the result is null, even while an
        // older dialog still shows.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
    }


    private static EditText firstEdit(View root) {
        return (EditText) firstOf(root, EditText.class);
    }

    private static View firstOf(View root, Class<?> type) {
        // Returns the first match in pre-order, the root itself included.
        for (View v : all(root)) {
            if (type.isInstance(v)) {
                return v;
            }
        }
        return null;
    }

    private static View ancestor(View v, Class<?> type) {
        // Returns v when it already matches, or null after passing the topmost View.
        while (v != null && !type.isInstance(v)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /**
     * Pre-order list of v and all its descendants, hidden views included, unlike AppDriver's text
     * search, which skips views that are not shown.
     */
    private static List<View> all(View v) {
        List<View> out = new ArrayList<View>();
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(all(g.getChildAt(i)));
            }
        }
        return out;
    }
}
