/*
 * Builds the two-tab government page: initPageAdapter returns a pager adapter whose tab titles and
 * fragment class names are kept in two parallel arrays of the same length.
 */
package com.nortalix.meixian.newuc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public class PYOfficeFragment extends CommonTabContentFragment {

    @Override
    public String setTitle() {
        return "梅县政务";
    }

    @Override
    protected FragmentPagerAdapter initPageAdapter() {
        final String[] titles = {"政务公开", "领导信箱"};
        final String[] items = {PYOfficeListFragment.class.getName(), PYOfficeNetFragment.class.getName()};
        return new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                // Each page is created from its class name with an empty bundle;
                // FragmentPagerAdapter calls getItem only when it holds no fragment for that
                // position.
                return Fragment.instantiate(getActivity(), items[position], bundle);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                // The count follows titles, so items must be at least as long or getItem will
                // index past its end.
                return titles.length;
            }
        };
    }

}
