/*
 * Builds the "my followed stores" screen entirely in code. It has a header row with the store
 * count and an edit toggle, a pull-to-refresh and load-more list inside a layout that switches
 * between loading, empty and error states, and a bottom bar with select-all and delete that is
 * hidden at first. The list refresh, load-more and retry actions each ask the presenter for the
 * "shop" collection list. Rows come from the list handed to the adapter through setCollect_list.
 * The adapter keeps each item's edit-visible and selected flags and mirrors them into the header,
 * the bottom bar and the select-all box.
 */
package com.brimetro.zuzifresh.user.store.viewholder;

import android.content.Context;
import android.graphics.Color;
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

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.net.pojo.user.StoreCollectPojo;
import com.brimetro.zuzifresh.user.store.presenter.StoreCollectionPresenter;

import java.util.ArrayList;
import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

/**
 * Screen holder whose views are all created in initView. The getters expose them so outside code
 * can attach handlers. This holder itself sets no click listener on the edit button, the
 * select-all box or the delete button.
 */
public class StoreCollectionViewHolder extends BaseActViewHolder {

    /**
     * XRecyclerView supplies both the refresh and load-more callbacks that drive paging.
     */
    private XRecyclerView mRecyclerView;
    /**
     * Wraps the list and decides whether the list, a loading animation, the empty view or the
     * network-error view is shown.
     */
    private LoadingLayout loadingLayout;
    private StoreCollectionPresenter presenter;

    private StoreRecyclerItemAdapter adapter;
    /**
     * Bottom operation bar, visible only while edit mode is on.
     */
    private LinearLayout bottomOpearL;

    /**
     * Select-all box; its selected state stands for "every row selected".
     */
    private ImageView selectedAll;
    private View deleteBen;

    private TextView editBtn;

    /**
     * Header text of the form 全部店铺(n); only removeItem updates n in this class.
     */
    private TextView storeCount;

    /**
     * All fields below stay null until initView has run, so these getters return null before that.
     */
    public ImageView getSelectedAll() {
        return selectedAll;
    }

    public View getDeleteBen() {
        return deleteBen;
    }

    public StoreCollectionPresenter getPresenter() {
        return presenter;
    }

    public TextView getEditBtn() {
        return editBtn;
    }

    public TextView getStoreCount() {
        return storeCount;
    }

    public StoreRecyclerItemAdapter getAdapter() {
        return adapter;
    }

    public StoreCollectionViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    /**
     * 完成刷新
     */
    public void onComplete(){
        // Ends both the refresh and the load-more indicator, so one call fits whichever request
        // just finished.
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }

    @Override
    protected View initView() {
        // Root column: header row, then the weighted list area, then a divider and the bottom bar,
        // added in that order.
        LinearLayout base = ui.gLinearLayout(mContext,0,0,0);
        base.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 顶部信息栏目
        gStickHeadInfoL(base);

        // 内容列表
        mRecyclerView = new XRecyclerView(mContext);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The adapter starts with no list, so getItemCount reports 0 until setCollect_list is
        // called.
        adapter = new StoreRecyclerItemAdapter();
        mRecyclerView.setAdapter(adapter);

        // 包裹布局
        loadingLayout = LoadingLayout.wrapContentView(mRecyclerView);
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,1.f,null,0));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        // Retry shows the loading animation and re-requests without resetting the presenter's page
        // number.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                presenter.didCollectionList("shop");
            }
        });
        // The screen opens in the loading state and stays there until some other code switches the
        // layout.
        loadingLayout.showLoading();
        base.addView(loadingLayout);

        // Refresh always restarts from page 1, while load-more increments first: a presenter on
        // page 3 requests page 4.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.setPage(1);
                presenter.didCollectionList("shop");
            }

            @Override
            public void onLoadMore() {
                presenter.setPage(presenter.getPage()+1);
                presenter.didCollectionList("shop");
            }
        });

        // 底部信息栏目
        addLineMatch(base);
        // Hidden until setEditable(true); height and side margins are derived from UIUtils.getWR
        // ratios of the context.
        bottomOpearL = ui.gLinearLayout(mContext,1,0,0);
        bottomOpearL.setVisibility(View.GONE);
        bottomOpearL.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext,0.1288f),new Rect(UIUtils.getWR(mContext,0.037f),0,UIUtils.getWR(mContext,0.037f),0)));
        base.addView(bottomOpearL);
        initBottomOpearL(bottomOpearL);

        // Created last, after the listeners that use it. Those listeners run only on user action,
        // so the field is set by the time they fire.
        presenter = new StoreCollectionPresenter(this);
        return base;
    }

    /**
     * 初始化底部操作栏
     */
    private void initBottomOpearL(LinearLayout parent){
        // A state-list background shows the normal checkbox when not selected and the checked one
        // when selected, so toggling setSelected is enough to redraw it.
        selectedAll = new ImageView(mContext);
        selectedAll.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,new Rect(0,0,UIUtils.getWR(mContext,0.0092f),0),Gravity.CENTER));
        selectedAll.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected},
                getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_normal),
                getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_checked)));
        parent.addView(selectedAll);
        TextView label = ui.gTextView(mContext,ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,null,Gravity.CENTER_VERTICAL),"全选",16,0xFF333333);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,38));
        parent.addView(label);
        parent.addView(ui.getHFillView(mContext));
        // The button built here contains an inner TextView with id btn, which is looked up to
        // recolour and resize the label.
        deleteBen = ui.gButtonHasLeftDraw(mContext,"删除",R.mipmap.ic_store_delete,8);
        deleteBen.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,null,Gravity.CENTER_VERTICAL));
        ((TextView)deleteBen.findViewById(R.id.btn)).setTextColor(0xFFED4A5B);
        ((TextView)deleteBen.findViewById(R.id.btn)).setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,38));
        parent.addView(deleteBen);
    }

    /**
     * 顶部信息栏目
     */
    private void gStickHeadInfoL(LinearLayout base){
        // Header row with a light grey background; the count text takes weight 1, pushing the edit
        // button to the right edge.
        LinearLayout ll = ui.gLinearLayout(mContext,1,0xFFF0F0F0,0);
        ll.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,UIUtils.getWR(mContext,0.1222f),null));
        ui.setPadding(ll,new Rect(UIUtils.getWR(mContext,0.037f),0,UIUtils.getWR(mContext,0.037f),0));
        base.addView(ll);

        storeCount = ui.gTextView(mContext,ui.gLinearLayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1.f,null,Gravity.CENTER_VERTICAL),"",16,getContext().getResources().getColor(R.color.colorPrimary));
        // Starts at zero; the real count is written elsewhere or by removeItem.
        storeCount.setText("全部店铺(0)");
        storeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,44));
        ll.addView(storeCount);
        editBtn = ui.gTextView(mContext,ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.f,null,Gravity.CENTER_VERTICAL),"编辑",16,0xFF666666);
        editBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,44));
        ll.addView(editBtn);
    }

    @Override
    protected void initToolBar(View toolbar) {
        // Sets the toolbar title; the toolbar view itself is not changed here.
        setTitle("我的关注");

    }


    /**
     * Inner (non-static) adapter so it can reach the holder's select-all box, edit button, bottom
     * bar, count text and loading layout directly.
     */
    public class StoreRecyclerItemAdapter extends RecyclerView.Adapter<StoreRecyclerItemViewHolder>{
        private List<StoreCollectPojo.StoreCollectItem> collect_list;

        public List<StoreCollectPojo.StoreCollectItem> getCollect_list() {
            return collect_list;
        }

        /**
         * Keeps the caller's list reference, not a copy, and redraws every row; later flag changes
         * act on the caller's objects.
         */
        public void setCollect_list(List<StoreCollectPojo.StoreCollectItem> collect_list) {
            this.collect_list = collect_list;
            notifyDataSetChanged();
        }

        @Override
        public StoreRecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout base = ui.gLinearLayout(mContext,0,0,0);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,null));
            return new StoreRecyclerItemViewHolder(base);
        }

        @Override
        public void onBindViewHolder(StoreRecyclerItemViewHolder holder, int position) {
            // The item is read at bind time and captured by the click listener. A recycled row
            // therefore always toggles the item it currently shows.
            StoreCollectPojo.StoreCollectItem item = collect_list.get(position);
            holder.setStoreAvator(item.getStore_avatar());
            holder.setSubTitle(item.getStore_company_name());
            holder.setTitle(item.getStore_name());
            holder.getCheckBox().setSelected(item.isSelected());
            // The checkbox appears only while the item's showEdit flag is set, which setEditable
            // sets on every item.
            holder.getCheckBox().setVisibility(item.isShowEdit()?View.VISIBLE:View.GONE);
            holder.getCheckBox().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's state is flipped first and then copied into the item, so the
                    // model follows what the user sees.
                    v.setSelected(!v.isSelected());
                    item.setSelected(v.isSelected());

                    notifyDataSetChanged();

                    // Re-evaluated after every toggle: unchecking any one row clears select-all,
                    // and checking the last unchecked row sets it.
                    selectedAll.setSelected(checkIsAll());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than failing.
            return collect_list==null?0:collect_list.size();
        }

        /**
         * Switching mode in either direction clears every selection and the select-all box. With a
         * null list nothing changes at all, including the button text and bar visibility.
         */
        public void setEditable(boolean isEditable){
            if(collect_list!=null) {
                for (int i = 0; i < collect_list.size(); i++) {
                    collect_list.get(i).setShowEdit(isEditable);
                    collect_list.get(i).setSelected(false);
                }

                notifyDataSetChanged();
                editBtn.setText(isEditable?"完成":"编辑");
                bottomOpearL.setVisibility(isEditable?View.VISIBLE:View.GONE);
                selectedAll.setSelected(false);
            }
        }

        /**
         * Toggles from the box's current state. For example, with 3 rows, 2 selected and the box
         * off, the box turns on and all 3 become selected; pressing again clears all 3.
         */
        public void setSelectedAll(){
            if(collect_list==null || collect_list.size()==0)
                return;

            // The box is flipped first, and its new state is what each item copies.
            selectedAll.setSelected(!selectedAll.isSelected());
            for (int i = 0; i < collect_list.size(); i++) {
                collect_list.get(i).setSelected(selectedAll.isSelected());
            }
            notifyDataSetChanged();
        }

        /**
         * Needs a non-null list; an empty list yields true because the loop never finds an
         * unselected item.
         */
        public boolean checkIsAll(){
            boolean isSelected = true;
            for (int i = 0; i < collect_list.size(); i++) {
                if(!collect_list.get(i).isSelected()){
                    isSelected = false;
                    break;
                }
            }

            return isSelected;
        }

        /**
         * True as soon as one selected item is found; null or empty lists give false.
         */
        public boolean checkIsSelected(){
            if(collect_list == null || collect_list.size()==0) return false;
            boolean isSelected = false;
            for (int i = 0; i < collect_list.size(); i++) {
                if(collect_list.get(i).isSelected()){
                    isSelected = true;
                   return isSelected;
                }
            }

            return isSelected;
        }

        /**
         * 删除选中的元素
         */
        public void removeItem(){
            if(!(collect_list==null || collect_list.size()==0)){
                List<StoreCollectPojo.StoreCollectItem> temp = new ArrayList<>();
                for (int i = 0; i < collect_list.size(); i++) {
                    if(!collect_list.get(i).isSelected()){
                        temp.add(collect_list.get(i));
                    }
                }

                storeCount.setText("全部店铺("+temp.size()+")");
                // Runs on the old list, so it is true only when every item was selected. In that
                // case temp is empty and the next branch sets the box back to false.
                selectedAll.setSelected(checkIsAll());
                if(temp.size()==0) {
                    selectedAll.setSelected(false);
                    // With nothing left, the loading layout switches to its empty view.
                    loadingLayout.showEmpty();
                }
                // The old list is swapped for the new one, which also redraws the rows.
                setCollect_list(temp);
            }
        }

        /**
         * 返回选中店铺的id，以逗号分隔
         */
        public String getSelectedItem(){
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < collect_list.size(); i++) {
                if(collect_list.get(i).isSelected()){
                    sb.append(collect_list.get(i).getStore_id()+",");
                }
            }

            if(sb.length()>0){
                // Drops only the trailing comma that the loop appends after the last id.
                sb.deleteCharAt(sb.length()-1);
            }

            return sb.toString();
        }
    }

    /**
     * Inner row holder; it uses the outer ui factory and context to build its views.
     */
    public class StoreRecyclerItemViewHolder extends RecyclerView.ViewHolder{

        private ImageView checkBox;
        private ImageView iv;
        private TextView title;
        private TextView subTitle;

        public ImageView getCheckBox() {
            return checkBox;
        }

        public void setTitle(String title){
            this.title.setText(title);
        }

        public void setSubTitle(String subTitle){
            this.subTitle.setText(subTitle);
        }

        /**
         * Glide shows the thumbnail placeholder while the avatar path loads.
         */
        public void setStoreAvator(String path){
            Glide.with(mContext).load(path).placeholder(R.mipmap.thum_goods).into(iv);
        }

        public StoreRecyclerItemViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes a LinearLayout.
            initLayot((LinearLayout) itemView);
        }

        private void initLayot(LinearLayout parent){
            // Row layout from top to bottom: a white spacer line with top margin, the content row,
            // then a light grey divider.
            parent.addView(ui.gLineView(mContext,ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,UIUtils.getWR(mContext,0.0018f),new Rect(0,UIUtils.getWR(mContext,0.037f),0,0)),0xFFFFFFFF));
            LinearLayout linearLayout = ui.gLinearLayout(mContext,1,0,Gravity.CENTER_VERTICAL);
            linearLayout.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,new Rect(UIUtils.getWR(mContext,0.037f),0,0,0)));

            checkBox = new ImageView(mContext);
            // Hidden by default; onBindViewHolder sets visibility from the item's showEdit flag on
            // every bind.
            checkBox.setVisibility(View.GONE);
            checkBox.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,new Rect(0,0,UIUtils.getWR(mContext,0.0277f),0),Gravity.CENTER));
            checkBox.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected},
                    new int[]{android.R.attr.state_selected},
                    getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_normal),
                    getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_checked)));
            linearLayout.addView(checkBox);

            iv = ui.gImageView(mContext,null,ui.gLinearLayoutParams(UIUtils.getWR(mContext,0.1f),UIUtils.getWR(mContext,0.1f),null),0,null);
            linearLayout.addView(iv);

            LinearLayout rightL = ui.gLinearLayout(mContext,0,0,0);
            // Zero width with weight 1 gives the text column all horizontal space left after the
            // checkbox and the image.
            rightL.setLayoutParams(ui.gLinearLayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1.f,new Rect(UIUtils.getWR(mContext,0.0277f),0,0,0),0));
            linearLayout.addView(rightL);
            gRightLayout(rightL);
            parent.addView(linearLayout);
            parent.addView(ui.gLineView(mContext,ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,UIUtils.getWR(mContext,0.0018f),new Rect(0,UIUtils.getWR(mContext,0.037f),0,0)),Color.LTGRAY));
        }

        private void gRightLayout(LinearLayout parent){
            title = ui.gTextView(mContext,ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,null,Gravity.CENTER_VERTICAL),"",16,0xFF333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,44));
            // Long store names are kept to one line.
            title.setSingleLine();
            parent.addView(title);
            subTitle = ui.gTextView(mContext,ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,new Rect(0,UIUtils.getWR(mContext,0.0046f),0,0),Gravity.CENTER_VERTICAL),"",16,0xFF999999);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,34));
            // The company name is also one line, in smaller grey text under the title.
            subTitle.setSingleLine();
            parent.addView(subTitle);
        }
    }
}
