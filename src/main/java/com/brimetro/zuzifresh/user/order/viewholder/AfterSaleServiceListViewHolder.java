/*
 * Builds a refund and after-sale list screen: a pull-to-refresh, load-more list wrapped in a
 * loading/empty/error layout, with every row built in code rather than inflated. initView creates
 * the list, its adapter and the wrapper, wires retry, refresh and load-more to the presenter, and
 * creates the presenter last. The listeners read the presenter field only when an event fires, so
 * it is set by then. Retry and refresh reset the presenter to page 1 and load-more advances a
 * page, each followed by didGetServiceList. The getters and onComplete give callers the adapter,
 * the wrapper and the way to end the list's loading indicators.
 */
package com.brimetro.zuzifresh.user.order.viewholder;

import android.content.Context;
import android.graphics.Rect;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.net.pojo.goods.AfterSaleServiceListPojo;
import com.brimetro.zuzifresh.user.presenter.AfterSaleServiceListPresenter;
import com.brimetro.zuzifresh.utils.FormatUtils;

import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

public class AfterSaleServiceListViewHolder extends BaseActViewHolder {
    /**
     * The scrolling list; it is wrapped by loadingLayout, and the wrapper, not this view, is what
     * initView returns.
     */
    private XRecyclerView mRecyclerView;
    private LoadingLayout loadingLayout;
    private RecyclerViewAdapter adapter ;
    /**
     * Created at the end of initView, so it is null until initView has run; the listeners below
     * rely on that order.
     */
    private AfterSaleServiceListPresenter presenter;
    public AfterSaleServiceListViewHolder(@NonNull Context mContext, @NonNull IBaseViewImpl iBaseViewImpl) {
        super(mContext, iBaseViewImpl);
    }

    public AfterSaleServiceListPresenter getPresenter() {
        return presenter;
    }
    /**
     * Ends both the pull-to-refresh and the load-more states, so a caller need not know which
     * gesture started the request that just finished.
     */
    public void onComplete(){
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }
    public RecyclerViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected View initView() {
        // Background, overscroll, load-more and a vertical layout manager are all set before the
        // view is wrapped.
        mRecyclerView=new XRecyclerView(mContext);
        mRecyclerView.setBackgroundColor(0xfff3f3f3);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        adapter=new RecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        // The wrapper returned by wrapContentView becomes the screen's content view, so its layout
        // params are set here and not on the list.
        loadingLayout=LoadingLayout.wrapContentView(mRecyclerView);
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,null));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        // Retry shows the loading state again and restarts from page 1, the same request path a
        // refresh uses.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                presenter.setPage(1);
                presenter.didGetServiceList();
            }
        });
        // Starts in the loading state; nothing here issues a request, so it stays until the
        // loading layout is switched elsewhere.
        loadingLayout.showLoading();
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.setPage(1);
                presenter.didGetServiceList();
            }

            @Override
            public void onLoadMore() {
                // Load-more advances the page before requesting, whereas refresh resets it to 1,
                // so repeated load-mores walk forward one page at a time.
                presenter.addPage();
                presenter.didGetServiceList();
            }
        });
        // Created after the listeners are registered; they look up the field when they fire, not
        // when they are built, so this order still works.
        presenter=new AfterSaleServiceListPresenter(this);
        return loadingLayout;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("退款及售后");
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder>{
        /**
         * Null until setList is first called; getItemCount treats null as an empty list.
         */
        private List<AfterSaleServiceListPojo.AfterSaleServiceListItem> list;
        /**
         * Replaces the reference wholesale and redraws every row, with no item-level change
         * notifications.
         */
        public void setList(List<AfterSaleServiceListPojo.AfterSaleServiceListItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }
        public List< AfterSaleServiceListPojo.AfterSaleServiceListItem> getList() {
            return list;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Each row root is created fresh in code; only the top entry of the margin Rect is
            // non-zero, spacing each card below the previous one.
            LinearLayout base=ui.gLinearLayout(mContext,0, LinearLayout.LayoutParams.MATCH_PARENT,0);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR1080P(mContext, 20), 0, 0)));
            return new RecyclerViewHolder(base);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
            // Only reached when getItemCount is above zero, so list is non-null here.
            final AfterSaleServiceListPojo.AfterSaleServiceListItem item=list.get(position);
            holder.setCount(item.getGoods_num());
            holder.setGoodsPic(item.getGoods_thumb());
            holder.setGoodsPrice(FormatUtils.formatNumber(item.getSpecial_price()));
            // Joins two fields with a dash; an aftersale type "A" and a seller status "B" show as
            // "A - B".
            holder.setStatus(item.getAftersale_type()+" - "+item.getSeller_status());
            // Cleared on every bind because holders are recycled, so no earlier row's subtitle can
            // remain.
            holder.setSubTitle("");
            holder.setAvatar(item.getAvatar());
            holder.setTitle(item.getGoods_name());
            holder.setSellerName(item.getSeller_name());
            // A new listener is set on each bind, capturing this row's item, so a recycled holder
            // always opens the detail for its current case_id.
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/UserRouter/MYSALEDETAIL")
                            .withString("case_id",item.getCase_id())
                            .navigation();
                }
            });
            holder.getBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Forwards to the row's click, so the button and a tap anywhere on the row
                   // reach the same detail route.
                   holder.getView().performClick();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 before the first setList, leaving the list empty instead of failing on a
            // null list.
            return list==null?0:list.size();
        }
    }
    /**
     * All child view fields are assigned by the build methods called from the constructor, so each
     * setter depends on initLayot having already run.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder{
        private TextView status,count,sellerName,title,subTitle,btn,goodsPrice;
        private ImageView avatar,iv;
        private View view;

        public  View getView() {
            return view;
        }

        public void setGoodsPrice(String goodsPrice) {
            // Adds the label and currency sign in front of the value bound by the adapter, which
            // is already formatted by FormatUtils.
            this.goodsPrice.setText("退款金额："+"¥"+goodsPrice);
        }

        public void setAvatar(String path) {
            // The placeholder shows while the image loads; the avatar and goods image use the same
            // placeholder.
            Glide.with(mContext).load(path).placeholder(R.mipmap.thum_goods).into(avatar);
        }

        public void setCount(String count) {
            this.count.setText("数量: x"+count);
        }

        public void setSubTitle(String subTitle) {
            this.subTitle.setText(subTitle);
        }

        public void setTitle(String title) {
            this.title.setText(title);
        }

        public void setGoodsPic(String path) {
            Glide.with(mContext).load(path).placeholder(R.mipmap.thum_goods).into(iv);
        }

        public void setSellerName(String sellerName) {
            this.sellerName.setText(sellerName);
        }

        public void setStatus(String status) {
            this.status.setText(status);
        }

        public TextView getBtn() {
            return btn;
        }

        /**
         * Expects the LinearLayout made in onCreateViewHolder, since the cast passes it straight
         * to initLayot.
         */
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            view=itemView;
            initLayot((LinearLayout) itemView);
        }
        private void gHeadL(LinearLayout root){
            // Header row padded by the same 0.0277f fraction used for the left margin of the
            // middle block, so both line up.
            LinearLayout base=ui.gLinearLayout(mContext,1, LinearLayout.LayoutParams.MATCH_PARENT,0);
            base.setPadding(UIUtils.getWR(mContext, 0.0277f),0,UIUtils.getWR(mContext, 0.0277f),0);
            root.addView(base);
            View item=ui.gButtonHasLeftDraw(mContext,"示例店铺",0,8);
            item.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    UIUtils.getWR(mContext,0.0777f), null, Gravity.CENTER_VERTICAL));
            // The avatar and seller name are looked up inside the compound view made in the line
            // above, so their ids must match that view's children.
            avatar = (ImageView) item.findViewById(R.id.imageview);
            avatar.setImageResource(R.mipmap.thum_goods);
            avatar.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR(mContext,0.0462f),
                    UIUtils.getWR(mContext,0.0462f),null,Gravity.CENTER_VERTICAL));
            sellerName = (TextView) item.findViewById(R.id.btn);
            sellerName.setTextColor(0xff333333);
            sellerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,38));
            sellerName.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,new Rect(UIUtils.getWR(mContext,0.0185f),0,0,0),Gravity.CENTER_VERTICAL));
            base.addView(item);
            // Zero width with weight 1 makes the status take all space left after the seller
            // block; right gravity pins its text to the row's end, and bind replaces its sample
            // text.
            status=ui.gTextView(mContext,ui.gLinearLayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f, null,Gravity.CENTER),"仅退款 申请中", Gravity.RIGHT|Gravity.CENTER_VERTICAL, 0xff999999);
            status.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,38));
            base.addView(status);
        }
        /**
         * Rows are stacked in order: header, a divider helper, a white line, the image and text
         * block, a grey line, then the button row.
         */
        private void initLayot(LinearLayout root){
            gHeadL(root);
            addLineMatch(root);
            root.addView(ui.gLineView(mContext,ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext,0.0018f),
                    new Rect(0,UIUtils.getWR(mContext,0.0092f),0,0)),0xffffffff));
            LinearLayout middle=ui.gLinearLayout(mContext,1, 0,Gravity.CENTER_VERTICAL);
            middle.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,
                    new Rect(UIUtils.getWR(mContext,0.0277f),0,0,0)));
            // Width and height use the same fraction, so the goods image is square; FIT_XY then
            // stretches each picture to fill that square.
            iv=ui.gImageView(mContext,null,ui.gLinearLayoutParams(UIUtils.getWR(mContext,0.2018f),UIUtils.getWR(mContext,0.2018f),null),
                    0,null);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setBackgroundResource(R.mipmap.thum_goods);
            middle.addView(iv);
            LinearLayout rightL=ui.gLinearLayout(mContext,0,0, 0);
            // Zero width with weight 1 lets the text column take the width left beside the image,
            // after a left margin.
            rightL.setLayoutParams(ui.gLinearLayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f, new Rect(UIUtils.getWR(mContext,
                    0.0277f),0,0,0),0));
            middle.addView(rightL);
            gRightLayout(rightL);
            root.addView(middle);
            root.addView(ui.gLineView(mContext,ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext,0.0018f),
                    new Rect(0,UIUtils.getWR(mContext,0.0092f),0,0)),0xffcccccc));
            gTapButton(root);
        }

        private void gTapButton(LinearLayout root) {
            // Right and vertically centered gravity keeps the single button at the trailing edge
            // of a fixed-height bar.
            LinearLayout opearBottom=ui.gLinearLayout(mContext,1,LinearLayout.LayoutParams.MATCH_PARENT,Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            opearBottom.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    UIUtils.getWR(mContext,0.1092f),null,Gravity.RIGHT|Gravity.CENTER_VERTICAL));
            ui.setPadding(opearBottom,new Rect(0,0,UIUtils.getWR(mContext,0.0092f),0));
            root.addView(opearBottom);
            btn=ui.gTextView(mContext,ui.gLinearLayoutParams(UIUtils.getWR(mContext,0.212f),UIUtils.getWR(mContext,0.075f),
                    new Rect(0,0,UIUtils.getWR(mContext,0.0185f),0),Gravity.CENTER_VERTICAL),
                    "查看详情",Gravity.CENTER, 0xffffffff);

            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,44));
            // The background uses the app's primary color; the button itself has no listener here,
            // as onBindViewHolder sets one on every bind.
            btn.setBackgroundDrawable(ui.gGradientDrawable(GradientDrawable.LINEAR_GRADIENT, mContext.getResources().getColor(R.color.colorPrimary),
                    0, 0, 10f));
            opearBottom.addView(btn);
        }


        private void gRightLayout(LinearLayout root) {
            title=ui.gTextView(mContext,ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,
                    new Rect(0,UIUtils.getWR(mContext,0.0046f),0,0),Gravity.CENTER_VERTICAL),"智能种菜机", Gravity.CENTER_VERTICAL,0xff4a4a4a);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,44));
            // Single line with an end ellipsis, so a long goods name is cut short instead of
            // pushing down the rows below it.
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            root.addView(title);
            // Starts blank and is set to "" again on each bind, so it only keeps its space in the
            // column.
            subTitle=ui.gTextView(mContext,ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,
                    new Rect(0,UIUtils.getWR(mContext,0.0170f),0,0),Gravity.CENTER_VERTICAL),"",Gravity.CENTER_VERTICAL,0xff4a4a4a);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,44));
            root.addView(subTitle);
            initHeadLayout_bottom(root);
        }
        private void initHeadLayout_bottom(LinearLayout root){
            LinearLayout rightL=ui.gLinearLayout(mContext,1,0, 0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,
                    new Rect(0,UIUtils.getWR(mContext,0.0170f),0,0)));
            root.addView(rightL);
            // Count sits at the left of the bottom row; its sample text is overwritten by
            // setCount, which uses a different label.
            count=ui.gTextView(mContext,ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,null,Gravity.CENTER),
                    "数量：x1",Gravity.CENTER_VERTICAL,0xff4a4a4a);
            count.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,44));
            rightL.addView(count);
            // Zero width with weight 1 and right gravity push the refund amount to the right of
            // the count; the right margin keeps it off the card's edge.
            goodsPrice=ui.gTextView(mContext,ui.gLinearLayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f,
                    new Rect(0,0,UIUtils.getWR(mContext,0.0277f),0),Gravity.CENTER),
                    "退款金额:¥4999.0",Gravity.RIGHT|Gravity.CENTER_VERTICAL, 0xff4a4a4a);
            goodsPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,44));
            rightL.addView(goodsPrice);
        }
    }


}
