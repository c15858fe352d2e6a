/*
 * Robolectric tests that drive the app's address screens through AppDriver against an in-process
 * backend Store. Each test makes a fresh buyer and seeds addresses straight into the store, logs
 * in through the UI and moves from screen to screen with app.next. It then checks both what the
 * screens show (texts, toasts, selection) and the Store objects the app changed in place. The
 * helpers at the end find views by text or by class with depth-first walks of the view tree, tap
 * them, and build a synthetic drag gesture.
 */
package com.brimetro.zuzifresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.brimetro.zuzifresh.goods.ConfirmOrderActivity;
import com.brimetro.zuzifresh.user.address.AddAddressActivity;
import com.brimetro.zuzifresh.user.address.AddressLocationActivity;
import com.brimetro.zuzifresh.user.address.AddressLocationSearchActivity;
import com.brimetro.zuzifresh.user.address.AddressManageActivity;
import com.brimetro.zuzifresh.user.address.UpdateAddressActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import vn.luongvo.widget.iosswitchview.SwitchView;

/**
 * The address list (default, delete, pick for an order), adding an address with its
 * place picked on the map, editing and deleting it, and the map's point and POI search.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * JUnit 4 builds a new AddressTest instance for each test method, so each test gets its own
     * AppDriver.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Runs after every test, passed or failed, so the driver opened by mainScreen is always
     * closed.
     */
    @After
    public void settle() {
        app.close();
    }


    // ---- jobs ----------------------------------------------------------------------------

    /** User centre → 地址管理 lists the addresses; 设置默认 and 删除 change the backend. */
    @Test(timeout = 120000)
    public void listSetDefaultAndDelete() {
        Store.User u = newBuyer();
        Store.Address zhang = address(u, "张三", "13911112222", "文心五路33号", "1");
        Store.Address li = address(u, "李四", "13933334444", "南海大道2748号", "0");
        // Logs in through the UI and returns the address list once it has loaded.
        Activity list = addressList(app, u.phone);
        List<String> texts = AppDriver.texts(AppDriver.root(list));
        // address() seeds province 广东省, city 深圳市 and district 南山区, and the row shows them joined
        // to the street as one text.
        assertTrue(texts.toString(), texts.contains("广东省深圳市南山区文心五路33号") && texts.contains("13933334444"));

        tapNth(list, "设置默认", 1);                       // 李四's row
        // li is the same object the backend holds, so its flag can be read directly. await polls
        // the condition for up to 5000 ms, because the request completes after the tap returns.
        assertTrue(AppDriver.await(() -> "1".equals(li.is_default), 5000));
        // Setting one address as default clears the flag on the buyer's other address.
        assertEquals("0", zhang.is_default);
        // Row indexes follow the depth-first order of the 设置默认 labels: row 0 is 张三 and row 1 is
        // 李四.
        assertTrue(AppDriver.await(() -> defaultBox(list, 1).isSelected() && !defaultBox(list, 0).isSelected(), 5000));

        tapNth(list, "删除", 0);                           // 张三's row
        // Deleting asks for confirmation first; nothing changes until 确定 is tapped.
        AppDriver.tapInDialog("确定");
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(list), "张三") == null, 5000));
        assertEquals("地址已删除", AppDriver.lastToast());
        // The store entry is removed by id, not just marked.
        assertNull(store().addresses.get(zhang.id));
        assertNotNull(AppDriver.findText(AppDriver.root(list), "李四"));
    }

    /** On the confirm-order screen the address row opens the list; a tapped row becomes the order's address. */
    @Test(timeout = 120000)
    public void pickAddressForAnOrder() {
        Store.User u = newBuyer();
        address(u, "张三", "13911112222", "文心五路33号", "1");
        address(u, "李四", "13933334444", "南海大道2748号", "0");
        // The cart line is put straight into the store for goods "101", quantity 2, so the cart
        // tab has something to check out.
        Store.CartItem line = new Store.CartItem();
        line.cart_id = store().newId();
        line.buyer_id = u.id;
        line.goods_id = "101";
        line.key = "101_1";
        line.num = 2;
        store().cart.put(line.cart_id, line);

        Activity main = app.mainScreen();
        logIn(app, main, u.phone);
        tapNth(main, "购物车", -1);                        // the tab, not the cart's title
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(main), "2个装（约3斤）") != null, 10000));
        TextView all = AppDriver.findText(AppDriver.root(main), "全选");
        ViewGroup bar = (ViewGroup) all.getParent();
        bar.getChildAt(bar.indexOfChild(all) - 1).performClick();   // the box before the label
        // The checkout label counts the selected lines, so it reads 结算（1） only after the box above
        // was ticked.
        AppDriver.tapText(main, "结算（1）");
        Activity confirm = app.next(5000);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        // The confirm screen starts with 张三, the address seeded with is_default "1".
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(confirm), "张三") != null, 5000));

        AppDriver.tapText(confirm, "张三");
        Activity list = app.next(5000);
        assertTrue(list instanceof AddressManageActivity);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(list), "李四") != null, 5000));
        AppDriver.tapText(list, "李四");
        // Picking a row finishes the list at once, so this is asserted without waiting.
        assertTrue(list.isFinishing());
        List<String> texts = AppDriver.texts(AppDriver.root(confirm));
        assertTrue(texts.toString(), texts.contains("李四") && texts.contains("广东省深圳市南山区南海大道2748号"));

        AppDriver.tapText(confirm, "提交订单");
        // The buyer is new, so the first order orderOf finds is the one just submitted.
        assertTrue(AppDriver.await(() -> orderOf(u) != null, 10000));
        assertEquals("李四", orderOf(u).consignee);
        assertEquals("广东省深圳市南山区南海大道2748号", orderOf(u).shipping_address);
    }

    /** 新增收货地址, the area picked on the map, saved as the new default; the list shows it. */
    @Test(timeout = 120000)
    public void addAddressWithPlacePickedOnMap() {
        Store.User u = newBuyer();
        Store.Address old = address(u, "张三", "13911112222", "文心五路33号", "1");
        Activity list = addressList(app, u.phone);
        AppDriver.tapText(list, "新增收货地址");
        Activity add = app.next(5000);
        assertTrue(add instanceof AddAddressActivity);
        AppDriver.type(AppDriver.findHint(AppDriver.root(add), "请输入收货人"), "赵六");
        AppDriver.type(AppDriver.findHint(AppDriver.root(add), "请输入手机号码"), "15012345678");
        // Turns the default switch on, so the new address should replace 张三 as default.
        find(AppDriver.root(add), SwitchView.class).performClick();     // 设置默认地址
        AppDriver.findHint(AppDriver.root(add), "定位当前位置").performClick();
        Activity map = app.next(5000);
        assertTrue(map instanceof AddressLocationActivity);
        // the located place first, then the places around it
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(map), "南山书城") != null, 5000));
        AppDriver.tapText(map, "南山书城");
        assertTrue(map.isFinishing());
        // Picking a place fills two fields: the province-city-district line and the street.
        assertEquals("广东省深圳市南山区", AppDriver.findHint(AppDriver.root(add), "定位当前位置").getText().toString());
        assertEquals("南海大道2748号", AppDriver.findHint(AppDriver.root(add), "请输入详细地址(5-120字)").getText().toString());

        AppDriver.tapText(add, "完成");
        // add::isFinishing becomes true only after the save request has succeeded.
        assertTrue(AppDriver.await(add::isFinishing, 5000));
        assertEquals("地址添加成功", AppDriver.lastToast());
        Store.Address added = addressOf(u, "赵六");
        assertEquals("15012345678", added.phone);
        assertEquals("南山区", added.district);
        // Coordinates are stored as strings, so they are parsed and compared within 1e-6.
        assertEquals(22.5189, Double.parseDouble(added.latitude), 1e-6);
        assertEquals(113.9298, Double.parseDouble(added.longitude), 1e-6);
        assertEquals("1", added.is_default);
        // Saving a new default clears the old one's flag.
        assertEquals("0", old.is_default);

        // Brings the list back to the front so it reloads and shows the new address.
        app.resume(list);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(list), "赵六") != null, 5000));
        assertTrue(defaultBox(list, 0).isSelected());                  // the default comes first
    }

    /** 编辑 opens the filled form; a change is saved; 删除该收货地址 removes the address. */
    @Test(timeout = 120000)
    public void editThenDeleteAddress() {
        Store.User u = newBuyer();
        Store.Address a = address(u, "张三", "13911112222", "文心五路33号", "1");
        Activity list = addressList(app, u.phone);
        AppDriver.tapText(list, "编辑");
        Activity edit = app.next(5000);
        assertTrue(edit instanceof UpdateAddressActivity);
        EditText name = AppDriver.findHint(AppDriver.root(edit), "请输入收货人");
        assertEquals("张三", name.getText().toString());
        // The field hinted 点击选择 shows province, city and district joined.
        assertEquals("广东省深圳市南山区", AppDriver.findHint(AppDriver.root(edit), "点击选择").getText().toString());
        // type replaces the whole text of a field, as the saved consignee below shows.
        AppDriver.type(name, "张小三");
        AppDriver.type(AppDriver.findHint(AppDriver.root(edit), "请输入详细地址(5-120字)"), "文心五路33号 3栋502");
        AppDriver.tapText(edit, "完成");
        assertTrue(AppDriver.await(edit::isFinishing, 5000));
        assertEquals("地址修改成功", AppDriver.lastToast());
        assertEquals("张小三", a.consignee);
        assertEquals("文心五路33号 3栋502", a.address);
        // Editing other fields leaves the default flag as it was.
        assertEquals("1", a.is_default);

        app.resume(list);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(list), "张小三") != null, 5000));
        // The buyer has one address, so 编辑 here is that row's button.
        AppDriver.tapText(list, "编辑");
        Activity again = app.next(5000);
        AppDriver.tapText(again, "删除该收货地址");
        AppDriver.tapInDialog("确定");
        assertTrue(AppDriver.await(again::isFinishing, 5000));
        assertEquals("地址已删除", AppDriver.lastToast());
        assertNull(store().addresses.get(a.id));
        app.resume(list);
        // 没有数据哦~ is the text the list shows when the buyer has no addresses.
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(list), "没有数据哦~") != null, 5000));
    }

    /** An address stored without coordinates still opens in the edit form, its fields filled. */
    @Test(timeout = 120000)
    public void editFormOpensForAnAddressWithoutCoordinates() {
        Store.User u = newBuyer();
        Store.Address a = address(u, "张三", "13911112222", "文心五路33号", "1");
        // Empty strings stand for a record saved without coordinates; the form must open anyway.
        a.latitude = "";
        a.longitude = "";
        Activity list = addressList(app, u.phone);
        AppDriver.tapText(list, "编辑");
        Activity edit = app.next(5000);
        assertTrue(edit instanceof UpdateAddressActivity);
        assertEquals("张三", AppDriver.findHint(AppDriver.root(edit), "请输入收货人").getText().toString());
        assertEquals("文心五路33号", AppDriver.findHint(AppDriver.root(edit), "请输入详细地址(5-120字)").getText().toString());
    }

    /** On a phone's screen, dragging the map lists the places around the new centre; a POI found by search fills the form. */
    @Test(timeout = 120000)
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void mapDragAndPoiSearch() {
        // The qualifiers give a 360×740 dp screen at xxhdpi (1080 px wide), so the pixel drag
        // below covers a known distance on the map.
        Store.User u = newBuyer();
        Activity list = addressList(app, u.phone);
        AppDriver.tapText(list, "新增收货地址");
        Activity add = app.next(5000);
        AppDriver.findHint(AppDriver.root(add), "定位当前位置").performClick();
        Activity map = app.next(5000);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(map), "南山书城") != null, 5000));

        // about 850 m east (1100 px at zoom 17.5 and xxhdpi): 南山书城 falls out of the 1 km circle, 深圳湾体育中心 is now nearest
        drag(find(AppDriver.root(map), MapView.class), -1100);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(map), "南山书城") == null, 5000));
        List<String> texts = AppDriver.texts(AppDriver.root(map));
        // The place listed next is found by position in the depth-first text list: the index of
        // 海岸城 plus 2. The message prints all texts if it fails.
        assertEquals(texts.toString(), "深圳湾体育中心", texts.get(texts.indexOf("海岸城") + 2));

        // Tapping the search field on the map opens a separate search screen.
        AppDriver.findHint(AppDriver.root(map), "请输入地址").performClick();
        Activity search = app.next(5000);
        assertTrue(search instanceof AddressLocationSearchActivity);
        AppDriver.type(AppDriver.findHint(AppDriver.root(search), "请输入地址"), "广州");
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(search), "广州市海珠区阅江西路222号") != null, 5000));
        AppDriver.tapText(search, "广州塔");
        // Picking a result finishes both the search screen and the map screen, so the add form is
        // on top again.
        assertTrue(search.isFinishing() && map.isFinishing());
        assertEquals("广东省广州市海珠区", AppDriver.findHint(AppDriver.root(add), "定位当前位置").getText().toString());
        assertEquals("阅江西路222号", AppDriver.findHint(AppDriver.root(add), "请输入详细地址(5-120字)").getText().toString());

        AppDriver.type(AppDriver.findHint(AppDriver.root(add), "请输入收货人"), "钱七");
        AppDriver.type(AppDriver.findHint(AppDriver.root(add), "请输入手机号码"), "13566667777");
        AppDriver.tapText(add, "完成");
        assertTrue(AppDriver.await(add::isFinishing, 5000));
        Store.Address added = addressOf(u, "钱七");
        // The city comes from the picked POI (广州市), not from the earlier Shenzhen fix.
        assertEquals("广州市", added.city);
        assertEquals(23.1065, Double.parseDouble(added.latitude), 1e-6);
        assertEquals(113.3245, Double.parseDouble(added.longitude), 1e-6);
    }

    // ---- rules and error paths -----------------------------------------------------------

    /** Without a location fix, dragging the map leaves the map screen as it is. */
    @Test(timeout = 120000)
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void mapDragWithoutLocationFix() {
        Store.User u = newBuyer();
        Activity list = addressList(app, u.phone);
        AppDriver.tapText(list, "新增收货地址");
        Activity add = app.next(5000);
        // System properties outlive the test in the shared JVM. So the property is set before the
        // map opens and cleared in finally, even when an assertion fails.
        System.setProperty("stub.location", "nowhere");
        try {
            AppDriver.findHint(AppDriver.root(add), "定位当前位置").performClick();
            Activity map = app.next(5000);
            assertTrue(map instanceof AddressLocationActivity);
            drag(find(AppDriver.root(map), MapView.class), -1100);
            assertFalse(map.isFinishing());
            // Without a fix, no nearby places are listed, before or after the drag.
            assertNull(AppDriver.findText(AppDriver.root(map), "南山书城"));
        } finally {
            System.clearProperty("stub.location");
        }
    }

    /** The add form checks its fields in order and sends nothing until all are good. */
    @Test(timeout = 120000)
    public void addFormRefusesMissingOrWrongFields() {
        Store.User u = newBuyer();
        Activity list = addressList(app, u.phone);
        AppDriver.tapText(list, "新增收货地址");
        Activity add = app.next(5000);
        // The same form view tree is used before and after the trip to the map, because the form
        // stays open underneath.
        View root = AppDriver.root(add);
        // Each step fixes only the field just refused, so the toasts prove the order of the
        // checks: consignee, phone presence, phone format, area, street.
        commitUntilToast(add, "收货人不能为空!");
        AppDriver.type(AppDriver.findHint(root, "请输入收货人"), "孙八");
        commitUntilToast(add, "联系号码不能为空!");
        AppDriver.type(AppDriver.findHint(root, "请输入手机号码"), "12345678901");
        // Eleven digits are not enough; 12345678901 is still refused on format.
        commitUntilToast(add, "联系号码格式有误!");
        AppDriver.type(AppDriver.findHint(root, "请输入手机号码"), "13712345678");
        commitUntilToast(add, "省市区不能为空!");
        AppDriver.findHint(root, "定位当前位置").performClick();
        Activity map = app.next(5000);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(map), "海岸城") != null, 5000));
        AppDriver.tapText(map, "海岸城");                               // the located place itself
        // Picking the located place fills the street as well, so it has to be blanked for the last
        // check.
        assertEquals("文心五路33号", AppDriver.findHint(root, "请输入详细地址(5-120字)").getText().toString());
        // Two spaces are refused like an empty street, so the check ignores whitespace.
        AppDriver.type(AppDriver.findHint(root, "请输入详细地址(5-120字)"), "  ");
        commitUntilToast(add, "详细地址不能为空!");
        assertFalse(add.isFinishing());
        // No address was saved for 孙八, because every attempt was refused before sending.
        assertNull(addressOf(u, "孙八"));
    }

    /** Saving the edit form unchanged is refused; nothing is sent. */
    @Test(timeout = 120000)
    public void unchangedEditIsRefused() {
        Store.User u = newBuyer();
        Store.Address a = address(u, "张三", "13911112222", "文心五路33号", "1");
        Activity list = addressList(app, u.phone);
        AppDriver.tapText(list, "编辑");
        Activity edit = app.next(5000);
        // Tapping 完成 with every field as loaded shows this toast instead of sending.
        commitUntilToast(edit, "地址未做任何修改!");
        assertFalse(edit.isFinishing());
        assertEquals("张三", a.consignee);
    }

    /** The POI search lists nothing for empty text or text no place holds. */
    @Test(timeout = 120000)
    public void poiSearchClearsForEmptyOrUnknownText() {
        Store.User u = newBuyer();
        Activity list = addressList(app, u.phone);
        AppDriver.tapText(list, "新增收货地址");
        Activity add = app.next(5000);
        AppDriver.findHint(AppDriver.root(add), "定位当前位置").performClick();
        Activity map = app.next(5000);
        AppDriver.findHint(AppDriver.root(map), "请输入地址").performClick();
        Activity search = app.next(5000);
        EditText box = AppDriver.findHint(AppDriver.root(search), "请输入地址");
        // One query matches places in more than one city: 东门步行街 and 北京路步行街.
        AppDriver.type(box, "步行街");
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(search), "东门步行街") != null, 5000));
        assertNotNull(AppDriver.findText(AppDriver.root(search), "北京路步行街"));
        // Unknown text empties the list rather than leaving the old results.
        AppDriver.type(box, "火星基地");
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(search), "东门步行街") == null, 5000));
        // The list is filled again so the empty-text check starts from a non-empty list.
        AppDriver.type(box, "步行街");
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(search), "东门步行街") != null, 5000));
        // An empty query clears the results as well, and the search screen stays open.
        AppDriver.type(box, "");
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(search), "东门步行街") == null, 5000));
        assertFalse(search.isFinishing());
    }

    // ---- helpers -------------------------------------------------------------------------

    private static Store store() {
        // Every store access calls startBackend first, so any helper may run before anything else
        // has started the backend.
        AppDriver.startBackend();
        return AppDriver.backend.getStore();
    }

    /** A buyer of this test's own (the backend lives as long as the JVM). */
    private static Store.User newBuyer() {
        // The phone is 1371 followed by the user count padded to seven digits. For example, 3
        // users give 13710000003. The password matches the one logIn uses.
        return store().addUser(String.format("1371%07d", store().users.size()), "123456");
    }

    /**
     * Puts a complete 南山区 address with fixed coordinates straight into the store, bypassing the
     * UI. isDefault is the string "1" or "0", and other addresses' flags are not touched, so
     * callers mark at most one as "1".
     */
    private static Store.Address address(Store.User u, String consignee, String phone, String street, String isDefault) {
        Store.Address a = new Store.Address();
        a.id = store().newId();
        a.buyer_id = u.id;
        a.consignee = consignee;
        a.phone = phone;
        a.province = "广东省";
        a.city = "深圳市";
        a.district = "南山区";
        a.address = street;
        a.latitude = "22.5173";
        a.longitude = "113.9356";
        a.is_default = isDefault;
        store().addresses.put(a.id, a);
        return a;
    }

    /**
     * Returns the first address of this buyer with that consignee, or null when there is none.
     */
    private static Store.Address addressOf(Store.User u, String consignee) {
        for (Store.Address a : store().addresses.values()) {
            if (a.buyer_id.equals(u.id) && a.consignee.equals(consignee)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Returns the first order of this buyer, or null while none exists yet.
     */
    private static Store.Order orderOf(Store.User u) {
        for (Store.Order o : store().orders.values()) {
            if (o.buyer_id.equals(u.id)) {
                return o;
            }
        }
        return null;
    }

    /** 个人中心 → 地址管理 asks for the login first. */
    private static void logIn(AppDriver app, Activity main, String phone) {
        // Opening 地址管理 while logged out leads to the login screen. It is logged into with the same
        // password newBuyer used.
        AppDriver.tapText(main, "个人中心");
        AppDriver.tapText(main, "地址管理");
        AppDriver.logIn(app.next(5000), phone, "123456");
        // Returns to the main screen. It still shows the user centre, so callers can tap 地址管理
        // again without reopening the tab.
        app.resume(main);
    }

    /** From the app's start: log in, then 个人中心 → 地址管理, its list loaded. */
    private static Activity addressList(AppDriver app, String phone) {
        Activity main = app.mainScreen();
        logIn(app, main, phone);
        AppDriver.tapText(main, "地址管理");
        Activity list = app.next(5000);
        assertTrue(list instanceof AddressManageActivity);
        // The list has loaded when either a row's 编辑 button or the empty-list text shows.
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(list), "编辑") != null
                || AppDriver.findText(AppDriver.root(list), "没有数据哦~") != null, 5000));
        return list;
    }

    /** 完成 ignores taps within a second of the last one, so tap until the toast comes. */
    private static void commitUntilToast(Activity form, String toast) {
        // Each poll taps 完成 again, so one tap lost to the one-second guard only delays the toast.
        // The message shows the expected and the last toast.
        assertTrue(toast + " / " + AppDriver.lastToast(), AppDriver.await(() -> {
            AppDriver.tapText(form, "完成");
            return toast.equals(AppDriver.lastToast());
        }, 5000));
    }

    /** A finger put down in the middle of the view and moved dx pixels sideways. */
    private static void drag(View view, int dx) {
        // All three events share down time t and are 50 ms apart. On a 1080 px view, x is 540, and
        // dx -1100 ends the gesture at -560. That is past the left edge, but it is still
        // dispatched.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {x, x + dx, x + dx};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], xs[i], y, 0);
            view.dispatchTouchEvent(e);
            // recycle hands each event back to the MotionEvent pool after dispatch.
            e.recycle();
        }
        // Lets the work queued by the gesture run before the caller checks the screen.
        AppDriver.idle();
    }

    /** The n-th (from the end if negative) shown view with the text, or its clickable parent, tapped. */
    private static void tapNth(Activity activity, String text, int n) {
        List<View> all = new ArrayList<>();
        collect(AppDriver.root(activity), text, all);
        // A negative n counts from the end. With 3 matches, n = -1 gives index 2.
        View view = all.get(n < 0 ? all.size() + n : n);
        // A label is often not clickable itself, so the walk climbs to the nearest clickable
        // ancestor, such as the whole row or button.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.idle();
    }

    /** The default box of the n-th list row (it stands before the 设置默认 label). */
    private static View defaultBox(Activity list, int n) {
        List<View> labels = new ArrayList<>();
        collect(AppDriver.root(list), "设置默认", labels);
        // Each label's parent is the row section that holds the box and the label side by side.
        ViewGroup row = (ViewGroup) labels.get(n).getParent();
        return row.getChildAt(row.indexOfChild(labels.get(n)) - 1);
    }


    private static void collect(View view, String text, List<View> out) {
        // Hidden views and whole hidden subtrees are skipped, so copies on hidden pages do not
        // shift the indexes used by tapNth and defaultBox.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }

    /**
     * Depth-first search that also checks the starting view. It ignores visibility, unlike
     * collect, and returns null when no view of that class exists.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
