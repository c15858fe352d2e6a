package com.brimetro.zuzifresh.navigation.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nekocode.badge.BadgeDrawable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.event.AddAddressEvent;
import com.brimetro.zuzifresh.navigation.adapter.NavigationChildFragmentAdapter;
import com.brimetro.zuzifresh.navigation.childFragment.ChildTypeOneFragment;
import com.brimetro.zuzifresh.navigation.childFragment.ChildTypeTwoFragment;
import com.brimetro.zuzifresh.navigation.presenter.HomeViewPresenter;
import com.brimetro.zuzifresh.net.pojo.goods.CatPojo;
import com.brimetro.zuzifresh.net.pojo.user.LocationPojo;
import com.brimetro.zuzifresh.utils.TabLayoutUtils;
import com.brimetro.zuzifresh.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Home tab. A header with the location label (opens the address picker), the search bar and the
 * message icon with its unread badge, then a LoadingLayout around the category tabs and their
 * pages. The first category page is a ChildTypeOneFragment (banner and shortcuts over the goods),
 * the others are ChildTypeTwoFragment; each gets the cat_id as its flag and "lat"/"lng" as args.
 */
public class HomeViewHolder extends BaseViewHolder {

    private TextView locatonTV;
    private ImageView badgeView;
    private LoadingLayout loadingLayout;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private NavigationChildFragmentAdapter mFragmentAdapter;
    private HomeViewPresenter presenter;
    // Set by a tap on the location label, cleared when this window has focus again. AddAddressEvent
    // is also posted by the address forms of the user centre, and only a pick started here may
    // change the home location.
    private boolean isPickingLocation;

    public HomeViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    public TextView getLocatonTV() {
        return locatonTV;
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, Color.WHITE, 0);
        base.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, MATCH_PARENT, null));

        gHeaderLayout(base);
        addLineMatch(base);

        LinearLayout content = ui.gLinearLayout(mContext, 0, Color.WHITE, 0);
        content.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, 0, 1.0f, null, 0));
        base.addView(content);

        mTabLayout = new TabLayout(mContext);
        TabLayoutUtils.setTabItemSize(mContext, mTabLayout, 40);
        mTabLayout.setTabTextColors(0xff333333, mContext.getResources().getColor(R.color.colorPrimary));
        mTabLayout.setSelectedTabIndicatorColor(mContext.getResources().getColor(R.color.colorPrimary));
        // The number of categories comes from the server, so the bar scrolls.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1064f), null));
        mTabLayout.setBackgroundColor(Color.WHITE);
        content.addView(mTabLayout);
        addLineMatch(content);

        mViewPager = new ViewPager(mContext);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The pages are fragments, which need the pager's id as their container. The main screen's
        // own pager uses R.id.viewpager, so this one takes another id.
        mViewPager.setId(R.id.linearlayout4);
        mViewPager.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, 0, 1.0f, null, 0));
        content.addView(mViewPager);

        loadingLayout = LoadingLayout.wrapContentView(content);
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                // Without a fix there are no coordinates to reload with, so locating starts again.
                if (locatonTV.getTag() == null) {
                    locatonTV.setText("正在定位......");
                    presenter.resetLocation();
                } else {
                    presenter.retryData();
                }
            }
        });
        // Categories load only after the first fix.
        loadingLayout.showLoading();

        EventBus.getDefault().register(this);
        // Created last: it starts locating at once and writes to the location label and the
        // loading layout.
        presenter = new HomeViewPresenter(this);
        return base;
    }

    private void gHeaderLayout(LinearLayout base) {
        LinearLayout header = ui.gLinearLayout(mContext, 1, Color.WHITE, Gravity.CENTER_VERTICAL);
        header.setLayoutParams(ui.gLinearLayoutParams(MATCH_PARENT, UIUtils.getWR(mContext, 0.1222f), null));
        base.addView(header);

        // 定位地址
        LinearLayout locationL = ui.gLinearLayout(mContext, 1, Color.TRANSPARENT, Gravity.CENTER_VERTICAL);
        locationL.setLayoutParams(ui.gLinearLayoutParams(WRAP_CONTENT, MATCH_PARENT,
                new Rect(UIUtils.getWR(mContext, 0.0277f), 0, 0, 0), Gravity.CENTER_VERTICAL));
        header.addView(locationL);
        locationL.addView(ui.gImageView(mContext, null, null, R.mipmap.ic_location, null));
        locatonTV = ui.gTextView(mContext,
                ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT,
                        new Rect(UIUtils.getWR(mContext, 0.0092f), 0, 0, 0), Gravity.CENTER_VERTICAL),
                "正在定位......", Gravity.CENTER_VERTICAL, 0xff333333);
        locatonTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        locatonTV.setSingleLine(true);
        locatonTV.setEllipsize(TextUtils.TruncateAt.END);
        locatonTV.setMaxWidth(UIUtils.getWR(mContext, 0.25f));
        locationL.addView(locatonTV);
        locationL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPickingLocation = true;
                ARouter.getInstance().build("/UserRouter/ADDRESSLOCAL").navigation();
            }
        });
        locatonTV.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                // Back on this screen: the pick started from the label is over.
                if (hasFocus) {
                    isPickingLocation = false;
                }
            }
        });

        // 搜索栏
        LinearLayout searchL = ui.gLinearLayout(mContext, 1, Color.TRANSPARENT, Gravity.CENTER_VERTICAL);
        searchL.setBackgroundDrawable(ui.gGradientDrawableRectangle(0xffeeeeee, UIUtils.getWR(mContext, 0.037f)));
        searchL.setLayoutParams(ui.gLinearLayoutParams(0, UIUtils.getWR(mContext, 0.0833f), 1.0f,
                new Rect(UIUtils.getWR(mContext, 0.0277f), 0, UIUtils.getWR(mContext, 0.0185f), 0), Gravity.CENTER_VERTICAL));
        header.addView(searchL);
        searchL.addView(ui.gImageView(mContext, null,
                ui.gLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT,
                        new Rect(UIUtils.getWR(mContext, 0.0277f), 0, UIUtils.getWR(mContext, 0.0185f), 0), Gravity.CENTER_VERTICAL),
                R.mipmap.ic_search_gray, null));
        TextView searchTV = ui.gTextView(mContext, "搜索商品", Gravity.CENTER_VERTICAL, 0xffc3c3c3);
        searchTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        searchL.addView(searchTV);
        searchL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toSearch();
            }
        });

        // 消息
        RelativeLayout msgL = ui.gRelativeLayout(mContext, Color.TRANSPARENT, 0);
        // A fixed width: wrapping a child aligned to its right, it would take the search box's room.
        msgL.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.1111f), MATCH_PARENT,
                new Rect(0, 0, UIUtils.getWR(mContext, 0.0185f), 0), Gravity.CENTER_VERTICAL));
        header.addView(msgL);
        msgL.addView(ui.gImageView(mContext,
                new Rect(UIUtils.getWR(mContext, 0.0185f), 0, UIUtils.getWR(mContext, 0.0185f), 0),
                ui.gRelativeLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null, ui.getRelativeLayoutMap(RelativeLayout.CENTER_IN_PARENT)),
                R.mipmap.ic_msg_notify, null));
        badgeView = ui.gImageView(mContext, null,
                ui.gRelativeLayoutParams(WRAP_CONTENT, WRAP_CONTENT,
                        new Rect(0, UIUtils.getWR(mContext, 0.0185f), 0, 0), ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_RIGHT)),
                0, null);
        msgL.addView(badgeView);
        msgL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isUserLogin()) {
                    ARouter.getInstance().build("/MsgRouter/MSGCENTER").navigation();
                }
            }
        });
    }

    /**
     * Shows the unread count on the message icon; 0 hides the badge.
     */
    public void refershUnReadImageCountAndLocal(int unreadMsgCount) {
        if (badgeView == null)
            return;
        if (unreadMsgCount <= 0) {
            badgeView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            badgeView.setImageDrawable(new BadgeDrawable.Builder()
                    .type(1)
                    .textSize(30)
                    .number(unreadMsgCount)
                    .build());
        }
    }

    /**
     * One page per category. A second call (new fix, retry or picked address) replaces the pages:
     * the pager's fragments live in the activity's FragmentManager under tags made from the pager
     * id and the position, so the old ones are removed first, or they would come back with their
     * old cat id and coordinates.
     */
    public void initViewPager(List<CatPojo.CatItem> cats) {
        FragmentManager fm = castAct(mContext, BaseActivity.class).getSupportFragmentManager();
        if (mFragmentAdapter != null) {
            mViewPager.setAdapter(null);
            FragmentTransaction ft = fm.beginTransaction();
            for (BaseFragment fragment : mFragmentAdapter.getList()) {
                if (fragment.getFragmentManager() != null) {
                    ft.remove(fragment);
                }
            }
            ft.commitNowAllowingStateLoss();
        }

        List<String> titles = new ArrayList<String>();
        List<BaseFragment> fragments = new ArrayList<BaseFragment>();
        for (int i = 0; i < cats.size(); i++) {
            CatPojo.CatItem item = cats.get(i);
            titles.add(item.getCat_name());
            Bundle bundle = new Bundle();
            bundle.putString("lat", item.getLat());
            bundle.putString("lng", item.getLng());
            if (i == 0) {
                fragments.add(ChildTypeOneFragment.newInstance(bundle, ChildTypeOneFragment.class, item.getCat_id()));
            } else {
                fragments.add(ChildTypeTwoFragment.newInstance(bundle, ChildTypeTwoFragment.class, item.getCat_id()));
            }
        }
        mFragmentAdapter = new NavigationChildFragmentAdapter(fm, fragments, titles);
        mViewPager.setAdapter(mFragmentAdapter);
        // Builds the tabs from the page titles and keeps tab and page selection in step.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * An address picked on the location screen becomes the home location, and the categories are
     * loaded again for it.
     */
    @Subscribe
    public void onEventMainThread(AddAddressEvent event) {
        if (!isPickingLocation || event == null || event.getMsgObj() == null)
            return;
        isPickingLocation = false;
        LocationPojo pojo = event.getMsgObj();
        locatonTV.setText(pojo.getAoiname());
        // The presenter reads the coordinates back from this tag.
        locatonTV.setTag(pojo);
        loadingLayout.showLoading();
        presenter.didGetCatList("" + pojo.getLatitude(), "" + pojo.getLongitude());
    }

    /**
     * Called by HomeFragment.onDestroy: stops locating and leaves EventBus.
     */
    public void onDestory() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initToolBar(View toolbar) {
    }
}
