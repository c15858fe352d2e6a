/*
 * Drives the app end to end under Robolectric through AppDriver, then checks both what the screens
 * show and the backend Store they talk to. Most tests fill the user's collect lists or other Store
 * data first, open a screen from the main screen's user centre (logging in on the way), act by
 * tapping visible texts, and assert on toasts, shown texts and Store fields. Version-check tests
 * set System properties before the main screen starts and clear them in finally blocks, so other
 * tests in the same JVM never see them. The private helpers at the end find a row's check box, a
 * shown dialog and a switch in the view tree, and write picture files for the gallery result.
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
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brimetro.zuzifresh.user.setting.FeekbackActivity;
import com.brimetro.zuzifresh.user.setting.NotifySettingActivity;
import com.brimetro.zuzifresh.user.setting.SettingActivity;
import com.brimetro.zuzifresh.webView.WebViewActivity;
import com.bumptech.glide.Glide;
import com.evlato.realmpojo.UserInfoPojo;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import backend.Store;
import cn.jpush.android.api.JPushInterface;
import io.realm.Realm;
import vn.luongvo.widget.iosswitchview.SwitchView;

/** Favourites, followed stores, settings, feedback, the update check, push registration. */
@RunWith(RobolectricTestRunner.class)
public class CollectionSettingsTest {

    /**
     * JUnit makes a new test-class instance for each test, so every test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void settle() {
        // Runs after each test, passed or failed, so the driver is closed even when an assertion
        // throws midway.
        app.close();
    }

    @Test(timeout = 120000)
    public void goodsFavouritesRemoveSeveralAtOnce() {
        Activity main = app.mainScreen();
        // The list is reset and refilled before the screen opens, because the list screen loads
        // from the backend when it opens; the three ids give the three rows the count header must
        // report.
        Store.User user = AppDriver.backend.getStore().userByPhone("13800000002");
        user.goods_collects.clear();
        user.goods_collects.addAll(Arrays.asList("101", "102", "201"));
        // openLoggedIn taps the entry twice: the first tap, while logged out, leads to the login
        // screen, and the second opens the list.
        Activity list = openLoggedIn(main, "商品收藏", "13800000002");
        // await polls the condition for up to 10 seconds; the first load is done once a known
        // goods name shows.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(list)).contains("有机西兰花"), 10000));
        assertTrue(AppDriver.texts(AppDriver.root(list)).contains("全部商品(3)"));

        // Edit mode shows the check box at the start of each row; checkRow only accepts a box that
        // is visible and clickable.
        AppDriver.tapText(list, "编辑");
        checkRow(list, "海南金钻凤梨");
        checkRow(list, "有机西兰花");
        AppDriver.tapText(list, "删除");
        // The delete request only goes out after the dialog's confirm button.
        AppDriver.tapInDialog("确定");

        assertTrue(AppDriver.await(() -> "删除收藏成功!".equals(AppDriver.lastToast()), 10000));
        List<String> texts = AppDriver.texts(AppDriver.root(list));
        // Two of the ids 101, 102 and 201 were ticked, so one row stays and the count header drops
        // from 3 to 1. Passing the texts as the message shows the whole screen if this fails.
        assertTrue(texts.toString(), texts.contains("全部商品(1)") && texts.contains("智利进口车厘子 JJ级"));
        assertFalse(texts.contains("海南金钻凤梨"));
        // Checks the backend too: the list must equal exactly the one remaining id.
        assertEquals(Arrays.asList("102"), user.goods_collects);
    }

    @Test(timeout = 120000)
    public void followedStoresRemoveSeveralAtOnce() {
        Activity main = app.mainScreen();
        Store.User user = AppDriver.backend.getStore().userByPhone("13800000002");
        user.shop_collects.clear();
        // Same setup as the favourites test, with three shop ids.
        user.shop_collects.addAll(Arrays.asList("3001", "3002", "3003"));
        Activity list = openLoggedIn(main, "店铺关注", "13800000002");
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(list)).contains("蛇口渔家海鲜档"), 10000));
        assertTrue(AppDriver.texts(AppDriver.root(list)).contains("全部店铺(3)"));

        AppDriver.tapText(list, "编辑");
        checkRow(list, "深圳湾鲜果旗舰店");
        checkRow(list, "蛇口渔家海鲜档");
        AppDriver.tapText(list, "删除");
        AppDriver.tapInDialog("确定");

        assertTrue(AppDriver.await(() -> "删除关注成功!".equals(AppDriver.lastToast()), 10000));
        List<String> texts = AppDriver.texts(AppDriver.root(list));
        assertTrue(texts.toString(), texts.contains("全部店铺(1)") && texts.contains("南山有机菜园"));
        // The backend list keeps only the one shop that was not ticked.
        assertEquals(Arrays.asList("3002"), user.shop_collects);
    }

    /** Followed shops come 10 to a page: scrolling to the end adds the other 2 of 12, once. */
    @Test(timeout = 120000)
    public void followedStoresLoadTheNextPageOnScrolling() {
        Activity main = app.mainScreen();
        Store store = AppDriver.backend.getStore();
        Store.User user = store.userByPhone("13800000002");
        user.shop_collects.clear();
        // Twelve new shops with fresh ids from newId, all followed. With the page size of 10, the
        // first load shows 10 and one scroll to the end adds 2.
        for (int i = 1; i <= 12; i++) {
            Store.Shop shop = new Store.Shop();
            shop.id = store.newId();
            shop.seller_id = "2003";
            shop.store_name = "关注店铺" + i;
            store.shops.put(shop.id, shop);
            user.shop_collects.add(shop.id);
        }
        Activity list = openLoggedIn(main, "店铺关注", "13800000002");
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(list)).contains("关注店铺1"), 10000));
        // The first RecyclerView found under the root is taken as the shop list.
        RecyclerView rows = AppDriver.findAll(AppDriver.root(list), RecyclerView.class).get(0);
        int first = rows.getAdapter().getItemCount();
        // Scrolling far past the end triggers loading the next page. The await waits for any
        // change in the count; the equality with 12 then fails if the page was appended twice,
        // which would give 14.
        rows.scrollBy(0, 100000);
        assertTrue(AppDriver.await(() -> rows.getAdapter().getItemCount() != first, 10000));
        assertEquals(12, rows.getAdapter().getItemCount());
    }

    /** Nothing ticked: a toast and no request; a ticked row kept when the dialog is cancelled. */
    @Test(timeout = 120000)
    public void removingFavouritesNeedsATickAndAConfirmation() {
        Activity main = app.mainScreen();
        Store.User user = AppDriver.backend.getStore().userByPhone("13800000002");
        user.goods_collects.clear();
        user.goods_collects.addAll(Arrays.asList("103", "202"));
        Activity list = openLoggedIn(main, "商品收藏", "13800000002");
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(list)).contains("赣南脐橙 5斤装"), 10000));

        AppDriver.tapText(list, "编辑");
        // The latest dialog is kept so that the identity check after the tap shows no new dialog
        // opened when nothing was ticked.
        Dialog before = ShadowDialog.getLatestDialog();
        AppDriver.tapText(list, "删除");
        assertEquals("尚未选择删除条目！", AppDriver.lastToast());
        assertTrue(ShadowDialog.getLatestDialog() == before);

        checkRow(list, "赣南脐橙 5斤装");
        AppDriver.tapText(list, "删除");
        // Cancel leaves everything as it was: the header still counts 2 and the backend list is
        // unchanged, order included.
        AppDriver.tapInDialog("取消");
        assertTrue(AppDriver.texts(AppDriver.root(list)).contains("全部商品(2)"));
        assertEquals(Arrays.asList("103", "202"), user.goods_collects);
    }

    @Test(timeout = 120000)
    public void settingsNotifySwitchClearCacheAboutUsAndLogOut() throws Exception {
        Activity main = app.mainScreen();
        AppDriver.tapText(main, "个人中心");
        AppDriver.tapText(main, "商品收藏");
        // Logging in also logs into the chat client; the await waits for that session because
        // logging out later must end it.
        AppDriver.logIn(app.next(5000), "13800000001", "123456");
        assertTrue(AppDriver.await(() -> EMClient.getInstance().isLoggedInBefore(), 10000));
        // A 4096-byte file in Glide's photo cache dir makes the cache size non-zero, so the
        // settings screen must not show the zero size, and clearing the cache must delete the
        // file.
        File cached = new File(Glide.getPhotoCacheDir(main), "stub-cached-image");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }

        AppDriver.tapText(main, "设置");
        Activity settings = app.next(5000);
        assertTrue(settings instanceof SettingActivity);
        assertFalse(AppDriver.texts(AppDriver.root(settings)).contains("0.0B"));

        AppDriver.tapText(settings, "消息提醒设置");
        Activity notify = app.next(5000);
        assertTrue(notify instanceof NotifySettingActivity);
        // findSwitch returns the first SwitchView in a depth-first walk; the switch starts on and
        // one click turns it off.
        SwitchView sw = findSwitch(AppDriver.root(notify));
        assertTrue(sw.isChecked());
        sw.performClick();
        assertFalse(sw.isChecked());

        // The notify screen is left open; the next taps are sent to the settings activity object
        // itself.
        AppDriver.tapText(settings, "清除缓存");
        AppDriver.tapInDialog("确定");
        assertTrue(AppDriver.await(() -> "清除缓存成功!".equals(AppDriver.lastToast()), 10000));
        // After clearing, the size label shows zero and the file written earlier is gone.
        assertTrue(AppDriver.texts(AppDriver.root(settings)).contains("0.0B"));
        assertFalse(cached.exists());

        AppDriver.tapText(settings, "关于我们");
        Activity about = app.next(5000);
        assertTrue(about instanceof WebViewActivity);
        // The about entry opens the web view screen with its title in the "title" extra and some
        // "url" extra.
        assertEquals("关于我们", about.getIntent().getStringExtra("title"));
        assertNotNull(about.getIntent().getStringExtra("url"));

        // Logging out finishes the settings screen, leaves no UserInfoPojo in the default Realm
        // and ends the chat client session.
        AppDriver.tapText(settings, "退出登录");
        assertEquals("退出成功!", AppDriver.lastToast());
        assertTrue(settings.isFinishing());
        assertNull(Realm.getDefaultInstance().where(UserInfoPojo.class).findFirst());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    @Test(timeout = 120000)
    public void feedbackWithTwoPhotosIsUploadedAndStored() throws Exception {
        Activity main = app.mainScreen();
        AppDriver.tapText(main, "个人中心");
        AppDriver.tapText(main, "商品收藏");
        AppDriver.logIn(app.next(5000), "13800000002", "123456");
        AppDriver.tapText(main, "设置");
        Activity settings = app.next(5000);
        AppDriver.tapText(settings, "功能反馈");
        Activity feedback = app.next(5000);
        assertTrue(feedback instanceof FeekbackActivity);

        // findHint finds each input by its hint text; both content and contact are required, as
        // the next test checks.
        AppDriver.type(AppDriver.findHint(AppDriver.root(feedback), "欢迎您对我们的软件提出您的建议或反馈,以帮助我们更好的您的用户体验(必填)。"), "分类页加载太慢");
        AppDriver.type(AppDriver.findHint(AppDriver.root(feedback), "请输入您的联系方式(必填)"), "13700001111");
        // Tapping the image view opens a chooser dialog; idle lets it show before its gallery
        // option is tapped.
        feedback.findViewById(R.id.imageview).performClick();
        AppDriver.idle();
        AppDriver.tapInDialog("从相册选择");
        // The gallery option starts an activity for result; its intent is kept so the result can
        // be answered to that same request.
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        // Two PNGs made by photo are returned as ClipData items, the way a multi-select gallery
        // hands back several uris. The first item comes from newRawUri with an empty label.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(photo(feedback, "a.png", Color.RED)));
        clip.addItem(new ClipData.Item(Uri.fromFile(photo(feedback, "b.png", Color.BLUE))));
        picked.setClipData(clip);
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, picked);
        AppDriver.idle();
        // The counter shows 2 pictures out of at most 5.
        assertTrue(AppDriver.texts(AppDriver.root(feedback)).contains("上传图片(2/5)"));

        // New feedback is appended, so the stored entry's index is the list size before
        // submitting.
        int before = AppDriver.backend.getStore().feedbacks.size();
        AppDriver.tapText(feedback, "提交反馈");
        assertTrue(AppDriver.await(feedback::isFinishing, 10000));
        assertEquals("感谢您的反馈", AppDriver.lastToast());
        Store.Feedback stored = AppDriver.backend.getStore().feedbacks.get(before);
        assertEquals("分类页加载太慢", stored.feedback);
        assertEquals("13700001111", stored.phone);
        assertEquals(AppDriver.backend.getStore().userByPhone("13800000002").id, stored.user_id);
        // pics is a comma-separated list of paths under "/uploads/". Each one, with that prefix
        // cut, must name a non-empty file in the store's upload dir; for example "/uploads/x.png"
        // maps to uploadDir/x.png.
        String[] pics = stored.pics.split(",");
        assertEquals(2, pics.length);
        for (String pic : pics) {
            assertTrue(pic, new File(AppDriver.backend.getStore().uploadDir, pic.substring("/uploads/".length())).length() > 0);
        }
    }

    /** Content first, then the contact; without photos the feedback goes out with no pictures. */
    @Test(timeout = 120000)
    public void feedbackNeedsContentAndContactAndMayHaveNoPhotos() {
        // This test never logs in, so the stored feedback has no user.
        Activity main = app.mainScreen();
        AppDriver.tapText(main, "个人中心");
        AppDriver.tapText(main, "设置");
        Activity settings = app.next(5000);
        AppDriver.tapText(settings, "功能反馈");
        Activity feedback = app.next(5000);
        int before = AppDriver.backend.getStore().feedbacks.size();

        // An empty form is refused on the content first. With content typed, it is refused on the
        // contact. Neither attempt stores anything.
        AppDriver.tapText(feedback, "提交反馈");
        assertEquals("请输入反馈内容!", AppDriver.lastToast());
        AppDriver.type(AppDriver.findHint(AppDriver.root(feedback), "欢迎您对我们的软件提出您的建议或反馈,以帮助我们更好的您的用户体验(必填)。"), "希望增加夜间配送");
        AppDriver.tapText(feedback, "提交反馈");
        assertEquals("请输入您的联系方式!", AppDriver.lastToast());
        assertEquals(before, AppDriver.backend.getStore().feedbacks.size());

        AppDriver.type(AppDriver.findHint(AppDriver.root(feedback), "请输入您的联系方式(必填)"), "13700002222");
        AppDriver.tapText(feedback, "提交反馈");
        assertTrue(AppDriver.await(feedback::isFinishing, 10000));
        Store.Feedback stored = AppDriver.backend.getStore().feedbacks.get(before);
        assertEquals("希望增加夜间配送", stored.feedback);
        // Without photos pics is the empty string, and without a login user_id stays null.
        assertEquals("", stored.pics);
        assertNull(stored.user_id);
    }

    @Test(timeout = 120000)
    public void newerPublishedVersionShowsTheUpdateDialogOnStart() {
        // These properties describe the published version reported at start; 3.1 is newer than the
        // app's own version. The finally block clears them so they never leak into other tests.
        System.setProperty("stub.pgyer.version", "3.1");
        System.setProperty("stub.pgyer.note", "修复购物车结算问题");
        System.setProperty("stub.pgyer.url", "https://example.org/app-3.1.apk");
        try {
            Activity main = app.mainScreen();
            // dialogWith stays null until a dialog that is showing holds the title text.
            assertTrue(AppDriver.await(() -> dialogWith("有新版本啦!") != null, 5000));
            View dialog = dialogWith("有新版本啦!");
            assertNotNull(AppDriver.findText(dialog, "修复购物车结算问题"));
            // Confirm starts an ACTION_VIEW intent whose data is the download url from the
            // properties.
            AppDriver.findText(dialog, "确定").performClick();
            AppDriver.idle();
            Intent download = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("https://example.org/app-3.1.apk", download.getDataString());
        } finally {
            System.clearProperty("stub.pgyer.version");
            System.clearProperty("stub.pgyer.note");
            System.clearProperty("stub.pgyer.url");
        }
    }

    /** An older version than the app's 3.0: nothing on start; the version row in settings says so. */
    @Test(timeout = 120000)
    public void noNewerVersionIsSilentOnStartAndToldInSettings() {
        // 2.9 is below the app's 3.0, so no dialog may appear on start.
        System.setProperty("stub.pgyer.version", "2.9");
        try {
            Activity main = app.mainScreen();
            // idle runs pending work, so a dialog, had one been posted, would already be showing
            // when the null check runs.
            AppDriver.idle();
            assertNull(dialogWith("有新版本啦!"));
            AppDriver.tapText(main, "个人中心");
            AppDriver.tapText(main, "设置");
            Activity settings = app.next(5000);
            AppDriver.tapText(settings, "版本号");
            assertTrue(AppDriver.await(() -> "已经是最新版了!".equals(AppDriver.lastToast()), 5000));
            // The manual check in settings reports with a toast only, never with the update
            // dialog.
            assertNull(dialogWith("有新版本啦!"));
        } finally {
            System.clearProperty("stub.pgyer.version");
        }
    }

    @Test(timeout = 120000)
    public void loginSendsThePushRegistrationId() {
        Activity main = app.mainScreen();
        Store.User user = AppDriver.backend.getStore().userByPhone("13800000001");
        // Emptying the stored id means the await below can only pass if this login sends the id.
        user.registration_id = "";
        AppDriver.tapText(main, "个人中心");
        AppDriver.tapText(main, "商品收藏");
        AppDriver.logIn(app.next(5000), "13800000001", "123456");
        String id = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        // The id must not be empty; otherwise it would equal the emptied field and the check would
        // prove nothing.
        assertFalse(id.isEmpty());
        assertTrue(AppDriver.await(() -> id.equals(user.registration_id), 10000));
    }

    /** From the user centre: taps the entry, logs in on the login screen it opens, taps it again. */
    private Activity openLoggedIn(Activity main, String entry, String phone) {
        // Opens the user centre tab first, where the entry text is shown.
        AppDriver.tapText(main, "个人中心");
        AppDriver.tapText(main, entry);
        AppDriver.logIn(app.next(5000), phone, "123456");
        AppDriver.tapText(main, entry);
        return app.next(5000);
    }

    /** Ticks the edit-mode check box at the start of the row showing the title. */
    private static void checkRow(Activity a, String title) {
        // Climbs from the title's view. At each level it takes the first child of the current
        // view's parent and stops once that child is visible and clickable. For example, with the
        // title in a content layout whose parent row holds the box at index 0, the first step
        // already finds the box.
        View v = AppDriver.findText(AppDriver.root(a), title);
        View box;
        do {
            v = (View) v.getParent();
            box = ((ViewGroup) v.getParent()).getChildAt(0);
        } while (!(box.getVisibility() == View.VISIBLE && box.isClickable()));
        box.performClick();
        AppDriver.idle();
    }


    /** The window of the shown dialog holding the text, or null. */
    private static View dialogWith(String text) {
        // isShowing keeps only dialogs still open among those the shadow has seen shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppDriver.findText(d.getWindow().getDecorView(), text) != null) {
                return d.getWindow().getDecorView();
            }
        }
        return null;
    }

    /**
     * Depth-first in child order: returns the first SwitchView found, or null when the tree has
     * none.
     */
    private static SwitchView findSwitch(View v) {
        if (v instanceof SwitchView) {
            return (SwitchView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SwitchView s = findSwitch(((ViewGroup) v).getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    /** A small picture in the app's cache dir, as a gallery would hand over. */
    private static File photo(Activity a, String name, int color) throws Exception {
        // A 40x30 bitmap filled with one colour and written as PNG (compression quality does not
        // affect lossless PNG) into the cache dir; the same name overwrites the earlier file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
