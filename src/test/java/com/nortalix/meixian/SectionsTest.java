/*
 * Robolectric tests that drive HomeActivity's section pages against the stub server that
 * TestBackend starts. Each test builds home through home(page) and waits for the page's fragment
 * and rows. It then taps views and checks the Intent that was started, the request the server
 * recorded, or the title shown. Helpers find views by their exact text (shown, click), count data
 * rows (rows), fake finger drags (drag) and read menu margins (margin). A section's first tab list
 * is reached through the pager's fragment tag (tabList). Answers arrive asynchronously, so every
 * check waits through TestBackend.await, which runs the main looper.
 */
package com.nortalix.meixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.nortalix.meixian.newuc.*;
import com.nortalix.meixian.ui.activity.RedirectWebViewActivity;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The section pages HomeActivity switches to. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest extends TestBackend {
    /** Home on a later launch (intro seen, so the left menu starts closed), switched to a page as the left menu does. */
    static HomeActivity home(int page) {
        // Storing has_init as "1" in the "system" preferences before the activity is built lets
        // HomeActivity read it during setup; commit writes it synchronously, so the value is
        // already there when setup runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("system", Context.MODE_PRIVATE).edit().putString("has_init", "1").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onArticleSelected(page);
        // The switch is done once the fragment in home_content carries a tag ending in "Fragment"
        // plus the page number, e.g. "...Fragment4" for page 4. String.valueOf turns a null tag
        // into "null", so the wait keeps polling instead of throwing.
        TestBackend.await(() -> String.valueOf(home.getSupportFragmentManager().findFragmentById(R.id.home_content).getTag()).endsWith("Fragment" + page));
        return home;
    }

    static String text(Object root, int id) {
        // Searches from an activity's decor view or from a given subtree, so the same helper reads
        // window titles and texts inside a list row.
        View r = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        return ((TextView) r.findViewById(id)).getText().toString();
    }

    static ListView tabList(HomeActivity home) {
        // This is the tag form FragmentPagerAdapter gives its pages, "android:switcher:<pager
        // id>:<position>", so position 0 is the first tab. The wait covers the pager creating that
        // fragment some time after the section switch.
        String tag = "android:switcher:" + R.id.pager + ":0";
        TestBackend.await(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (ListView) home.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.pullListView);
    }

    static int rows(ListView list) {
        // Header and footer views count as adapter items, so they are subtracted. For example, 4
        // items with one header and one footer give 2 data rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the string exactly. It
     * returns null when nothing matches, and click then fails on that null.
     */
    static View shown(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = shown(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Taps the row, cell or carousel page showing this text. */
    static void click(View root, String text) {
        View v = shown(root, text);
        // The TextView itself usually has no listener; the row, cell or carousel page holding it
        // does. So the loop climbs to the nearest ancestor with a click listener, and the text
        // must lie under such a view.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static Intent started(Activity from, Class<?> to) {
        // getNextStartedActivity consumes the recorded Intent, so consecutive calls see successive
        // starts in order.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), i.getComponent().getClassName());
        return i;
    }

    static void drag(View v, float x, float y, float dx, float dy) {
        // Builds one DOWN, ten MOVEs 20 ms apart at even tenths of the distance, and an UP at 220
        // ms, all sharing downTime t. For example, dx -250 moves x by -25 per step, ending at x -
        // 250. Dispatching from the given view lets every interceptor beneath it see the whole
        // gesture.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    static int margin(HomeActivity home, int id) {
        // The menus are checked through a view's left margin, e.g. home_content at minus the right
        // menu's width while that menu is open. The cast requires the view's parent to be a
        // LinearLayout.
        return ((LinearLayout.LayoutParams) home.findViewById(id).getLayoutParams()).leftMargin;
    }

    @Test
    public void tabbedSectionsShowTitleTabsAndMenuListsAndSwipesPastTheEndsOpenMenus() {
        // Each entry reads "page title tabs [menuId]", split on spaces: the page number for
        // onArticleSelected, the expected top title, the tab texts joined by "|", and optionally
        // the menuId the first tab must request at pageIndex 0. Titles and tab texts therefore
        // contain no spaces.
        String[] sections = {"1 梅县新闻 热点关注|视频新闻 111", "2 梅县政务 政务公开|领导信箱", "4 梦里客家 歌曲MV|世界客都|梅州政务手机报 16",
                "7 新华资讯 广东发布|中国网事|要情专供 86", "8 绿色经济 企业风采|投资指南|招商动态 143", "12 报料 大家的报料|报料上传 112"};
        HomeActivity home = home(0);
        ViewGroup strip = null;
        for (String section : sections) {
            String[] s = section.split(" ");
            // Pages are switched on the one activity, as the left menu does, rather than building
            // a new activity per section.
            home.onArticleSelected(Integer.parseInt(s[0]));
            TestBackend.await(() -> s[1].equals(text(home, R.id.top_title_center)));
            // The indicator's first child holds one TextView per tab. strip keeps the last
            // section's tabs for the swipe checks after the loop.
            strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(0);
            String tabs = "";
            for (int i = 0; i < strip.getChildCount(); i++) {
                tabs += (i > 0 ? "|" : "") + ((TextView) strip.getChildAt(i)).getText();
            }
            assertEquals(s[2], tabs);
            if (s.length > 3) {
                ListView list = tabList(home);
                // Waiting for rows first means the answer has arrived, not only that the request
                // was sent.
                TestBackend.await(() -> rows(list) > 0);
                assertTrue(TestBackend.received("getNewsList", "menuId", s[3], "pageIndex", "0"));
            }
        }
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        View window = home.getWindow().getDecorView();
        // The last section checked (12) has two tabs, so tab 1 is its last. A leftward drag there
        // cannot move the pager further and opens the right menu instead. The menu counts as open
        // when home_content's margin equals minus the right menu's width.
        strip.getChildAt(1).performClick();
        drag(window, 280, 300, -250, 0);
        TestBackend.await(() -> margin(home, R.id.home_content)
                == -((LinearLayout.LayoutParams) home.findViewById(R.id.menu_right).getLayoutParams()).width);
        assertEquals(1, pager.getCurrentItem());
        // Back while the right menu is open must close it, bringing the content margin back to 0.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestBackend.await(() -> margin(home, R.id.home_content) == 0);
        // On the first tab the left menu is hidden by a negative margin. A rightward drag starting
        // near the left edge (x 30) must bring that margin to 0 while the pager stays on tab 0.
        strip.getChildAt(0).performClick();
        assertTrue(margin(home, R.id.menu_left) < 0);
        drag(window, 30, 300, 250, 0);
        TestBackend.await(() -> margin(home, R.id.menu_left) == 0);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void tabListShowsCarouselWithDotsAndRowsByKindAndOpensThem() {
        HomeActivity home = home(4);
        ListView list = tabList(home);
        // Page 4's first tab answers with two rows. The carousel lives inside the list but is not
        // among the rows counted.
        TestBackend.await(() -> rows(list) == 2);
        View carousel = list.findViewById(R.id.home_head_viewpager);
        // One dot per carousel page: the adapter count and the children of home_head_position must
        // both be 2.
        assertEquals(2, ((ViewPager) carousel).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) list.findViewById(R.id.home_head_position)).getChildCount());
        assertEquals("客家新闻", text(list, R.id.phototext_type_right_title_text));
        assertEquals("客家视频", text(list, R.id.video_type_right_title_text));
        click(list, "客家新闻");
        assertEquals("152", started(home, CommonInformationActivity.class).getStringExtra("key_id"));
        click(carousel, "梦里头条");
        assertEquals("150", started(home, CommonInformationActivity.class).getStringExtra("key_id"));
        // The carousel's picture-group page opens TuzuActivity, which gets its id through
        // key_webview_url rather than key_id.
        click(carousel, "梦里图组");
        assertEquals("151", started(home, TuzuActivity.class).getStringExtra("key_webview_url"));

        // after a swipe across the carousel, an upward drag that starts on it scrolls the list
        int[] xy = new int[2];
        // Records the carousel's top in the window. After the vertical drag below, a smaller top
        // proves the list scrolled rather than the pager keeping the gesture.
        carousel.getLocationInWindow(xy);
        int top = xy[1], y = top + carousel.getHeight() / 2;
        // A 200 px leftward drag across the carousel's middle must move it from page 0 to page 1.
        drag(home.getWindow().getDecorView(), 250, y, -200, 0);
        assertEquals(1, ((ViewPager) carousel).getCurrentItem());
        // Then a 40 px upward drag starting on the same spot.
        drag(home.getWindow().getDecorView(), 150, y, 0, -40);
        carousel.getLocationInWindow(xy);
        assertTrue(xy[1] < top);
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void tabListAppendsNextPageRefreshesFirstPageAndWarnsOffline() {
        HomeActivity home = home(4);
        ListView list = tabList(home);
        TestBackend.await(() -> rows(list) == 2);
        // Pending answers are drained and the record cleared, so the pull below is judged on its
        // own requests.
        drainRequests();
        TestBackend.RECEIVED.clear();
        // A 400 px downward pull from near the top refreshes the list. It must request menuId 16
        // exactly once at pageIndex 0, so the collected pageIndex list prints as "[0]".
        drag(list, 100, 100, 0, 400);
        drainRequests();
        assertEquals("[0]", TestBackend.RECEIVED.stream().filter(p -> "16".equals(p.get("menuId")))
                .map(p -> p.get("pageIndex")).collect(Collectors.toList()).toString());
        assertTrue(shown(list, "梦里头条").isShown());

        // Drags 200 px up from just above the bottom of the second-to-last child, to reach the
        // list's end. Page 1 is requested and adds one row, taking the count from 2 to 3.
        drag(list, 100, list.getChildAt(list.getChildCount() - 2).getBottom() - 10, 0, -200);
        TestBackend.await(() -> rows(list) == 3);
        assertTrue(TestBackend.received("getNewsList", "menuId", "16", "pageIndex", "1"));
        drag(list, 100, list.getChildAt(list.getChildCount() - 2).getBottom() - 10, 0, -200);
        drainRequests(); // the next page's (empty) answer, before the pull below asks for page 0 again
        // The row that page 1 added is a picture-group row, titled through photos_type_title.
        assertEquals("客家图组", text(list, R.id.photos_type_title));

        // A downward pull from 20 px above the last child's top reloads page 0, which replaces the
        // appended row and brings the count back to 2.
        drag(list, 100, list.getChildAt(list.getChildCount() - 1).getTop() - 20, 0, 400);
        TestBackend.await(() -> rows(list) == 2);
        // With no active network, the same pull must show the in_network_disable_state toast.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        drag(list, 100, list.getChildAt(list.getChildCount() - 1).getTop() - 20, 0, 400);
        assertEquals(home.getString(R.string.in_network_disable_state), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void specialRowOpensTopicWhosePaikeAndBokeButtonsSwitchHomePage() {
        // Round 0 taps special_paike and expects the "拍  客" page; round 1 taps special_boke and
        // expects "播  客".
        int[] buttons = {R.id.special_paike, R.id.special_boke};
        String[] pages = {"拍  客", "播  客"};
        for (int i = 0; i < 2; i++) {
            // Each round builds a fresh home on page 7, so both buttons act from the same start.
            HomeActivity home = home(7);
            ListView list = tabList(home);
            TestBackend.await(() -> rows(list) == 1);
            click(list, "梅县专题");
            // The topic is started for a result with request code 11. The final step of this test
            // feeds that same code to onActivityResult directly.
            ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(11, request.requestCode);
            CommonSpecialSingleActivity special = Robolectric.buildActivity(CommonSpecialSingleActivity.class, request.intent).setup().get();
            // The lead text is shown with two tab characters before it, and the top image must
            // have loaded.
            TestBackend.await(() -> "\t\t专题导语".equals(text(special, R.id.special_topDesc)));
            TestBackend.await(() -> ((ImageView) special.findViewById(R.id.special_topImage)).getDrawable() != null);
            special.findViewById(R.id.special_topDesc).performClick();
            assertEquals("1001", started(special, CommonInformationActivity.class).getStringExtra("key_id"));

            special.findViewById(buttons[i]).performClick();
            // A button tap must finish the topic screen. Robolectric does not pass results between
            // activities, so its result code and Intent are handed to home by hand.
            assertTrue(special.isFinishing());
            shadowOf(home).receiveResult(request.intent, shadowOf(special).getResultCode(), shadowOf(special).getResultIntent());
            String page = pages[i];
            TestBackend.await(() -> page.equals(text(home, R.id.top_title_center)));
        }
        HomeActivity home = home(7);
        // A bare OK result carrying only activitysInfoKEY 4 switches home to the 报料 page. So the
        // extra, not the sender, chooses the page.
        home.onActivityResult(11, Activity.RESULT_OK, new Intent().putExtra("activitysInfoKEY", 4));
        TestBackend.await(() -> "报料".equals(text(home, R.id.top_title_center)));
    }

    @Test
    public void officeIconsOpenTheirListsAndLetterBoxButtonsTheirPages() {
        HomeActivity home = home(2);
        // Waits for the last letter-box button and the last office icon, so every id in both
        // arrays can be found.
        TestBackend.await(() -> home.findViewById(R.id.pyzy_04) != null && home.findViewById(R.id.pyzw_plan) != null);
        int[] icons = {R.id.pyzw_notice, R.id.pyzw_file, R.id.pyzw_report, R.id.pyzw_major, R.id.pyzw_plan};
        // Each expected string is key_id, key_title and shop_style joined, e.g. "144" + "公示公告" +
        // "0".
        String[] lists = {"144公示公告", "145政府文件", "146总结报告", "148重大项目", "149发展规划"};
        for (int i = 0; i < icons.length; i++) {
            home.findViewById(icons[i]).performClick();
            Intent list = started(home, List2ListActivity.class);
            assertEquals(lists[i] + "0", list.getStringExtra("key_id") + list.getStringExtra("key_title") + list.getStringExtra("shop_style"));
        }
        int[] buttons = {R.id.pyzy_01, R.id.pyzy_02, R.id.pyzy_03, R.id.pyzy_04};
        String[] pages = {"领导信箱", "我要写信", "民意征集", "调查投票"};
        // The first three buttons open pages on an external site, and the fourth opens getVotes on
        // the stub server, so its address follows meixian.server.
        String votes = System.getProperty("meixian.server") + "portal/zspy.action?opID=getVotes";
        // page keeps the last Intent started, the votes one, to build RedirectWebActivity
        // afterwards.
        Intent page = null;
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            page = started(home, RedirectWebActivity.class);
            assertEquals(pages[i], page.getStringExtra("key_title"));
            assertTrue(page.getStringExtra("show_url").startsWith(i < 3 ? "http://xf.meizhou.gov.cn/" : votes));
        }
        RedirectWebActivity web = Robolectric.buildActivity(RedirectWebActivity.class, page).setup().get();
        assertEquals("调查投票", text(web, R.id.center_titleTextView));
        assertEquals(votes, shadowOf((WebView) web.findViewById(R.id.redirect_webview)).getLastLoadedUrl());
    }

    @Test
    public void subjectListAppendsNextPageAndOpensSpecialGroup() {
        HomeActivity home = home(3);
        // Page 3 has no tab pager, so its list is found straight in the activity.
        ListView list = (ListView) home.findViewById(R.id.pullListView);
        TestBackend.await(() -> rows(list) == 2);
        // A 200 px upward drag from 10 px above the list's bottom must load getSpecialList page 1,
        // adding rows.
        drag(list, 100, list.getHeight() - 10, 0, -200);
        TestBackend.await(() -> rows(list) > 2);
        assertTrue(TestBackend.received("getSpecialList", "pageIndex", "1"));
        // Takes the first row's title and checks that the started List2SpecialList2Activity
        // receives that same title.
        String title = text(list, R.id.phototext_type_downText);
        click(list, title);
        assertEquals(title, started(home, List2SpecialList2Activity.class).getStringExtra("key_title"));
    }

    @Test
    public void impressionLeisureAndServiceButtonsOpenTheirScreens() {
        // For each page, the number is followed by triples (button id, expected key_id or URL
        // prefix, kind). The kind "web" means RedirectWebViewActivity with key_url starting with
        // the prefix. Null means List2GridViewActivity, and any other value means
        // List2ListActivity with that shop_style.
        Object[][] pages = {{5, R.id.imgbut_survey, "132", "0", R.id.imgbut_survey2, "197", "0", R.id.imgbut_culture, "133", "0",
                R.id.imgbut_art, "134", null, R.id.imgbut_movie, "119", "0"},
                {6, R.id.zjpy_jdtj, "118", "2", R.id.zjpy_lvlv, "117", "0", R.id.zjpy_zzpy, "116", "0",
                        R.id.zjpy_szpy, "115", null, R.id.zjpy_gzpy, "137", null},
                {9, R.id.peopleservices_phone, "http://xf.meizhou.gov.cn/", "web", R.id.peopleservices_health, "122", "0",
                        R.id.peopleservices_car, "127", "0", R.id.peopleservices_edu, "123", "0", R.id.peopleservices_work, "129", "0",
                        R.id.peopleservices_search, "http://210.76.69.58/wfcx/query.jsp", "web", R.id.peopleservices_movie, "120", "0"}};
        Intent web = null;
        for (Object[] p : pages) {
            HomeActivity home = home((Integer) p[0]);
            for (int i = 1; i < p.length; i += 3) {
                home.findViewById((Integer) p[i]).performClick();
                if ("web".equals(p[i + 2])) {
                    web = started(home, RedirectWebViewActivity.class);
                    assertTrue(web.getStringExtra("key_url").startsWith((String) p[i + 1]));
                } else {
                    // A null kind is also compared with shop_style, so grid screens must receive
                    // no shop_style extra, since getStringExtra returns null when the extra is
                    // missing.
                    Intent to = started(home, p[i + 2] == null ? List2GridViewActivity.class : List2ListActivity.class);
                    assertEquals(p[i + 1], to.getStringExtra("key_id"));
                    assertEquals(p[i + 2], to.getStringExtra("shop_style"));
                }
            }
        }
        // web holds the last web Intent, from peopleservices_search. The screen built from it must
        // show that service's title and load its address.
        RedirectWebViewActivity page = Robolectric.buildActivity(RedirectWebViewActivity.class, web).setup().get();
        assertEquals("违章查询", text(page, R.id.center_titleTextView));
        assertEquals("http://210.76.69.58/wfcx/query.jsp", shadowOf((WebView) page.findViewById(R.id.redirect_webview)).getLastLoadedUrl());
    }
}
