/*
 * Robolectric tests that drive the app's social features end to end: the message centre and its
 * badges, notices, contacts, friend requests, one-to-one and group chats, and group
 * administration. Each test opens the main screen through an AppDriver, makes fresh backend users,
 * and signs in through the message centre. The other side of every exchange is played by asImUser,
 * which swaps the shared IM client to another account and back, and by call, which posts forms to
 * the backend as another client would. The remaining helpers find and tap views in the widget
 * tree, and each test's state is closed after it runs.
 */
package com.brimetro.zuzifresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brimetro.zuzifresh.msg.ChatActivity;
import com.brimetro.zuzifresh.msg.MsgActivity;
import com.brimetro.zuzifresh.webView.WebViewActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import backend.Store;
import cn.nekocode.badge.BadgeDrawable;

/**
 * Robolectric runs the Android activities on the JVM, so screens open and finish in-process and
 * each one is fetched with app.next.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgSocialTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own AppDriver,
     * which settle closes afterwards.
     */
    private final AppDriver app = new AppDriver();

    /** A message from another user waits in the message centre with its unread count, next to the notices' count. */
    @Test(timeout = 120000)
    public void messageCentreShowsConversationsAndUnreadCounts() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000001");
        Store.User b = user("13710000002");
        sendAs(b, a.hx_username, "你好，在吗");

        Activity msg = openMsgCentre(main, a);
        // badge walks the message centre's widget tree for the first visible BadgeDrawable, and
        // the test gives it up to 10 seconds to read "3".
        assertTrue(AppDriver.await(() -> "3".equals(badge(AppDriver.root(msg))), 10000));
        tapRow(msg, b.user_name + " (1)\n你好，在吗");
        Activity chat = app.next(5000);
        assertTrue(chat instanceof ChatActivity);
        List<String> texts = AppDriver.texts(AppDriver.root(chat));
        // Received messages are listed as "nickname: text", the form in which sendAs tags the
        // nickname attribute with b's user_name.
        assertTrue(texts.toString(), texts.contains(b.user_name) && texts.contains(b.user_name + ": 你好，在吗"));

        // Finishing the chat and resuming the message centre is what lets the list show the
        // conversation as read.
        back(chat, msg);
        assertNotNull(AppDriver.findText(AppDriver.root(msg), b.user_name + "\n你好，在吗"));
    }

    /** The notice list shows unread dots; opening a notice's link marks it read. */
    @Test(timeout = 120000)
    public void noticeOpensItsLinkAndIsMarkedRead() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000011");
        Activity msg = openMsgCentre(main, a);
        AppDriver.tapText(msg, "信息通知");
        Activity notices = app.next(5000);
        // The notice list loads asynchronously, so the card's title is awaited before its dot is
        // inspected.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(notices)).contains("车厘子新货到店"), 10000));
        assertTrue(dotShown(notices, "车厘子新货到店"));

        tapDetailOf(notices, "车厘子新货到店");
        Activity page = app.next(5000);
        assertTrue(page instanceof WebViewActivity);
        // The web screen gets the notice's link as the "url" extra, built from the backend's base
        // address.
        assertEquals(store().base + "/goods/detail/102", page.getIntent().getStringExtra("url"));
        // The backend records each read as user id, colon, notice id; here notice 3 for user a.
        assertTrue(AppDriver.await(() -> store().noticesRead.contains(a.id + ":3"), 10000));

        back(page, notices);
        // The dot is expected to hide once the notice list comes back to the front after the web
        // page.
        assertTrue(AppDriver.await(() -> !dotShown(notices, "车厘子新货到店"), 10000));
        back(notices, msg);
        // With this notice read, the message centre's badge is expected to read "2".
        assertTrue(AppDriver.await(() -> "2".equals(badge(AppDriver.root(msg))), 10000));
    }

    /** A message received while the app runs refreshes the tab shown: the user centre, then the home tab. */
    @Test(timeout = 120000)
    public void newMessageRefreshesTheShownTab() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000021");
        Store.User b = user("13710000022");
        // Opening the message centre logs a in; finishing it at once leaves the main screen on the
        // user-centre tab with a signed in.
        openMsgCentre(main, a).finish();
        // shownPage gives the view of whichever tab the pager shows, so the badge is read from the
        // user-centre page.
        assertTrue(AppDriver.await(() -> "3".equals(badge(shownPage(main))), 10000));

        // read on another device: the screen keeps its count until something refreshes it
        call("module", "jgpush", "act", "markmsgread", "user_id", a.id, "msg_id", "1");
        sendAs(b, a.hx_username, "晚上一起拼单吗");
        assertTrue(AppDriver.await(() -> "2".equals(badge(shownPage(main))), 10000));

        // The same check is repeated on the home tab: after message 2 is marked read and another
        // message arrives, its badge is expected to read 1.
        AppDriver.tapTab(main, "优鲜");
        call("module", "jgpush", "act", "markmsgread", "user_id", a.id, "msg_id", "2");
        sendAs(b, a.hx_username, "在吗");
        assertTrue(AppDriver.await(() -> "1".equals(badge(shownPage(main))), 10000));
    }

    /** The contacts list shows friends under their A-Z letters; a long press deletes one. */
    @Test(timeout = 120000)
    public void contactsByLetterAndDeleteAFriend() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000031");
        Store.User wang = user("13710000032");
        // The names are set on the store's user objects before the friendships are made, so the
        // contact list built afterwards is expected to show them.
        wang.user_name = "王小明";
        Store.User li = user("13710000033");
        li.user_name = "李雷";
        befriend(a, wang);
        befriend(a, li);

        Activity contacts = fromMenu(openMsgCentre(main, a), "通讯录");
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(contacts)).contains("王小明"), 10000));
        List<String> texts = AppDriver.texts(AppDriver.root(contacts));
        // Each letter header must come before its friend and L before W, so 李雷 sits under L ahead
        // of 王小明 under W.
        assertTrue(texts.toString(), texts.indexOf("L") < texts.indexOf("李雷") && texts.indexOf("李雷") < texts.indexOf("W")
                && texts.indexOf("W") < texts.indexOf("王小明"));

        longPress(contacts, "王小明");
        // The long press only opens a confirmation dialog; the deletion happens on 确定.
        AppDriver.tapInDialog("确定");
        assertTrue(AppDriver.await(() -> "删除好友成功!".equals(AppDriver.lastToast()), 10000));
        assertTrue(AppDriver.await(() -> !AppDriver.texts(AppDriver.root(contacts)).contains("王小明"), 10000));
        assertTrue(AppDriver.texts(AppDriver.root(contacts)).contains("李雷"));
        // The deletion is checked on the backend too: a's friend list keeps 李雷 and no longer holds
        // 王小明.
        String friends = call("module", "friends", "act", "getlist", "user_id", a.id);
        assertTrue(friends, friends.contains("李雷") && !friends.contains("王小明"));
    }

    /** When the friend list cannot be fetched the contacts screen stops loading and says so. */
    @Test(timeout = 120000)
    public void contactsThatCannotLoadStopLoadingAndSaySo() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000034");
        Activity msg = openMsgCentre(main, a);
        // the network goes away before the contacts are opened
        AppDriver.backend.stop();
        AppDriver.backend = null;
        Activity contacts = fromMenu(msg, "通讯录");
        assertTrue(AppDriver.await(() -> "加载失败".equals(AppDriver.lastToast()), 10000));
        // No ImageView may both show and hold an AnimationDrawable, i.e. no loading animation is
        // left running after the failure.
        for (ImageView v : AppDriver.findAll(AppDriver.root(contacts), ImageView.class)) {
            assertTrue(!(v.getDrawable() instanceof AnimationDrawable) || !v.isShown());
        }
    }

    /** Search a user by phone, see the profile, send a friend request. */
    @Test(timeout = 120000)
    public void searchByPhoneAndRequestFriendship() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000041");
        Store.User b = user("13710000042");
        Activity search = fromMenu(openMsgCentre(main, a), "添加好友");
        // The hint is matched with its trailing space, the same string searchAndAdd uses.
        AppDriver.type(AppDriver.findHint(AppDriver.root(search), "请输入好友的手机号 "), b.phone);
        AppDriver.tapText(search, "搜索");
        Activity profile = app.next(5000);
        List<String> texts = AppDriver.texts(AppDriver.root(profile));
        assertTrue(texts.toString(), texts.contains(b.user_name) && texts.contains("会员ID：" + b.phone));

        AppDriver.tapText(profile, "添加好友");
        assertTrue(AppDriver.await(() -> "好友申请已发送".equals(AppDriver.lastToast()), 10000));
        String requests = call("module", "friends", "act", "getaddlist", "user_id", b.id);
        // The pending request is read back as b: it must hold a's user id and a join_status of 0.
        assertTrue(requests, requests.contains("\"user_id\":\"" + a.id + "\"") && requests.contains("\"join_status\":0"));
    }

    /** Friend requests: accept one, decline another; the accepted one becomes a contact. */
    @Test(timeout = 120000)
    public void acceptAndDeclineFriendRequests() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000051");
        Store.User b = user("13710000052");
        Store.User c = user("13710000053");
        // Both b and c ask a for friendship on the backend before a opens the screen, so two
        // requests wait in the list.
        call("module", "friends", "act", "join", "user_id", b.id, "friend_id", a.id);
        call("module", "friends", "act", "join", "user_id", c.id, "friend_id", a.id);

        Activity contacts = fromMenu(openMsgCentre(main, a), "通讯录");
        AppDriver.tapText(contacts, "申请与通知");
        Activity requests = app.next(5000);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(requests)).contains(b.user_name), 10000));
        // tapInRow finds the row by b's name and taps 同意 inside that row only, so the right
        // request is answered.
        tapInRow(requests, b.user_name, "同意");
        assertTrue(AppDriver.await(() -> "已添加为好友".equals(AppDriver.lastToast()), 10000));
        tapInRow(requests, c.user_name, "拒绝");
        assertTrue(AppDriver.await(() -> "已拒绝好友申请".equals(AppDriver.lastToast()), 10000));
        // After a decline, the row's button is expected to read 已拒绝; the accepted row's button
        // reads 已接受.
        assertTrue(AppDriver.await(() -> "已拒绝".equals(buttonInRow(requests, c.user_name)), 10000));
        assertEquals("已接受", buttonInRow(requests, b.user_name));

        // Returning to contacts must reload the list: b, just accepted, appears, while c,
        // declined, does not.
        back(requests, contacts);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(contacts)).contains(b.user_name), 10000));
        assertTrue(!AppDriver.texts(AppDriver.root(contacts)).contains(c.user_name));
    }

    /** From a chat, the other user's profile: ask for friendship, then (accepted) set a remark. */
    @Test(timeout = 120000)
    public void profileFromChatAddFriendThenRemark() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000061");
        Store.User b = user("13710000062");
        sendAs(b, a.hx_username, "我是楼下的小张");
        Activity msg = openMsgCentre(main, a);
        tapRow(msg, b.user_name + " (1)\n我是楼下的小张");
        Activity chat = app.next(5000);
        // From a one-to-one chat, the title-bar icon opens the other user's profile, which at this
        // point is not a friend's.
        tapToolbarIcon(chat);
        Activity profile = app.next(5000);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(profile)).contains("会员ID：" + b.phone), 10000));
        AppDriver.tapText(profile, "添加好友");
        assertTrue(AppDriver.await(() -> "好友申请已发送".equals(AppDriver.lastToast()), 10000));

        // b accepts a's request on the backend: agreejoin takes the asked user as user_id and the
        // asker as friend_id, the same order befriend uses.
        call("module", "friends", "act", "agreejoin", "user_id", b.id, "friend_id", a.id, "agree", "1");
        // The stale profile is closed, and the icon is tapped again so a fresh screen opens, now a
        // friend's one with 发起聊天.
        profile.finish();
        tapToolbarIcon(chat);
        Activity friend = app.next(5000);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(friend)).contains("发起聊天"), 10000));
        AppDriver.tapText(friend, "好友备注");
        Activity remark = app.next(5000);
        AppDriver.type(AppDriver.findHint(AppDriver.root(remark), "请输入昵称"), "楼下小张");
        AppDriver.tapText(remark, "确定");
        // The remark screen finishes itself once the backend accepts the change; the friend screen
        // underneath then shows the new remark.
        assertTrue(AppDriver.await(remark::isFinishing, 10000));
        assertEquals("备注修改成功", AppDriver.lastToast());
        assertTrue(AppDriver.texts(AppDriver.root(friend)).contains("楼下小张"));
        String friends = call("module", "friends", "act", "getlist", "user_id", a.id);
        // The remark is also stored on the backend, as the remarks field of a's friend list entry.
        assertTrue(friends, friends.contains("\"remarks\":\"楼下小张\""));
    }

    /** Chat one to one from a contact; the message reaches the friend and lists in the message centre. */
    @Test(timeout = 120000)
    public void chatWithAContact() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000071");
        Store.User b = user("13710000072");
        befriend(a, b);
        Activity msg = openMsgCentre(main, a);
        Activity contacts = fromMenu(msg, "通讯录");
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(contacts)).contains(b.user_name), 10000));
        AppDriver.tapText(contacts, b.user_name);
        Activity profile = app.next(5000);
        AppDriver.tapText(profile, "发起聊天");
        Activity chat = app.next(5000);
        assertTrue(AppDriver.texts(AppDriver.root(chat)).contains(b.user_name));

        say(chat, "明早七点菜市场见");
        // Own messages are shown prefixed with 我 rather than a's name.
        assertTrue(AppDriver.texts(AppDriver.root(chat)).contains("我: 明早七点菜市场见"));
        // lastLine signs in as b and reads b's conversation with a, so this proves the message
        // left the device, carrying a's nickname attribute.
        assertEquals(a.user_name + ": 明早七点菜市场见", lastLine(b, a.hx_username));
        back(chat, msg);
        assertNotNull(AppDriver.findText(AppDriver.root(msg), b.user_name + "\n明早七点菜市场见"));
    }

    /** Pick two friends, create the group; its chat opens and a message reaches the members. */
    @Test(timeout = 120000)
    public void startAGroupChat() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000081");
        Store.User b = user("13710000082");
        Store.User c = user("13710000083");
        befriend(a, b);
        befriend(a, c);
        Activity pick = fromMenu(openMsgCentre(main, a), "发起聊天");
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(pick)).contains(c.user_name), 10000));
        AppDriver.tapText(pick, b.user_name);
        AppDriver.tapText(pick, c.user_name);
        AppDriver.tapText(pick, "确定");

        // Group creation makes an IM group and a backend record before the chat opens, so this
        // wait is twice as long.
        Activity chat = app.next(10000);
        // The default group name joins the owner's and the picked friends' names with 、, owner
        // first.
        String name = a.user_name + "、" + b.user_name + "、" + c.user_name;
        assertTrue(AppDriver.texts(AppDriver.root(chat)).contains(name));
        // For a group chat the userId extra holds the IM group id, which is then looked up in the
        // IM client's group manager and in c's backend group list.
        String hx = chat.getIntent().getStringExtra("userId");
        assertNotNull(EMClient.getInstance().groupManager().getGroup(hx));
        String groups = call("module", "friends", "act", "getgrouplist", "user_id", c.id);
        assertTrue(groups, groups.contains("\"hx_group_id\":\"" + hx + "\"") && groups.contains(name));
        say(chat, "周六一起去摘草莓");
        // A group conversation is keyed by the group id, so c reads it with hx rather than a user
        // name.
        assertEquals(a.user_name + ": 周六一起去摘草莓", lastLine(c, hx));
    }

    /** My groups, and a group's chat from there. */
    @Test(timeout = 120000)
    public void myGroupsOpenTheGroupChat() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000091");
        Store.User b = user("13710000092");
        befriend(a, b);
        // group makes the IM group and its backend record directly, so the app only has to list
        // it.
        String hx = group(a, "周末野餐群", b);
        Activity groups = groupList(openMsgCentre(main, a));
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(groups)).contains("周末野餐群"), 10000));
        AppDriver.tapText(groups, "周末野餐群");
        Activity chat = app.next(5000);
        assertTrue(chat instanceof ChatActivity);
        // Opening the group from the list passes its IM group id as the chat's userId extra.
        assertEquals(hx, chat.getIntent().getStringExtra("userId"));
        assertTrue(AppDriver.texts(AppDriver.root(chat)).contains("周末野餐群"));
    }

    /** The group profile shows the members; the owner renames the group, then dissolves it. */
    @Test(timeout = 120000)
    public void groupProfileRenameAndDissolve() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000101");
        Store.User b = user("13710000102");
        befriend(a, b);
        String hx = group(a, "周末野餐群", b);
        Activity msg = openMsgCentre(main, a);
        Activity chat = groupChat(msg, "周末野餐群");
        tapToolbarIcon(chat);
        Activity profile = app.next(5000);
        // The member count, here 2人 for the owner and b, shows once the members have loaded.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(profile)).contains("2人"), 10000));
        List<String> texts = AppDriver.texts(AppDriver.root(profile));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(a.user_name, b.user_name, "周末野餐群", "解散本群")));

        AppDriver.tapText(profile, "群聊名称");
        Activity rename = app.next(5000);
        AppDriver.type(AppDriver.findHint(AppDriver.root(rename), "请输入昵称"), "周日野餐群");
        AppDriver.tapText(rename, "确定");
        assertTrue(AppDriver.await(rename::isFinishing, 10000));
        assertEquals("群名称修改成功", AppDriver.lastToast());
        // The chat under the rename screen already shows the new name before anything is resumed.
        assertTrue(AppDriver.texts(AppDriver.root(chat)).contains("周日野餐群"));
        back(rename, profile);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(profile)).contains("周日野餐群"), 10000));

        AppDriver.tapText(profile, "解散本群");
        AppDriver.tapInDialog("确定");
        assertTrue(AppDriver.await(profile::isFinishing, 10000));
        assertEquals("解散成功！", AppDriver.lastToast());
        // After dissolving, the group's screens go away and the message centre is the next
        // activity to surface.
        assertTrue(app.next(5000) instanceof MsgActivity);
        // The group is gone from the IM client and from b's backend group list.
        assertTrue(EMClient.getInstance().groupManager().getGroup(hx) == null);
        assertTrue(!call("module", "friends", "act", "getgrouplist", "user_id", b.id).contains(hx));
    }

    /** When the members can't be fetched, the group profile says so. */
    @Test(timeout = 120000)
    public void groupProfileTellsWhenItsMembersFailToLoad() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000103");
        Store.User b = user("13710000104");
        befriend(a, b);
        group(a, "周末野餐群", b);
        Activity msg = openMsgCentre(main, a);
        Activity chat = groupChat(msg, "周末野餐群");
        // The backend is stopped with the chat already open, so only the profile's member request
        // fails.
        AppDriver.backend.stop();
        tapToolbarIcon(chat);
        // The profile screen is taken off the queue of opened activities; only its toast is
        // checked.
        app.next(5000);
        assertTrue(AppDriver.await(() -> "数据加载失败!".equals(AppDriver.lastToast()), 10000));
    }

    /** The owner adds a friend to the group. */
    @Test(timeout = 120000)
    public void addAMemberToTheGroup() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000111");
        Store.User b = user("13710000112");
        Store.User d = user("13710000113");
        befriend(a, b);
        befriend(a, d);
        String hx = group(a, "周末野餐群", b);
        Activity profile = groupProfile(openMsgCentre(main, a), "周末野餐群");
        // Tile 2 from the end is the "+" tile: with two members plus "+" and "-" the grid has 4
        // children, and 4 - 2 picks index 2.
        tapTile(profile, 2);
        Activity select = app.next(5000);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(select)).contains(d.user_name), 10000));
        AppDriver.tapText(select, d.user_name);
        // The confirm button's label counts the picks, so with one friend chosen it reads 确定(1).
        AppDriver.tapText(select, "确定(1)");
        assertTrue(AppDriver.await(select::isFinishing, 10000));
        assertEquals("添加成功！", AppDriver.lastToast());
        // The backend's group info must now list d's IM user name.
        assertTrue(call("module", "friends", "act", "groupinfo", "user_id", a.id, "group_id", hx).contains(d.hx_username));
        back(select, profile);
        // Back on the profile the member count is reloaded: 3人.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(profile)).contains("3人"), 10000));
    }

    /** The owner removes a member from the group. */
    @Test(timeout = 120000)
    public void removeAMemberFromTheGroup() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000121");
        Store.User b = user("13710000122");
        Store.User c = user("13710000123");
        befriend(a, b);
        befriend(a, c);
        String hx = group(a, "周末野餐群", b, c);
        Activity profile = groupProfile(openMsgCentre(main, a), "周末野餐群");
        // Tile 1 from the end is the "-" tile, which opens the member removal list.
        tapTile(profile, 1);
        Activity remove = app.next(5000);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(remove)).contains(b.user_name), 10000));
        longPress(remove, b.user_name);
        AppDriver.tapInDialog("确定");
        assertTrue(AppDriver.await(() -> "删除成功！".equals(AppDriver.lastToast()), 10000));
        assertTrue(AppDriver.await(() -> !AppDriver.texts(AppDriver.root(remove)).contains(b.user_name), 10000));
        String info = call("module", "friends", "act", "groupinfo", "user_id", a.id, "group_id", hx);
        // Only b is removed: the backend's group info drops b's IM user name and keeps c's.
        assertTrue(info, !info.contains(b.hx_username) && info.contains(c.hx_username));
    }

    /** From a goods detail, 联系卖家 opens the chat with the shop; the seller's answer shows in the open chat. */
    @Test(timeout = 120000)
    public void contactTheSellerFromAGoodsDetail() {
        Activity main = app.mainScreen();
        final Store.User a = user("13710000131");
        Activity detail = goodsDetail(main, "海南金钻凤梨");
        AppDriver.tapText(detail, "联系卖家");
        // Tapping 联系卖家 while signed out opens the login screen first.
        Activity login = app.next(5000);
        AppDriver.logIn(login, a.phone, "123456");
        back(login, detail);
        // The second tap only opens the chat once the IM client has a signed-in user, so that is
        // awaited.
        assertTrue(AppDriver.await(() -> EMClient.getInstance().isLoggedInBefore(), 10000));
        AppDriver.tapText(detail, "联系卖家");
        Activity chat = app.next(5000);
        assertTrue(AppDriver.texts(AppDriver.root(chat)).contains("深圳湾鲜果旗舰店"));

        say(chat, "凤梨今天能送到南山吗");
        // The shop's account is the store user with this phone; the next test signs in with the
        // same phone to play the seller.
        Store.User seller = store().userByPhone("13900000001");
        assertEquals(a.user_name + ": 凤梨今天能送到南山吗", lastLine(seller, a.hx_username));
        sendAs(seller, a.hx_username, "可以，下午三点前送达");
        // No wait is needed: sendAs signs the app's user back in and idles the main looper before
        // returning.
        assertTrue(AppDriver.texts(AppDriver.root(chat)).contains(seller.user_name + ": 可以，下午三点前送达"));
    }

    /** A seller on their own goods is told they can't chat with themselves. */
    @Test(timeout = 120000)
    public void sellerCannotChatWithThemselves() {
        Activity main = app.mainScreen();
        Activity detail = goodsDetail(main, "海南金钻凤梨");
        AppDriver.tapText(detail, "联系卖家");
        Activity login = app.next(5000);
        AppDriver.logIn(login, "13900000001", "123456");
        back(login, detail);
        assertTrue(AppDriver.await(() -> EMClient.getInstance().isLoggedInBefore(), 10000));
        AppDriver.tapText(detail, "联系卖家");
        assertEquals("不能跟自己聊天哦~", AppDriver.lastToast());
        // Half a second with no new activity shows the tap opened no chat.
        assertTrue(app.next(500) == null);
    }

    /** Search refuses an empty or unknown phone; a request to oneself or a second one to the same user is refused. */
    @Test(timeout = 120000)
    public void friendSearchAndRequestRefusals() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000141");
        Store.User b = user("13710000142");
        Activity search = fromMenu(openMsgCentre(main, a), "添加好友");
        // An empty field is refused at once, before any request, so the toast is checked without
        // waiting.
        AppDriver.tapText(search, "搜索");
        assertEquals("好友手机号不能为空！", AppDriver.lastToast());
        // An unknown phone opens no profile; searchAndAdd waits 3 seconds and returns null.
        searchAndAdd(search, "13710009999");
        assertTrue(AppDriver.await(() -> "没有找到该用户".equals(AppDriver.lastToast()), 10000));

        // Searching one's own phone still opens a profile; the refusal comes on 添加好友, and the
        // profile is closed before the next search.
        searchAndAdd(search, a.phone).finish();
        assertEquals("不能添加自己为好友！", AppDriver.lastToast());
        searchAndAdd(search, b.phone).finish();
        assertTrue(AppDriver.await(() -> "好友申请已发送".equals(AppDriver.lastToast()), 10000));
        // A second request to b is refused with its own toast.
        searchAndAdd(search, b.phone).finish();
        assertTrue(AppDriver.await(() -> "已发送过好友申请，请等待对方同意".equals(AppDriver.lastToast()), 10000));
    }

    /** Starting a chat needs a pick; one friend picked opens a plain chat with them, no group. */
    @Test(timeout = 120000)
    public void startChatNeedsAPickAndOneFriendIsAPlainChat() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000151");
        Store.User b = user("13710000152");
        befriend(a, b);
        Activity pick = fromMenu(openMsgCentre(main, a), "发起聊天");
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(pick)).contains(b.user_name), 10000));
        AppDriver.tapText(pick, "确定");
        // With nothing picked, 确定 shows a toast and opens nothing.
        assertEquals("请选择至少一位联系人!", AppDriver.lastToast());

        AppDriver.tapText(pick, b.user_name);
        AppDriver.tapText(pick, "确定");
        Activity chat = app.next(5000);
        assertEquals(b.hx_username, chat.getIntent().getStringExtra("userId"));
        // With one friend picked, the chat opens straight on b's IM user name rather than on a
        // group.
        assertEquals(1, chat.getIntent().getIntExtra("chatType", 1));
        assertTrue(AppDriver.texts(AppDriver.root(chat)).contains(b.user_name));
        // No group was recorded: a's backend group list has no hx_group_id at all.
        assertTrue(!call("module", "friends", "act", "getgrouplist", "user_id", a.id).contains("hx_group_id"));
    }

    /** A group with the same members exists already: its chat opens and the IM group just made is dropped. */
    @Test(timeout = 120000)
    public void sameMembersReopenTheExistingGroup() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000161");
        Store.User b = user("13710000162");
        Store.User c = user("13710000163");
        befriend(a, b);
        befriend(a, c);
        // A group with exactly b and c already exists, so picking the same two must lead back to
        // it.
        String old = group(a, "老邻居群", b, c);
        Activity pick = fromMenu(openMsgCentre(main, a), "发起聊天");
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(pick)).contains(c.user_name), 10000));
        AppDriver.tapText(pick, b.user_name);
        AppDriver.tapText(pick, c.user_name);
        AppDriver.tapText(pick, "确定");
        Activity chat = app.next(10000);
        // The chat opens on the existing group's id rather than on a new one.
        assertEquals(old, chat.getIntent().getStringExtra("userId"));
        String groups = call("module", "friends", "act", "getgrouplist", "user_id", a.id);
        // The first and last positions of hx_group_id coincide, so no second group record was
        // added; two records would give two different positions.
        assertEquals(groups, groups.indexOf("hx_group_id"), groups.lastIndexOf("hx_group_id"));
    }

    /** A member (not the owner) gets no +/- tiles and may leave the group. */
    @Test(timeout = 120000)
    public void memberLeavesTheGroup() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000171");
        Store.User b = user("13710000172");
        befriend(a, b);
        String hx = group(a, "周末野餐群", b);
        // The profile is opened as b, a plain member, so owner-only controls are not expected.
        Activity profile = groupProfile(openMsgCentre(main, b), "周末野餐群");
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(profile)).contains("2人"), 10000));
        // The member grid holds just the two members, with no "+" or "-" tiles after them.
        assertEquals(2, AppDriver.findAll(AppDriver.root(profile), RecyclerView.class).get(0).getChildCount());
        AppDriver.tapText(profile, "退出本群");
        AppDriver.tapInDialog("确定");
        assertTrue(AppDriver.await(profile::isFinishing, 10000));
        assertEquals("退出成功！", AppDriver.lastToast());
        String info = call("module", "friends", "act", "groupinfo", "user_id", a.id, "group_id", hx);
        assertTrue(info, !info.contains(b.hx_username));
        // After leaving, b is gone from the group info and the group is gone from b's list.
        assertTrue(!call("module", "friends", "act", "getgrouplist", "user_id", b.id).contains(hx));
    }

    /** A remark and a group name must be given and differ from the current one. */
    @Test(timeout = 120000)
    public void remarkAndGroupNameMustBeGivenAndChanged() {
        Activity main = app.mainScreen();
        Store.User a = user("13710000181");
        Store.User b = user("13710000182");
        befriend(a, b);
        // The remark is set on the backend beforehand, so contacts list b as 老李 and the remark
        // screen starts from it.
        call("module", "friends", "act", "updateremarks", "user_id", a.id, "friend_id", b.id, "remarks", "老李");
        group(a, "周末野餐群", b);
        Activity msg = openMsgCentre(main, a);
        Activity contacts = fromMenu(msg, "通讯录");
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(contacts)).contains("老李"), 10000));
        AppDriver.tapText(contacts, "老李");
        Activity profile = app.next(5000);
        AppDriver.tapText(profile, "好友备注");
        Activity remark = app.next(5000);
        // Confirming an unchanged remark is refused with its own toast.
        AppDriver.tapText(remark, "确定");
        assertEquals("您还没修改备注哦!", AppDriver.lastToast());
        // A single space counts as no remark: it is refused and the screen stays open.
        AppDriver.type(AppDriver.findHint(AppDriver.root(remark), "请输入昵称"), " ");
        AppDriver.tapText(remark, "确定");
        assertEquals("请输入好友备注!", AppDriver.lastToast());
        assertTrue(!remark.isFinishing());

        Activity group = groupProfile(msg, "周末野餐群");
        AppDriver.tapText(group, "群聊名称");
        Activity rename = app.next(5000);
        AppDriver.tapText(rename, "确定");
        assertEquals("您还没修改群名称哦!", AppDriver.lastToast());
        // An empty group name gets its own refusal, distinct from the unchanged-name one.
        AppDriver.type(AppDriver.findHint(AppDriver.root(rename), "请输入昵称"), "");
        AppDriver.tapText(rename, "确定");
        assertEquals("请输入群名称!", AppDriver.lastToast());
        assertTrue(!rename.isFinishing());
        // This name has 21 characters, one over the limit of 20 named in the toast.
        AppDriver.type(AppDriver.findHint(AppDriver.root(rename), "请输入昵称"), "周末一起去郊外野餐烧烤还有钓鱼的好朋友们群");
        AppDriver.tapText(rename, "确定");
        assertTrue(AppDriver.await(() -> "群名称不能超过20个字".equals(AppDriver.lastToast()), 10000));
        assertTrue(!rename.isFinishing());
        // None of the refused attempts reached the backend: the group still bears its first name.
        assertTrue(call("module", "friends", "act", "getgrouplist", "user_id", a.id).contains("周末野餐群"));
    }

    /**
     * Runs after each test, so an AppDriver's screens never outlive the test that made them.
     */
    @After
    public void settle() {
        app.close();
    }

    // ---- helpers ----

    private static Store store() {
        // Reads the store through the static backend field, which must still be set when this is
        // called.
        return AppDriver.backend.getStore();
    }

    /** A fresh account (password 123456), so the IM conversations and friends of other tests don't show. */
    private static Store.User user(String phone) {
        // Each test uses its own phone numbers, so no account is shared between tests; the
        // password is the one logIn types.
        return store().addUser(phone, "123456");
    }

    /** User centre -> 消息中心, logging in as u on the way. */
    private Activity openMsgCentre(Activity main, Store.User u) {
        // The first tap on 消息中心 while signed out opens the login screen; after logging in and
        // returning, the second tap opens the message centre.
        AppDriver.tapTab(main, "个人中心");
        AppDriver.tapText(main, "消息中心");
        Activity login = app.next(5000);
        AppDriver.logIn(login, u.phone, "123456");
        back(login, main);
        AppDriver.tapText(main, "消息中心");
        Activity msg = app.next(5000);
        // The activity's text is the failure message, so a wrong screen is named when this fails.
        assertTrue(String.valueOf(msg), msg instanceof MsgActivity);
        return msg;
    }

    /** The other side: u sends the text to the IM user to. */
    private static void sendAs(final Store.User u, final String to, final String text) {
        // The message is sent while signed in as u, so it reaches the app's user as a genuine
        // incoming message.
        asImUser(u, new Runnable() {
            public void run() {
                EMMessage message = EMMessage.createTxtSendMessage(text, to);
                // The nickname attribute is what chats show before the colon and what lastLine
                // reads back.
                message.setAttribute("nickname", u.user_name);
                EMClient.getInstance().chatManager().sendMessage(message);
            }
        });
    }

    /**
     * Runs the work signed in to IM as u, on u's own device as it were: the app's new-message
     * listener doesn't hear what reaches u. Then the app's user is signed in again and hears
     * what came meanwhile.
     */
    private static void asImUser(Store.User u, Runnable work) {
        EMClient im = EMClient.getInstance();
        // Remembered so the app's user can be signed in again once the work is done; may be null
        // if no one is signed in.
        String me = im.getCurrentUser();
        try {
            // EaseUI's private listener field is read by reflection and set to null, so events on
            // u's side don't reach the app's listener.
            Field f = EaseUI.class.getDeclaredField("listener");
            f.setAccessible(true);
            Object appListener = f.get(EaseUI.getInstance());
            f.set(EaseUI.getInstance(), null);
            // Logging out and in swaps the single IM client to u's account; the work runs while u
            // is signed in.
            im.logout(false, null);
            im.login(u.hx_username, u.hx_password, NO_CALLBACK);
            work.run();
            im.logout(false, null);
            // The app's listener goes back in before the app's user is signed in again, so
            // messages that came meanwhile are heard.
            f.set(EaseUI.getInstance(), appListener);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Signing back in uses an empty password; with no earlier user the client stays signed
        // out.
        if (me != null) im.login(me, "", NO_CALLBACK);
        // Idling lets the app handle whatever arrived for its user before the caller checks the
        // screen.
        AppDriver.idle();
    }

    /**
     * Shared by every login here; a reported error becomes an AssertionError carrying the error
     * text.
     */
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
        // A non-visible view stops the search of its whole subtree, so badges on hidden pages are
        // never found.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BadgeDrawable) {
            try {
                // BadgeDrawable keeps its number in a private field named text, read by
                // reflection.
                Field text = BadgeDrawable.class.getDeclaredField("text");
                text.setAccessible(true);
                return (String) text.get(((ImageView) view).getDrawable());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // Depth first in child order: the first badge met is returned, e.g. the first visible one
        // on a page.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = badge(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * owner's group with the members (owner's friends), made the way the app makes it: the IM group
     * first, then the backend's record. Returns the IM group id.
     */
    private static String group(Store.User owner, final String name, Store.User... members) {
        // hx collects the members' IM user names; ids lists backend ids with the owner first, e.g.
        // owner 7 with members 8 and 9 gives "7,8,9".
        final String[] hx = new String[members.length];
        StringBuilder ids = new StringBuilder(owner.id);
        for (int i = 0; i < members.length; i++) {
            hx[i] = members[i].hx_username;
            ids.append(',').append(members[i].id);
        }
        // A one-element array carries the group id out of the anonymous Runnable, whose captured
        // locals must stay final.
        final String[] id = new String[1];
        asImUser(owner, new Runnable() {
            public void run() {
                // The group is created signed in as the owner, with empty description and reason
                // and default options.
                id[0] = EMClient.getInstance().groupManager().createGroup(name, "", hx, "", new EMGroupOptions()).getGroupId();
            }
        });
        // Only after the IM group exists does the backend record it with its IM id, name and all
        // member ids.
        call("module", "friends", "act", "addgroup", "user_id", owner.id, "group_name", name, "hx_group_id", id[0],
                "friend_ids", ids.toString());
        return id[0];
    }

    /** The last message u has in the conversation as "sender's nickname attribute: text", read as u. */
    private static String lastLine(Store.User u, final String conversationId) {
        // As in group, a one-element array carries the message out of the Runnable.
        final EMMessage[] last = new EMMessage[1];
        asImUser(u, new Runnable() {
            public void run() {
                last[0] = EMClient.getInstance().chatManager().getConversation(conversationId).getLastMessage();
            }
        });
        // Formats the message as nickname attribute, colon, text; the body is cast to a text body,
        // so only text messages are expected here.
        return last[0].getStringAttribute("nickname", null) + ": " + ((EMTextMessageBody) last[0].getBody()).getMessage();
    }

    /** Types the text into the chat's input and sends it. */
    private static void say(Activity chat, String text) {
        // The chat's input is found by its hint and sent with 发送; nothing here waits for delivery.
        AppDriver.type(AppDriver.findHint(AppDriver.root(chat), "输入消息"), text);
        AppDriver.tapText(chat, "发送");
    }

    /** Message centre -> 通讯录 -> 群聊. */
    private Activity groupList(Activity msg) {
        Activity contacts = fromMenu(msg, "通讯录");
        // The group list is an entry on the contacts screen, reached after the contacts screen
        // opens.
        AppDriver.tapText(contacts, "群聊");
        return app.next(5000);
    }

    /** The group's chat, opened from my groups. */
    private Activity groupChat(Activity msg, String name) {
        Activity groups = groupList(msg);
        // The group list loads asynchronously, so the name is awaited before it is tapped.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(groups)).contains(name), 10000));
        AppDriver.tapText(groups, name);
        return app.next(5000);
    }

    /** The group's profile, from its chat's title bar. */
    private Activity groupProfile(Activity msg, String name) {
        tapToolbarIcon(groupChat(msg, name));
        Activity profile = app.next(5000);
        // The profile is returned only once it shows the group's name, i.e. after it has loaded.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(profile)).contains(name), 10000));
        return profile;
    }

    /** Taps a tile of the group profile's member grid, counted from the end (1 = the last, the "-" tile). */
    private static void tapTile(Activity profile, int fromEnd) {
        for (RecyclerView grid : AppDriver.findAll(AppDriver.root(profile), RecyclerView.class)) {
            // The member grid is the first RecyclerView with a GridLayoutManager; other lists on
            // the screen are skipped.
            if (grid.getLayoutManager() instanceof GridLayoutManager) {
                // Counts from the laid-out children, so with n children and fromEnd 2 it taps
                // index n - 2.
                grid.getChildAt(grid.getChildCount() - fromEnd).performClick();
                AppDriver.idle();
                return;
            }
        }
        // Reached only when the screen has no grid-laid RecyclerView.
        throw new AssertionError("no member grid");
    }

    /** From the home tab: the goods' detail screen. */
    private Activity goodsDetail(Activity main, String goods) {
        // The home list loads from the backend, so it gets twice the usual wait.
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(main)).contains(goods), 20000));
        AppDriver.tapText(main, goods);
        Activity detail = app.next(5000);
        assertTrue(AppDriver.await(() -> AppDriver.texts(AppDriver.root(detail)).contains("联系卖家"), 10000));
        return detail;
    }

    /** On the add-friend screen: searches the phone; if a profile opens, taps 添加好友 there and returns it. */
    private Activity searchAndAdd(Activity search, String phone) {
        AppDriver.type(AppDriver.findHint(AppDriver.root(search), "请输入好友的手机号 "), phone);
        AppDriver.tapText(search, "搜索");
        // A shorter wait: a refused search opens nothing, and null is returned so the caller can
        // check the toast.
        Activity profile = app.next(3000);
        if (profile != null) AppDriver.tapText(profile, "添加好友");
        return profile;
    }

    /** b asks a for friendship and a agrees, through the backend. */
    private static void befriend(Store.User a, Store.User b) {
        // b asks a, then a agrees; after both calls they are friends on the backend.
        call("module", "friends", "act", "join", "user_id", b.id, "friend_id", a.id);
        call("module", "friends", "act", "agreejoin", "user_id", a.id, "friend_id", b.id, "agree", "1");
    }

    /** The message centre's "+" menu: taps the item and returns the screen it opens. */
    private Activity fromMenu(Activity msg, String item) {
        // The "+" entry is found by a label of three spaces, as it stands on screen.
        AppDriver.tapText(msg, "   ");
        // Robolectric's shadow of the application hands back the popup window shown last, which
        // holds the menu's items.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = AppDriver.findText(popup.getContentView(), item);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        AppDriver.idle();
        // The screen opened by the menu item is returned to the caller.
        return app.next(5000);
    }

    /** Taps the icon at the right of the title bar (a text view without text that shows a drawable). */
    private static void tapToolbarIcon(Activity a) {
        for (TextView v : AppDriver.findAll(AppDriver.root(a), TextView.class)) {
            // Index 2 of getCompoundDrawables is the right-hand drawable; the first shown,
            // textless TextView with one is taken as the icon.
            if (v.getText().length() == 0 && v.isShown() && v.getCompoundDrawables()[2] != null) {
                v.performClick();
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no title bar icon");
    }

    private static void longPress(Activity a, String text) {
        View v = AppDriver.findText(AppDriver.root(a), text);
        while (!v.isLongClickable()) v = (View) v.getParent();
        v.performLongClick();
        AppDriver.idle();
    }

    /** Taps the button in the list row that shows the name. */
    private static void tapInRow(Activity a, String name, String button) {
        // The row is taken to be the name label's direct parent, and the button is searched for
        // only inside it.
        View row = (View) AppDriver.findText(AppDriver.root(a), name).getParent();
        AppDriver.findText(row, button).performClick();
        AppDriver.idle();
    }

    /** The text of the first button in the list row that shows the name. */
    private static String buttonInRow(Activity a, String name) {
        TextView label = AppDriver.findText(AppDriver.root(a), name);
        ViewGroup row = (ViewGroup) label.getParent();
        // The button is the sibling right after the name label in the same parent.
        return String.valueOf(((TextView) row.getChildAt(row.indexOfChild(label) + 1)).getText());
    }


    /** The view of the main screen's tab that is shown. */
    private static View shownPage(Activity main) {
        ViewPager pager = find(AppDriver.root(main), ViewPager.class);
        // Asks the adapter for the fragment at the pager's current position and returns its view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The first view of the type under view (outermost first). */
    private static <T> T find(View view, Class<T> type) {
        // Fails with an index error if no view of the type is found.
        return AppDriver.findAll(view, type).get(0);
    }


    /** Closes the screen on top; the one below comes back (pauses and resumes, as on return). */
    private void back(Activity top, Activity below) {
        // Finishing the top screen and resuming the one below stands in for pressing back, so
        // onResume refreshes run.
        top.finish();
        app.resume(below);
    }

    /** A call to the backend as another client would make it; the reply's JSON. */
    private static String call(String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            // kv holds key, value pairs; e.g. ("act", "getlist", "user_id", "42") becomes
            // act=getlist&user_id=42, each value URL-encoded as UTF-8.
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            // The address is the app's own API base from resources, so the calls reach the same
            // backend the app uses.
            String url = RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "api/v8.app";
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Writing the body implies a POST, since output is enabled on the connection.
            http.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
                // The \A delimiter makes Scanner return the whole reply as one token.
                String reply = in.useDelimiter("\\A").next();
                // Any reply without errcode "200" fails the test, with the reply as the message.
                assertTrue(reply, reply.contains("\"errcode\":\"200\""));
                return reply;
            }
        } catch (java.io.IOException e) {
            // Network errors become assertion failures, e.g. when the backend has been stopped.
            throw new AssertionError(e);
        }
    }

    /** Whether the notice card with the title shows its unread dot (beside 查看详情). */
    private static boolean dotShown(Activity notices, String title) {
        View detail = detailOf(notices, title);
        ViewGroup row = (ViewGroup) detail.getParent();
        // The unread dot is the sibling right after 查看详情; visible means the notice is unread.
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
        // The card is the title's parent; 查看详情 is looked up only inside it, so the right notice's
        // link is used.
        View card = (View) AppDriver.findText(AppDriver.root(notices), title).getParent();
        return AppDriver.findText(card, "查看详情");
    }

    /** Taps the row of a list (AdapterView) that shows the text. */
    private static void tapRow(Activity a, String text) {
        View row = AppDriver.findText(AppDriver.root(a), text);
        // If the text is missing, the failure message lists every text on screen.
        assertNotNull("no \"" + text + "\" on screen: " + AppDriver.texts(AppDriver.root(a)), row);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // performItemClick with the row's position and id fires the list's item-click listener, as
        // a real tap on the row would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppDriver.idle();
    }

}
