/*
 * A CommonTabPageFragment page whose getMenuId returns the string "16".
 */
package com.nortalix.meixian.newuc;

/**
 * 梦里客家 -> 歌曲MV
 *
 */
public class DreamHomeSongFragment extends CommonTabPageFragment{

    @Override
    public String getMenuId() {
        return 16+"";
    }

}
