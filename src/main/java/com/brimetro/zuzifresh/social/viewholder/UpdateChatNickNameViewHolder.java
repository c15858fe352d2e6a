/*
 * Edits a group's name. The screen shows a single text field, pre-filled with the "nickname"
 * Intent extra, and the toolbar confirm button submits the new name. Confirm rejects an empty name
 * and a name unchanged from the extra, then didUpdateNickname reads the stored user from Realm and
 * sends a signed update request. When the response reports success, an UpdateGroupNameEvent
 * carrying the new name is posted and the activity is finished. Otherwise the screen stays open.
 */
package com.brimetro.zuzifresh.social.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.event.UpdateGroupNameEvent;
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

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class UpdateChatNickNameViewHolder extends BaseActViewHolder {
    /**
     * Assigned in gMobileInfoL. initData and the confirm handler both depend on it, and the
     * handler null-checks it.
     */
    private EditText editText;


    public UpdateChatNickNameViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));
        addPadding(base);
        addLineMatch(base);
        gMobileInfoL(base);
        addLineMatch(base);

        // Must come after gMobileInfoL, because initData writes into editText, which is only
        // created there.
        initData();
        return base;
    }

    /**
     * Returns null when the extra is missing. It rereads the Intent on every call instead of
     * caching the value.
     */
    public String getNickName() {
        String nickname = null;
        if (castAct(mContext).getIntent().hasExtra("nickname")) {
            nickname = castAct(mContext).getIntent().getStringExtra("nickname");
        }
        return nickname;
    }

    public String getGroupId() {
        String groupid = null;
        if (castAct(mContext).getIntent().hasExtra("groupid")) {
            groupid = castAct(mContext).getIntent().getStringExtra("groupid");
        }
        return groupid;
    }


    private void initData() {
        if (!TextUtils.isEmpty(getNickName())) {
            // setText fires the TextWatcher added in gMobileInfoL, so a non-empty pre-filled name
            // also makes the clear button visible.
            editText.setText(getNickName());
            // Places the cursor after the last character of the pre-filled name.
            editText.setSelection(editText.getText().toString().length());
        }

    }

    private void gMobileInfoL(LinearLayout base) {

        LinearLayout pwdLL = ui.gLinearLayout(mContext, 1, -1, Gravity.CENTER_VERTICAL);
        pwdLL.setLayoutParams(ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.1287f), null));
        ui.setPadding(pwdLL, new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0));
        base.addView(pwdLL);

        editText = ui.gEditText(mContext, ui.gLinearLayoutParams(0, -1, 1, null, Gravity.CENTER_VERTICAL), "", "请输入昵称", new ColorDrawable(Color.TRANSPARENT));
        editText.setId(R.id.edtext1);
        editText.setHintTextColor(0xffa7a7a7);
        // Caps the field at 50 characters. Longer typed or pasted text is cut to fit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        editText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        pwdLL.addView(editText);


        final ImageView clearBtn = ui.gImageView(mContext, null, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0185f), 0, UIUtils.getWR(mContext, 0.0185f), 0), Gravity.CENTER_VERTICAL), R.mipmap.ic_edit_clean, null);
        // Hidden at first. The TextWatcher shows it only while the field holds text.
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
                // Clearing the text triggers afterTextChanged with an empty Editable, which hides
                // the clear button again.
                editText.setText("");
            }
        });
    }


    @Override
    protected void initToolBar(View toolbar) {
        setTitle("修改群名称");
        showRightTitle();
        getToolbarHolder().getTv_Rtitle().setText("确定");


        getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText != null) {
                    // The input is trimmed first, so whitespace alone counts as empty, and "  Team
                    // " is compared and sent as "Team".
                    String nickName = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(nickName)) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入群名称!");
                    } else if (nickName.equals(getNickName())) {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "您还没修改群名称哦!");
                    } else {
                        didUpdateNickname(getGroupId(), nickName);
                    }
                }
            }
        });
    }

    /**
     * Builds the request from the first UserInfoPojo row in the default Realm. The row must exist
     * and have data, otherwise nothing is sent and the user sees no feedback.
     */
    public void didUpdateNickname(final String groupid, final String groupName) {
        Realm defaultInstance = Realm.getDefaultInstance();
        UserInfoPojo uio = defaultInstance.where(UserInfoPojo.class).findFirst();
        if (uio != null) {
            if (uio.getData() != null) {
                Map<String, String> params = new HashMap<>();
                params.put("module", "friends");
                params.put("appid", "YOUR_APP_ID");
                params.put("act", "updategroupname");
                params.put("user_id", uio.getData().getId());
                params.put("group_id", groupid);
                params.put("group_name", groupName);
                params.put("device_id", UserUtils.getDevice_id());
                // The parameter map goes through RxNet.getSignMap before updateNickName is called,
                // so every key has to be in params before this line.
                RxNet.request(mContext, RxNet.registerApiService(UserApi.class).updateNickName(RxNet.getSignMap(params)),
                        new Subscriber<BasePojo>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A transport or parsing failure only shows a generic toast. The
                                // activity stays open and no event is posted.
                                ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                            }

                            @Override
                            public void onNext(BasePojo basePojo) {
                                // The server message is always shown. Only a success gives
                                // listeners the new name and closes the screen; otherwise it stays
                                // open so the user can retry.
                                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                                if ("200".equals(basePojo.getErrcode())) {
                                    EventBus.getDefault().post(new UpdateGroupNameEvent(groupName));
                                    castAct(mContext).finish();
                                }

                            }
                        });
            }

        }
        // Runs whether or not a user row was found. The user id has already been copied into
        // params, so the asynchronous callback does not read from this Realm instance.
        defaultInstance.close();
    }


}
