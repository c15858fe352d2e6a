/*
 * Builds the "post a review" screen for a single ordered product: a header with the product's
 * thumbnail, name, quantity and price taken from the launching intent, a review text box, and a
 * grid of up to five photos. The photo grid is driven by an inner adapter over a list of
 * TakeImageList items, in which an empty-path "add" placeholder sits after the chosen images while
 * fewer than five are chosen. Tapping the placeholder opens a dialog that hands picking or
 * capturing to the hosting GoodsAppraiseActivity's TakePhoto, and picked images come back through
 * addImageToRecyclerView. The toolbar's right title submits through GoodsAppraisePresenter, which
 * is built with this holder.
 */
package com.brimetro.zuzifresh.user.order.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.brimetro.zuzifresh.user.order.GoodsAppraiseActivity;
import com.brimetro.zuzifresh.user.presenter.GoodsAppraisePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextBottomEditHavStarBuilder;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static track.com.ccpgccuifactory.UIUtils.getWR;

public class GoodsAppraiseViewHolder extends BaseActViewHolder {

    private ImageView iv;
    private TextView title;
    private TextView goodsPrice;
    private TextView subTitle;
    private TextView count;
    /**
     * Stays null until initView has run, so the toolbar submit handler depends on initView having
     * finished first.
     */
    private GoodsAppraisePresenter presenter;

    public GoodsAppraisePresenter getPresenter() {
        return presenter;
    }

    public GoodsAppraiseViewHolder(@NonNull Context mContext, @NonNull IBaseViewImpl impl) {
        super(mContext, impl);
    }

    private EditText contentET;

    /**
     * Order matters: initLayot creates the header views that initData writes to, and gInputLayout
     * creates uploadLabel and the adapter before initImageAdapter fills it.
     */
    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, Color.WHITE, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, MATCH_PARENT, null));
        initLayot(base);
        addPadding(base);
        gInputLayout(base);
        initData();
        presenter = new GoodsAppraisePresenter(this);
        return base;
    }

    public EditText getContentET() {
        return contentET;
    }

    /**
     * Both the hasExtra check and the null check skip filling the header, leaving its views empty
     * rather than failing; subTitle is always cleared.
     */
    private void initData() {
        if (castAct(mContext).getIntent().hasExtra("info")) {
            OrderListPojo.OrderListPojoDataGoodsList info = (OrderListPojo.OrderListPojoDataGoodsList) castAct(mContext).getIntent().getSerializableExtra("info");
            if (info != null) {
                Glide.with(mContext).load(info.getGoods_thumb()).placeholder(R.mipmap.thum_goods).into(iv);
                title.setText(info.getGoods_name());
                count.setText("数量：x" + info.getGoods_num());
                subTitle.setText("");
                goodsPrice.setText("¥" + info.getSpecial_price());
            }
        }
    }

    /**
     * Builds the review input, the "uploaded photos (n/5)" label and the five-column photo grid,
     * then seeds the grid with its placeholder.
     */
    private void gInputLayout(LinearLayout base) {
        LeftTextBottomEditHavStarBuilder builder;
        builder = new LeftTextBottomEditHavStarBuilder(mContext).create()
                .isShowStar(false)//是否显示*
                .setLabelText("商品评价")//标题
                .setEditHintText("产品满足您的期待吗? 说说您的使用心得,分享给想买的他们吧")//输入框提示语
                .setLabelTextSize(38)
                .setLabelTextColor(0xFF333333)
                .setTextLayoutParams(MATCH_PARENT, WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.0259f), 0, 0), Gravity.CENTER_VERTICAL)
                .setEditLines(7)
                .setEditTextSize(33)
                .setEditHintTextColor(0xFF969696)
                .setEditMargin(new Rect(UIUtils.getWR(mContext, 0.0370f), UIUtils.getWR(mContext, 0.0259f), UIUtils.getWR(mContext, 0.0370f), UIUtils.getWR(mContext, 0.0277f)));
        // The EditText is kept before build() so the review text can later be read through
        // getContentET.
        contentET = builder.getEditText();
        base.addView(builder.build());

        uploadLabel = ui.gTextView(mContext,
                ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0462f), UIUtils.getWR(mContext, 0.0092f), 0, UIUtils.getWR(mContext, 0.0092f)), Gravity.CENTER_VERTICAL)
                , "上传图片(0/5)"
                , 16, 0xFF333333);
        // Setting the size in pixels from the design value 38 replaces the size of 16 passed to
        // gTextView above.
        uploadLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        base.addView(uploadLabel);

        // The adapter must exist before initImageAdapter runs, because that call sets its list and
        // updates uploadLabel.
        uploadAdapter = new UploadImageListRecyclerViewAdapter();
        RecyclerView mRecyclerViewAm = new RecyclerView(mContext);
        //* 设置out of bounds效果 *//*
        mRecyclerViewAm.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //* 设置背景颜色 *//*
        mRecyclerViewAm.setBackgroundColor(0xFFFFFFFF);
        //* 为 RecyclerView 设置适配器 *//*
        mRecyclerViewAm.setAdapter(uploadAdapter);
        //* 为 RecyclerView 设置布局参数 *//*
        mRecyclerViewAm.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0370f), 0, UIUtils.getWR(mContext, 0.0370f), 0)));
        //* 为 RecyclerView 设置布局管理器 *//*
        mRecyclerViewAm.setLayoutManager(new GridLayoutManager(mContext, 5, GridLayoutManager.VERTICAL, false));
        base.addView(mRecyclerViewAm);
        initImageAdapter();
    }


    /**
     * Shows the count of images with a non-empty path; the adapter rewrites it after each change
     * to the list.
     */
    private TextView uploadLabel;
    private UploadImageListRecyclerViewAdapter uploadAdapter;

    /**
     * Header: a divider, a row with the thumbnail on the left and the text column on the right,
     * then a light gray divider.
     */
    private void initLayot(LinearLayout base) {
        base.addView(ui.gLineView(mContext,
                ui.gLinearLayoutParams(MATCH_PARENT, getWR(mContext, 0.0018f), new Rect(0, UIUtils.getWR(mContext, 0.0092f), 0, 0)), 0xFFFFFFFF));

        LinearLayout head_Lay = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
        head_Lay.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, new Rect(getWR(mContext, 0.0277f), 0, 0, 0)));
        iv = ui.gImageView(mContext,
                null, ui.gLinearLayoutParams(getWR(mContext, 0.2018f), getWR(mContext, 0.2018f), null), 0, null);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        head_Lay.addView(iv);
        LinearLayout right = ui.gLinearLayout(mContext, 0, 0, 0);
        // Zero width with weight 1 lets the text column take whatever row width the thumbnail
        // leaves.
        right.setLayoutParams(ui.gLinearLayoutParams(0, MATCH_PARENT, 1, new Rect(getWR(mContext, 0.0277f), 0, 0, 0), 0));
        head_Lay.addView(right);
        gRightLayout(right);
        base.addView(head_Lay);
        base.addView(ui.gLineView(mContext,
                ui.gLinearLayoutParams(MATCH_PARENT, getWR(mContext, 0.0018f), new Rect(0, getWR(mContext, 0.0092f), 0, 0)), Color.LTGRAY));
    }

    private void gRightLayout(LinearLayout right) {
        title = ui.gTextView(mContext,
                ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, new Rect(0, getWR(mContext, 0.0046f), 0, 0), Gravity.CENTER_VERTICAL)
                , "", 16, 0xFF4A4A4A);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        // Long product names stay on one line and end with an ellipsis instead of pushing the rows
        // below down.
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        right.addView(title);

        subTitle = ui.gTextView(mContext,
                ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, new Rect(0, getWR(mContext, 0.0170f), 0, 0), Gravity.CENTER_VERTICAL)
                , ""
                , 16, 0xFF4A4A4A);
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        right.addView(subTitle);
        initHeadLayout_bottom(right);
    }


    /**
     * Bottom row of the text column: quantity on the left, price taking the rest of the row.
     */
    private void initHeadLayout_bottom(LinearLayout right) {
        LinearLayout bottom = ui.gLinearLayout(mContext, 1, 0, 0);
        bottom.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, WRAP_CONTENT, new Rect(0, UIUtils.getWR(mContext, 0.0170f), 0, 0)));
        right.addView(bottom);

        count = ui.gTextView(mContext,
                ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null, Gravity.CENTER)
                , "", 16, 0xFF4A4A4A);
        count.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        bottom.addView(count);

        goodsPrice = ui.gTextView(mContext,
                ui.gLinearLayoutParams(0, WRAP_CONTENT, 1, new Rect(0, 0, getWR(mContext, 0.0277f), 0), Gravity.CENTER), "", 21, 0xFF4A4A4A);

        goodsPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        bottom.addView(goodsPrice);
    }

    /**
     * The right title acts as the submit button; it sends the order id and the product's goods id
     * to the presenter.
     */
    @Override
    protected void initToolBar(View toolbar) {
        setTitle("发表评价");
        showRightTitle();
        getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (castAct(mContext).getIntent().hasExtra("info")) {
                    // getStringExtra yields null when no "orderid" extra exists, and that null is
                    // passed on to the presenter unchanged.
                    String orderid = castAct(mContext).getIntent().getStringExtra("orderid");
                    OrderListPojo.OrderListPojoDataGoodsList info = (OrderListPojo.OrderListPojoDataGoodsList) castAct(mContext).getIntent().getSerializableExtra("info");
                    if (info != null) {
                        presenter.didCommit(orderid, info.getGoods_id());
                    }
                }


            }
        });


    }

    public UploadImageListRecyclerViewAdapter getUploadAdapter() {
        return uploadAdapter;
    }

    /**
     * Holds the photo list; when fewer than five images are chosen, the last item is the
     * placeholder with canAdd true, canDelete false and an empty path.
     */
    public class UploadImageListRecyclerViewAdapter extends RecyclerView.Adapter<UploadImageListRecyclerVieHolder> {
        private List<TakeImageList> takeImageLists;

        public List<TakeImageList> getTakeImageLists() {
            return takeImageLists;
        }

        /**
         * Replaces the whole list; initImageAdapter calls this first, and the single-item overload
         * needs the list to be set already.
         */
        public void setTakeImageList(List<TakeImageList> takeImageList) {
            this.takeImageLists = takeImageList;
            notifyDataSetChanged();
            uploadLabel.setText("上传图片(" + getSelecetTotal() + "/" + "5)");
        }

        /**
         * Inserting at index 0 keeps the placeholder at the end; for example, [placeholder]
         * becomes [img, placeholder], and the label reads (1/5).
         */
        public void setTakeImageList(TakeImageList takeImageList) {
            takeImageLists.add(0, takeImageList);
            notifyDataSetChanged();
            uploadLabel.setText("上传图片(" + getSelecetTotal() + "/" + "5)");
        }


        @Override
        public UploadImageListRecyclerVieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is a light gray LinearLayout sized through getWR1080P from 154 by 144 with
            // a left padding of 10, which gives the gap between cells.
            LinearLayout base = ui.gLinearLayout(mContext, 0, 0xFFF3F3F3, 0);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(UIUtils.getWR1080P(mContext, 154), UIUtils.getWR1080P(mContext, 144), null));
            base.setPadding(UIUtils.getWR1080P(mContext, 10), 0, 0, 0);
            UploadImageListRecyclerVieHolder bvh = new UploadImageListRecyclerVieHolder(base);
            return bvh;
        }

        @Override
        public void onBindViewHolder(UploadImageListRecyclerVieHolder holder, final int position) {
            // The listeners below capture this item and position; notifyDataSetChanged after each
            // change rebinds every cell, so captured positions are refreshed.
            final TakeImageList tp = takeImageLists.get(position);
            BaseViewHolder.ViewTrans viewTrans = new ViewTrans(holder.getItemView());

            // The placeholder shows a fixed icon; other items load their path through Glide.
            if (tp.isCanAdd()) {
                viewTrans.castImageView(R.id.imageview).setImageResource(R.mipmap.icon_none_image);
            } else {
                Glide.with(mContext)
                        .load(tp.getImgPath())
                        .into(viewTrans.castImageView(R.id.imageview));
            }

            // Only items with canDelete show the corner delete button, so the placeholder never
            // shows one.
            viewTrans.castImageView(R.id.btn).setVisibility(tp.isCanDelete() ? View.VISIBLE : View.GONE);

            viewTrans.castImageView(R.id.imageview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on real images do nothing; only the placeholder opens the picker.
                    if (tp.isCanAdd()) {
                        showImageSelected();
                    }
                }
            });

            viewTrans.castImageView(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Counts non-placeholder items so that, when deleting from a full list of five
                    // images, a placeholder is appended first. Example: five images, delete
                    // position 2 → six items, remove index 2 → four images plus placeholder at the
                    // end.
                    int max = 5;
                    int currentCount = 0;
                    for (int i = 0; i < takeImageLists.size(); i++) {
                        if (!takeImageLists.get(i).isCanAdd()) {
                            currentCount = currentCount + 1;
                        }
                    }
                    if (max == currentCount) {
                        TakeImageList newTakeImageList = new TakeImageList();
                        newTakeImageList.setImgPath("");
                        newTakeImageList.setCanAdd(true);
                        newTakeImageList.setCanDelete(false);
                        takeImageLists.add(newTakeImageList);
                    }
                    takeImageLists.remove(position);
                    notifyDataSetChanged();
                    uploadLabel.setText("上传图片(" + getSelecetTotal() + "/" + "5)");

                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 while the list is still null, which can happen before initImageAdapter has
            // run.
            return takeImageLists == null ? 0 : takeImageLists.size();
        }

        /**
         * Returns how many more images may be chosen: five minus the items with a non-empty path.
         * With two images plus placeholder this is 3, which is passed as the multi-pick limit.
         */
        public int getCurrentTotal() {
            int count = 0;
            for (int i = 0; i < takeImageLists.size(); i++) {
                if (!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())) {
                    count = count + 1;
                }
            }
            return 5 - count;
        }

        /**
         * Counts items with a non-empty path; the placeholder's empty path is never counted, so it
         * does not show up in the label.
         */
        public int getSelecetTotal() {
            int count = 0;
            for (int i = 0; i < takeImageLists.size(); i++) {
                if (!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())) {
                    count = count + 1;
                }
            }
            return count;
        }

    }

    /**
     * Cell view holder; the ids set here are what onBindViewHolder looks up through ViewTrans.
     */
    public class UploadImageListRecyclerVieHolder extends RecyclerView.ViewHolder {
        private View itemView;

        public View getItemView() {
            return itemView;
        }

        public UploadImageListRecyclerVieHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The item view must be the LinearLayout made in onCreateViewHolder, because it is
            // cast here.
            initConvertView((LinearLayout) itemView);

        }

        private void initConvertView(LinearLayout base) {
            // A RelativeLayout filling the cell lets the delete button overlay the image's
            // top-right corner.
            RelativeLayout rl = ui.gRelativeLayout(mContext, 0, 0);
            rl.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));
            base.addView(rl);

            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // R.id.imageview and R.id.btn are the ids onBindViewHolder finds; changing them here
            // breaks binding and click handling.
            iv.setId(R.id.imageview);
            rl.addView(iv);

            ImageView btn = ui.gImageView(mContext,
                    null, ui.gRelativeLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null, ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_RIGHT)), R.mipmap.ic_edit_clean, null);
            btn.setId(R.id.btn);


            rl.addView(btn);
        }
    }


    /**
     * <p>显示选择图片对话框</p>
     */
    public void showImageSelected() {

        // Compression is switched on before every pick or capture so that returned TImage objects
        // have the compress path addImageToRecyclerView reads; limits are 100 * 1024 for size and
        // 800 for pixels.
        final CompressConfig config = new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(800).create();
        castAct(mContext, GoodsAppraiseActivity.class).getTakePhoto().onEnableCompress(config, false);
        // Empty title and message give a dialog with only the three actions.
        final BGAAlertController alertController = new BGAAlertController(castAct(mContext), "", "", BGAAlertController.AlertControllerStyle.Alert);
        alertController.addAction(new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {

            }
        }));
        alertController.addAction(new BGAAlertAction("从相册选择", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                // Limits the album pick to the number of free slots from getCurrentTotal.
                int total = uploadAdapter.getCurrentTotal();
                castAct(mContext, GoodsAppraiseActivity.class).getTakePhoto().onPickMultiple(total);
            }
        }));
        alertController.addAction(new BGAAlertAction("从相机拍照", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                // A file named with the current time in milliseconds under the application's image
                // directory receives the camera photo.
                Uri imageUri = Uri.fromFile(new File(ArgoShareApplication.getImgPathParent() + "/" + System.currentTimeMillis() + ".jpg"));
                castAct(mContext, GoodsAppraiseActivity.class).getTakePhoto().onPickFromCapture(imageUri);
            }
        }));
        alertController.show();
    }

    /**
     * Seeds the grid with only the placeholder, so a new screen shows the add icon and "(0/5)".
     */
    private void initImageAdapter() {
        List<TakeImageList> list = new ArrayList<TakeImageList>();
        TakeImageList item = new TakeImageList();
        item.setImgPath("");
        item.setCanAdd(true);
        item.setCanDelete(false);
        list.add(item);
        uploadAdapter.setTakeImageList(list);

    }


    /**
     * Adds each returned image in list order, using its compressed path.
     */
    public void addImageToRecyclerView(ArrayList<TImage> path) {

        for (int i = 0; i < path.size(); i++) {
            addImageToRecyclerView(path.get(i).getCompressPath());
        }
    }

    /**
     * Does nothing while the adapter is not yet created.
     */
    private void addImageToRecyclerView(String path) {
        if (uploadAdapter != null) {
            int max = 5;
            TakeImageList item = new TakeImageList();
            item.setCanAdd(false);
            item.setCanDelete(true);
            item.setImgPath(path);
            // at the limit, drop the trailing "add" placeholder to make room
            if (max == uploadAdapter.getTakeImageLists().size()) {
                uploadAdapter.getTakeImageLists().remove(4);
            }
            uploadAdapter.setTakeImageList(item);
        }

    }

    /**
     * Closes the activity hosting this view, for code that holds this holder.
     */
    public void finish() {
        castAct(mContext).finish();
    }
}
