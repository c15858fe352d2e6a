/*
 * Exercises the home tab, location picking, search, goods detail and the seller's store end to end
 * under Robolectric, starting from the main screen and moving only by taps, typing and touch
 * events. Expected prices, stocks, distances and sort orders are computed from the same backend
 * Store, through GoodsModule and CheckoutModule, that the app loaded, so the checks follow the
 * data instead of fixed numbers where they can. The view helpers rely on fixed layout positions,
 * such as the child indexes around the quantity field and the third child of the title bar, and
 * use reflection for private fields and the window list, so layout changes in the app break them
 * first. The location test clears its System property in finally once the main screen is up.
 */
package com.brimetro.zuzifresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimetro.zuzifresh.goods.ConfirmOrderActivity;
import com.brimetro.zuzifresh.goods.GoodsDetailActivity;
import com.brimetro.zuzifresh.goods.StoreActivity;
import com.brimetro.zuzifresh.goods.search.SearchActivity;
import com.brimetro.zuzifresh.login.LoginActivity;
import com.brimetro.zuzifresh.navigation.LocationActivity;
import com.brimetro.zuzifresh.navigation.homeChild.NewExclusiveActivity;
import com.gc.flashview.FlashView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import backend.CheckoutModule;
import backend.GoodsModule;
import backend.Store;

/**
 * The home tab (location, category tabs, banners, goods lists), the home
 * location, search, goods detail (spec, cart, buy, rent, favourite, comments, share) and the
 * seller's store, each reached from the main screen through the UI.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGoodsTest {

    /**
     * Backend user id of the buyer: the cart, address, collect and coin checks read this user from
     * the store.
     */
    private static final String BUYER = "1001";

    private final AppDriver app = new AppDriver();

    @After
    public void settle() {
        app.close();
    }

    // ---- jobs ---------------------------------------------------------------------------------

    /**
     * Located at the stand-in's place, the tabs come from goods/catlist; the first
     * shows the banners, the entry tiles and the recommended goods.
     */
    @Test(timeout = 120000)
    public void homeShowsLocationCategoriesBannersAndRecommendedGoods() {
        // home waits until the first category's list has loaded before any test goes on.
        Activity main = home();
        List<String> texts = AppDriver.texts(AppDriver.root(main));
        // The first text on the screen is the location name.
        assertEquals("海岸城", texts.get(0));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("推荐", "新鲜水果", "时令蔬菜", "海鲜水产", "肉禽蛋品", "粮油厨具",
                "我的订单", "新人专属", "粉丝惠", "分享有礼")));
        // the nearest recommended goods first, with its price, its shop's kind and distance
        int row = texts.indexOf("海南金钻凤梨");
        // subList from the name relies on the card's texts coming in this order: name, subtitle,
        // price, shop kind, distance.
        assertEquals(Arrays.asList("海南金钻凤梨", "无需泡盐水，果肉金黄香甜多汁", "¥29.90", "深圳湾店", "983m"), texts.subList(row, row + 5));
        // the search box, the tiles and the card's texts take room on screen
        for (String text : Arrays.asList("搜索商品", "我的订单", "新人专属", "粉丝惠", "分享有礼", "海南金钻凤梨", "无需泡盐水，果肉金黄香甜多汁", "¥29.90", "深圳湾店", "983m")) {
            View view = AppDriver.findText(AppDriver.root(main), text);
            // A width and height above zero show that each view was laid out with room on screen,
            // not merely added.
            assertTrue(text, view.getWidth() > 0 && view.getHeight() > 0);
        }
        FlashView banner = find(AppDriver.root(main), FlashView.class);
        // The recommended tab shows three banner pages.
        assertEquals(3, banner.getViewPager().getAdapter().getCount());

        AppDriver.tapText(main, "新人专属");
        assertTrue(app.next(3000) instanceof NewExclusiveActivity);
    }

    /** Another category tab shows its banner, which opens its page, and lists only that category's goods, with their distance, paged. */
    @Test(timeout = 120000)
    public void categoryTabListsItsGoods() {
        Activity main = home();
        AppDriver.tapText(main, "时令蔬菜");
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(main), "有机西兰花") != null, 5000));
        List<String> texts = AppDriver.texts(AppDriver.root(main));
        int row = texts.indexOf("有机西兰花");
        // The expected stock comes from the store with an empty spec key, so the row follows the
        // data.
        assertEquals(Arrays.asList("有机西兰花", "有机认证基地种植，花球紧实翠绿", "¥9.90", "库存：" + stock("201", "") + "件", "深圳湾店", "1.8km"),
                texts.subList(row, row + 6));
        assertTrue(texts.contains("云南千禧小番茄"));
        // A seafood goods must be absent, which shows the list is filtered to the chosen category.
        assertFalse(texts.contains("鲜活基围虾"));

        // scrolled to its end the list asks for the next page, which this category does not fill
        RecyclerView list = listOf(AppDriver.findText(AppDriver.root(main), "有机西兰花"));
        // This tab's banner is found inside the RecyclerView itself, as part of the list.
        FlashView banner = find(list, FlashView.class);
        assertEquals(1, banner.getViewPager().getAdapter().getCount());
        // The tab has one banner; clicking it opens a screen whose WebView loads the detail page
        // of goods 204.
        banner.getViewPager().getChildAt(0).performClick();
        assertEquals(AppDriver.backend.getStore().base + "/goods/detail/204", shadowOf(find(AppDriver.root(app.next(3000)), WebView.class)).getLastLoadedUrl());
        list.scrollBy(0, 100000);
        assertTrue(AppDriver.await(() -> "没有更多数据哦~".equals(AppDriver.lastToast()), 5000));
        // After the empty next page the toast appears and the goods already loaded stay in the
        // list.
        assertTrue(AppDriver.texts(list).contains("合伙人专享·有机蔬菜礼盒"));
    }

    /** A banner still shown after a refresh that brought none opens the page it showed. */
    @Test(timeout = 120000)
    public void bannerKeptByARefreshWithoutBannersStillOpensItsPage() {
        Activity main = home();
        AppDriver.tapText(main, "时令蔬菜");
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(main), "有机西兰花") != null, 5000));
        RecyclerView list = listOf(AppDriver.findText(AppDriver.root(main), "有机西兰花"));
        FlashView banner = find(list, FlashView.class);
        assertEquals(1, banner.getViewPager().getAdapter().getCount());

        // the category's banner is taken down, then the list is pulled down to refresh
        AppDriver.backend.getStore().banners.removeIf(b -> "3".equals(b.cat_id));
        pullDown(list);
        // The list's parent has a private boolean "refreshing", read by reflection; waiting for
        // false means the refresh has finished.
        assertTrue(AppDriver.await(() -> !(Boolean) field(list.getParent(), "refreshing"), 5000));
        // The banner still shown keeps its data, so it still opens the same detail page.
        banner.getViewPager().getChildAt(0).performClick();
        assertEquals(AppDriver.backend.getStore().base + "/goods/detail/204", shadowOf(find(AppDriver.root(app.next(3000)), WebView.class)).getLastLoadedUrl());
    }

    /** The cart icon of a listed goods leads to the goods, which goes into the cart. */
    @Test(timeout = 120000)
    public void cartIconOfListedGoodsAddsItToTheCart() {
        Activity main = home();
        logIn(main);
        // cartNum gives the quantity in the buyer's non-rented cart row for this goods and spec
        // key, or 0 when there is none.
        int before = cartNum("103", "");
        View row = rowInList(main, "精选推荐", "赣南脐橙 5斤装");
        // clickableImage picks the first ImageView with a click listener in the row, depth-first.
        clickableImage(row).performClick();
        Activity detail = detail();
        assertEquals("103", detail.getIntent().getStringExtra("goods_id"));
        AppDriver.tapText(detail, "加入购物车");
        assertTrue(AppDriver.await(() -> "添加购物车成功!".equals(AppDriver.lastToast()), 5000));
        // Adding from the goods page without choosing a quantity adds exactly 1.
        assertEquals(before + 1, cartNum("103", ""));
    }

    /** A searched place, then a saved address, becomes the home location; the goods follow. */
    @Test(timeout = 120000)
    public void pickedPlaceOrSavedAddressMovesTheHomeLocation() {
        Activity main = home();
        // The location text at the top of home opens the location screen.
        AppDriver.tapText(main, "海岸城");
        Activity location = app.next(3000);
        assertTrue(location instanceof LocationActivity);
        AppDriver.findHint(AppDriver.root(location), "请输入地址").performClick();
        Activity search = app.next(3000);
        AppDriver.type(AppDriver.findHint(AppDriver.root(search), "请输入地址"), "世界之窗");
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(search), "深圳市南山区深南大道9037号") != null, 3000));
        AppDriver.tapText(search, "深圳市南山区深南大道9037号");
        // Choosing a search result finishes both the search screen and the location screen beneath
        // it.
        assertTrue(search.isFinishing() && location.isFinishing());
        // The new distance text shows that the goods were reloaded for the new place.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(main)).contains("3.5km"), 5000));
        assertEquals("世界之窗", AppDriver.texts(AppDriver.root(main)).get(0));

        logIn(main);
        // The buyer's first saved address, as a map whose latitude and longitude are strings.
        Map<String, Object> saved = CheckoutModule.addressList(AppDriver.backend.getStore(), BUYER).get(0);
        AppDriver.tapText(main, "世界之窗");
        Activity location2 = app.next(3000);
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(location2), (String) saved.get("consignee")) != null, 3000));
        AppDriver.tapText(location2, (String) saved.get("consignee"));
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(main)).get(0).equals(saved.get("address")), 5000));
        // the nearest recommended goods from there comes first
        double[] there = {Double.parseDouble((String) saved.get("latitude")), Double.parseDouble((String) saved.get("longitude"))};
        // Takes the smallest distanceKm from the saved point over the recommended goods on sale,
        // then formats it with distanceText as the cards show it.
        double nearest = Double.MAX_VALUE;
        for (Store.Goods g : GoodsModule.onSale(AppDriver.backend.getStore())) {
            if (g.is_recommend == 1) {
                nearest = Math.min(nearest, GoodsModule.distanceKm(AppDriver.backend.getStore(), g, there));
            }
        }
        String distance = GoodsModule.distanceText(nearest);
        assertTrue(distance, AppDriver.await(() -> AppDriver.texts(AppDriver.root(main)).contains(distance), 5000));
    }

    /** A search by keyword, sorted by sales, price and distance, is kept in the history. */
    @Test(timeout = 120000)
    public void searchSortsResultsAndKeepsHistory() {
        Activity main = home();
        Activity search = openSearch(main);
        // A one-character keyword that matches several goods.
        AppDriver.type(AppDriver.findHint(AppDriver.root(search), "请输入商品关键字"), "海");
        AppDriver.tapText(search, "搜索");
        // More than two results are needed for an order check to mean anything.
        assertTrue(AppDriver.await(() -> goodsShown(search).size() > 2, 5000));
        List<String> bySales = goodsShown(search);
        // Results first come in descending sales order.
        assertTrue(bySales.toString(), sorted(bySales, BY_SALES_DESC));
        AppDriver.tapText(search, "价格排序");
        // The first price tap puts the highest price first and the second tap reverses that. Each
        // await also needs the list to differ from the previous one, so a stale list cannot pass.
        assertTrue(AppDriver.await(() -> !goodsShown(search).equals(bySales) && sorted(goodsShown(search), BY_PRICE_DESC), 5000));
        List<String> byPriceDesc = goodsShown(search);
        AppDriver.tapText(search, "价格排序");
        assertTrue(AppDriver.await(() -> !goodsShown(search).equals(byPriceDesc) && sorted(goodsShown(search), Collections.reverseOrder(BY_PRICE_DESC)), 5000));
        List<String> byPriceAsc = goodsShown(search);
        AppDriver.tapText(search, "距离最近");
        // The distance order is checked with BY_DISTANCE_DESC as sorted applies it.
        assertTrue(AppDriver.await(() -> !goodsShown(search).equals(byPriceAsc) && sorted(goodsShown(search), BY_DISTANCE_DESC), 5000));

        // Finishing and reopening the search screen shows whether the history outlives the screen.
        search.finish();
        Activity again = openSearch(main);
        List<String> texts = AppDriver.texts(AppDriver.root(again));
        // The history lists the last keyword right after the clear-history text.
        assertEquals("海", texts.get(texts.indexOf("清空历史") + 1));
        AppDriver.tapText(again, "清空历史");
        assertFalse(AppDriver.texts(AppDriver.root(again)).contains("海"));
    }

    /** The result list shows each goods' price, stock, shop kind and distance and opens it. */
    @Test(timeout = 120000)
    public void searchResultOpensTheGoods() {
        Activity main = home();
        Activity search = openSearch(main);
        AppDriver.type(AppDriver.findHint(AppDriver.root(search), "请输入商品关键字"), "土豆");
        AppDriver.tapText(search, "搜索");
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(search)).contains("农家沙地土豆"), 5000));
        List<String> texts = AppDriver.texts(AppDriver.root(search));
        int row = texts.indexOf("农家沙地土豆");
        // The result row: name, subtitle, price, stock line and shop kind, in that order.
        assertEquals(Arrays.asList("农家沙地土豆", "沙地种植，粉糯香甜", "¥6.90", "库存：" + stock("203", "") + "件", "深圳湾店"),
                texts.subList(row, row + 5));
        // tapShown skips EditText, so the typed keyword, which equals the name, is not the view
        // tapped.
        tapShown(search, "农家沙地土豆");
        Activity detail = detail();
        assertEquals("203", detail.getIntent().getStringExtra("goods_id"));
        // The detail page shows the seller's shop name.
        assertTrue(AppDriver.texts(AppDriver.root(detail)).contains("南山有机菜园"));
    }

    /** The goods page with its images, price, stock, seller card, comments and detail page. */
    @Test(timeout = 120000)
    public void goodsDetailShowsGoodsSellerCommentsAndDetailPage() {
        Store store = AppDriver.backend.getStore();
        // The comment is added before the app starts, so the goods page loads it with its other
        // data.
        Store.Comment comment = new Store.Comment();
        comment.goods_id = "102";
        comment.user_id = "1002";
        comment.content = "车厘子颗颗饱满，冷链到家还是冰的";
        comment.time = Store.now();
        store.comments.add(comment);

        Activity main = home();
        View row = rowInList(main, "精选推荐", "智利进口车厘子 JJ级");
        row.performClick();
        Activity detail = detail();
        // This await's result is ignored; the assertion below reports the texts if the comment
        // never shows.
        AppDriver.await(() -> AppDriver.texts(AppDriver.root(detail)).contains("鲜友小李"), 3000);
        List<String> texts = AppDriver.texts(AppDriver.root(detail));
        // The seller card's goods count is the number of shop 3001's goods on sale, compared as
        // text.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("智利进口车厘子 JJ级", "¥99.00", "库存: " + stock("102", "") + "盒",
                "深圳前海保税区", "深圳湾鲜果旗舰店", "深圳湾鲜果贸易有限公司", "" + shopGoods("3001").size(), "鲜友小李",
                "车厘子颗颗饱满，冷链到家还是冰的")));
        FlashView images = find(AppDriver.root(detail), FlashView.class);
        assertEquals(1, images.getViewPager().getAdapter().getCount());

        AppDriver.tapText(detail, "查看所有评价");
        // "View all reviews" moves the detail's ViewPager to page index 2. The comment then shows
        // twice: in the preview and in the full list.
        ViewPager pager = ((GoodsDetailActivity) detail).findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(AppDriver.await(() -> count(AppDriver.texts(AppDriver.root(detail)), "车厘子颗颗饱满，冷链到家还是冰的") == 2, 5000));

        AppDriver.tapText(detail, "详情");
        List<String> urls = new ArrayList<>();
        // The page can hold several WebViews, so the last loaded url of each is collected.
        for (WebView web : AppDriver.findAll(AppDriver.root(detail), WebView.class)) {
            urls.add(shadowOf(web).getLastLoadedUrl());
        }
        assertTrue(urls.toString(), urls.contains(store.base + "/goods/detail/102"));
    }

    /** A chosen spec and quantity go into the cart, and buying now opens the order with them. */
    @Test(timeout = 120000)
    public void chosenSpecAndQuantityGoToCartAndOrder() {
        Activity main = home();
        logIn(main);
        // The cart quantity for spec key 101_2 before adding, since the row may already exist.
        int before = cartNum("101", "101_2");
        Activity detail = openGoods(main, "海南金钻凤梨");
        AppDriver.tapText(detail, "加入购物车");
        // top() is the newest window's root view, here the spec popup.
        AppDriver.tapIn(top(), "4个装（约6斤）");
        assertTrue(AppDriver.texts(top()).containsAll(Arrays.asList("¥55.00", "库存" + stock("101", "101_2") + "件", "规格:4个装（约6斤）")));
        // specPlus is the view to the right of the quantity field; one click goes from 1 to 2.
        specPlus(top()).performClick();
        assertEquals("2", countField(top()).getText().toString());
        // The confirm label ends with a space and is matched exactly.
        AppDriver.tapIn(top(), "确定 ");
        assertTrue(AppDriver.await(() -> "添加购物车成功!".equals(AppDriver.lastToast()), 5000));
        assertEquals(before + 2, cartNum("101", "101_2"));

        AppDriver.tapText(detail, "立即购买");
        AppDriver.tapIn(top(), "2个装（约3斤）");
        // Two clicks from 1 give 3, which the order shows as "x3".
        specPlus(top()).performClick();
        specPlus(top()).performClick();
        AppDriver.tapIn(top(), "确定 ");
        Activity order = app.next(5000);
        assertTrue(order instanceof ConfirmOrderActivity);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(order)).contains("海南金钻凤梨"), 5000));
        String shown = AppDriver.texts(AppDriver.root(order)).toString();
        assertTrue(shown, shown.contains("2个装（约3斤）") && shown.contains("x3"));
    }

    /** The heart favourites the goods (kept by the backend and shown next time) and unfavourites it. */
    @Test(timeout = 120000)
    public void favouriteAndUnfavouriteGoods() {
        Activity main = home();
        logIn(main);
        Store.User buyer = AppDriver.backend.getStore().users.get(BUYER);
        // Removing the id first makes the first tap favourite the goods rather than unfavourite
        // it.
        buyer.goods_collects.remove("201");
        Activity detail = openGoods(main, "有机西兰花");
        AppDriver.tapText(detail, "收藏");
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(detail), "已收藏") != null, 5000));
        assertEquals("收藏商品成功!", AppDriver.lastToast());
        assertTrue(buyer.goods_collects.contains("201"));

        // The reopened page must show the favourite state the backend kept.
        detail.finish();
        Activity again = openGoods(main, "有机西兰花");
        AppDriver.tapText(again, "已收藏");
        assertTrue(AppDriver.await(() -> "取消收藏成功!".equals(AppDriver.lastToast()), 5000));
        assertNotNull(AppDriver.findText(AppDriver.root(again), "收藏"));
        assertFalse(buyer.goods_collects.contains("201"));
    }

    /** The seller's store lists its goods, searches and sorts them, is followed and unfollowed, and is shared. */
    @Test(timeout = 120000)
    public void storeListsSearchesSortsFollowsAndShares() throws Exception {
        Activity main = home();
        logIn(main);
        Store.User buyer = AppDriver.backend.getStore().users.get(BUYER);
        // The shop is unfollowed first, so the follow button's first click follows it.
        buyer.shop_collects.remove("3001");
        Activity detail = openGoods(main, "海南金钻凤梨");
        AppDriver.tapText(detail, "深圳湾鲜果旗舰店");
        Activity shop = app.next(3000);
        assertTrue(shop instanceof StoreActivity);
        assertTrue(AppDriver.await(() -> goodsShown(shop).size() > 0, 5000));
        // The first two goods come in the backend's order for shop 3001.
        assertEquals(Arrays.asList("海南金钻凤梨", "智利进口车厘子 JJ级"), goodsShown(shop).subList(0, 2));

        AppDriver.type(AppDriver.findHint(AppDriver.root(shop), "搜索店内商品"), "橙");
        AppDriver.tapText(shop, "搜索");
        assertTrue(AppDriver.await(() -> goodsShown(shop).equals(Arrays.asList("赣南脐橙 5斤装")), 5000));
        AppDriver.tapText(shop, "全部商品");
        assertTrue(AppDriver.await(() -> goodsShown(shop).get(0).equals("海南金钻凤梨"), 5000));
        List<Store.Goods> own = shopGoods("3001");
        AppDriver.tapText(shop, "价格");
        // own is sorted the same way and only its first name is compared with the top of the list.
        Collections.sort(own, BY_PRICE_DESC);
        assertTrue(AppDriver.await(() -> goodsShown(shop).get(0).equals(own.get(0).goods_name), 5000));
        // A new keyword searched while the price sort is active keeps that order.
        AppDriver.type(AppDriver.findHint(AppDriver.root(shop), "搜索店内商品"), "甜");   // a search keeps the price order
        AppDriver.tapText(shop, "搜索");
        assertTrue(AppDriver.await(() -> goodsShown(shop).subList(0, 2).equals(Arrays.asList("智利进口车厘子 JJ级", "阳光玫瑰青提")), 5000));
        AppDriver.tapText(shop, "销量");
        Collections.sort(own, BY_SALES_DESC);
        assertTrue(AppDriver.await(() -> goodsShown(shop).get(0).equals(own.get(0).goods_name), 5000));

        // The follow button is reached by reflection: the activity's viewHolder field, then that
        // holder's storeGuanzhu field.
        View follow = (View) field(field(shop, "viewHolder"), "storeGuanzhu");
        follow.performClick();
        assertTrue(AppDriver.await(() -> "关注店铺成功!".equals(AppDriver.lastToast()), 5000));
        assertTrue(buyer.shop_collects.contains("3001"));
        follow.performClick();
        assertTrue(AppDriver.await(() -> "取消关注成功!".equals(AppDriver.lastToast()), 5000));
        assertFalse(buyer.shop_collects.contains("3001"));

        // The reward is 1 coin only when the backend's reply mentions one; shareReply waits for
        // that reply.
        double coins = buyer.uxcoin;
        TextView icons = rightTitle(shop);
        // A down event near the right end of the title-bar text view, just above its top, opens
        // the share panel.
        icons.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, icons.getRight() - 1, 1, 0));
        assertTrue(AppDriver.await(() -> AppDriver.findText(top(), "朋友圈") != null, 5000));
        AppDriver.tapIn(top(), "朋友圈");
        assertEquals(coins + (shareReply().contains("获得") ? 1 : 0), buyer.uxcoin, 0.001);
        String shared = outbox(shop);
        // The outbox holds tab-separated key=value fields for each share.
        assertTrue(shared, shared.contains("platform=WEIXIN_CIRCLE\ttitle=深圳湾鲜果旗舰店"));
    }

    /** Sharing a goods sends its card with the user's invite code and reports the share. */
    @Test(timeout = 120000)
    public void shareGoodsSendsItsCardAndReportsTheShare() throws Exception {
        Activity main = home();
        logIn(main);
        Store.User buyer = AppDriver.backend.getStore().users.get(BUYER);
        double coins = buyer.uxcoin;
        Activity detail = openGoods(main, "海南金钻凤梨");
        rightTitle(detail).performClick();
        assertTrue(AppDriver.await(() -> AppDriver.findText(top(), "微信") != null, 5000));
        AppDriver.tapIn(top(), "微信");
        // The backend's exact reply, and the coins grow by the 1 it names.
        assertEquals("分享成功，获得1.00优鲜币", shareReply());
        assertEquals(coins + 1, buyer.uxcoin, 0.001);
        String shared = outbox(detail);
        // The shared url carries the user's invite code as a query parameter.
        assertTrue(shared, shared.contains("platform=WEIXIN\ttitle=海南金钻凤梨\ttext=¥29.90 无需泡盐水，果肉金黄香甜多汁\turl="
                + AppDriver.backend.getStore().base + "/goods/detail/101?code=ZF1001\t"));
    }

    /** Sharing a goods the seller has taken off sale meanwhile shows the backend's reason. */
    @Test(timeout = 120000)
    public void shareOfGoodsTakenOffSaleShowsWhy() {
        Activity main = home();
        logIn(main);
        Activity detail = openGoods(main, "海南金钻凤梨");
        // The goods is taken off sale after its page has loaded, so only the share request can
        // notice.
        AppDriver.backend.getStore().goods.get("101").on_sale = 0;
        rightTitle(detail).performClick();
        assertTrue(AppDriver.lastToast(), AppDriver.await(() -> "商品不存在或已下架".equals(AppDriver.lastToast()), 5000));
    }

    // ---- rules and error paths ----------------------------------------------------------------

    /** Without a logged-in user, favourite, cart, buy and share on the goods page ask for the login. */
    @Test(timeout = 120000)
    public void goodsActionsAskForLoginWhenLoggedOut() {
        Activity main = home();
        Activity detail = openGoods(main, "赣南脐橙 5斤装");
        // Each action shows the login prompt and opens the login screen, which is finished before
        // the next action.
        for (String action : new String[]{"收藏", "加入购物车", "立即购买"}) {
            AppDriver.tapText(detail, action);
            assertEquals(action, "请先登录!", AppDriver.lastToast());
            Activity login = app.next(3000);
            assertTrue(action, login instanceof LoginActivity);
            login.finish();
        }
        // Sharing from the title icon asks for the login too.
        rightTitle(detail).performClick();
        assertEquals("请先登录!", AppDriver.lastToast());
        assertTrue(app.next(3000) instanceof LoginActivity);
    }

    /** An empty search is refused on the search and store screens; a search without matches shows the empty view. */
    @Test(timeout = 120000)
    public void emptySearchIsRefusedAndNoMatchShowsEmptyView() {
        Activity main = home();
        Activity search = openSearch(main);
        // A keyword of spaces only counts as empty.
        AppDriver.type(AppDriver.findHint(AppDriver.root(search), "请输入商品关键字"), "   ");
        AppDriver.tapText(search, "搜索");
        assertEquals("搜索内容不能为空！", AppDriver.lastToast());
        AppDriver.type(AppDriver.findHint(AppDriver.root(search), "请输入商品关键字"), "榴莲");
        AppDriver.tapText(search, "搜索");
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(search), "没有数据哦，换个关键字试试~") != null, 5000));
        search.finish();

        Activity detail = openGoods(main, "海南金钻凤梨");
        AppDriver.tapText(detail, "深圳湾鲜果旗舰店");
        Activity shop = app.next(3000);
        AppDriver.tapText(shop, "搜索");
        // The store screen's refusal toast uses a different exclamation mark from the search
        // screen's.
        assertEquals("搜索内容不能为空!", AppDriver.lastToast());
        AppDriver.type(AppDriver.findHint(AppDriver.root(shop), "搜索店内商品"), "海参");
        AppDriver.tapText(shop, "搜索");
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(shop), "没有数据哦~") != null, 5000));
    }

    /** The quantity stays between 1 and the chosen spec's stock; choosing a spec starts it at 1 again. */
    @Test(timeout = 120000)
    public void specQuantityStaysWithinStock() {
        Activity main = home();
        Activity detail = openGoods(main, "海南金钻凤梨");
        AppDriver.tapText(detail, "加入购物车");
        AppDriver.tapIn(top(), "4个装（约6斤）");
        // The minus icon is the first child of the quantity field's parent; at 1 the quantity
        // stays 1.
        View minus = (View) ((ViewGroup) countField(top()).getParent()).getChildAt(0);
        minus.performClick();
        assertEquals("1", countField(top()).getText().toString());
        // Typing 99 and then pressing plus caps the quantity at the chosen spec's stock.
        AppDriver.type(countField(top()), "99");
        specPlus(top()).performClick();
        assertEquals("" + stock("101", "101_2"), countField(top()).getText().toString());
        // Choosing another spec resets the quantity to 1 and shows that spec's stock.
        AppDriver.tapIn(top(), "2个装（约3斤）");
        assertEquals("1", countField(top()).getText().toString());
        assertTrue(AppDriver.texts(top()).contains("库存" + stock("101", "101_1") + "件"));
    }

    /** Choosing rent shows the rent price and terms, and buying now orders the goods as rented. */
    @Test(timeout = 120000)
    public void rentChoiceChangesPriceAndOrdersRented() {
        Activity main = home();
        logIn(main);
        Activity search = openSearch(main);
        AppDriver.type(AppDriver.findHint(AppDriver.root(search), "请输入商品关键字"), "料理机");
        AppDriver.tapText(search, "搜索");
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(search), "家用破壁料理机") != null, 5000));
        tapShown(search, "家用破壁料理机");
        Activity detail = detail();
        // The purchase price shows before rent is chosen.
        assertTrue(AppDriver.texts(AppDriver.root(detail)).contains("¥499.00"));
        AppDriver.tapText(detail, "租赁");
        List<String> texts = AppDriver.texts(AppDriver.root(detail));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("¥30.00", "租赁按月计费30元/月，押金另付，到期归还即可")));
        AppDriver.tapText(detail, "立即购买");
        Activity order = app.next(5000);
        assertTrue(order instanceof ConfirmOrderActivity);
        // The order screen marks the goods as rented.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(order)).toString().contains("租赁"), 5000));
    }

    /** Without a location fix the home tab says so and shows the error view; retrying locates again and loads. */
    @Test(timeout = 120000)
    public void failedLocationShowsErrorAndRetryLoads() {
        // The property makes locating fail. It is cleared in finally once the main screen is up,
        // so the retry below locates normally.
        System.setProperty("stub.location", "nowhere");
        Activity main;
        try {
            main = app.mainScreen();
            assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(main), "无法获取定位地址") != null, 5000));
            assertNotNull(AppDriver.findText(AppDriver.root(main), "您的网络好像不太给力呀~"));
        } finally {
            System.clearProperty("stub.location");
        }
        AppDriver.tapText(main, "重新加载");
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(main)).contains("精选推荐"), 10000));
        assertEquals("海岸城", AppDriver.texts(AppDriver.root(main)).get(0));
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** The main screen with the first category loaded. */
    private Activity home() {
        Activity main = app.mainScreen();
        // 20 seconds, because the first load includes locating before the goods are asked for.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(main)).contains("精选推荐"), 20000));
        return main;
    }

    private void logIn(Activity main) {
        // Logs in through the home tab's login entry, as the user in BUYER.
        AppDriver.tapText(main, "登录/注册");
        AppDriver.logIn(app.next(3000), "13800000001", "123456");
    }

    private Activity openSearch(Activity main) {
        AppDriver.tapText(main, "搜索商品");
        Activity search = app.next(3000);
        assertTrue(search instanceof SearchActivity);
        return search;
    }

    /** Searches the goods by its name and opens it from the result. */
    private Activity openGoods(Activity main, String name) {
        Activity search = openSearch(main);
        AppDriver.type(AppDriver.findHint(AppDriver.root(search), "请输入商品关键字"), name);
        AppDriver.tapText(search, "搜索");
        tapShown(search, name);
        return detail();
    }

    /** Taps the shown (not typed) text, or its nearest clickable parent, once it is there. */
    private static void tapShown(Activity activity, String text) {
        // A one-element array lets the lambda hand the found view out.
        final View[] found = new View[1];
        AppDriver.await(() -> {
            for (TextView candidate : AppDriver.findAll(AppDriver.root(activity), TextView.class)) {
                if (!(candidate instanceof EditText) && candidate.isShown() && text.contentEquals(candidate.getText())) {
                    found[0] = candidate;
                    return true;
                }
            }
            return false;
        }, 5000);
        View view = found[0];
        assertNotNull(text, view);
        // Climbs to the nearest clickable ancestor and stops at the top of the tree.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.idle();
    }

    /** The goods page the app opened, once loaded. */
    private Activity detail() {
        Activity detail = app.next(3000);
        assertTrue(detail instanceof GoodsDetailActivity);
        // The page counts as loaded once the add-to-cart text is on it.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(detail)).contains("加入购物车"), 5000));
        return detail;
    }

    /**
     * Higher sale_num first.
     */
    private static final Comparator<Store.Goods> BY_SALES_DESC = new Comparator<Store.Goods>() {
        public int compare(Store.Goods a, Store.Goods b) {
            return Integer.compare(b.sale_num, a.sale_num);
        }
    };
    /**
     * Higher special_price first.
     */
    private static final Comparator<Store.Goods> BY_PRICE_DESC = new Comparator<Store.Goods>() {
        public int compare(Store.Goods a, Store.Goods b) {
            return Double.compare(b.special_price, a.special_price);
        }
    };
    /** Farthest first from the place the location stand-in reports. */
    private static final Comparator<Store.Goods> BY_DISTANCE_DESC = new Comparator<Store.Goods>() {
        public int compare(Store.Goods a, Store.Goods b) {
            // The place home is located at without a picked place; distances are recomputed with
            // distanceKm on each compare.
            double[] here = {22.5175, 113.9353};
            Store store = AppDriver.backend.getStore();
            return Double.compare(GoodsModule.distanceKm(store, b, here), GoodsModule.distanceKm(store, a, here));
        }
    };

    /** Whether the goods of these names are in the given order. */
    private static boolean sorted(List<String> names, Comparator<Store.Goods> order) {
        // Each name is matched to goods by exact name; a name matching two goods adds both, which
        // makes the sizes differ below.
        List<Store.Goods> shown = new ArrayList<>();
        for (String name : names) {
            for (Store.Goods g : AppDriver.backend.getStore().goods.values()) {
                if (g.goods_name.equals(name)) {
                    shown.add(g);
                }
            }
        }
        // Fails as soon as a pair of neighbours compares above zero. For example, with
        // BY_PRICE_DESC, prices 9.9 then 29.9 compare as 1 and fail.
        for (int i = 1; i < shown.size(); i++) {
            if (order.compare(shown.get(i - 1), shown.get(i)) > 0) {
                return false;
            }
        }
        // True only if every name matched exactly one goods in total; for example, names [A, B]
        // with A matching twice give 3 against 2, so false. An empty list is true.
        return shown.size() == names.size();
    }

    private static int stock(String goodsId, String key) {
        Store store = AppDriver.backend.getStore();
        // store.stock takes the spec key; an empty key is used for goods read without a spec.
        return store.stock(store.goods.get(goodsId), key);
    }

    /** The shop's goods on sale, in the backend's order. */
    private static List<Store.Goods> shopGoods(String shopId) {
        List<Store.Goods> out = new ArrayList<>();
        // Keeps the order of onSale, filtered to the shop.
        for (Store.Goods g : GoodsModule.onSale(AppDriver.backend.getStore())) {
            if (g.store_id.equals(shopId)) {
                out.add(g);
            }
        }
        return out;
    }

    private static int cartNum(String goodsId, String key) {
        for (Store.CartItem c : AppDriver.backend.getStore().cart.values()) {
            // Returns the first matching row; rented rows are left out.
            if (c.buyer_id.equals(BUYER) && c.goods_id.equals(goodsId) && c.key.equals(key) && c.is_rented == 0) {
                return c.num;
            }
        }
        return 0;
    }

    /** Goods names in a result list: the texts right before a "库存：" line's price. */
    private static List<String> goodsShown(Activity activity) {
        List<String> texts = AppDriver.texts(AppDriver.root(activity));
        List<String> names = new ArrayList<>();
        // The loop starts at 3 because the name sits three texts before the stock line (name,
        // subtitle, price, stock). For example, a stock text at index 3 adds the text at index 0.
        for (int i = 3; i < texts.size(); i++) {
            if (texts.get(i).startsWith("库存：")) {
                names.add(texts.get(i - 3));
            }
        }
        return names;
    }

    /** The row of a RecyclerView (the one showing anchor) that shows text, scrolling it into view. */
    private static View rowInList(Activity activity, String anchor, String text) {
        RecyclerView list = listOf(AppDriver.findText(AppDriver.root(activity), anchor));
        // Scrolls one position at a time until the text appears or the positions run out; idle
        // lets each new row bind.
        for (int i = 0; i < list.getAdapter().getItemCount() && AppDriver.findText(list, text) == null; i++) {
            list.scrollToPosition(i);
            AppDriver.idle();
        }
        View row = AppDriver.findText(list, text);
        assertNotNull(text, row);
        // Climbs until the direct child of the list, which is the row.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** A finger put down at the top of the list and moved down far enough to refresh it. */
    private static void pullDown(RecyclerView list) {
        View layout = (View) list.getParent();
        // Down at y 10, two moves to 410, then up, 50 ms apart, all at the horizontal middle of
        // the list's parent.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {10, 210, 410, 410};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(0, i * 50, actions[i], layout.getWidth() / 2f, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        AppDriver.idle();
    }

    private static RecyclerView listOf(View view) {
        // Climbs until a RecyclerView.
        while (!(view instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return (RecyclerView) view;
    }

    private static ImageView clickableImage(View view) {
        // Returns the first ImageView with a click listener, depth-first, or null.
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = clickableImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The quantity field of the spec panel, between its minus and plus icons. */
    private static EditText countField(View panel) {
        View label = AppDriver.findText(panel, "购买数量");
        // The label's parent's second child holds the minus icon, the field and the plus icon, in
        // that order.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) label.getParent()).getChildAt(1);
        return (EditText) buttons.getChildAt(1);
    }

    private static View specPlus(View panel) {
        return ((ViewGroup) countField(panel).getParent()).getChildAt(2);
    }

    /** The right-hand icons of a screen's title bar. */
    private static TextView rightTitle(Activity activity) {
        // The third child of the parent of the arrow view.
        return (TextView) ((ViewGroup) activity.findViewById(R.id.arrow).getParent()).getChildAt(2);
    }

    /** The root views of all windows, popups included, in the order they were added. */
    @SuppressWarnings("unchecked")
    private static View top() {
        try {
            // Reads the platform's hidden WindowManagerGlobal.mViews list of window roots by
            // reflection; the last entry is the newest window. A reflection failure becomes an
            // AssertionError, so callers need no throws clause.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
            return roots.get(roots.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }


    private static <T extends View> T find(View view, Class<T> type) {
        List<T> all = AppDriver.findAll(view, type);
        // The first view of the type, depth-first as findAll lists them, or null.
        return all.isEmpty() ? null : all.get(0);
    }


    private static int count(List<String> texts, String text) {
        int n = 0;
        for (String t : texts) {
            if (t.equals(text)) {
                n++;
            }
        }
        return n;
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField only looks at the object's exact class, not its superclasses.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The backend's reply to the share report, shown after the app's own "分享成功!". */
    private static String shareReply() {
        assertTrue(AppDriver.await(() -> {
            String toast = AppDriver.lastToast();
            // Waits past the app's own toast for a different one that also starts with the same
            // words, which is the backend's reply.
            return toast != null && toast.startsWith("分享成功") && !toast.equals("分享成功!");
        }, 5000));
        return AppDriver.lastToast();
    }

    /** What the share stand-in sent out. */
    private static String outbox(Activity activity) throws Exception {
        // The whole outbox file, read as UTF-8 from the activity's files dir.
        return new String(Files.readAllBytes(new File(activity.getFilesDir(), "share-outbox.txt").toPath()), StandardCharsets.UTF_8);
    }
}
