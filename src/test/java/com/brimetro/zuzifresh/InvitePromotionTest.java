/*
 * Robolectric tests that drive the whole app through AppDriver against a local backend. Each test
 * starts from the main screen and puts users, orders or articles straight into the backend's
 * Store. It then walks the screens by tapping texts and checks three things: what the views show,
 * which URL a WebView was asked to load, and what each share wrote to a file in the app's files
 * dir. Every user logs in with the password 123456 and gets a phone number from a counter shared
 * by the whole run. Helpers search view trees, wait for network silence, and call the backend over
 * plain HTTP as another client would.
 */
package com.brimetro.zuzifresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.brimetro.zuzifresh.msg.ChatActivity;
import com.brimetro.zuzifresh.navigation.adapter.NavigationChildFragmentAdapter;
import com.brimetro.zuzifresh.navigation.homeChild.FansFavourActivity;
import com.brimetro.zuzifresh.navigation.homeChild.InviteFavourActivity;
import com.brimetro.zuzifresh.navigation.homeChild.NewExclusiveActivity;
import com.brimetro.zuzifresh.officialservice.ArticleListActivity;
import com.brimetro.zuzifresh.officialservice.OfficialDynamicActivity;
import com.brimetro.zuzifresh.officialservice.viewholder.ArticleListViewHolder;
import com.brimetro.zuzifresh.ui.widget.LazyViewPager;
import com.brimetro.zuzifresh.user.invite.UserInviteActivity;
import com.brimetro.zuzifresh.user.invite.UserInviteDetailActivity;
import com.brimetro.zuzifresh.user.invite.UserShareImageActivity;
import com.brimetro.zuzifresh.user.invite.UserShareImageGenerateActivity;
import com.brimetro.zuzifresh.user.invite.widget.CardCustomerFragment;
import com.brimetro.zuzifresh.user.invite.widget.CardFragment;
import com.brimetro.zuzifresh.user.wallet.DistributionPromotionActivity;
import com.brimetro.zuzifresh.user.wallet.RechargeActivity;
import com.brimetro.zuzifresh.webView.WebViewActivity;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.pojo.banner.ArticleListPojo;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import backend.Store;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The invite page and its lists, distribution promotion, promotion posters, promotion
 * articles, the home entry tiles, the generic web page and the official services.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitePromotionTest {

    /**
     * Shared by all tests in the JVM; incrementAndGet hands out 13650000101 first, then
     * 13650000102 and so on, so no two users added by newUser in one run share a phone number.
     */
    private static final AtomicLong PHONES = new AtomicLong(13650000100L);

    /**
     * JUnit makes a new instance for each test method, so each test drives its own AppDriver, and
     * settle closes it afterwards.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void settle() {
        // Runs after each test whether it passed or failed, so the next test does not inherit this
        // one's app.
        app.close();
    }

    // ---- jobs ---------------------------------------------------------------------------------

    /** The invite page shows the user's code and counts, shares the invite link and shows the code's image. */
    @Test(timeout = 120000)
    public void invitePageShowsCodeAndCountsAndSharesTheLink() throws Exception {
        // The friend has one order in status 30, so both counters on the invite page should read
        // 1: one user registered with the code, and one of them ordered.
        Activity main = app.mainScreen();
        Store.User user = newUser();
        Store.User friend = invitedBy(user);
        order(friend, 30, 88);
        Activity invite = openLoggedIn(main, "邀请好友", user);
        assertTrue(invite instanceof UserInviteActivity);
        // The code's text appearing is the sign that the invite info has loaded; the counters are
        // read only after it.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(invite)).contains(user.invite_code), 10000));
        List<String> texts = AppDriver.texts(AppDriver.root(invite));
        // Labels and counts follow each other in the text list, so the four texts from the first
        // label on are compared as one list of label, count, label, count.
        assertEquals(Arrays.asList("邀请注册人数", "1", "邀请下单人数", "1"), texts.subList(texts.indexOf("邀请注册人数"), texts.indexOf("邀请注册人数") + 4));

        AppDriver.tapText(invite, "邀请好友");
        // Tapping a choice in the latest popup makes the app write the share as one tab-separated
        // line of key=value fields; the test polls until the file has content.
        AppDriver.tapIn(popup().getContentView(), "微信");
        assertTrue(AppDriver.await(() -> outbox(invite).length() > 0, 10000));
        // With code X the expected url field is the backend base followed by /invite/X.
        String url = AppDriver.backend.getStore().base + "/invite/" + user.invite_code;
        assertTrue(outbox(invite), outbox(invite).startsWith("platform=WEIXIN\ttitle=" + user.user_name + "邀请你一起来优鲜买菜\t"));
        assertTrue(outbox(invite), outbox(invite).contains("\turl=" + url + "\t"));
        // the link leads to a page naming the inviter and the code
        String page = get(url);
        // Fetching the link over HTTP checks the backend's page itself, which must name the
        // inviter in the share title and show the code.
        assertTrue(page, page.contains(user.user_name + "邀请你一起来优鲜买菜") && page.contains(user.invite_code));

        // face to face: the code's image from the server
        AppDriver.tapText(invite, "邀请好友");
        // After the face-to-face choice, the latest popup's first child is the ImageView; it can
        // show a placeholder first, so loaded() is polled until Glide's picture replaces it.
        AppDriver.tapIn(popup().getContentView(), "面对面");
        ImageView image = (ImageView) ((ViewGroup) popup().getContentView()).getChildAt(0);
        assertTrue(AppDriver.await(() -> loaded(image.getDrawable()) != null, 10000));
    }

    /** The invite link is shared, and the popup closes, when its thumbnail can't be loaded. */
    @Test(timeout = 120000)
    public void inviteLinkIsSharedWithoutItsThumbnail() throws Exception {
        Activity main = app.mainScreen();
        Store.User user = newUser();
        // Points the first share ad's banner at a path that can't be loaded, so the share's
        // thumbnail fails and the share must still go out.
        store().shareAds.get(0).banner_src = "/uploads/removed.png";
        Activity invite = openLoggedIn(main, "邀请好友", user);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(invite)).contains(user.invite_code), 10000));

        AppDriver.tapText(invite, "邀请好友");
        AppDriver.tapIn(popup().getContentView(), "微信");
        assertTrue(AppDriver.await(() -> outbox(invite).length() > 0, 10000));
        assertTrue(outbox(invite), outbox(invite).startsWith("platform=WEIXIN\ttitle=" + user.user_name + "邀请你一起来优鲜买菜\t"));
        // The popup must close after the share even though its thumbnail failed.
        assertFalse(popup().isShowing());
    }

    /** Each counter of the invite page opens its list: the invited users, their orders. */
    @Test(timeout = 120000)
    public void invitedUsersAndTheirOrdersAreListed() {
        Activity main = app.mainScreen();
        Store.User user = newUser();
        Store.User friend = invitedBy(user);
        order(friend, 20, 45.5);
        Activity invite = openLoggedIn(main, "邀请好友", user);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(invite)).contains(user.invite_code), 10000));
        // Phones appear masked as the first three digits, four stars, then the digits from index 7
        // on; 13650000102 becomes 136****0102.
        String masked = friend.phone.substring(0, 3) + "****" + friend.phone.substring(7);

        AppDriver.tapText(invite, "邀请注册人数");
        // The invite page stays reachable under the list screen, so the second counter is tapped
        // on it afterwards and opens the orders list on top.
        Activity users = app.next(5000);
        assertTrue(users instanceof UserInviteDetailActivity);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(users)).contains(masked), 10000));
        assertTrue(AppDriver.texts(AppDriver.root(users)).containsAll(Arrays.asList("邀请明细", "通过邀请码注册")));

        AppDriver.tapText(invite, "邀请下单人数");
        Activity orders = app.next(5000);
        // The friend's order of 45.5 in status 20 must show with two decimals and its to-ship
        // state.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(orders)).contains("下单 ¥45.50（待发货）"), 10000));
        assertTrue(AppDriver.texts(AppDriver.root(orders)).contains(masked));
    }

    /** The distribution promotion page shares the invite link and shows the invite image face to face. */
    @Test(timeout = 120000)
    public void distributionPromotionSharesAndShowsTheInviteImage() throws Exception {
        Activity main = app.mainScreen();
        Store.User user = newUser();
        Activity promo = openLoggedIn(main, "分销推广", user);
        assertTrue(promo instanceof DistributionPromotionActivity);
        assertTrue(AppDriver.texts(AppDriver.root(promo)).contains("我的二维码"));
        awaitNoRequests();      // the page shows nothing of the invite info it loads

        // The share control's label is two spaces; its popup may appear a little later, so the
        // test waits for it before tapping a choice.
        AppDriver.tapText(promo, "  ");
        assertTrue(AppDriver.await(() -> popup() != null && popup().isShowing(), 10000));
        AppDriver.tapIn(popup().getContentView(), "朋友圈");
        assertTrue(AppDriver.await(() -> outbox(promo).length() > 0, 10000));
        // Sharing from this page must carry the same invite link as the invite page.
        assertTrue(outbox(promo), outbox(promo).contains("\turl=" + AppDriver.backend.getStore().base + "/invite/" + user.invite_code + "\t"));

        AppDriver.tapText(promo, "  ");
        AppDriver.tapIn(popup().getContentView(), "面对面");
        ImageView image = (ImageView) ((ViewGroup) popup().getContentView()).getChildAt(0);
        // Unlike a share, the face-to-face choice leaves the popup showing, with the image in it.
        assertTrue(popup().isShowing());
        // the server's invite image replaces the placeholder
        assertTrue(AppDriver.await(() -> loaded(image.getDrawable()) != null, 10000));
    }

    /**
     * The poster screen shows the poster templates; one is shared as it is, then a poster
     * made from the user's own picture and a slogan is generated and shared.
     */
    @Test(timeout = 120000)
    public void posterTemplateAndOwnPosterAreShared() throws Exception {
        Activity main = app.mainScreen();
        Store.User user = newUser();
        // openPosters logs in first, since the poster entry appears only for logged-in users.
        Activity poster = openPosters(main, user);
        LazyViewPager pager = find(AppDriver.root(poster), LazyViewPager.class);
        RecyclerView strip = find(AppDriver.root(poster), RecyclerView.class);
        // Four thumbnails are expected once the templates load; the test uses the second and the
        // last one.
        assertTrue(AppDriver.await(() -> strip.getAdapter().getItemCount() == 4, 10000));
        // The pager's adapter gives the card fragment for a position, through which the loaded
        // image URL and the generated bitmap are read.
        NavigationChildFragmentAdapter cards = (NavigationChildFragmentAdapter) pager.getAdapter();

        // the second template: its full-size poster is loaded and shared
        strip.getChildAt(1).performClick();
        // Lets the click's work settle before the pager position is read.
        AppDriver.idle();
        assertEquals(1, pager.getCurrentItem());
        CardFragment template = (CardFragment) cards.getItem(1);
        assertTrue(AppDriver.await(() -> template.getImageRess() != null, 10000));
        // The card holds the full URL the store builds from the second share ad's banner path.
        assertEquals(AppDriver.backend.getStore().url(AppDriver.backend.getStore().shareAds.get(1).banner_src), template.getImageRess());
        AppDriver.tapText(poster, "  ");
        AppDriver.tapIn(popup().getContentView(), "微信");
        assertTrue(AppDriver.await(() -> outbox(poster).length() > 0, 10000));
        // The image field gives the shared bitmap's size as width x height; this template's poster
        // must be shared at 96x48.
        assertTrue(outbox(poster), outbox(poster).startsWith("platform=WEIXIN\t") && outbox(poster).contains("\timage=96x48"));

        // the last thumbnail makes a poster from an own picture
        strip.getChildAt(3).performClick();
        AppDriver.idle();
        // The last thumbnail asks where the picture comes from; choosing the album starts an
        // activity for a result, which Robolectric records instead of running.
        AppDriver.tapInDialog("从相册选择");
        Intent pick = shadowOf(poster).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        picked.setData(Uri.fromFile(photo(poster, "me.png")));
        // Hands that request a result holding the photo's file URI, as a gallery would; the poster
        // screen then opens the editor.
        shadowOf(poster).receiveResult(pick, Activity.RESULT_OK, picked);
        AppDriver.idle();
        Activity editor = app.next(5000);
        assertTrue(editor instanceof UserShareImageGenerateActivity);
        // The slogan is taken from the store's shareWords; tapping it must put it on the preview.
        String slogan = AppDriver.backend.getStore().shareWords.get(1);
        AppDriver.tapText(editor, slogan);
        assertEquals(slogan, AppDriver.texts(AppDriver.root(editor)).get(2));     // on the preview, under the title bar
        AppDriver.tapText(editor, "一键生成");
        // Generating shows a toast and ends the editor; the poster screen must then switch its
        // pager to the own-picture card, position 3.
        assertEquals("生成成功!", AppDriver.lastToast());
        assertTrue(editor.isFinishing());

        assertEquals(3, pager.getCurrentItem());
        // The own-picture card keeps the generated bitmap, whose size the QZONE share must report.
        Bitmap made = ((CardCustomerFragment) cards.getItem(3)).getBitMap();
        AppDriver.tapText(poster, "  ");
        AppDriver.tapIn(popup().getContentView(), "QQ空间");
        // Earlier shares stay in the file one per line, so only the last line belongs to this
        // share; title, text and url are empty, leaving an image-only share.
        String[] lines = outbox(poster).split("\n");
        assertEquals("platform=QZONE\ttitle=\ttext=\turl=\timage=" + made.getWidth() + "x" + made.getHeight(), lines[lines.length - 1]);
    }

    /** The promotion articles are listed; one is read and shared. */
    @Test(timeout = 120000)
    public void promotionArticleIsReadAndShared() throws Exception {
        Activity main = app.mainScreen();
        AppDriver.tapTab(main, "分销推广");
        AppDriver.tapText(main, "文章列表");
        Activity list = app.next(5000);
        assertTrue(list instanceof ArticleListActivity);
        // The seeded promotion articles are shown by title and by summary once the list has
        // loaded.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(list)).contains("成为合伙人，分享赚佣金"), 10000));
        assertTrue(AppDriver.texts(AppDriver.root(list)).containsAll(Arrays.asList("邀请好友，各得10元优鲜币",
                "分享您的邀请码，好友注册并完成首单后，双方各得10优鲜币。")));

        AppDriver.tapText(list, "成为合伙人，分享赚佣金");
        Activity web = app.next(5000);
        assertTrue(web instanceof WebViewActivity);
        // Article pages sit at the base plus /article/ and the article id, here 802.
        String url = AppDriver.backend.getStore().base + "/article/802";
        // Robolectric's WebView shadow renders nothing; it only reports the URL the view was last
        // asked to load.
        assertEquals(url, shadowOf(find(AppDriver.root(web), WebView.class)).getLastLoadedUrl());
        // what the web view gets: the article's own page
        String page = get(url);
        assertTrue(page, page.contains("<title>成为合伙人，分享赚佣金</title>") && page.contains("升级合伙人后，通过您分享的链接成交的订单"));

        AppDriver.tapText(web, "  ");
        AppDriver.tapIn(popup().getContentView(), "QQ好友");
        assertTrue(AppDriver.await(() -> outbox(web).length() > 0, 10000));
        // The title is the article's title and the text starts with its content, so the share is
        // built from the article the page loaded.
        assertTrue(outbox(web), outbox(web).startsWith("platform=QQ\ttitle=成为合伙人，分享赚佣金\ttext=升级合伙人后"));
        assertTrue(outbox(web), outbox(web).contains("\turl=" + url + "\t"));
        // A plain promotion article earns no coin: the toast only reports success.
        assertEquals("分享成功!", AppDriver.lastToast());
    }

    /** When a further page of articles fails to load, retrying lists each article once. */
    @Test(timeout = 120000)
    public void retryAfterAFailedArticlePageListsEachArticleOnce() {
        Activity main = app.mainScreen();
        // 43 extra articles fill more than two pages of 20, so scrolling to the end a third time
        // asks for a third page.
        addPromotionArticles(43);
        AppDriver.tapTab(main, "分销推广");
        AppDriver.tapText(main, "文章列表");
        Activity list = app.next(5000);
        RecyclerView articles = find(AppDriver.root(list), RecyclerView.class);
        // Pages hold 20 items: 20 after the first load, then 40 once scrolling to the end loads
        // the second page.
        assertTrue(AppDriver.await(() -> articles.getAdapter().getItemCount() == 20, 10000));
        articles.scrollBy(0, 100000);
        assertTrue(AppDriver.await(() -> articles.getAdapter().getItemCount() == 40, 10000));

        // the network goes away while the third page is asked for, and comes back
        AppDriver.backend.stop();
        // Between the stop and startBackend there is no backend, so the third page's request
        // fails.
        AppDriver.backend = null;
        articles.scrollBy(0, 100000);
        // The failed page shows a reload control in the list instead of more items.
        assertTrue(AppDriver.await(() -> AppDriver.findText(AppDriver.root(list), "重新加载") != null, 10000));
        AppDriver.startBackend();
        // store() reads AppDriver.backend again, so the articles go into the backend that answers
        // the retry.
        addPromotionArticles(43);
        AppDriver.tapText(list, "重新加载");
        // Any count other than 40 means the retried page has arrived.
        assertTrue(AppDriver.await(() -> articles.getAdapter().getItemCount() != 40, 10000));
        List<String> titles = new ArrayList<>();
        for (ArticleListPojo.ArticleListInfo info : ((ArticleListViewHolder.ArticleListAdapter) articles.getAdapter()).getList_info()) {
            titles.add(info.getTitle());
        }
        // The set of titles is as large as the list only if no article is listed twice; the
        // message shows the titles when it fails.
        assertEquals(titles.toString(), new HashSet<>(titles).size(), titles.size());
    }

    /** The entry tiles of the home page open their screens; the new-user one leads to recharge. */
    @Test(timeout = 120000)
    public void homeEntryTilesOpenTheirScreens() {
        Activity main = app.mainScreen();
        // The tile appears once the home page has loaded.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(main)).contains("新人专属"), 10000));
        AppDriver.tapText(main, "新人专属");
        Activity exclusive = app.next(5000);
        assertTrue(exclusive instanceof NewExclusiveActivity);
        ViewGroup page = (ViewGroup) ((ViewGroup) exclusive.findViewById(android.R.id.content)).getChildAt(0);
        // The third child of the page's root view is clicked and must lead to the recharge screen.
        page.getChildAt(2).performClick();
        assertTrue(app.next(5000) instanceof RechargeActivity);

        AppDriver.tapText(main, "粉丝惠");
        Activity fans = app.next(5000);
        assertTrue(fans instanceof FansFavourActivity);
        ((ViewGroup) ((ViewGroup) fans.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // Clicking the second child of the fans page's root view must end that activity.
        assertTrue(fans.isFinishing());

        AppDriver.tapText(main, "分享有礼");
        assertTrue(app.next(5000) instanceof InviteFavourActivity);
    }

    /** A guide page opens in the web page screen with its title and without a share button. */
    @Test(timeout = 120000)
    public void guideOpensInTheWebPageScreen() {
        Activity main = app.mainScreen();
        AppDriver.tapTab(main, "共享");
        // On the 共享 tab, the control labelled with two spaces opens the guide.
        AppDriver.tapText(main, "  ");
        Activity web = app.next(5000);
        assertTrue(web instanceof WebViewActivity);
        assertEquals("https://app.freshshare.example/index/index/guide",
                shadowOf(find(AppDriver.root(web), WebView.class)).getLastLoadedUrl());
        // The guide screen's only text is its title, so the two-space share control of article
        // pages is not there.
        assertEquals(Arrays.asList("操作说明"), AppDriver.texts(AppDriver.root(web)));
    }

    /**
     * From the user centre (after logging in), the official service categories, a
     * category's articles, one read and shared for the day's coin, and the customer-service chat.
     */
    @Test(timeout = 120000)
    public void officialServicesArticlesAndCustomerServiceChat() throws Exception {
        Activity main = app.mainScreen();
        Store.User user = newUser();
        Activity services = openLoggedIn(main, "官方服务", user);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(services)).contains("平台公告"), 10000));
        // The first five texts are the title, three categories and the last entry; the title and
        // that entry share the label 官方服务.
        assertEquals(Arrays.asList("官方服务", "平台公告", "商家入驻", "售后服务", "官方服务"), AppDriver.texts(AppDriver.root(services)).subList(0, 5));

        AppDriver.tapText(services, "平台公告");
        Activity articles = app.next(5000);
        assertTrue(articles instanceof OfficialDynamicActivity);
        // Only the chosen category's articles are listed: one of its articles must show and an
        // article of another category must not.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(articles)).contains("春节期间配送安排公告"), 10000));
        List<String> texts = AppDriver.texts(AppDriver.root(articles));
        assertTrue(texts.toString(), texts.contains("平台新增租赁服务") && !texts.contains("商家入驻流程说明"));

        AppDriver.tapText(articles, "阅读全文");
        Activity web = app.next(5000);
        // 阅读全文 opens article 701 at the base plus /article/701.
        String url = AppDriver.backend.getStore().base + "/article/701";
        assertEquals(url, shadowOf(find(AppDriver.root(web), WebView.class)).getLastLoadedUrl());
        AppDriver.tapText(web, "  ");
        assertTrue(AppDriver.await(() -> popup() != null && popup().isShowing(), 10000));
        AppDriver.tapIn(popup().getContentView(), "微信");
        assertTrue(AppDriver.await(() -> outbox(web).length() > 0, 10000));
        assertTrue(outbox(web), outbox(web).startsWith("platform=WEIXIN\ttitle=春节期间配送安排公告\ttext=除夕至初三暂停配送，初四起恢复正常\turl=" + url + "\t"));
        // Sharing an official article earns 1.00 coin; the toast comes after the reply to the
        // share, so it is polled for.
        assertTrue(AppDriver.await(() -> "分享成功，获得1.00优鲜币".equals(AppDriver.lastToast()), 10000));
        // The test expects the backend to book the coin on this same Store.User record.
        assertEquals(1, user.uxcoin, 0.001);

        // The tap searches only the category list, so the title bar's text with the same label is
        // not hit.
        AppDriver.tapIn(find(AppDriver.root(services), RecyclerView.class), "官方服务");   // the app's own entry, last
        Activity chat = app.next(5000);
        assertTrue(chat instanceof ChatActivity);
        // The chat must open for the service account's user id.
        assertEquals("zuzi_service", chat.getIntent().getStringExtra("userId"));
        assertTrue(AppDriver.texts(AppDriver.root(chat)).contains("示例服务中心"));
    }

    // ---- rules and error paths --------------------------------------------------------------

    /** The inviter's wallet shows the commission of an invitee's order at once when the order completes. */
    @Test(timeout = 120000)
    public void commissionIsBookedWhenTheInviteesOrderCompletes() throws Exception {
        Activity main = app.mainScreen();
        Store.User inviter = newUser();
        Store.User buyer = invitedBy(inviter);
        // The buyer gets a pay password because the backend call that confirms receipt sends it.
        buyer.pay_password = "123456";
        Store.Order shipped = order(buyer, 50, 200);
        order(buyer, 20, 300);      // not received yet: earns nothing

        // the buyer confirms receipt in the buyer's app
        String reply = post("module=order&act=confirmreceived&buyer_id=" + buyer.id + "&order_sn=" + shipped.order_sn + "&pay_password=123456");
        // Receipt is confirmed straight through the backend, as the buyer's own app would, so the
        // UI drives only the inviter's side; the reply must carry errcode "200".
        assertTrue(reply, reply.contains("\"errcode\":\"200\""));

        // The wallet entry first meets the login screen; after logging in as the inviter it is
        // tapped again.
        AppDriver.tapText(main, "个人中心");
        AppDriver.tapText(main, "我的钱包");
        AppDriver.logIn(app.next(5000), inviter.phone, "123456");
        AppDriver.tapText(main, "我的钱包");
        Activity wallet = app.next(5000);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(wallet)).contains("0.00"), 10000));   // the balance, once loaded
        List<String> texts = AppDriver.texts(AppDriver.root(wallet));
        // The commission amount is the second text after its label; 10.00 must come from the
        // confirmed order of 200 alone, since the order of 300 is still in status 20.
        assertEquals(texts.toString(), "10.00", texts.get(texts.indexOf("账户提成") + 2));
    }

    /** The own-picture card has nothing to share until a poster is generated. */
    @Test(timeout = 120000)
    public void ownPosterMustBeGeneratedBeforeSharing() {
        Activity main = app.mainScreen();
        Activity poster = openPosters(main, newUser());
        RecyclerView strip = find(AppDriver.root(poster), RecyclerView.class);
        assertTrue(AppDriver.await(() -> strip.getAdapter().getItemCount() == 4, 10000));
        LazyViewPager pager = find(AppDriver.root(poster), LazyViewPager.class);
        pager.setCurrentItem(3, false);      // as the app does when a poster was made
        AppDriver.idle();
        // No poster was generated, so the share must stop at a toast: the popup closes and no
        // share file is written, which outbox reads as "".
        AppDriver.tapText(poster, "  ");
        AppDriver.tapIn(popup().getContentView(), "微信");
        assertEquals("请先生成图片！", AppDriver.lastToast());
        assertFalse(popup().isShowing());
        assertEquals("", outbox(poster));
    }

    // ---- helpers --------------------------------------------------------------------------

    private static Store store() {
        // Reads the backend field on each call, so after a restart it returns the new backend's
        // store.
        return AppDriver.backend.getStore();
    }

    /** n more promotion articles, after the seeded ones. */
    private static void addPromotionArticles(int n) {
        // Ids are 9 followed by i, so 91 to 943 when n is 43; title and content carry the number
        // so each article can be told apart.
        for (int i = 1; i <= n; i++) {
            Store.Article a = new Store.Article();
            a.article_id = "9" + i;
            a.kind = "promotion";
            a.title = "优鲜小课堂第" + i + "讲";
            a.content = "第" + i + "讲";
            store().articles.add(a);
        }
    }

    private static Store.User newUser() {
        // Each user gets password 123456, which both login helpers type.
        return store().addUser(String.valueOf(PHONES.incrementAndGet()), "123456");
    }

    /** A new user registered with the inviter's code. */
    private static Store.User invitedBy(Store.User inviter) {
        Store.User u = newUser();
        // The link to the inviter is set on the record directly rather than by registering with
        // the code.
        u.invited_by = inviter.id;
        return u;
    }

    /** A paid order of the buyer in the given state (20 to ship, 50 shipped, 30 done). */
    private static Store.Order order(Store.User buyer, int status, double total) {
        // Paid at creation; only status 50 gets a ship time and only 30 a finish time, other
        // statuses leave both at 0; the order_sn is ZF plus the new id.
        Store.Order o = new Store.Order();
        o.order_id = store().newId();
        o.order_sn = "ZF" + o.order_id;
        o.buyer_id = buyer.id;
        o.seller_id = "2001";
        o.status = status;
        o.goods_total = total;
        o.order_total = total;
        o.create_time = Store.now();
        o.pay_time = Store.now();
        // A shipped order has a ship time but no finish time, the state in which receipt can still
        // be confirmed.
        o.ship_time = status == 50 ? Store.now() : 0;
        o.finish_time = status == 30 ? Store.now() : 0;
        store().orders.put(o.order_id, o);
        return o;
    }

    /** From the user centre: taps the entry, logs in on the login screen it opens, taps it again. */
    private Activity openLoggedIn(Activity main, String entry, Store.User user) {
        // The entry is tapped twice: the first tap meets the login screen, the second, once logged
        // in, opens the entry's own screen. Both taps search only the user centre's
        // NestedScrollView, so a view with the same label elsewhere on the main screen is not hit.
        AppDriver.tapTab(main, "个人中心");
        View centre = find(AppDriver.root(main), NestedScrollView.class);    // the user centre page
        AppDriver.tapIn(centre, entry);
        AppDriver.logIn(app.next(5000), user.phone, "123456");
        AppDriver.tapIn(centre, entry);
        return app.next(5000);
    }

    /** Logs in from the user centre, then opens 分销推广 → 分销海报 (shown to logged-in users only). */
    private Activity openPosters(Activity main, Store.User user) {
        AppDriver.tapText(main, "个人中心");
        // This tap only serves to reach the login screen; after login the test goes on from the
        // 分销推广 tab.
        AppDriver.tapText(main, "邀请好友");
        AppDriver.logIn(app.next(5000), user.phone, "123456");
        AppDriver.tapTab(main, "分销推广");
        AppDriver.tapText(main, "分销海报");
        Activity poster = app.next(5000);
        assertTrue(poster instanceof UserShareImageActivity);
        return poster;
    }




    /**
     * Walks the tree depth first, parent before children, and returns the first match in that
     * order, or null when none matches; the whole tree is walked even after a match.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        List<T> all = new ArrayList<>();
        collect(view, type, all);
        return all.isEmpty() ? null : all.get(0);
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        // The view passed in counts too, so a root of the asked type is returned itself.
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, out);
            }
        }
    }

    /** Waits until the app has no request in flight. */
    private static void awaitNoRequests() throws ReflectiveOperationException {
        // Reads RxNet's private static retrofit field by reflection, get(null) working only for a
        // static field, to reach the OkHttp dispatcher behind it; if the field is still null, the
        // cast passes null and callFactory() throws NullPointerException.
        Field field = RxNet.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) ((Retrofit) field.get(null)).callFactory()).dispatcher();
        int[] quiet = new int[1];
        // The counter grows on each poll that finds no running call and drops to 0 on any running
        // call, so five quiet polls in a row are needed and a request started between polls
        // restarts the wait.
        assertTrue(AppDriver.await(() -> (quiet[0] = calls.runningCallsCount() == 0 ? quiet[0] + 1 : 0) >= 5, 10000));
    }

    private static PopupWindow popup() {
        // Robolectric records each PopupWindow shown; this returns the most recent, or null before
        // any popup was shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The picture Glide put in place of the placeholder, or null while it shows the placeholder. */
    private static Drawable loaded(Drawable d) {
        if (d instanceof TransitionDrawable) {
            d = ((TransitionDrawable) d).getDrawable(1);
        }
        return d instanceof GlideDrawable ? d : null;
    }

    /** What the share stand-in sent so far, one line a share. */
    private static String outbox(Activity a) {
        // The file is absent until the first share and then reads as the empty string; an
        // IOException becomes an AssertionError so the lambdas passed to await can call this
        // without declaring it.
        File f = new File(a.getFilesDir(), "share-outbox.txt");
        try {
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A small picture in the app's cache dir, as a gallery would hand over. */
    private static File photo(Activity a, String name) throws IOException {
        // A 90 by 160 bitmap filled green; PNG is lossless, so the quality of 100 is ignored.
        Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        File file = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String get(String url) throws IOException {
        // A plain GET with default settings; read closes the stream and disconnects.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        return read(c);
    }

    /** A call to the backend as another user's app makes it (form fields already encoded). */
    private static String post(String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(store().base + "/api/v8.app").openConnection();
        // Setting doOutput makes HttpURLConnection send a POST; the body is the form as UTF-8
        // bytes, which the caller must already have encoded.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static String read(HttpURLConnection c) throws IOException {
        // getInputStream throws for an HTTP error status, so a failed call reaches the test as an
        // IOException instead of an error body.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream and, with this non-empty buffer, never 0,
            // so the loop ends only at the end of the body.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Disconnects in finally, so the connection is released even when reading fails.
            c.disconnect();
        }
    }
}
