package com.brimetro.zuzifresh.navigation.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brimetro.zuzifresh.base.BaseFragment;

import java.util.List;

/**
 * Pages of the main screen, one fragment per bottom tab. It has no page titles: the tabs are
 * built by hand.
 */
public class NavigationFragmentAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public NavigationFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public BaseFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
