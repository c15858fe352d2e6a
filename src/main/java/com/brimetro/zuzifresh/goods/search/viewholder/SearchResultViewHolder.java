/*
 * Builds a product search results screen entirely in code. The toolbar holds a search box with a
 * clear button, and a filter row holds three sort buttons plus a layout toggle. Below them, a
 * two-span grid RecyclerView shows the results. The toggle flips the adapter's shared VHFlag and
 * refreshes the list. Every item then takes the same view type, so the list switches between two
 * cards per row and one full-width row per item. The layout manager must be set on the
 * RecyclerView before the adapter, because the adapter installs its span lookup only when it is
 * attached and finds a GridLayoutManager already present.
 */
package com.brimetro.zuzifresh.goods.search.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder.ViewTrans;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Supplies the screen content and the toolbar through its initView and initToolBar overrides.
 */
public class SearchResultViewHolder extends BaseActViewHolder {


    /**
     * Kept as a field so the toggle's click listener can swap its icon to match the adapter's
     * current VHFlag.
     */
    private ImageView layoutChangeBtn;
    /**
     * Assigned in initView only after gFilterL has wired the toggle's click listener, which is why
     * that listener checks it for null.
     */
    private RecyclerViewAdapter mRecyclerViewAdapter;

    public SearchResultViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, MATCH_PARENT, null));
        {
            LinearLayout filterL = ui.gLinearLayout(mContext, 1, 0, 0);
            // The row height comes from UIUtils.getWR(mContext, 0.0781f), so it scales with
            // whatever that helper measures instead of being a fixed pixel count.
            filterL.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.0781f), null));
            {
                gFilterL(filterL);
            }
            base.addView(filterL);
        }
        addLineMatch(base);

        RecyclerView mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(0xfff3f3f3);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Two spans. The adapter's SpanSizeLookup gives each item one span (half a row) or two
        // spans (a full row). This call must come before setAdapter, because
        // onAttachedToRecyclerView installs the lookup only if it already finds a
        // GridLayoutManager here.
        mRecyclerView.setLayoutManager(
                new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        // Height 0 with weight 1.0f makes the list take all the vertical space left under the
        // filter row and the divider.
        mRecyclerView.setLayoutParams(
                ui.gLinearLayoutParams(MATCH_PARENT, 0, 1.0f, null, 0));
        mRecyclerViewAdapter = new RecyclerViewAdapter();
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        base.addView(mRecyclerView);


        return base;
    }

    private void gFilterL(LinearLayout parent) {
        // Built with a different gButtonHasRightDraw overload from the price and distance buttons,
        // but it gets the same equal-width treatment from resetParams.
        View buttonCount = ui.gButtonHasRightDraw(mContext, null, "销售数量", 0, false, false);
        ViewTrans viewTrans = new ViewTrans(buttonCount);
        // resetParams runs before addView, so the button already has its zero width and weight
        // when the row lays it out.
        resetParams(viewTrans);
        parent.addView(buttonCount);

        View buttonPrice = ui.gButtonHasRightDraw(mContext, "价格", R.mipmap.ic_search_asc, 10);
        ViewTrans viewTrans1 = new ViewTrans(buttonPrice);
        resetParams(viewTrans1);
        parent.addView(buttonPrice);

        View buttonDistance = ui.gButtonHasRightDraw(mContext, "距离最近", R.mipmap.ic_search_asc, 10);
        ViewTrans viewTrans2 = new ViewTrans(buttonDistance);
        resetParams(viewTrans2);
        parent.addView(buttonDistance);

        // Starts with the ic_home_list icon, which matches the adapter's initial VHFlag of 1.
        layoutChangeBtn = ui.gImageView(mContext, null,
                ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, new Rect(0, 0, UIUtils.getWR(mContext, 0.0555f), 0), Gravity.CENTER_VERTICAL), R.mipmap.ic_home_list, null);
        parent.addView(layoutChangeBtn);

        layoutChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecyclerViewAdapter != null) {
                    // Trace: VHFlag starts at 1, so the first click takes the else branch, sets 0
                    // (two cards per row) and shows ic_home_grid. The next click sees 0, sets 1
                    // (full-width rows) and shows ic_home_list again.
                    if (mRecyclerViewAdapter.getVHFlag() == 0) {
                        mRecyclerViewAdapter.setVHFlag(1);
                        layoutChangeBtn.setImageResource(R.mipmap.ic_home_list);
                    } else {
                        mRecyclerViewAdapter.setVHFlag(0);
                        layoutChangeBtn.setImageResource(R.mipmap.ic_home_grid);
                    }
                    // A full refresh is needed because the view type of every position changes at
                    // once. Old holders can't be rebound to the new type, so RecyclerView creates
                    // new ones, and the span lookup gives each item its new width.
                    mRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Makes a filter button one of the equal shares of the filter row and sets its label size.
     */
    private void resetParams(ViewTrans viewTrans) {
        // The cast assumes the button's outer view already carries LinearLayout.LayoutParams. Any
        // other params type throws ClassCastException, and missing params throw
        // NullPointerException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewTrans.parentView.getLayoutParams();
        // Width 0 with weight 1 makes the three sort buttons split the width left after the toggle
        // icon and its right margin. For example, a 1080px row with 140px used by the icon leaves
        // about 313px per button.
        layoutParams.width = 0;
        layoutParams.weight = 1.0f;
        // The label is looked up by R.id.btn inside the button's view, and its size is given in
        // raw pixels from UIUtils.getTextSizePX.
        viewTrans.castTextView(R.id.btn).setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
    }


    @Override
    protected void initToolBar(View toolbar) {
        // Emptying the center area first means the search box replaces whatever it held, and a
        // repeated call won't stack two boxes.
        getToolbarHolder().getCenterL().removeAllViews();
        // The right title is made visible, then given empty text and a size of 46 through
        // UIUtils.getTextSizePX.
        showRightTitle();
        getToolbarHolder().getTv_Rtitle().setText("");
        getToolbarHolder().getTv_Rtitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 46));
        LinearLayout parent = ui.gLinearLayout(mContext, 1, 0, 0);
        parent.setBackgroundDrawable(ui.gGradientDrawableRectangle(0xffffffff, 5));
        parent.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.6574f), UIUtils.getWR(mContext, 0.0833f), null));
        getToolbarHolder().getCenterL().addView(parent);
        ImageView iv = ui.gImageView(mContext, null,
                ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, UIUtils.getWR(mContext, 0.0185f), 0), Gravity.CENTER_VERTICAL), R.mipmap.ic_search_gray, null);
        parent.addView(iv);
        // Width 0 with weight 1 lets the field fill the gap between the search icon and the clear
        // button. The clear button therefore stays at the right edge whether it is shown or not.
        final EditText editText = ui.gEditText(mContext, ui.gLinearLayoutParams(0, MATCH_PARENT, 1.0f, null, Gravity.CENTER_VERTICAL), "",
                "请输入商品关键字", new ColorDrawable(Color.TRANSPARENT));
        editText.setId(R.id.edtext1);
        editText.setHintTextColor(0xffc3c3c3);
        editText.setTextColor(0xff666666);
        // Typed or pasted text past 15 characters is dropped. The filter also applies to setText.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Combined with the plain text input type, this makes the soft keyboard show a search
        // action key instead of a new-line key.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        parent.addView(editText);
        final ImageView clearBtn = ui.gImageView(mContext, null,
                ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0185f), 0, UIUtils.getWR(mContext, 0.0185f), 0), Gravity.CENTER_VERTICAL), R.mipmap.ic_edit_clean, null);
        // Hidden at first because the field starts with empty text and the watcher only runs when
        // the text changes.
        clearBtn.setVisibility(View.GONE);
        parent.addView(clearBtn);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button while there is at least one character and hides it once
                // the field is empty. For example, typing "a" shows it, and deleting that "a"
                // hides it again.
                if (s.toString().length() > 0) {
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.GONE);
                }
            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty Editable, which hides
                // this button again. No extra visibility call is needed here.
                editText.setText("");
            }
        });

    }


    /**
     * Both item layouts are served from one adapter. The layout used for all items at a given time
     * depends only on VHFlag, not on the position.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        /**
         * The values 2 and 3 are only compared with each other and with viewType. They are not
         * used as indexes or as span counts.
         */
        private static final int VGOODS = 2;
        private static final int HGOODS = 3;
        // 0: two goods per row, 1: one goods per row
        private int VHFlag = 1;

        public int getVHFlag() {
            return VHFlag;
        }

        public void setVHFlag(int VHFlag) {
            this.VHFlag = VHFlag;
        }

        @Override
        public int getItemViewType(int position) {
            // The position is ignored, so all items share one type at any moment. Changing VHFlag
            // without notifying the adapter would leave the visible holders on the old layout.
            return VHFlag == 0 ? VGOODS : HGOODS;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The lookup is installed only if the RecyclerView already has a GridLayoutManager.
            // With any other manager, this method only calls super.
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    // list items span the whole row, grid items take one of the two columns
                    @Override
                    public int getSpanSize(int position) {


                        // The fallback of 0 is never reached, because getItemViewType returns only
                        // VGOODS or HGOODS.
                        return getItemViewType(position) == HGOODS ? 2
                                : (getItemViewType(position) == VGOODS ? 1 : 0);
                    }
                });
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The method returns null for any type other than VGOODS or HGOODS, but
            // getItemViewType never produces another type.
            BaseViewHolder baseViewHolder = null;
            if (viewType == VGOODS) {
                LinearLayout linearLayout = ui.gLinearLayout(mContext, 0, 0, Gravity.CENTER_VERTICAL);
                linearLayout.setLayoutParams(ui.gRecyclerViewLayoutParams(MATCH_PARENT, WRAP_CONTENT, null));
                baseViewHolder = new VGoodsViewHolder(linearLayout);
            } else if (viewType == HGOODS) {
                LinearLayout linearLayout = ui.gLinearLayout(mContext, LinearLayout.HORIZONTAL, 0, Gravity.CENTER_VERTICAL);
                linearLayout.setLayoutParams(ui.gRecyclerViewLayoutParams(MATCH_PARENT, WRAP_CONTENT, null));
                baseViewHolder = new HGoodsViewHolder(linearLayout);
            }

            return baseViewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {

            // Binding only attaches a click listener, replacing the one set on a recycled view.
            // The holders' text was fixed when they were built, so nothing here depends on the
            // position. Both branches navigate to the same ARouter route.
            if (holder instanceof VGoodsViewHolder) {
                VGoodsViewHolder holder1 = (VGoodsViewHolder) holder;
                holder1.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/GoodsRouter/GOODSDETAIL").navigation();
                    }
                });


            } else if (holder instanceof HGoodsViewHolder) {
                HGoodsViewHolder holder1 = (HGoodsViewHolder) holder;
                holder1.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/GoodsRouter/GOODSDETAIL").navigation();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The count is fixed at 10 items. That gives five rows of two cards when VHFlag is 0,
            // or ten full-width rows when VHFlag is 1.
            return 10;
        }
    }


    /**
     * A common parent type lets the adapter be declared over both holder kinds and dispatch on
     * them with instanceof in onBindViewHolder.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class VGoodsViewHolder extends BaseViewHolder {

        /**
         * Shadows the inherited itemView field of RecyclerView.ViewHolder. The constructor stores
         * the same view here, and getView returns it.
         */
        private View itemView;

        public View getView() {
            return itemView;
        }

        public VGoodsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The cast matches onCreateViewHolder, which builds a LinearLayout for the VGOODS
            // type.
            initLayout((LinearLayout) itemView);

        }

        private void initLayout(LinearLayout parent) {
            ui.setPadding(parent, new Rect(UIUtils.getWR(mContext, 0.0370f), 0, UIUtils.getWR(mContext, 0.0370f), 0));
            // The same value is used for width and height, so the product image is a square from
            // UIUtils.getWR(mContext, 0.4265f).
            ImageView iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.4265f), UIUtils.getWR(mContext, 0.4265f), null), 0, null);
            iv.setBackgroundColor(0xffff0000);
            parent.addView(iv);

            {
                LinearLayout line1 = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
                line1.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.0092f), 0, 0)));
                gLine1L(line1);
                parent.addView(line1);
            }
            {
                // The price is added directly to the card below the title row, with a top margin
                // from UIUtils.getWR(mContext, 0.0092f).
                TextView price = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.0092f), 0, 0), Gravity.CENTER_VERTICAL),
                        "4999", 16, 0xfff5425a);
                price.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
                parent.addView(price);
            }
            {
                LinearLayout rightL = ui.gLinearLayout(mContext, 1, 0, 0);
                rightL.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, null));
                parent.addView(rightL);
                TextView dianpu = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null, Gravity.CENTER_VERTICAL),
                        "深圳湾店", 16, 0xffffffff);
                dianpu.setPadding(UIUtils.getWR(mContext, 0.0185f), 0, UIUtils.getWR(mContext, 0.0185f), 0);
                // A radius of 100 is passed to the shop tag's background, and the tag gets its own
                // left and right padding before its text size is set.
                dianpu.setBackgroundDrawable(ui.gGradientDrawableRectangle(0xfff5425a, 100));
                dianpu.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
                rightL.addView(dianpu);

                rightL.addView(ui.getHFillView(mContext));
                TextView location = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0259f), 0, 0, 0), Gravity.CENTER_VERTICAL),
                        "1.5km", 16, 0xff333333);
                location.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
                rightL.addView(location);
            }
            // The divider is drawn in 0xffffffff with a top margin. It closes the card under the
            // shop and distance row.
            parent.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.0018f), new Rect(0, UIUtils.getWR(mContext, 0.0185f), 0, 0)), 0xffffffff));


        }


        private void gLine1L(LinearLayout parent) {
            LinearLayout rightL = ui.gLinearLayout(mContext, 0, 0, 0);
            // Width 0 with weight 1 makes the title column take whatever width the cart icon,
            // added after it, leaves free.
            rightL.setLayoutParams(ui.gLinearLayoutParams(0, MATCH_PARENT, 1.0f, new Rect(0, 0, 0, 0), 0));
            parent.addView(rightL);
            TextView title = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null, Gravity.CENTER_VERTICAL),
                    "VegeGrow 智能种菜机", 16, 0xff333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
            // The title and subtitle are each kept to a single line, so a long product name
            // doesn't change the card's height.
            title.setSingleLine();
            rightL.addView(title);
            TextView subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null, Gravity.CENTER_VERTICAL),
                    "让全家人都能吃上放心蔬菜", 16, 0xff999999);
            subTitle.setSingleLine();
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 24));
            rightL.addView(subTitle);

            ImageView iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null), R.mipmap.ic_home_addcart, null);
            parent.addView(iv);
        }

    }

    public class HGoodsViewHolder extends BaseViewHolder {
        private View itemView;

        public View getView() {
            return itemView;
        }


        public HGoodsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            initLayout((LinearLayout) itemView);
        }

        private void initLayout(LinearLayout parent) {
            // The same side padding is used for both holder types, so the two layouts line up at
            // the edges of the list.
            ui.setPadding(parent, new Rect(UIUtils.getWR(mContext, 0.0370f), 0, UIUtils.getWR(mContext, 0.0370f), 0));
            {
                LinearLayout linearLayout = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
                linearLayout.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, null));
                {
                    // A square image from UIUtils.getWR(mContext, 0.2914f), smaller than the grid
                    // card's image because the text sits beside it rather than below.
                    ImageView iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.2914f), UIUtils.getWR(mContext, 0.2914f), null), 0, null);
                    iv.setBackgroundColor(0xffff0000);
                    linearLayout.addView(iv);

                    LinearLayout rightL = ui.gLinearLayout(mContext, 0, 0, 0);
                    // Width 0 with weight 1 gives the text column all the width left after the
                    // image and its left margin.
                    rightL.setLayoutParams(ui.gLinearLayoutParams(0, MATCH_PARENT, 1.0f, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0), 0));
                    linearLayout.addView(rightL);
                    gRightLayout(rightL);
                }
                parent.addView(linearLayout);
            }
            // This divider uses 0xffCCCCCC, unlike the grid card's white one, so full-width rows
            // are visibly separated.
            parent.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.0018f), new Rect(0, UIUtils.getWR(mContext, 0.0185f), 0, 0)), 0xffCCCCCC));

        }

        private void gRightLayout(LinearLayout parent) {
            TextView title = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null, Gravity.CENTER_VERTICAL),
                    "VegeGrow 智能种菜机", 16, 0xff333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
            title.setSingleLine();
            parent.addView(title);

            TextView subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null, Gravity.CENTER_VERTICAL),
                    "让全家人都能吃上放心蔬菜", 16, 0xff999999);
            subTitle.setSingleLine();
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 34));
            parent.addView(subTitle);
            // The vertical fill view sits between the subtitle and the bottom row inside a column
            // whose height matches the image row.
            parent.addView(ui.getVFillView(mContext));

            {
                LinearLayout rightL = ui.gLinearLayout(mContext, 1, 0, 0);
                rightL.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, null));
                parent.addView(rightL);
                gBottomL(rightL);
            }
        }

        private void gBottomL(LinearLayout parent) {
            LinearLayout base = ui.gLinearLayout(mContext, LinearLayout.HORIZONTAL, 0, 0);
            // Width 0 with weight 1 lets the price block take the row's spare width. The cart
            // icon, added to the same parent right after it, keeps its natural size at the end.
            base.setLayoutParams(ui.gLinearLayoutParams(0, WRAP_CONTENT, 1.0f, null, 0));
            parent.addView(base);
            ImageView iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null), R.mipmap.ic_home_addcart, null);
            // The icon's position is set by the order of the parent's addView calls (base first,
            // then the icon). It does not matter that base's own children are added afterwards.
            parent.addView(iv);

            TextView price = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null, Gravity.CENTER_VERTICAL),
                    "4999", 16, 0xfff5425a);
            price.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 54));
            base.addView(price);
            // The shop tag and distance text sit in a row under the price, inside base, so they
            // share the price block's width.
            LinearLayout rightL = ui.gLinearLayout(mContext, 1, 0, 0);
            rightL.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, null));
            base.addView(rightL);
            TextView dianpu = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null, Gravity.CENTER_VERTICAL),
                    "深圳湾店", 16, 0xffffffff);
            dianpu.setPadding(UIUtils.getWR(mContext, 0.0185f), 0, UIUtils.getWR(mContext, 0.0185f), 0);
            dianpu.setBackgroundDrawable(ui.gGradientDrawableRectangle(0xfff5425a, 100));
            dianpu.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
            rightL.addView(dianpu);

            TextView location = ui.gTextView(mContext, ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0259f), 0, 0, 0), Gravity.CENTER_VERTICAL),
                    "1.5km", 16, 0xff333333);
            location.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 30));
            rightL.addView(location);

        }

    }


}
