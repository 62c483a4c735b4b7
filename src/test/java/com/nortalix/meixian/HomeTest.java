/*
 * Robolectric tests of HomeActivity's home list, its left and right slide menus, Back handling and
 * activity recreation. launch stores the first-run flag and builds the activity; start also waits
 * for the home list to show. Menus are driven by real touch events from touch and tap. Results are
 * read from layout margins: the left menu is open when its own leftMargin is 0, and the right menu
 * is open when home_content's leftMargin equals minus the right menu's width. Menu state is set by
 * tasks on AsyncTask's serial executor, so awaitMargin drains that executor before it checks a
 * margin.
 */
package com.nortalix.meixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nortalix.meixian.business.UserReq;
import com.nortalix.meixian.common.ImageWorkerManager;
import com.nortalix.meixian.newuc.HomeActivity;
import com.nortalix.meixian.newuc.SettingsActivity;
import com.nortalix.meixian.newuc.SubjectFragment;
import com.nortalix.meixian.ui.activity.UserLoginActivity;
import com.nortalix.meixian.util.GlobalConfig;
import com.nortalix.meixian.util.SharedPreferenceUtil;
import com.nortalix.meixian.util.XHCBApplicationBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/** HomeActivity: the home page, the left and right menus, Back and recreate. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestBackend {
    /** HomeActivity as WelcomeActivity / InitActivity_1 start it, after the first run's flag is stored. */
    private static ActivityController<HomeActivity> launch() {
        // The flag is written before the activity is built, so it is already in place when
        // onCreate runs.
        SharedPreferenceUtil.saveValue(XHCBApplicationBase.getInstance(), GlobalConfig.FILE_SYSTEM, GlobalConfig.KEY_HASINIT, "1");
        return Robolectric.buildActivity(HomeActivity.class, new Intent(XHCBApplicationBase.getInstance(), HomeActivity.class)).setup();
    }

    private static HomeActivity start() {
        HomeActivity home = launch().get();
        View list = home.findViewById(R.id.mainpagelist);
        // The list becomes visible only after the home page data has been loaded, so callers get a
        // filled page.
        TestBackend.await(() -> list.getVisibility() == View.VISIBLE);
        return home;
    }

    private static int margin(Activity a, int id) {
        // Expects the view's layout params to be LinearLayout.LayoutParams; any other parent
        // layout makes the cast throw.
        return ((LinearLayout.LayoutParams) a.findViewById(id).getLayoutParams()).leftMargin;
    }

    /**
     * Waits for the scroll tasks queued so far (they set the menus' open state after a drag has already moved the
     * margin), then for the margin.
     */
    private static void awaitMargin(Activity a, int id, int value) {
        // The serial executor runs tasks one at a time in the order they were queued. Once this
        // latch's task has counted down, every task queued before it has finished.
        CountDownLatch scrolled = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(scrolled::countDown);
        TestBackend.await(() -> scrolled.getCount() == 0);
        TestBackend.await(() -> margin(a, id) == value);
    }

    /** Waits until the right menu is fully open. */
    private static void awaitRightOpen(Activity a) {
        // For a right menu 240 pixels wide, this waits for home_content's leftMargin to become
        // -240.
        awaitMargin(a, R.id.home_content, -((LinearLayout.LayoutParams) a.findViewById(R.id.menu_right).getLayoutParams()).width);
    }

    /** A finger from x0 to x1 at height y; a tap when x0 == x1. */
    private static void touch(Activity a, float x0, float x1, float y) {
        // All four events share the down time t and are 20 ms apart. touch(a, 20, 300, 200) sends
        // DOWN at x 20, MOVE at 160, MOVE at 300 and UP at 300.
        long t = SystemClock.uptimeMillis();
        float[] xs = {x0, (x0 + x1) / 2, x1, x1};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], xs[i], y, 0));
        }
        // Runs the work the gesture posted to the main looper before returning, so callers see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // getLocationInWindow gives the view's top-left corner, so adding half the width and half
        // the height taps its center.
        touch(a, xy[0] + v.getWidth() / 2f, xy[0] + v.getWidth() / 2f, xy[1] + v.getHeight() / 2f);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homePageListsTheSectionsAndARowOpensTheScreenForItsKind() {
        HomeActivity home = start();
        assertTrue(TestBackend.received("getMainPage", "appKey", "d0043"));
        assertEquals(View.GONE, home.findViewById(R.id.loading_layout).getVisibility());
        ListView list = (ListView) home.findViewById(R.id.mainpagelist);
        int h = list.getHeaderViewsCount();
        // The page must hold six rows besides its headers and footers.
        assertEquals(6, list.getCount() - h - list.getFooterViewsCount());
        // special 9, hot focus 1, hot heads 2 and 3, video focus 5, common head 4 (a picture group)
        String[] screens = {"List2SpecialList2Activity", "CommonInformationActivity", "CommonInformationActivity",
                "CommonInformationActivity", "VideoPlayActivity", "TuzuDetailActivity"};
        // Positions are offset by the header count. Each click must start exactly one activity,
        // which getNextStartedActivity takes off the queue in order.
        for (int i = 0; i < screens.length; i++) {
            list.performItemClick(null, h + i, 0);
            assertEquals(".newuc." + screens[i], shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());
        }
        // Scrolling to the last position and idling lays out the more button at the list's end;
        // tapping it must open the left menu.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(home, R.id.mainpagegetmore);
        awaitMargin(home, R.id.menu_left, 0);
    }

    /** The second Back releases the image loader; home started again in that process still lists its rows. */
    @Test
    public void homePageListsItsRowsAfterTheImageLoaderWasReleased() {
        ImageWorkerManager.getInstance(XHCBApplicationBase.getInstance()).release();
        ListView list = (ListView) start().findViewById(R.id.mainpagelist);
        assertEquals(6, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void homePageFailureShowsAToastAndHidesTheList() throws Exception {
        // With the server refusing connections, the error reaches a toast, and both the list and
        // the loading view end hidden.
        TestBackend.serverDown(() -> {
            HomeActivity home = launch().get();
            TestBackend.await(() -> ShadowToast.getLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
            assertEquals(View.GONE, home.findViewById(R.id.mainpagelist).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.loading_layout).getVisibility());
        });
    }

    @Test
    public void leftMenuOpensByButtonOrSwipeAndItsItemsOpenTheirPages() {
        HomeActivity home = start();
        // Records the closed margin the layout starts with, so closing can be checked without
        // knowing its value.
        int closed = margin(home, R.id.menu_left);
        // A swipe right at height 200 opens the left menu, the opposite swipe closes it, and the
        // title's left button opens it again.
        touch(home, 20, 300, 200);
        awaitMargin(home, R.id.menu_left, 0);
        touch(home, 300, 20, 200);
        awaitMargin(home, R.id.menu_left, closed);
        tap(home, R.id.top_title_left);
        awaitMargin(home, R.id.menu_left, 0);

        GridView grid = (GridView) home.findViewById(R.id.left_menu_gridview);
        assertEquals(12, grid.getAdapter().getCount());
        for (int p = 0; p < 12; p++) {
            View item = grid.getAdapter().getView(p, null, grid);
            assertNotNull(((ImageView) item.findViewById(R.id.menu_nev_left_icon)).getDrawable());
            assertTrue(((TextView) item.findViewById(R.id.menu_nev_left_name)).getText().length() > 0);
        }
        // Grid position 3 must close the menu and show SubjectFragment in home_content.
        grid.performItemClick(null, 3, 3);
        awaitMargin(home, R.id.menu_left, closed);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_content) instanceof SubjectFragment);
        assertEquals("专   题", text(home, R.id.top_title_center));
    }

    @Test
    public void rightMenuShowsLoginWeatherFavouritesAndSettings() {
        // A one-element array, because the lambda cannot assign a local variable.
        HomeActivity[] started = new HomeActivity[1];
        // Records the threads that open URIs whose paths start with /img/ or /data/ while the
        // block runs. The block waits for the weather text, so all three fetches happen inside the
        // recording. None of them may run on the main thread.
        List<Thread> weatherThreads = TestBackend.threadsOpening(uri -> uri.getPath().startsWith("/img/") || uri.getPath().startsWith("/data/"), () -> {
            started[0] = start();
            TestBackend.await(() -> "10℃-20℃".equals(text(started[0], R.id.main_page_weathertxt)));
        });
        HomeActivity home = started[0];
        assertEquals(3, weatherThreads.size());
        assertFalse("weather fetched on the UI thread", weatherThreads.contains(Looper.getMainLooper().getThread()));
        // A swipe left while the left menu is closed opens the right menu.
        touch(home, 300, 20, 200);
        awaitRightOpen(home);
        assertNotNull(((ImageView) home.findViewById(R.id.main_page_weatherico1)).getDrawable());
        assertNotNull(((ImageView) home.findViewById(R.id.main_page_weatherico2)).getDrawable());
        tap(home, R.id.menu_right_weather);
        Intent weather = shadowOf(home).getNextStartedActivity();
        assertEquals(".ui.activity.WeatherActivity", weather.getComponent().getShortClassName());
        // The extras hold the low temperature from the "10℃-20℃" range and a condition text.
        assertEquals("10℃", weather.getStringExtra("temperature"));
        assertEquals("晴", weather.getStringExtra("weather"));
        tap(home, R.id.menu_favorite);
        assertEquals(".newuc.MyfavoriteActivity", shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());

        assertEquals("用户登录", text(home, R.id.txt_getpwd1));
        tap(home, R.id.main_page_userico1);
        Intent login = shadowOf(home).getNextStartedActivity();
        // The login screen is built from the intent that home started. Its result is handed back
        // by hand with receiveResult, because a separately built activity does not return it by
        // itself.
        Activity loginScreen = Robolectric.buildActivity(UserLoginActivity.class, login).setup().get();
        ((EditText) loginScreen.findViewById(R.id.user_loginname)).setText("test");
        ((EditText) loginScreen.findViewById(R.id.user_loginpwd)).setText("123456");
        loginScreen.findViewById(R.id.main_page_dologin).performClick();
        TestBackend.await(loginScreen::isFinishing);
        shadowOf(home).receiveResult(login, shadowOf(loginScreen).getResultCode(), null);
        // After a successful login, the header shows the user's display name instead of the login
        // prompt.
        assertEquals("测试", text(home, R.id.txt_getpwd1));

        tap(home, R.id.menu_setting);
        Intent settings = shadowOf(home).getNextStartedActivity();
        Activity settingsScreen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        // Logging out runs asynchronously; the test waits for UserReq to report logged out before
        // it delivers the settings result.
        settingsScreen.findViewById(R.id.loginout).performClick();
        TestBackend.await(() -> !UserReq.getInstance().isLogin());
        shadowOf(home).receiveResult(settings, shadowOf(settingsScreen).getResultCode(), null);
        assertEquals("用户登录", text(home, R.id.txt_getpwd1));

        tap(home, R.id.menu_baoliao);
        // This menu item closes the right menu, so home_content's margin returns to 0, and it
        // switches the page title.
        awaitMargin(home, R.id.home_content, 0);
        assertEquals("报料", text(home, R.id.top_title_center));
    }

    @Test
    public void backClosesAnOpenMenuElseAsksForASecondPress() {
        HomeActivity home = start();
        int closed = margin(home, R.id.home_content);
        tap(home, R.id.top_title_right);
        awaitRightOpen(home);
        // Back with a menu open closes that menu instead of starting the exit prompt.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        awaitMargin(home, R.id.home_content, closed);

        // Page 1 has a tab_layout. Opening the left menu hides it, and closing the menu with Back
        // must show it again.
        home.onArticleSelected(1);
        TestBackend.await(() -> home.findViewById(R.id.tab_layout) != null);
        int leftClosed = margin(home, R.id.menu_left);
        tap(home, R.id.top_title_left);
        awaitMargin(home, R.id.menu_left, 0);
        assertEquals(View.GONE, home.findViewById(R.id.tab_layout).getVisibility());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        awaitMargin(home, R.id.menu_left, leftClosed);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_layout).getVisibility());

        // A fresh home page with no menu open: the first Back only toasts a prompt and leaves the
        // activity running.
        HomeActivity other = start();
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次，退出软件", ShadowToast.getTextOfLatestToast());
        assertTrue(!other.isFinishing());
    }

    @Test
    public void recreateBringsBackThePageAndTheOpenMenu() {
        // The controller is kept so the same activity can be recreated later.
        ActivityController<HomeActivity> c = launch();
        HomeActivity home = c.get();
        int closed = margin(home, R.id.menu_left);
        tap(home, R.id.top_title_left);
        awaitMargin(home, R.id.menu_left, 0);
        ((GridView) home.findViewById(R.id.left_menu_gridview)).performItemClick(null, 3, 3);
        awaitMargin(home, R.id.menu_left, closed);
        tap(home, R.id.top_title_left);
        awaitMargin(home, R.id.menu_left, 0);

        // Recreation must restore the open left menu and the SubjectFragment, together with its
        // title.
        HomeActivity again = c.recreate().get();
        awaitMargin(again, R.id.menu_left, 0);
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.home_content) instanceof SubjectFragment);
        assertEquals("专   题", text(again, R.id.top_title_center));
        tap(again, R.id.top_title_left);
        awaitMargin(again, R.id.menu_left, closed);
        tap(again, R.id.top_title_right);
        awaitRightOpen(again);
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Closing the right menu after recreation must bring home_content's margin back to 0.
        awaitMargin(again, R.id.home_content, 0);

        again.onArticleSelected(1);
        TestBackend.await(() -> "梅县新闻".equals(text(again, R.id.top_title_center)));
        tap(again, R.id.top_title_left);
        awaitMargin(again, R.id.menu_left, 0);
        // A second recreation, made after page 1 is selected and the left menu is opened, must
        // keep both the title and the open menu.
        HomeActivity third = c.recreate().get();
        awaitMargin(third, R.id.menu_left, 0);
        assertEquals("梅县新闻", text(third, R.id.top_title_center));
    }
}
