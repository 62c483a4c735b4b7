/*
 * Builds the convenience-services page: a layout of seven image buttons that each open a fixed
 * destination. Once the activity is created, the buttons are looked up, made clickable and given
 * this fragment as their shared listener. onClick branches on the view id. It starts either
 * RedirectWebViewActivity with a fixed title and web address, or List2ListActivity with a fixed
 * menu id, title and the default news style. The other overrides carry no behavior of their own.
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
import com.nortalix.meixian.ui.activity.RedirectWebViewActivity;

/**
 * 便民服务主页
 */
public class ServiceFragment extends CommonContentFragment implements View.OnClickListener {

    private ImageButton peopleservices_phone, peopleservices_health, peopleservices_car, peopleservices_edu, peopleservices_work, peopleservices_search, peopleservices_movie;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root element's layout_ attributes from
        // XML are not applied.
        return inflater.inflate(R.layout.people_server, null);
    }

    @Override
    public String setTitle() {
        return "便民服务";
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean isTouchIntercept(MotionEvent ev, int distanceX) {
        // Always false, whatever the event or distance.
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The lookup runs over the activity's whole view hierarchy, not just this fragment's view.
        // A button missing there comes back null, and the setClickable calls below then throw.
        peopleservices_phone = (ImageButton) this.getActivity().findViewById(R.id.peopleservices_phone);
        peopleservices_health = (ImageButton) this.getActivity().findViewById(R.id.peopleservices_health);
        peopleservices_car = (ImageButton) this.getActivity().findViewById(R.id.peopleservices_car);
        peopleservices_edu = (ImageButton) this.getActivity().findViewById(R.id.peopleservices_edu);
        peopleservices_work = (ImageButton) this.getActivity().findViewById(R.id.peopleservices_work);
        peopleservices_search = (ImageButton) this.getActivity().findViewById(R.id.peopleservices_search);
        peopleservices_movie = (ImageButton) this.getActivity().findViewById(R.id.peopleservices_movie);
        peopleservices_phone.setClickable(true);
        peopleservices_health.setClickable(true);
        peopleservices_car.setClickable(true);
        peopleservices_edu.setClickable(true);
        peopleservices_work.setClickable(true);
        peopleservices_search.setClickable(true);
        peopleservices_movie.setClickable(true);
        // One listener serves all seven buttons; onClick tells them apart by id.
        peopleservices_phone.setOnClickListener(this);
        peopleservices_health.setOnClickListener(this);
        peopleservices_car.setOnClickListener(this);
        peopleservices_edu.setOnClickListener(this);
        peopleservices_work.setOnClickListener(this);
        peopleservices_search.setOnClickListener(this);
        peopleservices_movie.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Clicks from any other id fall through without starting anything.
        switch (v.getId()) {
            case R.id.peopleservices_phone:
                // Web destinations go through RedirectWebViewActivity with a title and address;
                // the list destinations below go through List2ListActivity.
                Intent intent = RedirectWebViewActivity.getStartIntent(
                        this.getActivity(),
                        "办事大厅",
                        "http://xf.meizhou.gov.cn/msCommunicateWebAction.do?action=getDeptCommunicateWebList&type=4&deptId=0737&deptName=%C3%B7%CF%D8%C7%F8%C8%CB%C3%F1%D5%FE%B8%AE&countyCode=441400");
                getActivity().startActivity(intent);
                break;
            case R.id.peopleservices_health:
                String title = "医疗卫生";
                String menuid = "122";
                // intent was declared in the first case. All case labels share one block scope, so
                // the later cases reuse it by assignment.
                intent = List2ListActivity.getStartIntent(getActivity(), menuid + "", title, NewsShowStyle.DEFAULT);
                getActivity().startActivity(intent);
                break;
            case R.id.peopleservices_car:
                String carTitle = "交通出行";
                String carMenuid = "127";
                intent = List2ListActivity.getStartIntent(getActivity(), carMenuid + "", carTitle, NewsShowStyle.DEFAULT);
                getActivity().startActivity(intent);
                break;
            case R.id.peopleservices_edu:
                String eduTitle = "文化教育";
                String eduMenuid = "123";
                intent = List2ListActivity.getStartIntent(getActivity(), eduMenuid + "", eduTitle, NewsShowStyle.DEFAULT);
                getActivity().startActivity(intent);
                break;
            case R.id.peopleservices_work:
                String workTitle = "求职就业";
                String workMenuid = "129";
                intent = List2ListActivity.getStartIntent(getActivity(), workMenuid + "", workTitle, NewsShowStyle.DEFAULT);
                getActivity().startActivity(intent);
                break;
            case R.id.peopleservices_search:
                // This case declares its own Intent variable and, like the phone case, opens the
                // page in RedirectWebViewActivity.
                Intent searchIntent = RedirectWebViewActivity.getStartIntent(
                        getActivity(),
                        "违章查询",
                        "http://210.76.69.58/wfcx/query.jsp");
                getActivity().startActivity(searchIntent);
                break;
            case R.id.peopleservices_movie:
                String farmTitle = "农情信息";
                // The button with id peopleservices_movie opens menu 120, titled 农情信息.
                String farmMenuid = "120";
                intent = List2ListActivity.getStartIntent(getActivity(), farmMenuid + "", farmTitle, NewsShowStyle.DEFAULT);
                getActivity().startActivity(intent);
                break;
        }
    }

}
