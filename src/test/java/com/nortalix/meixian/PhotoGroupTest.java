/*
 * Covers the photo-group screens: TuzuActivity, the full-screen ViewPagerActivity, and
 * TuzuDetailActivity with its page counter and save button. It also covers two list adapters whose
 * reused rows must not keep pictures, and the font button TuzuActivity shares with
 * PaikeInfoActivity. Screens open through ArticleTest.open with the intent each screen's
 * getStartIntent builds, and their content comes from the test backend, so most checks first wait
 * for a TextView to reach its expected text. The xhdpi qualifier makes one sp differ from one
 * pixel, so the font checks test scaling and not raw pixels.
 */
package com.nortalix.meixian;

import static com.nortalix.meixian.ArticleTest.open;
import static com.nortalix.meixian.ListScreensTest.reuse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nortalix.meixian.adapter.ActivityItemAdapter;
import com.nortalix.meixian.adapter.PicGroupsAdapter;
import com.nortalix.meixian.bean.News;
import com.nortalix.meixian.newuc.TuzuActivity;
import com.nortalix.meixian.newuc.TuzuDetailActivity;
import com.nortalix.meixian.newuc.ViewPagerActivity;
import com.nortalix.meixian.newuc.paike.PaikeInfoActivity;
import com.nortalix.meixian.util.FileManager;
import com.nortalix.meixian.util.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class PhotoGroupTest extends TestBackend {
    private final Context c = RuntimeEnvironment.getApplication();

    private static String img(int n) {
        // URL of picture n of group 301 on the test server, in the form the screens pass in the
        // photos extra and use for the save path.
        return System.getProperty("meixian.server") + "xhcb/img/p30" + n + ".png";
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void photoGroupShowsCaptionAndImagesAndOpensItsPhotosFullScreen() {
        TuzuActivity t = open(TuzuActivity.class, TuzuActivity.getStartIntent(c, "301", "图组三百零一", "-1"));
        TestBackend.await(() -> text(t, R.id.contentWebView).trim().equals("图组说明"));
        ViewPager pager = t.findViewById(R.id.tuzu_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        assertEquals("图甲", ((TextView) page.findViewById(R.id.name)).getText().toString());
        page.performClick();
        Intent photos = shadowOf(t).getNextStartedActivity();
        // Clicking the first page passes every photo URL of the group in order, not just the one
        // clicked.
        assertEquals(Arrays.asList(img(0), img(1)), photos.getStringArrayListExtra("photos"));
        ViewPager full = open(ViewPagerActivity.class, photos).findViewById(R.id.view_pager);
        assertEquals(2, full.getAdapter().getCount());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, full.getLayoutParams().height);
    }

    @Test
    public void pictureRowsReusedForAnItemWithoutPicturesShowNoneOfTheEarlierOnes() {
        News pictures = new News(), none = new News();
        pictures.setHomeImg("img/i8.png,img/p300.png,img/i8.png");
        none.setHomeImg("img/none.png");
        List<News> items = Arrays.asList(pictures, none);
        ListView list = new ListView(c);
        // Each adapter is tried on the same ListView; a picture id missing from that adapter's
        // layout gives null, which counts as passing.
        for (ListAdapter adapter : new ListAdapter[] {new PicGroupsAdapter(c, items), new ActivityItemAdapter(c, items)}) {
            list.setAdapter(adapter);
            View row = reuse(list, 0, 1);
            allAnswersIn();
            for (int id : new int[] {R.id.photos_type_image1, R.id.photos_type_image2, R.id.photos_type_image3, R.id.activity_image}) {
                ImageView image = row.findViewById(id);
                assertTrue(image == null || image.getDrawable() == null);
            }
        }
    }

    private static void fontStepsByOneSp(Activity a) {
        TextView caption = a.findViewById(R.id.contentWebView);
        float sp = a.getResources().getDisplayMetrics().scaledDensity, base = caption.getTextSize();
        // Each entry is the expected offset in sp from the starting size after one more click: +2,
        // 0, -1, -2, 0, +1, so the button cycles through sizes rather than growing without end.
        // With scaledDensity 2 at xhdpi, the first click adds 4 px.
        float[] steps = {2, 0, -1, -2, 0, 1};
        for (float step : steps) {
            a.findViewById(R.id.font).performClick();
            assertEquals(base + step * sp, caption.getTextSize(), 0.01);
        }
    }

    @Test
    public void fontButtonStepsTheCaptionByOneSpInPhotoGroupAndUpload() {
        // Both screens must follow the same cycle.
        fontStepsByOneSp(open(TuzuActivity.class, TuzuActivity.getStartIntent(c, "301", "图组", "-1")));
        fontStepsByOneSp(open(PaikeInfoActivity.class, PaikeInfoActivity.getStartIntent(c, "300", "拍客三百")));
    }

    @Test
    public void galleryCountsPagesShowsCaptionsAndSavesTheImage() {
        TuzuDetailActivity g = open(TuzuDetailActivity.class, TuzuDetailActivity.getStartIntent(c, "301", "图组", "-1"));
        TestBackend.await(() -> text(g, R.id.tuzu_pageshow).equals("1/2"));
        assertEquals("图甲", text(g, R.id.tuzu_title));
        ViewPager pager = g.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        // The counter reads position/total and, like the caption, follows setCurrentItem.
        assertEquals("2/2", text(g, R.id.tuzu_pageshow));
        assertEquals("图乙", text(g, R.id.tuzu_title));
        pager.setCurrentItem(0);
        g.findViewById(R.id.view_pager_download).performClick();
        TestBackend.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saving page 0 writes a file at the path FileManager.getLocalAppImagePath builds from
        // "PY" and the picture URL.
        assertTrue(new File(FileManager.getLocalAppImagePath("PY", img(0))).isFile());
    }

    @Test
    public void galleryWithoutMenuIdLoadsAndADownloadWithNoPhotosDoesNothing() {
        // A null menu id still loads the group.
        TuzuDetailActivity g = open(TuzuDetailActivity.class, TuzuDetailActivity.getStartIntent(c, "301", "图组", null));
        TestBackend.await(() -> text(g, R.id.tuzu_pageshow).equals("1/2"));
        assertEquals("图甲", text(g, R.id.tuzu_title));
        // an id the server does not know: the photos never load
        TuzuDetailActivity none = open(TuzuDetailActivity.class, TuzuDetailActivity.getStartIntent(c, "399", "无图", "-1"));
        // Waiting for the getNews request for 399 means the screen has asked for its photos; the
        // download then finds none, and the counter still reads 1/1.
        TestBackend.await(() -> TestBackend.received("getNews", "nid", "399"));
        none.findViewById(R.id.view_pager_download).performClick();
        assertEquals("1/1", text(none, R.id.tuzu_pageshow));
    }

    @Test
    public void galleryOfAUserUploadLoadsThroughGetMaking() {
        TuzuDetailActivity g = open(TuzuDetailActivity.class,
                TuzuDetailActivity.getStartIntent(c, "300", "拍客三百", GlobalConfig.MENUID_PAIKE.toString()));
        TestBackend.await(() -> text(g, R.id.tuzu_title).equals("拍客图"));
        assertEquals("1/1", text(g, R.id.tuzu_pageshow));
        assertTrue(TestBackend.received("getMaking", "makingId", "300"));
    }
}
