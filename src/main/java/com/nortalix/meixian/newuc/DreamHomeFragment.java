/*
 * Tab screen with three fixed pages: initPageAdapter pairs each title with the fragment class at
 * the same index. The adapter creates a page by instantiating that class with an empty argument
 * bundle. The page count comes from the titles array, so titles and items must stay the same
 * length.
 */
package com.nortalix.meixian.newuc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public class DreamHomeFragment extends CommonTabContentFragment{
    
    @Override
    public String setTitle() {
        return "梦里客家";
    }

    @Override
    protected FragmentPagerAdapter initPageAdapter() {
        final String[] titles = { "歌曲MV", "世界客都", "梅州政务手机报" };
        final String[] items = { DreamHomeSongFragment.class.getName(), 
                DreamHomeStoryFragment.class.getName(),
                DreamHomeNewspaperFragment.class.getName() };
        return new FragmentPagerAdapter(this.getActivity().getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle argument = new Bundle();
                return Fragment.instantiate(DreamHomeFragment.this.getActivity(), items[position], argument);
            }
            
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
            
            @Override
            public int getCount() {
                return titles.length;
            }
        };
    }

}
