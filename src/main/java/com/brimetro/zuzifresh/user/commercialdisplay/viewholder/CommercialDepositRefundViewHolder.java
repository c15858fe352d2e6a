/*
 * Builds the refund-reason form in code: a multi-line reason field, an upload counter label, a
 * five-column image grid and a submit button. The grid's list holds at most five entries. While
 * fewer than five images are chosen, a placeholder entry with an empty path and the can-add flag
 * sits at the end. New images are inserted at the front, and the label counts entries with a
 * non-empty path. Tapping the placeholder offers album or camera through the hosting
 * CommerialDepositRefundActivity's TakePhoto. Picked images come back as TImage lists through
 * addImageToRecyclerView. The apply id comes from the launching intent, and the presenter is
 * created once all views exist.
 */
package com.brimetro.zuzifresh.user.commercialdisplay.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.brimetro.zuzifresh.net.pojo.user.TakeImageList;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialDepositRefundActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.presenter.CommercialDepositRefundPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class CommercialDepositRefundViewHolder extends BaseActViewHolder{
    
    private EditText contentET;
    private TextView uploadLabel;
    private TextView commitBtn;

    /**
     * Taken from the intent's "apply_id" extra; getStringExtra gives null if the extra is absent.
     */
    private String apply_id;

    public String getApply_id() {
        return apply_id;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Reads the extra that CommercialRefundDetailPresenter's retry route attaches with
        // withString.
        apply_id = castAct(mContext).getIntent().getStringExtra("apply_id");
    }

    public TextView getCommitBtn() {
        return commitBtn;
    }

    private CommercialDepositRefundPresenter presenter;

    public CommercialDepositRefundViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {


        LinearLayout parent = ui.gLinearLayout(mContext, 0, -789517, 0);
        parent.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null));

        // Children appear in the order they are added, so the input block comes before the submit
        // button.
        this.gInputLayout(parent);

        commitBtn = ui.gTextView(mContext,
                ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1185f),
                        new Rect(UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.0925f), UIUtils.getWR(mContext, 0.037f), 0)),
                "提交", Gravity.CENTER, -1);
        commitBtn.setTextSize(0, UIUtils.getTextSizePX(mContext, 54));
        commitBtn.setBackgroundDrawable(ui.gGradientDrawable(GradientDrawable.RECTANGLE,
                getContext().getResources().getColor(R.color.colorPrimary),
                0, 0, UIUtils.getWR(mContext, 0.0185f)));
        parent.addView(commitBtn);

        // Created last, once contentET, commitBtn and the adapter are all assigned, so the getters
        // the presenter can use return real views.
        presenter = new CommercialDepositRefundPresenter(this);

        return parent;
    }

    public EditText getContentET() {
        return contentET;
    }

    private void gInputLayout(LinearLayout parent){
        this.contentET = ui.gEditText(mContext,
                new Rect(UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0277f)),
                ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        new Rect(UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.0518f),
                                UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.0185f)),
                        0),
                0, "", -6710887,
                "", -6710887, null);
        ui.setTextViewMultLine(contentET, 7, TextUtils.TruncateAt.END);
        // The hint asks the user to give a reason for leaving the commercial display, to help
        // improve the service.
        contentET.setHint("请您填写退出商业展示的原因，以便于我们做进一步改善。");
        contentET.setHintTextColor(0xff969696);
        contentET.setTextColor(0xff333333);
        ui.setBackgroundDrawable(contentET, ui.gGradientDrawable(GradientDrawable.RECTANGLE, 0xffffffff, 1, 0xff969696, 10.0f));
        contentET.setTextSize(0, UIUtils.getTextSizePX(mContext, 33));
        parent.addView(contentET);

        uploadLabel = ui.gTextView(mContext,
                ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        new Rect(UIUtils.getWR(mContext, 0.0462f), UIUtils.getWR(mContext, 0.0092f), 0, UIUtils.getWR(mContext, 0.0092f)),
                        Gravity.CENTER_VERTICAL),
                "上传图片(0/5)", Gravity.CENTER_VERTICAL, 0xff333333);
        uploadLabel.setTextSize(0, UIUtils.getTextSizePX(mContext, 38));
        parent.addView(uploadLabel);

        // The adapter must exist before initImageAdapter runs. uploadLabel must already be
        // assigned too, because setTakeImageList writes the counter text into it.
        uploadAdapter = new UploadImageListRecyclerViewAdapter();

        RecyclerView mRecyclerViewAm = new RecyclerView(mContext);
        mRecyclerViewAm.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mRecyclerViewAm.setAdapter(uploadAdapter);
        mRecyclerViewAm.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                new Rect(UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.0277f))));
        // Five columns match the five-image limit, so a full list fits on one row.
        mRecyclerViewAm.setLayoutManager(new GridLayoutManager(this.mContext, 5, GridLayoutManager.VERTICAL, false));
        parent.addView(mRecyclerViewAm);
        this.initImageAdapter();
    }



    @Override
    protected void initToolBar(View toolbar) {
        setTitle("退款原因");
    }

    private UploadImageListRecyclerViewAdapter uploadAdapter;

    public UploadImageListRecyclerViewAdapter getUploadAdapter() {
        return uploadAdapter;
    }

    /**
     * 初始化图片adapter
     */
    private void initImageAdapter() {
        // The starting list holds only the placeholder: empty path, can add, cannot delete. The
        // label therefore reads 0/5.
        List<TakeImageList> takeImageLists = new ArrayList<>();
        TakeImageList takeImageList = new TakeImageList();
        takeImageList.setImgPath("");
        takeImageList.setCanAdd(true);
        takeImageList.setCanDelete(false);
        takeImageLists.add(takeImageList);
        uploadAdapter.setTakeImageList(takeImageLists);
    }


    public void showImageSelected(){
        // Compression is set on TakePhoto before any pick, and again on every tap, so album and
        // camera results both get compressed.
        CompressConfig compressConfig = new CompressConfig.Builder()
                .setMaxSize(102400)
                .setMaxPixel(800)
                .create();
        castAct(mContext, CommerialDepositRefundActivity.class).getTakePhoto().onEnableCompress(
                compressConfig, false);
        BGAAlertController alertController = new BGAAlertController(castAct(mContext), "", "", BGAAlertController.AlertControllerStyle.Alert);
        alertController.addAction(new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {

            }
        }));
        alertController.addAction(new BGAAlertAction("从相册选择", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                // getCurrentTotal gives the remaining slots; with two images chosen, the picker is
                // limited to 3.
                castAct(mContext, CommerialDepositRefundActivity.class).getTakePhoto().onPickMultiple(uploadAdapter.getCurrentTotal());
            }
        }));
        alertController.addAction(new BGAAlertAction("从相机拍照", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                // A millisecond timestamp names each capture file in the app image folder, so
                // repeated captures do not share a name.
                Uri uri = Uri.fromFile(new File(ArgoShareApplication.getImgPathParent() + "/"
                        + System.currentTimeMillis() + ".jpg"));
                castAct(mContext, CommerialDepositRefundActivity.class).getTakePhoto().onPickFromCapture(uri);
            }
        }));
        alertController.show();
    }

    /**
     * Each image's compressed path is added one at a time, and each goes to the front. Picking A
     * then B on [+] gives [A,+] and then [B,A,+], so the last pick shows first.
     */
    public void addImageToRecyclerView(ArrayList<TImage> path) {
        for(int i = 0;i<path.size();i++){
            addImageToRecyclerView(path.get(i).getCompressPath());
        }
    }

    private void addImageToRecyclerView(String path) {
        if (uploadAdapter != null) {
            final int maxCount = 5;
            TakeImageList takeImageList = new TakeImageList();
            takeImageList.setCanAdd(false);
            takeImageList.setCanDelete(true);
            takeImageList.setImgPath(path);
            // With five entries, the last one (the placeholder) is dropped before the insert.
            // Adding E to [A,B,C,D,+] gives [E,A,B,C,D]. The list never grows past five.
            if(maxCount == uploadAdapter.getTakeImageLists().size()){
                uploadAdapter.getTakeImageLists().remove(maxCount - 1);
            }
            uploadAdapter.setTakeImageList(takeImageList);
        }
    }

    /**
     * Owns the grid's entry list, and every change to it refreshes the grid and rewrites the
     * counter label.
     */
    public class UploadImageListRecyclerViewAdapter extends RecyclerView.Adapter<UploadImageListRecyclerVieHolder>{
        private List<TakeImageList> takeImageLists;

        public List<TakeImageList> getTakeImageLists() {
            return takeImageLists;
        }

        /**
         * Replaces the whole list by reference; later edits through getTakeImageLists change this
         * same list.
         */
        public void setTakeImageList(List<TakeImageList> takeImageLists){
            this.takeImageLists = takeImageLists;
            notifyDataSetChanged();
            uploadLabel.setText("上传图片(" + this.getSelecetTotal() + "/5)");
        }

        /**
         * Inserts at index 0, which needs the list already set by initImageAdapter; otherwise it
         * is null.
         */
        public void setTakeImageList(TakeImageList takeImageList){
            takeImageLists.add(0, takeImageList);
            notifyDataSetChanged();
            uploadLabel.setText("上传图片(" + this.getSelecetTotal() + "/5)");
        }

        @Override
        public UploadImageListRecyclerVieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout base = ui.gLinearLayout(mContext, 0, -789517, 0);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(UIUtils.getWR1080P(mContext, 154), UIUtils.getWR1080P(mContext, 144),null));
            base.setPadding(UIUtils.getWR1080P(mContext, 10), 0, 0, 0);
            return new UploadImageListRecyclerVieHolder(base);
        }

        @Override
        public void onBindViewHolder(UploadImageListRecyclerVieHolder holder, final int position) {
            final TakeImageList tp = takeImageLists.get(position);
            BaseViewHolder.ViewTrans viewTrans = new ViewTrans(holder.getItemView());
            // The placeholder shows a fixed icon, and real entries are loaded from their file path
            // with Glide.
            if(tp.isCanAdd()){
                viewTrans.castImageView(R.id.imageview).setImageResource(R.mipmap.icon_none_image);
            }else{
                Glide.with(mContext).load(tp.getImgPath()).into(viewTrans.castImageView(R.id.imageview));
            }

            viewTrans.castImageView(R.id.btn).setVisibility(tp.isCanDelete() ? View.VISIBLE : View.GONE);
            // Only the placeholder reacts to a tap on the image, by opening the chooser. Taps on
            // real images do nothing.
            viewTrans.castImageView(R.id.imageview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(tp.isCanAdd()){
                        showImageSelected();
                    }
                }
            });
            viewTrans.castImageView(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When all five entries are real images, no placeholder exists, so one is
                    // appended before the removal. Appending at the end leaves position unchanged.
                    // Deleting C from [A,B,C,D,E] gives [A,B,C,D,E,+] and then [A,B,D,E,+].
                    final int maxCount = 5;
                    int currentCount = 0;
                    for(int i = 0; i< takeImageLists.size(); i++){
                        if(!takeImageLists.get(i).isCanAdd()){
                            currentCount++;
                        }
                    }
                    if(maxCount == currentCount){
                        TakeImageList takeImageList = new TakeImageList();
                        takeImageList.setImgPath("");
                        takeImageList.setCanAdd(true);
                        takeImageList.setCanDelete(false);
                        takeImageLists.add(takeImageList);
                    }
                    takeImageLists.remove(position);
                    notifyDataSetChanged();
                    uploadLabel.setText("上传图片(" + getSelecetTotal() + "/5)");
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 while the list is still null, before initImageAdapter has run.
            return takeImageLists == null ? 0 : takeImageLists.size();
        }


        /**
         * The placeholder's empty path is not counted, so the result is 5 minus the real images:
         * from 5 down to 0.
         */
        public int getCurrentTotal(){
            int count = 0;
            for(int i=0;i<takeImageLists.size();i++){
                if(!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())){
                    count++;
                }
            }
            return 5 - count;
        }

        /**
         * This count feeds the "(n/5)" upload label after each list change.
         */
        public int getSelecetTotal(){
            int count = 0;
            for(int i=0;i<takeImageLists.size();i++){
                if(!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())){
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * Builds each grid cell: an image filling a relative layout, with a close button over it.
     */
    public class UploadImageListRecyclerVieHolder extends RecyclerView.ViewHolder{
        private View itemView;

        public View getItemView() {
            return itemView;
        }

        public UploadImageListRecyclerVieHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.initConvertView((LinearLayout) itemView);
        }

        private void initConvertView(LinearLayout base) {
            RelativeLayout rl = ui.gRelativeLayout(mContext, 0, 0);
            rl.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null));
            base.addView(rl);

            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // onBindViewHolder finds these views by the R.id.imageview and R.id.btn ids through
            // ViewTrans.
            imageView.setId(R.id.imageview);
            rl.addView(imageView);

            // The close button is aligned to the parent's right edge, and onBindViewHolder shows
            // it only for deletable entries.
            ImageView closeBtn = ui.gImageView(mContext, null,
                    ui.gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null,
                            ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_RIGHT)),
                    R.mipmap.ic_edit_clean, null);
            closeBtn.setId(R.id.btn);
            rl.addView(closeBtn);
        }
    }

    public void finish(){
        castAct(mContext).finish();
    }
}
