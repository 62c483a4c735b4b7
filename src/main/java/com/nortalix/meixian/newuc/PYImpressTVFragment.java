/*
 * Tab page that gives menu id 119 to the shared tab-page base class.
 */
package com.nortalix.meixian.newuc;

public class PYImpressTVFragment extends CommonTabPageFragment {
    @Override
    public String getMenuId() {
        return "119";
    }
}
