/*
 * Builds the feedback form and manages its image attachments. initView lays out a multi-line
 * content field, an upload counter label, a five-column image grid, a phone field and a commit
 * button, exposes them through getters, and then creates a FeekBackPresenter bound to this holder.
 * The grid's adapter keeps up to five entries in which a trailing placeholder (empty path, can
 * add) opens a picker dialog that uses the hosting FeekbackActivity's TakePhoto instance. Images
 * passed to addImageToRecyclerView are inserted at the front, and every change rewrites the label
 * as the selected count out of five.
 */
package com.brimetro.zuzifresh.user.setting.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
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
import com.brimetro.zuzifresh.net.pojo.user.TakeImageList;
import com.brimetro.zuzifresh.user.presenter.FeekBackPresenter;
import com.brimetro.zuzifresh.user.setting.FeekbackActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class FeekBackViewHolder extends BaseActViewHolder {

	private EditText contentET;
	private EditText mobileET;

	public EditText getContentET() {
		return contentET;
	}

	public EditText getMobileET() {
		return mobileET;
	}

	public FeekBackViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
		super(context, iBaseView);
	}

	public TextView getCommitBtn() {
		return commitBtn;
	}

	private TextView commitBtn;

	@Override
	protected View initView() {
		LinearLayout parent = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
		parent.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));

		gInputLayout(parent);

		commitBtn = ui.gTextView(mContext,
				ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.1185f),
						new Rect(UIUtils.getWR(mContext, 0.0370f),
								UIUtils.getWR(mContext, 0.0925f),
								UIUtils.getWR(mContext, 0.0370f), 0)),
				"提交反馈",
				Gravity.CENTER, 0xffffffff);
		commitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 54));

		commitBtn.setBackgroundDrawable(ui.gGradientDrawable(0, getContext().getResources().getColor(R.color.colorPrimary), 0, 0, UIUtils.getWR(mContext, 0.0185f)));
		parent.addView(commitBtn);

		// The presenter receives this holder at the end of initView, when contentET, mobileET and
		// commitBtn are already assigned.
		presenter = new FeekBackPresenter(this);


		return parent;
	}

	private void gInputLayout(LinearLayout parent) {
		contentET = ui.gEditText(mContext, new Rect(UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0277f)),
				ui.gLinearLayoutParams(-1, -2, new Rect(UIUtils.getWR(mContext, 0.0370f),
						UIUtils.getWR(mContext, 0.0518f),
						UIUtils.getWR(mContext, 0.0370f),
						UIUtils.getWR(mContext, 0.0185f)), 0), 0, "", 0xff999999, "提示文字CCCCCC", 0xffcccccc, null);
		// Seven lines with end truncation; setHint and the colour calls below replace the
		// placeholder hint and colours passed to gEditText.
		ui.setTextViewMultLine(contentET, 7, TextUtils.TruncateAt.END);
		contentET.setHint("欢迎您对我们的软件提出您的建议或反馈,以帮助我们更好的您的用户体验(必填)。");
		contentET.setHintTextColor(0xff969696);
		contentET.setTextColor(0xff333333);

		ui.setBackgroundDrawable(contentET,
				ui.gGradientDrawable(0, 0xffffffff, 1, 0xff969696, 10f));
		contentET.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
		parent.addView(contentET);

		// The label must exist before initImageAdapter runs, because the adapter's
		// setTakeImageList writes the selected count into it.
		uploadLabel = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2,
				new Rect(UIUtils.getWR(mContext, 0.0462f), UIUtils.getWR(mContext, 0.0092f), 0, UIUtils.getWR(mContext, 0.0092f)),
				Gravity.CENTER_VERTICAL), "上传图片(0/5)", Gravity.CENTER_VERTICAL, 0xff333333);
		uploadLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
		parent.addView(uploadLabel);


		uploadAdapter = new UploadImageListRecyclerViewAdapter();
		RecyclerView mRecyclerViewAm = new RecyclerView(mContext);
		mRecyclerViewAm.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mRecyclerViewAm.setAdapter(uploadAdapter);
		mRecyclerViewAm.setLayoutParams(ui.gLinearLayoutParams(-1, -2, new Rect(UIUtils.getWR(mContext, 0.0370f),
				UIUtils.getWR(mContext, 0.0277f),
				UIUtils.getWR(mContext, 0.0370f),
				UIUtils.getWR(mContext, 0.0277f))));
		// Five grid columns match the five-image cap, so a full list fills exactly one row.
		mRecyclerViewAm.setLayoutManager(new GridLayoutManager(mContext, 5, GridLayoutManager.VERTICAL, false));
		parent.addView(mRecyclerViewAm);

		LinearLayout mobileLL = ui.gInputLayout(mContext, "联系电话", "请输入您的联系方式(必填)", InputType.TYPE_CLASS_NUMBER, 11, false, false);
		mobileLL.setBackgroundColor(0xffffffff);
		// The phone field's EditText is found by the edtext1 id inside the layout that
		// gInputLayout returns.
		mobileET = (EditText) mobileLL.findViewById(R.id.edtext1);
		ui.setPadding(mobileLL, new Rect(UIUtils.getWR(mContext, 0.0462f), 0, UIUtils.getWR(mContext, 0.0462f), 0));
		parent.addView(mobileLL);
		addLineMatch(parent);
		initImageAdapter();
	}

	private UploadImageListRecyclerViewAdapter uploadAdapter;

	public UploadImageListRecyclerViewAdapter getUploadAdapter() {
		return uploadAdapter;
	}

	/**
	 * Seeds the list with one placeholder entry: empty path, can add, cannot delete. Because
	 * getSelecetTotal counts only non-empty paths, the label reads 0/5 and the grid shows a single
	 * add tile.
	 */
	private void initImageAdapter() {
		List<TakeImageList> takeImageLists = new ArrayList<>();
		TakeImageList takeImageList = new TakeImageList();
		takeImageList.setImgPath("");
		takeImageList.setCanAdd(true);
		takeImageList.setCanDelete(false);
		takeImageLists.add(takeImageList);
		uploadAdapter.setTakeImageList(takeImageLists);

	}

	public void showImageSelected() {
		// Compression is switched on for the activity's TakePhoto before the dialog appears, with
		// a size limit of 100 * 1024 and a pixel limit of 800, so it applies to both the album and
		// camera actions.
		CompressConfig compressConfig =
				new CompressConfig.Builder()
						.setMaxSize(100 * 1024)
						.setMaxPixel(800)
						.create();

		castAct(mContext, FeekbackActivity.class).getTakePhoto().onEnableCompress(compressConfig, false);

		// Three actions: cancel does nothing, the album action picks several images, and the
		// camera action captures one into a new file.
		BGAAlertController alertController = new BGAAlertController(castAct(mContext), "", "", BGAAlertController.AlertControllerStyle.Alert);
		alertController.addAction(new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
			@Override
			public void onClick() {

			}
		}));
		alertController.addAction(new BGAAlertAction("从相册选择", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
			@Override
			public void onClick() {
				// getCurrentTotal is 5 minus the entries that have a path, so with two images
				// attached the pick limit is 3.
				castAct(mContext, FeekbackActivity.class).getTakePhoto().onPickMultiple(uploadAdapter.getCurrentTotal());
			}
		}));
		alertController.addAction(new BGAAlertAction("从相机拍照", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {

			@Override
			public void onClick() {
				// The file name is the current time in milliseconds under the application's image
				// directory, so each capture gets its own name.
				Uri uri = Uri.fromFile(new File(ArgoShareApplication.getImgPathParent() + "/" + System.currentTimeMillis() + ".jpg"));
				castAct(mContext, FeekbackActivity.class).getTakePhoto().onPickFromCapture(uri);
			}
		}));
		alertController.show();
	}


	/**
	 * 这个是已经返回的照片
	 */
	public void addImageToRecyclerView(ArrayList<TImage> path) {
		// Each returned image is added by its compressed path in the order received; since each
		// one is inserted at index 0, the last image ends up first in the grid.
		for (int i = 0; i < path.size(); i++) {//获取到的path是返回的照片里面全选的集合
			addImageToRecyclerView(path.get(i).getCompressPath());
		}
	}


	private void addImageToRecyclerView(String path) {

		// Does nothing if the adapter has not been created yet.
		if (uploadAdapter != null) {
			int maxCount = 5;
			TakeImageList takeImageList = new TakeImageList();
			takeImageList.setCanAdd(false);
			takeImageList.setCanDelete(true);
			takeImageList.setImgPath(path);
			// When the list already holds five entries, the last one is removed before inserting.
			// Example: four images plus the trailing placeholder make size 5, so the placeholder
			// at index 4 is dropped and the new image goes to index 0, leaving five images and no
			// add tile. With one image plus the placeholder, nothing is removed and the size grows
			// to 3.
			if (maxCount == uploadAdapter.getTakeImageLists().size()) {
				uploadAdapter.getTakeImageLists().remove(maxCount - 1);
			}
			uploadAdapter.setTakeImageList(takeImageList);
		}
	}

	@Override
	protected void initToolBar(View toolbar) {
		setTitle("功能反馈");
	}


	public void finish() {
		castAct(mContext).finish();
	}

	/**
	 * Inner, non-static adapter, so it can use the outer holder's ui factory, mContext and
	 * uploadLabel directly.
	 */
	public class UploadImageListRecyclerViewAdapter extends RecyclerView.Adapter<UploadImageListRecyclerVieHolder> {
		private List<TakeImageList> takeImageLists;

		public List<TakeImageList> getTakeImageLists() {
			return takeImageLists;
		}

		/**
		 * Replaces the whole list, redraws every item and refreshes the counter label.
		 */
		public void setTakeImageList(List<TakeImageList> takeImageLists) {
			this.takeImageLists = takeImageLists;
			notifyDataSetChanged();
			uploadLabel.setText("上传图片(" + getSelecetTotal() + "/5)");
		}

		/**
		 * Inserts one entry at index 0, so new images come before older ones and the placeholder
		 * stays last; the list must already have been set.
		 */
		public void setTakeImageList(TakeImageList takeImageList) {
			takeImageLists.add(0, takeImageList);
			notifyDataSetChanged();
			uploadLabel.setText("上传图片(" + getSelecetTotal() + "/5)");
		}

		@Override
		public UploadImageListRecyclerVieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LinearLayout base = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
			// Each cell has a fixed size from getWR1080P, and its small left padding separates
			// neighbouring cells.
			base.setLayoutParams(ui.gRecyclerViewLayoutParams(
					UIUtils.getWR1080P(mContext, 154),
					UIUtils.getWR1080P(mContext, 144), null));
			base.setPadding(UIUtils.getWR1080P(mContext, 10), 0, 0, 0);
			return new UploadImageListRecyclerVieHolder(base);
		}

		@Override
		public void onBindViewHolder(UploadImageListRecyclerVieHolder holder, int position) {
			TakeImageList tp = takeImageLists.get(position);
			BaseViewHolder.ViewTrans viewTrans = new ViewTrans(holder.getItemView());
			// Placeholder entries show the add icon; other entries load their path through Glide
			// into the same ImageView.
			if (tp.isCanAdd()) {
				viewTrans.castImageView(R.id.imageview).setImageResource(R.mipmap.icon_none_image);
			} else {
				Glide.with(mContext).load(tp.getImgPath()).into(viewTrans.castImageView(R.id.imageview));
			}
			// The close button is shown only for deletable entries, so the placeholder never
			// offers delete.
			viewTrans.castImageView(R.id.btn).setVisibility(tp.isCanDelete() ? View.VISIBLE : View.GONE);
			viewTrans.castImageView(R.id.imageview).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tapping opens the picker only on the placeholder; tapping an attached image
					// does nothing.
					if (tp.isCanAdd()) {
						showImageSelected();
					}
				}
			});
			viewTrans.castImageView(R.id.btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int maxCount = 5;
					int currentCount = 0;
					// Counting the entries that are not placeholders shows whether the list is
					// full and has no add tile.
					for (int i = 0; i < takeImageLists.size(); i++) {
						if (!takeImageLists.get(i).isCanAdd()) {
							currentCount++;
						}
					}

					// Example: five images give a count of 5, so a placeholder is appended at the
					// end. Removing at position, which is below 5, is unaffected by the append and
					// leaves four images plus the add tile.
					if (maxCount == currentCount) {//已满时补回添加入口
						TakeImageList takeImageList = new TakeImageList();
						takeImageList.setImgPath("");
						takeImageList.setCanAdd(true);
						takeImageList.setCanDelete(false);
						takeImageLists.add(takeImageList);
					}
					// position is the one given to this bind; notifyDataSetChanged rebinds every
					// item, so later clicks use fresh positions.
					takeImageLists.remove(position);
					notifyDataSetChanged();
					uploadLabel.setText("上传图片(" + getSelecetTotal() + "/5)");
				}
			});
		}

		@Override
		public int getItemCount() {
			// Returns 0 while the list is still null, before initImageAdapter has set it.
			return takeImageLists == null ? 0 : takeImageLists.size();
		}

		//可以增加的
		public int getCurrentTotal() {
			// Entries with an empty path, which is the placeholder, are not counted, so one image
			// plus the placeholder gives 5 - 1 = 4 free slots.
			int count = 0;
			for (int i = 0; i < takeImageLists.size(); i++) {
				if (!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())) {
					count++;
				}
			}
			return 5 - count;
		}

		//已经选择的
		public int getSelecetTotal() {
			// Same count as getCurrentTotal but returned directly; this is the number shown in the
			// label.
			int count = 0;
			for (int i = 0; i < takeImageLists.size(); i++) {
				if (!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())) {
					count++;
				}
			}
			return count;
		}
	}

	private TextView uploadLabel;
	private FeekBackPresenter presenter;

	public class UploadImageListRecyclerVieHolder extends RecyclerView.ViewHolder {
		private View itemView;

		public View getItemView() {
			return itemView;
		}

		/**
		 * Builds the cell's children once per holder; onBindViewHolder finds them again by the
		 * imageview and btn ids.
		 */
		public UploadImageListRecyclerVieHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			LinearLayout base = (LinearLayout) itemView;
			initConvertView(base);
		}

		private void initConvertView(LinearLayout base) {
			RelativeLayout rl = ui.gRelativeLayout(mContext,
					0, 0
			);
			rl.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));
			base.addView(rl);

			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);//裁剪效果
			imageView.setId(R.id.imageview);
			rl.addView(imageView);

			// The close button aligns to the parent's right edge and is added after the image, so
			// the RelativeLayout draws it on top of the image.
			ImageView closeBtn = ui.gImageView(mContext, null, ui.gRelativeLayoutParams(-2, -2, null,
					ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_RIGHT))
					, R.mipmap.ic_edit_clean, null);
			closeBtn.setId(R.id.btn);
			rl.addView(closeBtn);

		}
	}

}
