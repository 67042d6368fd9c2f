/*
 * Pager adapter that serves fragments from a list by position and page titles from an optional
 * array.
 */
package com.evmeto.tv.frame.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles;

    protected BaseFragmentAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to "" when titles is null or too short; with two titles, position 2 gives "".
        return titles!=null && titles.length > position?titles[position]:"";
    }


}
