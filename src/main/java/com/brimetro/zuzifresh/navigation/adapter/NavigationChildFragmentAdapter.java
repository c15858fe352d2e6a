package com.brimetro.zuzifresh.navigation.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brimetro.zuzifresh.base.BaseFragment;

import java.util.List;

/**
 * Pages of a tabbed screen. getItem hands out the fragments of the given list themselves, and the
 * titles, index for index, are the tab texts (TabLayout.setupWithViewPager reads them).
 */
public class NavigationChildFragmentAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> list;
    private List<String> titles;

    public NavigationChildFragmentAdapter(FragmentManager fm, List<BaseFragment> list, List<String> titles) {
        super(fm);
        this.list = list;
        this.titles = titles;
    }

    public List<BaseFragment> getList() {
        return list;
    }

    @Override
    public BaseFragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
