/*
 * Drives screens that no menu reaches through Robolectric: the two sliding main screens, the
 * detail and init screens and the three service web screens. It also feeds push broadcasts to
 * whichever receiver the manifest resolves for them. Each test builds its activity with setup(),
 * clicks views, then runs the main looper before it checks toasts, translations or started
 * intents. Started activities are taken off the shadow's intent queue in order, so each click is
 * checked before the next one queues another intent.
 */
package com.nortalix.meixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.nortalix.meixian.newuc.CommonInformationActivity;
import com.nortalix.meixian.newuc.Service_MovieWebActivity;
import com.nortalix.meixian.newuc.Service_QiuZhiWebActivity;
import com.nortalix.meixian.newuc.Service_YiLiaoWebActivity;
import com.nortalix.meixian.newuc.TuzuActivity;
import com.nortalix.meixian.ui.activity.DetailActivity;
import com.nortalix.meixian.ui.activity.Init1Activity;
import com.nortalix.meixian.ui.activity.MainActivity;
import com.nortalix.meixian.ui.activity.MainActivity_1;
import com.nortalix.meixian.ui.activity.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Screens declared in the manifest that no button leads to, and the push-message receiver. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest extends TestBackend {
    /**
     * Advances the paused main looper by one second of virtual time, long enough for slide
     * animations and delayed posts to finish; without it translationX and toast text would still
     * show the state before the click.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The grid has children only after a layout pass, so settle() runs before reading them; child
     * 0 is the first menu entry, and its main_menu_desc view carries the title.
     */
    private static String firstMenuTitle(GridView grid) {
        settle();
        return ((TextView) grid.getChildAt(0).findViewById(R.id.main_menu_desc)).getText().toString();
    }

    @Test
    public void mainSliderShowsMenuGridAndTitleButtonsOpenAndCloseIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.left_menu_gridview);
        assertEquals(15, grid.getAdapter().getCount());
        assertEquals("首页", firstMenuTitle(grid));
        ViewGroup slider = (ViewGroup) main.findViewById(R.id.main_slider_layout);
        // Child 1 of the slider is taken as the content layer that slides over the menu.
        View content = slider.getChildAt(1);

        main.findViewById(R.id.main_ShowLeft).performClick();
        settle();
        assertEquals("MainLeftSliderLayout is open!", ShadowToast.getTextOfLatestToast());
        // Integer arithmetic: a 480 px slider gives 480*4/5 = 384. The next assert guards against
        // a zero-width slider, which would make this check pass trivially.
        assertEquals(slider.getWidth() * 4 / 5, content.getTranslationX(), 0.5f);
        assertTrue(content.getTranslationX() > 0);
        // On this screen main_ShowRight closes the pane and slides the content back to 0.
        main.findViewById(R.id.main_ShowRight).performClick();
        settle();
        assertEquals("MainLeftSliderLayout is close!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, content.getTranslationX(), 0.5f);
    }

    @Test
    public void threePanesShowOnTitleButtonsAndOpenDetailAndLogin() {
        MainActivity_1 main = Robolectric.buildActivity(MainActivity_1.class).setup().get();
        ViewGroup page = (ViewGroup) main.findViewById(R.id.main_page);
        GridView grid = (GridView) page.findViewById(R.id.left_menu_gridview);
        View right = page.findViewById(R.id.main_page_right);
        // The centre pane is the last child, drawn above the grid and the right pane, so its
        // translation decides which side is uncovered.
        View centre = page.getChildAt(page.getChildCount() - 1);
        assertEquals(15, grid.getAdapter().getCount());
        assertEquals("首页", firstMenuTitle(grid));

        page.findViewById(R.id.main_ShowLeft).performClick();
        settle();
        assertTrue(grid.isShown());
        assertFalse(right.isShown());
        // Division comes before multiplication here, unlike the other screen: a 483 px page gives
        // 483/5*4 = 96*4 = 384, which matches the truncated fifth.
        assertEquals(page.getWidth() / 5 * 4, centre.getTranslationX(), 0.5f);
        page.findViewById(R.id.main_ShowRight).performClick();
        settle();
        assertTrue(right.isShown());
        assertFalse(grid.isShown());
        // Opening the right pane slides the centre left by the same amount and hides the grid, so
        // only one side is ever shown.
        assertEquals(-(page.getWidth() / 5 * 4), centre.getTranslationX(), 0.5f);

        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // intent from the top_view click.
        right.performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.top_view).performClick();
        assertEquals(DetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailShowsTitleAndLeftButtonCloses() {
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
        assertEquals("详情", ((TextView) detail.findViewById(R.id.main_title)).getText().toString());
        detail.findViewById(R.id.main_ShowLeft).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void initGalleryShowsNewsDescriptions() {
        Init1Activity init = Robolectric.buildActivity(Init1Activity.class).setup().get();
        Gallery gallery = (Gallery) init.findViewById(R.id.main_image_gallery);
        // The gallery selects its first item only after layout, so the looper runs before
        // getSelectedView is read.
        settle();
        assertEquals("1新消息", ((TextView) gallery.getSelectedView()).getText().toString());
        gallery.setSelection(1);
        settle();
        assertEquals("2新消息", ((TextView) gallery.getSelectedView()).getText().toString());
        // Selecting getCount()-1 checks the last caption without fixing the number of items.
        gallery.setSelection(gallery.getCount() - 1);
        settle();
        assertEquals("3新消息", ((TextView) gallery.getSelectedView()).getText().toString());
    }

    @Test
    public void serviceWebScreensLoadShownUrlUnderTitleAndReturnCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // One index ties together intent, activity class and WebView id, so the three arrays must
        // keep the same length and order.
        Intent[] intents = {
                Service_MovieWebActivity.getStartIntent(app, "电影", "http://127.0.0.1/movie"),
                Service_QiuZhiWebActivity.getStartIntent(app, "求职", "http://127.0.0.1/qiuzhi"),
                Service_YiLiaoWebActivity.getStartIntent(app, "医疗", "http://127.0.0.1/yiliao") };
        Class<?>[] screens = { Service_MovieWebActivity.class, Service_QiuZhiWebActivity.class, Service_YiLiaoWebActivity.class };
        int[] webviews = { R.id.movie_webview, R.id.qiuzhi_webview, R.id.yiliao_webview };
        for (int i = 0; i < screens.length; i++) {
            Activity web = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intents[i]).setup().get();
            WebView webView = (WebView) web.findViewById(webviews[i]);
            // The URL and the title are read back from the extras, so the checks also prove that
            // getStartIntent stores them under show_url and key_title.
            String url = intents[i].getStringExtra("show_url");
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
            assertEquals(intents[i].getStringExtra("key_title"),
                    ((TextView) web.findViewById(R.id.center_titleTextView)).getText().toString());
            // Robolectric's WebView loads nothing, so onPageFinished is called by hand; the screen
            // hides its loading layout in that callback.
            shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
            assertFalse(web.findViewById(R.id.loading_layout).isShown());
            web.findViewById(R.id.left_returnBtn).performClick();
            assertTrue(web.isFinishing());
        }
    }

    /** Delivers the broadcast to the receiver the manifest declares for it, as the system would. */
    private static Intent push(Intent broadcast) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to this package and exactly one match is required, so the test
        // fails if the manifest declares no receiver or several for the action, instead of
        // silently using one.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(broadcast.setPackage(app.getPackageName()), 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, broadcast);
        // Returns the activity the receiver started on the application, or null if it started
        // none.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Action 10001 with a byte-array payload is the message case. The payload is comma-separated,
     * e.g. "3,1201,推送的新闻,3": the second field becomes key_id, the third key_title, and the fourth,
     * the only field that differs between the two calls, chooses the screen (3 article, 2 photo
     * group).
     */
    private static Intent payload(String data) {
        return new Intent("com.igexin.sdk.action.meixian").putExtra("action", 10001).putExtra("payload", data.getBytes());
    }

    @Test
    public void pushMessageOpensArticleOrPhotoGroupAndClientIdIsLogged() throws Exception {
        Intent article = push(payload("3,1201,推送的新闻,3"));
        assertEquals(CommonInformationActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1201", article.getStringExtra("key_id"));
        assertEquals("推送的新闻", article.getStringExtra("key_title"));
        Intent photos = push(payload("3,1202,推送的图组,2"));
        assertEquals(TuzuActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("推送的图组", photos.getStringExtra("key_title"));

        // Action 10002 carries a client id instead of a payload and starts nothing, so the check
        // looks at what ShadowLog recorded under the receiver's log tag.
        push(new Intent("com.igexin.sdk.action.meixian").putExtra("action", 10002).putExtra("clientid", "cid-12"));
        assertTrue(ShadowLog.getLogsForTag("GetuiSdkDemo").stream().anyMatch(l -> l.msg.equals("Got ClientID:cid-12")));
    }
}
