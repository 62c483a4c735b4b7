/*
 * Right slide-out menu with a login entry, a weather summary, and links to favorites, settings,
 * weather details and a menu_baoliao entry. Once the host activity is created it loads the weather
 * in the background and sets the login area from UserReq. Returning from settings (request 1) or
 * login (request 2) with GlobalConfig.SUCCESS refreshes that login area. The paddings and views
 * given to ScrollFragment mirror MenuLeftFragment's, with the home content as the left view.
 */
package com.nortalix.meixian.newuc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.RegisterUser;
import com.nortalix.meixian.bean.WeatherInfo;
import com.nortalix.meixian.business.UserReq;
import com.nortalix.meixian.business.WeatherReq;
import com.nortalix.meixian.common.DownloadType;
import com.nortalix.meixian.ui.activity.UserLoginActivity;
import com.nortalix.meixian.ui.activity.WeatherActivity;
import com.nortalix.meixian.util.GlobalConfig;
import com.nortalix.meixian.util.LayoutUtil;

import java.io.InputStream;
import java.net.URL;

public class MenuRightFragment extends ScrollFragment {

    /**
     * Set in onAttach; the host activity must implement OnArticleSelectedListenerR.
     */
    protected OnArticleSelectedListenerR mListener;
    ImageView weather1;
    ImageView weather2;
    TextView Txtweather;
    /**
     * Last weather loaded; null until the background task delivers one.
     */
    WeatherInfo.Weather waWeather;
    private TextView txtLoginTile;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnArticleSelectedListenerR) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu_right, container, false);
    }

    private boolean forceConnect = true;

    @Override
    public void onResume() {
        this.forceConnect = false;
        super.onResume();
    }

    @Override
    protected void initViewData() {
        getView().findViewById(R.id.menu_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyfavoriteActivity.class);
                startActivity(intent);
            }
        });
        getView().findViewById(R.id.menu_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
        getView().findViewById(R.id.menu_right_weather).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WeatherActivity.class);
                // Without loaded weather the details screen gets fixed default values.
                if (waWeather == null) {
                    intent.putExtra("temperature", "22℃");
                    intent.putExtra("weather", "晴");
                } else {
                    intent.putExtra("temperature", waWeather.getTemp1());
                    intent.putExtra("weather", waWeather.getWeather());
                }
                startActivity(intent);
            }
        });
        getView().findViewById(R.id.menu_baoliao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the fixed position 12 to the host, then slides back to the left (home
                // content) view.
                mListener.onArticleSelectedR(12);
                scrollToLeftView();
            }
        });
    }

    @Override
    protected void findViews() {
        // mGoToLogin is set here and later used by setViewActions and validateIsLogin.
        mGoToLogin = (ImageView) getView().findViewById(R.id.main_page_userico1);
        txtLoginTile = (TextView) getView().findViewById(R.id.txt_getpwd1);
        weather1 = (ImageView) getView().findViewById(R.id.main_page_weatherico1);
        weather2 = (ImageView) getView().findViewById(R.id.main_page_weatherico2);
        Txtweather = (TextView) getView().findViewById(R.id.main_page_weathertxt);
    }

    @Override
    protected boolean isBeginAtLeft() {
        // Always starts on the left view, which initLeftView makes the home content.
        return true;
    }

    @Override
    protected int initLeftViewRightPadding() {
        return 0;
    }

    @Override
    protected int initRightViewLeftPadding() {
        // The right-hand menu view gets CONTENT_WIDTH_WHEN_SHOW_MENU dips as left padding.
        return LayoutUtil.GetPixelByDIP(getActivity(), CONTENT_WIDTH_WHEN_SHOW_MENU);
    }

    @Override
    protected View initLeftView() {
        return getActivity().findViewById(R.id.home_content);
    }

    @Override
    protected View initRightView() {
        return getActivity().findViewById(R.id.menu_right);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Weather and login state are refreshed each time the host activity is created.
        getWeather();
        validateIsLogin();
    }

    public interface OnArticleSelectedListenerR {
        public void onArticleSelectedR(int position);
    }

    @Override
    protected void setViewActions() {
        mGoToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(getActivity(), UserLoginActivity.class);
                // Request code 2 is matched in onActivityResult.
                startActivityForResult(loginIntent, 2);
            }
        });
    }

    private ImageView mGoToLogin = null;

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both settings and login results lead to the same login refresh; other codes or results
        // are ignored.
        if (requestCode == 1 && resultCode == GlobalConfig.SUCCESS) {
            validateIsLogin();
        } else if (requestCode == 2 && resultCode == GlobalConfig.SUCCESS) {
            validateIsLogin();
        }
    }

    private void getWeather() {
        // Image names from the response are appended to weatherHost to form the icon URLs.
        final String weatherHost = DownloadType.weather("http://m.weather.com.cn/img/");
        // The weather and its icons are fetched off the UI thread; the views are set when they arrive.
        new AsyncTask<Void, Void, WeatherInfo>() {
            // Filled in doInBackground and read in onPostExecute; entries stay null when loading
            // fails.
            private final Drawable[] icons = new Drawable[2];

            @Override
            protected WeatherInfo doInBackground(Void... params) {
                WeatherReq req = new WeatherReq();
                WeatherInfo result = req.getCurrentWeather();
                // A null result or weather, or an empty city id, skips icon loading but still
                // returns the result.
                WeatherInfo.Weather weather = result != null ? result.getWeather() : null;
                if (null != weather && !TextUtils.isEmpty(weather.getCityid())) {
                    String wImage1 = "";
                    String wImage2 = "";
                    if (!TextUtils.isEmpty(weather.getImg1())) {
                        wImage1 = weatherHost + weather.getImg1();
                    }
                    if (!TextUtils.isEmpty(weather.getImg2())) {
                        wImage2 = weatherHost + weather.getImg2();
                    }
                    // If either image name is empty, its URL string is "" and new URL throws, so neither
                    // icon is set. Any exception is swallowed, and a failure on the first icon skips the
                    // second. Each stream is closed once read.
                    try {
                        URL url1 = new URL(wImage1);
                        URL url2 = new URL(wImage2);
                        try (InputStream in = url1.openStream()) {
                            icons[0] = Drawable.createFromStream(in, "src");// 获取图片
                        }
                        try (InputStream in = url2.openStream()) {
                            icons[1] = Drawable.createFromStream(in, "src");// 获取图片
                        }
                    } catch (Exception ex) {
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(WeatherInfo result) {
                // A null result keeps any weather loaded earlier.
                if (result != null) {
                    waWeather = result.getWeather();
                }
                if (null != waWeather && !TextUtils.isEmpty(waWeather.getCityid())) {
                    // The text joins both temperatures with a dash, e.g. temp1 "18" and temp2 "25"
                    // show "18-25"; null icons clear the image views.
                    Txtweather.setText(waWeather.getTemp1() + "-" + waWeather.getTemp2());
                    weather1.setImageDrawable(icons[0]);
                    weather2.setImageDrawable(icons[1]);
                }
            }
        }.execute();
    }

    private void validateIsLogin() {
        // Logged in: user image, not clickable, user name shown; otherwise the default icon,
        // clickable, and the login label.
        if (UserReq.getInstance().isLogin()) {
            RegisterUser user = UserReq.getInstance().getLoginUserInfo();
            mGoToLogin.setBackgroundResource(R.drawable.userimage);
            mGoToLogin.setClickable(false);
            txtLoginTile.setText(user.getName());
        } else {
            mGoToLogin.setBackgroundResource(R.drawable.user_center_03);
            mGoToLogin.setClickable(true);
            txtLoginTile.setText("用户登录");
        }
    }
}
