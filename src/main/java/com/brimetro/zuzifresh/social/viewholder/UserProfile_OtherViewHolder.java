/*
 * This class is a profile screen that receives only a chat username and a type from its intent. It
 * builds the same header, remark row and button as the other profile screen, but with blank texts,
 * an empty image and a hidden remark row. The views are exposed through getters so they can be
 * filled later. Before handing control on, initView compares the chat username with the logged-in
 * user's and hides the button when the two match. It then creates UserProfile_OtherPresenter with
 * this holder and calls didInitProfile with the username. Like the other profile screen, it
 * registers with EventBus and updates the remark label on FinishCurrentActEvent until unRegist is
 * called.
 */
package com.brimetro.zuzifresh.social.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.event.FinishCurrentActEvent;
import com.brimetro.zuzifresh.social.presenter.UserProfile_OtherPresenter;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

public class UserProfile_OtherViewHolder extends BaseActViewHolder {


    /**
     * Read from the "type" extra with 0 as default. In this class it is only exposed through
     * getType and does not change the layout.
     */
    private int type = 0;

    private String hx_username;
    /**
     * Not read from the intent. It stays null until setUser_id is called.
     */
    private String user_id;
    private ImageView iv;
    private TextView name;
    private TextView id;

    private RecyclerView mRecyclerView;
    private TextView commitOrder;
    private TextView lable2;

    private UserProfile_OtherPresenter presenter;
    private View nickNameView;


    public UserProfile_OtherViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public ImageView getIv() {
        return iv;
    }

    public TextView getId() {
        return id;
    }

    public TextView getLable2() {
        return lable2;
    }

    public TextView getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getHx_username() {
        return hx_username;
    }

    public void finish() {
        castAct(mContext).finish();
    }

    public TextView getCommitOrder() {
        return commitOrder;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        type = castAct(mContext).getIntent().getIntExtra("type", 0);
        // initView compares this value with the stored user's, so it must be set before the view
        // is built.
        hx_username = castAct(mContext).getIntent().getStringExtra("hx_username");
    }

    public View getNickNameView() {
        return nickNameView;
    }

    @Override
    protected View initView() {
        LinearLayout base = this.ui.gLinearLayout(this.mContext, 0, -789517, 0);

        base.setLayoutParams(this.ui.gLinearLayoutParams(-1, -1, null));
        this.addPadding28(base);
        this.gSearchAddressL(base);

        this.addPadding(base);

        // Unlike the other profile screen, the remark text starts as "" and no click listener is
        // attached here.
        LeftTextRightTextBuilder nickNameBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("好友备注", -13421773)
                .setLabel2TextAndColor("", -10066330)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setLabel2TextSize(34)
                .setRootLayoutParams(-1, UIUtils.getWR(mContext, 0.1333F));
        nickNameView = nickNameBuilder.build();
        lable2 = nickNameBuilder.getLabe2();
        // Hidden in every case at build time. getNickNameView lets code outside this class change
        // its visibility.
        nickNameView.setVisibility(View.GONE);
        base.addView(nickNameView);
        this.addPadding(base);

        // The button starts with empty text. Its label and action are not set in this class.
        this.commitOrder = ui.gTextView(mContext, this.ui.gLinearLayoutParams(-1, UIUtils.getWR(this.mContext, 0.1185F), new Rect(UIUtils.getWR(this.mContext, 0.037F), UIUtils.getWR(this.mContext, 0.037F), UIUtils.getWR(this.mContext, 0.037F), UIUtils.getWR(this.mContext, 0.0277F))), "", 17, -1);
        this.commitOrder.setTextSize(0, (float) UIUtils.getTextSizePX(mContext, 52));
        this.commitOrder.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary), 0, 0, UIUtils.getWR(this.mContext, 0.0185F)));
        base.addView(this.commitOrder);

        //判断是否是自己
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        // With no stored user or no user data, the button keeps its default visibility from
        // gTextView.
        if (uio != null && uio.getData() != null) {
            String currentHx = uio.getData().getHx_username();
            // A match means the profile being viewed is the logged-in user's own, so the action
            // button is hidden.
            if (hx_username.equals(currentHx)) {
                this.commitOrder.setVisibility(View.GONE);
            } else {
                this.commitOrder.setVisibility(View.VISIBLE);
            }
        }
        // Closed only after currentHx has been copied out as a String, so nothing here reads the
        // Realm object after the instance is closed.
        realm.close();

        presenter = new UserProfile_OtherPresenter(this);
        // Called after every view and field it can reach through the getters has been created.
        presenter.didInitProfile(hx_username);

        EventBus.getDefault().register(this);

        return base;
    }

    public void unRegist() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(FinishCurrentActEvent event) {
        // The label updates only while the holder is registered, and a null message leaves it
        // unchanged.
        if (event.getMsg() != null) {
            lable2.setText(event.getMsg());
        }
    }

    @Override
    protected void initToolBar(View toolbar) {
        this.setTitle("详细资料");
    }

    private void gSearchAddressL(LinearLayout parent) {
        LinearLayout base = this.ui.gLinearLayout(this.mContext, 1, -1, 16);
        base.setLayoutParams(this.ui.gLinearLayoutParams(-1, UIUtils.getWR1080P(this.mContext, 196), null));
        parent.addView(base);

        // Created with no image. It is kept in a field and exposed through getIv so an avatar can
        // be loaded into it later.
        iv = this.ui.gImageView(this.mContext, null, this.ui.gLinearLayoutParams(UIUtils.getWR1080P(this.mContext, 140), UIUtils.getWR1080P(this.mContext, 140), new Rect(UIUtils.getWR(this.mContext, 0.037F), 0, UIUtils.getWR(this.mContext, 0.037F), 0), 16), 0, null);
        base.addView(iv);
        LinearLayout right = ui.gLinearLayout(mContext, 0, -1, 16);
        right.setLayoutParams(this.ui.gLinearLayoutParams(-1, -1, null));
        base.addView(right);
        // The name and id lines start empty. They are stored in fields so getName and getId can
        // return them for later filling.
        name = this.ui.gTextView(this.mContext, this.ui.gLinearLayoutParams(-1, -2, 0.0F, null, 16), "", 16, -13421773);
        name.setTextSize(0, UIUtils.getTextSizePX(mContext, 44));
        name.setSingleLine();
        name.setEllipsize(TextUtils.TruncateAt.END);
        right.addView(name);
        id = this.ui.gTextView(this.mContext, this.ui.gLinearLayoutParams(-1, -2, 0.0F, null, 16), "", 16, -10066330);
        id.setTextSize(0, UIUtils.getTextSizePX(mContext, 44));
        id.setSingleLine();
        id.setEllipsize(TextUtils.TruncateAt.END);
        right.addView(id);
    }

}
