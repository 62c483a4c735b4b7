/*
 * Base for screens with a tab strip over a ViewPager of page fragments. onCreateView inflates the
 * layout, and initTabIndicator then takes the subclass's adapter, or an empty placeholder, and
 * links pager and indicator. isTouchIntercept lets the host decide whether a swipe belongs to this
 * fragment or to an outer container, using shouldIntercept, which the pager's touch listener keeps
 * updated. onShow and onHide toggle the tab layout, and onDetach removes the page fragments when
 * this fragment is removed.
 */
package com.nortalix.meixian.newuc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nortalix.meixian.R;
import com.nortalix.meixian.view.CustomLinearLayout;
import com.nortalix.meixian.view.viewpagerindicator.TabPageIndicator;

/**
 * 模版：带有TAB的主体内容界面
 *
 */
public abstract class CommonTabContentFragment extends CommonContentFragment {

    private TabPageIndicator mIndicator;
    private ViewPager mPage;
    private FragmentPagerAdapter mPageAdapter;
    /**
     * Set by the pager's touch listener on every event: false during ACTION_MOVE and true
     * otherwise. It is cleared when the subclass supplies no adapter.
     */
    public boolean shouldIntercept = true;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
    {
        // The pager gets its adapter before the view is attached: attached, it would add its page
        // fragments while the fragment manager is still running this fragment's transaction.
        View view = inflater.inflate(R.layout.common_tab_pager_layout, container, false);
        findViews(view);
        initTabIndicator();
        return view;
    }
    
    /**
     * Never intercepts when there are no pages. Otherwise, with 3 pages on item 0, moveDirection
     * -1 gives true, while moveDirection 1 gives just shouldIntercept, since the first page can't
     * move further that way. On the last item a negative direction likewise falls back to
     * shouldIntercept.
     */
    @Override
    public boolean isTouchIntercept(MotionEvent ev, int moveDirection) {
        if(mPageAdapter.getCount() == 0)
            return false;
        
        return shouldIntercept || ((mPage.getCurrentItem() != 0||moveDirection<=0) && ( mPage.getCurrentItem() != mPageAdapter.getCount()-1 ||  moveDirection>=0));
    }
    
    @Override
    public void onHide() {
        // Looks the tab layout up on each call, so this fragment's view must already exist.
        CustomLinearLayout mTabLayout = (CustomLinearLayout) getView().findViewById(R.id.tab_layout);
        mTabLayout.setHidden(true);
    }
    
    @Override
    public void onShow() {
        CustomLinearLayout mTabLayout = (CustomLinearLayout) getView().findViewById(R.id.tab_layout);
        mTabLayout.setHidden(false);
    }
    
    private void findViews(View view) {
        mIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        mPage = (ViewPager) view.findViewById(R.id.pager);
    }
    
    /**
     * The adapter has to be on the pager before setViewPager, since the indicator library reads
     * the pager's adapter there. A null adapter from the subclass is replaced by one with zero
     * pages, so isTouchIntercept and onDetach still have an adapter to query.
     */
    private void initTabIndicator() {
        mPageAdapter = initPageAdapter();
        if(mPageAdapter==null){
            shouldIntercept = false;
            mPageAdapter = new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    return 0;
                }
                
                @Override
                public Fragment getItem(int position) {
                    Bundle argument = new Bundle();
                    return Fragment.instantiate(getActivity(), HomeFragment.class.getName());
                }
            };
        }
        mPage.setAdapter(mPageAdapter);
        mIndicator.setViewPager(mPage);
        mPage.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the pager itself; only the flag changes.
                shouldIntercept = event.getAction() != MotionEvent.ACTION_MOVE;
                return false;
            }
        });
    }
    
    /**
     * adapter
     */
    protected abstract FragmentPagerAdapter initPageAdapter();

    /**
     * Removes each page fragment the adapter added to the activity's fragment manager, so pages
     * don't stay attached after this fragment leaves. Each removal is its own transaction. When the activity is
     * destroyed (recreate), the fragment is not being removed and its state is already saved: its pages stay.
     */
    @Override
   public void onDetach()
   {
       int nFragmentCount = mPageAdapter.getCount();

       for (int nIndex = 0; nIndex < nFragmentCount; ++nIndex)
       {
           final String strTag = makeFragmentName(mPage.getId(), nIndex);
           final Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(strTag);

           if (fragment != null && isRemoving())
           {
               final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

               ft.remove(fragment).commit();
           }
       }
       super.onDetach();
   }
   
   /**
    * Rebuilds the tag FragmentPagerAdapter gives its pages, so onDetach can find them: view id 42
    * and position 1 give "android:switcher:42:1".
    */
   protected String makeFragmentName(int viewId, long id) {
       return "android:switcher:" + viewId + ":" + id;
   }
}
