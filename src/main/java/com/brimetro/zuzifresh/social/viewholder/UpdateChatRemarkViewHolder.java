/*
 * This class is the screen for editing the remark a user keeps for a friend. initView builds one
 * input row whose EditText is prefilled from the "remark" intent extra, and a clear icon in that
 * row shows only while the field holds text. The toolbar confirm action trims the input and
 * rejects it if it is empty or unchanged. It then calls didUpdateNickname, which reads the
 * logged-in user id from the first stored UserInfoPojo and sends an "updateremarks" request for
 * the "friend_id" extra. On errcode "200" it posts FinishCurrentActEvent with the new remark,
 * which profile screens use to relabel their remark row, and then closes the activity.
 */
package com.brimetro.zuzifresh.social.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.event.FinishCurrentActEvent;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.user.UserApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.utils.ToastUtils;
import com.brimetro.zuzifresh.utils.UserUtils;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class UpdateChatRemarkViewHolder extends BaseActViewHolder {

    /**
     * Assigned in gMobileInfoL, so it stays null until initView has built the row; the confirm
     * handler checks for that.
     */
    private EditText editText;

    public UpdateChatRemarkViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {

        LinearLayout base = this.ui.gLinearLayout(this.mContext, 0, -789517, 0);
        base.setLayoutParams(this.ui.gLinearLayoutParams(-1, -1, null));
        this.addPadding(base);
        this.addLineMatch(base);

        this.gMobileInfoL(base);
        this.addLineMatch(base);

        // Must come after gMobileInfoL, because initData writes into editText, which that call
        // creates.
        initData();


        return base;
    }

    /**
     * Returns null when the extra is absent. Callers treat null and "" the same for prefilling,
     * while the unchanged check compares against it with equals.
     */
    public String getNickName(){
        return castAct(mContext).getIntent().hasExtra("remark")?castAct(mContext).getIntent().getStringExtra("remark"):null;
    }

    public String getFriendsID(){
        return castAct(mContext).getIntent().hasExtra("friend_id")?castAct(mContext).getIntent().getStringExtra("friend_id"):null;
    }

    private void initData() {
        if(!TextUtils.isEmpty(getNickName())){
            editText.setText(getNickName());
            // Places the cursor after the prefilled text, so typing appends rather than inserting
            // at the start.
            editText.setSelection(editText.getText().toString().length());
        }
    }

    private void gMobileInfoL(LinearLayout base) {
        LinearLayout pwdLL = this.ui.gLinearLayout(this.mContext, 1, -1, 16);
        pwdLL.setLayoutParams(this.ui.gLinearLayoutParams(-1, UIUtils.getWR(this.mContext, 0.1287F), null));
        this.ui.setPadding(pwdLL, new Rect(UIUtils.getWR(this.mContext, 0.037F), 0, UIUtils.getWR(this.mContext, 0.037F), 0));
        base.addView(pwdLL);
        this.editText = this.ui.gEditText(this.mContext, this.ui.gLinearLayoutParams(0, -1, 1.0F, null, 16), "", "请输入昵称", new ColorDrawable(0));
        this.editText.setId(R.id.edtext1);
        this.editText.setHintTextColor(-5789785);
        // Caps the remark at 20 characters, typed or pasted, so the request never carries more
        // than that.
        this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        this.editText.setTextSize(0, (float) UIUtils.getTextSizePX(this.mContext, 48));
        // Input type 1 is the plain text class and gravity 16 centres the text vertically in the
        // row.
        this.editText.setInputType(1);
        this.editText.setGravity(16);
        pwdLL.addView(this.editText);
        final ImageView clearBtn = this.ui.gImageView(this.mContext, null, this.ui.gLinearLayoutParams(-2, -2, new Rect(UIUtils.getWR(this.mContext, 0.0185F), 0, UIUtils.getWR(this.mContext, 0.0185F), 0), 16), R.mipmap.ic_edit_clean, null);
        // Hidden at build time. The text watcher is attached before initData sets the prefill, so
        // a nonempty prefill makes the icon visible straight away.
        clearBtn.setVisibility(View.GONE);
        pwdLL.addView(clearBtn);
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including setText calls from initData and the clear
                // button.
                if(editable.toString().length() > 0){
                    clearBtn.setVisibility(View.VISIBLE);
                }else{
                    clearBtn.setVisibility(View.GONE);
                }
            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting "" fires afterTextChanged, which hides the clear icon again.
                editText.setText("");
            }
        });
    }

    @Override
    protected void initToolBar(View toolbar) {
        this.setTitle("修改备注");
        showRightTitle();
        this.getToolbarHolder().getTv_Rtitle().setText("确定");
        this.getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText != null) {
                    // Trimming means input made only of spaces counts as empty. Surrounding spaces
                    // are also ignored when comparing, so with remark "Tom", input " Tom " reports
                    // no change.
                    String nickName = UpdateChatRemarkViewHolder.this.editText.getText().toString().trim();
                    if (TextUtils.isEmpty(nickName)) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入好友备注!");
                        return;
                    }
                    if (nickName.equals(getNickName())) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "您还没修改备注哦!");
                    } else {
                        didUpdateNickname(nickName);
                    }
                }
            }
        });
    }

    public void didUpdateNickname(final String remark) {
        // The user id is copied into a String before realm.close(), because a managed Realm object
        // cannot be read after its instance is closed.
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        boolean hasUser = uio != null && uio.getData() != null;
        String userId = hasUser ? uio.getData().getId() : null;
        realm.close();
        // With no stored user or user data, no request is sent and no message is shown.
        if (hasUser) {

            Map<String, String> params = new HashMap<>();
            params.put("module", "friends");
            params.put("appid", "YOUR_APP_ID");
            params.put("act", "updateremarks");
            params.put("user_id", userId);
            params.put("friend_id", getFriendsID());
            params.put("remarks", remark);
            params.put("device_id", UserUtils.getDevice_id());

            // The parameter map is passed through RxNet.getSignMap before reaching
            // UserApi.updateNickName, and the result is delivered to this Subscriber.
            RxNet.request(this.mContext, RxNet.registerApiService(UserApi.class).updateNickName(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(BasePojo basePojo) {
                    // The server's message is toasted for every reply, but only errcode "200",
                    // compared as a string, counts as success.
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                    if ("200".equals(basePojo.getErrcode())) {
                        // The event carries the new remark text, so listening profile screens can
                        // update their label before this screen closes.
                        EventBus.getDefault().post(new FinishCurrentActEvent(remark));
                        castAct(mContext).finish();
                    }
                }
            });
        }
    }
}
