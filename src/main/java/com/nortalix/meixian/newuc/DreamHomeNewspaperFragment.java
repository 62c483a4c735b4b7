/*
 * A CommonTabPageFragment page whose getMenuId returns the string "18".
 */
package com.nortalix.meixian.newuc;

/**
 * 梦里客家 ->梅州政务手机报
 *
 */
public class DreamHomeNewspaperFragment extends CommonTabPageFragment{

    @Override
    public String getMenuId() {
        return 18 +"";
    }

}
