/*
 * Builds the poster-sharing screen: a pager of card pages above a horizontal strip of thumbnails,
 * plus a toolbar button that opens a share popup. While the view is built, a presenter is created
 * and asked for share images. The thumbnail adapter and initViewPager both take a list of items in
 * which an item whose banner source is "local" stands for the user's own image carrying the QR
 * code. Thumbnail taps either switch the pager page or, for the local item, open a photo picker. A
 * CobitionImageEvent moves the pager to the last page and reloads the custom card there. The share
 * buttons take a bitmap from the current page and send it through UMeng's ShareAction, while the
 * "面对面" button opens a QR code popup. Events are received only between beforeInitView, which
 * registers this object with EventBus, and onDestory, which unregisters it.
 */
package com.brimetro.zuzifresh.user.invite.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.alertcontroller.BGAAlertAction;
import cn.bingoogolapple.alertcontroller.BGAAlertController;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.event.CobitionImageEvent;
import com.brimetro.zuzifresh.navigation.adapter.NavigationChildFragmentAdapter;
import com.brimetro.zuzifresh.net.pojo.user.ShareImageAdsPojo;
import com.brimetro.zuzifresh.ui.widget.LazyViewPager;
import com.brimetro.zuzifresh.user.invite.UserShareImageActivity;
import com.brimetro.zuzifresh.user.invite.widget.CardCustomerFragment;
import com.brimetro.zuzifresh.user.invite.widget.CardFragment;
import com.brimetro.zuzifresh.user.presenter.ShareImagePresenter;
import com.brimetro.zuzifresh.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

import static track.com.ccpgccuifactory.UIUtils.getTextSizePX;
import static track.com.ccpgccuifactory.UIUtils.getWR;
import static track.com.ccpgccuifactory.UIUtils.getWR1080P;

public class UserShareImageViewHolder extends BaseActViewHolder {

    /**
     * Holds one page per ad item, in list order. In this class, pages change only through
     * setCurrentItem calls from thumbnail taps and the image event.
     */
    private LazyViewPager mViewPager;

    private ShareImageRecyclerViewAdapter adapter;

    private List<ShareImageAdsPojo.WordList> wordLists;

    /**
     * Both popups are built on their first show and then reused.
     */
    private PopupWindow sharePW, qrcodePW;
    /**
     * When this is empty, the "面对面" button and the trailing "local" item are both disabled. It is
     * handed to the custom card when the pager is built, so it must be set before initViewPager
     * for that card to receive it.
     */
    private String qrcode;

    /**
     * Stays null until initViewPager runs with a non-empty list. The share buttons check it before
     * reading the current page.
     */
    private NavigationChildFragmentAdapter mFragmentAdapteradapter;
    private ShareImagePresenter presenter;

    public UserShareImageViewHolder(@NonNull Context mContext, @NonNull IBaseViewImpl IBaseView) {
        super(mContext, IBaseView);
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));
        mViewPager = new LazyViewPager(mContext);
        mViewPager.setBackgroundColor(0xfff0f0f0);
        mViewPager.setId(R.id.viewpager);
        // A limit of 5 keeps up to five pages on each side of the current one alive, so card
        // fragments keep their state while the user switches between them.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setCanSlide(false);
        mViewPager.setLayoutParams(ui.gLinearLayoutParams(-1, 0, 1f, null, 0));
        base.addView(mViewPager);

        RecyclerView mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutParams(ui.gLinearLayoutParams(-1, getWR1080P(mContext, 284), null));
        // The right padding of 30 matches the left margin of 30 that each thumbnail gets, so the
        // strip has equal spacing at both ends.
        mRecyclerView.setPadding(0, 0, getWR1080P(mContext, 30), 0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setBackgroundColor(0xff313131);

        adapter = new ShareImageRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        base.addView(mRecyclerView);

        // The request starts while the view is still being built. Its results arrive through the
        // presenter, not through the return value.
        presenter = new ShareImagePresenter(this);
        presenter.didShareImages();

        return base;
    }


    /**
     * Sets the image-correction option on the activity's TakePhoto, then shows an alert with three
     * actions. The first action does nothing. The album and camera actions each crop into a new
     * file under the application's image directory. The cropped result is delivered to the
     * activity's TakePhoto callbacks, not to this method.
     */
    public void showImageSelected() {
        castAct(mContext, UserShareImageActivity.class).getTakePhoto().setTakePhotoOptions(new TakePhotoOptions.Builder().setCorrectImage(true).create());
        BGAAlertController alertController = new BGAAlertController(castAct(mContext), "", "", BGAAlertController.AlertControllerStyle.Alert);
        alertController.addAction(new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
            }
        }));
        alertController.addAction(new BGAAlertAction("从相册选择", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                // The file is named by the current time in milliseconds, so each pick writes a new
                // file instead of overwriting the last one.
                Uri uri = Uri.fromFile(new File(ArgoShareApplication.getImgPathParent() + "/" + System.currentTimeMillis() + ".jpg"));
                // An aspect of 720 by 1280 is a 9:16 portrait crop, which matches the 146 by 256
                // thumbnail box.
                CropOptions cropOptions = new CropOptions.Builder().setAspectX(720).setAspectY(1280).create();
                castAct(mContext, UserShareImageActivity.class).getTakePhoto().onPickFromDocumentsWithCrop(uri, cropOptions);
            }
        }));
        alertController.addAction(new BGAAlertAction("从相机拍照", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                Uri uri = Uri.fromFile(new File(ArgoShareApplication.getImgPathParent() + "/" + System.currentTimeMillis() + ".jpg"));
                CropOptions cropOptions = new CropOptions.Builder().setAspectX(720).setAspectY(1280).create();
                castAct(mContext, UserShareImageActivity.class).getTakePhoto().onPickFromCaptureWithCrop(uri, cropOptions);
            }
        }));
        alertController.show();
    }

    /**
     * Page index equals list index, which the thumbnail taps rely on. For example, [ad A, ad B,
     * local] gives a CardFragment for A titled "0", a CardFragment for B titled "1", and a
     * CardCustomerFragment titled "custom". An empty list returns at once and leaves any existing
     * adapter in place.
     */
    public void initViewPager(List<ShareImageAdsPojo.ShareImageItem> ads_list) {

        if (ads_list.size() == 0)
            return;
        List<BaseFragment> fragments = new ArrayList<BaseFragment>();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < ads_list.size(); i++) {
            if (ads_list.get(i).getBanner_src().equals("local")) {
                // The custom card gets the qrcode value as it is at this moment. A later call to
                // setQrcode does not reach a card that has already been created.
                fragments.add(CardCustomerFragment.newInstance(null, CardCustomerFragment.class, qrcode));
                titles.add("custom");
            } else {
                fragments.add(CardFragment.newInstance(null, CardFragment.class, ads_list.get(i).getAds_id()));
                titles.add(i + "");
            }
        }
        // The fragments are managed by the hosting activity's support fragment manager.
        mFragmentAdapteradapter = new NavigationChildFragmentAdapter(castAct(mContext, UserShareImageActivity.class).getSupportFragmentManager(), fragments, titles);

        mViewPager.setAdapter(mFragmentAdapteradapter);
    }

    public List<ShareImageAdsPojo.WordList> getWordLists() {
        return wordLists;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public ShareImagePresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(ShareImagePresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Registering here, before the view is built, means the event handler can fire as soon as
        // the screen exists. onDestory must be called by the owner to undo this.
        EventBus.getDefault().register(this);

    }

    /**
     * This does not override a lifecycle method, so the owner has to call it itself to stop events
     * from reaching this object.
     */
    public void onDestory() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("分销海报");
        showRightTitle();
        // The right title gets placeholder text, and the share icon is set as its start drawable,
        // so the whole title area acts as the share button.
        getToolbarHolder().getTv_Rtitle().setText("  ");
        Drawable rightDrawable = mContext.getResources().getDrawable(R.mipmap.ic_share_more);
        getToolbarHolder().getTv_Rtitle().setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);

        getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    public void setWordList(List<ShareImageAdsPojo.WordList> word_list) {
        this.wordLists = word_list;
    }

    public ShareImageRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public void showShareDialog() {
        // The popup is created once and reused. Its buttons read the current state when clicked.
        if (sharePW == null) {
            sharePW = initPopupWindow();
        }
        // Focus, outside touch and a transparent background are set again on every show. This lets
        // a tap outside the popup dismiss it.
        sharePW.setFocusable(true);
        sharePW.setOutsideTouchable(true);
        sharePW.setBackgroundDrawable(new ColorDrawable(0));
        // The popup is anchored to the bottom of the activity's decor view and lifted by 50 scaled
        // units.
        sharePW.showAtLocation(castAct(mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, getWR1080P(mContext, 50));
    }


    public void showQRCodeDialog() {
        // Because the popup is built only once, the QR image is loaded on the first show. A change
        // to qrcode after that does not refresh the picture.
        if (qrcodePW == null) {
            qrcodePW = initQRCORDPopupWindow();
        }
        qrcodePW.setFocusable(true);
        qrcodePW.setOutsideTouchable(true);
        qrcodePW.setBackgroundDrawable(new ColorDrawable(0));
        qrcodePW.showAtLocation(castAct(mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, getWR(mContext, 0.5f));
    }

    public PopupWindow initQRCORDPopupWindow() {
        // The content is a full-screen overlay dimmed with semi-transparent black. A tap anywhere
        // on it dismisses the popup.
        LinearLayout base = ui.gLinearLayout(mContext, 0, -1, Gravity.CENTER);
        base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (qrcodePW != null)
                    qrcodePW.dismiss();
            }
        });
        base.setBackgroundDrawable(new ColorDrawable(0x88000000));
        base.setLayoutParams(ui.gLinearLayoutParams(-1, -1, new Rect(getWR(mContext, 0.0888f), 0, getWR(mContext, 0.0888f), 0)));
        ImageView imageView = new ImageView(mContext);
        // The QR image view is square, with the same scaled width and height.
        imageView.setLayoutParams(ui.gLinearLayoutParams(getWR(mContext, 0.6f), getWR(mContext, 0.6f), null, 1));
        base.addView(imageView);
        // Loading is skipped while qrcode is empty. toCopyUrl only opens this popup when qrcode is
        // non-empty.
        if (!TextUtils.isEmpty(qrcode))
            Glide.with(mContext).load(qrcode)
                    .placeholder(R.mipmap.thum_goods).into(imageView);
        PopupWindow popupWindow = new PopupWindow(base, -1, -1);
        return popupWindow;
    }

    /**
     * Runs on the main thread. If the current page is not the custom card, the pager jumps without
     * animation to the last page, which is where setAds_list appends the local item. For example,
     * with three ads plus a local item the count is 4, so a user on page 1 is moved to page 3 and
     * that card reloads. If there is no local item, the last page is a CardFragment and nothing
     * reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CobitionImageEvent messageEvent) {
        if (messageEvent != null) {
            if (!(mFragmentAdapteradapter.getItem(mViewPager.getCurrentItem()) instanceof CardCustomerFragment))
                mViewPager.setCurrentItem(mFragmentAdapteradapter.getCount() - 1, false);
            if (mFragmentAdapteradapter.getItem(mViewPager.getCurrentItem()) instanceof CardCustomerFragment) {
                CardCustomerFragment cardCustomerFragment = ((CardCustomerFragment) mFragmentAdapteradapter.getItem(mViewPager.getCurrentItem()));
                if (cardCustomerFragment != null)
                    cardCustomerFragment.reload();
            }
        }
    }

    public PopupWindow initPopupWindow() {
        View contentView = gPopupContentView();
        // Width -1 and height -2 are the platform's MATCH_PARENT and WRAP_CONTENT, so the sheet
        // spans the screen and is as tall as its rows.
        PopupWindow popupWindow = new PopupWindow(contentView, -1, -2);
        return popupWindow;
    }


    /**
     * Stacks a title row, a divider, two rows of three buttons and a closing line. Five of the
     * buttons share through toShare, and the sixth opens the QR popup.
     */
    private View gPopupContentView() {

        LinearLayout base = ui.gLinearLayout(mContext, 0, -1, Gravity.CENTER);
        base.setBackgroundResource(R.mipmap.bg_share_bg);
        base.setLayoutParams(ui.gLinearLayoutParams(-1, -2, new Rect(getWR(mContext, 0.037f), 0, getWR(mContext, 0.037f), 0)));

        LinearLayout h3 = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER);
        h3.setLayoutParams(ui.gLinearLayoutParams(-1, getWR1080P(mContext, 118), new Rect(0, 0, 0, 0)));
        base.addView(h3);
        gH3Layout(h3);

        View line1 = ui.gLineView(mContext, ui.gLinearLayoutParams(-1, getWR(mContext, 0.0018f), new Rect(getWR(mContext, 0.037f), 0, getWR(mContext, 0.037f), 0)), 0xffcccccc);
        base.addView(line1);

        LinearLayout h1 = ui.gLinearLayout(mContext, 1, 0, 0);
        h1.setLayoutParams(ui.gLinearLayoutParams(-1, -2, new Rect(0, getWR(mContext, 0.0555f), 0, 0)));
        View wxView = ui.gButtonHasBoDraw(mContext, "微信", 0xffb3b3b3, 34, R.mipmap.ic_share_wx, getWR1080P(mContext, 8));
        h1.addView(wxView);
        View wxCircle = ui.gButtonHasBoDraw(mContext, "朋友圈", 0xffb3b3b3, 34, R.mipmap.ic_share_circle, getWR1080P(mContext, 8));
        h1.addView(wxCircle);
        View sinaView = ui.gButtonHasBoDraw(mContext, "微博", 0xffb3b3b3, 34, R.mipmap.ic_share_sina, getWR1080P(mContext, 8));
        h1.addView(sinaView);
        base.addView(h1);
        // The click handlers are bound after the buttons are placed. Each handler captures its own
        // platform value.
        toShare(wxView, SHARE_MEDIA.WEIXIN);
        toShare(wxCircle, SHARE_MEDIA.WEIXIN_CIRCLE);
        toShare(sinaView, SHARE_MEDIA.SINA);

        LinearLayout h2 = ui.gLinearLayout(mContext, 1, 0, 0);
        h2.setLayoutParams(ui.gLinearLayoutParams(-1, -2, new Rect(0, getWR(mContext, 0.0555f), 0, 0)));
        View qqfirend = ui.gButtonHasBoDraw(mContext, "QQ好友", 0xffb3b3b3, 34, R.mipmap.ic_share_qq, getWR1080P(mContext, 8));
        h2.addView(qqfirend);
        View qzone = ui.gButtonHasBoDraw(mContext, "QQ空间", 0xffb3b3b3, 34, R.mipmap.ic_share_qzone, getWR1080P(mContext, 8));
        h2.addView(qzone);
        View copyUrl = ui.gButtonHasBoDraw(mContext, "面对面", 0xffb3b3b3, 34, R.mipmap.ic_share_code, getWR1080P(mContext, 8));
        h2.addView(copyUrl);
        base.addView(h2);
        toShare(qqfirend, SHARE_MEDIA.QQ);
        toShare(qzone, SHARE_MEDIA.QZONE);
        // The third button in the second row does not share anything. It switches from this sheet
        // to the QR code popup.
        toCopyUrl(copyUrl);

        View line2 = ui.gLineView(mContext, ui.gLinearLayoutParams(-1, getWR(mContext, 0.0018f), new Rect(getWR(mContext, 0.037f), getWR(mContext, 0.037f), getWR(mContext, 0.037f), 0)), 0xffffffff);
        base.addView(line2);


        return base;

    }

    /**
     * A CardFragment page is shared by loading its image source into a Bitmap with Glide and then
     * sharing from the load callback. A CardCustomerFragment page is shared from the bitmap it has
     * already generated, and if it has none yet, a toast asks the user to generate the image
     * first.
     */
    private void toShare(final View view, final SHARE_MEDIA media) {

        // The pager adapter is looked up at click time. Until initViewPager has created it, a
        // click does nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (mFragmentAdapteradapter == null)
                        return;
                    final BaseFragment fragment = mFragmentAdapteradapter.getItem(mViewPager.getCurrentItem());
                    if (fragment != null) {
                        if (fragment instanceof CardFragment) {
                            final CardFragment f = (CardFragment) fragment;
                            // Loading is asynchronous, so the sheet stays open until the bitmap is
                            // ready and is dismissed in the callback.
                            Glide.with(mContext)
                                    .load(f.getImageRess())
                                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                                    new ShareAction(castAct(mContext))
                                            .withMedia(new UMImage(mContext, bitmap)).setPlatform(media).share();
                                    // sharePW is always set here, because these buttons live
                                    // inside it.
                                    sharePW.dismiss();
                                }
                            });
                        } else if (fragment instanceof CardCustomerFragment) {
                            CardCustomerFragment f = (CardCustomerFragment) fragment;
                            Bitmap bm = f.getBitMap();
                            if (bm == null) {
                                ToastUtils.showShort(ArgoShareApplication.getContext(), "请先生成图片！");
                                sharePW.dismiss();
                            } else {
                                new ShareAction(castAct(mContext))
                                        .withMedia(new UMImage(mContext, bm)).setPlatform(media).share();
                                sharePW.dismiss();
                            }
                        }
                    }
                }
            });
    }

    private void toCopyUrl(View copyUrl) {
        // The "面对面" button checks qrcode at click time. While it is empty, a click does
        // nothing.
        copyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(qrcode))
                    return;
                sharePW.dismiss();
                showQRCodeDialog();
            }
        });
    }


    private void gH3Layout(LinearLayout base) {
        TextView label1 = ui.gTextView(mContext, null, "分销海报", 0, 0xff666666);
        label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSizePX(mContext, 38));
        base.addView(label1);

    }

    /**
     * Feeds the thumbnail strip. Each position matches the pager page with the same index.
     */
    public class ShareImageRecyclerViewAdapter extends RecyclerView.Adapter<ShareImageViewHolder> {
        private List<ShareImageAdsPojo.ShareImageItem> ads_list;

        /**
         * Appends the local entry to the caller's own list, not to a copy. If that same list is
         * then passed to initViewPager, the custom page is also last, so positions stay aligned.
         */
        public void setAds_list(List<ShareImageAdsPojo.ShareImageItem> ads_list, String qrcode) {
            this.ads_list = ads_list;
            // With a QR code present, a trailing "local" entry lets the user add a custom image
            if (!TextUtils.isEmpty(qrcode)) {
                // ShareImageItem is an inner class, so an enclosing ShareImageAdsPojo instance is
                // created just to build it.
                ShareImageAdsPojo.ShareImageItem item = new ShareImageAdsPojo().new ShareImageItem();
                item.setAds_id("none");
                item.setBanner_src("local");
                this.ads_list.add(item);
            }
            notifyDataSetChanged();
        }

        @Override
        public ShareImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout base = ui.gLinearLayout(mContext, LinearLayout.HORIZONTAL, 0, Gravity.CENTER_VERTICAL);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(-2, -2, null));
            base.setPadding(0, getWR1080P(mContext, 12), 0, getWR1080P(mContext, 12));

            return new ShareImageViewHolder(base);
        }

        @Override
        public void onBindViewHolder(final ShareImageViewHolder holder, final int position) {
            // The source is read once and captured by the click listener below, along with the
            // position.
            final String src = ads_list.get(position).getBanner_src();
            if (src.equals("local")) {
                Glide.with(mContext)
                        .load(R.mipmap.shareimage_add)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.getImageView());
            } else {
                Glide.with(mContext)
                        .load(ads_list.get(position).getBanner_src())
                        .placeholder(R.mipmap.thum_goods)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.getImageView());
            }
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the thumbnail of the page already shown does nothing. For example,
                    // with the local item at position 3, tapping 1 shows page 1, but tapping 3
                    // opens the picker through the activity instead of switching pages.
                    if (mViewPager.getCurrentItem() != position) {
                        if (src.equals("local")) {
                            castAct(mContext, UserShareImageActivity.class).showImageSelected();
                        } else
                            mViewPager.setCurrentItem(position, false);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Until setAds_list is called the list is null, and the strip shows no items.
            return ads_list == null ? 0 : ads_list.size();
        }
    }

    public class ShareImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private View itemView;

        public View getItemView() {
            return itemView;
        }

        public ShareImageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The cast relies on onCreateViewHolder always passing a LinearLayout.
            initLayout((LinearLayout) itemView);
        }

        public ImageView getImageView() {
            return imageView;
        }

        private void initLayout(LinearLayout parent) {
            imageView = new ImageView(mContext);
            // Each thumbnail is 146 by 256 scaled units, about the same 9:16 shape as the crop,
            // with a 30-unit gap on its left.
            imageView.setLayoutParams(ui.gLinearLayoutParams(getWR1080P(mContext, 146), getWR1080P(mContext, 256), new Rect(getWR1080P(mContext, 30), 0, 0, 0), Gravity.CENTER_VERTICAL));
            // FIT_XY stretches every image to exactly this box, whatever its own proportions.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            parent.addView(imageView);
        }
    }


}
