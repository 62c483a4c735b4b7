/*
 * Tab page that gives menu id 132 to the shared tab-page base class.
 */
package com.nortalix.meixian.newuc;

public class PYImpressSurveyFragment extends CommonTabPageFragment {
    @Override
    public String getMenuId() {
        return "132";
    }
}
