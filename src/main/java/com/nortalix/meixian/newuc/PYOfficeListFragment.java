/*
 * Shows a fixed panel of five image links and opens a list screen for the one tapped.
 * onActivityCreated finds the images through the activity and makes this fragment their click
 * listener. onClick turns the tapped id into a title and a menu id and starts List2ListActivity
 * with the default style. The fragment reports menu id 114, and its page index stays 0 because
 * nothing here changes it.
 */
package com.nortalix.meixian.newuc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.NewsShowStyle;

public class PYOfficeListFragment extends CommonNetWorkFragment implements View.OnClickListener {
    private ImageView pyzw_notice, pyzw_file, pyzw_report, pyzw_major, pyzw_plan;

    private int currentPage;

    @Override
    public String getMenuId() {
        return "114";
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.governmentopen, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Found through the activity rather than getView, so these ids resolve only once this
        // fragment's layout is part of the activity's view tree.
        pyzw_notice = (ImageView) getActivity().findViewById(R.id.pyzw_notice);
        pyzw_file = (ImageView) getActivity().findViewById(R.id.pyzw_file);
        pyzw_report = (ImageView) getActivity().findViewById(R.id.pyzw_report);
        pyzw_major = (ImageView) getActivity().findViewById(R.id.pyzw_major);
        pyzw_plan = (ImageView) getActivity().findViewById(R.id.pyzw_plan);

        pyzw_notice.setOnClickListener(this);
        pyzw_file.setOnClickListener(this);
        pyzw_report.setOnClickListener(this);
        pyzw_major.setOnClickListener(this);
        pyzw_plan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The fallbacks equal the notice entry, so an id that matches no case opens the notice
        // list.
        String title = "公示公告";
        String menuid = "144";
        switch (v.getId()) {
            case R.id.pyzw_notice:
                title = "公示公告";
                menuid = "144";
                break;
            case R.id.pyzw_file:
                title = "政府文件";
                menuid = "145";
                break;
            case R.id.pyzw_report:
                title = "总结报告";
                menuid = "146";
                break;
            case R.id.pyzw_plan:
                title = "发展规划";
                menuid = "149";
                break;
            case R.id.pyzw_major:
                title = "重大项目";
                menuid = "148";
                break;
        }

        // Every entry here opens the list screen with the default style; none of them uses the
        // grid screen.
        Intent itemIntent = List2ListActivity.getStartIntent(getActivity(), "" + menuid, title, NewsShowStyle.DEFAULT);
        getActivity().startActivity(itemIntent);
    }
}
