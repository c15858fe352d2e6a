/*
 * Builds ChatActivity's chat screen: a full-size FrameLayout hosts an EaseChatFragment that gets
 * the activity's intent extras. The toolbar gets a profile button chosen by chat type. The intent
 * supplies chatType (default 1), userId, groupid and nickname, and initToolBar depends on
 * beforeInitView having set extra_chat_type. initView registers the holder on the default EventBus
 * so an UpdateGroupNameEvent can retitle the screen, and unRegist is the matching unregister. Back
 * presses reach the fragment through onFragmetnBack.
 */
package com.brimetro.zuzifresh.msg.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.orhanobut.logger.Logger;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.event.UpdateGroupNameEvent;
import com.brimetro.zuzifresh.msg.ChatActivity;
import com.brimetro.zuzifresh.utils.IMUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class CharViewHolder extends BaseActViewHolder {
    /**
     * initToolBar acts only on 1 and 2; 2 is the group-chat branch. Any other value gets no
     * right-hand button.
     */
    private int extra_chat_type = 1;
    private EaseChatFragment chatFragment;

    public CharViewHolder(@NonNull Context mContext, @NonNull IBaseViewImpl mIbaseView) {
        super(mContext, mIbaseView);
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        extra_chat_type = castAct(mContext).getIntent().getIntExtra("chatType", 1);
        Logger.e("extra_chat_type = " + extra_chat_type);
    }

    /**
     * The userId extra is used in three places: as the key for IMUtils.saveName, as the group
     * route's userId, and as hx_username for the user profile route.
     */
    private String getHxGroupId() {
        return castAct(mContext).getIntent().getStringExtra("userId");
    }

    private String getGroupId() {
        return castAct(mContext).getIntent().getStringExtra("groupid");
    }

    private String getNickName() {
        return castAct(mContext).getIntent().getStringExtra("nickname");
    }


    @Override
    protected View initView() {
        FrameLayout contentView = new FrameLayout(mContext);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The container needs this id before the transaction below, which adds the fragment into
        // R.id.contentView.
        contentView.setId(R.id.contentView);
        chatFragment = new EaseChatFragment();
        //set arguments
        chatFragment.setArguments(castAct(mContext, ChatActivity.class).getIntent().getExtras());
        // 保存会话名称, 发出的消息带上自己的昵称和头像
        IMUtils.saveName(getHxGroupId(), getNickName());
        // Each message handed to this callback gets the attributes set by
        // IMUtils.setUserAttributes.
        chatFragment.setChatFragmentHelper(new EaseChatFragment.EaseChatFragmentHelper() {
            @Override
            public void onSetMessageAttributes(EMMessage message) {
                IMUtils.setUserAttributes(message);
            }
        });
        // commit() schedules the add rather than running it at once, so the fragment attaches
        // after this view is returned and placed in the activity.
        castAct(mContext, ChatActivity.class).getSupportFragmentManager().beginTransaction().add(R.id.contentView, chatFragment).commit();
        // Registers on every initView call. unRegist must be called when the screen goes away, or
        // EventBus keeps a reference to this holder.
        EventBus.getDefault().register(this);
        return contentView;
    }

    public void setNickName(String nickname){
        setTitle(nickname);
    }

    public void unRegist(){
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(UpdateGroupNameEvent event) {
        // Null events are ignored; otherwise the event's message becomes the toolbar title.
        if (event != null) {
            setNickName(event.getMsg());
        }
    }

    @Override
    protected void initToolBar(View toolbar) {
        // The first title comes from ChatActivity.getNickName, not from this holder's getNickName.
        setTitle(castAct(mContext, ChatActivity.class).getNickName());
        if (extra_chat_type == 2) {//群聊
            showRightTitle();
            // Text is cleared so only the right-hand compound drawable shows as the button.
            getToolbarHolder().getTv_Rtitle().setText("");
            Drawable rightDrawable = mContext.getResources().getDrawable(R.mipmap.icon_msg_groupprfile);
            getToolbarHolder().getTv_Rtitle().setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes on the three extras as this screen received them.
                    ARouter.getInstance().build("/MsgRouter/GROUPPROFILE")
                            .withString("nickname", getNickName())
                            .withString("groupid", getGroupId())
                            .withString("userId", getHxGroupId())
                            .navigation();
                }
            });
        } else if(extra_chat_type == 1){
            // Single chats whose userId contains "zuzi" get no profile button. All others open the
            // other-user profile for that id.
            if(!getHxGroupId().contains("zuzi")){
                showRightTitle();
                getToolbarHolder().getTv_Rtitle().setText("");
                Drawable rightDrawable = mContext.getResources().getDrawable(R.mipmap.ic_user_profile);
                getToolbarHolder().getTv_Rtitle().setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
                getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/MsgRouter/USERPROFILEOTHER").withString("hx_username", getHxGroupId()).navigation();
                    }
                });
            }
        }
    }

    /**
     * Does nothing when initView has not created the fragment yet.
     */
    public void onFragmetnBack() {
        if (chatFragment != null)
            chatFragment.onBackPressed();
    }
}
