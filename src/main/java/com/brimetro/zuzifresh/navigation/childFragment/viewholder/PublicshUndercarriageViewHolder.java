/*
 * Builds a goods list screen with a header row (a select-all checkbox icon and a bulk action
 * button) above a pull-to-refresh RecyclerView, all wrapped in a LoadingLayout that shows loading,
 * empty or error states. Paging is split between the presenter and the fragment: refresh and retry
 * reset the presenter's page to 1, load-more increments it, and each then asks the fragment to
 * fetch again via retryData. The adapter holds the goods and a checked flag on each item, and
 * checkIsAll and choiceAll keep those flags in step with the header icon. The bulk button joins
 * the checked ids with commas and, after a confirm dialog, passes them to presenter.didUpGoods.
 * The fragment must be set before any refresh or retry fires, and onComplete must be called after
 * each fetch to stop the refresh and load-more indicators.
 */
package com.brimetro.zuzifresh.navigation.childFragment.viewholder;

import android.content.Context;
import android.graphics.Color;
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

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.navigation.childFragment.PublicshUndercarriageFragment;
import com.brimetro.zuzifresh.navigation.presenter.PublishUndercarriagePresenter;
import com.brimetro.zuzifresh.net.pojo.user.PublishListPojo;
import com.brimetro.zuzifresh.utils.ToastUtils;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

/**
 * View holder for the whole screen; the adapter and item holders are inner classes so they can
 * reach its presenter, header checkbox and the inherited ui helper and mContext.
 */
public class PublicshUndercarriageViewHolder extends BaseViewHolder {

    private LoadingLayout loadingLayout;
    /**
     * Child of loadingLayout; its refresh and load-more events drive paging through the presenter
     * and fragment.
     */
    private EasyRefreshLayout refreshLayout;
    /**
     * Used by the retry and refresh callbacks, so it must be set before the user can trigger them.
     */
    private PublicshUndercarriageFragment fragment;
    private RecyclerViewAdapter adapter;
    /**
     * Its selected state is the single source for choiceAll and is written by checkIsAll and
     * setGoods_list.
     */
    private ImageView checkBoxAll;
    private PublishUndercarriagePresenter presenter;

    public PublicshUndercarriageFragment getFragment() {
        return fragment;
    }

    public void setFragment(PublicshUndercarriageFragment fragment) {
        this.fragment = fragment;
    }

    public PublicshUndercarriageViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    public ImageView getCheckBoxAll() {
        return checkBoxAll;
    }

    //创建view
    @Override
    protected View initView() {
        //竖向线性布局
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        // -1 here is the Android MATCH_PARENT value, so the root fills its parent.
        base.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));

        LinearLayout OpearL = ui.gLinearLayout(mContext, 1, 0xFFF3F3F3, Gravity.CENTER_VERTICAL);
        OpearL.setLayoutParams(ui.gLinearLayoutParams(-1, UIUtils.getWR1080P(mContext, 98), null));
        base.addView(OpearL);
        initOpearL(OpearL);

        refreshLayout = new EasyRefreshLayout(mContext);
        refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        refreshLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        RecyclerView mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        adapter = new RecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        refreshLayout.addView(mRecyclerView);

        // wrapContentView makes the refresh layout the content of the loading layout, which is why
        // loadingLayout, not refreshLayout, is added to base below.
        loadingLayout = LoadingLayout.wrapContentView(refreshLayout);
        loadingLayout.setBackgroundColor(Color.WHITE);
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));

        //设置状态页
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        base.addView(loadingLayout);


        //状态页试图点击事件
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to page 1 first makes the retry reload the list from the start rather
                // than repeat a later page.
                presenter.setPage(1);
                loadingLayout.showLoading();
                fragment.retryData();
            }
        });

        //先显示loading
        loadingLayout.showLoading();


        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the fetch so the fragment requests the next page;
                // onRefreshing instead resets to 1.
                presenter.addPage();
                fragment.retryData();
            }

            @Override
            public void onRefreshing() {
                presenter.setPage(1);
                fragment.retryData();
            }
        });

        // Created after the listeners above, which is fine because they read presenter only when
        // invoked, after initView has returned.
        presenter = new PublishUndercarriagePresenter(this);

        return base;

    }

    public PublishUndercarriagePresenter getPresenter() {
        return presenter;
    }

    private void initOpearL(LinearLayout parent) {
        ui.setPadding(parent, new Rect(UIUtils.getWR1080P(mContext, 30), 0, UIUtils.getWR1080P(mContext, 30), 0));

        checkBoxAll = new ImageView(mContext);

        // Right margin separates the icon from the "select all" label.
        checkBoxAll.setLayoutParams(ui.gLinearLayoutParams(-2, -2, new Rect(0, 0, UIUtils.getWR(mContext, 0.0092F), 0), Gravity.CENTER));

        // State list drawable: unselected shows the normal checkbox image, selected shows the
        // checked one, so setSelected alone changes the look.
        checkBoxAll.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}, getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_normal), getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_checked)));

        parent.addView(checkBoxAll);

        TextView label = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL), "全选", 16, 0xFF333333);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        parent.addView(label);

        parent.addView(ui.getHFillView(mContext));

        ImageView opearIV=ui.gImageView(mContext,null,ui.gLinearLayoutParams(-2,-2,null,Gravity.CENTER_VERTICAL),R.mipmap.ic_publicsh_multup,null);
        parent.addView(opearIV);




        checkBoxAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the icon's current state, then choiceAll copies the new state to
                // every item and redraws.
                checkBoxAll.setSelected(!v.isSelected());
                if (adapter!=null){
                    adapter.choiceAll();
                }
            }
        });

        opearIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter!=null){
                   // Null when no list is set and empty when nothing is checked; TextUtils.isEmpty
                   // covers both. With ids 12 and 15 checked it is "12,15".
                   final String str= adapter.getSelectedItem();
                    if(TextUtils.isEmpty(str)){
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "尚未选择要下架的宝贝哦~");
                    }else{
                        final MaterialDialog mMaterialDialog = new MaterialDialog(castAct(mContext));
                        mMaterialDialog.setTitle("温馨提示:")
                                .setMessage("确定要上架该商品吗？")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Sends the whole comma-joined id string in one call; str
                                        // is final so the inner listener can capture it.
                                        presenter.didUpGoods(str);
                                        mMaterialDialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog.dismiss();
                                    }
                                });
                        mMaterialDialog.show();
                    }

                }
            }
        });


    }

    public RecyclerViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void initToolBar(View toolbar) {

    }

    public void onComplete() {
        // Both indicators are stopped because the holder does not track whether a refresh or a
        // load-more started the fetch.
        refreshLayout.refreshComplete();
        refreshLayout.loadMoreComplete();
    }


    /**
     * Row holder; it builds its own subviews into the LinearLayout passed in and exposes setters
     * used by onBindViewHolder.
     */
    public class GoodsViewHoler extends RecyclerView.ViewHolder{

        private ImageView iv;
        private TextView title,subTitle,count;
        private ImageView btn1,btn2,checkBox;



        public ImageView getBtn1() {
            return btn1;
        }

        public ImageView getBtn2() {
            return btn2;
        }



        public ImageView getCheckBox() {
            return checkBox;
        }

        public void setIv(String path){
            // Glide shows the placeholder image until the thumbnail at path has loaded.
            Glide.with(mContext).load(path).placeholder(R.mipmap.thum_goods).into(iv);
        }

        public void setTitle(final String title) {
            this.title.setText(title);
        }

        public void setStock(String stock) {
            subTitle.setText("库存: "+stock);
        }


        public void setPrice(String price) {
            count.setText("售价："+"\u00a5"+price);
        }





        public GoodsViewHoler(View itemView) {
            super(itemView);
            // The cast requires a LinearLayout item view; onCreateViewHolder always passes one.
            initLayout((LinearLayout) itemView);
        }


        private void initLayout(LinearLayout itemView) {
            // Top divider drawn in color -1, which as an ARGB int is opaque white; the bottom
            // divider later uses gray 0xFFCCCCCC.
            itemView.addView(ui.gLineView(mContext,ui.gLinearLayoutParams(-1,UIUtils.getWR(mContext,0.0018F) , new Rect(0,UIUtils.getWR(mContext,0.0092F),0,0)),-1));
            //横向线性布局
            LinearLayout linearLayout=ui.gLinearLayout(mContext,1,0,Gravity.CENTER_VERTICAL);
            //设置布局属性
            linearLayout.setLayoutParams(ui.gLinearLayoutParams(-1,-2, new Rect(UIUtils.getWR(mContext,0.0277F),UIUtils.getWR(mContext,0.0092F),UIUtils.getWR(mContext,0.0277F),0)));

            checkBox=new ImageView(mContext);
            checkBox.setLayoutParams(ui.gLinearLayoutParams(-2,-2,new Rect(0,0,UIUtils.getWR1080P(mContext,26),0),Gravity.CENTER));

            checkBox.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}, getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_normal), getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_checked)));

            linearLayout.addView(checkBox);
            // Square thumbnail, 260 units on a 1080-wide scale, cropped to fill.
            iv=ui.gImageView(mContext,null,ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext,260),UIUtils.getWR1080P(mContext,260),null),0, ImageView.ScaleType.CENTER_CROP);
            linearLayout.addView(iv);
            LinearLayout rightL=ui.gLinearLayout(mContext,0,0,0);
            // Zero width with weight 1 gives the text column all width left after the checkbox and
            // thumbnail.
            rightL.setLayoutParams(ui.gLinearLayoutParams(0,-1,1.0f, new Rect(UIUtils.getWR(mContext,0.0277F),0,0,0),0));
            linearLayout.addView(rightL);
            gRightLayout(rightL);
            //添加到父布局的最后
            itemView.addView(linearLayout);
            itemView.addView(ui.gLineView(mContext,ui.gLinearLayoutParams(-1,UIUtils.getWR(mContext,0.0018F) , new Rect(0,UIUtils.getWR(mContext,0.0092F),0,0)),0xFFCCCCCC));
        }


        private void gRightLayout(LinearLayout parent) {
            // The sample text is only shown until setTitle is called on bind.
            title=ui.gTextView(mContext,ui.gLinearLayoutParams(-1,-2,null,Gravity.CENTER_VERTICAL),"生菜-幼苗",16,0xFF333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
            // Long names stay on one line and end with an ellipsis so row height stays fixed.
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            parent.addView(title);

            parent.addView(ui.getVFillView(mContext));

            subTitle=ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,null,Gravity.CENTER_VERTICAL),"库存：50",16,0xFF666666);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 35));
            parent.addView(subTitle);

            initHeadLayout_bottom(parent);
        }


        private void initHeadLayout_bottom(LinearLayout parent) {
            LinearLayout rightL=ui.gLinearLayout(mContext,1,0,0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(-1,-2, new Rect(0,UIUtils.getWR(mContext,0.0100F),0,0)));
            parent.addView(rightL);
            // Weight 1 lets the price take the free width and pushes the button group to the
            // right.
            count=ui.gTextView(mContext,ui.gLinearLayoutParams(0,-2,1.0f,null,Gravity.CENTER),"售价: \u00a53.50",16,0xFFFF2B35);
            count.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 35));
            rightL.addView(count);

            LinearLayout opearParent=ui.gLinearLayout(mContext,1,0,0);
            opearParent.setLayoutParams(ui.gLinearLayoutParams(-2,-2, new Rect(0,0,0,0)));
            rightL.addView(opearParent);
            gOpearParentLayout(opearParent);
        }

        /**
         * 追加右下角的编辑、上架按钮
         */
        private void gOpearParentLayout(LinearLayout opearParent) {
            // btn1 is wired to the edit dialog and btn2 to the single-item shelf dialog in
            // onBindViewHolder.
            btn1=ui.gImageView(mContext,null,ui.gLinearLayoutParams(-2,-2,null,Gravity.CENTER_VERTICAL),R.mipmap.ic_publicsh_edit,null);
            btn1.setVisibility(View.VISIBLE);
            opearParent.addView(btn1);

            btn2=ui.gImageView(mContext,null,ui.gLinearLayoutParams(-2,-2,new Rect(UIUtils.getWR1080P(mContext,20),0,0,0),Gravity.CENTER_VERTICAL),R.mipmap.ic_publicsh_down,null);
            btn2.setVisibility(View.VISIBLE);
            opearParent.addView(btn2);


        }
    }

    /**
     * Adapter over the goods list; selection is kept on the item objects, not on views, so it
     * survives scrolling and recycling.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<GoodsViewHoler>{

        /**
         * Null until setGoods_list is first called; getItemCount reports 0 in that case.
         */
        private List<PublishListPojo.PublishListGoodsInfo> goods_list;

        /**
         * Replaces the list and clears the header icon, but leaves the checked flags on the new
         * items as they arrive.
         */
        public void setGoods_list(List<PublishListPojo.PublishListGoodsInfo> goods_list) {
            this.goods_list = goods_list;
            notifyDataSetChanged();
            checkBoxAll.setSelected(false);
        }

        public List<PublishListPojo.PublishListGoodsInfo> getGoods_list() {
            return goods_list;
        }

        @Override
        public GoodsViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout linearLayout=ui.gLinearLayout(mContext,0,0,Gravity.CENTER_VERTICAL);
            //设置布局属性
            linearLayout.setLayoutParams(ui.gRecyclerViewLayoutParams(-1,-2,null));
            GoodsViewHoler baseViewHolder = new GoodsViewHoler(linearLayout);
            return baseViewHolder;
        }

        @Override
        public void onBindViewHolder(final GoodsViewHoler holder, int position) {
            // Safe to index because getItemCount is 0 while goods_list is null, so no bind happens
            // then.
            final PublishListPojo.PublishListGoodsInfo item=goods_list.get(position);

            holder.setIv(item.getGoods_thumb());
            holder.setPrice(item.getGoods_price());
            holder.setStock(item.getStock());
            holder.setTitle(item.getGoods_name());

            // Restores the checkbox from the item because recycled holders may still show a
            // previous item's state.
            holder.getCheckBox().setSelected(item.isChecked());

            // The listener is set on every bind so it captures the item currently shown, not one
            // from an earlier bind.
            holder.getCheckBox().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle the view, store the new state on the item, then recompute whether
                    // every item is now checked.
                    holder.getCheckBox().setSelected(!v.isSelected());
                    item.setChecked(holder.getCheckBox().isSelected());
                    checkIsAll();
                }
            });


            //编辑
            holder.getBtn1().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MaterialDialog mMaterialDialog = new MaterialDialog(castAct(mContext));
                    mMaterialDialog.setTitle("温馨提示:")
                            .setMessage("确定编辑该商品吗？")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the route with the item's goods_id as a string extra.
                                    ARouter.getInstance().build("/UserRouter/PUBLICSHGOODS").withString("goods_id",item.getGoods_id()).navigation();
                                    mMaterialDialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                }
                            });
                    mMaterialDialog.show();

                }
            });

            //上架
            holder.getBtn2().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MaterialDialog mMaterialDialog = new MaterialDialog(castAct(mContext));
                    mMaterialDialog.setTitle("温馨提示:")
                            .setMessage("确定上架该商品吗？")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Single-item path: passes one id, where the header button
                                    // passes a comma-joined list.
                                    presenter.didUpGoods(item.getGoods_id());
                                    mMaterialDialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                }
                            });
                    mMaterialDialog.show();

                }
            });

        }

        @Override
        public int getItemCount() {
            return goods_list == null ? 0 : goods_list.size();
        }


        /**
         * Selects the header only when every item is checked and stops at the first unchecked one;
         * with an empty list the loop never runs, so isAll stays true and the header is selected.
         */
        public void checkIsAll(){
            if (goods_list!=null){
                boolean isAll = true;
                for (int i=0;i<goods_list.size();i++){
                    if (!goods_list.get(i).isChecked()){
                        isAll = false;
                        break;
                    }
                }
                checkBoxAll.setSelected(isAll);

            }
        }

        /**
         * Copies the header state to every item, then redraws all rows so their checkboxes match.
         */
        public void choiceAll(){
            if (goods_list!=null){
                for (int i=0;i<goods_list.size();i++){
                    goods_list.get(i).setChecked(checkBoxAll.isSelected());
                }

                notifyDataSetChanged();
            }
        }

        /**
         * Joins checked ids in list order, for example items 12 (checked), 13 (not), 15 (checked)
         * give "12,15,".
         */
        public String getSelectedItem(){
            if (goods_list==null){
                return null;
            }else{
                StringBuilder sb=new StringBuilder();
                for (int i=0;i<goods_list.size();i++){
                    if (goods_list.get(i).isChecked()){
                        sb.append(goods_list.get(i).getGoods_id()+",");
                    }
                }
                if (sb.length()>0){
                    // Drops the trailing comma, turning "12,15," into "12,15"; with nothing
                    // checked the builder is empty and an empty string is returned.
                    sb.deleteCharAt(sb.length()-1);
                }
                return sb.toString();
            }

        }

    }

}
