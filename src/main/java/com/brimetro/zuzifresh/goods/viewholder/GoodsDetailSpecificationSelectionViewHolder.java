/*
 * Builds, entirely in code, a full-screen popup whose bottom sheet lets the user pick one goods
 * spec and a quantity, then passes that choice to a fragment to add to cart or buy now. The
 * constructor builds the view tree once through gPoupView, which fills the fields for the image,
 * price, stock and spec labels, the spec chip flow layout, the count editor and the confirm
 * button. setData then binds a GoodsDetailData, shows its first spec item and wires the chip,
 * minus, plus and confirm listeners, which all share the spec item list and the count EditText.
 * setTag picks the action, and the fragment given to setAuth is called on confirm and then
 * cleared, so it must be set again before the next confirm.
 */
package com.brimetro.zuzifresh.goods.viewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.goods.fragment.GoodsScene_goods_Fragment;
import com.brimetro.zuzifresh.net.pojo.goods.GoodsDetailPojo;
import com.brimetro.zuzifresh.ui.widget.flowlayout.AutoFlowLayout;
import com.brimetro.zuzifresh.ui.widget.flowlayout.FlowAdapter;
import com.brimetro.zuzifresh.utils.FormatUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

/****
 * 商品规格选择底部弹出选择框(规格/数量)
 */
public class GoodsDetailSpecificationSelectionViewHolder extends BaseViewHolder {
    /**
     * Created once in the constructor; show, the close icon and a successful confirm all act on
     * this same window.
     */
    private PopupWindow  popWindow;

    /**
     * Header and label texts are first written by setData for spec item 0, then rewritten on each
     * chip click.
     */
    private TextView     storeType, goodsPrice, goodsStock, goodsOther, commitBtn, attrLabel;
    private AutoFlowLayout attrLayout;
    private ImageView    goodsPic, iv_minus, iv_add;
    /**
     * Holds the quantity as text; number-only input and a three-character limit keep it between 0
     * and 999, so the minus, plus and confirm handlers can parse it without overflow.
     */
    private EditText goodsCount;

    /**
     * Chooses the confirm action: 0 calls didAddShortCart, 1 calls didBuyNow, and any other value
     * calls neither but still dismisses the window.
     */
    private int tag=0;

    /**
     * Last value given to setData; the confirm handler reads the goods id from it, and the chip
     * handler reads the spec name from it.
     */
    private GoodsDetailPojo.GoodsDetailData data;
    /**
     * Receives the confirmed selection and is set to null after each successful confirm.
     */
    private GoodsScene_goods_Fragment auth;


    public GoodsDetailSpecificationSelectionViewHolder(@NonNull Context context, @NonNull IBaseViewImpl baseView) {
        super(context, baseView);
        // Building the popup here means every view field is non-null before setData wires
        // listeners onto them.
        initPoupWindow();
    }

    public void show() {
        // Showing only when not already visible avoids a second showAtLocation on the same window;
        // with MATCH_PARENT size, anchoring at 0,0 with NO_GRAVITY covers the whole decor view.
        if (popWindow != null && !popWindow.isShowing()) {
            popWindow.showAtLocation(castAct(mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    private void initPoupWindow() {
        // Both dimensions fill the screen, so the half-transparent black background dims
        // everything behind the bottom sheet.
        popWindow = new PopupWindow(gPoupView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setAnimationStyle(R.style.AnimFade);
        popWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        // Focusable lets the count EditText take keyboard input inside the popup.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
    }


    /**
     * The root fills the screen and the single vertical column is pinned to its bottom; the add
     * order below is the on-screen top-to-bottom order: header, divider, spec chips, divider,
     * count row, confirm button.
     */
    private View gPoupView() {
        RelativeLayout rootView = ui.gRelativeLayout(mContext, 0, 80);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout rightL = ui.gLinearLayout(mContext, 0, -1, 0);
        rightL.setLayoutParams(ui.gRelativeLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_BOTTOM)));
        rootView.addView(rightL);
        gGoodsContentLayout(rightL);
        addLineMatch(rightL);
        gAttrLayout(rightL);
        addLineMatch(rightL);
        gGoodsCountLayout(rightL);
        gButtonLayout(rightL);
        return rootView;
    }

    /**商品数量**/
    private void gGoodsCountLayout(LinearLayout rightL) {
        // Horizontal row: the label on the left and a weighted operator group that takes the
        // remaining width and pushes the minus, count and plus controls to the right.
        LinearLayout countLayout = ui.gLinearLayout(mContext, 1, 0, 0);
        countLayout.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, 0));
        ui.setPadding(countLayout, new Rect(UIUtils.getWR1080P(mContext,28), UIUtils.getWR1080P(mContext,80), UIUtils.getWR1080P(mContext,80), UIUtils.getWR1080P(mContext,80)));
        rightL.addView(countLayout);

        TextView label = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext,0.0185F),0, UIUtils.getWR(mContext,0.0185F), 0),
                Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL), "购买数量", 16, 0xFF333333);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        countLayout.addView(label);

        LinearLayout opLayout = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        opLayout.setLayoutParams(ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1, null, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
        countLayout.addView(opLayout);

        iv_minus = ui.gImageView(mContext, null, null, R.mipmap.ic_shopcar_minus, null);
        opLayout.addView(iv_minus);

        goodsCount = ui.gEditText(mContext, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext,88), ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext,0.0185F),0, UIUtils.getWR(mContext,0.0185F), 0),
                Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL), "", "", null);
        goodsCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        goodsCount.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The three-character limit caps typed quantities at 999.
        goodsCount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        goodsCount.setGravity(Gravity.CENTER_HORIZONTAL);
        opLayout.addView(goodsCount);

        iv_add = ui.gImageView(mContext, null, null, R.mipmap.ic_shopcar_add, null);
        opLayout.addView(iv_add);
    }

    /**确定**/
    private void gButtonLayout(LinearLayout rightL) {
        // Fixed-height strip holding only the confirm button, which stretches to fill it.
        LinearLayout bottomLayout = ui.gLinearLayout(mContext, 1, -1, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        bottomLayout.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR1080P(mContext,140), null, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL));
        rightL.addView(bottomLayout);

        commitBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1, null, 0), "确定 ", 17, -1);
        commitBtn.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        commitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 52));
        bottomLayout.addView(commitBtn);
    }

    /**商品规格**/
    private void gAttrLayout(LinearLayout rightL) {
        // This local container shadows the attrLayout field; the field is assigned the
        // AutoFlowLayout two lines later and added inside this container.
        LinearLayout attrLayout = ui.gLinearLayout(mContext, 0, -1, Gravity.CENTER);
        attrLayout.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER));
        ui.setPadding(attrLayout, new Rect(UIUtils.getWR1080P(mContext,28), UIUtils.getWR1080P(mContext,28), UIUtils.getWR1080P(mContext,28), 0));
        rightL.addView(attrLayout);

        attrLabel = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, 0, 0, UIUtils.getWR1080P(mContext,28)),
                Gravity.CENTER_VERTICAL), "", 16, 0xFF333333);
        attrLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        attrLayout.addView(attrLabel);
        
        // The field keeps the flow layout so setData can set its adapter and item-click listener
        // and the handlers can read its selected view.
        this.attrLayout =new AutoFlowLayout(mContext);
        attrLayout.addView(this.attrLayout);
        attrLayout.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext,0.0018F), new Rect(0, UIUtils.getWR(mContext,0.0259F), 0, 0)), -1));
    }
    
    /**商品详情**/
    private void gGoodsContentLayout(LinearLayout rightL) {
        // Fixed-height header on the 1080p scale; the 378-high image plus the 46 top padding fit
        // inside it, leaving room at the top for the close icon.
        RelativeLayout contentLayout = ui.gRelativeLayout(mContext, -1, 80);
        contentLayout.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR1080P(mContext,466), null));
        rightL.addView(contentLayout);
        
        LinearLayout goodsContent = ui.gLinearLayout(mContext, 1, 0, 0);
        goodsContent.setLayoutParams(ui.gRelativeLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null, ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_BOTTOM)));
        ui.setPadding(goodsContent, new Rect(0, UIUtils.getWR1080P(mContext,46), 0, 0));
        contentLayout.addView(goodsContent);

        // The launcher icon is only shown until setData loads the spec image with Glide.
        goodsPic = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext,378), UIUtils.getWR1080P(mContext,378),
                new Rect(UIUtils.getWR1080P(mContext,28), 0, 0, 0)), R.mipmap.ic_launcher, ImageView.ScaleType.CENTER_CROP);
        goodsContent.addView(goodsPic);

        // Weighted to take the width left after the image, stacking store type, price, stock and
        // spec text vertically.
        LinearLayout rightLayout = ui.gLinearLayout(mContext, 0, 0, Gravity.CENTER_VERTICAL);
        rightLayout.setLayoutParams(ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1, new Rect(UIUtils.getWR1080P(mContext,74), 0, 0, 0), 0));
        goodsContent.addView(rightLayout);

        storeType = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext,0.0092F), 0, 0, 0), Gravity.CENTER_VERTICAL), "自营", 16, -1);
        storeType.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        storeType.setPadding(UIUtils.getWR1080P(mContext,30), UIUtils.getWR1080P(mContext,10), UIUtils.getWR1080P(mContext,30), UIUtils.getWR1080P(mContext,10));
        storeType.setBackgroundDrawable(ui.gGradientDrawableRectangle(mContext.getResources().getColor(R.color.colorPrimary), 100));
        rightLayout.addView(storeType);

        goodsPrice = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext,0.0092F), 0, 0, 0), Gravity.CENTER_VERTICAL), "¥3.6", 16, 0xFFFF424F);
        goodsPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 76));
        rightLayout.addView(goodsPrice);

        goodsStock = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext,0.0092F), 0, 0, 0), Gravity.CENTER_VERTICAL), "库存50件", 16, 0xFF333333);
        goodsStock.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        rightLayout.addView(goodsStock);

        goodsOther = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext,0.0092F), 0, 0, 0), Gravity.CENTER_VERTICAL), "选择规格", 16, 0xFF666666);
        goodsOther.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        rightLayout.addView(goodsOther);

        // Aligned to the header's right edge and drawn over it; clicking only dismisses, keeping
        // the bound data and listeners for the next show.
        ImageView iv_close = ui.gImageView(mContext, null, null, R.mipmap.ic_edit_clean, null);
        Map<Integer, Integer> relativeMap = new HashMap<>();
        relativeMap.put(0, RelativeLayout.ALIGN_PARENT_RIGHT);
        iv_close.setLayoutParams(ui.gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                new Rect(0, UIUtils.getWR(mContext,0.0555F), UIUtils.getWR(mContext,0.0833F), 0), relativeMap));
        contentLayout.addView(iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popWindow != null)
                    popWindow.dismiss();
            }
        });
    }
    
    /**
     * Returns null because the view tree is built by gPoupView and attached to the PopupWindow
     * instead.
     */
    @Override
    protected View initView() {
        return null;
    }

    @Override
    protected void initToolBar(View view) {

    }

    /**
     * Must be set before confirm is pressed; it is read only inside the confirm handler.
     */
    public void setTag(int tag){
        this.tag=tag;
    }

    /**
     * When data or its spec list is null nothing is rebound; otherwise the spec item list must be
     * non-empty because item 0 is read at once and shown as the initial selection.
     */
    public void setData(GoodsDetailPojo.GoodsDetailData data) {
        this.data = data;
        if (data != null && data.getSpec_list()!=null) {
        	final List<GoodsDetailPojo.GoodsDetailSpecListItem> item= data.getSpec_list().getSpec_items();
            GoodsDetailPojo.GoodsDetailSpecListItem tempData = item.get(0);
        	
            // Mutates the passed data so a spec without an image shows the goods' first image,
            // both now and in later chip clicks; this needs a non-empty image list whenever some
            // spec lacks an image.
            for (int i = 0; i < data.getSpec_list().getSpec_items().size(); i++) {
                if (TextUtils.isEmpty(data.getSpec_list().getSpec_items().get(i).getSpec_img())) {
                    data.getSpec_list().getSpec_items().get(i).setSpec_img(data.getGoods_info().getImg_list().get(0));
                }
            }

            GoodsDetailPojo.GoodsDetailSellerInfo sellerInfo = data.getSeller_info();
            // Seller type "1" shows a fixed store name, "0" shows the user label, and every other
            // value shows the partner label.
            if (sellerInfo.getType().equals("1")) {//商家
                storeType.setText("深圳湾店");
            } else if (sellerInfo.getType().equals("0")) {//用户
                storeType.setText("用户");
            } else {//合伙人
                storeType.setText("合伙人");
            }

            // Resets the count for the initial item before the header texts are written: 0 and
            // disabled when out of stock, otherwise 1.
            isEmptyStock(tempData);
                Glide.with(mContext).load(tempData.getSpec_img()).placeholder(R.mipmap.thum_goods).into(goodsPic);
                goodsPrice.setText("¥" + FormatUtils.formatNumber(tempData.getPrice()));
                goodsStock.setText("库存" + tempData.getStore_count() + "件");
                goodsOther.setText(data.getSpec_list().getSpec_name() + ":" + tempData.getKey_name());
                
                attrLabel.setText(""+data.getSpec_list().getSpec_name());
                //attr
                attrLayout.setAdapter(new FlowAdapter(data.getSpec_list().getSpec_items()){
                    @Override
                    public View getView(int position) {
                    	GoodsDetailPojo.GoodsDetailSpecListItem temp = (GoodsDetailPojo.GoodsDetailSpecListItem) getItem(position);
                        TextView label = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, 0, UIUtils.getWR1080P(mContext,40), UIUtils.getWR1080P(mContext,20)),
                                Gravity.CENTER_VERTICAL), ""+temp.getKey_name(), 16, -1);
                        label.setPadding(UIUtils.getWR1080P(mContext,40), UIUtils.getWR1080P(mContext,10), UIUtils.getWR1080P(mContext,40), UIUtils.getWR1080P(mContext,10));
                        label.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected},
                        		ui.gGradientDrawable(0, -1, 1, mContext.getResources().getColor(R.color.colorPrimary), 10.0F),
                        		ui.gGradientDrawableRectangle(mContext.getResources().getColor(R.color.colorPrimary), 10)));
                        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
                        // Paired by index with states: selected gives white text (-1) on the
                        // filled chip, not selected gives primary-color text.
                        int[] colors = new int[]{-1, mContext.getResources().getColor(R.color.colorPrimary)};
                        int[][] states = new int[][]{{android.R.attr.state_selected},{-android.R.attr.state_selected}};
                        label.setTextColor(new ColorStateList(states, colors));
                        return label;
                    }
                });
                
                //选择规格
                attrLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener(){
					@Override
	                public void onItemClick(int position,View view) {
						GoodsDetailPojo.GoodsDetailSpecListItem temp = item.get(position);
						
                        Glide.with(mContext).load(temp.getSpec_img()).placeholder(R.mipmap.thum_goods).into(goodsPic);
                        goodsPrice.setText("¥" + FormatUtils.formatNumber(temp.getPrice()));
                        goodsStock.setText("库存" + temp.getStore_count() + "件");
                        goodsOther.setText(data.getSpec_list().getSpec_name() + ":" + temp.getKey_name());
                        isEmptyStock(temp);
					}
                });


                iv_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(goodsCount.getText().toString())) return;
                        int count = Integer.parseInt(goodsCount.getText().toString());
                        // The selected chip view's tag is taken as its index into item; -1 leaves
                        // the count unchanged.
                        int pos=(int) attrLayout.getSelectedView().getTag();

                        if(pos!=-1){
                            GoodsDetailPojo.GoodsDetailSpecListItem temp = item.get(pos);
                            // Decrements but never goes below 1, or forces 0 when out of stock;
                            // for example stock 10 and count 5 gives 4, count 1 stays 1, and stock
                            // 0 gives 0.
                            if (Integer.parseInt(temp.getStore_count()) == 0) {
                                setDefaultGoodsCount("0");
                            } else if (count <= 1) {
                                setDefaultGoodsCount("1");
                            } else {
                                setDefaultGoodsCount(count - 1 + "");
                            }
                        }

                    }
                });

                iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(goodsCount.getText().toString())) return;
                        int count = Integer.parseInt(goodsCount.getText().toString());
                        int pos=(int) attrLayout.getSelectedView().getTag();
                        if(pos!=-1) {
                            GoodsDetailPojo.GoodsDetailSpecListItem temp = item.get(pos);
                            // Increments up to the stock and clamps anything at or above it; for
                            // example stock 5 and count 3 gives 4, count 5 stays 5, and a typed 9
                            // becomes 5.
                            if (count >= Integer.parseInt(temp.getStore_count())) {
                                setDefaultGoodsCount(temp.getStore_count());
                            } else {
                                setDefaultGoodsCount(count + 1 + "");
                            }
                        }
                    }
                });


                commitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(goodsCount.getText().toString())) return;
                        // An empty field does nothing and a zero count only shows the out-of-stock
                        // toast; the window stays open in both cases.
                        if (Integer.parseInt(goodsCount.getText().toString()) == 0) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"库存不足！");
                        } else {
                            int pos=(int) attrLayout.getSelectedView().getTag();

                            if(pos!=-1) {
                                GoodsDetailPojo.GoodsDetailSpecListItem temp = item.get(pos);
                                // The two callbacks take their arguments in different orders: add
                                // to cart gets count then spec key, buy now gets spec key then
                                // count.
                                if(tag==0){
                                    auth.didAddShortCart(data.getGoods_info().getId(), goodsCount.getText().toString(),temp.getKey());

                                }else if(tag==1){
                                    auth.didBuyNow(data.getGoods_info().getId(), temp.getKey(), goodsCount.getText().toString());
                                }
                                // Dismisses and then drops the fragment reference, so a later
                                // confirm needs setAuth called again.
                                popWindow.dismiss();
                                auth=null;
                            }
                        }
                    }
                });
                

        }
    }

    /**
     * 判断是否没有库存
     */
    private void isEmptyStock(GoodsDetailPojo.GoodsDetailSpecListItem tempData) {
        // Parses the stock string; zero or less disables typing and shows 0, otherwise typing is
        // enabled and the count resets to 1.
        if (Integer.parseInt(tempData.getStore_count()) <= 0) {
            goodsCount.setEnabled(false);
            setDefaultGoodsCount("0");
        } else {
            goodsCount.setEnabled(true);
            setDefaultGoodsCount("1");
        }

    }
    
    /**
     * 设置商品默认数量
     */
    private void setDefaultGoodsCount(String value) {
    	goodsCount.setText(value);
    	// Moves the cursor to the end of the new text so further typing appends to it.
    	goodsCount.setSelection(goodsCount.getText().toString().length());
    }
    
    /**
     * The fragment whose didAddShortCart or didBuyNow the confirm handler calls.
     */
    public void setAuth(GoodsScene_goods_Fragment auth){
        this.auth=auth;
    }
}
