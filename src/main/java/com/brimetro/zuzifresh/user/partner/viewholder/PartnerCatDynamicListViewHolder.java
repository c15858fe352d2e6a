/*
 * Builds the ranked goods list screen: a header tip row sits above a RecyclerView, and the
 * RecyclerView is wrapped in a LoadingLayout. The holder creates its presenter last in initView,
 * passing itself in. Data reaches the list through getAdapter().setGoods_list, and
 * getLoadingLayout exposes the loading, empty and error states. Each row shows a rank badge, a
 * thumbnail and a name, and tapping a row routes to the goods detail screen with that item's
 * goods_id. The error view's retry button asks the same presenter to reload the list.
 */
package com.brimetro.zuzifresh.user.partner.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.net.pojo.user.PartnerCatDynamicListPojo;
import com.brimetro.zuzifresh.user.presenter.PartnerCatDynamicListPresenter;

import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

public class PartnerCatDynamicListViewHolder extends BaseActViewHolder
{
    private RecyclerView mRecyclerView;
    private DynamicListRecyclerViewAdapter adapter;
    private LoadingLayout loadingLayout;
    /**
     * 处理类
     */
    private PartnerCatDynamicListPresenter presenter;

    public PartnerCatDynamicListViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView)
    {
        super(context, iBaseView);
    }

    public DynamicListRecyclerViewAdapter getAdapter()
    {
        return adapter;
    }

    @Override
    protected View initView()
    {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        // The header row is added before the list, so it appears above it.
        gTipL(base);
        // RecyclerView
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The layout is vertical and not reversed, so adapter position 0 is drawn at the top,
        // matching the rank numbering in setTopTV.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The RecyclerView fills whatever view wraps it.
        mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Adapter
        adapter = new DynamicListRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        // loadingview wraped
        loadingLayout = LoadingLayout.wrapContentView(mRecyclerView);
        // In Android layout params, -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the wrapper
        // fills the rest of base.
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setRetryListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                presenter.didDynamicList();
            }
        });
        loadingLayout.showContent();
        base.addView(loadingLayout);
        // The presenter is created after every view exists, so it can reach the adapter and the
        // loading layout as soon as it starts.
        presenter = new PartnerCatDynamicListPresenter(this);
        return base;
    }

    public PartnerCatDynamicListPresenter getPresenter()
    {
        return presenter;
    }

    /**
     * Builds the header row: an icon followed by the ranking tip text, with padding sized through
     * UIUtils.getWR1080P.
     */
    private void gTipL(LinearLayout base)
    {
        LinearLayout temp = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
        base.addView(temp);
        temp.setLayoutParams(ui.gLinearLayoutParams(-1, -2, null));
        ui.setPadding(temp, new Rect(UIUtils.getWR1080P(mContext, 48), UIUtils.getWR1080P(mContext, 30), 0, UIUtils.getWR1080P(mContext, 30)));

        ImageView iv = ui.gImageView(mContext, null, null, R.mipmap.ic_partner_top, null);
        temp.addView(iv);

        TextView tip = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, -2, 0f, new Rect(UIUtils.getWR1080P(mContext, 10), 0, 0, 0), Gravity.CENTER), "排名根据本市用户购买量进行排名", 16, 0xFF333333);
        // This overrides the size of 16 given to gTextView with a pixel size from getTextSizePX,
        // so the later value is the one that applies.
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
        temp.addView(tip);
    }

    public LoadingLayout getLoadingLayout()
    {
        return loadingLayout;
    }

    @Override
    protected void initToolBar(View toolbar)
    {
        // Title shown in the toolbar for this screen.
        setTitle("看行情");
    }

    /**
     * DynamicListRecyclerViewAdapter
     */
    public class DynamicListRecyclerViewAdapter extends RecyclerView.Adapter<DynamicListRecyclerViewHolder>
    {
        /**
         * Null until setGoods_list is called; getItemCount treats null as zero rows.
         */
        private List<PartnerCatDynamicListPojo.PartnerCatDynamicListItem> goods_list;

        public void setGoods_list(List<PartnerCatDynamicListPojo.PartnerCatDynamicListItem> goods_list)
        {
            // Stores the list passed in and refreshes every row, so a later change to the caller's
            // list shows up only after another notify.
            this.goods_list = goods_list;
            notifyDataSetChanged();
        }

        @Override
        public DynamicListRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Each row starts as an empty LinearLayout; the holder's constructor fills it in.
            LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(-1, -2, null));
            return new DynamicListRecyclerViewHolder(base);
        }

        @Override
        public void onBindViewHolder(DynamicListRecyclerViewHolder holder, int position)
        {
            // Marked final so the click listener below can read the item's goods_id.
            final PartnerCatDynamicListPojo.PartnerCatDynamicListItem item = goods_list.get(position);
            holder.setGoodsName(item.getGoods_name());
            holder.setGoodsPic(item.getGoods_thumb());
            // The rank comes from the adapter position, so the order of goods_list is the
            // displayed ranking.
            holder.setTopTV(position);
            holder.setViewOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Opens the goods detail route with this row's goods_id as an extra.
                    ARouter.getInstance().build("/GoodsRouter/GOODSDETAIL").withString("goods_id", item.getGoods_id()).navigation();
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return goods_list == null ? 0 : goods_list.size();
        }
    }

    /**
     * DynamicListRecyclerViewHolder
     */
    public class DynamicListRecyclerViewHolder extends RecyclerView.ViewHolder
    {

        private TextView topTV;
        private ImageView goodsThumail;
        private TextView goodsName;
        private View view;

        public void setViewOnClickListener(View.OnClickListener listener)
        {
            view.setOnClickListener(listener);
        }

        public void setGoodsName(String goodsName)
        {
            this.goodsName.setText(goodsName);
        }

        public void setGoodsPic(String path)
        {
            Glide.with(mContext).load(path).placeholder(R.mipmap.thum_goods).into(goodsThumail);
        }

        /**
         * Shows a medal for the first three positions and a number for the rest. For example, pos
         * 0 shows the rank1 drawable with empty text, and pos 3 shows "4".
         */
        public void setTopTV(int pos)
        {
            if(pos == 0 || pos == 1 || pos == 2)
            {
                // Text is cleared because holders are recycled, and a reused holder could still
                // show a number from an earlier bind.
                topTV.setText("");
                Drawable left = mContext.getResources().getDrawable(pos == 0 ? R.mipmap.ic_partner_rank1 : (pos == 1 ? R.mipmap.ic_partner_rank2 : R.mipmap.ic_partner_rank3));
                topTV.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
            }
            else
            {
                topTV.setText("" + (pos + 1));
                // Drawables are removed for the same reason; otherwise a recycled top-three holder
                // would keep its medal.
                topTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // The width grows with the number of digits of pos+1. For example, pos 0 through 8
            // give 1 × the scaled 64, and pos 9 ("10") gives 2 × the scaled 64.
            topTV.getLayoutParams().width = ("" + (pos + 1)).length() * UIUtils.getWR1080P(mContext, 64);
            topTV.invalidate();
        }

        public DynamicListRecyclerViewHolder(View itemView)
        {
            super(itemView);
            this.view = itemView;
            // The cast relies on onCreateViewHolder always passing a LinearLayout.
            initLayot((LinearLayout) itemView);
        }

        private void initLayot(LinearLayout parent)
        {
            LinearLayout base = ui.gLinearLayout(mContext, 1, -1, 0);
            // Inner row padding, passed through getWR1080P like the header.
            ui.setPadding(base, new Rect(UIUtils.getWR1080P(mContext, 50), UIUtils.getWR1080P(mContext, 15), UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 15)));
            parent.addView(base);

            // The "1" text is replaced on every bind by setTopTV.
            topTV = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, 0f, new Rect(UIUtils.getWR1080P(mContext, 10), 0, 0, 0), Gravity.CENTER), "1", 16, 0xFF282828);
            topTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 64));
            base.addView(topTV);

            goodsThumail = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 180), UIUtils.getWR1080P(mContext, 180), new Rect(UIUtils.getWR1080P(mContext, 30), 0, 0, 0)), 0, ImageView.ScaleType.CENTER_CROP);
            base.addView(goodsThumail);

            // The placeholder text is replaced on every bind by setGoodsName.
            goodsName = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, 0f, new Rect(UIUtils.getWR1080P(mContext, 30), 0, 0, 0), Gravity.CENTER), "aaaaaa", 16, 0xFF282828);
            goodsName.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            base.addView(goodsName);

            // Called after base is added, so whatever it adds to parent comes after the row
            // content.
            addLineMatch(parent);

        }
    }
}
