/*
 * Robolectric tests of List2ListActivity in its default, special, phone-list and text-only forms,
 * of List2GridViewActivity's picture grid, of both special-topic screens and of the vote page's
 * WebView handling. click, drag, rows, started and text come from SectionsTest. list returns only
 * once SectionsTest.rows reports the expected count. reuse empties the picture cache, binds a row
 * for one position and hands it to another, so tests can check which layout and picture a recycled
 * row ends with after allAnswersIn.
 */
package com.nortalix.meixian;

import static com.nortalix.meixian.SectionsTest.click;
import static com.nortalix.meixian.SectionsTest.drag;
import static com.nortalix.meixian.SectionsTest.rows;
import static com.nortalix.meixian.SectionsTest.started;
import static com.nortalix.meixian.SectionsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.nortalix.meixian.bean.NewsShowStyle;
import com.nortalix.meixian.common.ImageWorkerManager;
import com.nortalix.meixian.newuc.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The section list screens a section page or a list row opens, and the vote page. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends TestBackend {
    /**
     * Application context for start intents and the picture cache.
     */
    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the list only after rows reports the given count, so callers may read rows at once.
     */
    static ListView list(Activity a, int id, int rows) {
        ListView list = (ListView) a.findViewById(id);
        TestBackend.await(() -> rows(list) == rows);
        return list;
    }

    /**
     * Binds a row to position from while its picture is not in yet (the picture cache emptied) and hands it at once
     * to position to, as ListView does between rows of one view type.
     */
    static View reuse(AbsListView list, int from, int to) {
        // Closing the cache means the first binding's picture must be fetched again, so the fetch
        // is still pending when the row is bound a second time.
        ImageWorkerManager.getInstance(ctx()).getImageCache().close();
        Adapter a = list.getAdapter();
        View row = a.getView(from, null, list);
        // The first row is passed as the recycled view only when both positions share a view type,
        // as ListView does. Otherwise null is passed and the adapter inflates a new row.
        return a.getView(to, a.getItemViewType(from) == a.getItemViewType(to) ? row : null, list);
    }

    @Test
    public void sectionListShowsCarouselAndPagesOrSpecialGroupOrPhoneOrTextRows() {
        List2ListActivity health = open(List2ListActivity.class, List2ListActivity.getStartIntent(ctx(), "122", "医疗卫生", NewsShowStyle.DEFAULT));
        ListView list = list(health, R.id.pullListView, 2);
        assertEquals("医疗卫生", text(health, R.id.center_titleTextView));
        assertEquals(View.VISIBLE, health.findViewById(R.id.list_content).getVisibility());
        // The carousel has one item, so exactly one position marker is shown.
        assertEquals(1, ((ViewGroup) health.findViewById(R.id.home_head_position)).getChildCount());
        click(health.findViewById(R.id.home_head_viewpager), "医疗头条");
        assertEquals("190", started(health, CommonInformationActivity.class).getStringExtra("key_id"));
        click(list, "医院二");
        // An article row starts CommonInformationActivity with key_id, while a photo row starts
        // TuzuDetailActivity with key_nid.
        assertEquals("192", started(health, TuzuDetailActivity.class).getStringExtra("key_nid"));
        // Drags from 10 pixels above the list's bottom upward by 200 to load the next page. It
        // must add a third row and send getNewsList with pageIndex "1".
        drag(list, 100, list.getHeight() - 10, 0, -200);
        TestBackend.await(() -> rows(list) == 3);
        assertTrue(TestBackend.received("getNewsList", "menuId", "122", "pageIndex", "1"));

        List2ListActivity group = open(List2ListActivity.class, List2ListActivity.getStartIntent(ctx(), "170", "专题甲", NewsShowStyle.SPECIAL));
        list(group, R.id.pullListView, 2);
        // The special form loads its first page with getSpecialGroup, using the menu id as topicid
        // and pageIndex "0".
        assertTrue(TestBackend.received("getSpecialGroup", "topicid", "170", "pageIndex", "0"));
        assertEquals("甲新闻一", text(group, R.id.phototext_type_right_title_text));

        List2ListActivity phones = open(List2ListActivity.class, List2ListActivity.getStartIntent(ctx(), "124", "便民电话", NewsShowStyle.PHONELIST));
        ListView phoneList = list(phones, R.id.pullListView, 1);
        // The phone form uses the request without paging, and each row shows a name followed by
        // its number.
        assertTrue(TestBackend.received("getNewsListNopaging", "menuId", "124"));
        assertEquals("急救中心120", text(phones, R.id.phone_title) + text(phones, R.id.phone_number));
        click(phoneList, "急救中心");
        // Clicking a phone row shows a confirmation dialog. Its positive button must start
        // ACTION_CALL with a tel: URI for the row's number, once the main looper has been idled.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("拨打电话", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(phones).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:120", call.getAction() + " " + call.getData());

        List2ListActivity texts = open(List2ListActivity.class, List2ListActivity.getStartIntent(ctx(), "141", "投资指南", NewsShowStyle.DEFAULT));
        ListView textList = list(texts, R.id.pullListView, 2);
        assertEquals("投资政策", text(texts, R.id.text_type_title));
        // Text rows come with a hidden carousel.
        assertEquals(View.GONE, texts.findViewById(R.id.home_head_viewpager).getVisibility());
        click(textList, "网上投票");
        VoteActivity vote = open(VoteActivity.class, started(texts, VoteActivity.class));
        assertEquals("投  票", text(vote, R.id.top_title_center));
        WebView web = (WebView) vote.findViewById(R.id.redirect_webview);
        // The vote page loads getVotes from the configured server base. onPageFinished is called
        // by hand on the shown WebView client, and the loading view must then be hidden.
        assertEquals(System.getProperty("meixian.server") + "xhcb/zspy.action?opID=getVotes", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, vote.findViewById(R.id.loading_layout).getVisibility());
        String own = System.getProperty("meixian.server") + "xhcb/zspy.action?opID=vote";
        // A URL outside the server base must start another activity carrying that URL as its data,
        // while a URL on the server base must load in the WebView itself.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/page");
        assertEquals("http://elsewhere.example/page", shadowOf(vote).getNextStartedActivity().getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own);
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pictureGridCellsOpenArticleOrPhotoGroupAndAFailureEndsTheSpinner() throws Exception {
        // While the server is down, the grid screen must end with a toast and a hidden spinner.
        TestBackend.serverDown(() -> {
            List2GridViewActivity down = open(List2GridViewActivity.class, List2GridViewActivity.getStartIntent(ctx(), "134", "民俗风情"));
            TestBackend.await(() -> ShadowToast.getLatestToast() != null);
            assertEquals(View.GONE, down.findViewById(R.id.loading_layout).getVisibility());
        });
        List2GridViewActivity grid = open(List2GridViewActivity.class, List2GridViewActivity.getStartIntent(ctx(), "134", "民俗风情"));
        GridView cells = (GridView) grid.findViewById(R.id.common_gdv_mutilPic);
        // Waits until both cells are laid out as children of the grid.
        TestBackend.await(() -> cells.getChildCount() == 2);
        click(cells, "民俗一");
        assertEquals("200", started(grid, CommonInformationActivity.class).getStringExtra("key_id"));
        click(cells, "民俗图组");
        Intent photos = started(grid, TuzuActivity.class);
        // Both extras are checked in one comparison by joining them.
        assertEquals("201130", photos.getStringExtra("key_webview_url") + photos.getStringExtra("key_menu_id"));
        // Cell 0's view is rebound to cell 1. Once allAnswersIn has run, the reused image must
        // still hold no drawable.
        ImageView reused = reuse(cells, 0, 1).findViewById(R.id.mutilphotos_type_image);
        allAnswersIn();
        assertEquals(null, reused.getDrawable());
    }

    @Test
    public void topicRowsReusedForOtherItemsShowTheirOwnLayoutAndPicture() {
        List2SpecialList2Activity topic = open(List2SpecialList2Activity.class, List2SpecialList2Activity.getStartIntent(ctx(), "210", "专题丙"));
        ListView list = list(topic, R.id.special_pullListView, 2);
        // The drag starts 10 pixels above the bottom of the second-to-last child, inside the
        // list's content.
        drag(list, 100, list.getChildAt(list.getChildCount() - 2).getBottom() - 10, 0, -200);
        TestBackend.await(() -> rows(list) == 3);
        int h = list.getHeaderViewsCount();
        // A row bound for the first item and reused for the third must show the third item's text.
        assertEquals("企业风采二", text(reuse(list, h, h + 2), R.id.phototext_type_downText));
        ImageView reused = reuse(list, h, h + 1).findViewById(R.id.phototext_type_leftImage);
        allAnswersIn();
        // When the row is reused for the second item, its image must end as the meizhousjb
        // resource, once every pending answer is in.
        assertEquals(R.drawable.meizhousjb, shadowOf(reused.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void specialGroupShowsHeaderAndPagedListOrCarouselAndGrid() {
        List2SpecialList2Activity group = open(List2SpecialList2Activity.class, List2SpecialList2Activity.getStartIntent(ctx(), "170", "专题甲"));
        ListView list = list(group, R.id.special_pullListView, 2);
        // The intro text keeps its two leading tab characters.
        assertEquals("\t\t甲导语", text(group, R.id.special_toptext));
        // Clicking list_content must open the article with id "180".
        group.findViewById(R.id.list_content).performClick();
        assertEquals("180", started(group, CommonInformationActivity.class).getStringExtra("key_id"));
        drag(list, 100, list.getHeight() - 10, 0, -200);
        TestBackend.await(() -> rows(list) == 3);
        // The drag must request the next page with pageIndex "1".
        assertTrue(TestBackend.received("getSpecialGroup", "topicid", "170", "pageIndex", "1"));

        // The same topic in List2SpecialListActivity shows a two-cell picture grid, the intro text
        // and a one-item carousel, and its headline also opens article "180".
        List2SpecialListActivity topic = open(List2SpecialListActivity.class, List2SpecialListActivity.getStartIntent(ctx(), "170", "专题甲", NewsShowStyle.SPECIAL));
        GridView cells = (GridView) topic.findViewById(R.id.gdv_special_image);
        TestBackend.await(() -> cells.getChildCount() == 2);
        assertEquals("\t\t甲导语", text(topic, R.id.txt_content));
        assertEquals(1, ((ViewGroup) topic.findViewById(R.id.home_head_position)).getChildCount());
        click(topic.findViewById(R.id.home_head_viewpager), "甲头条");
        assertEquals("180", started(topic, CommonInformationActivity.class).getStringExtra("key_id"));
    }
}
