/*
 * Builds the friend-application screen in code and lets the user accept or reject each pending
 * application. initView wraps a pull-to-refresh RecyclerView in a LoadingLayout, creates the
 * presenter, and starts in the loading state. Pull-to-refresh and the retry button both call
 * presenter.didGetApplyList. The getters and onRefershComplete let code holding this object fill
 * the adapter through setAdd_list, switch the loading layout's state and end a refresh. Each row's
 * two buttons send the applicant's user id to presenter.didResponse, with "1" to accept or "2" to
 * reject.
 */
package com.brimetro.zuzifresh.social.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.bumptech.glide.Glide;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.net.pojo.msg.MsgApplyListPojo;
import com.brimetro.zuzifresh.social.presenter.FriendsApplyListPresenter;

import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

/**
 * The presenter, adapter, loadingLayout and refreshLayout are all assigned in initView, so the
 * getters return null before it runs. Calling onRefershComplete that early throws a
 * NullPointerException.
 */
public class FreiendsApplyViewHolder extends BaseActViewHolder {
    private EasyRefreshLayout refreshLayout;
    private FriendsApplyListPresenter presenter;
    private RecyclerView mRecyclerView;
    private ApplyListRecyclerViewAdapter adapter;
    public FreiendsApplyViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }
    private LoadingLayout loadingLayout;

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    public FriendsApplyListPresenter getPresenter() {
        return presenter;
    }

    public ApplyListRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Stops the indicator started by a pull-to-refresh. The onRefreshing callback only issues the
     * request, so this is the only place in this class where the refresh is ended.
     */
    public void onRefershComplete() {
        refreshLayout.refreshComplete();
    }

    @Override
    protected View initView() {
        refreshLayout = new EasyRefreshLayout(mContext);
        // Load-more is switched off, which is why the onLoadMore callback below is left empty.
        // Only a pull-to-refresh reloads the list.
        refreshLayout.setLoadMoreModel(LoadModel.NONE);
        refreshLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1, null,0));
        adapter =new ApplyListRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        // The presenter is created after the adapter is set, so getAdapter already returns it by
        // the time the presenter receives this holder.
        presenter = new FriendsApplyListPresenter(this);

        refreshLayout.addView(mRecyclerView);
        // The wrapper, not refreshLayout, is what initView returns. This lets the wrapper's
        // loading, empty and error states be shown in place of the list.
        loadingLayout = LoadingLayout.wrapContentView(refreshLayout);
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(-1,-1,null));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        // The retry handler switches back to the loading state before it re-requests, so the error
        // view does not stay up while the request runs.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                presenter.didGetApplyList();
            }
        });
        // initView issues no request of its own. The loading state stays until loadingLayout is
        // switched by other code.
        loadingLayout.showLoading();
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshing() {
                // A pull-to-refresh reloads the whole list with the same call as retry, and it is
                // ended through onRefershComplete.
                presenter.didGetApplyList();
            }
        });

        return loadingLayout;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("新的朋友");
    }
    /**
     * Rows come from add_list, and a null list gives zero rows. The click handlers reach the
     * enclosing holder's presenter, which is why this is an inner class.
     */
    public class ApplyListRecyclerViewAdapter extends RecyclerView.Adapter<ApplyListRecyclerViewHolder> {

        private List<MsgApplyListPojo.MsgApplyList> add_list;

        /**
         * The list passed in is stored as given, not copied. notifyDataSetChanged then rebinds
         * every visible row, so a later change to that list shows up only after another notify.
         */
        public void setAdd_list(List<MsgApplyListPojo.MsgApplyList> add_list) {
            this.add_list = add_list;
            notifyDataSetChanged();
        }

        @Override
        public ApplyListRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only an empty container is created here. The row contents are added by the
            // ApplyListRecyclerViewHolder constructor.
            LinearLayout base = ui.gLinearLayout(mContext, 0, 0,0);
            base.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,null,0));
            return new ApplyListRecyclerViewHolder(base);
        }

        @Override
        public void onBindViewHolder(final ApplyListRecyclerViewHolder holder, int position) {
            final MsgApplyListPojo.MsgApplyList item = add_list.get(position);

            holder.setName(item.getUser_name());
            holder.loadImage(item.getHead_img());
            // setStatue sets the button labels that the click checks below read back.
            holder.setStatue(item.getJoin_status());
            // The listeners are replaced on every bind, so a recycled holder acts on the item it
            // currently shows rather than the one it was first bound to.
            holder.getShenqingBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap acts only if both checks say the row is pending: setStatue(0) set this
                    // label, and item.getJoin_status() is still 0. For example, with status 1 the
                    // label reads 已接受, so the tap does nothing.
                    if (holder.getShenqingBtn().getText().toString().equals("同意")&&item.getJoin_status()==0) {
                        presenter.didResponse(item.getUser_id(),"1");
                    }

                }
            });
            holder.getDeniedBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rejection sends "2". The deny button is visible only after setStatue(0), so
                    // its label check normally passes only on pending rows.
                    if (holder.getDeniedBtn().getText().toString().equals("拒绝")&&item.getJoin_status()==0) {
                        presenter.didResponse(item.getUser_id(),"2");
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return add_list == null ? 0 : add_list.size();
        }
    }
    /**
     * Each holder builds its own row in the constructor. The view fields are filled by initLayout.
     */
    public class ApplyListRecyclerViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView iv;
        private TextView name;
        private TextView shenqingBtn;
        private TextView deniedBtn;
        public TextView getShenqingBtn() {
            return shenqingBtn;
        }
    public View getView() {
        return view;
    }

    public void setName(String name) {
        this.name.setText(name);
    }

    public TextView getDeniedBtn() {
        return deniedBtn;
    }

    // 0: pending, 1: accepted, 2: rejected
    public void setStatue(int status) {
        if (status==0) {
            shenqingBtn.setBackgroundDrawable(ui.gGradientDrawable(GradientDrawable.RECTANGLE,Color.WHITE,1,getContext().getResources().getColor(R.color.colorPrimary),10));
            shenqingBtn.setText("同意");
            shenqingBtn.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            deniedBtn.setVisibility(View.VISIBLE);
        } else if (status ==1) {
            // Accepted rows get grey text and a transparent background, and the deny button is
            // removed from the layout.
            shenqingBtn.setText("已接受");
            shenqingBtn.setTextColor(0xff999999);
           shenqingBtn.setBackground(new ColorDrawable(Color.TRANSPARENT));

            deniedBtn.setVisibility(View.GONE);
        }else if (status ==2) {
            shenqingBtn.setText("已拒绝");
            shenqingBtn.setTextColor(0xff999999);
            shenqingBtn.setBackground(new ColorDrawable(Color.TRANSPARENT));

            deniedBtn.setVisibility(View.GONE);
        }
    }
    public void loadImage(String avator) {
        // A placeholder image is shown in iv while Glide loads the avatar.
        Glide.with(mContext).load(avator).placeholder(R.mipmap.thum_goods) .into(iv);
    }

    /**
     * itemView is cast to LinearLayout, so passing any other view type throws a
     * ClassCastException. onCreateViewHolder always passes a LinearLayout.
     */
    public ApplyListRecyclerViewHolder(final View itemView) {
        super(itemView);
        view = itemView;
        initLayout((LinearLayout) itemView);
    }
    private void initLayout(final LinearLayout parent) {
        // An inner row of fixed height is created, and the image, name and buttons are laid out
        // inside it.
        LinearLayout base = ui.gLinearLayout(mContext, 1, 0, 16);
        base.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR1080P(mContext,196), null));
        parent.addView(base);
        iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext,140), UIUtils.getWR1080P(mContext, 140), new Rect(UIUtils.getWR(mContext, 0.0277f), 0, UIUtils.getWR(mContext, 0.0277f), 0), Gravity.CENTER_VERTICAL),0,null);
        base.addView(iv);
        name = ui.gTextView(mContext, ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1, null, Gravity.CENTER_VERTICAL), "", 16, 0xff333333);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        // The name is kept to one line and cut at the end with an ellipsis, so a long name cannot
        // push the buttons out of the row.
        name.setSingleLine();
        name.setEllipsize(TextUtils.TruncateAt.END);
        base.addView(name);
        shenqingBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, new Rect(0,0, UIUtils.getWR(mContext, 0.037f),0), Gravity.CENTER_VERTICAL), "接受", 16,  getContext().getResources().getColor(R.color.colorPrimary));
        shenqingBtn .setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        // setPadding takes raw pixels, so this padding does not scale the way the text size above
        // it does.
        shenqingBtn .setPadding(20,5,20,5);
        shenqingBtn.setBackgroundDrawable(ui.gGradientDrawable(GradientDrawable.RECTANGLE,Color.WHITE,1,getContext().getResources().getColor(R.color.colorPrimary),10));
        base.addView(shenqingBtn );
       deniedBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, new Rect(0,0, UIUtils.getWR(mContext, 0.037f),0), Gravity.CENTER_VERTICAL), "拒绝", 16,  getContext().getResources().getColor(R.color.colorPrimary));
        deniedBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        deniedBtn.setPadding(20,5,20,5);
       deniedBtn.setBackgroundDrawable(ui.gGradientDrawable(GradientDrawable.RECTANGLE,Color.WHITE,1,getContext().getResources().getColor(R.color.colorPrimary),10));
        // The deny button starts hidden and only appears once setStatue(0) shows it.
        deniedBtn.setVisibility(View.GONE);
        base.addView(deniedBtn);
        addLineMatch(parent);
    }
}
}
