/*
 * Robolectric tests that drive the app's order screens end to end through AppDriver, then check
 * both the texts on screen and the Store records that the app's requests changed. Each test starts
 * with logIn, which sets the shared main activity; buy then places the pineapple order, and ship
 * or receive move it on through the seller module. After that the test taps through the lists,
 * detail, logistics, review and after-sale screens. app.next returns the next screen that was
 * started, so each helper consumes the screens it opens in order. Rows are read from the first
 * RecyclerView in the visible fragment or activity.
 */
package com.brimetro.zuzifresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.brimetro.zuzifresh.goods.MyOrderDetailActivity;
import com.brimetro.zuzifresh.msg.ChatActivity;
import com.brimetro.zuzifresh.user.order.AfterSaleServiceActivity;
import com.brimetro.zuzifresh.user.order.AfterSaleServiceDetailActivity;
import com.brimetro.zuzifresh.user.order.AfterSaleServiceListActivity;
import com.brimetro.zuzifresh.user.order.AfterSaleServiceTypeActivity;
import com.brimetro.zuzifresh.user.order.GoodsAppraiseActivity;
import com.brimetro.zuzifresh.user.order.GoodsLogisticsActivity;
import com.brimetro.zuzifresh.user.order.MyOrderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Params;
import backend.SellerOrderModule;
import backend.Store;

/** My orders by status, order detail and its actions, logistics, reviews and after-sale. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class OrderTest {

    /**
     * newestOrder and newestCase filter the store's orders and cases by this buyer_id.
     */
    private static final String BUYER = "1001";
    /**
     * Used to find the goods tile on the 优鲜 tab and to recognise order rows and detail screens,
     * which load their content asynchronously.
     */
    private static final String GOODS = "海南金钻凤梨";

    /**
     * Each test gets its own driver. Its next(timeout) returns the following started activity or
     * null, and close runs in settle.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void settle() {
        // Runs after every test, whether it passed or failed.
        app.close();
    }
    /**
     * Set by logIn. buy and openFromUserCenter tap on it, so they need logIn to have run first.
     */
    private Activity main;

    // ---- job tests ------------------------------------------------------------------------

    @Test(timeout = 120000)
    public void ordersAreListedByStatusTab() {
        logIn();
        // Paying moves the order into the 待发货 tab. An unpaid order would show under 待付款 instead.
        buy(true);
        Activity orders = openFromUserCenter("待发货");
        assertTrue(orders instanceof MyOrderActivity);
        List<String> first = rows(page(orders)).get(0);
        // A row's texts come in screen order: shop name, status, goods, then the total 37.9.
        assertTrue(first.toString(), first.containsAll(Arrays.asList("深圳湾鲜果旗舰店", "待发货", GOODS, "合计: ¥37.9")));

        AppDriver.tapText(orders, "待付款");
        // The wait ends once the shown page no longer contains any 待发货 text, which shows that the
        // tab's reload has finished.
        assertTrue(AppDriver.await(() -> !AppDriver.texts(page(orders)).contains("待发货"), 5000));
        for (List<String> row : rows(page(orders))) {
            // Index 1 is the status text, following the order the first row showed.
            assertEquals("待付款", row.get(1));
        }
    }

    @Test(timeout = 120000)
    public void orderDetailShowsTheOrder() {
        logIn();
        buy(true);
        // The test holds this object and reads its fields after the screens act, so it relies on
        // the store updating the same object in place.
        Store.Order o = newestOrder();
        Activity detail = openNewestOrderDetail();
        List<String> texts = AppDriver.texts(AppDriver.root(detail));
        // The expected texts are the seeded consignee, phone and address, the price, and the order
        // number the store generated.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("王小鲜", "13800000001",
                "广东省深圳市南山区海德三道1号 2栋1801", GOODS, "¥37.9", o.order_sn, "申请售后")));
    }

    @Test(timeout = 120000)
    public void unpaidOrderIsCancelled() {
        logIn();
        buy(false);
        Store.Order o = newestOrder();
        Activity orders = openFromUserCenter("待付款");
        tapInRow(orders, 0, "取消订单");
        AppDriver.tapInDialog("确定");
        // The toast is polled because cancellation finishes only after the request returns.
        assertTrue(AppDriver.await(() -> "订单已取消".equals(AppDriver.lastToast()), 5000));
        // Cancelling an unpaid order leaves status 40.
        assertEquals(40, o.status);
    }

    @Test(timeout = 120000)
    public void receiptIsConfirmedWithPayPassword() {
        logIn();
        buy(true);
        Store.Order o = newestOrder();
        // Shipping beforehand puts the order under 待收货, where 确认收货 appears.
        ship(o);
        Activity orders = openFromUserCenter("待收货");
        tapInRow(orders, 0, "确认收货");
        // The pay password matches the login password the seeded buyer uses. After confirmation
        // the status is 30.
        AppDriver.type(dialogEdit(), "123456");
        assertTrue(AppDriver.await(() -> "确认收货成功".equals(AppDriver.lastToast()), 5000));
        assertEquals(30, o.status);
    }

    @Test(timeout = 120000)
    public void finishedOrderIsDeletedFromItsDetail() {
        logIn();
        buy(true);
        Store.Order o = newestOrder();
        ship(o);
        Activity detail = openNewestOrderDetail();
        AppDriver.tapText(detail, "确认收货");
        AppDriver.type(dialogEdit(), "123456");
        // The detail refreshes after the receipt, and 删除订单 appears only once it shows the finished
        // state.
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(detail), "删除订单") != null, 5000));
        AppDriver.tapText(detail, "删除订单");
        AppDriver.tapInDialog("确定");
        assertTrue(AppDriver.await(() -> "订单已删除".equals(AppDriver.lastToast()), 5000));
        assertTrue(o.buyer_deleted);
        // After deleting, the detail leads back to the order list.
        assertTrue(app.next(5000) instanceof MyOrderActivity);
    }

    @Test(timeout = 120000)
    public void backFromAnUpdatedDetailOpensTheOrderListOnce() {
        logIn();
        buy(true);
        ship(newestOrder());
        Activity detail = openNewestOrderDetail();
        AppDriver.tapText(detail, "确认收货");
        AppDriver.type(dialogEdit(), "123456");
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(detail), "删除订单") != null, 5000));
        // A full back press needs both the down and the up event.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(app.next(5000) instanceof MyOrderActivity);
        // No second screen may start within a second, which is the "once" in the test's name.
        assertNull(app.next(1000));
    }

    /** An unpaid order whose payment time runs out while its detail is open is then shown closed. */
    @Test(timeout = 120000)
    public void unpaidOrderDetailShowsTheOrderClosedWhenItsTimeRunsOut() {
        logIn();
        buy(false);
        Store.Order o = newestOrder();
        // Backdates create_time so that now minus create_time equals PAY_LIMIT minus 2. The order
        // is still payable when the detail opens and runs out while it is shown.
        o.create_time = Store.now() - Store.PAY_LIMIT + 2;
        Activity detail = openNewestOrderDetail();
        assertTrue(AppDriver.texts(AppDriver.root(detail)).contains("等待买家付款"));
        // The closed state is recognised by the 删除订单 button. The status then matches a cancelled
        // order (40).
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(detail), "删除订单") != null, 8000));
        assertEquals(40, o.status);
    }

    @Test(timeout = 120000)
    public void shippedOrderIsTracked() {
        logIn();
        buy(true);
        Store.Order o = newestOrder();
        ship(o);
        Activity orders = openFromUserCenter("待收货");
        tapInRow(orders, 0, "查看物流");
        Activity track = app.next(5000);
        assertTrue(track instanceof GoodsLogisticsActivity);
        // ship sets shipping_number to "SF" plus order_sn, so for order_sn 123 the line ends "运单号
        // SF123".
        String line = "商家已发货，顺丰速运已揽收，运单号 " + o.shipping_number;
        // The failure message is computed before the wait, so it lists the texts as the screen
        // first showed them.
        assertTrue(AppDriver.texts(AppDriver.root(track)).toString(),
                AppDriver.await(() -> AppDriver.texts(AppDriver.root(track)).contains(line), 5000));
    }

    @Test(timeout = 120000)
    public void receivedGoodsAreReviewedWithAPhoto() throws Exception {
        logIn();
        buy(true);
        Store.Order o = newestOrder();
        // receive ships and confirms the order, which makes 去评价 available on the detail.
        receive(o);
        Activity detail = openNewestOrderDetail();
        AppDriver.tapText(detail, "去评价");
        Activity review = app.next(5000);
        assertTrue(review instanceof GoodsAppraiseActivity);
        AppDriver.type(AppDriver.findHint(AppDriver.root(review), "产品满足您的期待吗? 说说您的使用心得,分享给想买的他们吧"), "很甜，个头大");
        pickPhoto(review);
        // The counter reads one of at most five photos after a single pick.
        assertNotNull(AppDriver.findText(AppDriver.root(review), "上传图片(1/5)"));
        AppDriver.tapText(review, "提交");
        // The screen finishes only after the upload and the submit succeed, so the 10 s wait
        // covers both.
        assertTrue(AppDriver.await(review::isFinishing, 10000));
        assertEquals("评价成功", AppDriver.lastToast());
        // The store appends comments, so the last one is the new review.
        Store.Comment c = AppDriver.backend.getStore().comments.get(AppDriver.backend.getStore().comments.size() - 1);
        assertEquals("很甜，个头大", c.content);
        assertEquals(o.order_id, c.order_id);
        assertUploaded(c.pics);
        // The first goods line of the order is marked as reviewed.
        assertEquals(1, o.goods.get(0).is_feedback);
    }

    @Test(timeout = 120000)
    public void returnIsRequestedWithAPhoto() throws Exception {
        logIn();
        buy(true);
        Store.Order o = newestOrder();
        Activity form = openAfterSaleForm("退货退款");
        AppDriver.tapText(form, "退款原因");
        AppDriver.tapInDialog("质量问题");
        AppDriver.type(AppDriver.findHint(AppDriver.root(form), "请输入退款说明"), "有两个坏了");
        pickPhoto(form);
        assertNotNull(AppDriver.findText(AppDriver.root(form), "上传图片(1/6)"));
        // The label is matched with its inner spaces, exactly as the screen shows it.
        AppDriver.tapText(form, "提      交");
        assertTrue(AppDriver.await(form::isFinishing, 10000));
        assertEquals("售后申请已提交，请等待商家处理", AppDriver.lastToast());
        // Submitting opens the after-sale list.
        assertTrue(app.next(5000) instanceof AfterSaleServiceListActivity);
        Store.Case c = newestCase();
        assertEquals(o.order_sn, c.order_sn);
        assertEquals("退货退款", c.aftersale_type);
        assertEquals("质量问题", c.reason);
        assertEquals("有两个坏了", c.note);
        // The requested amount is 29.9, not the 37.9 total shown in the order list.
        assertEquals(29.9, c.request_amount, 0.001);
        // A case keeps its photos as one comma-separated string, unlike a comment's list, so it is
        // split first.
        assertUploaded(Arrays.asList(c.pics.split(",")));
    }

    /** The return form takes six photos: the add tile stays until the sixth. */
    @Test(timeout = 120000)
    public void returnFormTakesSixPhotos() throws Exception {
        logIn();
        buy(true);
        Activity form = openAfterSaleForm("退货退款");
        // Each pickPhoto asserts that a clickable add tile exists. The sixth pick succeeds only if
        // the tile is still there after five photos.
        for (int i = 0; i < 6; i++) {
            pickPhoto(form);
        }
        assertNotNull(AppDriver.findText(AppDriver.root(form), "上传图片(6/6)"));
    }

    @Test(timeout = 120000)
    public void afterSaleCasesAreListed() {
        logIn();
        buy(true);
        Activity form = openAfterSaleForm("仅退款");
        AppDriver.tapText(form, "退款原因");
        AppDriver.tapInDialog("不喜欢");
        // 仅退款 also asks for the goods' state, which 退货退款 does not.
        AppDriver.tapText(form, "货物状态");
        AppDriver.tapInDialog("未收到");
        AppDriver.tapText(form, "提      交");
        assertTrue(AppDriver.await(form::isFinishing, 10000));
        // This consumes the after-sale list opened by the submit, so the next app.next sees the
        // user centre's screen.
        app.next(5000);
        // 未收到 is stored as is_received_goods "0".
        assertEquals("0", newestCase().is_received_goods);

        Activity list = openFromUserCenter("售后");
        assertTrue(list instanceof AfterSaleServiceListActivity);
        assertTrue(AppDriver.await(() -> !rows(AppDriver.root(list)).isEmpty(), 5000));
        List<String> first = rows(AppDriver.root(list)).get(0);
        // The amount is shown with two decimals, so 29.9 appears as ¥29.90.
        assertTrue(first.toString(), first.containsAll(Arrays.asList("深圳湾鲜果旗舰店", "仅退款 - 申请中", GOODS, "退款金额：¥29.90")));
    }

    @Test(timeout = 120000)
    public void pendingAfterSaleIsCancelledFromItsDetail() {
        logIn();
        buy(true);
        requestReturn();
        Store.Case c = newestCase();
        Activity detail = openNewestCaseDetail();
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(detail), "撤销申请") != null, 5000));
        assertTrue(AppDriver.texts(AppDriver.root(detail)).contains("等待商家处理"));
        AppDriver.tapText(detail, "撤销申请");
        AppDriver.tapInDialog("确定");
        // Cancelling closes the detail and returns to the list, which then shows the new state.
        assertTrue(AppDriver.await(detail::isFinishing, 5000));
        assertEquals("已撤销", c.seller_status);
        Activity list = app.next(5000);
        assertTrue(AppDriver.await(() -> !rows(AppDriver.root(list)).isEmpty(), 5000));
        assertTrue(rows(AppDriver.root(list)).get(0).contains("退货退款 - 已撤销"));
    }

    @Test(timeout = 120000)
    public void agreedReturnGetsItsShippingAndTheSellerIsChatted() {
        logIn();
        buy(true);
        requestReturn();
        Store.Case c = newestCase();
        c.seller_status = "卖家已同意";                       // the seller side has no after-sale screen
        Activity detail = openNewestCaseDetail();
        // Only an agreed case shows the return address, company and number inputs, so the wait
        // checks that the detail read the changed status.
        assertTrue(AppDriver.await(() -> AppDriver.findHint(AppDriver.root(detail), "请输入退货地址") != null, 5000));
        assertTrue(AppDriver.texts(AppDriver.root(detail)).contains("商家已同意退款申请"));
        AppDriver.tapText(detail, "确      定");
        // With all three fields empty, the address is reported first.
        assertEquals("请输入退货地址", AppDriver.lastToast());
        AppDriver.type(AppDriver.findHint(AppDriver.root(detail), "请输入退货地址"), "深圳市南山区科苑南路2666号");
        AppDriver.type(AppDriver.findHint(AppDriver.root(detail), "请输入物流公司"), "顺丰速运");
        AppDriver.type(AppDriver.findHint(AppDriver.root(detail), "请输入物流单号"), "SF2024001");
        AppDriver.tapText(detail, "确      定");
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(detail)).contains("退货物流信息"), 5000));
        // The backend records the typed company and number against the case.
        assertEquals("SF2024001", c.shipping_number);
        assertEquals("顺丰速运", c.shipping_company);

        serviceButton(detail).performClick();
        Activity chat = app.next(5000);
        assertTrue(chat instanceof ChatActivity);
        // The chat screen is opened with the seller's chat id in the userId extra.
        assertEquals("zf2001", chat.getIntent().getStringExtra("userId"));
    }

    // ---- rules and error paths --------------------------------------------------------------

    @Test(timeout = 120000)
    public void wrongPayPasswordLeavesTheOrderUnreceived() {
        logIn();
        buy(true);
        Store.Order o = newestOrder();
        ship(o);
        Activity orders = openFromUserCenter("待收货");
        tapInRow(orders, 0, "确认收货");
        AppDriver.type(dialogEdit(), "654321");
        assertTrue(AppDriver.await(() -> "支付密码错误，请重新输入".equals(AppDriver.lastToast()), 5000));
        // A wrong password keeps the shipped status 50.
        assertEquals(50, o.status);
        // The dialog stays open for another try.
        assertTrue(dialogEdit().isShown());
    }

    @Test(timeout = 120000)
    public void formsRefuseMissingInput() {
        logIn();
        buy(true);
        Store.Order o = newestOrder();
        receive(o);
        Activity detail = openNewestOrderDetail();
        AppDriver.tapText(detail, "去评价");
        Activity review = app.next(5000);
        AppDriver.tapText(review, "提交");
        assertEquals("请输入评价内容!", AppDriver.lastToast());
        // Empty content is refused on the screen, so it stays open.
        assertFalse(review.isFinishing());

        // The order detail is still alive under the review screen, so it can be tapped directly.
        AppDriver.tapText(detail, "申请售后");
        AppDriver.tapInDialog("确定");
        AppDriver.tapText(app.next(5000), "仅退款");
        // The form comes from tapping 仅退款 on the type screen that app.next returned just before.
        Activity form = app.next(5000);
        AppDriver.tapText(form, "提      交");
        assertEquals("请选择退款原因", AppDriver.lastToast());
        AppDriver.tapText(form, "退款原因");
        AppDriver.tapInDialog("其他");
        AppDriver.tapText(form, "提      交");
        // The form asks for the reason before the goods' state, one at a time.
        assertEquals("请选择货物状态", AppDriver.lastToast());
        // Neither refused submit may have created a case for this order.
        for (Store.Case c : AppDriver.backend.getStore().cases.values()) {
            assertFalse(o.order_sn.equals(c.order_sn));
        }
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** Main screen, then 个人中心 → 登录/注册 and log in as the seeded buyer. */
    private void logIn() {
        main = app.mainScreen();
        AppDriver.tapText(main, "个人中心");
        AppDriver.tapText(main, "登录/注册");
        // The log-in screen is the one started by 登录/注册.
        AppDriver.logIn(app.next(5000), "13800000001", "123456");
    }

    /** Buys one pineapple now: goods detail, spec sheet, confirm page; pays with balance when asked. */
    private void buy(boolean pay) {
        AppDriver.tapText(main, "优鲜");
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(main), GOODS) != null, 20000));
        AppDriver.tapText(main, GOODS);
        Activity detail = app.next(5000);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(detail), "立即购买") != null, 5000));
        AppDriver.tapText(detail, "立即购买");
        // The spec sheet is a popup window, not a dialog. Its button text carries a trailing
        // space.
        AppDriver.tapIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定 ");
        Activity confirm = app.next(5000);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(confirm), GOODS) != null, 5000));
        AppDriver.tapText(confirm, "提交订单");
        Activity payScreen = app.next(5000);
        if (pay) {
            // the pay methods come from pay/paylist; 支付 needs them
            assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(payScreen), "剩余0.0元") == null, 5000));
            AppDriver.tapText(payScreen, "支  付");
            AppDriver.type(dialogEdit(), "123456");
            Activity orders = app.next(10000);
            // The message lists the toast, the screen and the status, so a failed payment can be
            // told apart.
            assertTrue(AppDriver.lastToast() + " " + orders + " " + newestOrder().status, orders instanceof MyOrderActivity);
            // A paid order has status 20.
            assertEquals(20, newestOrder().status);
        }
    }

    /** From the main screen's user centre, taps the entry and brings up the screen it opens. */
    private Activity openFromUserCenter(String entry) {
        AppDriver.tapText(main, "个人中心");
        AppDriver.tapText(main, entry);
        Activity a = app.next(5000);
        // Only the order list's tab fragment loads its rows asynchronously. It counts as ready
        // once it has rows or shows the empty-list text.
        if (a instanceof MyOrderActivity) {
            assertTrue(AppDriver.await(() -> !rows(page(a)).isEmpty() || AppDriver.texts(page(a)).contains("您好像还没有任何订单哦~"), 5000));
        }
        return a;
    }

    private Activity openNewestOrderDetail() {
        Activity orders = openFromUserCenter("查看全部订单");
        // The newest order is expected in the first row of 查看全部订单.
        rowView(page(orders), 0).performClick();
        Activity detail = app.next(5000);
        assertTrue(detail instanceof MyOrderDetailActivity);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(detail), GOODS) != null, 5000));
        return detail;
    }

    /** Order detail → 申请售后 → 确定 → the type; returns the form. */
    private Activity openAfterSaleForm(String type) {
        Activity detail = openNewestOrderDetail();
        AppDriver.tapText(detail, "申请售后");
        AppDriver.tapInDialog("确定");
        Activity types = app.next(5000);
        // 确定 in the dialog opens the type choice before the form.
        assertTrue(types instanceof AfterSaleServiceTypeActivity);
        AppDriver.tapText(types, type);
        Activity form = app.next(5000);
        assertTrue(form instanceof AfterSaleServiceActivity);
        return form;
    }

    /** A 退货退款 request for the newest order, without photos. */
    private void requestReturn() {
        Activity form = openAfterSaleForm("退货退款");
        AppDriver.tapText(form, "退款原因");
        AppDriver.tapInDialog("发错货");
        AppDriver.tapText(form, "提      交");
        assertTrue(AppDriver.await(form::isFinishing, 10000));
        // This consumes the after-sale list that the submit opens.
        app.next(5000);
    }

    private Activity openNewestCaseDetail() {
        Activity list = openFromUserCenter("售后");
        assertTrue(AppDriver.await(() -> !rows(AppDriver.root(list)).isEmpty(), 5000));
        // The first row is expected to be the newest case.
        rowView(AppDriver.root(list), 0).performClick();
        Activity detail = app.next(5000);
        assertTrue(detail instanceof AfterSaleServiceDetailActivity);
        return detail;
    }

    /** The seller ships the order (the seller's side of the backend: cclientsellerorder/delivery). */
    private static void ship(Store.Order o) {
        // These are the fields the seller module's delivery call reads. The number is "SF" plus
        // order_sn.
        Map<String, String> f = new HashMap<>();
        f.put("seller_id", o.seller_id);
        f.put("order_sn", o.order_sn);
        f.put("shipping_method", "SF");
        f.put("shipping_number", "SF" + o.order_sn);
        // The seller module is called directly on the store, with no request through the app.
        new SellerOrderModule().call("cclientsellerorder", "delivery", new Params(f), AppDriver.backend.getStore());
        // A shipped order has status 50.
        assertEquals(50, o.status);
    }

    /** Ships the order and confirms its receipt in the 待收货 tab. */
    private void receive(Store.Order o) {
        ship(o);
        Activity orders = openFromUserCenter("待收货");
        tapInRow(orders, 0, "确认收货");
        AppDriver.type(dialogEdit(), "123456");
        // The test waits on the store's status rather than a toast, since the next steps only need
        // the order received.
        assertTrue(AppDriver.await(() -> o.status == 30, 5000));
    }

    /** Taps the add tile, 从相册选择, and answers the picker with a new PNG file. */
    private void pickPhoto(Activity screen) throws Exception {
        View tile = null;
        for (View v : all(AppDriver.root(screen))) {
            // The loop has no break, so the last matching view wins. That is the add tile at the
            // end of the photo grid.
            if (v instanceof ImageView && v.getId() == R.id.imageview && v.hasOnClickListeners()) {
                tile = v;
            }
        }
        assertNotNull(tile);
        tile.performClick();
        // Lets the main looper run so the tile's choice dialog is shown before it is tapped.
        AppDriver.idle();
        AppDriver.tapInDialog("从相册选择");
        // Robolectric records the picker intent instead of starting it, so the test answers it
        // itself.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // nanoTime keeps file names apart when one test picks several photos.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo_" + System.nanoTime() + ".png");
        // A solid 64x48 image compressed to PNG gives a small, non-empty file to upload.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(250, 200, 40));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the picked file's uri, as a gallery would, to the screen's result handler.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Lets the screen process the result and redraw its counter.
        AppDriver.idle();
    }

    private static void assertUploaded(List<String> pics) {
        // Exactly one photo is expected. Its path under /uploads/ maps to the upload directory, so
        // "/uploads/a.png" is checked as uploadDir/a.png, which must be a non-empty file.
        assertEquals(1, pics.size());
        assertTrue(pics.get(0), pics.get(0).startsWith("/uploads/"));
        File f = new File(AppDriver.backend.getStore().uploadDir, pics.get(0).substring("/uploads/".length()));
        assertTrue(f.getPath(), f.isFile() && f.length() > 0);
    }

    /**
     * Returns the last order of this buyer in the map's iteration order, or null if there is none.
     */
    private static Store.Order newestOrder() {
        Store.Order last = null;
        for (Store.Order o : AppDriver.backend.getStore().orders.values()) {
            if (BUYER.equals(o.buyer_id)) last = o;
        }
        return last;
    }

    /**
     * Same scan as newestOrder, over the after-sale cases.
     */
    private static Store.Case newestCase() {
        Store.Case last = null;
        for (Store.Case c : AppDriver.backend.getStore().cases.values()) {
            if (BUYER.equals(c.buyer_id)) last = c;
        }
        return last;
    }

    /** The view of the order tab now shown. */
    private static View page(Activity orders) {
        for (Fragment f : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no order tab shown");
    }

    /** The first list in the view (the outer one) and its shown rows. */
    private static RecyclerView list(View root) {
        for (View v : all(root)) {
            if (v instanceof RecyclerView) return (RecyclerView) v;
        }
        throw new AssertionError("no list");
    }

    /**
     * getChildAt counts laid-out children, so index 0 is the first visible row, not a fixed
     * adapter position.
     */
    private static View rowView(View root, int i) {
        return list(root).getChildAt(i);
    }

    /**
     * Each row becomes the texts of its views in screen order.
     */
    private static List<List<String>> rows(View root) {
        List<List<String>> out = new ArrayList<>();
        RecyclerView rv = list(root);
        for (int i = 0; i < rv.getChildCount(); i++) out.add(AppDriver.texts(rv.getChildAt(i)));
        return out;
    }

    private static void tapInRow(Activity orders, int i, String text) {
        AppDriver.tapIn(rowView(page(orders), i), text);
    }

    /**
     * Depth-first, parent before children, which the first-match searches in this class rely on.
     */
    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }



    /** The toolbar's service (chat) button: the clickable text with only a drawable on its right. */
    private static View serviceButton(Activity a) {
        for (View v : all(AppDriver.root(a))) {
            if (v instanceof android.widget.TextView && v.isShown() && v.hasOnClickListeners()
                    && ((android.widget.TextView) v).getCompoundDrawables()[2] != null) {
                return v;
            }
        }
        throw new AssertionError("no service button");
    }

    /** The edit text of the showing pay password dialog. */
    private static EditText dialogEdit() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (!d.isShowing()) continue;
            for (View v : all(d.getWindow().getDecorView())) {
                if (v instanceof EditText) return (EditText) v;
            }
        }
        throw new AssertionError("no dialog with an input");
    }
}
