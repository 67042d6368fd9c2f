/*
 * Gives a fragment pager one page for each fragment in the list, in list order.
 */
package com.evmeto.tv.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** The pages of a tabbed screen (search results, home), one fragment a tab. */
public class SearchPagerAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list itself is kept, not a copy, so changing it changes the pages reported.
     */
    private final List<? extends Fragment> fragments;

    public SearchPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
