package com.brimetro.zuzifresh.msg;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.event.NewMessageEvent;
import com.brimetro.zuzifresh.msg.viewholder.MsgViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.user.UserCenterPojo;
import com.brimetro.zuzifresh.receiver.NewMessageReceiver;
import com.brimetro.zuzifresh.utils.IMUtils;
import com.brimetro.zuzifresh.utils.UserUtils;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * 消息中心页面
 */
@Route(path = "/MsgRouter/MSGCENTER")
public class MsgActivity extends BaseActivity implements IBaseViewImpl {

    private MsgViewHolder viewHolder;
    private MyConnectionListener connectionListener;

    private NewMessageReceiver newMessageReceiver;


    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        IMUtils.loginIM();
        // 注册一个接收消息的broadcast
        newMessageReceiver = new NewMessageReceiver();
        IntentFilter intentFilter = new IntentFilter("com.brimetro.zuzifresh.NEWMESSAGERECEIVED");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(newMessageReceiver, intentFilter);
    }

    public void unRegist() {
        if (newMessageReceiver != null) {
            unregisterReceiver(newMessageReceiver);
            newMessageReceiver = null;
        }
        EventBus.getDefault().unregister(this);

        if (viewHolder != null) {
            if (viewHolder.getPopupWindow() != null) {
                viewHolder.getPopupWindow().dismiss();
            }
        }
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        connectionListener = new MyConnectionListener();

    }

    /**
     * 消息推送
     */
    @Subscribe
    public void onEventMainThread(NewMessageEvent event) {
        if (event == null || TextUtils.isEmpty(event.getMsg()))
            return;
        if (viewHolder != null)
            viewHolder.getConversationListFragment().refresh();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegist();
        if (connectionListener != null) {
            connectionListener = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        didGetUserInfo();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new MsgViewHolder(this, this);
        // 注册接受消息
        EventBus.getDefault().register(this);

        return viewHolder.getContentView();
    }


    public Map<String, String> getHashMap(String moudle, String act) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("module", moudle);
        map.put("appid", "YOUR_APP_ID");
        map.put("act", act);
        map.put("device_id", UserUtils.getDevice_id());

        return map;
    }


    private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (viewHolder != null) {
                        viewHolder.getLoadingLayout().showContent();
                    }
                }
            });
        }

        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // 账号被移除或在其他设备登录时不显示错误页
                    if (error != EMError.USER_REMOVED && error != EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        if (viewHolder != null) {
                            viewHolder.getLoadingLayout().showError();
                        }
                    }
                }
            });
        }
    }

    /**
     * 请求用户数据
     */
    public void didGetUserInfo() {

        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        if (uio == null || uio.getData() == null) return;
        Map<String, String> params = getHashMap("user", "gethome");
        String user_id = uio.getData().getId();
        params.put("user_id", user_id);

        RxNet.request(RxNet.registerApiService(UserApi.class).gUserInfo(RxNet.getSignMap(params)), new Subscriber<UserCenterPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(UserCenterPojo o) {
                if (o.getErrcode().equals("200") && o.getData() != null) {
                    viewHolder.refershUnReadImageCount(o.getData().getUser_info().getUnread_msg_count());
                }
            }
        });

    }
}
