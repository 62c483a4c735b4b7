/*
 * A CommonTabPageFragment page whose getMenuId returns the string "17".
 */
package com.nortalix.meixian.newuc;

/**
 * 梦里客家->世界客都
 *
 */
public class DreamHomeStoryFragment extends CommonTabPageFragment{

    @Override
    public String getMenuId() {
        return 17+"";
    }

}
