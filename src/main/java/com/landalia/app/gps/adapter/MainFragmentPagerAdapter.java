package com.landalia.app.gps.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 主界面/统计界面 ViewPager 的页面：一页一个 Fragment
 */
public class MainFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> list;

    public MainFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }
}
