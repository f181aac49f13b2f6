/*
 * Serves a fixed list of fragments as ViewPager pages, with titles taken from the same position in
 * the titles array. titles needs at least as many entries as fragments has, or getPageTitle throws
 * ArrayIndexOutOfBoundsException for the later pages.
 */
package com.lorvavo.lightclassroom.vod.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment pages of a ViewPager with a TabLayout; page i shows fragments[i] under titles[i].
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    Context mContext;
    List<Fragment> fragments;
    String[] titles;

    public TabPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.mContext = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
        // each list entry is used as the page's instance.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
