/*
 * Builds the sold-orders screen: a white, scrollable TabLayout above a ViewPager, with separator
 * lines between them, and six tabs, each backed by an AllPublishFragment. The titles, the
 * fragments and the tags array are parallel by position, so index i in each refers to the same
 * order status. getTags reads the tag for the page now shown. tags is filled in beforeInitView and
 * read while initView builds the pager, so it must be set before initView runs. An int intent
 * extra "page" picks the starting tab.
 */
package com.brimetro.zuzifresh.user.publicsh.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.navigation.adapter.NavigationChildFragmentAdapter;
import com.brimetro.zuzifresh.user.publicsh.MyPublishActivity;
import com.brimetro.zuzifresh.user.publicsh.fragment.AllPublishFragment;
import com.brimetro.zuzifresh.utils.TabLayoutUtils;

import java.util.ArrayList;
import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class MyPublishViewHolder extends BaseActViewHolder{

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private NavigationChildFragmentAdapter mFragmentAdapteradapter;
    /**
     * Holds one status tag per tab position; it needs at least as many entries as there are
     * titles.
     */
    private String[] tags;

    public NavigationChildFragmentAdapter getFragmentAdapteradapter() {
        return mFragmentAdapteradapter;
    }

    public MyPublishViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // For example, position 2 (待发货) maps to "20", while "50" sits at index 3 and "30" at index
        // 4, so the order follows the tabs, not the numbers.
        tags=new String[]{"0","10","20","50","30","40"};
    }

    public int getViewPagerCurrent(){
        return mViewPager.getCurrentItem();
    }

    public ViewPager getViewPager(){
        return mViewPager;
    }



    @Override
    protected View initView() {
        LinearLayout base =ui.gLinearLayout(mContext, 0, -1,0);
        addLineMatch(base);
        /**
         * tablelayout
         */
        mTabLayout =new TabLayout(mContext);
        // Unselected tab text is a fixed dark grey; selected text and the indicator use
        // colorPrimary.
        int not_selected_color=0XFF4a4a4a;
        int selected_color=mContext.getResources().getColor(R.color.colorPrimary);
        mTabLayout.setTabTextColors(not_selected_color,selected_color);
        mTabLayout.setSelectedTabIndicatorColor(mContext.getResources().getColor(R.color.colorPrimary));
        // Scrollable mode lets six tabs keep their width instead of being squeezed to fit.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext,0.1064f),null));
        mTabLayout.setBackgroundColor(Color.WHITE);
        base.addView(mTabLayout);

        TabLayoutUtils.setTabItemSize(mContext,mTabLayout,38);

        addLineMatch(base);
        /**
         * viewPager
         */
        mViewPager =new ViewPager(mContext);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Gives the pager a view id, which the fragment manager needs as the container for the
        // pager's fragments.
        mViewPager.setId(R.id.linearlayout4);
        mViewPager.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,0.0f,null,0));

        base.addView(mViewPager);

        initViewPager();


        return base;
    }

    /**
     * Returns the tag of the visible page; for example, current item 1 gives "10".
     */
    public String getTags() {
        return tags[mViewPager.getCurrentItem()];
    }

    private  void initViewPager(){
        List<String> titles=new ArrayList<>();
        titles.add("全部");
        titles.add("待付款");
        titles.add("待发货");
        titles.add("待确认");
        titles.add("已完成");
        titles.add("已取消");

        // Each title becomes a tab; the second loop then reads tags[i] for the same indices, so a
        // shorter tags array would throw.
        for (int i=0;i<titles.size();i++){
            mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(i)));
        }

        List<BaseFragment> fragments=new ArrayList<>();

        for (int i=0;i<titles.size();i++){
            fragments.add(AllPublishFragment.newInstance(null, AllPublishFragment.class, tags[i]));
        }


        // Uses the hosting activity's support fragment manager, so the fragments belong to that
        // activity.
        mFragmentAdapteradapter
                = new NavigationChildFragmentAdapter(castAct(mContext,MyPublishActivity.class).getSupportFragmentManager(),fragments, titles);
        mViewPager.setAdapter(mFragmentAdapteradapter);
        // Links the tabs and the pager, so selecting a tab turns the page and swiping a page
        // selects its tab.
        mTabLayout.setupWithViewPager(mViewPager);

        // A caller can open a given tab; for example, page 3 shows the fourth tab, 待确认, whose tag
        // is "50".
        if (castAct(mContext).getIntent().hasExtra("page")){
            int page=castAct(mContext).getIntent().getIntExtra("page",0);
            mViewPager.setCurrentItem(page);
        }


    }








    @Override
    protected void initToolBar(View toolbar) {
        setTitle("我卖出的");
    }
}
