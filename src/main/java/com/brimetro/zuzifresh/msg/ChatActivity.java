/*
 * Chat screen opened by the router for one conversation. It logs into the IM service before the
 * view is built. It then reads the chat target id and nickname from the launch extras and builds
 * the page through CharViewHolder. It also resets the EaseUI notifier, unregisters the holder on
 * destroy and delegates back presses to it.
 */
package com.brimetro.zuzifresh.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.easeui.EaseUI;
import com.orhanobut.logger.Logger;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.msg.viewholder.CharViewHolder;
import com.brimetro.zuzifresh.utils.IMUtils;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

@Route(path = "/MsgRouter/MR_MSGCHAT")
public class ChatActivity extends BaseActivity implements IBaseViewImpl {
    private CharViewHolder viewHolder;
    private String toChatUsername;
    private String nickName;


    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        IMUtils.loginIM();
    }

    public String getNickName() {
        return nickName;
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        //聊天人或群id
        toChatUsername = getIntent().getExtras().getString("userId");
        nickName = getIntent().getExtras().getString("nickname", "");
        Logger.e("nickName = " + nickName);
        viewHolder = new CharViewHolder(this, this);

        // The notifier is reset once the chat opens.
        EaseUI.getInstance().getNotifier().reset();
        return viewHolder.getContentView();
    }

    public String getToChatUsername() {
        return toChatUsername;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewHolder != null) viewHolder.unRegist();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        // When the new intent targets the same user, this page is kept. Otherwise the page
        // finishes and relaunches with the new intent, so only one chat page exists at a time.
        if (toChatUsername.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {
        if (viewHolder != null) {
            // super.onBackPressed is not called, so leaving the page depends entirely on the view
            // holder.
            viewHolder.onFragmetnBack();
        }
    }
}
