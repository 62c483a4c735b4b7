/*
 * Tab page that gives menu id 133 to the shared tab-page base class.
 */
package com.nortalix.meixian.newuc;

public class PYImpressCultureFragment extends CommonTabPageFragment {
    @Override
    public String getMenuId() {
        return "133";
    }
}
