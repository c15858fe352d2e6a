/*
 * Builds the article list screen and owns its presenter. initView wraps an XRecyclerView in a
 * LoadingLayout, wires retry, pull-to-refresh and load-more to ArticleListPresenter, then creates
 * the presenter and starts the first page request. The presenter calls back into getLoadingLayout,
 * getAdapter and onComplete to show results, so those views must exist before its first call. Each
 * row shows a cover image, a one-line title and up to two lines of content text, and a tap opens
 * the detail route with the article's data.
 */
package com.brimetro.zuzifresh.officialservice.viewholder;

import android.content.Context;
import android.graphics.Rect;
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
import com.brimetro.zuzifresh.net.pojo.banner.ArticleListPojo;
import com.brimetro.zuzifresh.officialservice.presenter.ArticleListPresenter;

import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

public class ArticleListViewHolder extends BaseActViewHolder {

    private LoadingLayout loadingLayout;
    private XRecyclerView mRecyclerView;
    private ArticleListAdapter adapter;
    private ArticleListPresenter presenter;

    public ArticleListViewHolder(@NonNull Context mContext, @NonNull IBaseViewImpl baseView) {
        super(mContext, baseView);
    }

    /**
     * Ends both the pull-refresh and the load-more indicator, because the presenter calls this
     * without knowing which one started the request.
     */
    public void onComplete(){
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }


    public ArticleListAdapter getAdapter(){
        return adapter;
    }

    @Override
    protected View initView() {

        mRecyclerView = new XRecyclerView(mContext);
        mRecyclerView.setBackgroundColor(0xFFf3f3f3);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setNoMore(false);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

        adapter = new ArticleListAdapter();

        mRecyclerView.setAdapter(adapter);

        // The LoadingLayout around the list is returned as the content view, not the list itself,
        // so it can swap the list for its loading, empty and error states.
        loadingLayout = LoadingLayout.wrapContentView(mRecyclerView);
        loadingLayout.setBackgroundColor(0xFFf3f3f3);
        loadingLayout.setPadding(0, 2, 0, 0);

        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(-1,-1,null));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        // Retry starts again from the first page, as a refresh does. The presenter has already
        // stepped the page back after the failure.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                presenter.setPage(1);
                presenter.didServiceList();
            }
        });

        loadingLayout.showLoading();
        // Load more only raises page by one; if that page comes back empty or fails, the presenter
        // steps it back down.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.setPage(1);
                presenter.didServiceList();
            }

            @Override
            public void onLoadMore() {
                presenter.setPage(presenter.getPage()+1);
                presenter.didServiceList();
            }
        });

        // Created after the views, adapter and listeners exist, because its response callbacks use
        // them. The listeners only read presenter when the user acts, and by then it is set.
        presenter  = new ArticleListPresenter(this);
        presenter.didServiceList();

        return loadingLayout;
    }

    @Override
    protected void initToolBar(View v) {
        setTitle("文章列表");
    }


    public class ArticleListAdapter extends RecyclerView.Adapter<ArticleList_ViewHolder> {

        /**
         * Stays null until the first page arrives, so getItemCount reports 0 until then. The
         * presenter appends later pages straight into this same list before calling
         * notifyDataSetChanged.
         */
        private List<ArticleListPojo.ArticleListInfo> list_info;

        /**
         * Replaces the list reference with the one from a first-page response and redraws every
         * row.
         */
        public void setList_info(List<ArticleListPojo.ArticleListInfo> list_info){
            this.list_info = list_info;
            notifyDataSetChanged();
        }

        public List<ArticleListPojo.ArticleListInfo> getList_info(){
            return list_info;
        }

        @Override
        public ArticleList_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Every row root is a LinearLayout; the ArticleList_ViewHolder constructor relies on
            // this when it casts itemView.
            LinearLayout base = ui.gLinearLayout(mContext, 0, -1, 0);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(-1, -2, new Rect(0, 0, 0, 0)));
            return new ArticleList_ViewHolder(base);
        }


        @Override
        public void onBindViewHolder(ArticleList_ViewHolder holder, int position) {
             final ArticleListPojo.ArticleListInfo item = list_info.get(position);

             holder.setBanner(item.getCover());
             holder.setTitle(item.getTitle());
             holder.setSubTitle(item.getContent());

            // The click listener is set again on each bind, so a recycled row always opens the
            // item it currently shows.
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Passes the article URL, cover, content and title to the detail route, with
                    // the title extra left empty and hide set to 1.
                    ARouter.getInstance().build("/OfficialRouter/DETAIL")
                            .withString("url",item.getArticle_url())
                            .withString("sicon",item.getCover())
                            .withString("title","")
                            .withString("scontent",item.getContent())
                            .withString("stitle",item.getTitle())
                            .withInt("hide",1)
                            .navigation();

                }
            });
        }

        @Override
        public int getItemCount() {
            return list_info == null?0:list_info.size();
        }
    }

    public class ArticleList_ViewHolder extends RecyclerView.ViewHolder {
        private ImageView banner;
        private TextView title;
        private TextView subTitle;
        private View view;

        public void setSubTitle(String subtitle){
            this.subTitle.setText(subtitle);
        }

        public void setTitle(String title){
            this.title.setText(title);
        }

        /**
         * Glide loads the cover URL into the image view, using the holder's context.
         */
        public void setBanner(String banner){
            Glide.with(mContext).load(banner)
                    .into(this.banner);
        }

        public View getView(){
            return view;
        }

        public ArticleList_ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            initLayot((LinearLayout) itemView);
        }

        /**
         * Builds one row inside base. It adds a strip whose height is 342 passed through
         * UIUtils.getWR1080P, holding a 174-by-174 cover with side margins and a text column with
         * a right margin. It then appends to base whatever addLineMatch adds below the strip.
         */
        private void initLayot(LinearLayout base){

            LinearLayout parent = ui.gLinearLayout(mContext, 1, 0, 0);
            parent.setLayoutParams(ui.gLinearLayoutParams(-1,UIUtils.getWR1080P(mContext,342),null));
            base.addView(parent);

             banner  = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext, 174), UIUtils.getWR1080P(mContext, 174)
                    , new Rect(UIUtils.getWR1080P(mContext, 42),0, UIUtils.getWR1080P(mContext, 36), 0), Gravity.CENTER_VERTICAL), 0, ImageView.ScaleType.CENTER_CROP);
            parent.addView(banner);


            LinearLayout right = ui.gLinearLayout(mContext, 0, 0,0);
            right.setLayoutParams(ui.gLinearLayoutParams(-1,-2,new Rect(0,0,UIUtils.getWR1080P(mContext,48),0),Gravity.CENTER_VERTICAL));
            parent.addView(right);

            // The placeholder text and the size 16 given here are both replaced: the size by the
            // pixel size set next, the text on every bind.
            title = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2,null, Gravity.CENTER_VERTICAL),"111111111111111111111",16,0xFF333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,48));
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            right.addView(title);
            subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2,null, Gravity.CENTER_VERTICAL),"2222222",16,0xFF666666);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,38));
            subTitle.setEllipsize(TextUtils.TruncateAt.END);
            subTitle.setMaxLines(2);
            right.addView(subTitle);

            addLineMatch(base);
        }
    }

}
