/*
 * Builds a scrolling, read-only confirmation screen and fills it from a CommercialDisplayObject.
 * initView lays out the label/value rows, two four-column image grids, a submit button and a tip
 * text. It then calls initData(null), so an object passed in the intent as "obj" is shown at once,
 * and hands appy_id to a CommercialProfileConfirmPresenter. A later initData call with a non-null
 * object refills the same widgets through fillData. beforeInitView reads appy_id and canReturn
 * from the intent, and initToolBar uses canReturn to decide whether a right-hand toolbar action
 * opens the deposit refund route.
 */
package com.brimetro.zuzifresh.user.commercialdisplay.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.net.pojo.user.TakeImageList;
import com.brimetro.zuzifresh.user.commercialdisplay.model.CommercialDisplayObject;
import com.brimetro.zuzifresh.user.commercialdisplay.presenter.CommercialProfileConfirmPresenter;

import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightEditHavStarBuilder;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Screen holder that owns every widget reference; fillData writes into these fields, so they must
 * all be built by gContentLayout before any data arrives.
 */
public class CommercialInfoConfirmViewHolder extends BaseActViewHolder {

    /**
     * Edit-text rows for name and mobile; both are disabled in gContentLayout, so they only
     * display values.
     */
    private LeftTextRightEditHavStarBuilder nameBuilder;
    private LeftTextRightEditHavStarBuilder mobileBuilder;

    /**
     * Plain text rows whose second label (getLabe2) receives the values in fillData.
     */
    private LeftTextRightTextBuilder goodsBuilder;
    private LeftTextRightTextBuilder timeBuilder;
    private LeftTextRightTextBuilder countBuilder;
    private LeftTextRightTextBuilder locationBuilder;
    private LeftTextRightTextBuilder addressBuilder;
    /**
     * Four-column grid for the store pictures, built in initImageUpload rather than in
     * gContentLayout.
     */
    private RecyclerView storeRecyclerView;

    private LeftTextRightTextBuilder jobBuilder;
    /**
     * Text row that shows the ID card number from getIdCradNumber.
     */
    private LeftTextRightTextBuilder shenfneBuilder;
    /**
     * Disabled edit row that shows getRecomentName, with input capped at 10 characters.
     */
    private LeftTextRightEditHavStarBuilder recommentBuilder;

    /**
     * Four-column grid for the ID card pictures, placed after the ID number row.
     */
    private RecyclerView idCardImageRecyclerView;

    /**
     * Created at the end of initView with this holder and started with didInit(appy_id).
     */
    private CommercialProfileConfirmPresenter presenter;
    /**
     * Hidden when built and shown only when initData finds an "obj" extra in the intent.
     */
    private TextView commitBtn;
    private TextView tipTV;

    /**
     * Only the value 1 turns on the refund action in initToolBar; any other value, including the
     * default 0, shows the title alone.
     */
    private int canReturn = 0;

    public CommercialInfoConfirmViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    /**
     * Exposes the submit button so code outside this holder can attach its click handling.
     */
    public TextView getCommitBtn() {
        return commitBtn;
    }

    /**
     * Stays "" when the intent has no "appy_id" extra, and that empty string is what
     * presenter.didInit receives.
     */
    private String appy_id = "";

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // canReturn is read only inside this branch, so without an "appy_id" extra it keeps 0 even
        // if a "canReturn" extra is present.
        if (CommercialInfoConfirmViewHolder.this.castAct(mContext).getIntent().hasExtra("appy_id")) {
            appy_id = CommercialInfoConfirmViewHolder.this.castAct(mContext).getIntent().getStringExtra("appy_id");
            canReturn = CommercialInfoConfirmViewHolder.this.castAct(mContext).getIntent().getIntExtra("canReturn", 0);
        }
    }

    @Override
    protected View initView() {
        // NestedScrollView is the returned root and holds a single LinearLayout; every row below
        // is appended to that child.
        NestedScrollView root = new NestedScrollView(mContext);
        root.setOverScrollMode(View.OVER_SCROLL_NEVER);
        root.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, MATCH_PARENT, null));

        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        base.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        root.addView(base);

        // Layout must be complete before initData, because fillData and initData dereference the
        // builders, the grids, commitBtn and tipTV, and would throw NullPointerException if they
        // were still null.
        addPadding28(base);
        gContentLayout(base);

        // Shows any object passed through the intent before the presenter starts, so the screen is
        // filled even if the presenter supplies nothing.
        initData(null);
        presenter = new CommercialProfileConfirmPresenter(this);
        presenter.didInit(appy_id);
        return root;
    }

    /**
     * Set only from the intent's "obj" extra; initData with a non-null argument does not store its
     * argument here.
     */
    private CommercialDisplayObject obj;

    /**
     * Returns the intent-supplied object, or null when none was passed or it was null.
     */
    public CommercialDisplayObject getObj() {
        return obj;
    }

    /**
     * Null argument means "load from the intent": the extra is cast to CommercialDisplayObject
     * and, if non-null, shown together with the submit button and tip. A non-null argument is only
     * displayed; it neither changes button visibility nor replaces obj.
     */
    public void initData(CommercialDisplayObject o) {
        if (o == null) {
            if (CommercialInfoConfirmViewHolder.this.castAct(mContext).getIntent().hasExtra("obj")) {
                this.obj = (CommercialDisplayObject) CommercialInfoConfirmViewHolder.this.castAct(mContext).getIntent().getSerializableExtra("obj");
                if (this.obj != null) {
                    fillData(this.obj);
                    commitBtn.setVisibility(View.VISIBLE);
                    tipTV.setVisibility(View.VISIBLE);
                }
            }
        } else {
            fillData(o);
        }
    }

    /**
     * Copies every field of the object into the prebuilt widgets. The name, mobile and recommender
     * rows are EditTexts with LengthFilters, and TextView.setText runs those filters, so values
     * longer than 4, 11 and 10 characters are cut to that length on screen.
     */
    private void fillData(CommercialDisplayObject obj) {
        nameBuilder.getEditText().setText(obj.getRealName());//真实姓名
        mobileBuilder.getEditText().setText(obj.getMobile());///联系电话

        goodsBuilder.getLabe2().setText(obj.getGoodsName());//展示产品
        timeBuilder.getLabe2().setText(obj.getShowTime());//展示时间
        countBuilder.getLabe2().setText(obj.getCount());//展示数量
        addressBuilder.getLabe2().setText(obj.getAddress());//展示地址
        locationBuilder.getLabe2().setText(obj.getLocation());//摆放地点

        // Each call makes fresh adapters; setAdapter comes first so that notifyDataSetChanged
        // inside setTakeImageList reaches the grid. A null picture list just gives zero items.
        ImageListRecyclerViewAdapter adapter = new ImageListRecyclerViewAdapter();
        storeRecyclerView.setAdapter(adapter);
        adapter.setTakeImageList(obj.getStorePics());//门店照片

        jobBuilder.getLabe2().setText(obj.getJobName());//您的职位
        recommentBuilder.getEditText().setText(obj.getRecomentName());
        shenfneBuilder.getLabe2().setText(obj.getIdCradNumber());//身份证号

        ImageListRecyclerViewAdapter adapter1 = new ImageListRecyclerViewAdapter();
        idCardImageRecyclerView.setAdapter(adapter1);
        adapter1.setTakeImageList(obj.getIdCardLists());//照片列表
    }

    /**
     * Appends the rows in screen order, each followed by addLineMatch: name, mobile, five display
     * rows, the store photo block, job, recommender, ID number, the ID card grid, then the submit
     * button and tip text.
     */
    private void gContentLayout(LinearLayout base) {

        // Label width comes from UIUtils.getWR(mContext, 0.2F); the edit text fills the rest of
        // the row.
        nameBuilder = new LeftTextRightEditHavStarBuilder(mContext)
                .create()
                .setLabelText("真实姓名")
                .isShowStar(false)
                .setLabelTextColor(0xFF333333)
                .setEditColor(0xFF333333)
                .setEditTextLRMargin(0, 0)
                .setEditHintColor(0xFF333333)
                .isShowArrow(false)
                .setEditHint("")
                .setLabelParams(UIUtils.getWR(mContext, 0.2F), WRAP_CONTENT)
                .setEditTextParams(MATCH_PARENT, WRAP_CONTENT);
        nameBuilder.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        nameBuilder.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});//最多4
        nameBuilder.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        // Disabled, so the user cannot change the value that fillData writes here.
        nameBuilder.getEditText().setEnabled(false);
        base.addView(nameBuilder.build());
        addLineMatch(base);

        mobileBuilder = new LeftTextRightEditHavStarBuilder(mContext)
                .create()
                .setLabelText("联系电话")
                .isShowStar(false)
                .setLabelTextColor(0xFF333333)
                .setEditColor(0xFF333333)
                .setEditTextLRMargin(0, 0)
                .setEditHintColor(0xFF333333)
                .isShowArrow(false)
                .setEditHint("")
                .setLabelParams(UIUtils.getWR(mContext, 0.2F), WRAP_CONTENT)
                .setEditTextParams(MATCH_PARENT, WRAP_CONTENT);
        mobileBuilder.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        mobileBuilder.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});//最多11位
        mobileBuilder.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        // Phone input type only affects the keyboard; the field is disabled on the next line
        // anyway.
        mobileBuilder.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        mobileBuilder.getEditText().setEnabled(false);
        base.addView(mobileBuilder.build());
        addLineMatch(base);

        // Text rows share one setup: label weight 0.2967, equal left and right padding from
        // getWR(0.037F), row height from getWR(0.1333F), label text size 44 and value size 38,
        // with the value text left-aligned.
        goodsBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("展示产品", 0xFF333333)
                .setLabel2TextAndColor("", 0xFF333333)
                .setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967F)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(38)
                .setRootLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1333F));
        base.addView(goodsBuilder.build());
        addLineMatch(base);

        timeBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("展示时间", 0xFF333333)
                .setLabel2TextAndColor("", 0xFF333333)
                .setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967F)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(38)
                .setRootLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1333F));
        base.addView(timeBuilder.build());
        addLineMatch(base);

        countBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("展示数量", 0xFF333333)
                .setLabel2TextAndColor("", 0xFF333333)
                .setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967F)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(38)
                .setRootLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1333F));
        base.addView(countBuilder.build());
        addLineMatch(base);

        addressBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("展示地址", 0xFF333333)
                .setLabel2TextAndColor("", 0xFF333333)
                .setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967F)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(38)
                .setRootLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1333F));
        base.addView(addressBuilder.build());
        addLineMatch(base);

        locationBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("摆放地点", 0xFF333333)
                .setLabel2TextAndColor("", 0xFF333333)
                .setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967F)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(38)
                .setRootLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1333F));
        base.addView(locationBuilder.build());
        addLineMatch(base);

        // Store photo title and grid sit between the location row and the job row.
        initImageUpload(base);

        addLineMatch(base);

        jobBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("您的职位", 0xFF333333)
                .setLabel2TextAndColor("", 0xFF333333)
                .setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967F)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(38)
                .setRootLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1333F));
        base.addView(jobBuilder.build());
        addLineMatch(base);

        // Unlike the name and mobile rows, only the label gets an explicit pixel text size here;
        // the edit text keeps the builder's size.
        recommentBuilder = new LeftTextRightEditHavStarBuilder(mContext)
                .create()
                .setLabelText("推荐人")
                .isShowStar(false)
                .setLabelTextColor(0xFF333333)
                .setEditColor(0xFF333333)
                .setEditTextLRMargin(0, 0)
                .setEditHintColor(0xFF333333)
                .isShowArrow(false)
                .setEditHint("")
                .setLabelParams(UIUtils.getWR(mContext, 0.2F), WRAP_CONTENT)
                .setEditTextParams(MATCH_PARENT, WRAP_CONTENT);
        recommentBuilder.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        recommentBuilder.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});//最多10
        recommentBuilder.getEditText().setEnabled(false);
        base.addView(recommentBuilder.build());
        addLineMatch(base);

        shenfneBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("身份证号", 0xFF333333)
                .setLabel2TextAndColor("", 0xFF333333)
                .setLabel2Gravity(Gravity.LEFT)
                .setLabel1LayoutParamsWidget(0.2967F)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), 0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(38)
                .setRootLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1333F));
        base.addView(shenfneBuilder.build());
        addLineMatch(base);

        // Same grid setup as storeRecyclerView except for top padding, which gives space after the
        // ID number row instead of following a title.
        idCardImageRecyclerView = new RecyclerView(mContext);
        idCardImageRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        idCardImageRecyclerView.setNestedScrollingEnabled(true);
        idCardImageRecyclerView.setHasFixedSize(true);
        idCardImageRecyclerView.setBackgroundColor(Color.WHITE);
        idCardImageRecyclerView.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, null));

        ui.setPadding(idCardImageRecyclerView, new Rect(UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.037F),
                UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.0185F)));
        // Four items per row with vertical flow; item size is fixed in
        // ImageListRecyclerViewAdapter.onCreateViewHolder.
        idCardImageRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false));
        base.addView(idCardImageRecyclerView);

        // Full width, height getWR(0.1185F), with a 28-unit margin on each side from getWR1080P;
        // the background is a gradient drawable in colorPrimary.
        commitBtn = ui.gTextView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1185F), new Rect(UIUtils.getWR1080P(mContext, 28), UIUtils.getWR1080P(mContext, 28), UIUtils.getWR1080P(mContext, 28), UIUtils.getWR1080P(mContext, 28))),
                "确认提交", Gravity.CENTER, Color.WHITE);
        // Stays GONE unless initData(null) finds an intent object.
        commitBtn.setVisibility(View.GONE);
        commitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 52));
        commitBtn.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary), 0, 0, 10));
        base.addView(commitBtn);

        // Two-line centred note below the button; hidden until the same intent check as the
        // button.
        tipTV = ui.gTextView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, null, 16),
                "您的申请，会在一个工作日内告知结果\r\n如有疑问，可联系" + "010-55550100", 16, 0xFF333333);
        tipTV.setGravity(Gravity.CENTER_HORIZONTAL);
        tipTV.setVisibility(View.GONE);
        ui.setPadding(tipTV, new Rect(UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.0185F), 0, UIUtils.getWR(mContext, 0.0277F)));
        tipTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 25));
        base.addView(tipTV);

    }

    /**
     * Adds a title text and the store picture grid directly to baseRoot; storeRecyclerView must be
     * assigned here before fillData uses it.
     */
    private void initImageUpload(LinearLayout baseRoot) {
        TextView photo_tv_top = ui.gTextView(mContext, ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, null, 16),
                "门店照片", 16, 0xFF333333);
        ui.setPadding(photo_tv_top, new Rect(UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.0277F)));
        photo_tv_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        photo_tv_top.setBackgroundColor(Color.WHITE);
        baseRoot.addView(photo_tv_top);

        storeRecyclerView = new RecyclerView(mContext);
        storeRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        storeRecyclerView.setNestedScrollingEnabled(true);
        storeRecyclerView.setHasFixedSize(true);
        storeRecyclerView.setBackgroundColor(Color.WHITE);
        storeRecyclerView.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, null));
        ui.setPadding(storeRecyclerView, new Rect(UIUtils.getWR(mContext, 0.037F), 0, UIUtils.getWR(mContext, 0.037F), UIUtils.getWR(mContext, 0.0185F)));
        storeRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false));
        baseRoot.addView(storeRecyclerView);
    }

    /**
     * Opens the refund route with the id re-read from the intent's "appy_id" extra (null if
     * absent) rather than the appy_id field, and sends it under the key "apply_id".
     */
    private void toDepositRefund() {
        ARouter.getInstance().build("/UserRouter/CPDEPOSITREFUND")
                .withString("apply_id", CommercialInfoConfirmViewHolder.this.castAct(mContext).getIntent().getStringExtra("appy_id"))
                .navigation();
    }

    @Override
    protected void initToolBar(View toolBarRoot) {
        // canReturn must already hold its intent value when this runs; otherwise it is still 0 and
        // no refund action is shown.
        if (canReturn == 1) {
            setTitle("商展信息");
            showRightTitle();
            getToolbarHolder().getTv_Rtitle().setText("押金退款");
            getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toDepositRefund();
                }
            });
        } else {
            setTitle("商展信息");
        }
    }

    /**
     * Read-only image adapter used by both grids; it holds the caller's list reference and shows
     * one thumbnail per element.
     */
    public class ImageListRecyclerViewAdapter extends RecyclerView.Adapter<ImageListRecyclerVieHolder> {

        private List<TakeImageList> takeImageLists;

        public List<TakeImageList> getTakeImageLists() {
            return takeImageLists;
        }

        /**
         * Replaces the list reference and redraws everything; passing null leaves the grid empty.
         */
        public void setTakeImageList(List<TakeImageList> l) {
            this.takeImageLists = l;
            notifyDataSetChanged();
        }

        @Override
        public CommercialInfoConfirmViewHolder.ImageListRecyclerVieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
            // Item size in 1080p units is 250 wide by 250 * 765 / 1000 high; the integer division
            // gives 191250 / 1000 = 191, so the fraction is dropped before conversion.
            RecyclerView.LayoutParams layoutParams = ui.gRecyclerViewLayoutParams(UIUtils.getWR1080P(mContext, 250), UIUtils.getWR1080P(mContext, 250 * 765 / 1000), null);
            base.setLayoutParams(layoutParams);

            // Only a left gap of 10 units, so neighbouring thumbnails are separated on one side.
            base.setPadding(UIUtils.getWR1080P(mContext, 10), 0, 0, 0);

            CommercialInfoConfirmViewHolder.ImageListRecyclerVieHolder holder = new CommercialInfoConfirmViewHolder.ImageListRecyclerVieHolder(base);
            return holder;
        }

        @Override
        public void onBindViewHolder(CommercialInfoConfirmViewHolder.ImageListRecyclerVieHolder holder, int position) {
            // Called only for positions below getItemCount, so takeImageLists is non-null here.
            TakeImageList tp = takeImageLists.get(position);
            ViewTrans viewTrans = new ViewTrans(holder.getItemView());
            // Loads getImgPath into the view with id imageview, which ImageListRecyclerVieHolder
            // assigns; the id lookup depends on that setup.
            Glide.with(mContext).load(tp.getImgPath()).into(viewTrans.castImageView(R.id.imageview));
            // Hides the corner button so items here cannot be removed or edited.
            viewTrans.castImageView(R.id.btn).setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            // Null list is treated as empty, which keeps onBindViewHolder from running before data
            // is set.
            return takeImageLists == null ? 0 : takeImageLists.size();
        }
    }

    /**
     * Builds the thumbnail layout in its constructor; the item view must be a LinearLayout because
     * of the cast, and onCreateViewHolder supplies one.
     */
    public class ImageListRecyclerVieHolder extends RecyclerView.ViewHolder {

        private View itemView;

        public View getItemView() {
            return itemView;
        }

        public ImageListRecyclerVieHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            initConvertView((LinearLayout) itemView);
        }

        /**
         * RelativeLayout fills the item; the image is added first and the button second, so the
         * button draws on top at the right edge.
         */
        private void initConvertView(LinearLayout base) {
            RelativeLayout rl = ui.gRelativeLayout(mContext, 0, 0);
            rl.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, MATCH_PARENT, null));
            base.addView(rl);

            ImageView iv = new ImageView(mContext);
            // CENTER_CROP fills the fixed item size and trims whatever part of the picture does
            // not fit its shape.
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setId(R.id.imageview);
            rl.addView(iv);

            ImageView btn = ui.gImageView(mContext, null, ui.gRelativeLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null,
                    ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_RIGHT)), com.brimetro.zuzifresh.R.mipmap.ic_edit_clean, null);
            // Ids imageview and btn are what onBindViewHolder looks up through ViewTrans.
            btn.setId(R.id.btn);
            rl.addView(btn);
        }
    }

}
