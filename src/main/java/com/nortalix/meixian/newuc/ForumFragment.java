/*
 * Forum page with a top bar whose main-menu and user buttons ask the hosting HomeActivity to open
 * its left or right menu. As a HomeContentInterActor it answers the host's touch query with
 * shouldIntercept, which starts false and is set to false by both onShow and onHide.
 */
package com.nortalix.meixian.newuc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortalix.meixian.R;

public class ForumFragment extends Fragment implements HomeContentInterActor{

    private String TAG = "HomeBusForumFragment";
    private boolean shouldIntercept;
    @Override
    public void onShow() {
        shouldIntercept = false;
    }
    
    @Override
    public void onHide() {
        shouldIntercept = false;
    }

    @Override
    public boolean isTouchIntercept(MotionEvent ev, int moveDirection) {
        return shouldIntercept;
    }

    private ImageView mMainMenuButton;
    private ImageView mUserButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.forum, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initViews looks the buttons up through getView(), so it relies on onCreateView having
        // returned the inflated forum layout.
        initViews();
        setViewActions();
        super.onActivityCreated(savedInstanceState);
    }

    private void setViewActions() {
        // Both click handlers cast the host activity to HomeActivity, so a tap under any other
        // host throws ClassCastException.
        mUserButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).displayRightMenu();
            }

        });
        mMainMenuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).displayLeftMenu();
            }
        });
    }

    private void initViews() {
        mMainMenuButton = (ImageView) getView().findViewById(R.id.main_top_menu_btn);
        mUserButton = (ImageView) getView().findViewById(R.id.main_top_user_btn);
    }

}
