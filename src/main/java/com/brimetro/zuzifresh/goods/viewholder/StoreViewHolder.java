/*
 * Builds a store's goods screen entirely in code and drives it from network calls. The screen has
 * a store header with a follow toggle, a search bar, three filter tabs with a grid/list switch,
 * and a paged goods grid inside pull-to-refresh and a loading/empty/error layout. initView reads
 * the launching Intent's extras, builds the views and fires the first goods request. Refresh,
 * load-more, search and tab clicks share one page counter and dispatch on whichever tab is
 * selected: didInitShop loads unsorted goods, and didShopBy loads goods ordered by sale_num or
 * goods_price. Toolbar icons open the cart or a share popup built on the Umeng share library,
 * whose callbacks this class receives.
 */
package com.brimetro.zuzifresh.goods.viewholder;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evlato.realmpojo.UserInfoPojo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.event.FinishCurrentActEvent;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.goods.InitAndGoodsApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.goods.SeachGoodsPojo;
import com.brimetro.zuzifresh.net.pojo.user.UserSharePojo;
import com.brimetro.zuzifresh.utils.FormatUtils;
import com.brimetro.zuzifresh.utils.GlideRoundTransform;
import com.brimetro.zuzifresh.utils.ToastUtils;
import com.brimetro.zuzifresh.utils.UserUtils;

import io.realm.Realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

/**
 * Acts as the share callback as well as the screen holder, so every ShareAction started in toShare
 * reports back to onStart, onResult, onError and onCancel below.
 */
public class StoreViewHolder extends BaseActViewHolder implements UMShareListener
{
    /**
     * Ends both the pull-to-refresh and the load-more spinners, because a response cannot tell
     * which gesture started it. Every goods response, success or failure, calls this first.
     */
    public void onRComplete()
    {
        refreshLayout.refreshComplete();
        refreshLayout.loadMoreComplete();
    }

    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter mRecyclerViewAdapter;
    private LoadingLayout loadingLayout ;
    private TextView allGoodsTV,xiaolaingTV,juliTV;
    private ImageView xiaolaingIV,juliIV,layoutChangeBtn;
    private ImageView storeAvator,storeGuanzhu;
    private TextView storeName,storeCompanyName;
    private LinearLayout headerLayout ;
    private TextView searchBtn;
    private EditText editText;
    private EasyRefreshLayout refreshLayout ;
    /**
     * Store details copied from the Intent by initProperty. type is also sent with every goods
     * request and decides header visibility and the badge text on each item. xSort and pSort hold
     * the current asc/desc order for the sales and price tabs.
     */
    private String type,shopId,name,header,subName,xSort,pSort;
    /**
     * page is the 1-based page requested next. It is advanced before a load-more request and
     * stepped back by minPage when that request fails or comes back empty. limit is the page size
     * sent to the server, and isCollect is 1 while the store is followed and 0 otherwise.
     */
    private int page = 1,limit = 10,isCollect = 0;
    /**
     * Created by the first showShareDialog call and reused after that.
     */
    private PopupWindow sharePW;

    public StoreViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        // Must run first, because the header and filter builders below read isCollect, shopId and
        // type, which it fills from the Intent.
        initProperty();
        LinearLayout base = ui.gLinearLayout(mContext,0,-1,0);
        base.setLayoutParams(ui.gLinearLayoutParams(-1,-1,null));

        initHeadL(base); //店铺头像LL
        initSearchL(base); //搜索LL
        LinearLayout filterL = ui.gLinearLayout(mContext,1,0,0); //筛选LL
        filterL.setLayoutParams(ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext,0.0781f),null));
        gFilterL(filterL);
        base.addView(filterL);
        addLineMatch(base); //水平分界线

        // The RecyclerView goes inside EasyRefreshLayout so that the pull-down and
        // scroll-to-bottom gestures reach the onRefreshing and onLoadMore handlers below.
        refreshLayout = new EasyRefreshLayout(mContext);
        refreshLayout.setBackgroundColor(Color.TRANSPARENT);
        refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        refreshLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        mRecyclerView= new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Two columns. The adapter's span lookup lets each item take one column in grid mode or
        // both columns in list mode.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext,2,GridLayoutManager.VERTICAL,false));
        mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        mRecyclerViewAdapter = new RecyclerViewAdapter();
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        refreshLayout.addView(mRecyclerView);
        page=1;
        limit=10;
        // The loading layout wraps the refresh layout, so showLoading, showEmpty, showError and
        // showContent swap the whole goods area below the filter bar.
        loadingLayout = LoadingLayout.wrapContentView(refreshLayout);
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(-1,0,1.0f,null,0));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        // Retry always reloads page 1 of the unsorted list with no keyword, whichever tab is
        // selected. The tab highlight and the search text are left as they were.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPage(1);
                loadingLayout.showLoading();
                didInitShop(shopId,"");
            }
        });
        loadingLayout.showLoading();
        // Both gestures check the tabs in the same order, so exactly one request is sent while one
        // tab is selected; the tab click handlers keep one selected.
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request is built, so the request carries the
                // next page number. For example, with two pages shown, page becomes 3, and a
                // failure or empty reply later returns it to 2.
                addPage();
                if(allGoodsTV.isSelected()){
                    didInitShop(shopId,editText.getText().toString().trim());
                }else if(xiaolaingTV.isSelected()){
                    didShopBy(shopId,"sale_num",xSort);
                }else if(juliTV.isSelected()){
                    didShopBy(shopId,"goods_price",pSort);
                }
            }

            @Override
            public void onRefreshing() {
                // Refresh restarts at page 1, which makes the response handler replace the adapter
                // list instead of appending to it.
                setPage(1);
                if(allGoodsTV.isSelected()){
                    didInitShop(shopId,editText.getText().toString().trim());
                }else if(xiaolaingTV.isSelected()){
                    didShopBy(shopId,"sale_num",xSort);
                }else if(juliTV.isSelected()){
                    didShopBy(shopId,"goods_price",pSort);
                }
            }
        });
        base.addView(loadingLayout);

        initData();
        return base;
    }

    /**
     * Fills the header from the Intent extras and then loads the first page. It runs at the end of
     * initView because it needs the header views and the loading layout to exist.
     */
    private void initData() {
        // Type "0" hides the whole store header, so the avatar, name and follow button are never
        // shown or clicked for it.
        if("0".equals(type)){
            headerLayout.setVisibility(View.GONE);

        }else{
            Glide.with(mContext).load(header).placeholder(R.mipmap.thum_goods)
                    .transform(new GlideRoundTransform(mContext)).into(storeAvator);
            storeGuanzhu.setTag(isCollect);
            // The tag ends up as the String form of isCollect, for example "1"; the follow click
            // handler reads the tag as a String and compares it with "0".
            storeGuanzhu.setTag(""+isCollect);
            storeName.setText(name);
            storeCompanyName.setText(subName);
            // An unfollowed store (0) shows the ic_store_guanzhu icon and a followed one shows the
            // ic_store_unguanzhu icon. The follow and unfollow responses swap the same two icons.
            if(isCollect == 0){
                storeGuanzhu.setImageResource(R.mipmap.ic_store_guanzhu);
            }else{
                storeGuanzhu.setImageResource(R.mipmap.ic_store_unguanzhu);
            }
        }
        // Starts with an empty keyword, matching the all-goods tab that gFilterL selects by
        // default.
        didInitShop(shopId,"");
    }

    public void setPage(int page){
        this.page = page;
    }
    public int getPage(){
        return page;
    }
    public void addPage(){
        this.page = this.page + 1;
    }
    /**
     * Rolls back one page after a failed or empty request, flooring at 1 so page never drops below
     * the first page. For example, page 1 stays 1 and page 4 becomes 3.
     */
    public void minPage(){
        this.page = this.page - 1;
        if(this.page<=1){
            this.page = 1;
        }
    }

    /**
     * Missing string extras come back null, and isCollect defaults to 0. Both sort orders start at
     * asc, so the first click on a sort tab switches it to desc.
     */
    private void initProperty() {
        isCollect = castAct(mContext).getIntent().getIntExtra("isCollect",0);
        name = castAct(mContext).getIntent().getStringExtra("name");
        subName = castAct(mContext).getIntent().getStringExtra("subName");
        header = castAct(mContext).getIntent().getStringExtra("header");
        shopId = castAct(mContext).getIntent().getStringExtra("shopId");
        type = castAct(mContext).getIntent().getStringExtra("type");
        xSort = "asc";
        pSort = "asc";
    }

    /**
     * Builds the store header: a background image holding one row with the avatar, a weighted left
     * column for the name lines, and an equally weighted right column holding the follow button.
     */
    private void initHeadL(LinearLayout parent) {
        headerLayout = ui.gLinearLayout(mContext,0,-1,0);
        headerLayout.setBackgroundResource(R.mipmap.ic_store_bg);
        headerLayout.setLayoutParams(ui.gLinearLayoutParams(-1,UIUtils.getWR(mContext,0.2665f),null));
        parent.addView(headerLayout);

        LinearLayout headLL = ui.gLinearLayout(mContext,1,0,Gravity.CENTER_VERTICAL);
        headLL.setLayoutParams(ui.gLinearLayoutParams(-1,-1,new Rect(UIUtils.getWR(mContext,0.0370f),UIUtils.getWR(mContext,0.1f),UIUtils.getWR(mContext,0.0370f),0),Gravity.CENTER_VERTICAL));
        headerLayout.addView(headLL);
        storeAvator = new ImageView(mContext);
        storeAvator.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR(mContext,0.1f),UIUtils.getWR(mContext,0.1f),new Rect(0,UIUtils.getWR(mContext,0.0092f),0,0),Gravity.CENTER_VERTICAL));
        headLL.addView(storeAvator);

        LinearLayout leftLL = ui.gLinearLayout(mContext,0,0,Gravity.CENTER_VERTICAL);
        leftLL.setLayoutParams(ui.gLinearLayoutParams(0,-2,1.0f,new Rect(UIUtils.getWR(mContext,0.0370f),0,0,0),Gravity.CENTER_VERTICAL));
        headLL.addView(leftLL);
        gStoreLeftLayout(leftLL);

        LinearLayout RightLL = ui.gLinearLayout(mContext,0,0,5);
        RightLL.setLayoutParams(ui.gLinearLayoutParams(0,-2,1.0f,new Rect(0,UIUtils.getWR(mContext,0.0185f),UIUtils.getWR(mContext,0.0370f),0),Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        headLL.addView(RightLL);
        gStoreRightLayout(RightLL);
    }

    /**
     * The follow button's tag and isCollect together decide the action. The collect and uncollect
     * responses update both, so the next click does the opposite.
     */
    private void gStoreRightLayout(LinearLayout parent) {
        storeGuanzhu = ui.gImageView(mContext,null,null,R.mipmap.ic_store_guanzhu,null);
        storeGuanzhu.setTag(isCollect);
        storeGuanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs a String tag, which initData stores before the screen can receive
                // a click.
                String tag = (String) storeGuanzhu.getTag();
                // A follow request is sent only when isCollect is 0 and the tag is "0"; any other
                // combination sends an unfollow request. shopId is passed as the collect id.
                if(isCollect == 0 && "0".equals(tag)){
                    didAddGoodsCollection(shopId);
                }else{
                    didUnGoodsCollection(shopId);
                }
            }
        });
        parent.addView(storeGuanzhu);
    }

    /**
     * The store name goes in the inner row, and the secondary name line is added to the outer
     * column under it. Both text sizes are reset in pixels from UIUtils.getTextSizePX after
     * creation.
     */
    private void gStoreLeftLayout(LinearLayout parent) {
        LinearLayout headLL = ui.gLinearLayout(mContext,0,0,0);
        headLL.setLayoutParams(ui.gLinearLayoutParams(-1,-2,new Rect(0,UIUtils.getWR(mContext,0.0185f),0,0)));
        parent.addView(headLL);
        storeName = ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,null,Gravity.CENTER_VERTICAL),"",16,0xff333333);
        storeName.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,38));
        headLL.addView(storeName);
        storeCompanyName = ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,new Rect(0,UIUtils.getWR(mContext,0.0018f),0,0),Gravity.CENTER_VERTICAL),"",16,0xff999999);
        storeCompanyName.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,32));
        parent.addView(storeCompanyName);
    }

    /**
     * Builds the search row: a rounded box holding the search icon, the keyword field, a clear
     * button that appears only while the field has text, and the search button.
     */
    private void initSearchL(LinearLayout base) {
        LinearLayout ll = ui.gLinearLayout(mContext,1,0xfff0f0f0,Gravity.CENTER);
        ui.setPadding(ll, new Rect(UIUtils.getWR(mContext,0.0370f),0,UIUtils.getWR(mContext,0.0370f),0));
        ll.setLayoutParams(ui.gLinearLayoutParams(-1,UIUtils.getWR(mContext,0.12f),null,0));
        base.addView(ll);

        LinearLayout parent = ui.gLinearLayout(mContext,1,0x00000000,Gravity.NO_GRAVITY);
        parent.setBackgroundDrawable(ui.gGradientDrawableRectangle(0xffD8D8D8,5));
        parent.setLayoutParams(ui.gLinearLayoutParams(-1,UIUtils.getWR(mContext,0.0833f),null,Gravity.CENTER_VERTICAL));
        ll.addView(parent);

        ImageView iv = ui.gImageView(mContext,null,ui.gLinearLayoutParams(-2,-2,new Rect(UIUtils.getWR(mContext,0.0277f),0,UIUtils.getWR(mContext,0.0185f),0),Gravity.CENTER_VERTICAL),R.mipmap.ic_search_gray,null);
        parent.addView(iv);
        editText = ui.gEditText(mContext,ui.gLinearLayoutParams(0,-1,1.0f,null, Gravity.CENTER_VERTICAL), "","搜索店内商品",new ColorDrawable(Color.TRANSPARENT));
        editText.setId(R.id.edtext1);
        editText.setHintTextColor(0xff757575);
        editText.setTextColor(0xff333333);
        // Keywords are capped at 15 characters. This is the same text later read by didShopBy and
        // the search handlers.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter (15)});
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,38));
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        parent.addView(editText);
        ImageView clearBtn = ui.gImageView(mContext,null, ui.gLinearLayoutParams(-2,-2,new Rect(UIUtils.getWR(mContext,0.0185f),0,UIUtils.getWR(mContext,0.0185f),0),Gravity.CENTER_VERTICAL),R.mipmap.ic_edit_clean,null);
        clearBtn.setVisibility(View.GONE);
        parent.addView(clearBtn);
        // Only afterTextChanged does anything. It shows the clear button for any non-empty text
        // and hides it when the field empties, including after clearBtn or the all-goods tab
        // clears the text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.toString().length() > 0){
                    clearBtn.setVisibility(View.VISIBLE);
                }else{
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
        searchBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL), "搜索",16,0xffffffff);
        searchBtn.setPadding(UIUtils.getWR1080P(mContext,40),UIUtils.getWR1080P(mContext,15),UIUtils.getWR1080P(mContext,40),UIUtils.getWR1080P(mContext,15));
        searchBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,44));
        parent.addView(searchBtn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                // The text is trimmed first, so a blank or all-space search is refused with a
                // toast and no request is sent. A search keeps the selected tab's order, as a
                // refresh or load-more of its results does.
                if(TextUtils.isEmpty(text)){
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"搜索内容不能为空!");
                }else{
                    setPage(1);
                    if(allGoodsTV.isSelected()){
                        didInitShop(shopId,text);
                    }else if(xiaolaingTV.isSelected()){
                        didShopBy(shopId,"sale_num",xSort);
                    }else if(juliTV.isSelected()){
                        didShopBy(shopId,"goods_price",pSort);
                    }
                }
            }
        });
    }

    /**
     * Builds the filter bar from three equal-width tabs made by gButtonHasRightDraw and a
     * grid/list toggle. It then wires the click handlers that keep one tab selected and colour the
     * selected one with colorPrimary.
     */
    private void gFilterL(LinearLayout parent) {
        View view = ui.gButtonHasRightDraw(mContext,null,"全部商品",0,false,false);
        track.com.ccpgccuifactory.base.BaseViewHolder.ViewTrans viewTrans = new track.com.ccpgccuifactory.base.BaseViewHolder.ViewTrans(view);
        allGoodsTV = viewTrans.castTextView(R.id.btn);
        resetParams(viewTrans);
        parent.addView(view);

        // The sales and price tabs also carry an arrow image (R.id.imageview), which their click
        // handlers swap to show the new order.
        View view1 = ui.gButtonHasRightDraw(mContext,"销量", R.mipmap.ic_search_asc,10);
        track.com.ccpgccuifactory.base.BaseViewHolder.ViewTrans viewTrans1 = new track.com.ccpgccuifactory.base.BaseViewHolder.ViewTrans(view1);
        xiaolaingTV = viewTrans1.castTextView(R.id.btn);
        xiaolaingIV = viewTrans1.castImageView(R.id.imageview);
        resetParams(viewTrans1);
        parent.addView(view1);

        View view2 = ui.gButtonHasRightDraw(mContext,"价格", R.mipmap.ic_search_asc, 10);
        track.com.ccpgccuifactory.base.BaseViewHolder.ViewTrans viewTrans2 = new track.com.ccpgccuifactory.base.BaseViewHolder.ViewTrans(view2);
        juliTV = viewTrans2.castTextView(R.id.btn);
        juliIV = viewTrans2.castImageView(R.id.imageview);
        resetParams(viewTrans2);
        parent.addView(view2);

        // Toggles the adapter between grid items (flag 0) and list items (flag 1).
        // notifyDataSetChanged makes every row rebind with the new view type and span size, and
        // the icon changes to show the other mode.
        layoutChangeBtn = ui.gImageView(mContext,null, ui.gLinearLayoutParams(-2,-2,new Rect(0,0,UIUtils.getWR(mContext,0.0555f),0),Gravity.CENTER_VERTICAL),R.mipmap.ic_home_grid,null);
        parent.addView(layoutChangeBtn);
        layoutChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mRecyclerViewAdapter != null){
                    if(mRecyclerViewAdapter.getVHFlag() == 0){
                        mRecyclerViewAdapter.setVHFlag(1);
                        layoutChangeBtn.setImageResource(R.mipmap.ic_home_list);
                    }else{
                        mRecyclerViewAdapter.setVHFlag(0);
                        layoutChangeBtn.setImageResource(R.mipmap.ic_home_grid);
                    }
                    mRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        });

        // Selected by default, so the first load, refresh and load-more all go through
        // didInitShop.
        allGoodsTV.setSelected(true);
        allGoodsTV.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        // Going back to all goods clears the search box and reloads page 1 with no keyword and no
        // ordering.
        allGoodsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPage(1);
                allGoodsTV.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                juliTV.setTextColor(0xff666666);
                xiaolaingTV.setTextColor(0xff666666);
                xiaolaingTV.setSelected(false);
                allGoodsTV.setSelected(true);
                juliTV.setSelected(false);
                editText.setText("");
                didInitShop(shopId,"");
            }
        });

        // Each click resets to page 1, selects this tab and flips xSort before the request, so the
        // first click sends desc, the next asc, and so on. The arrow shows ic_search_asc while
        // desc is sent and ic_search_desc while asc is sent.
        xiaolaingTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPage(1);
                xiaolaingTV.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                xiaolaingTV.setSelected(true);
                allGoodsTV.setSelected(false);
                juliTV.setSelected(false);
                juliTV.setTextColor(0xff666666);
                allGoodsTV.setTextColor(0xff666666);

                if("desc".equals(xSort)){
                    xSort = "asc";
                    xiaolaingIV.setImageResource(R.mipmap.ic_search_desc);
                }else{
                    xSort = "desc";
                    xiaolaingIV.setImageResource(R.mipmap.ic_search_asc);
                }
                didShopBy(shopId,"sale_num",xSort);
            }
        });

        // Works like the sales tab but uses pSort and the goods_price ordering. It sets the
        // selected flags after flipping the order rather than before, which changes nothing
        // because neither step reads them.
        juliTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPage(1);
                juliTV.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                xiaolaingTV.setTextColor(0xff666666);
                allGoodsTV.setTextColor(0xff666666);
                if("desc".equals(pSort)){
                    pSort = "asc";
                    juliIV.setImageResource(R.mipmap.ic_search_desc);
                }else{
                    pSort = "desc";
                    juliIV.setImageResource(R.mipmap.ic_search_asc);
                }
                xiaolaingTV.setSelected(false);
                allGoodsTV.setSelected(false);
                juliTV.setSelected(true);
                didShopBy(shopId,"goods_price",pSort);
            }
        });
        //初始化选中事件
        allGoodsTV.setSelected(true);
        xiaolaingTV.setSelected(false);
        juliTV.setSelected(false);
    }

    /**
     * Gives each tab width 0 and weight 1, so the three tabs share the bar width equally beside
     * the wrap-content toggle icon. It also sets the tab text size in pixels, editing the existing
     * LayoutParams object in place.
     */
    private void resetParams(track.com.ccpgccuifactory.base.BaseViewHolder.ViewTrans viewTrans) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewTrans.parentView.getLayoutParams();
        lp.width = 0;
        lp.weight = 1.0f;
        viewTrans.castTextView(R.id.btn).setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,34));
    }

    /**
     * Titles the toolbar with the store name extra and puts the cart icon on the left and the
     * share icon on the right of the right-hand title view. A few spaces of text give that view
     * width between the two icons.
     */
    @Override
    protected void initToolBar(View toolbar)
    {
        setTitle(""+castAct(mContext).getIntent().getStringExtra("name"));
        showRightTitle();
        getToolbarHolder().getTv_Rtitle().setText("    ");
        Drawable rightDrawable = mContext.getResources().getDrawable(R.mipmap.ic_share_more);
        Drawable left = mContext.getResources().getDrawable(R.mipmap.ic_shopcart);
        getToolbarHolder().getTv_Rtitle().setCompoundDrawablesWithIntrinsicBounds(left,null,rightDrawable,null);
        getToolbarHolder().getTv_Rtitle().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // getCompoundDrawables returns left, top, right and bottom, so index 2 is
                        // the share icon and index 0 is the cart icon. A press counts as a share
                        // when its raw X is within the right icon's width of the view's right
                        // edge. It counts as a cart tap when its raw X is within the left icon's
                        // width of the left edge; anything in between does nothing.
                        Drawable drawableRight = getToolbarHolder().getTv_Rtitle().getCompoundDrawables()[2];
                        if (drawableRight != null && event.getRawX() >= (v.getRight() - drawableRight.getBounds().width())) {
                            didShare();
                        }else{
                            Drawable drawableLeft = getToolbarHolder().getTv_Rtitle().getCompoundDrawables()[0];
                            if(drawableLeft != null && event.getRawX() <= (v.getLeft() + drawableLeft.getBounds().width())){
                                didOpenShopcart();
                            }
                        }
                        break;
                }
                // Returning true consumes every touch, so the view's ordinary click handling never
                // runs; only ACTION_DOWN triggers an action.
                return true;
            }
        });
    }

    /**
     * A logged-out user (no stored user, or a user with no data) gets a toast and the login route;
     * everyone else goes to the cart route. The same check guards sharing, following and adding to
     * the cart.
     */
    private void didOpenShopcart() {
        UserInfoPojo uio = getUserInfo();
        if(uio==null || uio.getData()==null) {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        } else {
            ARouter.getInstance().build("/GoodsRouter/SHOPCAR").navigation();
        }
    }

    /**
     * Reads the first stored UserInfoPojo from the default Realm. copyFromRealm detaches it, so
     * the returned object stays readable after realm.close(). The result is null when no user is
     * stored.
     */
    private UserInfoPojo getUserInfo() {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
        if (uio != null) uio = realm.copyFromRealm(uio);
        realm.close();
        return uio;
    }

    /**
     * Asks the server for the store's share info (module share, act shareshop), sending the user
     * id and shopId, then opens the popup from the reply. A network error only shows a toast.
     */
    private void didShare() {
        UserInfoPojo uio = getUserInfo();
        if(uio==null || uio.getData()==null){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }else{
            Map<String,String> params = getHashMap("share","shareshop");
            params.put("user_id",uio.getData().getId());
            params.put("share_id",shopId);

            RxNet.request(mContext,RxNet.registerApiService(InitAndGoodsApi.class).gShareInfo(RxNet.getSignMap(params))
                    , new Subscriber<UserSharePojo>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
                        }

                        @Override
                        public void onNext(UserSharePojo basePojo) {
                            // Passes the nested share info on; showShareDialog returns early when
                            // it is null.
                            showShareDialog(basePojo.getData().getShare_info());
                        }
                    });
        }
    }

    /**
     * Does nothing when the share info is null. The popup is built only on the first call and
     * reused afterwards, so its buttons keep the share info passed that first time. Focus, outside
     * touch and a transparent background are set so that a tap outside dismisses it.
     */
    public void showShareDialog(UserSharePojo.UserShareInfo share_info) {
        if(share_info==null){
            return;
        }
        if(sharePW==null){
            sharePW = initPopupWindow(share_info);
        }
        sharePW.setFocusable(true);
        sharePW.setOutsideTouchable(true);
        sharePW.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Anchored at the bottom of the activity's decor view and raised by a UIUtils.getWR1080P
        // offset computed from 50.
        sharePW.showAtLocation(castAct(mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, UIUtils.getWR1080P(mContext,50));
    }

    /**
     * Requests one page of the store's goods with the given keyword and no ordering. The page and
     * limit fields are sent as strings, and the map passes through RxNet.getSignMap before the
     * searchGoods call.
     */
    public void didInitShop(String shopId,String key){
        Map<String,String> params = new HashMap<>();
        params.put("module","shop");
        params.put("appid","YOUR_APP_ID");
        params.put("act","goodslist");
        params.put("shop_id",shopId);
        params.put("keywords",key);
        params.put("page",""+page);
        params.put("type",type);
        params.put("limit",""+limit);
        params.put("device_id",UserUtils.getDevice_id());
        RxNet.request(mContext,RxNet.registerApiService(InitAndGoodsApi.class).searchGoods(RxNet.getSignMap(params)),new Subscriber<SeachGoodsPojo>(){
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingLayout.showError();
                onRComplete();
                minPage();
            }

            @Override
            public void onNext(SeachGoodsPojo seachGoodsPojo) {
                onRComplete();
                // Only errcode "200" counts as success; any other code shows the error view and
                // rolls the page back.
                if(seachGoodsPojo.getErrcode().equals("200")){
                    if(seachGoodsPojo.getData() != null){
                        // Page 1 replaces the adapter list, or shows the empty view when no goods
                        // came back; later pages append to the existing list and redraw. For
                        // example, a load-more to page 3 that returns nothing shows the no-more
                        // toast and returns page to 2, leaving the shown list untouched.
                        if(getPage() == 1){
                            if(seachGoodsPojo.getData().getGoods_list().size()!=0){
                                loadingLayout.showContent();
                                mRecyclerViewAdapter.setGoods_list(seachGoodsPojo.getData().getGoods_list());
                            }else{
                                loadingLayout.showEmpty();
                            }
                        }else{
                            if(seachGoodsPojo.getData().getGoods_list().size()!=0){
                                loadingLayout.showContent();
                                mRecyclerViewAdapter.getGoods_list().addAll(seachGoodsPojo.getData().getGoods_list());
                                mRecyclerViewAdapter.notifyDataSetChanged();
                            }else{
                                if(getPage()>1){
                                    ToastUtils.showShort(ArgoShareApplication.getContext(),"没有更多数据哦~");
                                }
                                minPage();
                            }
                        }
                    }else{
                        // When there is no data object, page 1 only stops the spinners and leaves
                        // the loading layout in its current state, while later pages show the
                        // no-more toast. Either way the page steps back, with a floor of 1.
                        if(getPage()>1){
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"没有更多数据哦~");
                        }
                        minPage();
                    }
                }else{
                    loadingLayout.showError();
                    minPage();
                }
            }
        });
    }

    /**
     * Sends the same request as didInitShop plus order_by and sort. The keyword is read from the
     * search box here rather than passed in, so sorted results stay filtered by the current search
     * text. The response handling matches didInitShop branch for branch.
     */
    public void didShopBy(String shopId,String orderBy,String sort){
        Map<String,String> params = new HashMap<>();
        params.put("module","shop");
        params.put("appid","YOUR_APP_ID");
        params.put("act","goodslist");
        params.put("shop_id",shopId);
        params.put("order_by",orderBy);
        params.put("sort",sort);
        params.put("type",type);
        params.put("page",""+page);
        params.put("limit",""+limit);
        params.put("device_id",UserUtils.getDevice_id());
        params.put("keywords",editText.getText().toString().trim());
        RxNet.request(mContext,RxNet.registerApiService(InitAndGoodsApi.class).searchGoods(RxNet.getSignMap(params))
                , new Subscriber<SeachGoodsPojo>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingLayout.showError();
                        onRComplete();
                        minPage();
                    }

                    @Override
                    public void onNext(SeachGoodsPojo seachGoodsPojo) {
                        onRComplete();
                        if(seachGoodsPojo.getErrcode().equals("200")){
                            if(seachGoodsPojo.getData() != null){
                                if(getPage() == 1){
                                    if(seachGoodsPojo.getData().getGoods_list().size()!=0){
                                        loadingLayout.showContent();
                                        mRecyclerViewAdapter.setGoods_list(seachGoodsPojo.getData().getGoods_list());
                                    }else{
                                        loadingLayout.showEmpty();
                                    }
                                }else{
                                    if(seachGoodsPojo.getData().getGoods_list().size()!=0){
                                        loadingLayout.showContent();
                                        mRecyclerViewAdapter.getGoods_list().addAll(seachGoodsPojo.getData().getGoods_list());
                                        mRecyclerViewAdapter.notifyDataSetChanged();
                                    }else{
                                        if(getPage()>1){
                                            ToastUtils.showShort(ArgoShareApplication.getContext(),"没有更多数据哦~");
                                        }
                                        minPage();
                                    }
                                }
                            }else{
                                if(getPage()>1){
                                    ToastUtils.showShort(ArgoShareApplication.getContext(),"没有更多数据哦~");
                                }
                                minPage();
                            }
                        }else{
                            loadingLayout.showError();
                            minPage();
                        }
                    }
                });
    }

    /**
     * Starts a request map with the fields shared by every call here: module, appid, act and
     * device id. Callers add their own fields before signing.
     */
    public Map<String,String> getHashMap(String module,String act){
        Map<String,String> map = new HashMap<>();
        map.put("module",module);
        map.put("appid","YOUR_APP_ID");
        map.put("act",act);
        map.put("device_id", UserUtils.getDevice_id());
        return map;
    }

    /**
     * Holds the goods list and builds one of two item layouts for every row, chosen by VHFlag
     * rather than by position.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        /**
         * Null until the first page-1 response, and getItemCount treats null as empty. Load-more
         * appends to this list directly through getGoods_list, so the list given to setGoods_list
         * must accept addAll.
         */
        private List<SeachGoodsPojo.SearchGoodsListItem> goods_list;
        public void setGoods_list(List<SeachGoodsPojo.SearchGoodsListItem> goods_list){
            this.goods_list = goods_list;
            notifyDataSetChanged();
        }
        public List<SeachGoodsPojo.SearchGoodsListItem> getGoods_list(){
            return goods_list;
        }
        /**
         * HGOODS is the full-width list item and VGOODS is the half-width grid item; the values
         * are only compared with each other.
         */
        private static final int HGOODS = 3, VGOODS = 2;
        private int VHFlag = 0;

        public int getVHFlag() {
            return VHFlag;
        }

        public void setVHFlag(int VHFlag) {
            this.VHFlag = VHFlag;
        }

        @Override
        public int getItemViewType(int position) {
            return VHFlag == 0 ? VGOODS : HGOODS;
        }

        /**
         * Installs a span lookup on the GridLayoutManager set in initView: HGOODS items take both
         * of the 2 spans and VGOODS items take one. With VHFlag set to 1, every item spans 2,
         * which turns the grid into a single-column list.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The final 0 would apply only to a view type other than these two, which
                        // getItemViewType never returns.
                        return getItemViewType(position) == HGOODS ? 2 : getItemViewType(position) == VGOODS ? 1 : 0;
                    }
                });
            }
        }

        /**
         * Both types start from the same LinearLayout root, and the holder constructors build the
         * contents. Because getItemViewType returns only these two types, the initial null is
         * never returned.
         */
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder baseViewHolder = null;
            if (viewType == VGOODS) {
                LinearLayout linearLayout = ui.gLinearLayout(mContext, 0, 0, Gravity.CENTER_VERTICAL);
                linearLayout.setLayoutParams(ui.gRecyclerViewLayoutParams(-1, -2, null));
                baseViewHolder = new VGoodsViewHolder(linearLayout);
            } else if (viewType == HGOODS) {
                LinearLayout linearLayout = ui.gLinearLayout(mContext, 0, 0, Gravity.CENTER_VERTICAL);
                linearLayout.setLayoutParams(ui.gRecyclerViewLayoutParams(-1, -2, null));
                baseViewHolder = new HGoodsViewHolder(linearLayout);
            }
            return baseViewHolder;
        }

        /**
         * Binds the same fields for both holder types. Tapping the row or its cart icon opens the
         * goods detail route with the goods id; the cart icon is hidden in both layouts.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            final SeachGoodsPojo.SearchGoodsListItem goods = goods_list.get(position);
            if (holder instanceof VGoodsViewHolder) {
                VGoodsViewHolder holder1 = (VGoodsViewHolder) holder;
                holder1.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/GoodsRouter/GOODSDETAIL").withString("goods_id",goods.getId()).navigation();
                    }
                });
                // The sold-out overlay shows only when stock is exactly 0, and it is hidden for
                // any other value.
                holder1.getRl_sellout().setVisibility(goods.getStock() != 0 ? View.GONE:View.VISIBLE);
                holder1.setStock(goods.getStock());
                holder1.setGoodsPic(goods.getGoods_thumb());
                holder1.setLocation(goods.getDistance());
                holder1.setPrice(goods.getSpecial_price());
                // Passes the screen's type rather than a per-goods value, so every item shows the
                // same badge text.
                holder1.setStoreName(type);
                holder1.setTitle(goods.getGoods_name());
                holder1.setSubTitle(goods.getShort_desc());
                holder1.getAddShopCart().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/GoodsRouter/GOODSDETAIL").withString("goods_id",goods.getId()).navigation();
                    }
                });
            } else if (holder instanceof HGoodsViewHolder) {
                HGoodsViewHolder holder1 = (HGoodsViewHolder) holder;
                holder1.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/GoodsRouter/GOODSDETAIL").withString("goods_id",goods.getId()).navigation();
                    }
                });
                holder1.getRl_sellout().setVisibility(goods.getStock() != 0 ? View.GONE:View.VISIBLE);
                holder1.setStock(goods.getStock());
                holder1.setGoodsPic(goods.getGoods_thumb());
                holder1.setLocation(goods.getDistance());
                holder1.setPrice(goods.getSpecial_price());
                holder1.setStoreName(type);
                holder1.setTitle(goods.getGoods_name());
                holder1.setSubTitle(goods.getShort_desc());
                holder1.getAddShopCart().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/GoodsRouter/GOODSDETAIL").withString("goods_id",goods.getId()).navigation();
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return goods_list==null?0:goods_list.size();
        }
    }

    /**
     * List-mode item: a 316-unit square image on the left with a sold-out overlay on top. To its
     * right is a weighted column with the title, the subtitle, a filler, then the price, stock and
     * badge row.
     */
    public class HGoodsViewHolder extends BaseViewHolder {
        private View itemView;

        public RelativeLayout getRl_sellout() {
            return rl_sellout;
        }

        public void setStock(int stock) {
            this.stock.setText("库存："+stock+"件");
        }
        private TextView stock;

        private RelativeLayout rl_sellout;

        public View getItemView() {
            return itemView;
        }

        public void setGoodsPic(String path) {
            Glide.with(mContext).load(path).placeholder(R.mipmap.thum_goods).into(iv);
        }

        public void setPrice(double price) {
            this.price.setText("¥" + FormatUtils.formatNumber(price));
        }

        /**
         * Maps type "1" and type "0" to two fixed labels, and any other value to a third.
         */
        public void setStoreName(String name) {
            if(name.equals("1")){
                dianpu.setText("深圳湾店");
            }else if(name.equals("0")){
                dianpu.setText("用户");
            }else{
                dianpu.setText("合伙人");
            }
        }

        public void setLocation(String location) {
            this.location.setText(location);
        }

        public void setTitle(String title) {
            this.title.setText(title);
        }

        public void setSubTitle(String subTitle) {
            this.subTitle.setText(subTitle);
        }

        private TextView dianpu;
        private TextView location;
        private ImageView addShopCart;


        public ImageView getAddShopCart() {
            return addShopCart;
        }
        private TextView price;

        public View getView() {
            return itemView;
        }

        /**
         * Builds the whole item layout into the LinearLayout created by onCreateViewHolder, which
         * the cast requires.
         */
        public HGoodsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            initLayout((LinearLayout) itemView);
        }
        private void initLayout(final LinearLayout parent){
            ui.setPadding(parent,new Rect(UIUtils.getWR(mContext,0.0370f),0,UIUtils.getWR(mContext,0.0370f),0));
            //分组
            LinearLayout linearLayout = ui.gLinearLayout(mContext,1,0,Gravity.CENTER_VERTICAL);
            linearLayout.setLayoutParams(ui.gLinearLayoutParams(-1,-2,new Rect(0,UIUtils.getWR1080P(mContext,20),0,0)));
            //商品图片容器
            RelativeLayout rl_sellout_parent = ui.gRelativeLayout(mContext,0,Gravity.CENTER);
            //已售罄标签
            ImageView bg = ui.gImageView(mContext, null, ui.gRelativeLayoutParams(UIUtils.getWR1080P(mContext,280), UIUtils.getWR1080P(mContext,106), null, ui.getRelativeLayoutMap(RelativeLayout.CENTER_IN_PARENT)), R.mipmap.bg_yishouqin, null);
            //商品图片添加背景的容器
            LinearLayout l_temp = ui.gLinearLayout(mContext,0,0,0);
            // The overlay has a translucent dark background (alpha 0x20) and the same size and top
            // margin as the image. It is added after the image in the RelativeLayout, so it draws
            // over the picture.
            rl_sellout = ui.gRelativeLayout(mContext,0x20000000,Gravity.CENTER);
            rl_sellout.setLayoutParams(ui.gRelativeLayoutParams(UIUtils.getWR1080P(mContext,316),UIUtils.getWR1080P(mContext,316),new Rect(0,UIUtils.getWR1080P(mContext,20),0,0),null));
            rl_sellout.addView(bg);
            iv = ui.gImageView(mContext,null,ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext,316),UIUtils.getWR1080P(mContext,316),new Rect(0,UIUtils.getWR1080P(mContext,20),0,0)),0, ImageView.ScaleType.CENTER_CROP);
            //容器添加商品图片       容器添加售罄背景
            l_temp.addView(iv);
            rl_sellout_parent.addView(l_temp);
            rl_sellout_parent.addView(rl_sellout);

            linearLayout.addView(rl_sellout_parent);
            LinearLayout rightL = ui.gLinearLayout(mContext,0,0,0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(0,-1,1.0f,new Rect(UIUtils.getWR(mContext,0.0277f),0,0,0),0));
            linearLayout.addView(rightL);
            gRightLayout(rightL);
            parent.addView(linearLayout);
            // A thin grey divider closes each list row.
            parent.addView(ui.gLineView(mContext,ui.gLinearLayoutParams(-1,UIUtils.getWR(mContext,0.0018f),new Rect(0,UIUtils.getWR(mContext,0.0185f),0,0)),0xffcccccc));
        }

        private void gRightLayout(LinearLayout parent) {
            title = ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,null,Gravity.CENTER_VERTICAL),"",16,0xff333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,48));
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            parent.addView(title);
            subTitle = ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,null,Gravity.CENTER_VERTICAL),"",16,0xff999999);
            subTitle.setSingleLine();
            subTitle.setEllipsize(TextUtils.TruncateAt.END);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,34));
            parent.addView(subTitle);
            parent.addView(ui.getVFillView(mContext));

            //底部LL
            LinearLayout rightL = ui.gLinearLayout(mContext,1,0,0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(-1,-2,null));
            parent.addView(rightL);
            gBottomL(rightL);
        }

        /**
         * Lays out a weighted column with the stock, the price and the badge/location row, with
         * the hidden cart icon to its right.
         */
        private void gBottomL(LinearLayout parent) {
            LinearLayout base = ui.gLinearLayout(mContext,0,0,0);
            base.setLayoutParams(ui.gLinearLayoutParams(0,-2,1.0f,null,0));
            parent.addView(base);
            addShopCart = ui.gImageView(mContext,null,ui.gLinearLayoutParams(-2,-2,null),R.mipmap.ic_home_addcart,null);

            addShopCart.setVisibility(View.GONE);
            parent.addView(addShopCart);

            stock = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL), "库存：0件", 16, 0xff999999);
            stock.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
            base.addView(stock);

            price = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL), "", 16, 0xfff5425a);
            price.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 54));
            base.addView(price);

            LinearLayout rightL = ui.gLinearLayout(mContext,1,0,0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(-1,-2,null));
            base.addView(rightL);

            dianpu = ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,null,Gravity.CENTER_VERTICAL),"",16,0xffffffff);
            dianpu.setPadding(UIUtils.getWR(mContext,0.0185f), 0, UIUtils.getWR(mContext, 0.0185f), 0);
            dianpu.setBackgroundDrawable(ui.gGradientDrawableRectangle(mContext.getResources().getColor(R.color.colorPrimary),100));
            dianpu.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,30));
            rightL.addView(dianpu);
            location = ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,new Rect(UIUtils.getWR(mContext,0.0259f),0,0,0),Gravity.CENTER_VERTICAL),"",16,0xff333333);
            location.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,30));
            rightL.addView(location);
        }

        private TextView title,subTitle;
        private ImageView iv;
    }

    /**
     * Grid-mode item: a 462-unit square image with a sold-out overlay, then the title row, a
     * price/stock row with the stock pushed right, and the badge/location row.
     */
    public class VGoodsViewHolder extends BaseViewHolder {
        private View itemView;

        public RelativeLayout getRl_sellout() {
            return rl_sellout;
        }

        public void setStock(int stock) {
            this.stock.setText("库存："+stock+"件");
        }
        private TextView stock;
        private RelativeLayout rl_sellout;

        public View getItemView() {
            return itemView;
        }

        public void setGoodsPic(String path) {
            Glide.with(mContext).load(path).placeholder(R.mipmap.thum_goods).into(iv);
        }

        public void setPrice(double price) {
            this.price.setText("¥" + FormatUtils.formatNumber(price));
        }

        public void setStoreName(String name) {
            if(name.equals("1")){
                dianpu.setText("深圳湾店");
            }else if(name.equals("0")){
                dianpu.setText("用户");
            }else{
                dianpu.setText("合伙人");
            }
        }

        public void setLocation(String location) {
            this.location.setText(location);
        }

        public void setTitle(String title) {
            this.title.setText(title);
        }

        public void setSubTitle(String subTitle) {
            this.subTitle.setText(subTitle);
        }

        private TextView dianpu;
        private TextView location;
        private ImageView addShopCart;


        public ImageView getAddShopCart() {
            return addShopCart;
        }
        private TextView price;

        public View getView() {
            return itemView;
        }

        public VGoodsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            initLayout((LinearLayout) itemView);
        }
        private void initLayout(final LinearLayout parent){
            ui.setPadding(parent,new Rect(UIUtils.getWR(mContext,0.0370f),0,UIUtils.getWR(mContext,0.0370f),0));
            //已售罄
            RelativeLayout rl_sellout_parent = ui.gRelativeLayout(mContext,0,Gravity.CENTER);
            ImageView bg = ui.gImageView(mContext, null, ui.gRelativeLayoutParams(UIUtils.getWR1080P(mContext,280), UIUtils.getWR1080P(mContext,106), null, ui.getRelativeLayoutMap(RelativeLayout.CENTER_IN_PARENT)), R.mipmap.bg_yishouqin, null);
            LinearLayout l_temp = ui.gLinearLayout(mContext,0,0,0);
            rl_sellout = ui.gRelativeLayout(mContext,0x20000000,Gravity.CENTER);
            rl_sellout.setLayoutParams(ui.gRelativeLayoutParams(UIUtils.getWR1080P(mContext,462),UIUtils.getWR1080P(mContext,462),new Rect(0,UIUtils.getWR1080P(mContext,20),0,0),null));
            rl_sellout.addView(bg);
            // Starts hidden. onBindViewHolder sets its visibility from the stock on every bind, so
            // reused holders show the right state.
            rl_sellout.setVisibility(View.GONE);
            iv = ui.gImageView(mContext,null,ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext,462),UIUtils.getWR1080P(mContext,462),new Rect(0,UIUtils.getWR1080P(mContext,20),0,0)),0, ImageView.ScaleType.CENTER_CROP);

            l_temp.addView(iv);
            rl_sellout_parent.addView(l_temp);
            rl_sellout_parent.addView(rl_sellout);

            parent.addView(rl_sellout_parent);

            LinearLayout line1 = ui.gLinearLayout(mContext,1,0,Gravity.CENTER_VERTICAL);
            line1.setLayoutParams(ui.gLinearLayoutParams(-1,-2,new Rect(0,UIUtils.getWR(mContext,0.0092f),0,0)));
            gLine1L(line1);
            parent.addView(line1);

            LinearLayout priceLL = ui.gLinearLayout(mContext,1,0,0);
            priceLL.setLayoutParams(ui.gLinearLayoutParams(-1,-2,null));
            parent.addView(priceLL);
            price = ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,new Rect(0,UIUtils.getWR(mContext,0.0092f),0,0),Gravity.CENTER_VERTICAL),"4999",16,0xfff5425a);
            price.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,34));
            priceLL.addView(price);
            stock = ui.gTextView(mContext,ui.gLinearLayoutParams(0,-2,1.0f,new Rect(0,UIUtils.getWR(mContext,0.0092f),0,0),Gravity.CENTER_VERTICAL),"库存：0件",16,0xff999999);
            stock.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,30));
            stock.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            priceLL.addView(stock);

            LinearLayout rightL = ui.gLinearLayout(mContext,1,0,0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(-1,-2,null));
            parent.addView(rightL);
            dianpu = ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,null,Gravity.CENTER_VERTICAL),"",16,0xffffffff);
            dianpu.setPadding(UIUtils.getWR(mContext,0.0185f), 0, UIUtils.getWR(mContext, 0.0185f), 0);
            dianpu.setBackgroundDrawable(ui.gGradientDrawableRectangle(mContext.getResources().getColor(R.color.colorPrimary),100));
            dianpu.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,30));
            rightL.addView(dianpu);
            rightL.addView(ui.getHFillView(mContext));
            location = ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,new Rect(UIUtils.getWR(mContext,0.0259f),0,0,0),Gravity.CENTER_VERTICAL),"",16,0xff333333);
            location.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,30));
            rightL.addView(location);

            parent.addView(ui.gLineView(mContext,ui.gLinearLayoutParams(-1,UIUtils.getWR(mContext,0.0018f),new Rect(0,UIUtils.getWR(mContext,0.0185f),0,0)),0xffcccccc));
        }

        private void gLine1L(LinearLayout parent) {
            LinearLayout rightL = ui.gLinearLayout(mContext,0,0,0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(0,-2,1.0f,new Rect(0,0,0,0),0));
            parent.addView(rightL);
            title = ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,null, Gravity.CENTER_VERTICAL),"",16,0xff333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,34));
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            rightL.addView(title);
            subTitle = ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,null,Gravity.CENTER_VERTICAL),"",16,0xff999999);
            subTitle.setSingleLine();
            subTitle.setEllipsize(TextUtils.TruncateAt.END);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,24));
            rightL.addView(subTitle);


            addShopCart = ui.gImageView(mContext,null,ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext,70),UIUtils.getWR1080P(mContext,70),null),R.mipmap.ic_home_addcart,null);
            addShopCart.setVisibility(View.GONE);
            parent.addView(addShopCart);
        }

        private TextView title,subTitle;
        private ImageView iv;
    }

    /**
     * Common parent for the two item holders, so the adapter can be typed on one class.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Unfollows the store by sending module goods, act uncollect, collect_type shop and the store
     * id as collect_id through the addToShopcart endpoint. On errcode 200 it resets the icon, the
     * tag and isCollect to the unfollowed state and posts a FinishCurrentActEvent carrying "0".
     * Otherwise it shows the server's message.
     */
    private void didUnGoodsCollection(String goods_id) {
        UserInfoPojo uio = getUserInfo();
        if(uio==null || uio.getData()==null){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }else {
            Map<String, String> params = getHashMap("goods", "uncollect");
            params.put("collect_type","shop");
            params.put("user_id", uio.getData().getId());
            params.put("collect_id", goods_id);
            RxNet.request(mContext, RxNet.registerApiService(InitAndGoodsApi.class).addToShopcart(RxNet.getSignMap(params))
                    , new Subscriber<BasePojo>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                        }

                        @Override
                        public void onNext(BasePojo basePojo) {
                            if (basePojo.getErrcode().equals("200")) {
                                ToastUtils.showShort(mContext,"取消关注成功!");
                                storeGuanzhu.setImageResource(R.mipmap.ic_store_guanzhu);
                                storeGuanzhu.setTag("0");
                                isCollect = 0;
                                EventBus.getDefault().post(new FinishCurrentActEvent("0"));
                            }else{
                                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Adds one unit of the given goods to the cart for the logged-in buyer. Only a 200 reply shows
     * a message; other codes produce no message.
     */
    public void didAddShortCart(String goods_id){
        UserInfoPojo uio = getUserInfo();
        if(uio==null || uio.getData()==null){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }else {
            Map<String,String> params = getHashMap("cart","addtocart");
            params.put("goods_id",goods_id);
            params.put("num","1");
            params.put("buyer_id", uio.getData().getId());
            RxNet.request(mContext,RxNet.registerApiService(InitAndGoodsApi.class).addToShopcart(RxNet.getSignMap(params))
                    , new Subscriber<BasePojo>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
                        }

                        @Override
                        public void onNext(BasePojo basePojo) {
                            if(basePojo.getErrcode().equals("200")){
                                ToastUtils.showShort(ArgoShareApplication.getContext(),"添加购物车成功!");
                            }
                        }
                    });
        }
    }

    /**
     * Mirrors didUnGoodsCollection with act collect. On success isCollect becomes 1, the tag
     * becomes "1", the icon switches and a FinishCurrentActEvent with "1" is posted.
     */
    public void didAddGoodsCollection(String goods_id) {
        UserInfoPojo uio = getUserInfo();
        if(uio==null || uio.getData()==null){
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }else {
            Map<String, String> params = getHashMap("goods", "collect");
            params.put("collect_type","shop");
            params.put("user_id", uio.getData().getId());
            params.put("collect_id", goods_id);
            RxNet.request(mContext, RxNet.registerApiService(InitAndGoodsApi.class).addToShopcart(RxNet.getSignMap(params))
                    , new Subscriber<BasePojo>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                        }

                        @Override
                        public void onNext(BasePojo basePojo) {
                            if (basePojo.getErrcode().equals("200")) {
                                ToastUtils.showShort(mContext,"关注店铺成功!");
                                isCollect =1;
                                storeGuanzhu.setTag("1");
                                storeGuanzhu.setImageResource(R.mipmap.ic_store_unguanzhu);
                                EventBus.getDefault().post(new FinishCurrentActEvent("1"));
                            }else{
                                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Wraps the share content in a full-width, wrap-content-height PopupWindow; showShareDialog
     * sets its focus and background before showing it.
     */
    public PopupWindow initPopupWindow(UserSharePojo.UserShareInfo share_info) {
        View contentView = gPopupContentView(share_info);
        PopupWindow popupWindow = new PopupWindow(contentView,FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        return popupWindow;
    }

    /**
     * Builds the share sheet: a row for WEIXIN, WEIXIN_CIRCLE and SINA, a row for QQ, QZONE and
     * copy link, then a divider and a reward note row.
     */
    private View gPopupContentView(UserSharePojo.UserShareInfo share_info) {
        LinearLayout base = ui.gLinearLayout(mContext, 0, -1, Gravity.CENTER);
        base.setBackgroundResource(R.mipmap.bg_share_bg);
        base.setLayoutParams(ui.gLinearLayoutParams(-1,-2, new Rect(UIUtils.getWR(mContext,0.0370f),0,UIUtils.getWR(mContext,0.0370f),0)));

        LinearLayout h1 = ui.gLinearLayout(mContext,1,0,0);
        h1.setLayoutParams(ui.gLinearLayoutParams(-1,-2,new Rect(0,UIUtils.getWR(mContext,0.0555f),0,0)));

        View wxView = ui.gButtonHasBoDraw(mContext,"微信",0xffb3b3b3,34,R.mipmap.ic_share_wx, UIUtils.getWR1080P(mContext,8));
        h1.addView(wxView);

        View wxCircle = ui.gButtonHasBoDraw(mContext,"朋友圈",0xffb3b3b3,34,R.mipmap.ic_share_circle, UIUtils.getWR1080P(mContext,8));
        h1.addView(wxCircle);

        View sinaView = ui.gButtonHasBoDraw(mContext,"微博",0xffb3b3b3,34,R.mipmap.ic_share_sina, UIUtils.getWR1080P(mContext,8));
        h1.addView(sinaView);

        base.addView(h1);
        toShare(wxView, SHARE_MEDIA.WEIXIN,share_info);
        toShare(wxCircle, SHARE_MEDIA.WEIXIN_CIRCLE,share_info);
        toShare(sinaView, SHARE_MEDIA.SINA,share_info);
        //第二行，和部分线条
        LinearLayout h2 = ui.gLinearLayout(mContext,1,0,0);
        h2.setLayoutParams(ui.gLinearLayoutParams(-1,-2,new Rect(0,UIUtils.getWR(mContext,0.0555f),0,0)));

        View qqfirend = ui.gButtonHasBoDraw(mContext,"QQ好友",0xffb3b3b3,34,R.mipmap.ic_share_qq, UIUtils.getWR1080P(mContext,8));
        h2.addView(qqfirend);

        View qzone = ui.gButtonHasBoDraw(mContext,"QQ空间",0xffb3b3b3,34,R.mipmap.ic_share_qzone, UIUtils.getWR1080P(mContext,8));
        h2.addView(qzone);

        View copyUrl = ui.gButtonHasBoDraw(mContext, "复制链接", 0xffb3b3b3, 34, R.mipmap.ic_share_copy, UIUtils.getWR1080P(mContext, 8));
        h2.addView(copyUrl);
        base.addView(h2);
        toShare(qqfirend, SHARE_MEDIA.QQ,share_info);
        toShare(qzone, SHARE_MEDIA.QZONE,share_info);
        toCopyUrl(copyUrl, share_info);

        View line = ui.gLineView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext,0.0018f), new Rect(UIUtils.getWR(mContext,0.0370f),UIUtils.getWR(mContext,0.0370f),UIUtils.getWR(mContext,0.0370f),0)), 0xffcccccc);
        base.addView(line);

        //第三行，
        LinearLayout h3 = ui.gLinearLayout(mContext,1,0,Gravity.CENTER);
        h3.setLayoutParams(ui.gLinearLayoutParams(-1,UIUtils.getWR1080P(mContext,118),new Rect(0,0,0,0)));
        // Partners get INVISIBLE rather than GONE, so the note row keeps its height and the popup
        // is the same size for everyone. Partners also skip the share feedback in onResult.
        h3.setVisibility(UserUtils.isPartner() ? View.INVISIBLE : View.VISIBLE);
        base.addView(h3);
        gH3Layout(h3);

        return base;
    }

    /**
     * Puts the share URL on the clipboard through ClipboardManager, confirms with a toast and
     * closes the popup.
     */
    private void toCopyUrl(View copyUrl,final UserSharePojo.UserShareInfo share_info) {
        copyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(share_info.getUrl());
                ToastUtils.showShort(ArgoShareApplication.getContext(),"复制链接成功！");
                sharePW.dismiss();
            }
        });
    }

    /**
     * Places two text views side by side in the centred third row, the second in a red accent
     * colour.
     */
    private void gH3Layout(LinearLayout base){
        TextView label1 = ui.gTextView(mContext, null, "每分享1次，可获取1优鲜币，每天限获", 0, 0xff666666);
        label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
        base.addView(label1);

        TextView label2 = ui.gTextView(mContext, null, "5优鲜币", 0, 0xffed4657);
        label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
        base.addView(label2);
    }

    /**
     * Sets the button to share a UMWeb link, built from the share info's URL and title, to the
     * given platform. The popup closes once the share has started.
     */
    public void toShare(View view, final SHARE_MEDIA media, final UserSharePojo.UserShareInfo share_info){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final UMWeb web = new UMWeb(share_info.getUrl());
                web.setTitle(share_info.getTitle());//标题
                // The share starts after the thumbnail bitmap has loaded, or without a thumbnail
                // if the image fails.
                Glide.with(mContext).load(share_info.getImg()).asBitmap().into(
                        new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                                web.setThumb(new UMImage(mContext,bitmap));
                                web.setDescription(share_info.getContent());
                                new ShareAction(castAct(mContext)).withMedia(web).setPlatform(media).setCallback(StoreViewHolder.this).share();
                                sharePW.dismiss();
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                web.setDescription(share_info.getContent());
                                new ShareAction(castAct(mContext)).withMedia(web).setPlatform(media).setCallback(StoreViewHolder.this).share();
                                sharePW.dismiss();
                            }
                        }
                );
            }
        });
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * Called by the share library on success; non-partners then report the share through
     * didShareFeekBack.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtils.showShort(mContext,"分享成功!");
        if(!UserUtils.isPartner()) {
            didShareFeekBack();
        }
    }

    /**
     * Share failures are ignored: there is no toast and no feedback request.
     */
    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    /**
     * A cancelled share shows only a toast and sends no feedback.
     */
    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.showShort(mContext,"取消分享!");
    }

    /**
     * Reports a successful share (module share, act callback, share_result 1) for the logged-in
     * user and sends nothing when no user is stored. The server's message is shown as the reply.
     */
    public void didShareFeekBack(){
        UserInfoPojo uio = getUserInfo();
        if(uio!=null && uio.getData()!=null){
            Map<String,String> params = getHashMap("share","callback");
            params.put("user_id", uio.getData().getId());
            params.put("share_result","1");

            RxNet.request(mContext,RxNet.registerApiService(InitAndGoodsApi.class).gShareInfo(RxNet.getSignMap(params))
                    , new Subscriber<UserSharePojo>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
                        }

                        @Override
                        public void onNext(UserSharePojo basePojo) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(),basePojo.getMsg());
                        }
                    });
        }
    }
}
