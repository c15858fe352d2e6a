/*
 * Builds the screen for editing one goods attribute: a header row with the attribute name, a
 * one-image picker grid, price and stock inputs, a delete button and a toolbar save action.
 * initView reads the launching intent extras first, then builds the views, creates the presenter
 * and calls initData last, because initData writes into priceET, stockET and uploadAdapter, which
 * exist only after initOtherAttr and initImageUpload have run. The inner adapter keeps a list of
 * TakeImageList entries: an entry flagged canAdd is the placeholder tile that opens the picker
 * dialog, and the others are chosen images with a delete button. Save hands off to
 * presenter.didUpload, while delete posts a DidGoodsAttrUpdateEvent on the default EventBus and
 * closes the activity.
 */
package com.brimetro.zuzifresh.user.publicsh.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.brimetro.zuzifresh.event.DidGoodsAttrUpdateEvent;
import com.brimetro.zuzifresh.net.pojo.user.TakeImageList;
import com.brimetro.zuzifresh.user.publicsh.PublishGoodsAttrActivity;
import com.brimetro.zuzifresh.user.publicsh.presenter.PublicshGoodsAttrPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

public class PublicshGoodsAttrViewholder extends BaseActViewHolder {
    private EditText stockET;
    private EditText priceET;
    private String attrKey;
    private String attrName;
    private PublicshGoodsViewHolder.AttrTempItem attrTempItem;
    private UploadImageListRecyclerViewAdapter uploadAdapter;
    private PublicshGoodsAttrPresenter presenter;
    /**
     * Read from the "isEdit" extra with a default of 0; the value 1 makes initView read the
     * serialized item, and any nonzero value shows the delete button.
     */
    private int isEdit=0;

    public PublicshGoodsAttrViewholder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        // The extras must be read before any view is built, since attrName labels the header row
        // and isEdit decides the delete button's visibility.
        isEdit = castAct(mContext).getIntent().getIntExtra("isEdit", 0);
        attrKey = castAct(mContext).getIntent().getStringExtra("key");
        attrName = castAct(mContext).getIntent().getStringExtra("name");
        if (isEdit == 1){//编辑
            // Only in edit mode is the passed item read; otherwise attrTempItem stays null and
            // initData leaves the price, stock and image fields empty.
            attrTempItem = (PublicshGoodsViewHolder.AttrTempItem)castAct(mContext).getIntent().getSerializableExtra("obj");
        }

        LinearLayout base = ui.gLinearLayout(mContext,0,0,0);
        // -1 is MATCH_PARENT, so the root fills both width and height.
        base.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
        addLineMatch(base);

        // Header row showing attrName in the primary color, with an empty right label and no
        // arrow.
        LeftTextRightTextBuilder ruleBuilder = new LeftTextRightTextBuilder(mContext).create()
                .setLabel1TextAndColor(attrName, mContext.getResources().getColor(R.color.colorPrimary))
                .setLabel2TextAndColor("", 0xff999999)
                .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext,0.037f),0,UIUtils.getWR(mContext,0.037f),0))
                .isShowArrow(false)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(-1,UIUtils.getWR(mContext,0.1333f));
        View ruleView = ruleBuilder.build();
        base.addView(ruleView);

        addLineMatch(base);

        // The image section is added before the price and stock row, so it appears above them in
        // the vertical base.
        initImageUpload(base);

        initOtherAttr(base);

        //删除按钮
        TextView delBtn = ui.gTextView(mContext,ui.gLinearLayoutParams(-1,UIUtils.getWR(mContext,0.1185f),
                new Rect(UIUtils.getWR(mContext,0.037f),UIUtils.getWR(mContext,0.037f),UIUtils.getWR(mContext,0.037f),UIUtils.getWR(mContext,0.0462f))),
                "删除",Gravity.CENTER,Color.WHITE);
        // Hidden when isEdit is 0 and visible for any other value.
        delBtn.setVisibility(isEdit == 0?View.GONE:View.VISIBLE);
        delBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,52));
        delBtn.setBackgroundDrawable(ui.gGradientDrawable(0,0xffff6b68,0,0,UIUtils.getWR(mContext,0.0185f)));
        base.addView(delBtn);
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the key and name, three empty strings and the value 2, and
                // finish() then closes the screen, so the deletion is reported only through
                // EventBus.
                DidGoodsAttrUpdateEvent event = new DidGoodsAttrUpdateEvent(getAttrKey(),getAttrName(),"","","",2);
                EventBus.getDefault().post(event);
                finish();
            }
        });
        // Created after every view exists and before initData; the toolbar's save click calls into
        // this presenter.
        presenter = new PublicshGoodsAttrPresenter(this);

        initData();
        return base;
    }

    /**
     * Does nothing when attrTempItem is null. The stored spec_img path goes through
     * addImageToRecyclerView(String), which takes the place of the placeholder tile, so an edited
     * attribute opens showing its existing image.
     */
    private void initData() {
        if (attrTempItem != null){
            priceET.setText(attrTempItem.price);
            stockET.setText(attrTempItem.store_count);
            if (!TextUtils.isEmpty(attrTempItem.spec_img)){
                //图片
               addImageToRecyclerView(attrTempItem.spec_img);
            }
        }
    }

    /**
     * Exposes the price input so other code can read or set the entered value.
     */
    public EditText getPriceET() {
        return priceET;
    }

    public EditText getStockET() {
        return stockET;
    }

    /**
     * Builds one row holding the price label and field followed by the stock label and field,
     * assigning priceET and stockET, which initData and the getters rely on.
     */
    private void initOtherAttr(LinearLayout parent){
        LinearLayout base = ui.gLinearLayout(mContext,1,-1,0);
        base.setLayoutParams(ui.gLinearLayoutParams(-1,-2,null));
        parent.addView(base);

        TextView priceLabel =  ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,null,Gravity.CENTER_VERTICAL),"价格",Gravity.CENTER_VERTICAL,Color.rgb(51,51,51));
        ui.setPadding(priceLabel,new Rect(UIUtils.getWR(mContext,0.037f),UIUtils.getWR(mContext,0.037f),0,UIUtils.getWR(mContext,0.0277f)));
        priceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,44));
        base.addView(priceLabel);

        priceET = ui.gEditText(mContext,ui.gLinearLayoutParams(UIUtils.getWR(mContext,0.15f),-2,
                new Rect(UIUtils.getWR1080P(mContext,10),0,0,0),Gravity.CENTER_VERTICAL),"","",ui.gGradientDrawable(0,0xffffffff,1,0xff999999,10));
        priceET.setPadding(UIUtils.getWR1080P(mContext,10),UIUtils.getWR1080P(mContext,10),UIUtils.getWR1080P(mContext,10),UIUtils.getWR1080P(mContext,10));
        priceET.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,44));
        // Digits and a decimal point: TYPE_CLASS_NUMBER is set with FLAG_DECIMAL, without FLAG_SIGNED.
        priceET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        base.addView(priceET);

        TextView stockLabel =  ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,null,Gravity.CENTER_VERTICAL),"库存",Gravity.CENTER_VERTICAL,Color.rgb(51,51,51));
        ui.setPadding(stockLabel,new Rect(UIUtils.getWR(mContext,0.037f),UIUtils.getWR(mContext,0.037f),0,UIUtils.getWR(mContext,0.0277f)));
        stockLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,44));
        base.addView(stockLabel);

        stockET = ui.gEditText(mContext,ui.gLinearLayoutParams(UIUtils.getWR(mContext,0.15f),-2,
                new Rect(UIUtils.getWR1080P(mContext,10),0,0,0),Gravity.CENTER_VERTICAL),"","",ui.gGradientDrawable(0,0xffffffff,1,0xff999999,10));
        stockET.setPadding(UIUtils.getWR1080P(mContext,10),UIUtils.getWR1080P(mContext,10),UIUtils.getWR1080P(mContext,10),UIUtils.getWR1080P(mContext,10));
        stockET.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,44));
        // Stock takes digits only: TYPE_CLASS_NUMBER without the decimal or signed flags offers no
        // decimal point or minus key.
        stockET.setInputType(InputType.TYPE_CLASS_NUMBER);
        base.addView(stockET);
    }

    private void initImageUpload(LinearLayout parent){
        TextView uploadLabel =  ui.gTextView(mContext,ui.gLinearLayoutParams(-1,-2,null,Gravity.CENTER_VERTICAL),"",Gravity.CENTER_VERTICAL,Color.rgb(51,51,51));
        ui.setPadding(uploadLabel,new Rect(UIUtils.getWR(mContext,0.037f),UIUtils.getWR(mContext,0.037f),0,UIUtils.getWR(mContext,0.0277f)));
        uploadLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,44));
        uploadLabel.setBackgroundColor(0xffffffff);
        // Html.fromHtml renders "商品主图" with a smaller "(非必传)" suffix, both in #333333.
        uploadLabel.setText(Html.fromHtml("<font color='#333333'>商品主图</font>"+"<font color='#333333'><small>(非必传)</small> </font>"));
        parent.addView(uploadLabel);

        //初始化图片选择的adapter
        uploadAdapter = new UploadImageListRecyclerViewAdapter();
        RecyclerView mRecyclerViewAm = new RecyclerView(mContext);
        mRecyclerViewAm.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        mRecyclerViewAm.setBackgroundColor(0xffffffff);
        mRecyclerViewAm.setAdapter(uploadAdapter);
        mRecyclerViewAm.setLayoutParams(ui.gLinearLayoutParams(-1,-2,null));
        ui.setPadding(mRecyclerViewAm,new Rect(UIUtils.getWR(mContext,0.037f),0,UIUtils.getWR(mContext,0.037f),0));
        // A GridLayoutManager with span count 1 and vertical orientation places one tile per row.
        mRecyclerViewAm.setLayoutManager(new GridLayoutManager(mContext,1,GridLayoutManager.VERTICAL,false));
        parent.addView(mRecyclerViewAm);
        // uploadAdapter must already exist here, because initImageAdapter hands it the starting
        // list with a single placeholder tile.
        initImageAdapter();
    }

    /**
     * Adds each chosen image by its compressed path, while addImageToRecyclerView2 uses the
     * original path. Because each add keeps the list at one entry, adding img1 and then img2
     * leaves only img2.
     */
    public void  addImageToRecyclerView(ArrayList<TImage> path){
        for (int i=0;i<path.size();i++){
            addImageToRecyclerView(path.get(i).getCompressPath());
        }
    }
    public void  addImageToRecyclerView2(ArrayList<TImage> path){
        for (int i=0;i<path.size();i++){
            addImageToRecyclerView(path.get(i).getOriginalPath());
        }
    }
    /**
     * With maxCount 1, when the list already holds one entry (the placeholder or an earlier image)
     * index 0 is removed before the new entry is inserted at index 0, so the list stays at one
     * element. Example: [placeholder] becomes [image]. Calls made before uploadAdapter exists are
     * ignored.
     */
    private void addImageToRecyclerView(String path){
        if (uploadAdapter != null){
            int maxCount = 1;
            TakeImageList takeImageList = new TakeImageList();
            takeImageList.setCanAdd(false);
            takeImageList.setCanDelete(true);
            takeImageList.setImgPath(path);
            if (maxCount == uploadAdapter.getTakeImageLists().size()){
                uploadAdapter.getTakeImageLists().remove(0);
            }
            uploadAdapter.setTakeImageList(takeImageList);
        }
    }
    public UploadImageListRecyclerViewAdapter getUploadAdapter() {
        return uploadAdapter;
    }

    /**
     * The starting list holds one entry with an empty path, canAdd true and canDelete false, so
     * the grid first shows only the add tile.
     */
    private void initImageAdapter(){
        List<TakeImageList> takeImageLists = new ArrayList<>();
        TakeImageList takeImageList = new TakeImageList();
        takeImageList.setImgPath("");
        takeImageList.setCanAdd(true);
        takeImageList.setCanDelete(false);
        takeImageLists.add(takeImageList);
        uploadAdapter.setTakeImageList(takeImageLists);
    }

    /**
     * Compression is set on the activity's TakePhoto before the dialog opens: a maximum size of
     * 100*1024 = 102400 bytes and a maximum of 960 pixels. The dialog offers cancel (no action),
     * album and camera.
     */
    public  void showImageSelected(){
        CompressConfig compressConfig = new CompressConfig.Builder()
                .setMaxSize(100*1024)
                .setMaxPixel(960)
                .create();
        castAct(mContext,PublishGoodsAttrActivity.class).getTakePhoto().onEnableCompress(compressConfig, false);

        final BGAAlertController alertController = new BGAAlertController(castAct(mContext), "", "", BGAAlertController.AlertControllerStyle.Alert);
        alertController.addAction(new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
            public void onClick() {

            }
        }));
        alertController.addAction(new BGAAlertAction("从相册选择", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            public void onClick() {
                // The album pick limit is getCurrentTotal(), which is 1 minus the count of entries
                // with non-empty paths; with only the placeholder (empty path) the limit is 1.
                castAct(mContext,PublishGoodsAttrActivity.class).getTakePhoto().onPickMultiple(uploadAdapter.getCurrentTotal());
            }
        }));
        alertController.addAction(new BGAAlertAction("从相机拍照", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            public void onClick() {
                // The file name uses the current time in milliseconds, so each capture under
                // getImgPathParent() gets its own .jpg name.
                Uri imageUri = Uri.fromFile(new File(ArgoShareApplication.getImgPathParent() + "/" + System.currentTimeMillis() + ".jpg"));
                castAct(mContext,PublishGoodsAttrActivity.class).getTakePhoto().onPickFromCapture(imageUri);
            }
        }));
        alertController.show();
    }

    public String getAttrKey() {
        return attrKey;
    }
    public int getIsEdit() {
        return isEdit;
    }
    public String getAttrName() {
        return attrName;
    }

    @Override
    protected void initToolBar(View toolbar) {
        // Title "发布产品" with a right-side "保存" action that calls presenter.didUpload.
        setTitle("发布产品");
        showRightTitle();
        getToolbarHolder().getTv_Rtitle().setText("保存");
        getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.didUpload();
            }
        });
    }

    /**
     * Closes the hosting activity; the delete button calls this after posting its event.
     */
    public void finish() {
        castAct(mContext).finish();
    }


    /**
     * Builds each tile's content in the constructor: a center-cropped image filling the tile and a
     * delete icon aligned to the parent's right. The ids R.id.imageview and R.id.btn are how
     * onBindViewHolder finds these views through ViewTrans.
     */
    public class UploadImageListRecyclerVieHolder extends RecyclerView.ViewHolder {
        private View itemView;

        public View getItemView() {
            return itemView;
        }

        public UploadImageListRecyclerVieHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The cast holds because onCreateViewHolder always passes a LinearLayout as itemView.
            initConvertView((LinearLayout) itemView);
        }

        private void initConvertView(LinearLayout base){
            RelativeLayout rl = ui.gRelativeLayout(mContext,0,0);
            rl.setLayoutParams(ui.gLinearLayoutParams(-1,-1,null));
            base.addView(rl);

            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setId(R.id.imageview);
            imageView.setLayoutParams(ui.gRelativeLayoutParams(-1,-1,null,null));
            imageView.setPadding(UIUtils.getWR1080P(mContext,10),UIUtils.getWR1080P(mContext,10),UIUtils.getWR1080P(mContext,10),UIUtils.getWR1080P(mContext,10));
            rl.addView(imageView);

            ImageView closeBtn = ui.gImageView(mContext,null,ui.gRelativeLayoutParams(-2,-2,null,ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_RIGHT)),R.mipmap.icon_image_delete,null);
            closeBtn.setId(R.id.btn);

            rl.addView(closeBtn);
        }
    }
    public class UploadImageListRecyclerViewAdapter extends RecyclerView.Adapter<UploadImageListRecyclerVieHolder> {
        private List<TakeImageList> takeImageLists;

        public List<TakeImageList> getTakeImageLists() {
            return takeImageLists;
        }

        /**
         * Replaces the whole list and refreshes every tile.
         */
        public void setTakeImageList(List<TakeImageList> takeImageLists){
            this.takeImageLists = takeImageLists;
            notifyDataSetChanged();
        }
        /**
         * Inserts at the front of the current list, so the list overload must have set
         * takeImageLists first.
         */
        public void setTakeImageList(TakeImageList takeImageList){
            this.takeImageLists.add(0,takeImageList);
            notifyDataSetChanged();
        }

        @Override
        public UploadImageListRecyclerVieHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            LinearLayout base = ui.gLinearLayout(mContext,0,-1,0);
            // Each tile is a fixed square, both sides taken from getWR1080P(mContext,340).
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(UIUtils.getWR1080P(mContext,340),UIUtils.getWR1080P(mContext,340),null));
            UploadImageListRecyclerVieHolder holder = new UploadImageListRecyclerVieHolder(base);
            return holder;
        }

        @Override
        public void onBindViewHolder(UploadImageListRecyclerVieHolder holder, final int position) {
            // Declared final so the click listeners below can capture this entry.
            final TakeImageList tp = takeImageLists.get(position);

            ViewTrans viewTrans = new ViewTrans(holder.getItemView());
            // The placeholder shows the empty-image icon, and real entries load their path with
            // Glide, showing thum_goods while loading.
            if (tp.isCanAdd()) {
                viewTrans.castImageView(R.id.imageview).setImageResource(R.mipmap.icon_none_image);
            }else{
                Glide.with(mContext).load(tp.getImgPath()).placeholder(R.mipmap.thum_goods).into(viewTrans.castImageView(R.id.imageview));
            }
            viewTrans.castImageView(R.id.btn).setVisibility(tp.isCanDelete()?View.VISIBLE:View.GONE);

            // A tap opens the picker only on the placeholder tile; taps on a chosen image do
            // nothing.
            viewTrans.castImageView(R.id.imageview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tp.isCanAdd()){
                       showImageSelected();
                    }
                }
            });

            viewTrans.castImageView(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //如果是已经全部被占用了，如果删除，就自动添加一个加载前的image
                    int maxCount = 1;//最多选择多少张
                    int currentCount = 0;
                    for (int i=0;i<takeImageLists.size();i++){
                        if (!takeImageLists.get(i).isCanAdd()){
                            currentCount++;
                        }
                    }
                    if (maxCount == currentCount){
                        TakeImageList takeImageList = new TakeImageList();
                        takeImageList.setImgPath("");
                        takeImageList.setCanAdd(true);
                        takeImageList.setCanDelete(false);
                        takeImageLists.add(takeImageList);
                    }
                    // position was captured at bind time, and notifyDataSetChanged rebinds every
                    // tile so later clicks see fresh positions.
                    takeImageLists.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 before any list has been set.
            return takeImageLists == null?0:takeImageLists.size();
        }

        /**
         * Remaining slots out of one: with [placeholder] this returns 1 - 0 = 1, and with [image]
         * it returns 1 - 1 = 0.
         */
        public int getCurrentTotal(){
            int count = 0;
            for (int i=0;i<takeImageLists.size();i++){
                if (!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())){
                    count++;
                }
            }
            return 1-count;
        }

        /**
         * Counts entries with a non-empty path, which excludes the placeholder; with one chosen
         * image this returns 1.
         */
        public int getSelecetTotal(){
            int count = 0;
            for (int i=0;i<takeImageLists.size();i++){
                if (!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())){
                    count++;
                }
            }
            return count ;
        }
    }

}
