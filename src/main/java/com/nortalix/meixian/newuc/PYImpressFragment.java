/*
 * Shows a fixed menu of five image buttons and opens a listing screen for the one tapped.
 * onActivityCreated looks up the buttons through the activity and registers this fragment as their
 * click listener. onClick maps the button id to a title and a menu id and starts an activity: the
 * art button opens List2GridViewActivity, and the others open List2ListActivity with the default
 * style. onShow and onHide do nothing, and isTouchIntercept always returns false.
 */
package com.nortalix.meixian.newuc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.NewsShowStyle;

public class PYImpressFragment extends CommonContentFragment implements View.OnClickListener{
    private ImageButton imgbut_survey, imgbut_survey2, imgbut_culture, imgbut_art, imgbut_movie;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mx_impress, null);
    }

    @Override
    public String setTitle() {
        return "印象梅县";
    }

    @Override
    public void onShow() {}

    @Override
    public void onHide() {}

    @Override
    public boolean isTouchIntercept(MotionEvent ev, int distanceX) {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Found through the activity rather than getView, so these ids resolve only once this
        // fragment's layout is part of the activity's view tree.
        imgbut_survey = (ImageButton) getActivity().findViewById(R.id.imgbut_survey);
        imgbut_survey2 = (ImageButton) getActivity().findViewById(R.id.imgbut_survey2);
        imgbut_culture = (ImageButton) getActivity().findViewById(R.id.imgbut_culture);
        imgbut_art = (ImageButton) getActivity().findViewById(R.id.imgbut_art);
        imgbut_movie = (ImageButton) getActivity().findViewById(R.id.imgbut_movie);

        imgbut_survey.setOnClickListener(this);
        imgbut_survey2.setOnClickListener(this);
        imgbut_culture.setOnClickListener(this);
        imgbut_art.setOnClickListener(this);
        imgbut_movie.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Fallbacks for an id that matches no case: the title of imgbut_survey paired with the
        // menu id of imgbut_survey2.
        String title = "梅县概况";
        String menuid = "197";
        switch (v.getId()) {
            case R.id.imgbut_survey:
                title = "梅县概况";
                menuid = "132";
                break;
            case R.id.imgbut_survey2:
                title = "国际慢城";
                menuid = "197";
                break;
            case R.id.imgbut_culture:
                title = "人文梅县";
                menuid = "133";
                break;
            case R.id.imgbut_art:
                title = "民俗风情";
                menuid = "134";
                break;
            case R.id.imgbut_movie:
                title = "影像梅县";
                menuid = "119";
                break;
        }

        Intent itemIntent;
        // Only the art button, which carries menu id 134 like PYImpressArtFragment, gets the grid
        // screen.
        if(v.getId() == R.id.imgbut_art) {
            itemIntent = List2GridViewActivity.getStartIntent(getActivity(), "" + menuid, title);
        } else {
            itemIntent = List2ListActivity.getStartIntent(getActivity(), "" + menuid, title, NewsShowStyle.DEFAULT);
        }
        getActivity().startActivity(itemIntent);
    }


}
