/*
 * Builds an after-sale refund screen for one order item entirely in code, reading the item and its
 * order identifiers from the hosting activity's intent. The screen has a goods summary, a
 * cargo-state row, a refund-reason row, a refund-amount row, an explanation field, a grid of up to
 * six image slots, and a submit button fixed below the scrolling content. The cargo and reason
 * dialogs write their choice straight into row labels, and the submit handler reads those label
 * texts back as its data. The image grid's list mixes picked images with an "add" tile and changes
 * through addImageToRecyclerView and the delete buttons. initView must run first, since it creates
 * every view, the adapter and the presenter that the other members use.
 */
package com.brimetro.zuzifresh.user.order.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.alertcontroller.BGAAlertAction;
import cn.bingoogolapple.alertcontroller.BGAAlertController;

import com.bumptech.glide.Glide;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.net.pojo.user.OrderListPojo;
import com.brimetro.zuzifresh.net.pojo.user.TakeImageList;
import com.brimetro.zuzifresh.user.order.AfterSaleServiceActivity;
import com.brimetro.zuzifresh.user.presenter.AfterSaleServicePresenter;
import com.brimetro.zuzifresh.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightEditHavStarBuilder;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

/**
 * Creates views, dialogs and the submit path for the refund form; the hosting context must be an
 * AfterSaleServiceActivity for the photo and dialog calls to work.
 */
public class AfterSaleServiceViewHolder extends BaseActViewHolder {

    private TextView subTitle;
    private TextView count;
    private TextView title;
    private ImageView iv;
    private TextView goodsPrice;

    private TextView huowuZhuangTV;

    private TextView whyTV;

    private TextView backPriceTV;

    private EditText feekContentET;


    /**
     * Item being refunded, taken from the intent extra "obj"; when that extra is missing it stays
     * null, initData leaves the placeholder texts, and the submit click does nothing.
     */
    private OrderListPojo.OrderListPojoDataGoodsList goodsInfo;


    private String seller_id;
    private String order_sn;
    /**
     * When this is "1", initData hides the cargo-state row; it is passed to the presenter
     * unchanged on submit.
     */
    private String type;
    public AfterSaleServiceViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }


    /**
     * Checks the passed intent for "obj" but reads every extra from the activity's own intent;
     * initView passes that same intent, so both refer to one source.
     */
    private void initProperty(Intent data) {

        if(data == null || !data.hasExtra("obj")) return;

        goodsInfo= (OrderListPojo.OrderListPojoDataGoodsList) castAct(mContext).getIntent().getSerializableExtra("obj");
        seller_id = castAct(mContext).getIntent().getStringExtra("seller_id");

        order_sn = castAct(mContext).getIntent().getStringExtra("order_sn");

        type = castAct(mContext).getIntent().getStringExtra("type");

    }
    @Override
    protected View initView() {
        // Must run before initData (below), which reads goodsInfo and type.
        initProperty(castAct(mContext).getIntent());
        LinearLayout rootView = ui.gLinearLayout(mContext, 0,0xfff3f3f3,0);
        rootView.setLayoutParams(ui.gLinearLayoutParams(-1,-1,null));


        // Added to the root before the submit button, so the button sits below the scrolling
        // content instead of scrolling with it.
        NestedScrollView nestedScrollView= new NestedScrollView(mContext);
        nestedScrollView.setLayoutParams(ui.gLinearLayoutParams(-1, 0, 1, null, 0));

        rootView.addView(nestedScrollView);

        LinearLayout linearLayout = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
        // NestedScrollView is a FrameLayout subclass, so its child needs FrameLayout.LayoutParams.
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        nestedScrollView.addView(linearLayout);
        // The order of these calls sets the vertical order of the sections, and they assign the
        // view fields (iv, title, huowuParent, uploadAdapter and others) that initData and the
        // click handler use.
        initLayot(linearLayout);
        addPadding(linearLayout);
        initItemChoose(linearLayout);
        gImageLayout(linearLayout);
        TextView last=  ui.gTextView(mContext,ui.gLinearLayoutParams(-1,
                UIUtils.getWR(mContext,0.1185f),
                new Rect(
                        UIUtils.getWR(mContext,0.037f),
                        UIUtils.getWR(mContext,0.0555f),
                        UIUtils.getWR(mContext,0.037f),
                        UIUtils.getWR(mContext,0.037f)
                )),"提      交",17,0xffffffff);
        // Replaces the size given to gTextView with a pixel size scaled by UIUtils.
        last.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,52));
        last.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary),0,0,0));
        rootView.addView(last);
        // Runs only after the calls above have created the views it fills.
        initData();

        // Created before the listener is attached; the listener reads this field when clicked.
        presenter =  new AfterSaleServicePresenter(AfterSaleServiceViewHolder.this);
        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(goodsInfo == null) return;

                // The reason row starts with the placeholder "请选择", and only the reason dialog
                // replaces it, so matching the placeholder means no reason was picked.
                String feek = whyTV.getText().toString();

                if("请选择".equals(feek))
                {
                    ToastUtils.showShort(mContext,"请选择退款原因");
                }
                else {


                    String siteState= huowuZhuangTV.getText().toString();

                    // The cargo state is required only while its row is visible; "未收到" is sent as
                    // "0", and every other chosen text, which can only be "已收到", is sent as "1".
                    if(getHuowuParent().getVisibility() == View.VISIBLE)
                    {
                        if("请选择".equals(siteState))
                        {
                            ToastUtils.showShort(mContext,"请选择货物状态");
                        }
                        else
                        {
                            // The amount comes from the item's special price turned into a string,
                            // not from the amount label; a price of 12.5 is sent as "12.5".
                            presenter.didCommit(order_sn,
                                    goodsInfo.getGoods_id(),
                                    seller_id,
                                    "未收到".equals(siteState)?"0":"1",type, goodsInfo.getSpecial_price()+"",feek);
                        }
                    }
                    else
                    {
                        // With the cargo row hidden (type "1"), an empty string is sent in place
                        // of the cargo flag.
                        presenter.didCommit(order_sn,
                                goodsInfo.getGoods_id(),
                                seller_id,
                                "",type, goodsInfo.getSpecial_price()+"",feek);
                    }
                }

            }
        });

        return  rootView;
    }

    /**
     * Exposes the explanation field; nothing in this class reads its text.
     */
    public EditText getFeekContentET() {
        return feekContentET;
    }

    /**
     * Fills the summary from goodsInfo; the goods price and the refund amount both show the
     * special price, so 12.5 appears as "¥12.5" in both labels.
     */
    private void initData()
    {
        if(goodsInfo != null)
        {
            Glide.with(mContext).load(goodsInfo.getGoods_thumb()).into(iv);
            title.setText(goodsInfo.getGoods_name());
            count.setText("数量："+"x"+goodsInfo.getGoods_num());
            subTitle.setText("");
            goodsPrice.setText("¥"+goodsInfo.getSpecial_price());

            backPriceTV.setText("¥"+goodsInfo.getSpecial_price());

            // The row's visibility set here is what the submit handler checks to decide whether a
            // cargo state is needed.
            huowuParent.setVisibility(type.equals("1")?View.GONE:View.VISIBLE);
        }
    }
    private AfterSaleServicePresenter presenter;

    private UploadImageListRecyclerViewAdapter uploadAdapter;

    private TextView uploadLabel;

    /**
     * Null until initView has built the image grid.
     */
    public UploadImageListRecyclerViewAdapter getUploadAdapter() {
        return uploadAdapter;
    }

    public View getHuowuParent() {
        return huowuParent;
    }

    /**
     * Each entry is either an image (canAdd false, canDelete true, a path) or the add tile (canAdd
     * true, canDelete false, empty path); inserts go to index 0 so the add tile stays last.
     */
    public class UploadImageListRecyclerViewAdapter extends RecyclerView.Adapter<UploadImageListRecyclerVieHolder>
    {
        private List<TakeImageList> takeImageLists;

        public List<TakeImageList> getTakeImageLists() {
            return takeImageLists;
        }


        /**
         * Keeps the given list itself, so the later adds and deletes change the caller's list;
         * initImageAdapter calls this during setup, which replaces the label's initial text right
         * away.
         */
        public void setTakeImageList(List<TakeImageList> takeImages)
        {
            takeImageLists = takeImages;
            notifyDataSetChanged();

            uploadLabel.setText("上传图片("+getSelecetTotal()+"/6)");
        }

        /**
         * Needs a list already set through the other overload; inserting at index 0 leaves the add
         * tile at the end.
         */
        public void setTakeImageList(TakeImageList takeImageList)
        {
            takeImageLists.add(0,takeImageList);
            notifyDataSetChanged();
            uploadLabel.setText("上传图片("+getSelecetTotal()+"/6)");
        }
        /**
         * One view type only; each cell is a LinearLayout sized by UIUtils, with left padding as
         * the gap between cells.
         */
        @Override
        public UploadImageListRecyclerVieHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LinearLayout base = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(UIUtils.getWR1080P(mContext,154),UIUtils.getWR1080P(mContext,144),null));
            base.setPadding(UIUtils.getWR1080P(mContext,10),0,0,0);
            return new UploadImageListRecyclerVieHolder(base);
        }

        @Override
        public void onBindViewHolder(UploadImageListRecyclerVieHolder holder, final int position) {

            // Views are fetched by the ids that UploadImageListRecyclerVieHolder assigns; the add
            // tile shows a fixed icon, and other entries are loaded from their path with Glide.
            final TakeImageList tp = takeImageLists.get(position);
            ViewTrans t = new ViewTrans(holder.getItemView());
            if(tp.isCanAdd())
            {
                t.castImageView(R.id.imageview).setImageResource(R.mipmap.icon_none_image);
            }
            else
            {
                Glide.with(mContext).load(tp.getImgPath()).into(t.castImageView(R.id.imageview));
            }
            t.castImageView(R.id.btn).setVisibility(tp.isCanDelete()?View.VISIBLE:View.GONE);
            // Only a tap on the add tile opens the picker; taps on images do nothing.
            t.castImageView(R.id.imageview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(tp.isCanAdd())
                    {
                        showImageSelected();
                    }
                }
            });
            // Counts image entries; with six images there is no add tile, so one is appended
            // before the removal. Example: six images, delete position 2, so the list grows to
            // seven and then drops index 2, leaving five images plus the add tile. The later
            // notifyDataSetChanged rebinds every cell, so the position captured by each listener
            // is refreshed.
            t.castImageView(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int addHolder = 6;

                    int currentSize = 0;

                    for (int i=0;i<takeImageLists.size();i++)
                    {
                        TakeImageList take = takeImageLists.get(i);
                        if(!take.isCanAdd())
                        {
                            currentSize++;
                        }
                    }

                    if(addHolder == currentSize)
                    {
                        TakeImageList takeImageList= new TakeImageList();
                        takeImageList.setImgPath("");
                        takeImageList.setCanAdd(true);
                        takeImageList.setCanDelete(false);
                        takeImageLists.add(takeImageList);
                    }



                    takeImageLists.remove(position);


                    notifyDataSetChanged();
                    uploadLabel.setText("上传图片("+getSelecetTotal()+"/6)");
                }
            });

        }

        @Override
        public int getItemCount() {
            // Handles the adapter being attached before setTakeImageList has run.
            return takeImageLists == null ? 0 : takeImageLists.size();
        }

        /**
         * Free slots: six minus entries with a non-empty path, and the add tile's empty path is
         * not counted; two images give 4, which the album picker uses as its limit.
         */
        public int getCurrentTotal()
        {
            int size = 0;
            for (int i=0;i<takeImageLists.size();i++)
            {
                TakeImageList take = takeImageLists.get(i);
                if(!TextUtils.isEmpty(take.getImgPath()))
                {
                    size++;
                }
            }
            return  6-size;
        }

        /**
         * Number of entries with a path, shown as the count in the upload label.
         */
        public int getSelecetTotal()
        {
            int size = 0;
            for (int i=0;i<takeImageLists.size();i++)
            {
                TakeImageList take = takeImageLists.get(i);
                if(!TextUtils.isEmpty(take.getImgPath()))
                {
                    size++;
                }
            }
            return  size;
        }
    }


    /**
     * Builds the cell's content once: an image with id imageview and a delete icon with id btn,
     * which onBindViewHolder looks up.
     */
    public class UploadImageListRecyclerVieHolder extends RecyclerView.ViewHolder
    {

        private View itemView;

        public View getItemView() {
            return itemView;
        }

        public UploadImageListRecyclerVieHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            // The cast relies on onCreateViewHolder always passing a LinearLayout.
            initConvertView((LinearLayout) itemView);
        }

        private void initConvertView(LinearLayout base) {

            RelativeLayout rl = ui.gRelativeLayout(mContext,0,0);
            rl.setLayoutParams(ui.gLinearLayoutParams(-1,-1,null));
            base.addView(rl);


            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setId(R.id.imageview);
            rl.addView(imageView);



            // Added after the image and aligned to the parent's right, so the delete icon is drawn
            // over the image's corner.
            ImageView btn = ui.gImageView(mContext,null,ui.gRelativeLayoutParams(
                    -2,-2,null,ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_RIGHT)),R.mipmap.ic_edit_clean,null);
            btn.setId(R.id.btn);
            rl.addView(btn);
        }
    }

    /**
     * Sets compression on the activity's TakePhoto before either pick starts; the cancel action
     * only closes the dialog.
     */
    public void showImageSelected()
    {

        CompressConfig config=new CompressConfig.Builder().setMaxSize(100*1024).setMaxPixel(800).create();
        castAct(mContext,AfterSaleServiceActivity.class).getTakePhoto().onEnableCompress(config,false);
        BGAAlertController mAlertController = new BGAAlertController(castAct(mContext), "", "", BGAAlertController.AlertControllerStyle.Alert);
        mAlertController.addAction(new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {

            }
        }));

        mAlertController.addAction(new BGAAlertAction("从相册选择", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                // Limits a multiple pick to the remaining free slots.
                castAct(mContext,AfterSaleServiceActivity.class).
                        getTakePhoto().onPickMultiple(uploadAdapter.getCurrentTotal());
            }
        }));
        mAlertController.addAction(new BGAAlertAction("从相机拍照", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                // Names the capture file by the current time in milliseconds under the
                // application's image directory, so each capture gets its own file.
                Uri imageUri=Uri.fromFile(new File(ArgoShareApplication.getImgPathParent()+"/"+System.currentTimeMillis()+".jpg"));
                castAct(mContext,AfterSaleServiceActivity.class).getTakePhoto().onPickFromCapture(imageUri);
            }
        }));
        mAlertController.show();


    }


    /**
     * Offers the two cargo states; the chosen text is written into the row label, which the submit
     * handler later compares against "请选择" and "未收到". It also applies the same compression config
     * as the photo dialog.
     */
    public void showHuowuSelected()
    {

        CompressConfig config=new CompressConfig.Builder().setMaxSize(100*1024).setMaxPixel(800).create();
        castAct(mContext,AfterSaleServiceActivity.class).getTakePhoto().onEnableCompress(config,false);
        BGAAlertController mAlertController = new BGAAlertController(castAct(mContext), "", "", BGAAlertController.AlertControllerStyle.Alert);
        mAlertController.addAction(new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {

            }
        }));

        // This text must stay equal to the "未收到" checked in the submit handler, or the wrong flag
        // is sent.
        mAlertController.addAction(new BGAAlertAction("未收到", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                huowuZhuangTV.setText("未收到");
            }
        }));
        mAlertController.addAction(new BGAAlertAction("已收到", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                huowuZhuangTV.setText("已收到");

            }
        }));
        mAlertController.show();


    }
    private View huowuParent;
    /**
     * Adds four rows with dividers between them and keeps references to their value labels and the
     * cargo row's root, which the dialogs, initData and the submit handler use.
     */
    private void initItemChoose(LinearLayout base) {
        
        LeftTextRightTextBuilder builder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("货物状态",0xff1e1e1e)
                .setLabel2TextAndColor("请选择",0xff7d7d7d)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.037f),0,
                        UIUtils.getWR(mContext,0.037f),0))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(-1, UIUtils.getWR(mContext,0.1333f));
        base.addView(builder.build());
        huowuZhuangTV = builder.getLabe2();


        // The root of the cargo row; initData sets its visibility, and the submit handler checks
        // it.
        huowuParent = (View) builder.getRoot();

        huowuParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHuowuSelected();
            }
        });


        addLineMatch(base);

        LeftTextRightTextBuilder builder2 = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("退款原因",0xff1e1e1e)
                .setLabel2TextAndColor("请选择",0xff7d7d7d)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.037f),0,
                        UIUtils.getWR(mContext,0.037f),0))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(-1, UIUtils.getWR(mContext,0.1333f));
        base.addView(builder2.build());

        builder2.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResonSelected();
            }
        });
        whyTV = builder2.getLabe2();

        addLineMatch(base);

        // Display-only amount row with no arrow or click listener; initData writes the price into
        // its label.
        LeftTextRightTextBuilder builder3 = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor("退款金额",0xff1e1e1e)
                .setLabel2TextAndColor("¥0.0",0xffed4657)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.037f),0,
                        UIUtils.getWR(mContext,0.037f),0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(-1, UIUtils.getWR(mContext,0.1333f));
        base.addView(builder3.build());

        backPriceTV =  builder3.getLabe2();


        addLineMatch(base);

        // Free-text explanation row; its EditText is exposed through getFeekContentET.
        LeftTextRightEditHavStarBuilder builder4 = new LeftTextRightEditHavStarBuilder(mContext).create()
                .setLabelText("退款说明:")
                .isShowStar(false)
                .setLabelTextColor(0xff333333)
                .setEditColor(0xff333333)
                .setEditTextLRMargin(0,0)
                .setEditHintColor(0xff666666)
                .isShowArrow(false)
                .setEditHint("请输入退款说明")
                .setLabelParams(UIUtils.getWR(mContext,0.2f),-2);
        builder4.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext,44));
        // Taken from the builder before build(), which adds the row to the layout afterwards.
        feekContentET = builder4.getEditText();

        base.addView(builder4.build());
    }

    /**
     * Offers four fixed reasons; the chosen text is written to the reason label and sent verbatim
     * on submit.
     */
    private void showResonSelected()
    {

        CompressConfig config=new CompressConfig.Builder().setMaxSize(100*1024).setMaxPixel(800).create();
        castAct(mContext,AfterSaleServiceActivity.class).getTakePhoto().onEnableCompress(config,false);
        BGAAlertController mAlertController = new BGAAlertController(castAct(mContext), "", "", BGAAlertController.AlertControllerStyle.Alert);
        mAlertController.addAction(new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {

            }
        }));

        mAlertController.addAction(new BGAAlertAction("不喜欢", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                whyTV.setText("不喜欢");
            }
        }));
        mAlertController.addAction(new BGAAlertAction("质量问题", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                whyTV.setText("质量问题");

            }
        }));
        mAlertController.addAction(new BGAAlertAction("发错货", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                whyTV.setText("发错货");

            }
        }));
        mAlertController.addAction(new BGAAlertAction("其他", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                whyTV.setText("其他");

            }
        }));
        mAlertController.show();


    }

    /**
     * Adds the upload label and a six-column grid, so all six slots fit in one row.
     */
    private void gImageLayout(LinearLayout base) {
        uploadLabel=ui.gTextView(mContext,ui.gLinearLayoutParams(-2,
                -2,new Rect(UIUtils.getWR(mContext,0.037f),
                        UIUtils.getWR(mContext,0.0092f),
                        0,
                        UIUtils.getWR(mContext,0.0092f)),Gravity.CENTER_VERTICAL),"上传凭证(0/6)",16,0xff333333);
        uploadLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,38));
        base.addView(uploadLabel);

        uploadAdapter = new UploadImageListRecyclerViewAdapter();
        RecyclerView mRecyclerViewAm = new RecyclerView(mContext);
        mRecyclerViewAm.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        mRecyclerViewAm.setAdapter(uploadAdapter);
        mRecyclerViewAm.setLayoutParams(ui.gLinearLayoutParams(-1,-2,new Rect(UIUtils.getWR(mContext,0.037f),0,UIUtils.getWR(mContext,0.037f),0)));
        mRecyclerViewAm.setLayoutManager(new GridLayoutManager(mContext,6,GridLayoutManager.VERTICAL,false));
        base.addView(mRecyclerViewAm);

        // Has to come after uploadLabel is assigned, because setTakeImageList writes to that
        // label.
        initImageAdapter();

    }


    /**
     * Starts the grid with a single add tile; the loop runs once.
     */
    private void initImageAdapter()
    {
        List<TakeImageList> takeImageLists=new ArrayList<>();
        for (int i=0;i<1;i++)
        {
            TakeImageList t = new TakeImageList();
            t.setImgPath("");
            t.setCanAdd(true);
            t.setCanDelete(false);
            takeImageLists.add(t);
        }
        uploadAdapter.setTakeImageList(takeImageLists);
    }


    /**
     * Builds the goods summary: a thin padding strip and line, then a horizontal row with the
     * thumbnail and a text column, then a padding strip and a grey divider.
     */
    private void initLayot(LinearLayout base) {


        base.addView(ui.gPaddingView(mContext,ui.gLinearLayoutParams(-1,UIUtils.getWR(mContext,0.0092f),null),0xffffffff));

        base.addView(ui.gLineView(mContext,ui.gLinearLayoutParams(-1,UIUtils.getWR(mContext,0.0018f),new Rect(0,0,0,0)),0xffffffff));

        LinearLayout linearLayout = ui.gLinearLayout(mContext, 1, 0XFFFFFFFF, Gravity.CENTER_VERTICAL);
        linearLayout.setLayoutParams(ui.gLinearLayoutParams(-1, -2, new Rect(
                UIUtils.getWR(mContext,0.0277F),0,0,0
        )));

        iv = ui.gImageView(mContext, null,
                ui.gLinearLayoutParams(
                        UIUtils.getWR(mContext, 0.2018F),
                        UIUtils.getWR(mContext, 0.2018F),
                        null
                ),0, null);

        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // The background placeholder stays behind the picture Glide loads into this view in
        // initData.
        iv.setBackgroundResource(R.mipmap.thum_goods);
        linearLayout.addView(iv);


        LinearLayout rightL = ui.gLinearLayout(mContext, 0,0,0);
        rightL.setLayoutParams(
                ui.gLinearLayoutParams(0,-1,1,new Rect(UIUtils.getWR(mContext, 0.0277F),0,0,0),
                0)
        );
        linearLayout.addView(rightL);

        gRightLayout(rightL);

        base.addView(linearLayout);

        base.addView(ui.gPaddingView(mContext,ui.gLinearLayoutParams(-1,UIUtils.getWR(mContext,0.0092f),null),0xffffffff));

        base.addView(ui.gLineView(mContext,ui.gLinearLayoutParams(-1,UIUtils.getWR(mContext,0.0018f),new Rect(0,0,0,0)),0xffcccccc));

    }


    /**
     * Title on one line, cut with an ellipsis; the placeholder texts here stay unless initData has
     * a goodsInfo to replace them.
     */
    private void gRightLayout(LinearLayout base) {

        title = ui.gTextView(mContext, ui.gLinearLayoutParams(
                -2, -2,
                new Rect(0, UIUtils.getWR(mContext, 0.0046F), 0, 0), Gravity.CENTER_VERTICAL
        ), "智能种菜机", 16, 0xff4a4a4a);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        base.addView(title);

        subTitle = ui.gTextView(mContext, ui.gLinearLayoutParams(
                -2, -2,
                new Rect(0, UIUtils.getWR(mContext, 0.017F), 0, 0), Gravity.CENTER_VERTICAL
        ), "", 16, 0xff4a4a4a);
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        base.addView(subTitle);


        initHeadLayout_bottom(base);


    }

    /**
     * Row under the title holding the quantity and the price, both replaced in initData.
     */
    private void initHeadLayout_bottom(LinearLayout rootView) {
        LinearLayout linearLayout_HeadLayout_bottom = ui.gLinearLayout(mContext, 1, 0, 0);
        linearLayout_HeadLayout_bottom.setLayoutParams(
                ui.gLinearLayoutParams(
                        -1,
                        -2,
                        new Rect(
                                0,
                                UIUtils.getWR(mContext, 0.017F),
                                0,0
                        )
                )
        );
        rootView.addView(linearLayout_HeadLayout_bottom);
        count = ui.gTextView(mContext, ui.gLinearLayoutParams(
                -2, -2, null, Gravity.CENTER
        ), "数量：x1", 16, 0xff4a4a4a);
        count.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        linearLayout_HeadLayout_bottom.addView(count);

        goodsPrice = ui.gTextView(mContext, ui.gLinearLayoutParams(-0, -2, 1,
                new Rect(0, 0, UIUtils.getWR(mContext, 0.0277F), 0), Gravity.CENTER),
                "¥4999.0", 21, 0xff4a4a4a);


        goodsPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,44));
        linearLayout_HeadLayout_bottom.addView(goodsPrice);
    }



    /**
     * Adds each picked image's compressed path in order; every insert goes to index 0, so [A, B]
     * ends as [B, A, add tile].
     */
    public void addImageToRecyclerView(ArrayList<TImage> path)
    {
        for (int i=0;i<path.size();i++)
        {
            TImage t = path.get(i);
            addImageToRecyclerView(t.getCompressPath());
        }
    }




    /**
     * Does nothing before initView has created the adapter.
     */
    private void addImageToRecyclerView(String path)
    {

        if(uploadAdapter != null)
        {
            // When the list already holds six entries, the entry at index 5 is removed before the
            // insert, so the list stays at six. With five images plus the add tile, index 5 is
            // the add tile.
            int addHolder = 6;


            TakeImageList takeImageList=new TakeImageList();
            takeImageList.setCanAdd(false);
            takeImageList.setCanDelete(true);
            takeImageList.setImgPath(path);

            // Compares the size of the whole list, including the add tile when present.
            if(addHolder == uploadAdapter.getTakeImageLists().size())
            {
                uploadAdapter.getTakeImageLists().remove(5);
            }

            // This overload inserts at index 0 and refreshes the upload label.
            uploadAdapter.setTakeImageList(takeImageList);

        }
    }



    @Override
    protected void initToolBar(View toolBar) {
        setTitle("退货退款");
    }


    /**
     * Closes the hosting activity.
     */
    public void finish() {
        castAct(mContext).finish();
    }
}
