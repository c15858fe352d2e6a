/*
 * Builds the official-articles screen for one category: a pull-to-refresh list of article cards
 * wrapped in a layout that switches between loading, empty, error and content states. initView
 * wires everything together. It creates the list and its adapter, wraps them in the loading
 * layout, and registers the retry, refresh and load-more handlers. It creates the presenter last.
 * Each handler sets the presenter's page and then asks it for the service list of the category
 * read from the hosting activity's intent. The presenter is built with this holder, and the public
 * getters and onComplete give it access to the adapter, the loading layout and the list
 * indicators.
 */
package com.brimetro.zuzifresh.officialservice.viewholder;

import android.content.Context;
import android.graphics.Rect;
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.net.pojo.user.ServiceItemPojo;
import com.brimetro.zuzifresh.officialservice.presenter.OfficialDynamicPresenter;

import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

public class OfficialDynamicViewHolder extends BaseActViewHolder{
    private XRecyclerView mRecyclerView;
    private OfficialDynamicAdapter adapter;
    private LoadingLayout loadingLayout;
    /**
     * Assigned only at the end of initView, so it stays null until the view has been built.
     */
    private OfficialDynamicPresenter presenter;

    public OfficialDynamicAdapter getAdapter() {
        return adapter;
    }

    public OfficialDynamicPresenter getPresenter() {
        return presenter;
    }

    public OfficialDynamicViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    /**
     * Reads the "cat_id" extra from the hosting activity's intent, or returns null when the extra
     * is absent. That null is passed straight on to didServiceList.
     */
    public String getCatId(){
        return castAct(mContext).getIntent().hasExtra("cat_id")? castAct(mContext).getIntent().getStringExtra("cat_id"):null;
    }

    /**
     * Ends both the pull-to-refresh and the load-more indicators in one call, so the caller need
     * not know which gesture started the request. mRecyclerView is only set in initView, so this
     * must not be called before initView.
     */
    public void onComplete(){
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    protected View  initView() {
        mRecyclerView = new XRecyclerView(mContext);
        mRecyclerView.setBackgroundColor(0xfff3f3f3);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new OfficialDynamicAdapter();
        mRecyclerView.setAdapter(adapter);

        // The wrapper, not the list, is returned as the content view, so switching between the
        // loading, empty, error and content states covers the whole list area.
        loadingLayout = LoadingLayout.wrapContentView(mRecyclerView);
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, null));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        // Retry goes back to the loading state and requests the same category again, from the
        // first page, as a refresh does.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                presenter.setPage(1);
                presenter. didServiceList(getCatId());

            }
        });
        // The screen starts in the loading state; nothing in this class starts the first request.
        loadingLayout.showLoading();

        // Refresh restarts at page 1, while load-more asks for the page after the current one. For
        // example, a current page of 3 becomes 4 before the same category is requested again.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.setPage(1);
                presenter.didServiceList(getCatId());
            }

            @Override
            public void onLoadMore() {
                presenter.setPage(presenter.getPage() + 1);
                presenter.didServiceList(getCatId());
            }
        });

        // The listeners above read the presenter field when they fire, not when they are
        // registered, so creating the presenter after them still works as long as no callback
        // fires before this line.
        presenter=new OfficialDynamicPresenter(this);
        return loadingLayout;
    }

    @Override
    protected void initToolBar(View view) {
        setTitle("官方动态");
    }

    /**
     * Renders one card per article. The list is only replaced through setArticle_list, and a null
     * list shows zero rows.
     */
    public class OfficialDynamicAdapter extends RecyclerView.Adapter<OfficialDynamic_ViewHolder> {
        private List<ServiceItemPojo.ServiceItemArticle> article_list;

        /**
         * Swaps in the whole list and redraws every row. The list is kept by reference, so later
         * changes to the same list only show after another notify.
         */
        public void setArticle_list(List<ServiceItemPojo.ServiceItemArticle> article_list) {
            this.article_list = article_list;
            notifyDataSetChanged();
        }

        public List<ServiceItemPojo.ServiceItemArticle> getArticle_list() {
            return article_list;
        }

        @Override
        public OfficialDynamic_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each card gets side margins of 0.0324 of the getWR scale on both left and right and
            // a top margin of 0.0259, with no bottom margin. The gap between cards comes only from
            // each card's top margin.
            LinearLayout layout=ui.gLinearLayout(mContext, LinearLayout.HORIZONTAL,-1,0 );
            layout.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    new Rect(UIUtils.getWR(mContext,0.0324f),
                             UIUtils.getWR(mContext, 0.0259f),
                             UIUtils.getWR(mContext,0.0324f), 0)));
            return new OfficialDynamic_ViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(OfficialDynamic_ViewHolder holder, int position) {
            // A fresh click listener is attached on every bind and captures this item, so a
            // recycled holder always opens the article it currently shows.
            ServiceItemPojo.ServiceItemArticle item=article_list.get(position);
            holder.setBanner(item.getCover());
            holder.setTitle(item.getTitle());
            holder.setSubTitle(item.getShort_desc());
            holder.getOpenDetail().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail route and passes the article URL and article id as string
                    // extras.
                    ARouter.getInstance().build("/OfficialRouter/DETAIL")
                            .withString("url",item.getArticle_url())
                            .withString("id",item.getArticle_id()).navigation();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 before the first setArticle_list call, so the list starts empty instead of
            // throwing.
            return article_list == null ? 0 : article_list.size();
        }
    }

    /**
     * Builds its child views in code inside the row layout given by onCreateViewHolder.
     */
    public class OfficialDynamic_ViewHolder extends RecyclerView.ViewHolder{
        private ImageView banner;
        private TextView title;
        private TextView subTitle;
        /**
         * This is the footer row, and it is the only view that gets the open-detail click; the
         * rest of the card does not respond.
         */
        private View openDetail;

        public View getOpenDetail() {
            return openDetail;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle.setText(subTitle);
        }

        public void setTitle(String title) {
            this.title.setText(title);
        }

        public void setBanner(String banner) {
            // Glide fetches the cover address asynchronously and scopes the request to mContext.
            Glide.with(mContext).load(banner).into(this.banner);
        }

        public OfficialDynamic_ViewHolder(View itemView) {
            super(itemView);
            // The cast needs itemView to be a LinearLayout, which onCreateViewHolder always
            // supplies.
            initLayot((LinearLayout)itemView);
        }
        private void initLayot(LinearLayout layout){
            layout.setBackgroundDrawable(ui.gGradientDrawableRectangle(0xffffffff, 10));
            // The placeholder texts are overwritten on bind. The addView order sets the card's
            // order: title, subtitle, banner, then the footer.
            title = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    new Rect(UIUtils.getWR(mContext,0.0555f),
                             UIUtils.getWR(mContext,0.0555f),
                             0, 0),Gravity.CENTER_VERTICAL),"111111111111111111111",Gravity.CENTER_VERTICAL, 0xff252525);
            // The size is converted by getTextSizePX and applied in raw pixels, so the system font
            // scale is not applied again on top.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext, 44));
            layout.addView(title);
            subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    new Rect(UIUtils.getWR(mContext,0.0555f), UIUtils.getWR(mContext,0.037f), 0, UIUtils.getWR(mContext, 0.0462f)),Gravity.CENTER_VERTICAL),"2222222",Gravity.CENTER_VERTICAL, 0xff999999);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext, 34));
            layout.addView(subTitle);
            // The banner is as wide as the full getWR scale minus the two 0.0324 side margins, so
            // it matches the card's width. Its height is 0.3888 on the same scale, and CENTER_CROP
            // fills that box.
            banner = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 1.0f) - UIUtils.getWR(mContext, 0.0324f) * 2, UIUtils.getWR(mContext, 0.3888f), null), 0, ImageView.ScaleType.CENTER_CROP);
            layout.addView(banner);
            LeftTextRightTextBuilder builder = new LeftTextRightTextBuilder(mContext)
                    .create()
                    .setLabel1TextAndColor("阅读全文", 0xff252525)
                    .setLabel2TextAndColor("",0xff848689)
                    .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0555f), 0, UIUtils.getWR(mContext, 0.0666f), 0))
                    .setLabel2MarginLeftRight(0.0f, 0.0f)
                    .isShowArrow(true)
                    .setLabelTextSize(38)
                    .setRootLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1296f));
            // The builder's root is kept as the click target that onBindViewHolder wires to the
            // detail route.
            openDetail= builder.getRoot();
            layout.addView(builder.build());
        }


    }

}
