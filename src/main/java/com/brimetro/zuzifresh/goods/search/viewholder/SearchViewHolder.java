/*
 * Builds the goods search screen in code: a toolbar search box, a panel with stored search history
 * and fixed hot keywords, and a results panel with sort filters over a two-column grid. Tapping
 * the toolbar's right title with a non-empty key hides the history panel, shows results and calls
 * didSearchGoods with the key, a sort field, a direction, and the latitude and longitude taken
 * from the activity's intent. Each response is saved as a SearchHistoryRealm row, recolours the
 * filters and flips the stored sort direction. The goods list then goes to the adapter, or the
 * loading layout shows its empty or error state. Clearing the box switches back to the history
 * panel and rereads history from Realm, and the nested adapter picks VGoodsViewHolder or
 * HGoodsViewHolder from one shared flag.
 */
package com.brimetro.zuzifresh.goods.search.viewholder;

import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.evlato.realmpojo.SearchHistoryRealm;
import com.evlato.realmpojo.UserInfoPojo;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.goods.InitAndGoodsApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.goods.SeachGoodsPojo;
import com.brimetro.zuzifresh.utils.FormatUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;
import com.brimetro.zuzifresh.utils.UserUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder.ViewTrans;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

public class SearchViewHolder extends BaseActViewHolder{

    /**
     * Wraps the results RecyclerView. The search callbacks switch it between loading, content,
     * empty and error, and they reach it through getLoadingLayout.
     */
    private LoadingLayout loadingLayout;
    /**
     * Created in initToolBar rather than initView. Every filter, retry and tag listener reads it
     * only when clicked, so the toolbar must already be built before any of those clicks.
     */
    private EditText editText;
    private ImageView layoutChangeBtn;
    /**
     * goodsLayout and searchLayout share one RelativeLayout and fill it. The toolbar click and the
     * text watcher keep exactly one of them visible.
     */
    private LinearLayout goodsLayout;
    private RecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * The history tag flow. The hot-keyword flow built in gHistoryHot is a separate local, so
     * initData and the clear button only ever touch this one.
     */
    private TagFlowLayout hositoryFlowL;
    private LinearLayout searchLayout;
    private TextView clearBtn;
    /**
     * The selected state of xiaoliangTV doubles as the flag "sales order is the current order".
     * onNext in didSearchGoods sets it, and the sales click handler reads it.
     */
    private TextView xiaoliangTV,priceSortTV;
    private TextView juliTV;
    /**
     * The tags of priceSortIV and juliIV hold the direction the next click will request: "desc" or
     * "asc".
     */
    private ImageView priceSortIV;
    private ImageView juliIV;

    public SearchViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseViewImpl) {
        super(context, iBaseViewImpl);

    }

    /**
     * Puts the history panel and the results panel into one RelativeLayout. The search panel is
     * added first and the results panel second, and the results panel starts hidden.
     */
    @Override
    protected View initView() {
        RelativeLayout rl_parent = ui.gRelativeLayout(mContext,0,0);
        rl_parent.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null));
        gSearchLayout(rl_parent);
        gGoodsLayout(rl_parent);
        // Must come after gSearchLayout, because it subscribes to clearBtn, which gSearchLayout
        // assigns.
        initImpl();
        return rl_parent;
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    /**
     * Builds the results panel as a vertical column: the filter row, a divider, and the loading
     * layout that wraps the grid.
     */
    private void gGoodsLayout(RelativeLayout rl_parent) {
        goodsLayout = ui.gLinearLayout(mContext, 0, 0xFFFFFFFF, 0);
        // Stays hidden until the toolbar search click shows it. The text watcher hides it again
        // when the box is emptied.
        goodsLayout.setVisibility(View.GONE);
        rl_parent.addView(goodsLayout);

        goodsLayout.setLayoutParams(ui.gRelativeLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null, null));

        LinearLayout filterL = ui.gLinearLayout(mContext, 1, 0, 0);
        // The filter row's height is a fixed fraction passed to UIUtils.getWR, so it scales with
        // the screen rather than with its content.
        filterL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.0781f), null));
        gFilterL(filterL);
        goodsLayout.addView(filterL);

        addLineMatch(goodsLayout);

        RecyclerView mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Two spans per row. The adapter's span lookup decides whether an item takes one span or
        // both, which is how the grid and list modes share this manager.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext,2,GridLayoutManager.VERTICAL,false));
        mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerViewAdapter = new RecyclerViewAdapter();
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The RecyclerView is wrapped so the empty, error and retry views can replace it in the
        // same place.
        loadingLayout = LoadingLayout.wrapContentView(mRecyclerView);
        // Height 0 with weight 1 makes the wrapper fill whatever the filter row and divider leave
        // of the panel.
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f, null, 0));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦，换个关键字试试~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);

        // Starts in the loading state, so the panel shows the spinner when it first becomes
        // visible, until a response arrives.
        loadingLayout.showLoading();
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry always asks again by sale_num desc, whatever order was last chosen.
                // Without a "longitude" extra on the intent, no request is sent and the spinner
                // stays.
                loadingLayout.showLoading();
                if (castAct(mContext).getIntent().hasExtra("longitude")){
                    didSearchGoods(editText.getText().toString().trim(),"sale_num","desc",castAct(mContext).getIntent().getStringExtra("latitude"),castAct(mContext).getIntent().getStringExtra("longitude"));
                }
            }
        });
        goodsLayout.addView(loadingLayout);
    }

    /**
     * Builds the three sort buttons and the grid/list switch in one horizontal row. Each button
     * re-runs didSearchGoods with the current box text and the intent's coordinates.
     */
    private void gFilterL(LinearLayout parent) {
        // The sales button is created without a right drawable, because it has no direction to
        // toggle, so only its text view is captured.
        View countFilter = ui.gButtonHasRightDraw(mContext, null, "销售优先", 0, false, false);
        ViewTrans countViewTrans = new ViewTrans(countFilter);
        xiaoliangTV = countViewTrans.castTextView(R.id.btn);
        resetParams(countViewTrans);
        parent.addView(countFilter);

        View priceFilter = ui.gButtonHasRightDraw(mContext, "价格排序", R.mipmap.ic_search_asc, 10);
        ViewTrans priceViewTrans = new ViewTrans(priceFilter);
        priceSortTV = priceViewTrans.castTextView(R.id.btn);
        priceSortIV = priceViewTrans.castImageView(R.id.imageview);
        // The first price click therefore requests descending order. onNext in didSearchGoods
        // flips the tag after each response.
        priceSortIV.setTag("desc");
        resetParams(priceViewTrans);
        parent.addView(priceFilter);

        View distanceFilter = ui.gButtonHasRightDraw(mContext, "距离最近", R.mipmap.ic_search_asc, 10);
        ViewTrans distanceViewTrans = new ViewTrans(distanceFilter);
        juliTV = distanceViewTrans.castTextView(R.id.btn);
        juliIV = distanceViewTrans.castImageView(R.id.imageview);
        // Same starting direction for distance, flipped the same way by onNext.
        juliIV.setTag("desc");
        resetParams(distanceViewTrans);
        parent.addView(distanceFilter);

        // The switch icon sits after the three weighted buttons with wrap-content size and a right
        // margin, so it keeps its natural width.
        layoutChangeBtn = ui.gImageView(mContext, null, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, 0, UIUtils.getWR(mContext, 0.0555f), 0), Gravity.CENTER_VERTICAL), R.mipmap.ic_home_grid, null);
        parent.addView(layoutChangeBtn);

        layoutChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the adapter flag between 0 and 1 and swaps the icon to match. For
                // example, flag 0 shows two cards per row, and one tap sets flag 1, shows one
                // full-width row per item and switches to the list icon.
                if (mRecyclerViewAdapter != null) {
                    if (mRecyclerViewAdapter.getVHFlag() == 0) {
                        mRecyclerViewAdapter.setVHFlag(1);
                        layoutChangeBtn.setImageResource(R.mipmap.ic_home_list);
                    } else {
                        mRecyclerViewAdapter.setVHFlag(0);
                        layoutChangeBtn.setImageResource(R.mipmap.ic_home_grid);
                    }
                    // A full refresh is needed because every item's view type changes, so all
                    // holders must be recreated in the other layout.
                    mRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        });

        // Starts selected and coloured because the first search from the toolbar uses sale_num.
        xiaoliangTV.setSelected(true);
        xiaoliangTV.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        xiaoliangTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While sales order is already current, the click does nothing. It becomes active
                // again after a price or distance response clears the selection.
                if (!v.isSelected()){
                    if (castAct(mContext).getIntent().hasExtra("longitude")){
                        didSearchGoods(editText.getText().toString().trim(),"sale_num","desc",castAct(mContext).getIntent().getStringExtra("latitude"),castAct(mContext).getIntent().getStringExtra("longitude"));
                    }
                }
            }
        });
        priceSortTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (castAct(mContext).getIntent().hasExtra("longitude")){
                    // Sends whatever direction the tag holds now. The tag is flipped only in
                    // onNext, so a failed request repeats the same direction on the next click.
                    String sort = (String) priceSortIV.getTag();
                    didSearchGoods(editText.getText().toString().trim(),"goods_price",sort,castAct(mContext).getIntent().getStringExtra("latitude"),castAct(mContext).getIntent().getStringExtra("longitude"));
                }
            }
        });
        juliTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (castAct(mContext).getIntent().hasExtra("longitude")){
                    // Same pattern as price: the tag's direction is sent, then flipped when a
                    // response arrives.
                    String sort = (String) juliIV.getTag();
                    didSearchGoods(editText.getText().toString().trim(),"distance",sort,castAct(mContext).getIntent().getStringExtra("latitude"),castAct(mContext).getIntent().getStringExtra("longitude"));
                }
            }
        });
    }

    /**
     * Casts the button's root layout params to LinearLayout.LayoutParams, so the view must already
     * carry that type. Width 0 with weight 1 gives each of the three buttons an equal share of the
     * row left after the switch icon.
     */
    private void resetParams(ViewTrans countViewTrans) {
        LinearLayout.LayoutParams countParams = (LinearLayout.LayoutParams) countViewTrans.parentView.getLayoutParams();
        countParams.width = 0;
        countParams.weight = 1;
        // Overrides the text size that the button was built with, so all three labels use the same
        // size.
        countViewTrans.castTextView(R.id.btn).setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
    }

    /**
     * Builds the idle panel from top to bottom: history header with its clear label, divider,
     * history tags, spacing, hot header, divider, and hot keyword tags.
     */
    private void gSearchLayout(RelativeLayout rl_parent) {
        searchLayout = ui.gLinearLayout(mContext, 0, 0xFFF3F3F3, 0);
        searchLayout.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null));

        LeftTextRightTextBuilder leftTextRightTextBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("历史搜索", 0xFF666666)
                .setLabel2TextAndColor("清空历史", 0xFF999999)
                .setLabel2MarginLeftRight(0,0)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0277f),0,UIUtils.getWR(mContext, 0.0277f),0))
                .isShowArrow(false)
                .setLabelTextSize(44).setRootLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1155f));
        // The second label of the history header is the clear-history control. initImpl binds its
        // click.
        clearBtn = leftTextRightTextBuilder.getLabe2();
        searchLayout.addView(leftTextRightTextBuilder.build());

        addLineMatch(searchLayout);

        LinearLayout hositorySearch = ui.gLinearLayout(mContext, 0, 0xFFFFFFFF, 0);
        ui.setPadding(hositorySearch, new Rect(UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.0185f), UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.0185f)));
        hositorySearch.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
        searchLayout.addView(hositorySearch);

        // Creates hositoryFlowL. This must run before initData or the clear handler, because both
        // dereference it.
        gHistoryL(hositorySearch);

        addPadding(searchLayout);

        // Uses the same header builder as history, with an empty second label, so the hot header
        // has no action on its right.
        LeftTextRightTextBuilder leftTextRightTextBuilder1 = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("大家都在搜", 0xFF666666)
                .setLabel2TextAndColor("", 0xFF999999)
                .setLabel2MarginLeftRight(0,0)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0277f),0,UIUtils.getWR(mContext, 0.0277f),0))
                .isShowArrow(false)
                .setLabelTextSize(44).setRootLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1155f));
        searchLayout.addView(leftTextRightTextBuilder1.build());

        LinearLayout everySearch = ui.gLinearLayout(mContext, 0, 0xFFFFFFFF, 0);
        ui.setPadding(everySearch, new Rect(UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.0185f), UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.0185f)));
        everySearch.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
        // The divider is added to searchLayout before everySearch, so it sits between the hot
        // header and the hot tags.
        addLineMatch(searchLayout);

        searchLayout.addView(everySearch);

        gHistoryHot(everySearch);

        rl_parent.addView(searchLayout);
    }

    /**
     * Reads every SearchHistoryRealm row, reverses the order, and shows the rows as tags. For
     * example, results [a, b, c] show as c, b, a, and tapping the first tag puts "c" into the box.
     * When there are no rows, the adapter and listener are left as they were.
     */
    public void initData() {
        List<SearchHistoryRealm> realms = Realm.getDefaultInstance().where(SearchHistoryRealm.class).findAll();
        if (realms !=null && realms.size()!=0){
            // A reversed copy is needed because the adapter and the click listener both index into
            // it. Using the same list keeps tag positions and keys aligned.
            List<SearchHistoryRealm> temp = new ArrayList<SearchHistoryRealm>();
            for (int i = realms.size()-1; i >=0; i--) {
                temp.add(realms.get(i));
            }
            setHistoryData(temp);
            hositoryFlowL.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Only fills the box and moves the cursor to the end. The search itself still
                    // needs a tap on the toolbar's right title.
                    editText.setText(temp.get(position).getSearchKey());
                    editText.setSelection(editText.getText().toString().length());
                    return true;
                }
            });
        }
    }

    /**
     * Binds the clear-history label through RxView clicks.
     */
    private void initImpl() {
        RxView.clicks(clearBtn).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Realm defaultRealm = Realm.getDefaultInstance();
                // Deletes every history row inside one transaction, then closes the instance
                // opened for it.
                defaultRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        realm.where(SearchHistoryRealm.class).findAll().deleteAllFromRealm();
                    }
                });
                defaultRealm.close();

                // Swaps in an adapter over an empty list, so the tags vanish at once without
                // reading Realm again. The old click listener stays attached but has no tags to
                // receive taps.
                hositoryFlowL.setAdapter(new TagAdapter<SearchHistoryRealm>(new ArrayList<SearchHistoryRealm>()){
                    @Override
                    public View getView(FlowLayout parent, int position, SearchHistoryRealm item) {
                        TextView tv= ui.gTextView(mContext,item.getSearchKey(),0,0xFF625E5D);
                        tv.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext,0.0185f),0,0,UIUtils.getWR(mContext,0.0185f))));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,38));
                        tv.setPadding(UIUtils.getWR(mContext,0.0185f),UIUtils.getWR(mContext,0.0185f),UIUtils.getWR(mContext,0.0185f),UIUtils.getWR(mContext,0.0185f));
                        tv.setBackgroundDrawable(ui.gGradientDrawableRectangle(0xFFD9D9D9,5));
                        return tv;
                    }
                });
            }
        });
    }

    private void gHistoryL(LinearLayout hositorySearch) {
        hositoryFlowL = new TagFlowLayout(mContext);
        // Allows at most one selected tag at a time.
        hositoryFlowL.setMaxSelectCount(1);
        hositorySearch.addView(hositoryFlowL);

    }

    private void gHistoryHot(LinearLayout hositorySearch) {
        // This local shadows the field of the same name, so the hot keywords get their own flow
        // layout and the field keeps pointing at the history flow.
        TagFlowLayout hositoryFlowL = new TagFlowLayout(mContext);
        hositoryFlowL.setMaxSelectCount(1);
        hositorySearch.addView(hositoryFlowL);

        // The hot keywords are a fixed array built into the screen and are not loaded from Realm
        // or the network.
        final String[] items = {"智能种菜机","蔬菜工厂成套设备","水培营养液","智能花盆","智能情景灯"};

        hositoryFlowL.setAdapter(new TagAdapter<String>(items){
            @Override
            public View getView(FlowLayout parent, int position, String item) {
                TextView tv= ui.gTextView(mContext,item,0,0xFF625E5D);
                tv.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext,0.0185f),0,0,UIUtils.getWR(mContext,0.0185f))));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,38));
                tv.setPadding(UIUtils.getWR(mContext,0.0185f),UIUtils.getWR(mContext,0.0185f),UIUtils.getWR(mContext,0.0185f),UIUtils.getWR(mContext,0.0185f));
                tv.setBackgroundDrawable(ui.gGradientDrawableRectangle(0xFFD9D9D9,5));
                return tv;
            }
        });

        hositoryFlowL.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Like a history tap, this only fills the box and places the cursor. Searching
                // waits for the right-title tap.
                editText.setText(items[position]);
                editText.setSelection(editText.getText().toString().length());
                return true;
            }
        });
    }

    /**
     * Replaces the history adapter. Each tag is a padded, rounded text view built from the row's
     * search key.
     */
    private void setHistoryData(List<SearchHistoryRealm> items){

        hositoryFlowL.setAdapter(new TagAdapter<SearchHistoryRealm>(items){
            @Override
            public View getView(FlowLayout parent, int position, SearchHistoryRealm item) {
                TextView tv= ui.gTextView(mContext,item.getSearchKey(),0,0xFF625E5D);
                tv.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext,0.0185f),0,0,UIUtils.getWR(mContext,0.0185f))));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,38));
                tv.setPadding(UIUtils.getWR(mContext,0.0185f),UIUtils.getWR(mContext,0.0185f),UIUtils.getWR(mContext,0.0185f),UIUtils.getWR(mContext,0.0185f));
                tv.setBackgroundDrawable(ui.gGradientDrawableRectangle(0xFFD9D9D9,5));
                return tv;
            }
        });
    }

    /**
     * Rebuilds the toolbar: the centre area becomes a rounded search box with an icon, the text
     * field and a clear icon, and the right title becomes the search trigger.
     */
    @Override
    protected void initToolBar(View toolbar) {
        // Removes whatever the base toolbar put in the centre before the search box is added.
        getToolbarHolder().getCenterL().removeAllViews();
        showRightTitle();
        // The right title's text also acts as the mode flag. It holds the search label while idle
        // and is emptied, with a cart icon, once results are shown.
        getToolbarHolder().getTv_Rtitle().setText("搜索");
        getToolbarHolder().getTv_Rtitle().setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,46));

        LinearLayout parent = ui.gLinearLayout(mContext, 1, 0, 0);
        parent.setBackgroundDrawable(ui.gGradientDrawableRectangle(0xFFEEEEEE, 5));
        // The box width is a fixed fraction of the screen width, passed through UIUtils.getWR.
        parent.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.6574f), UIUtils.getWR(mContext, 0.0833f), null));
        getToolbarHolder().getCenterL().addView(parent);

        ImageView iv =  ui.gImageView(mContext, null, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, UIUtils.getWR(mContext, 0.0185f), 0), Gravity.CENTER_VERTICAL),R.mipmap.ic_search_gray,null);
        parent.addView(iv);

        editText = ui.gEditText(mContext, ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1, null, Gravity.CENTER_VERTICAL), "", "请输入商品关键字", new ColorDrawable(0));
        editText.setId(R.id.edtext1);
        editText.setHintTextColor(0xFFC3C3C3);
        editText.setTextColor(0xFF666666);
        // Keys are capped at 15 characters, so any stored history key is at most that long.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        parent.addView(editText);

        getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty right title means results are showing and the title is the cart icon,
                // so the tap opens the cart instead of searching.
                if (TextUtils.isEmpty(getToolbarHolder().getTv_Rtitle().getText().toString())){
                    didOpenShopcart();
                }else{
                    // Keys made only of whitespace are rejected here, because the key is trimmed
                    // before the emptiness check and again when it is sent.
                    if (TextUtils.isEmpty(editText.getText().toString().trim())){
                        ToastUtils.showShort(ArgoShareApplication.getContext(),"搜索内容不能为空！");
                    }else{
                        // Shows the spinner first, so stale results are not visible while the new
                        // request runs.
                        loadingLayout.showLoading();
                        searchLayout.setVisibility(View.GONE);
                        goodsLayout.setVisibility(View.VISIBLE);
                        // Clearing the title text switches the title into cart mode. The left
                        // compound drawable then becomes the cart icon.
                        getToolbarHolder().getTv_Rtitle().setText("");
                        Drawable left = mContext.getResources().getDrawable(R.mipmap.ic_shopcart);
                        getToolbarHolder().getTv_Rtitle().setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);

                        //请求数据
                        if (castAct(mContext).getIntent().hasExtra("longitude")){
                            // The first request uses sale_num desc, matching the sales button's
                            // initial selection. Without a "longitude" extra, no request goes out
                            // and the spinner remains.
                            didSearchGoods(editText.getText().toString().trim(),"sale_num","desc",castAct(mContext).getIntent().getStringExtra("latitude"),castAct(mContext).getIntent().getStringExtra("longitude"));
                        }
                    }
                }
            }
        });

        // This local shadows the clear-history field. It empties the search box, which the text
        // watcher then treats as a return to the history panel.
        ImageView clearBtn = ui.gImageView(mContext, null, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0185f), 0, UIUtils.getWR(mContext, 0.0185f), 0), Gravity.CENTER_VERTICAL), R.mipmap.ic_edit_clean, null);
        clearBtn.setVisibility(View.GONE);
        parent.addView(clearBtn);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing only toggles the clear icon. Editing the key while results are shown
                // leaves the results panel and the cart-mode title in place.
                if (editable.toString().length() > 0) {
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.GONE);
                    // Empty text restores the idle state: the history panel is shown, the title
                    // text is restored and the cart icon is removed. Both manual deletion and the
                    // clear icon lead here.
                    goodsLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    getToolbarHolder().getTv_Rtitle().setText("搜索");
                    getToolbarHolder().getTv_Rtitle().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    // Rereads history, so keys saved by searches since the panel was last shown
                    // appear as tags.
                    initData();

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

    /**
     * Sends a goods search with the key, sort field, direction and coordinates. The request map
     * passes through RxNet.getSignMap before RxNet.request runs it. The response drives the
     * history store, the filter highlight and the loading layout.
     */
    public void didSearchGoods(final String key, final String orderBy, final String sort, String lat, final String lng){
        Map<String,String> params = new HashMap<String,String>();
        params.put("module","goods");
        params.put("appid", "YOUR_APP_ID");
        params.put("act","search");
        params.put("order_by",orderBy);
        params.put("sort",sort);
        params.put("keywords",key);
        params.put("longitude",lng);
        params.put("latitude",lat);

        params.put("device_id", UserUtils.getDevice_id());
        RxNet.request(RxNet.registerApiService(InitAndGoodsApi.class).searchGoods(RxNet.getSignMap(params)), new Subscriber<SeachGoodsPojo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed call shows the error view and leaves the filter colours and direction
                // tags as they were.
                getLoadingLayout().showError();
            }

            @Override
            public void onNext(SeachGoodsPojo seachGoodsPojo) {
                // The key is stored on every response, whatever its errcode, stamped with the
                // current time. insertOrUpdate replaces an existing row only when the primary keys
                // match.
                final SearchHistoryRealm so = new SearchHistoryRealm();
                so.setSearchTime(System.currentTimeMillis());
                so.setSearchKey(key);

                // A separate default instance is opened just for this write and closed right after
                // the transaction.
                Realm historyRealm = Realm.getDefaultInstance();
                historyRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        realm.insertOrUpdate(so);
                    }
                });
                historyRealm.close();

                // Colours only the button for the order just used. The selected state of
                // xiaoliangTV is set only for sale_num, so its click guard works.
                if ("sale_num".equals(orderBy)){
                    xiaoliangTV.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    xiaoliangTV.setSelected(true);
                    juliTV.setTextColor(0xFF666666);
                    priceSortTV.setTextColor(0xFF666666);
                }else if ("goods_price".equals(orderBy)){
                    priceSortTV.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    xiaoliangTV.setSelected(false);
                    juliTV.setTextColor(0xFF666666);
                    xiaoliangTV.setTextColor(0xFF666666);
                    // Flips the next direction. For example, a "desc" request stores "asc" and
                    // shows the desc icon, so the next click sends "asc" and stores "desc" again.
                    if ("desc".equals(sort)){
                        priceSortIV.setTag("asc");
                        priceSortIV.setImageResource(R.mipmap.ic_search_desc);
                    }else{
                        priceSortIV.setTag("desc");
                        priceSortIV.setImageResource(R.mipmap.ic_search_asc);
                    }
                }else if ("distance".equals(orderBy)){
                    juliTV.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    priceSortTV.setTextColor(0xFF666666);
                    xiaoliangTV.setTextColor(0xFF666666);
                    xiaoliangTV.setSelected(false);
                    if ("desc".equals(sort)){
                        juliIV.setTag("asc");
                        juliIV.setImageResource(R.mipmap.ic_search_desc);
                    }else{
                        juliIV.setTag("desc");
                        juliIV.setImageResource(R.mipmap.ic_search_asc);
                    }
                }

                // Routing: errcode "200" with a non-empty list shows the content, and a null data
                // or empty list shows the empty view. Any other errcode shows the error view.
                if (seachGoodsPojo.getErrcode().equals("200")){
                    if (seachGoodsPojo.getData() != null){
                        if (seachGoodsPojo.getData().getGoods_list().size() != 0){
                            getLoadingLayout().showContent();
                            mRecyclerViewAdapter.setGoods_list(seachGoodsPojo.getData().getGoods_list());
                        }else{
                            getLoadingLayout().showEmpty();
                        }
                    }else{
                        getLoadingLayout().showEmpty();
                    }
                }else{
                    getLoadingLayout().showError();
                }
            }
        });
    }

    /**
     * Adds one unit of the goods to the cart for the logged-in user. The first UserInfoPojo row
     * with non-null data counts as being logged in. Otherwise the user is sent to the login route.
     */
    public void didAddShortCart(String goods_id){
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = (UserInfoPojo) realm.where(UserInfoPojo.class).findFirst();
        if (uio!=null && uio.getData()!=null){
            Map<String,String> params = new HashMap<String,String>();
            params.put("module","cart");
            params.put("appid", "YOUR_APP_ID");
            params.put("act","addtocart");
            params.put("goods_id",goods_id);
            params.put("num","1");
            params.put("device_id", UserUtils.getDevice_id());
            // The buyer id is read before realm.close(), because a managed Realm object cannot be
            // read once its instance is closed.
            params.put("buyer_id",uio.getData().getId());
            realm.close();
            RxNet.request(mContext, RxNet.registerApiService(InitAndGoodsApi.class).addToShopcart(RxNet.getSignMap(params)), new Subscriber<BasePojo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(),"数据加载失败!");
                }

                @Override
                public void onNext(BasePojo basePojo) {
                    // Only success is reported. Other errcodes end silently, and transport
                    // failures show the load-failed toast.
                    if (basePojo.getErrcode().equals("200")){
                        ToastUtils.showShort(ArgoShareApplication.getContext(),"添加购物车成功!");
                    }
                }
            });
        }else{
            // The instance is closed on this branch too, before the login toast and navigation.
            realm.close();
            //未登录，进入登录界面
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
    }

    /**
     * Opens the cart route when a UserInfoPojo row with data exists, otherwise the login route.
     * The toolbar's right title calls it in cart mode.
     */
    private void didOpenShopcart() {
        Realm realm = Realm.getDefaultInstance();
        UserInfoPojo uio = (UserInfoPojo) realm.where(UserInfoPojo.class).findFirst();
        if (uio!=null && uio.getData()!=null){
            realm.close();
            ARouter.getInstance().build("/GoodsRouter/SHOPCAR").navigation();
        }else{
            realm.close();
            //未登录，进入登录界面
            ToastUtils.showShort(ArgoShareApplication.getContext(),"请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
    }

    /**
     * Feeds the result grid from the last goods list. All items share one view type, chosen by
     * VHFlag, and the span lookup turns that type into one or two columns.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        /**
         * The values are only the view-type ids, and the span lookup compares against them.
         */
        private static final int VGOODS = 2;
        private static final int HGOODS = 3;

        /**
         * Replaces the list reference and refreshes everything. Before the first call the list is
         * null and getItemCount reports 0.
         */
        public void setGoods_list(List<SeachGoodsPojo.SearchGoodsListItem> goods_list) {
            this.goods_list = goods_list;
            notifyDataSetChanged();
        }

        private List<SeachGoodsPojo.SearchGoodsListItem> goods_list;

        /**
         * 0 selects VGOODS cards. Any other value selects HGOODS rows, and the toggle button only
         * ever sets 0 or 1.
         */
        private int VHFlag = 0;

        public int getVHFlag() {
            return VHFlag;
        }

        public void setVHFlag(int VHFlag) {
            this.VHFlag = VHFlag;
        }

        @Override
        public int getItemViewType(int position) {
            // The position is ignored, so switching VHFlag changes the type of every item at once.
            if (VHFlag==0){
                return VGOODS;
            }else{
                return HGOODS;
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The span lookup is installed only when the manager is a GridLayoutManager, which the
            // one set in gGoodsLayout is.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if(layoutManager instanceof GridLayoutManager){
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
                    @Override
                    public int getSpanSize(int position) {
                        // In the two-span grid, VGOODS takes 1 span, so two cards share a row, and
                        // HGOODS takes 2, so each row fills the width.
                        int type = getItemViewType(position);
                        if (type==HGOODS){
                            return 2;
                        }else if (type == VGOODS){
                            return 1;
                        }
                        return 0;
                    }
                });
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both types start from the same vertical root with wrap-content height. Each holder
            // builds its own children in its constructor.
            BaseViewHolder baseViewHolder = null;
            if (viewType == VGOODS) {
                LinearLayout linearLayout = ui.gLinearLayout(mContext, 0, 0, Gravity.CENTER_VERTICAL);
                linearLayout.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
                baseViewHolder = new VGoodsViewHolder(linearLayout);
            } else if (viewType == HGOODS) {
                LinearLayout linearLayout = ui.gLinearLayout(mContext, 0, 0, Gravity.CENTER_VERTICAL);
                linearLayout.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
                baseViewHolder = new HGoodsViewHolder(linearLayout);
            }
            return baseViewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder,int position) {
            // Kept final because the click listeners below read it after binding.
            final SeachGoodsPojo.SearchGoodsListItem goods = goods_list.get(position);
            if(holder instanceof VGoodsViewHolder ){
                VGoodsViewHolder vHolder = (VGoodsViewHolder) holder;
                vHolder.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/GoodsRouter/GOODSDETAIL").withString("goods_id",goods.getId()).navigation();
                    }
                });
                // The translucent sold-out overlay shows only when stock is exactly 0.
                vHolder.getRl_sellout().setVisibility(goods.getStock() == 0 ? View.VISIBLE : View.GONE);
                vHolder.setStock(goods.getStock());
                vHolder.setGoodsPic(goods.getGoods_thumb());
                vHolder.setLocation(goods.getDistance());
                vHolder.setPrice(goods.getSpecial_price());
                // store_id "1" and "0" get their own labels, and any other id gets the third
                // label.
                if (goods.getStore_id().equals("1")) {
                    vHolder.setStoreName("深圳湾店");
                }else if (goods.getStore_id().equals("0")){
                    vHolder.setStoreName("用户");
                }else{
                    vHolder.setStoreName("合伙人");
                }
                vHolder.setTitle(goods.getGoods_name());
                vHolder.setSubTitle(goods.getShort_desc());

                // The cart icon is created hidden, and its click opens the goods detail route, the
                // same as tapping the item.
                vHolder.getAddShopCart().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/GoodsRouter/GOODSDETAIL").withString("goods_id",goods.getId()).navigation();
                    }
                });
            }else if (holder instanceof HGoodsViewHolder
                    ){
                HGoodsViewHolder hHolder = (HGoodsViewHolder) holder;
                hHolder.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/GoodsRouter/GOODSDETAIL").withString("goods_id",goods.getId()).navigation();
                    }
                });
                // Same binding as the card branch, applied to the row holder's views.
                hHolder.getRl_sellout().setVisibility(goods.getStock()==0?View.VISIBLE:View.GONE);
                hHolder.setStock(goods.getStock());
                hHolder.setGoodsPic(goods.getGoods_thumb());
                hHolder.setLocation(goods.getDistance());
                hHolder.setPrice(goods.getSpecial_price());
                if (goods.getStore_id().equals("1")) {
                    hHolder.setStoreName("深圳湾店");
                }else if (goods.getStore_id().equals("0")){
                    hHolder.setStoreName("用户");
                }else{
                    hHolder.setStoreName("合伙人");
                }
                hHolder.setTitle(goods.getGoods_name());
                hHolder.setSubTitle(goods.getShort_desc());

                hHolder.getAddShopCart().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/GoodsRouter/GOODSDETAIL").withString("goods_id",goods.getId()).navigation();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
                    // Reports 0 until setGoods_list has supplied a list.
                    return goods_list == null ? 0 : goods_list.size();
        }
    }

    /**
     * A common supertype, so the adapter can create and bind either holder through one generic
     * parameter.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder{

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The card holder used in grid mode: a square picture with the sold-out overlay, then the
     * title row, price and stock, and the store label with the location.
     */
    public class VGoodsViewHolder extends SearchViewHolder.BaseViewHolder{

        private ImageView iv;
        private TextView title;
        private TextView subTitle;
        private TextView price;
        private TextView location;
        private TextView dianpu;
        private TextView stock;
        private ImageView addShopCart;
        private View itemView;
        private RelativeLayout rl_sellout;

        public RelativeLayout getRl_sellout() {
            return rl_sellout;
        }

        /**
         * Shows the count between fixed prefix and suffix text, for example 12 becomes the text
         * with 12 between them.
         */
        public void setStock(int s){
            stock.setText("库存："+s+"件");
        }

        /**
         * Loads the picture with Glide, showing the thum_goods placeholder until it arrives.
         */
        public void setGoodsPic(String path){
            Glide.with(mContext).load(path).placeholder(R.mipmap.thum_goods).into(iv);
        }

        /**
         * Prefixes the yuan sign to the value returned by FormatUtils.formatNumber.
         */
        public void setPrice(double price) {
            this.price.setText("¥"+ FormatUtils.formatNumber(price));
        }

        public void setStoreName(String name){
            this.dianpu.setText(name);
        }

        public void setLocation(String location){
            this.location.setText(location);
        }

        public void setTitle(String title){
            this.title.setText(title);
        }

        public void setSubTitle(String subTitle){
            this.subTitle.setText(subTitle);
        }

        public ImageView getAddShopCart() {
            return addShopCart;
        }

        public View getView() {
            return itemView;
        }

        /**
         * The cast holds because onCreateViewHolder always passes a LinearLayout root.
         */
        public VGoodsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            initLayout((LinearLayout) itemView);
        }

        /**
         * Stacks the picture and its overlay in one RelativeLayout. Rows below the picture are
         * added to the vertical root in display order.
         */
        private void initLayout(LinearLayout parent) {
            ui.setPadding(parent,new Rect(UIUtils.getWR(mContext,0.037f),0,UIUtils.getWR(mContext,0.037f),0));

            RelativeLayout rl_sellout_parent = ui.gRelativeLayout(mContext,0,Gravity.CENTER);

            ImageView bg = ui.gImageView(mContext,null, ui.gRelativeLayoutParams(UIUtils.getWR1080P(mContext,280), UIUtils.getWR1080P(mContext,106), null, ui.getRelativeLayoutMap(RelativeLayout.CENTER_IN_PARENT)),R.mipmap.bg_yishouqin,null);

            LinearLayout l_temp = ui.gLinearLayout(mContext, 0, 0, 0);
            // translucent overlay shown over the picture when the goods are sold out
            rl_sellout = ui.gRelativeLayout(mContext, 0x20000000, Gravity.CENTER);
            // The overlay has the same 462 size and top margin as the picture, so it covers the
            // picture exactly. The bg image is centred inside the overlay.
            rl_sellout.setLayoutParams(ui.gRelativeLayoutParams(UIUtils.getWR1080P(mContext,462), UIUtils.getWR1080P(mContext,462),new Rect(0,UIUtils.getWR1080P(mContext,20),0,0),null));
            rl_sellout.addView(bg);
            // The overlay starts hidden. onBindViewHolder shows it for items with zero stock.
            rl_sellout.setVisibility(View.GONE);
            iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext,462),UIUtils.getWR1080P(mContext,462), new Rect(0,UIUtils.getWR1080P(mContext,20),0,0)), 0, ImageView.ScaleType.CENTER_CROP);
            l_temp.addView(iv);
            rl_sellout_parent.addView(l_temp);
            // Added after the picture wrapper, so it draws on top of it.
            rl_sellout_parent.addView(rl_sellout);
            parent.addView(rl_sellout_parent);

            LinearLayout line1 = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
            // The title row sits a small fixed fraction of the width below the picture.
            line1.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext,0.0092f), 0, 0)));
            gLine1L(line1);
            parent.addView(line1);

            LinearLayout priceLL = ui.gLinearLayout(mContext, 1, 0, 0);
            priceLL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
            parent.addView(priceLL);
            price= ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0,UIUtils.getWR(mContext,0.0092f),0,0),Gravity.CENTER_VERTICAL),"4999",Gravity.CENTER_VERTICAL,0xFFF5425A);
            price.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,34));
            priceLL.addView(price);
            // Width 0 with weight 1 and right gravity push the stock text to the far end of the
            // price row.
            stock= ui.gTextView(mContext, ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1, new Rect(0,UIUtils.getWR(mContext,0.0092f),0,0),Gravity.CENTER_VERTICAL),"库存：0件",Gravity.CENTER_VERTICAL,0xFF999999);
            stock.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,30));
            stock.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            priceLL.addView(stock);

            LinearLayout rightL = ui.gLinearLayout(mContext, 1, 0, 0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
            parent.addView(rightL);

            dianpu= ui.gTextView(mContext,ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null,Gravity.CENTER_VERTICAL),"",Gravity.CENTER_VERTICAL,0xFFFFFFFF);
            dianpu.setPadding(UIUtils.getWR(mContext,0.0185f),0,UIUtils.getWR(mContext,0.0185f),0);
            dianpu.setBackgroundDrawable(ui.gGradientDrawableRectangle(mContext.getResources().getColor(R.color.colorPrimary),100));
            dianpu.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,30));
            rightL.addView(dianpu);

            // The fill view takes the free space, which pushes the location text to the right
            // edge.
            rightL.addView(ui.getHFillView(mContext));

            location= ui.gTextView(mContext,ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext,0.0259f),0,0,0),Gravity.CENTER_VERTICAL),"",Gravity.CENTER_VERTICAL,0xFF333333);
            location.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,30));
            rightL.addView(location);

            // A thin light-grey divider closes each card.
            parent.addView(ui.gLineView(mContext,ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,UIUtils.getWR(mContext,0.0018f),new Rect(0,UIUtils.getWR(mContext,0.0185f),0,0)),Color.LTGRAY));

        }

        /**
         * Builds a weighted column with the single-line, ellipsized title and subtitle, followed
         * by the hidden cart icon on the right.
         */
        private void gLine1L(LinearLayout parent) {
            LinearLayout rightL = ui.gLinearLayout(mContext, 0, 0, 0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1, new Rect(0,0,0,0), 0));
            parent.addView(rightL);

            title= ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null,Gravity.CENTER_VERTICAL),"",Gravity.CENTER_VERTICAL,0xFF333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,34));
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            rightL.addView(title);

            subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null,Gravity.CENTER_VERTICAL),"",Gravity.CENTER_VERTICAL,0xFF999999);
            subTitle.setSingleLine();
            subTitle.setEllipsize(TextUtils.TruncateAt.END);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,24));
            rightL.addView(subTitle);

            addShopCart = ui.gImageView(mContext,null,ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext,70),UIUtils.getWR1080P(mContext,70),null),R.mipmap.ic_home_addcart,null);
            addShopCart.setVisibility(View.GONE);
            parent.addView(addShopCart);
        }
    }

    /**
     * The row holder used in list mode: a 316 square picture with the sold-out overlay on the
     * left, and the title, subtitle, stock, price, store and location on the right.
     */
    public class HGoodsViewHolder extends SearchViewHolder.BaseViewHolder{

        private ImageView iv;
        private TextView title;
        private TextView subTitle;
        private TextView price;
        private TextView location;
        private TextView dianpu;
        private TextView stock;
        private ImageView addShopCart;
        private View itemView;
        private RelativeLayout rl_sellout;

        public RelativeLayout getRl_sellout() {
            return rl_sellout;
        }

        public void setStock(int s){
            stock.setText("库存："+s+"件");
        }

        /**
         * Same Glide load and placeholder as the card holder.
         */
        public void setGoodsPic(String path){
            Glide.with(mContext).load(path).placeholder(R.mipmap.thum_goods).into(iv);
        }

        public void setPrice(double price) {
            this.price.setText("¥"+ FormatUtils.formatNumber(price));
        }

        public void setStoreName(String name){
            this.dianpu.setText(name);
        }

        public void setLocation(String location){
            this.location.setText(location);
        }

        public void setTitle(String title){
            this.title.setText(title);
        }

        public void setSubTitle(String subTitle){
            this.subTitle.setText(subTitle);
        }

        public ImageView getAddShopCart() {
            return addShopCart;
        }

        public View getView() {
            return itemView;
        }

        /**
         * The cast holds because onCreateViewHolder always passes a LinearLayout root.
         */
        public HGoodsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            initLayout((LinearLayout) itemView);
        }

        /**
         * Puts the picture stack and the text column side by side in a horizontal row, then adds a
         * divider under the row.
         */
        private void initLayout(LinearLayout parent) {
            ui.setPadding(parent,new Rect(UIUtils.getWR(mContext,0.037f),0,UIUtils.getWR(mContext,0.037f),0));

            LinearLayout linearLayout = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
            linearLayout.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR1080P(mContext,20), 0, 0)));


            RelativeLayout rl_sellout_parent = ui.gRelativeLayout(mContext,0,Gravity.CENTER);

            ImageView bg = ui.gImageView(mContext,null, ui.gRelativeLayoutParams(UIUtils.getWR1080P(mContext,280), UIUtils.getWR1080P(mContext,106), null, ui.getRelativeLayoutMap(RelativeLayout.CENTER_IN_PARENT)),R.mipmap.bg_yishouqin,null);

            LinearLayout l_temp = ui.gLinearLayout(mContext, 0, 0, 0);

            // translucent overlay shown over the picture when the goods are sold out
            rl_sellout = ui.gRelativeLayout(mContext, 0x20000000, Gravity.CENTER);
            // The overlay matches the picture's 316 size and top margin. It is not hidden here,
            // because onBindViewHolder sets its visibility for every item.
            rl_sellout.setLayoutParams(ui.gRelativeLayoutParams(UIUtils.getWR1080P(mContext,316), UIUtils.getWR1080P(mContext,316),new Rect(0,UIUtils.getWR1080P(mContext,20),0,0),null));
            rl_sellout.addView(bg);

            iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext,316),UIUtils.getWR1080P(mContext,316), new Rect(0,UIUtils.getWR1080P(mContext,20),0,0)), 0, ImageView.ScaleType.CENTER_CROP);
            l_temp.addView(iv);
            rl_sellout_parent.addView(l_temp);
            rl_sellout_parent.addView(rl_sellout);
            linearLayout.addView(rl_sellout_parent);

            LinearLayout rightL = ui.gLinearLayout(mContext, 0, 0, 0);
            // Width 0 with weight 1 lets the text column take all the width left of the picture,
            // with a small left margin.
            rightL.setLayoutParams(ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0), 0));
            linearLayout.addView(rightL);
            gRightLayout(rightL);

            parent.addView(linearLayout);

            parent.addView(ui.gLineView(mContext,ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,UIUtils.getWR(mContext,0.0018f),new Rect(0,UIUtils.getWR(mContext,0.0185f),0,0)),Color.LTGRAY));

        }

        /**
         * The vertical fill view sits between the subtitle and the bottom block, pushing stock,
         * price and store to the bottom of the column.
         */
        private void gRightLayout(LinearLayout parent) {

            title= ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null,Gravity.CENTER_VERTICAL),"",Gravity.CENTER_VERTICAL,0xFF333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,48));
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            parent.addView(title);

            subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null,Gravity.CENTER_VERTICAL),"",Gravity.CENTER_VERTICAL,0xFF999999);
            subTitle.setSingleLine();
            subTitle.setEllipsize(TextUtils.TruncateAt.END);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,34));
            parent.addView(subTitle);

            parent.addView(ui.getVFillView(mContext));

            LinearLayout rightL = ui.gLinearLayout(mContext, 1, 0, 0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
            parent.addView(rightL);
            gBottomL(rightL);
        }

        /**
         * Builds a weighted column of stock, price and the store and location line, with the
         * hidden cart icon to its right.
         */
        private void gBottomL(LinearLayout parent) {

            LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
            base.setLayoutParams(ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1, null, 0));
            parent.addView(base);

            // Hidden like the card's icon. Its click is bound to the detail route in
            // onBindViewHolder.
            addShopCart = ui.gImageView(mContext,null,ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,null),R.mipmap.ic_home_addcart,null);
            addShopCart.setVisibility(View.GONE);
            parent.addView(addShopCart);


            // In the row layout, stock appears above the larger price, unlike the card, where they
            // share one line.
            stock= ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null,Gravity.CENTER_VERTICAL),"库存：0件",Gravity.CENTER_VERTICAL,0xFF999999);
            stock.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,30));
            base.addView(stock);

            price= ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null,Gravity.CENTER_VERTICAL),"",Gravity.CENTER_VERTICAL,0xFFF5425A);
            price.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,54));
            base.addView(price);

            LinearLayout rightL = ui.gLinearLayout(mContext, 1, 0, 0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
            base.addView(rightL);
            dianpu= ui.gTextView(mContext,ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null,Gravity.CENTER_VERTICAL),"",Gravity.CENTER_VERTICAL,0xFFFFFFFF);
            dianpu.setPadding(UIUtils.getWR(mContext,0.0185f),0,UIUtils.getWR(mContext,0.0185f),0);
            dianpu.setBackgroundDrawable(ui.gGradientDrawableRectangle(mContext.getResources().getColor(R.color.colorPrimary),100));
            dianpu.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,30));
            rightL.addView(dianpu);
            location= ui.gTextView(mContext,ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext,0.0259f),0,0,0),Gravity.CENTER_VERTICAL),"",Gravity.CENTER_VERTICAL,0xFF333333);
            location.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,30));
            rightL.addView(location);
        }
    }
}
