/*
 * Robolectric tests that drive the app's share tab, goods publishing and editing, shelving, seller
 * orders and partner ranking through AppDriver, against an in-process backend whose Store they
 * read and change directly. Before each test the users, goods, shops, addresses, orders and trans
 * collections are serialized to one JSON string with Gson, and after it each collection is cleared
 * and refilled from that string, so data changed by one test does not reach the next. Each test
 * taps views by their visible text, takes the screen that opened next from app.next, and checks
 * both the texts shown and the fields of the Store objects. Orders are made outside the UI by
 * posting form requests to the backend's API. backTo stands in for the system when a singleTask
 * screen is reopened, and pickPhotos answers the gallery picker with generated image files.
 */
package com.brimetro.zuzifresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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

import com.brimetro.zuzifresh.user.partner.PartnerCatDynamicListActivity;
import com.brimetro.zuzifresh.user.profile.PartnerInfoIDCardActivity;
import com.brimetro.zuzifresh.user.publicsh.MyPublishActivity;
import com.brimetro.zuzifresh.user.publicsh.MyPublishDetailActivity;
import com.brimetro.zuzifresh.user.publicsh.PublicshDeliveryActivity;
import com.brimetro.zuzifresh.user.publicsh.PublicshGoodsActivity;
import com.brimetro.zuzifresh.user.publicsh.PublishFragmentActivity;
import com.brimetro.zuzifresh.user.publicsh.PublishGoodsAttrActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Store;

/** The share tab, publishing and editing goods, shelving them, the seller's orders, the ranking. */
@RunWith(RobolectricTestRunner.class)
public class PublishSellTest {

    /**
     * Driver for the screens of one test; JUnit builds a new instance of the class for each test
     * method, so no driver outlives its test.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void settle() {
        // JUnit 4 does not fix the order between this method and restoreBackend, so neither may
        // rely on the other having run first.
        app.close();
    }

    /**
     * JSON snapshot of the six Store collections, written in saveBackend and read back in
     * restoreBackend of the same test.
     */
    private String saved;

    /** The backend lives as long as the JVM: what these tests change in it is put back after each. */
    @Before
    public void saveBackend() {
        // Started before the snapshot because state() reads AppDriver.backend, which has to exist
        // at that point.
        AppDriver.startBackend();
        saved = state();
    }

    @After
    public void restoreBackend() {
        Store store = AppDriver.backend.getStore();
        Gson gson = new Gson();
        // The snapshot holds one JSON member per collection, named as in state(); each is read
        // back under the same name.
        JsonObject o = JsonParser.parseString(saved).getAsJsonObject();
        // The TypeToken subclass keeps the full generic type, so Gson builds Store.User values
        // inside a LinkedHashMap rather than generic trees; the restored objects are new copies,
        // not the ones a test held and changed.
        restore(store.users, gson.fromJson(o.get("users"), new TypeToken<LinkedHashMap<String, Store.User>>() { }.getType()));
        restore(store.goods, gson.fromJson(o.get("goods"), new TypeToken<LinkedHashMap<String, Store.Goods>>() { }.getType()));
        restore(store.shops, gson.fromJson(o.get("shops"), new TypeToken<LinkedHashMap<String, Store.Shop>>() { }.getType()));
        restore(store.addresses, gson.fromJson(o.get("addresses"), new TypeToken<LinkedHashMap<String, Store.Address>>() { }.getType()));
        restore(store.orders, gson.fromJson(o.get("orders"), new TypeToken<LinkedHashMap<String, Store.Order>>() { }.getType()));
        // trans is a list, not a map, so it is cleared and refilled here in place instead of going
        // through restore.
        List<Store.Trans> trans = gson.fromJson(o.get("trans"), new TypeToken<ArrayList<Store.Trans>>() { }.getType());
        store.trans.clear();
        store.trans.addAll(trans);
    }

    /**
     * Serializes only these six collections; any other field of Store keeps whatever a test left
     * in it.
     */
    private static String state() {
        Store store = AppDriver.backend.getStore();
        JsonObject o = new JsonObject();
        Gson gson = new Gson();
        o.add("users", gson.toJsonTree(store.users));
        o.add("goods", gson.toJsonTree(store.goods));
        o.add("shops", gson.toJsonTree(store.shops));
        o.add("addresses", gson.toJsonTree(store.addresses));
        o.add("orders", gson.toJsonTree(store.orders));
        o.add("trans", gson.toJsonTree(store.trans));
        return o.toString();
    }

    /**
     * Refills the existing map object instead of replacing it, so the Store and anything else
     * holding that map see the restored entries.
     */
    private static <T> void restore(Map<String, T> map, Map<String, T> copy) {
        map.clear();
        map.putAll(copy);
    }

    @Test(timeout = 120000)
    public void shareTabLeadsToGuideSalesGoodsAndPartnerApplication() {
        Activity main = app.mainScreen();
        // Tapping a personal-centre entry while logged out opens the login screen, which logIn
        // fills in; the share tab is opened only after that.
        AppDriver.tapText(main, "个人中心");
        AppDriver.tapText(main, "商品收藏");
        AppDriver.logIn(app.next(5000), "13800000001", "123456");
        AppDriver.tapText(main, "共享");
        // The partner-upgrade text appears only once the share tab has loaded for the logged-in
        // user, so waiting on it keeps the taps below from landing early.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(main)).contains("升级成为官方合伙人"), 10000));

        // The text to tap includes the comma and the carriage return and line break exactly as the
        // tab shows it.
        AppDriver.tapText(main, "预见未来,\r\n遇见事业合伙人.");
        Activity guide = app.next(5000);
        // The guide screen gets its title through the intent extra "title", which is all this test
        // checks of it.
        assertEquals("事业合伙人说明", guide.getIntent().getStringExtra("title"));
        AppDriver.tapText(main, "订单列表");
        assertTrue(app.next(5000) instanceof MyPublishActivity);
        AppDriver.tapText(main, "商品列表");
        assertTrue(app.next(5000) instanceof PublishFragmentActivity);
        AppDriver.tapText(main, "升级成为官方合伙人");
        assertTrue(app.next(5000) instanceof PartnerInfoIDCardActivity);
    }

    /** Logged out: the login screen; a user who is not an official partner: a toast and nothing opens. */
    @Test(timeout = 120000)
    public void publishingNeedsALoginAndAnOfficialPartner() {
        Activity main = app.mainScreen();
        AppDriver.tapText(main, "共享");
        // Logged out, the entry shows a toast and then opens the login screen that app.next
        // returns.
        AppDriver.tapText(main, "我要发布");
        assertEquals("请先登录！", AppDriver.lastToast());
        AppDriver.logIn(app.next(5000), "13800000001", "123456");

        // Same entry after login; the account is not made an official partner here, unlike in
        // tests that call officialSeller.
        AppDriver.tapText(main, "我要发布");
        assertEquals("成为官网合伙人才能发布  ！", AppDriver.lastToast());
        // A half-second wait with no started screen shows that the toast is the only reaction.
        assertNull(app.next(500));
    }

    @Test(timeout = 120000)
    public void publishNewGoodsWithCategoryAttributeAndPhotos() throws Exception {
        Activity main = app.mainScreen();
        // Makes the seller an official partner with a default address before the form opens, so
        // the form can load that address.
        Store store = officialSeller();
        Activity form = openPublish(main);
        assertTrue(form instanceof PublicshGoodsActivity);
        // The form shows the default address as one string of province, city, district and street;
        // waiting on it shows the form has loaded the address.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(form)).contains("广东省深圳市南山区蛇口渔港码头3号"), 10000));

        // category tree: a top category, then a goods of it as the template
        AppDriver.tapText(form, "请选择产品 分类");
        // The first screen lists top categories; picking one opens a second screen with the goods
        // of that category.
        Activity type = app.next(5000);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(type), "海鲜水产") != null, 10000));
        AppDriver.tapText(type, "海鲜水产");
        Activity type2 = app.next(5000);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(type2), "其他海鲜水产") != null, 10000));
        // Picking a goods here makes it the template whose name, description, price and attribute
        // values then fill the form.
        AppDriver.tapText(type2, "鲜活基围虾");
        Activity attr = app.next(5000);
        // The attribute screen shows exactly these four texts, in this order: its title, the
        // no-attribute choice and two attributes.
        assertEquals(Arrays.asList("选择规格", "无需属性", "重量", "包装"), AppDriver.texts(AppDriver.root(attr)));
        AppDriver.tapText(attr, "重量");
        // Choosing an attribute reopens the singleTask form, so the three picker screens above it
        // are finished and the form gets the new intent.
        backTo(form, type, type2, attr);
        List<String> texts = AppDriver.texts(AppDriver.root(form));
        // After the pick, the form shows the template's name, description and price and the three
        // values of the weight attribute.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("鲜活基围虾", "当天出海，活虾冰鲜直发", "58.00", "500g", "1kg", "5kg")));

        // one attribute value with its own photo
        AppDriver.tapText(form, "1kg");
        Activity value = app.next(5000);
        assertTrue(value instanceof PublishGoodsAttrActivity);
        // The value screen has its own image grid, so this photo becomes the value's spec_img and
        // is not counted among the goods photos.
        pickPhotos(value, photo(value, "spec.png", Color.GREEN));
        // Only the visible edit texts are taken; the first is the value's price and the second its
        // stock, as the spec checks at the end confirm (98 and 25).
        List<EditText> fields = edits(AppDriver.root(value));
        AppDriver.type(fields.get(0), "98");
        AppDriver.type(fields.get(1), "25");
        AppDriver.tapText(value, "保存");
        awaitClosed(value);
        // The form marks a value as saved by activating its view; an unsaved value stays inactive.
        assertTrue(AppDriver.findText(AppDriver.root(form), "1kg").isActivated());

        AppDriver.type(AppDriver.findHint(AppDriver.root(form), "还能输入20字"), "蛇口鲜活基围虾");
        AppDriver.type(AppDriver.findHint(AppDriver.root(form), "请输入价格(元)"), "56");
        AppDriver.type(AppDriver.findHint(AppDriver.root(form), "请输入库存数量"), "40");
        AppDriver.type(AppDriver.findHint(AppDriver.root(form), "请输入运费金额(元)(选填)"), "12");
        pickPhotos(form, photo(form, "a.png", Color.RED), photo(form, "b.png", Color.BLUE));
        // Goods count taken just before publishing, so that exactly one new entry can be checked
        // for.
        int before = store.goods.size();
        AppDriver.tapText(form, "发布");
        awaitClosed(form);
        assertEquals("发布成功，请等待审核", AppDriver.lastToast());

        assertEquals(before + 1, store.goods.size());
        // Indexing by the old size relies on the new goods coming last in the goods map's
        // iteration order.
        Store.Goods g = new ArrayList<>(store.goods.values()).get(before);
        // The expected shop and category ids come from the backend's own data for this seller and
        // the category picked above.
        assertEquals("3003", g.store_id);
        assertEquals("4", g.cat_id);
        assertEquals("蛇口鲜活基围虾", g.goods_name);
        assertEquals(56.0, g.special_price, 0.001);
        assertEquals(40, g.stock);
        assertEquals(12.0, g.shipping_cost, 0.001);
        // Only the province and city of the default address are stored as the place the goods ship
        // from.
        assertEquals("广东省深圳市", g.shipping_from);
        assertEquals(2, g.img_list.size());
        for (String pic : g.img_list) {
            // uploaded maps the stored path to a file under the backend's upload directory; a
            // non-empty file shows the picture's bytes arrived.
            assertTrue(pic, uploaded(store, pic).length() > 0);
        }
        assertEquals(1, g.specs.size());
        // The spec keeps the attribute's name and value joined by a colon as key_name, next to the
        // value's own key.
        assertEquals("w1kg", g.specs.get(0).key);
        assertEquals("重量:1kg", g.specs.get(0).key_name);
        assertEquals(98.0, g.specs.get(0).price, 0.001);
        assertEquals(25, g.specs.get(0).store_count);
        assertTrue(uploaded(store, g.specs.get(0).spec_img).length() > 0);
    }

    /** Checks in form order: category, a value for the chosen attribute, name, price, stock, two photos. */
    @Test(timeout = 120000)
    public void publishFormNamesTheFirstMissingField() throws Exception {
        Activity main = app.mainScreen();
        Store store = officialSeller();
        Activity form = openPublish(main);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(form)).contains("广东省深圳市南山区蛇口渔港码头3号"), 10000));
        // Nothing filled in yet, so the first check to fail is the category.
        AppDriver.tapText(form, "发布");
        assertEquals("请选择蔬菜分类!", AppDriver.lastToast());

        // The category row still shows its prompt text at this point, which is the text tapped to
        // reopen the tree.
        pickSeasonalVegetable(form, "请选择产品 分类", "包装");
        AppDriver.tapText(form, "发布");
        // An attribute is chosen but none of its values is saved, so the spec check fails next.
        assertEquals("至少填一个产品规格!", AppDriver.lastToast());

        // a value without a price stays open
        AppDriver.tapText(form, "礼盒装");
        Activity value = app.next(5000);
        // Saving a value with an empty price fails with a toast and leaves the value screen open,
        // as the next assertion shows.
        AppDriver.tapText(value, "保存");
        assertEquals("价格不能为空！", AppDriver.lastToast());
        assertFalse(value.isFinishing());
        // Only the back key closes a value screen that did not save.
        value.onBackPressed();
        assertTrue(value.isFinishing());

        // no attribute after all
        pickSeasonalVegetable(form, "其他时令蔬菜", "无需属性");
        AppDriver.tapText(form, "发布");
        // With the no-attribute choice, no value is needed, so the next check to fail is the name.
        assertEquals("请输入产品名称!", AppDriver.lastToast());
        AppDriver.type(AppDriver.findHint(AppDriver.root(form), "还能输入20字"), "南澳紫菜");
        AppDriver.tapText(form, "发布");
        assertEquals("请输入产品价格!", AppDriver.lastToast());
        AppDriver.type(AppDriver.findHint(AppDriver.root(form), "请输入价格(元)"), "18.5");
        AppDriver.tapText(form, "发布");
        assertEquals("请输入产品库存!", AppDriver.lastToast());
        AppDriver.type(AppDriver.findHint(AppDriver.root(form), "请输入库存数量"), "60");
        // A single photo, one short of the two the form requires.
        pickPhotos(form, photo(form, "only.png", Color.YELLOW));
        int before = store.goods.size();
        AppDriver.tapText(form, "发布");
        assertEquals("至少上传两张图片!", AppDriver.lastToast());
        assertFalse(form.isFinishing());
        // The rejected publish adds nothing to the goods, and the form stays open.
        assertEquals(before, store.goods.size());
    }

    /** Picking the attribute again starts its values afresh: a value saved before is not kept for publishing. */
    @Test(timeout = 120000)
    public void pickingTheAttributeAgainDropsItsSavedValues() throws Exception {
        Activity main = app.mainScreen();
        officialSeller();
        Activity form = openPublish(main);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(form)).contains("广东省深圳市南山区蛇口渔港码头3号"), 10000));
        // The packaging attribute gives the form values such as the gift-box one tapped below.
        pickSeasonalVegetable(form, "请选择产品 分类", "包装");

        AppDriver.tapText(form, "礼盒装");
        Activity value = app.next(5000);
        pickPhotos(value, photo(value, "box.png", Color.GREEN));
        List<EditText> fields = edits(AppDriver.root(value));
        AppDriver.type(fields.get(0), "30");
        AppDriver.type(fields.get(1), "10");
        AppDriver.tapText(value, "保存");
        awaitClosed(value);
        // The saved value is marked active on the form, as in the full publish test.
        assertTrue(AppDriver.findText(AppDriver.root(form), "礼盒装").isActivated());

        // Same template and same attribute again; the form rebuilds the values, so the earlier
        // save is no longer marked.
        pickSeasonalVegetable(form, "其他时令蔬菜", "包装");
        assertFalse(AppDriver.findText(AppDriver.root(form), "礼盒装").isActivated());
        AppDriver.tapText(form, "发布");
        // The value saved before the re-pick is not sent, so the spec check fails as if no value
        // had been saved.
        assertEquals("至少填一个产品规格!", AppDriver.lastToast());
    }

    @Test(timeout = 120000)
    public void takeGoodsOffSaleAndBackOn() {
        Activity main = app.mainScreen();
        Store store = AppDriver.backend.getStore();
        // Logs in as the seller through the login screen that the entry opens, then opens the
        // goods list.
        Activity list = openShareEntry(main, "商品列表", "13900000003");
        assertTrue(list instanceof PublishFragmentActivity);
        // The list is a set of tabbed fragments, so texts are read from the page the user sees and
        // not from the whole screen.
        assertTrue(AppDriver.await(() -> AppDriver.texts(shownPage(list)).contains("舟山带鱼段"), 10000));
        List<String> onSale = AppDriver.texts(shownPage(list));
        assertTrue(onSale.toString(), onSale.containsAll(Arrays.asList("鲜活基围虾", "大连鲜海参", "库存: 100", "售价：¥45.00")));

        // The last image button of the row is the take-off-sale button while the on-sale page is
        // shown; it asks for confirmation in a dialog.
        tapRowButton(shownPage(list), "舟山带鱼段");
        AppDriver.tapInDialog("确定");
        assertTrue(AppDriver.await(() -> !AppDriver.texts(shownPage(list)).contains("舟山带鱼段"), 10000));
        // The await above waits for the row to leave the page, so the store change is expected to
        // be in place by then.
        assertEquals(0, store.goods.get("303").on_sale);

        // The off-sale tab lists the goods that were just taken off.
        AppDriver.tapText(list, "已下架");
        assertTrue(AppDriver.await(() -> AppDriver.texts(shownPage(list)).contains("舟山带鱼段"), 10000));
        tapRowButton(shownPage(list), "舟山带鱼段");
        AppDriver.tapInDialog("确定");
        // Putting the goods back on sale is checked in the store first and then by its row leaving
        // the off-sale page.
        assertTrue(AppDriver.await(() -> store.goods.get("303").on_sale == 1, 10000));
        assertTrue(AppDriver.await(() -> !AppDriver.texts(shownPage(list)).contains("舟山带鱼段"), 10000));
    }

    /** Editing an off-shelf goods: the form comes filled from the goods; the change is saved on it. */
    @Test(timeout = 120000)
    public void editOffShelfGoodsLoadsItFirst() throws Exception {
        Activity main = app.mainScreen();
        Store store = officialSeller();
        // The goods is taken off sale directly in the store so that it shows on the off-sale page.
        Store.Goods g = store.goods.get("302");
        g.on_sale = 0;
        Activity list = openShareEntry(main, "商品列表", "13900000003");
        AppDriver.tapText(list, "已下架");
        assertTrue(AppDriver.await(() -> AppDriver.texts(shownPage(list)).contains("大连鲜海参"), 10000));
        // the row's images: tick box, picture, 编辑, 上架
        find(rowOf(shownPage(list), "大连鲜海参"), android.widget.ImageView.class).get(2).performClick();
        AppDriver.idle();
        // Editing asks for confirmation in a dialog; the form opens only after 确定.
        AppDriver.tapInDialog("确定");
        Activity form = app.next(5000);
        assertTrue(form instanceof PublicshGoodsActivity);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(form)).contains("大连鲜海参"), 10000));
        List<String> texts = AppDriver.texts(AppDriver.root(form));
        // The form is filled from the stored goods: category, description, price, stock, address
        // and shipping cost.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("海鲜水产", "6-8头/斤，肉厚刺挺", "328.00", "20", "广东省深圳市南山区蛇口渔港码头", "15.00")));

        EditText price = AppDriver.findHint(AppDriver.root(form), "请输入价格(元)");
        AppDriver.type(price, "298");
        AppDriver.type(AppDriver.findHint(AppDriver.root(form), "请输入库存数量"), "35");
        AppDriver.tapText(form, "发布");
        // The stored goods has one image, so editing it also fails the two-photo rule until one
        // more is picked (1 stored + 1 new = 2).
        assertEquals("至少上传两张图片!", AppDriver.lastToast());
        pickPhotos(form, photo(form, "second.png", Color.CYAN));
        // First stored image path, taken before publishing so its new place in the list can be
        // checked.
        String first = g.img_list.get(0);
        AppDriver.tapText(form, "发布");
        awaitClosed(form);
        assertEquals("发布成功，请等待审核", AppDriver.lastToast());
        assertEquals(298.0, g.special_price, 0.001);
        assertEquals(35, g.stock);
        assertEquals("大连鲜海参", g.goods_name);
        assertEquals(2, g.img_list.size());
        // The newly uploaded image comes first in the saved list and the image kept from before
        // moves to second place.
        assertTrue(uploaded(store, g.img_list.get(0)).length() > 0);
        assertEquals(first, g.img_list.get(1));
        // Saving the edit does not put the goods back on sale.
        assertEquals(0, g.on_sale);
    }

    /** A goods whose stored name is longer than the form's 20 characters opens with the first 20 of it. */
    @Test(timeout = 120000)
    public void editGoodsWithALongNameShowsItsFirst20Characters() {
        Activity main = app.mainScreen();
        Store store = officialSeller();
        Store.Goods g = store.goods.get("302");
        g.on_sale = 0;
        // A 22-character name; the form's name field takes 20, so the last two characters should
        // not show.
        g.goods_name = "大连鲜海参野生刺参即食海参礼盒装每斤六到八头";
        Activity list = openShareEntry(main, "商品列表", "13900000003");
        AppDriver.tapText(list, "已下架");
        // The list row shows the full stored name, which is why the row is found by it.
        assertTrue(AppDriver.await(() -> AppDriver.texts(shownPage(list)).contains(g.goods_name), 10000));
        find(rowOf(shownPage(list), g.goods_name), android.widget.ImageView.class).get(2).performClick();
        AppDriver.idle();
        AppDriver.tapInDialog("确定");
        Activity form = app.next(5000);
        assertTrue(form instanceof PublicshGoodsActivity);
        // The wait is on the price because the name field's text differs from the stored name.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(form)).contains("328.00"), 10000));
        List<String> texts = AppDriver.texts(AppDriver.root(form));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(g.goods_name.substring(0, 20), "6-8头/斤，肉厚刺挺", "20", "15.00")));
    }

    @Test(timeout = 120000)
    public void salesOrdersByTab() throws Exception {
        Activity main = app.mainScreen();
        // An unpaid order for two of goods 303 and a paid order for one of goods 302, both by the
        // same buyer.
        buy("303", "", 2, false);
        Store.Order paid = buy("302", "", 1, true);
        Activity orders = openShareEntry(main, "订单列表", "13900000003");
        assertTrue(orders instanceof MyPublishActivity);
        assertTrue(AppDriver.await(() -> AppDriver.texts(shownPage(orders)).contains("大连鲜海参"), 10000));
        List<String> all = AppDriver.texts(shownPage(orders));
        // The all-orders page shows both orders with their status texts and the paid order's total
        // as the backend stored it.
        assertTrue(all.toString(), all.containsAll(Arrays.asList("舟山带鱼段", "待付款", "待发货", "合计: ¥" + paid.order_total)));

        AppDriver.tapText(orders, "待付款");
        assertTrue(AppDriver.await(() -> AppDriver.texts(shownPage(orders)).contains("舟山带鱼段"), 10000));
        assertFalse(AppDriver.texts(shownPage(orders)).contains("大连鲜海参"));
        AppDriver.tapText(orders, "待发货");
        assertTrue(AppDriver.await(() -> AppDriver.texts(shownPage(orders)).contains("大连鲜海参"), 10000));
        assertFalse(AppDriver.texts(shownPage(orders)).contains("舟山带鱼段"));
        AppDriver.tapText(orders, "已完成");
        // Neither order is completed, so that tab shows its empty-list text.
        assertTrue(AppDriver.await(() -> AppDriver.texts(shownPage(orders)).contains("您好像还没有任何订单哦~"), 10000));
    }

    @Test(timeout = 120000)
    public void salesOrderDetail() throws Exception {
        Activity main = app.mainScreen();
        // Buys goods 301 with the spec key "301_2" and pays it, so the detail screen offers
        // shipping.
        Store.Order o = buy("301", "301_2", 1, true);
        Activity orders = openShareEntry(main, "订单列表", "13900000003");
        assertTrue(AppDriver.await(() -> AppDriver.texts(shownPage(orders)).contains("鲜活基围虾"), 10000));
        AppDriver.tapText(orders, "查看详情");
        Activity detail = app.next(5000);
        assertTrue(detail instanceof MyPublishDetailActivity);
        // The order number appearing shows the detail has loaded, so the remaining texts can be
        // read in one pass.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(detail)).contains(o.order_sn), 10000));
        List<String> texts = AppDriver.texts(AppDriver.root(detail));
        // Expected texts include the buyer's name, phone and address as held by address 901 in the
        // backend data, the goods, its prices and the ship button.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("王小鲜", "13800000001", "广东省深圳市南山区海德三道1号 2栋1801",
                "鲜活基围虾", "¥108.00", "¥15.00", "¥" + o.order_total, "发货")));
    }

    /** An unpaid order: a new price (not the same one), then closing it, then deleting it from the list. */
    @Test(timeout = 120000)
    public void changePriceCloseAndDeleteASalesOrder() throws Exception {
        Activity main = app.mainScreen();
        // Two of goods 303, unpaid; the list shows the order total without trailing zeros (105.0).
        Store.Order o = buy("303", "", 2, false);
        Activity orders = openShareEntry(main, "订单列表", "13900000003");
        assertTrue(AppDriver.await(() -> AppDriver.texts(shownPage(orders)).contains("合计: ¥105.0"), 10000));

        AppDriver.findText(shownPage(orders), "修改价格").performClick();
        AppDriver.idle();
        // The price dialog is a separate window, so its views are searched from its own decor
        // view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppDriver.findText(dialog, "当前价格：¥105.00"));
        AppDriver.type(AppDriver.findHint(dialog, "请输入"), "105");
        AppDriver.findText(dialog, "确认").performClick();
        // Entering the current price again is refused with a toast, and the order is not changed.
        assertEquals("价格没有发生改变哦~", AppDriver.lastToast());
        AppDriver.type(AppDriver.findHint(dialog, "请输入"), "88.8");
        AppDriver.findText(dialog, "确认").performClick();
        assertTrue(AppDriver.await(() -> AppDriver.texts(shownPage(orders)).contains("合计: ¥88.8"), 10000));
        assertEquals("价格修改成功", AppDriver.lastToast());
        // The order object held here is the one in the store, so the backend's change shows on it
        // directly.
        assertEquals(88.8, o.order_total, 0.001);

        AppDriver.findText(shownPage(orders), "关闭交易").performClick();
        AppDriver.idle();
        AppDriver.tapInDialog("确定");
        assertTrue(AppDriver.await(() -> AppDriver.findText(shownPage(orders), "删除订单") != null, 10000));
        // Closing is expected to leave status 40 and the stock of goods 303 at 100.
        assertEquals(40, o.status);
        assertEquals(100, AppDriver.backend.getStore().goods.get("303").stock);

        AppDriver.findText(shownPage(orders), "删除订单").performClick();
        AppDriver.idle();
        AppDriver.tapInDialog("确定");
        assertTrue(AppDriver.await(() -> AppDriver.texts(shownPage(orders)).contains("您好像还没有任何订单哦~"), 10000));
        // Deleting from the seller's list only sets the seller flag; the order stays in the store.
        assertTrue(o.seller_deleted);
    }

    /** After closing an unpaid order on its detail, the back key opens the order list once. */
    @Test(timeout = 120000)
    public void backKeyAfterClosingAnOrderOnItsDetailOpensTheListOnce() throws Exception {
        Activity main = app.mainScreen();
        Store.Order o = buy("303", "", 1, false);
        Activity orders = openShareEntry(main, "订单列表", "13900000003");
        // Waits for the list to load before tapping the detail link.
        assertTrue(AppDriver.await(() -> AppDriver.findText(shownPage(orders), "查看详情") != null, 10000));
        AppDriver.tapText(orders, "查看详情");
        Activity detail = app.next(5000);
        assertTrue(detail instanceof MyPublishDetailActivity);
        AppDriver.tapText(detail, "关闭交易");
        AppDriver.tapInDialog("确定");
        // After closing, the detail shows the delete button, which shows the close took effect.
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(detail), "删除订单") != null, 10000));
        assertEquals(40, o.status);

        // A down event and an up event together form one press of the back key.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The detail reopens the singleTask list; backTo finishes the detail and hands the list
        // the intent.
        backTo(orders, detail);
        // backTo has consumed the list's start, so no further start may be recorded: the list was
        // opened once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test(timeout = 120000)
    public void shipAPaidOrderWithCarrierAndTrackingNumber() throws Exception {
        Activity main = app.mainScreen();
        Store.Order o = buy("302", "", 1, true);
        Activity orders = openShareEntry(main, "订单列表", "13900000003");
        assertTrue(AppDriver.await(() -> AppDriver.findText(shownPage(orders), "发货") != null, 10000));
        AppDriver.findText(shownPage(orders), "发货").performClick();
        // The ship button on the list row opens the delivery screen directly, with no dialog
        // first.
        Activity ship = app.next(5000);
        assertTrue(ship instanceof PublicshDeliveryActivity);

        AppDriver.type(AppDriver.findHint(AppDriver.root(ship), "请输入物流公司"), "顺丰速运");
        AppDriver.tapText(ship, "确认发货");
        assertEquals("请输入物流单号！", AppDriver.lastToast());
        // A missing tracking number keeps the order at status 20, the status balancepay leaves.
        assertEquals(20, o.status);
        AppDriver.type(AppDriver.findHint(AppDriver.root(ship), "请输入物流单号"), "SF1234567890");
        // the button takes one tap a second
        AppDriver.await(() -> false, 1100);
        AppDriver.tapText(ship, "确认发货");
        awaitClosed(ship);
        assertEquals("发货成功", AppDriver.lastToast());
        // Status 50 together with the carrier and number the seller typed.
        assertEquals(50, o.status);
        assertEquals("顺丰速运", o.shipping_company);
        assertEquals("SF1234567890", o.shipping_number);

        // back on the list, on the 待确认 page, where the order now waits for the buyer
        backTo(orders);
        assertTrue(AppDriver.await(() -> AppDriver.findText(shownPage(orders), "查看物流") != null, 10000));
        assertTrue(AppDriver.texts(shownPage(orders)).contains("待收货"));
    }

    @Test(timeout = 120000)
    public void partnerRankingListsTopSellingGoods() {
        Activity main = app.mainScreen();
        AppDriver.tapText(main, "个人中心");
        // Tapping the ranking entry while logged out opens the login screen; the entry is tapped
        // again after login.
        AppDriver.tapText(main, "合伙人排行");
        AppDriver.logIn(app.next(5000), "13900000003", "123456");
        AppDriver.tapText(main, "合伙人排行");
        Activity ranking = app.next(5000);
        assertTrue(ranking instanceof PartnerCatDynamicListActivity);
        List<Store.Goods> goods = new ArrayList<>(AppDriver.backend.getStore().goods.values());
        // List.sort is stable, so goods with equal sale_num keep the store's order; the top five
        // by count give the expected names.
        goods.sort((a, b) -> Integer.compare(b.sale_num, a.sale_num));
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            expected.add(goods.get(i).goods_name);
        }
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(ranking)).contains(expected.get(0)), 10000));
        List<String> texts = AppDriver.texts(AppDriver.root(ranking));
        // From the third text on, the first three names have no rank text beside them, while the
        // fourth and fifth are each preceded by their rank number.
        assertEquals(Arrays.asList(expected.get(0), expected.get(1), expected.get(2), "4", expected.get(3), "5", expected.get(4)),
                texts.subList(2, 9));

        AppDriver.tapText(ranking, expected.get(1));
        Activity detail = app.next(5000);
        // The goods detail screen gets the goods id through the "goods_id" extra.
        assertEquals(goods.get(1).id, detail.getIntent().getStringExtra("goods_id"));
    }

    // ---- helpers ----

    /** 13900000003 as an official partner with a shipping address; the store. */
    private static Store officialSeller() {
        Store store = AppDriver.backend.getStore();
        // Sets the seller's sale_type to 3, the value the publish entry needs before it opens the
        // form.
        store.userByPhone("13900000003").sale_type = 3;
        Store.Address a = new Store.Address();
        a.id = store.newId();
        // buyer_id ties the address to the user record with that id.
        a.buyer_id = "2003";
        a.consignee = "阿海";
        a.phone = "13900000003";
        a.province = "广东省";
        a.city = "深圳市";
        a.district = "南山区";
        a.address = "蛇口渔港码头3号";
        a.latitude = "22.4843";
        a.longitude = "113.9137";
        // Marked as the default so the publish form loads this address and takes its province and
        // city for shipping_from.
        a.is_default = "1";
        store.addresses.put(a.id, a);
        return store;
    }

    /** From the share tab: 我要发布, logging in as 13900000003 on the login screen it opens, then 我要发布 again. */
    private Activity openPublish(Activity main) {
        return openShareEntry(main, "我要发布", "13900000003");
    }

    private Activity openShareEntry(Activity main, String entry, String phone) {
        AppDriver.tapText(main, "共享");
        AppDriver.tapText(main, entry);
        // The entry opens the login screen first when logged out; logIn completes it on that
        // screen.
        AppDriver.logIn(app.next(5000), phone, "123456");
        // The same entry tapped again, now logged in, opens the screen that is returned.
        AppDriver.tapText(main, entry);
        return app.next(5000);
    }

    /**
     * The buyer 13800000001 buys the goods from its phone (checkout/buynow, confirmorder to the
     * default address, and balance payment when paid); the order made.
     */
    private static Store.Order buy(String goodsId, String key, int num, boolean pay) throws Exception {
        Store store = AppDriver.backend.getStore();
        // Fixed buyer 1001 and address 901; an empty key buys the goods without a spec.
        call("checkout", "buynow", "buyer_id", "1001", "goods_id", goodsId, "key", key, "num", String.valueOf(num), "address_id", "901");
        call("checkout", "confirmorder", "buyer_id", "1001", "address_id", "901", "comment", "");
        List<Store.Order> all = new ArrayList<>(store.orders.values());
        // The order made by confirmorder is taken as the last one in the orders map's iteration
        // order.
        Store.Order o = all.get(all.size() - 1);
        if (pay) {
            // Payment goes by the order's parent_id, not its own id.
            call("pay", "balancepay", "buyer_id", "1001", "order_id", o.parent_id, "pay_password", "123456");
            assertEquals(20, o.status);
        }
        return o;
    }

    private static void call(String module, String act, String... kv) throws Exception {
        // Builds an urlencoded body from key and value pairs; for example ("pay", "balancepay",
        // "buyer_id", "1001") gives module=pay&act=balancepay&buyer_id=1001.
        StringBuilder body = new StringBuilder("module=" + module + "&act=" + act);
        for (int i = 0; i < kv.length; i += 2) {
            // Only the values are URL-encoded, so keys must need no encoding; an odd number of
            // arguments runs past the end of kv and throws.
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.backend.getStore().base + "/api/v8.app").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            String reply = new String(in.readAllBytes(), "UTF-8");
            // The backend answers with JSON whose errcode is the string "200" on success; the
            // whole reply is the failure message otherwise.
            assertTrue(reply, reply.contains("\"errcode\":\"200\""));
        }
    }

    /** From the form's category row: 时令蔬菜, its goods 其他时令蔬菜 as the template, then the attribute; back on the form. */
    private void pickSeasonalVegetable(Activity form, String row, String attribute) {
        // row is the text currently shown on the form's category row: the prompt before the first
        // pick, the template's name after it.
        AppDriver.tapText(form, row);
        Activity type = app.next(5000);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(type), "时令蔬菜") != null, 10000));
        AppDriver.tapText(type, "时令蔬菜");
        Activity type2 = app.next(5000);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(type2), "其他时令蔬菜") != null, 10000));
        AppDriver.tapText(type2, "其他时令蔬菜");
        Activity attr = app.next(5000);
        AppDriver.tapText(attr, attribute);
        // Choosing the attribute reopens the singleTask form; the three picker screens are closed.
        backTo(form, type, type2, attr);
    }

    /**
     * The app opens a singleTask screen again: the system closes the screens above it and hands
     * it the intent instead of making a new one.
     */
    private static void backTo(Activity target, Activity... above) {
        // One-slot array so the lambda can store the intent it finds.
        Intent[] intent = new Intent[1];
        // Polls the application's record of started activities until the reopening of the target
        // shows up, or fails after five seconds.
        assertTrue(AppDriver.await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000));
        assertEquals(target.getClass().getName(), intent[0].getComponent().getClassName());
        try {
            // Only a singleTask target is handled this way; for any other launch mode the
            // assertion fails.
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, target.getPackageManager().getActivityInfo(intent[0].getComponent(), 0).launchMode);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        for (Activity a : above) {
            // Finishing the screens above does for the test what the system does when it brings a
            // singleTask screen forward.
            a.finish();
        }
        // Delivers the intent to the existing target as onNewIntent, as the system would, rather
        // than creating a second instance.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(target, intent[0]);
        AppDriver.idle();
    }

    /** Taps the add tile of the screen's image grid, 从相册选择, and answers the picker with the files. */
    private static void pickPhotos(Activity a, File... files) {
        // Drains the record of screens this activity started for a result, so the next entry read
        // is the picker.
        while (shadowOf(a).getNextStartedActivityForResult() != null) {
            // the record of screens started before
        }
        RecyclerView grid = find(AppDriver.root(a), RecyclerView.class).get(0);
        // The last child of the image grid is the add tile; its image view carries the click
        // handler.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.imageview).performClick();
        AppDriver.idle();
        AppDriver.tapInDialog("从相册选择");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker's start is also in the application-wide record; reading it here removes it so
        // a later backTo does not mistake it for its own.
        assertTrue(pick == shadowOf(a).getNextStartedActivity());
        Intent picked = new Intent();
        // The first file starts the clip and each further file is added as an item; at least one
        // file is needed, or files[0] throws.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        picked.setClipData(clip);
        // Returns RESULT_OK with the clip as if a gallery had handed back several pictures.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked);
        AppDriver.idle();
    }

    private static void awaitClosed(Activity a) {
        boolean closed = AppDriver.await(a::isFinishing, 10000);
        // The last toast is the failure message, since it usually tells why the screen stayed
        // open.
        assertTrue(AppDriver.lastToast(), closed);
    }


    /** The view of the page the user sees in a screen of tabbed fragments. */
    private static View shownPage(Activity a) {
        // Fails the test when no fragment page is visible, rather than returning null.
        View page = shownPage(((FragmentActivity) a).getSupportFragmentManager().getFragments());
        assertNotNull(page);
        return page;
    }

    /**
     * Takes the first fragment whose user-visible hint is set and whose view exists, then descends
     * into its child fragments, so a tab inside a tab yields the innermost page.
     */
    private static View shownPage(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                View inner = shownPage(f.getChildFragmentManager().getFragments());
                return inner != null ? inner : f.getView();
            }
        }
        return null;
    }

    /** The list row (the RecyclerView's child) showing the title. */
    private static View rowOf(View page, String title) {
        // Climbs parents from the title's view until the parent is the RecyclerView; the title
        // must be on the page, or v is null.
        View v = AppDriver.findText(page, title);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the last shown image button of the row (下架 / 上架). */
    private static void tapRowButton(View page, String title) {
        List<android.widget.ImageView> images = find(rowOf(page, title), android.widget.ImageView.class);
        // The last image view in the row, found depth first, is the shelving button.
        images.get(images.size() - 1).performClick();
        AppDriver.idle();
    }

    private static File uploaded(Store store, String path) {
        // Strips the "/uploads/" prefix and resolves the rest under the upload directory;
        // "/uploads/x.png" becomes the file x.png there.
        return new File(store.uploadDir, path.substring("/uploads/".length()));
    }

    private static List<EditText> edits(View v) {
        List<EditText> out = new ArrayList<>();
        for (EditText e : find(v, EditText.class)) {
            // Hidden edit texts are skipped, so the indexes callers use count only the fields on
            // screen.
            if (e.isShown()) out.add(e);
        }
        return out;
    }

    private static <T extends View> List<T> find(View v, Class<T> cls) {
        List<T> out = new ArrayList<>();
        // Depth first and in child order, including v itself when it matches.
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) v).getChildAt(i), cls));
            }
        }
        return out;
    }

    /** A small picture in the app's cache dir, as a gallery would hand over. */
    private static File photo(Activity a, String name, int color) throws Exception {
        // A 40 by 30 picture in one solid colour; PNG is lossless, so the quality argument has no
        // effect.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Written to the cache dir of the screen under the given name, replacing any earlier file
        // of that name.
        File file = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
