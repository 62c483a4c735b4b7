/*
 * Robolectric tests of SettingsActivity and the screens its rows open. Each test builds a fresh
 * settings screen through settings(), taps a row, and checks the toast, the started Intent, the
 * stored preference or the push service state. State that must outlive one screen is read again on
 * a second screen to show it is kept: the show-images preference, the push tag on
 * XHCBApplicationBase.pushbutton and ShadowPushManager.running. Network checks use TestBackend's
 * request record and its ProxySelector hook.
 */
package com.nortalix.meixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.nortalix.meixian.business.UserReq;
import com.nortalix.meixian.common.UserInfoManager;
import com.nortalix.meixian.newuc.AboutActivity;
import com.nortalix.meixian.newuc.HomeActivity;
import com.nortalix.meixian.newuc.SettingsActivity;
import com.nortalix.meixian.newuc.SuggestionAcitvity;
import com.nortalix.meixian.ui.activity.InitActivity_1;
import com.nortalix.meixian.ui.activity.WeatherActivity;
import com.nortalix.meixian.util.XHCBApplicationBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends TestBackend {
    /** Settings as the right menu starts it (no extras). */
    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String started(Activity a) {
        // Consumes the next started Intent and returns only its target class name.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static int pushIcon(Activity a) {
        // The resource id the push button's background was created from tells the on icon
        // (but_tuisong1) and the off icon (but_tuisong) apart.
        return shadowOf(a.findViewById(R.id.user_push).getBackground()).getCreatedFromResId();
    }

    @Test
    public void clearCacheShowsSizeAndDeletesFiles() throws IOException {
        // A 2048-byte file shows as "2.00KB", i.e. 2048 / 1024 with two decimals. That first
        // check, and "0B" after clearing, rely on the cache holding only this file.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2048]);
        }
        SettingsActivity s = settings();
        assertEquals("2.00KB", text(s, R.id.clear_cache_size));
        s.findViewById(R.id.clear_cache).performClick();
        // Clearing completes asynchronously, so the test waits for the done toast before checking
        // the file.
        TestBackend.await(() -> s.getString(R.string.setting_clear_cache_over).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(junk.exists());
        assertEquals("0B", text(s, R.id.clear_cache_size));
    }

    @Test
    public void shareAboutVersionAndHelpRows() {
        SettingsActivity s = settings();
        s.findViewById(R.id.evaluation).performClick();
        // The share row starts a chooser wrapping an ACTION_SEND with a fixed text.
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("掌赏平远", send.getStringExtra(Intent.EXTRA_TEXT));

        s.findViewById(R.id.about).performClick();
        Intent about = shadowOf(s).getNextStartedActivity();
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertTrue(text(a, R.id.about_version).startsWith("版本 "));

        s.findViewById(R.id.version).performClick();
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());

        // The course row restarts the intro pages and finishes the settings screen.
        s.findViewById(R.id.course).performClick();
        assertEquals(InitActivity_1.class.getName(), started(s));
        assertTrue(s.isFinishing());
    }

    @Test
    public void showImagesSwitchIsStoredAndShownAgain() {
        UserInfoManager prefs = UserInfoManager.getInstance(RuntimeEnvironment.getApplication());
        // The toggle is checked against the stored value before the tap, so the test holds
        // whatever the default is.
        boolean before = prefs.isShowImage();
        settings().findViewById(R.id.out_link_switch).performClick();
        assertEquals(!before, prefs.isShowImage());
        // a new screen shows the stored state, so a tap turns it back
        settings().findViewById(R.id.out_link_switch).performClick();
        assertEquals(before, prefs.isShowImage());
    }

    /** Whether the app has the push service running: it starts it with initialize and stops it with stopService. */
    @Implements(PushManager.class)
    public static class ShadowPushManager {
        /**
         * Static so the test can read it, whichever shadow instance made the calls. It starts
         * true, as for a service already running.
         */
        static boolean running = true;

        @Implementation
        protected void initialize(Context context) {
            running = true;
        }

        @Implementation
        protected void stopService(Context context) {
            running = false;
        }
    }

    @Test
    @Config(shadows = ShadowPushManager.class)
    public void pushToggleStopsAndRestartsServiceAndKeepsState() {
        SettingsActivity s = settings();
        // While push is on, a tap turns it off: a toast, tag 0 on the shared pushbutton, and
        // stopService called.
        assertEquals(R.drawable.but_tuisong1, pushIcon(s));
        s.findViewById(R.id.user_push).performClick();
        assertEquals("关闭推送", ShadowToast.getTextOfLatestToast());
        assertEquals(0, XHCBApplicationBase.pushbutton.getTag());
        assertFalse(ShadowPushManager.running);

        // A new screen must show the off icon, so the state is kept. Tapping again restores the
        // icon, tag 1 and the service through initialize.
        SettingsActivity again = settings();
        assertEquals(R.drawable.but_tuisong, pushIcon(again));
        again.findViewById(R.id.user_push).performClick();
        assertEquals("开启推送", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.but_tuisong1, pushIcon(again));
        assertEquals(1, XHCBApplicationBase.pushbutton.getTag());
        assertTrue(ShadowPushManager.running);
    }

    @Test
    public void feedbackOfLoggedInUserReachesServerOffTheMainThread() {
        // The feedback sent below must carry this user's uid, which the server gives as "1".
        UserReq.getInstance().login("test", "e10adc3949ba59abbe56e057f20f883e");
        SettingsActivity s = settings();
        s.findViewById(R.id.suggestion).performClick();
        Intent intent = shadowOf(s).getNextStartedActivity();
        SuggestionAcitvity f = Robolectric.buildActivity(SuggestionAcitvity.class, intent).setup().get();
        ((EditText) f.findViewById(R.id.publish_post_title)).setText("反馈标题");
        ((EditText) f.findViewById(R.id.publish_post_message)).setText("反馈内容 & 建议");
        // Records the threads that open a connection to an addFeedback URL during the tap and the
        // wait for the success toast. Exactly one such thread is expected, and it must not be the
        // main thread.
        List<Thread> senders = TestBackend.threadsOpening(uri -> uri.toString().contains("addFeedback"), () -> {
            f.findViewById(R.id.publishBtn).performClick();
            TestBackend.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertTrue(f.isFinishing());
        assertTrue(TestBackend.received("addFeedback", "uid", "1", "title", "反馈标题", "content", "反馈内容 & 建议"));
        assertEquals(1, senders.size());
        assertNotEquals(Looper.getMainLooper().getThread(), senders.get(0));
    }

    @Test
    public void weatherScreenShowsWhatRightMenuPasses() {
        HomeActivity home = AccountTest.home();
        TestBackend.await(() -> "10℃-20℃".equals(text(home, R.id.main_page_weathertxt))); // fetched in an AsyncTask
        // The right menu's weather button hands its values to WeatherActivity, which is built from
        // the recorded Intent.
        home.findViewById(R.id.menu_right_weather).performClick();
        WeatherActivity w = Robolectric.buildActivity(WeatherActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("10℃", text(w, R.id.tv_temperature_center));
        assertEquals("晴", text(w, R.id.tv_weather_center));
    }
}
