/*
 * Builds the edit-nickname screen: one text field prefilled from the launching Intent's "nickname"
 * extra, a clear button shown only while the field has text, and a toolbar "完成" action that
 * submits. The submit path trims the input and rejects empty or unchanged names, then calls
 * didUpdateNickname. That method reads the user id from the first UserInfoPojo in the default
 * Realm and sends a signed updateuserinfo request through RxNet. On errcode "200" it posts a
 * FinishCurrentActEvent carrying the new name and closes the activity. initView must build the
 * field before initData fills it.
 */
package com.brimetro.zuzifresh.user.profile.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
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

public class UpdateNickNameViewHolder extends BaseActViewHolder {

    public UpdateNickNameViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {

        LinearLayout base = ui.gLinearLayout(mContext, 0, -789517, Gravity.NO_GRAVITY);
        base.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, null));
        addPadding(base);
        addLineMatch(base);
        gMobileInfoL(base);
        addLineMatch(base);
        initData();
        return base;
    }


    /**
     * Returns the "nickname" extra from the hosting activity's Intent, or null when the extra is
     * absent. Both initData and the unchanged-name check compare against this value.
     */
    public String getNickName() {
        String nickname = null;
        if (castAct(mContext).getIntent().hasExtra("nickname")) {
            nickname = castAct(mContext).getIntent().getStringExtra("nickname");
        }
        return nickname;
    }

    private void initData() {
        // Setting the text fires the TextWatcher added in gMobileInfoL, so a prefilled name also
        // shows the clear button; the selection call then puts the cursor after the last
        // character.
        if (!TextUtils.isEmpty(getNickName())) {
            editText.setText(getNickName());
            editText.setSelection(editText.getText().toString().length());
        }
    }

    /**
     * Creates a horizontal row holding the nickname field, which takes the remaining width through
     * weight 1, and a clear button to its right.
     */
    private void gMobileInfoL(LinearLayout base) {


        LinearLayout pwdLL = ui.gLinearLayout(mContext, 1, -1, Gravity.CENTER_VERTICAL);
        pwdLL.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1287F), null));
        ui.setPadding(pwdLL, new Rect(UIUtils.getWR(mContext, 0.037F), 0,
                UIUtils.getWR(mContext, 0.037F), 0));
        base.addView(pwdLL);

        editText = ui.gEditText(mContext,
                ui.gLinearLayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f,
                        null, Gravity.CENTER_VERTICAL),
                "示例商店", "请输入新的昵称", new ColorDrawable(Color.TRANSPARENT));//去掉下划线
        editText.setId(R.id.edtext1);
        editText.setHintTextColor(-5789785);
        // Caps the field at 20 characters; longer pasted text is cut by the filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        editText.setInputType(InputType.TYPE_CLASS_TEXT);

        editText.setGravity(Gravity.CENTER_VERTICAL);
        pwdLL.addView(editText);

        final ImageView clearBtn = ui.gImageView(mContext, null,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                        new Rect(UIUtils.getWR(mContext, 0.0185F), 0, UIUtils.getWR(mContext, 0.0185F), 0), Gravity.CENTER_VERTICAL)
                , R.mipmap.ic_edit_clean, null);
        // Hidden at start; the watcher below toggles it as text appears or disappears.
        clearBtn.setVisibility(View.GONE);
        pwdLL.addView(clearBtn);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Any non-empty text shows the button, including text made only of spaces, since
                // the length is checked without trimming.
                if (editable.toString().length() > 0) {
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.GONE);
                }

            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text triggers afterTextChanged, which hides this button again.
                editText.setText("");
            }
        });

    }

    /**
     * Assigned in gMobileInfoL and null before that, so the toolbar click handler checks it for
     * null.
     */
    private EditText editText;

    @Override
    protected void initToolBar(View toolbar) {

        setTitle("修改昵称");
        showRightTitle();
        getToolbarHolder().getTv_Rtitle().setText("完成");
        getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap when the field has not been created yet.
                if (editText != null) {
                    String nickName = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(nickName)) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入昵称!");
                        return;
                    }
                    // Compares the trimmed text with the original extra, so adding only
                    // surrounding spaces counts as unchanged. When the extra is absent,
                    // getNickName returns null and equals is false.
                    if (nickName.equals(getNickName())) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "您还没修改昵称哦!");
                        return;
                    }
                    didUpdateNickname(nickName);
                }
            }
        });
    }


    /**
     * When no user record or no data exists, no request is sent and no toast is shown; the Realm
     * is closed in both cases.
     */
    public void didUpdateNickname(final String user_name) {


        Realm defaultRealm = Realm.getDefaultInstance();
        UserInfoPojo uio = defaultRealm.where(UserInfoPojo.class).findFirst();
        if (uio != null && uio.getData() != null) {


            // The map is passed through RxNet.getSignMap before sending; its values come from the
            // stored user id, the new name and UserUtils.getDevice_id.
            Map<String, String> params = new HashMap<>();
            params.put("module", "user");
            params.put("appid", "YOUR_APP_ID");
            params.put("act", "updateuserinfo");
            // The id is copied into the map here, before the Realm is closed below, so the
            // asynchronous callbacks never read the Realm object.
            params.put("user_id", uio.getData().getId());
            params.put("user_name", user_name);
            params.put("device_id", UserUtils.getDevice_id());


            RxNet.request(mContext, RxNet.registerApiService(UserApi.class).updateNickName(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Any request error shows a generic load-failure toast and leaves the screen
                    // open.
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                }

                @Override
                public void onNext(BasePojo basePojo) {
                    // The server message is shown whatever the code. Only errcode "200" posts the
                    // event with the new name and finishes the activity; any other code keeps the
                    // user on the screen.
                    ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                    if ("200".equals(basePojo.getErrcode())) {
                        EventBus.getDefault().post(new FinishCurrentActEvent(user_name));
                        castAct(mContext).finish();
                    }


                }
            });


        }
        // Closed right after the request is started; the callbacks use only user_name and the
        // holder's context.
        defaultRealm.close();
    }
}
