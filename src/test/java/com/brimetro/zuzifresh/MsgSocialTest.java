package com.brimetro.zuzifresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brimetro.zuzifresh.msg.ChatActivity;
import com.brimetro.zuzifresh.msg.MsgActivity;
import com.brimetro.zuzifresh.webView.WebViewActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import backend.Store;
import cn.nekocode.badge.BadgeDrawable;

@RunWith(RobolectricTestRunner.class)
public class MsgSocialTest {

    private final AppDriver app = new AppDriver();

    /** Job 81: a message from another user waits in the message centre with its unread count, next to the notices' count. */
    @Test(timeout = 120000)
    public void messageCentreShowsConversationsAndUnreadCounts() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000001");
        Store.User b = user("13710000002");
        sendAs(b, a.hx_username, "你好，在吗");

        Activity msg = openMsgCentre(main, a);
        assertTrue(AppDriver.await(() -> "3".equals(badge(AppDriver.root(msg))), 10000));
        tapRow(msg, b.user_name + " (1)\n你好，在吗");
        Activity chat = app.next(5000);
        assertTrue(chat instanceof ChatActivity);
        List<String> texts = AppDriver.texts(AppDriver.root(chat));
        assertTrue(texts.toString(), texts.contains(b.user_name) && texts.contains(b.user_name + ": 你好，在吗"));

        back(chat, msg);
        assertNotNull(AppDriver.findText(AppDriver.root(msg), b.user_name + "\n你好，在吗"));
    }

    /** Job 82: the notice list shows unread dots; opening a notice's link marks it read. */
    @Test(timeout = 120000)
    public void noticeOpensItsLinkAndIsMarkedRead() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000011");
        Activity msg = openMsgCentre(main, a);
        AppDriver.tapText(msg, "信息通知");
        Activity notices = app.next(5000);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(notices)).contains("车厘子新货到店"), 10000));
        assertTrue(dotShown(notices, "车厘子新货到店"));

        tapDetailOf(notices, "车厘子新货到店");
        Activity page = app.next(5000);
        assertTrue(page instanceof WebViewActivity);
        assertEquals(store().base + "/goods/detail/102", page.getIntent().getStringExtra("url"));
        assertTrue(AppDriver.await(() -> store().noticesRead.contains(a.id + ":3"), 10000));

        back(page, notices);
        assertTrue(AppDriver.await(() -> !dotShown(notices, "车厘子新货到店"), 10000));
        back(notices, msg);
        assertTrue(AppDriver.await(() -> "2".equals(badge(AppDriver.root(msg))), 10000));
    }

    /** A message received while the app runs refreshes the tab shown: the user centre, then the home tab. */
    @Test(timeout = 120000)
    public void newMessageRefreshesTheShownTab() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000021");
        Store.User b = user("13710000022");
        openMsgCentre(main, a).finish();
        assertTrue(AppDriver.await(() -> "3".equals(badge(shownPage(main))), 10000));

        // read on another device: the screen keeps its count until something refreshes it
        call("module", "jgpush", "act", "markmsgread", "user_id", a.id, "msg_id", "1");
        sendAs(b, a.hx_username, "晚上一起拼单吗");
        assertTrue(AppDriver.await(() -> "2".equals(badge(shownPage(main))), 10000));

        tapTab(main, "优鲜");
        assertEquals("2", badge(shownPage(main)));
        call("module", "jgpush", "act", "markmsgread", "user_id", a.id, "msg_id", "2");
        sendAs(b, a.hx_username, "在吗");
        assertTrue(AppDriver.await(() -> "1".equals(badge(shownPage(main))), 10000));
    }

    // ---- helpers ----

    private static Store store() {
        return AppDriver.backend.getStore();
    }

    /** A fresh account (password 123456), so the IM conversations and friends of other tests don't show. */
    private static Store.User user(String phone) {
        return store().addUser(phone, "123456");
    }

    /** User centre -> 消息中心, logging in as u on the way. */
    private Activity openMsgCentre(Activity main, Store.User u) {
        tapTab(main, "个人中心");
        AppDriver.tapText(main, "消息中心");
        Activity login = app.next(5000);
        AppDriver.logIn(login, u.phone, "123456");
        back(login, main);
        AppDriver.tapText(main, "消息中心");
        Activity msg = app.next(5000);
        assertTrue(String.valueOf(msg), msg instanceof MsgActivity);
        return msg;
    }

    /** The other side: signs in to IM as from, sends the text to the IM user to, and gives the session back. */
    private static void sendAs(Store.User from, String to, String text) {
        EMClient im = EMClient.getInstance();
        String me = im.getCurrentUser();
        im.logout(false, null);
        im.login(from.hx_username, from.hx_password, NO_CALLBACK);
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        message.setAttribute("nickname", from.user_name);
        im.chatManager().sendMessage(message);
        im.logout(false, null);
        if (me != null) im.login(me, "", NO_CALLBACK);
    }

    private static final EMCallBack NO_CALLBACK = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String error) {
            throw new AssertionError(error);
        }

        public void onProgress(int progress, String status) {
        }
    };

    /** The number on the first shown badge under view, or null. */
    private static String badge(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BadgeDrawable) {
            try {
                Field text = BadgeDrawable.class.getDeclaredField("text");
                text.setAccessible(true);
                return (String) text.get(((ImageView) view).getDrawable());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = badge(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Selects the main screen's tab with the title. */
    private static void tapTab(Activity main, String title) {
        for (TabLayout tabs : findAll(AppDriver.root(main), TabLayout.class)) {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                View tab = tabs.getTabAt(i).getCustomView();
                if (tab != null && AppDriver.findText(tab, title) != null) {
                    tab.performClick();
                    AppDriver.idle();
                    return;
                }
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The view of the main screen's tab that is shown. */
    private static View shownPage(Activity main) {
        ViewPager pager = find(AppDriver.root(main), ViewPager.class);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The first view of the type under view (outermost first). */
    private static <T> T find(View view, Class<T> type) {
        return findAll(view, type).get(0);
    }

    private static <T> List<T> findAll(View view, Class<T> type) {
        List<T> out = new ArrayList<T>();
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(findAll(((ViewGroup) view).getChildAt(i), type));
        }
        return out;
    }

    /** Closes the screen on top; the one below comes back (pauses and resumes, as on return). */
    private void back(Activity top, Activity below) {
        top.finish();
        try {
            Field f = AppDriver.class.getDeclaredField("started");
            f.setAccessible(true);
            for (Object c : (List<?>) f.get(app)) {
                ActivityController<?> controller = (ActivityController<?>) c;
                if (controller.get() == below) controller.pause().resume();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppDriver.idle();
    }

    /** A call to the backend as another client would make it; the reply's JSON. */
    private static String call(String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            String url = RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "api/v8.app";
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            http.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
                String reply = in.useDelimiter("\\A").next();
                assertTrue(reply, reply.contains("\"errcode\":\"200\""));
                return reply;
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the notice card with the title shows its unread dot (beside 查看详情). */
    private static boolean dotShown(Activity notices, String title) {
        View detail = detailOf(notices, title);
        ViewGroup row = (ViewGroup) detail.getParent();
        return row.getChildAt(row.indexOfChild(detail) + 1).getVisibility() == View.VISIBLE;
    }

    /** Taps 查看详情 on the notice card with the title. */
    private static void tapDetailOf(Activity notices, String title) {
        View detail = detailOf(notices, title);
        while (!detail.isClickable()) detail = (View) detail.getParent();
        detail.performClick();
        AppDriver.idle();
    }

    private static View detailOf(Activity notices, String title) {
        View card = (View) AppDriver.findText(AppDriver.root(notices), title).getParent();
        return AppDriver.findText(card, "查看详情");
    }

    /** Taps the row of a list (AdapterView) that shows the text. */
    private static void tapRow(Activity a, String text) {
        View row = AppDriver.findText(AppDriver.root(a), text);
        assertNotNull("no \"" + text + "\" on screen: " + AppDriver.texts(AppDriver.root(a)), row);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppDriver.idle();
    }

    private static void tapInDialog(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        View b = AppDriver.findText(d.getWindow().getDecorView(), button);
        assertNotNull(button + " not in " + AppDriver.texts(d.getWindow().getDecorView()), b);
        b.performClick();
        AppDriver.idle();
    }
}
