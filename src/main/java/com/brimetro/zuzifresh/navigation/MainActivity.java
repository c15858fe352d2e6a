/*
 * Main navigation screen that hosts the NavigationControllerViewHolder's fragments and passes
 * new-message signals on to them. beforeInitView registers a NewMessageReceiver for the
 * new-message action, and initView registers with EventBus. afterInitView installs the chat
 * listener, which broadcasts that same action when messages arrive. A NewMessageEvent post then
 * makes the visible home or user-center fragment reload user info. onDestroy clears the listener
 * and undoes both registrations, and a second back press within two seconds finishes the activity.
 */
package com.brimetro.zuzifresh.navigation;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.pgyersdk.update.PgyUpdateManager;
import com.umeng.socialize.UMShareAPI;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.event.NewMessageEvent;
import com.brimetro.zuzifresh.navigation.fragment.HomeFragment;
import com.brimetro.zuzifresh.navigation.fragment.NewUserCenterFragment;
import com.brimetro.zuzifresh.navigation.viewholder.NavigationControllerViewHolder;
import com.brimetro.zuzifresh.receiver.NewMessageReceiver;
import com.brimetro.zuzifresh.utils.IMUtils;
import com.brimetro.zuzifresh.utils.PyerUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class MainActivity extends BaseActivity implements IBaseViewImpl {

    // time of the last back press, for the press-twice-to-exit prompt
    long firstTime = 0;

    private NavigationControllerViewHolder viewHolder;

    private Intent intent;

    // notification
    private NewMessageReceiver newMessageReceiver;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();

        // Kept in a field so the chat listener can rebroadcast it. Its action and category match
        // the receiver filter below; if they differed, the receiver would not get it.
        this.intent = new Intent("com.brimetro.zuzifresh.NEWMESSAGERECEIVED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        newMessageReceiver = new NewMessageReceiver();
        IntentFilter receiverFilter = new IntentFilter("com.brimetro.zuzifresh.NEWMESSAGERECEIVED");
        receiverFilter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(newMessageReceiver, receiverFilter);
    }

    @Subscribe
    public void onEventMainThread(NewMessageEvent event) {
        // Null events, empty messages and events that arrive before initView has created the view
        // holder are ignored. Any current fragment other than the two below is left alone.
        if (event != null && !TextUtils.isEmpty(event.getMsg()) && viewHolder != null) {
            BaseFragment fragment = viewHolder.getCurrentFragment();
            if (fragment instanceof HomeFragment) {
                HomeFragment homeFragment = (HomeFragment) fragment;
                homeFragment.didGetUserInfo();
            } else if (fragment instanceof NewUserCenterFragment) {
                NewUserCenterFragment userCenterFragment = (NewUserCenterFragment) fragment;
                userCenterFragment.didGetUserInfo();
            }
        }
    }

    public void unRegist() {
        if (newMessageReceiver != null) {
            unregisterReceiver(newMessageReceiver);
            newMessageReceiver = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        PyerUtils.checkUpdate(this,false);
        EaseUI.getInstance().setListener(new EaseUI.NewMessageListener() {
            @Override
            public void received(List<EMMessage> msgs) {
                // Only the newest message in the batch goes to the notifier, while every
                // single-chat message has its sender's nickname saved.
                EMMessage emMessage = msgs.get(msgs.size()-1);
                EaseUI.getInstance().getNotifier().onNewMsg(emMessage);
                // 保存单聊对方的昵称; 群聊保留群名称
                for (EMMessage msg : msgs) {
                    if (msg.getChatType() == EMMessage.ChatType.Chat)
                        IMUtils.saveName(msg.getFrom(), msg.getStringAttribute("nickname", null));
                }
                // 使用广播刷新未读消息
                sendBroadcast(intent);
            }
        });
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new NavigationControllerViewHolder(this, this);
        EventBus.getDefault().register(this);
        return viewHolder.getContentView();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long second = System.currentTimeMillis();
            // The first press always prompts, because firstTime starts at 0. Example: with
            // firstTime at 10000 ms, a press at 11500 ms is 1500 ms later and finishes. A press at
            // 13000 ms is 3000 ms later, so it shows the toast, resets firstTime and consumes the
            // key.
            if (second - firstTime > 2000) {
                ToastUtils.showShort(ArgoShareApplication.getContext(), "再按一次退出");
                firstTime = System.currentTimeMillis();
                return true;
            }else {
                // After finish the key event still falls through to super.onKeyUp.
                finish();
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EaseUI.getInstance().setListener(null);
        // Any exception from these cleanup calls is swallowed. A failure in one skips the rest of
        // the block but does not crash onDestroy.
        try {

            unRegist();
            // 退出蒲公英检测版本
            PgyUpdateManager.unregister();
            UMShareAPI.get(MainActivity.this).release();
        }catch (Exception e){
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so IM login is attempted each time the screen returns to the
        // foreground.
        IMUtils.loginIM();
    }
}
