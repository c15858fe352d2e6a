/*
 * Builds the official-services screen: a RecyclerView of service categories wrapped in a
 * LoadingLayout that starts in its loading state and has preset empty and error texts. initView
 * creates the adapter before the AuthServicePresenter, which receives this holder, and the retry
 * button asks that presenter to fetch the category list again. getAdapter and getLoadingLayout are
 * how results get pushed back into the screen. Each row shows an icon and a label. Tapping an item
 * without a cat_id opens a chat with a fixed service user for a logged-in user; tapping any other
 * item opens that category's page with its id and name.
 */
package com.brimetro.zuzifresh.navigation.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.navigation.presenter.AuthServicePresenter;
import com.brimetro.zuzifresh.net.pojo.user.ServiceCatPojo;
import com.brimetro.zuzifresh.utils.UserUtils;


import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

public class AuthServiceViewHolder extends BaseActViewHolder {
    private LoadingLayout loadingLayout;
    /**
     * Assigned in initView; it stays null until then, so getAdapter returns null before the view
     * is built.
     */
    private ServiceListRecyclerViewAdapter adapter;
    /**
     * Also assigned in initView, together with the adapter.
     */
    private AuthServicePresenter presenter;

    public ServiceListRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public AuthServicePresenter getPresenter() {
        return presenter;
    }

    public AuthServiceViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    protected View initView() {
        RecyclerView mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        // Rows are laid out top to bottom, and overscroll is turned off for the list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new ServiceListRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        // The presenter receives this holder. The adapter is assigned first, so getAdapter already
        // returns it by this point.
        presenter = new AuthServicePresenter(this);
        // The LoadingLayout wraps the list and is the view initView returns. Its small top padding
        // lets the grey background show as a thin line above the white list.
        loadingLayout = LoadingLayout.wrapContentView(mRecyclerView);
        loadingLayout.setBackgroundColor(0xffcccccc);
        loadingLayout.setPadding(0, UIUtils.getWR1080P(mContext, 1), 0, 0);
        loadingLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        // Starts in the loading state until something switches it to content, empty or error.
        loadingLayout.showLoading();
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches back to loading before re-requesting, so the error view is replaced
                // while the fetch runs.
                loadingLayout.showLoading();
                presenter.didServiceCatList();
            }
        });
        return loadingLayout;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("官方服务");
    }


    public class ServiceListRecyclerViewAdapter extends RecyclerView.Adapter<ServiceListRecyclerViewHolder> {
        private List<ServiceCatPojo.ServiceCatListItem> list_info;

        /**
         * Stores the given list reference and redraws every row; passing null shows zero rows
         * through getItemCount.
         */
        public void setList_info(List<ServiceCatPojo.ServiceCatListItem> list_info) {
            this.list_info = list_info;
            notifyDataSetChanged();
        }

        @Override
        public ServiceListRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row starts as an empty outer LinearLayout, which the holder constructor fills
            // with the content row and a divider.
            LinearLayout base = ui.gLinearLayout(mContext, 0, ViewGroup.LayoutParams.MATCH_PARENT, 0);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
            return new ServiceListRecyclerViewHolder(base);
        }

        @Override
        public void onBindViewHolder(ServiceListRecyclerViewHolder holder, int position) {
            // Both branches set the image, label and click listener, so a recycled row never keeps
            // a previous item's icon or tap target.
            final ServiceCatPojo.ServiceCatListItem item = list_info.get(position);
            // An empty or null cat_id marks the customer-service entry, which uses a local icon.
            // Its tap opens a chat with a fixed service user id only when a user is logged in;
            // otherwise the tap does nothing.
            if (TextUtils.isEmpty(item.getCat_id())) {
                holder.getIv().setImageResource(R.mipmap.ic_contact_service);
                holder.setLabel(item.getCat_name());
                holder.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserUtils.isUserLogin()) {
                            ARouter.getInstance().build("/MsgRouter/MR_MSGCHAT").withString("userId", "zuzi_service").withString("nickname", "示例服务中心").navigation();
                        }
                    }
                });
            } else {
                // A regular category loads its icon from the item's path with Glide, and its tap
                // opens the official dynamic route carrying cat_id and the name as title.
                holder.setIv(item.getIcon());
                holder.setLabel(item.getCat_name());
                holder.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/OfficialRouter/OFFICIALDYNAMIC")
                                .withString("cat_id", item.getCat_id())
                                .withString("title", item.getCat_name())
                                .navigation();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list yields 0 rows, so the list can be displayed before setList_info is ever
            // called.
            return list_info == null ? 0 : list_info.size();
        }
    }

    /**
     * Builds each row in code: an icon on the left, then a text block with a right arrow filling
     * the remaining width, then a divider. Only the icon and the label change per item.
     */
    public class ServiceListRecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;

        public ImageView getIv() {
            return iv;
        }

        private TextView label;
        private View view;

        public View getView() {
            return view;
        }

        public void setLabel(String label) {
            this.label.setText(label);
        }

        /**
         * Loads the image at path into the icon through Glide, using the outer holder's mContext.
         */
        public void setIv(String path) {
            Glide.with(mContext).load(path).into(iv);
        }

        public ServiceListRecyclerViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            // The item view must be a LinearLayout, as onCreateViewHolder creates it, because
            // initLayout casts it.
            initLayout((LinearLayout) itemView);
        }

        private void initLayout(LinearLayout parent) {
            LinearLayout base = ui.gLinearLayout(mContext, 1, ViewGroup.LayoutParams.MATCH_PARENT, 0);
            // Row height comes from UIUtils.getWR with 0.2185f. The icon is 120 on the 1080p
            // scale, with a left margin from getWR with 0.0277f.
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.2185f), null));
            parent.addView(base);
            iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 120), UIUtils.getWR1080P(mContext, 120), new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0), Gravity.CENTER), 0, null);
            base.addView(iv);
            LinearLayout rightL = ui.gLinearLayout(mContext, 0, 0, Gravity.CENTER_VERTICAL);
            // A width of 0 with weight 1.0 makes the text block take all the width left after the
            // icon.
            rightL.setLayoutParams(ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0), 0));
            base.addView(rightL);
            // Both builder texts start empty. label keeps the builder's getLabel view, and
            // setLabel fills it for each bound item.
            LeftTextRightTextBuilder inviteBuilder = new LeftTextRightTextBuilder(mContext).create()
                    .setLabel1TextAndColor("", 0xff252525)
                    .setLabel2TextAndColor("", 0xff848689)
                    .setRootLayoutPadding(new Rect(0, 0, UIUtils.getWR(mContext, 0.0462f), 0))
                    .setLabel2MarginLeftRight(0.0f, 0.0f)
                    .isShowArrow(true)
                    .setLabelTextSize(44)
                    .setLabel2TextSize(35)
                    .setRootLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            label = inviteBuilder.getLabel();
            rightL.addView(inviteBuilder.build());
            // The divider is added to the outer item view after the row, so it sits below each
            // row.
            addLineMatch(parent);
        }
    }
}
