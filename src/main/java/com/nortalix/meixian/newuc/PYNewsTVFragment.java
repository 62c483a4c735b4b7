/*
 * Tab page that gives menu id 112 to the shared tab-page base class.
 */
package com.nortalix.meixian.newuc;

public class PYNewsTVFragment extends CommonTabPageFragment {
    @Override
    public String getMenuId() {
        return "112";
    }
}
