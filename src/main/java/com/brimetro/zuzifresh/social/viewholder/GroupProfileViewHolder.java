/*
 * Builds the group information screen: a member row with a five-column member grid, a group-name
 * row that opens a rename route, a notification switch row, and a bottom button that opens a
 * confirm dialog. beforeInitView reads three intent extras from the hosting activity. initView
 * builds the views, creates GroupPrefilePresenter with this holder and wires the button. The
 * getters expose the labels, adapter, button and ids to code outside the class, including the
 * presenter that is given this holder. resume reloads members through the presenter, so it needs
 * initView to have run first or prefilePresenter is still null.
 */
package com.brimetro.zuzifresh.social.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.social.adapter.GroupListRecyclerViewAdapter;
import com.brimetro.zuzifresh.social.presenter.GroupPrefilePresenter;

import me.drakeet.materialdialog.MaterialDialog;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightAnyViewBuilder;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

import vn.luongvo.widget.iosswitchview.SwitchView;

public class GroupProfileViewHolder extends BaseActViewHolder
 {

    /**
     * Created at the end of initView; stays null until then, so resume before initView would
     * throw.
     */
    private GroupPrefilePresenter prefilePresenter;
    private RecyclerView mRecyclerView;
    private String nickname;

    /**
     * Filled from the "userId" extra; used both for loading the member list and as the "groupid"
     * value sent to the rename route.
     */
    private String hxgroupid;
    private GroupListRecyclerViewAdapter imageAdapter;

    private TextView groupCountTV;
    private TextView groupNameTV;
    /**
     * Filled from the "groupid" extra and can be replaced later through setGroupid.
     */
    private String groupid;
    /**
     * Its current text decides which dialog a click opens, so changing the text through getButton
     * also changes the action.
     */
    private TextView button;
    private SwitchView switchView;

    public TextView getButton() {
        return button;
    }

    public TextView getGroupNameTV() {
        return groupNameTV;
    }

    public GroupProfileViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);

    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Each extra is read from the intent of the activity that mContext is cast to; a missing
        // extra leaves its field null.
        nickname = castAct(mContext).getIntent().getStringExtra("nickname");
        groupid = castAct(mContext).getIntent().getStringExtra("groupid");
        hxgroupid = castAct(mContext).getIntent().getStringExtra("userId");
    }
    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public GroupPrefilePresenter getPrefilePresenter() {
        return prefilePresenter;
    }

    @Override
    protected View initView() {

        // The root column fills its parent (-1 is MATCH_PARENT) on a light-grey background; rows
        // are appended top to bottom in call order.
        LinearLayout base = ui.gLinearLayout(mContext,0, Color.parseColor("#F3F3F3"),0);
        base.setLayoutParams(ui.gLinearLayoutParams(-1,-1,null));
        // Padding, then the three rows, then padding, so the button added below ends up last, at
        // the bottom.
        addPadding28(base );
        gInitLayout( base );
        addPadding( base );

        // The 17 passed here as text size is overridden two lines below by a pixel size from
        // UIUtils.getTextSizePX.
        button = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext,0.1185f)
                        ,new Rect(UIUtils.getWR(mContext,0.037f),UIUtils.getWR(mContext,0.037f),UIUtils.getWR(mContext,0.037f),UIUtils.getWR(mContext,0.0277f)))
                , "退出本群", 17, Color.WHITE);

        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,52));
        // The button background is a drawable in the app's colorPrimary.
        button.setBackgroundDrawable(  ui.gGradientDrawable(0,getContext().getResources().getColor(R.color.colorPrimary),0,0, UIUtils.getWR(mContext ,0.0185f)) );
        base.addView(button);

        // The presenter is built only after all views exist, so its holder can hand out non-null
        // labels and adapter.
        prefilePresenter = new GroupPrefilePresenter(this);
        initImpl();
        return base;
    }

    /**
     * Called on each resume to refresh the member grid for hxgroupid.
     */
    public void resume() {
        prefilePresenter.didGetGroupMembersList(hxgroupid);
    }

    private void initImpl() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A label containing "解散" selects the dissolve dialog; anything else selects the
                // exit dialog. For example, the initial text "退出本群" leads to the exit path until
                // other code replaces the text.
                if (button.getText().toString().contains("解散")){
                    final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
                    mMaterialDialog.setTitle("温馨提示:").setMessage("解散此群聊将删除该群。")
                            .setPositiveButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The presenter is called first and the dialog dismissed
                                    // afterwards; cancel only dismisses.
                                    prefilePresenter.didDeleteGroup();
                                    mMaterialDialog.dismiss();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
                    mMaterialDialog.show();
                }else {
                    final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
                    mMaterialDialog.setTitle("温馨提示:").setMessage("退出群聊后，不再接收此群聊信息。")
                            .setPositiveButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    prefilePresenter.didExitGroup();
                                    mMaterialDialog.dismiss();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
                    mMaterialDialog.show();
                }
            }
        });
    }

    public String getGroupid() {
        return groupid;
    }

    public String getHxgroupid() {
        return hxgroupid;
    }

    @Override
    protected void  initToolBar(View toolbar) {
        setTitle("群组信息");
    }

    public GroupListRecyclerViewAdapter getImageAdapter() {
        return imageAdapter;
    }

    public TextView getGroupCountTV() {
        return groupCountTV;
    }

    private void gInitLayout(LinearLayout parent) {

        // The member row starts with an empty second label; groupCountTV keeps that label so the
        // count can be written into it later.
        LeftTextRightTextBuilder groupBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("群成员", Color.rgb(51,51,51))
                .setLabel2TextAndColor("", Color.rgb(102,102,102))
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.037f),0,UIUtils.getWR(mContext,0.037f),0)).isShowArrow(true)
                .setLabelTextSize(44).setLabel2TextSize(34)

                .setRootLayoutParams(-1, UIUtils.getWR(mContext,0.0888f));
        View orderView = groupBuilder.build();
        groupCountTV = groupBuilder.getLabe2();
        parent.addView(orderView);

        RelativeLayout rl = ui.gRelativeLayout(mContext, -1, 0);
        // The member grid lays out five items per row vertically, with over-scroll disabled and
        // wrap-content height (-2), so it grows with the member count inside the column.
        RecyclerView mRecyclerViewAm = new RecyclerView(mContext);
        mRecyclerViewAm.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerViewAm.setBackgroundColor(Color.WHITE);
        // The adapter is given this holder as well as the context.
        imageAdapter = new GroupListRecyclerViewAdapter(mContext, this);
        mRecyclerViewAm.setAdapter(imageAdapter);
        mRecyclerViewAm.setLayoutParams(ui.gLinearLayoutParams(-1, -2,new Rect(UIUtils.getWR(mContext,0.037f),0,UIUtils.getWR(mContext,0.037f),UIUtils.getWR(mContext,0.0185f))));
        mRecyclerViewAm.setLayoutManager(new GridLayoutManager(mContext, 5, GridLayoutManager.VERTICAL, false));
        rl.addView(mRecyclerViewAm);
        parent.addView(rl);

        addPadding28(parent);
        // The group-name row's second label starts empty and is kept as groupNameTV.
        LeftTextRightTextBuilder groupNameBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("群聊名称", Color.rgb(51,51,51))
                .setLabel2TextAndColor("", Color.rgb(102,102,102))
                .setLabe21LayoutParamsWidget(0.7f)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.037f),0,UIUtils.getWR(mContext,0.037f),0)).isShowArrow(true)
                .setLabelTextSize(44).setLabel2TextSize(34)

                .setRootLayoutParams(-1, UIUtils.getWR(mContext,0.1333f));
        View groupNameView = groupNameBuilder.build();
        parent.addView(groupNameView);
        groupNameTV = groupNameBuilder.getLabe2();

        // A single line, 12 ems wide, cut with an ellipsis at the end, so a long group name never
        // wraps the row.
        groupNameTV.setSingleLine();
        groupNameTV.setEms(12);
        groupNameTV.setEllipsize(TextUtils.TruncateAt.END);

        groupNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends hxgroupid under the key "groupid", together with the name currently shown
                // in groupNameTV.
                ARouter.getInstance().build("/MsgRouter/UPDATECHATNICKNAME")
                        .withString("groupid", hxgroupid)
                        .withString("nickname", groupNameTV.getText().toString()).navigation();
            }
        });


        addPadding28(parent);
        TextView addressLabel = ui.gTextView(mContext, ui
                .gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        null, Gravity.CENTER_VERTICAL), "通知提醒", 16, Color.rgb(8,8,8));
        addressLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,44));

        // The switch starts checked; the fill view between label and switch pushes the switch to
        // the right edge.
        switchView = new SwitchView(mContext);
        switchView.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.0888f), UIUtils.getWR(mContext, 0.0648f), null, Gravity.CENTER_VERTICAL));
        switchView.setChecked(true);
        LeftTextRightAnyViewBuilder leftTextRightAnyViewBuilder = new LeftTextRightAnyViewBuilder(mContext).create().addHorizontalListItemView(addressLabel, ui.getHFillView(mContext), switchView).setRootLayoutParams(-1, UIUtils.getWR(mContext,0.1222f), null, 0);
        parent.addView(leftTextRightAnyViewBuilder.build());
    }

    /**
     * Returns the hosting activity by casting mContext, the same cast used for reading the intent
     * extras.
     */
    public Activity getActivity() {
        return castAct(mContext);
    }

    /**
     * Closes the hosting activity.
     */
    public void finish() {
        castAct(mContext).finish();
    }
}
