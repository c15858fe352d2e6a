/*
 * Builds the add-friend search screen: a padded grey container holding one white rounded search
 * row with a search icon, a phone-number EditText and a clear button. The toolbar's right-hand
 * "搜索" text reads the trimmed input and either shows a toast when it is empty or passes the key to
 * AddFriendsSearchPresenter.didSearchUser. The search click uses editText and presenter, and both
 * are assigned only inside initView. goToResult opens the user-profile route with type 0 and the
 * fields it is given.
 */
package com.brimetro.zuzifresh.social.viewholder;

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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.social.presenter.AddFriendsSearchPresenter;
import com.brimetro.zuzifresh.utils.ToastUtils;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class AddFreiendsSearchViewHolder extends BaseActViewHolder {
    /**
     * Assigned in gSearchAddressL and then shared by the toolbar search click, which reads it, and
     * the clear button, which empties it.
     */
    private EditText editText;
    private AddFriendsSearchPresenter presenter;

    public AddFreiendsSearchViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        LinearLayout base=ui.gLinearLayout(mContext,0,0xFFF3F3F3,0);
        // The same padding call is made before and after the search row, so the row sits between
        // two equal spacers.
        addPadding28(base);
        LinearLayout searchL=ui.gLinearLayout(mContext,0,0,0);
        ui.setPadding(searchL,new Rect(UIUtils.getWR1080P(mContext,40),0,UIUtils.getWR1080P(mContext,40),0));
        base.addView(searchL);
        gSearchAddressL(searchL);
        addPadding28(base);
        // The toolbar click calls didSearchUser on this field, so a click that came before
        // initView ran would throw a NullPointerException.
        presenter=new AddFriendsSearchPresenter(this);
        return base;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("添加好友");
        showRightTitle();
        getToolbarHolder().getTv_Rtitle().setText("搜索");
        getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means whitespace-only input counts as empty: "   " becomes "" and shows
                // the toast instead of starting a search.
                String key=editText.getText().toString().trim();
                if (TextUtils.isEmpty(key)){
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"好友手机号不能为空！");
                }else {
                    presenter.didSearchUser(key);
                }

            }
        });
    }

    /**
     * Sends type 0 to the profile route; the contact list's goToResult sends type 1 to the same
     * route with the contact's stored fields.
     */
    public void goToResult(String username, String avator, String phone, String hx_username, String user_id) {
        ARouter.getInstance()
                .build("/MsgRouter/USERPROFILE")
                .withInt("type",0)
                .withString("username",username)
                .withString("avator",avator)
                .withString("phone",phone)
                .withString("nickname","")
                .withString("hx_username",hx_username)
                .withString("user_id",user_id)
                .navigation();
    }

    private void gSearchAddressL(LinearLayout base) {
        LinearLayout parent=ui.gLinearLayout(mContext,1,0,0);
        parent.setBackgroundDrawable(ui.gGradientDrawableRectangle(0xFFFFFFFF,5));
        parent.setLayoutParams(ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext,0.0833f),null));
        base.addView(parent);

        ImageView iv=ui.gImageView(mContext,null,ui.gLinearLayoutParams(-2,-2, new Rect(UIUtils.getWR(mContext,0.0277f),0,UIUtils.getWR(mContext,0.0185f),0),16), R.mipmap.ic_search_gray,null);
        parent.addView(iv);
        editText =ui.gEditText(mContext,ui.gLinearLayoutParams(0,-1,1,null,16),"","请输入好友的手机号 ",new ColorDrawable(Color.TRANSPARENT));
        editText.setId(R.id.edtext1);
        editText.setHintTextColor(0xFFC3C3C3);
        editText.setTextColor(0xFF666666);
        // Input is capped at 15 characters, and longer pasted text is cut to that length.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,38));
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        parent.addView(editText);
        final ImageView clearBtn=ui.gImageView(mContext,null,ui.gLinearLayoutParams(-2,-2, new Rect(UIUtils.getWR(mContext,0.0185f),0,UIUtils.getWR(mContext,0.0185f),0),16), R.mipmap.ic_edit_clean,null);
        // Starts hidden because the field starts empty; afterTextChanged then keeps it in step
        // with the content.
        clearBtn.setVisibility(View.GONE);
        parent.addView(clearBtn);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Visibility follows the text length, so setText("") from the clear button also
                // fires this watcher and hides the button again.
                if (editable.toString().length()> 0){
                    clearBtn.setVisibility(View.VISIBLE);
                }else {
                    clearBtn.setVisibility(View.GONE);
                }
            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });
    }


}
