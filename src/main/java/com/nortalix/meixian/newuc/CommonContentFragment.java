/*
 * Base for home-screen content fragments. After the view is created it fills in the shared title
 * bar, taking the title from setTitle, and forwards the left and right title buttons to the host
 * activity. Subclasses assign mLoadingLayout and mNetErrorLayout from their own layouts and toggle
 * the spinner with showLoading and hideLoading, which do nothing while the layout is null.
 */
package com.nortalix.meixian.newuc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.nortalix.meixian.R;

public abstract class CommonContentFragment extends Fragment implements HomeContentInterActor {
    private TextView mTitle;
    private View mLeftMenu;
    private View mRightMenu;
    private ContentTitleMenuClick menuClick;
    public View mLoadingLayout;
    public View mNetErrorLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_no_tab_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findTitleBar(view);
        mTitle.setText(setTitle());
        addMenuAction();
        // The host must be a HomeActivity, or this cast throws ClassCastException. The click
        // listeners read menuClick only when tapped, so setting it after wiring them is enough.
        menuClick = (HomeActivity) getActivity();
    }


    private void addMenuAction() {
        mLeftMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClick.leftMenuClick();
            }
        });
        mRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClick.rightMenuClick();
            }
        });
    }

    public void findTitleBar(View view) {
        mLeftMenu = view.findViewById(R.id.top_title_left);
        mRightMenu = view.findViewById(R.id.top_title_right);
        mTitle = (TextView) view.findViewById(R.id.top_title_center);
    }

    protected void showLoading() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
            if (mLoadingLayout.findViewById(R.id.head_progressDot) != null) {
                // The rotate animation is attached anew on each call and then started explicitly.
                mLoadingLayout.findViewById(R.id.head_progressDot).setAnimation(
                        AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_rotate));
                mLoadingLayout.findViewById(R.id.head_progressDot).getAnimation().start();
            }
        }
    }

    protected void hideLoading() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
            if (mLoadingLayout.findViewById(R.id.head_progressDot) != null)
                try {
                    mLoadingLayout.findViewById(R.id.head_progressDot).getAnimation().reset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    public abstract String setTitle();

    /**
     * Implemented by the host activity to receive taps on the title bar's left and right buttons.
     */
    public interface ContentTitleMenuClick {
        void leftMenuClick();

        void rightMenuClick();
    }

}
