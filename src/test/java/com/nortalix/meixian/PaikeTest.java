/*
 * Exercises the paike screens against the test backend: the ranking and snapshot lists on section
 * 10 of HomeActivity, picture recycling in PaikeAdapter, the upload screen with its pick dialog
 * and photo grid, and the upload detail screen. The class-wide h240dp qualifier makes the lists
 * taller than the screen, so scrolling triggers paging; one test overrides it with h800dp. Helpers
 * walk the view tree for shown text, find rows by title, store a logged-in user, and answer the
 * system picker through the activity shadow. Tests chain page(), tab(), pick() and
 * Robolectric.buildActivity on the intents the screens start.
 */
package com.nortalix.meixian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nortalix.meixian.bean.PaikeItem;
import com.nortalix.meixian.bean.RegisterUser;
import com.nortalix.meixian.common.ImageWorkerManager;
import com.nortalix.meixian.newuc.CommonRecommendActivity;
import com.nortalix.meixian.newuc.HomeActivity;
import com.nortalix.meixian.newuc.PaikeAdapter;
import com.nortalix.meixian.newuc.RecommendListActivity;
import com.nortalix.meixian.newuc.TuzuDetailActivity;
import com.nortalix.meixian.newuc.ViewPagerActivity;
import com.nortalix.meixian.newuc.paike.PaikeInfoActivity;
import com.nortalix.meixian.newuc.paike.PaikeUploadActivity;
import com.nortalix.meixian.ui.activity.UserLoginActivity;
import com.nortalix.meixian.util.GlobalConfig;
import com.nortalix.meixian.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Paike page, photo upload and upload detail. A short screen, so that the picture lists scroll. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h240dp")
public class PaikeTest extends TestBackend {
    /**
     * Runs only 100 ms of queued main-looper work, because callers run it again and again inside
     * their waits.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Collects text depth-first in child order and keeps only TextViews that are shown; isShown
     * also checks ancestors, so text inside a hidden parent never counts.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /**
     * Returns the ViewGroup that directly holds a TextView with exactly this text, which is the
     * row to click, searching children depth-first; returns null when nothing matches. For a
     * ListView whose row layout holds the title TextView, the row layout is returned.
     */
    static View row(View list, String title) {
        for (int i = 0; list instanceof ViewGroup && i < ((ViewGroup) list).getChildCount(); i++) {
            View c = ((ViewGroup) list).getChildAt(i), r = c instanceof TextView && ((TextView) c).getText().toString().equals(title) ? list : row(c, title);
            if (r != null) return r;
        }
        return null;
    }

    /**
     * Stores a user with id 1 under KEY_USEINFO, so that publishing goes on to the server instead
     * of the login screen; the addMaking check later expects uid 1 from it.
     */
    static void login() {
        RegisterUser user = new RegisterUser();
        user.setId(1);
        SharedPreferenceUtil.saveObject(RuntimeEnvironment.getApplication(), GlobalConfig.KEY_USEINFO, user);
    }

    /**
     * Selects section pos of a new home screen and idles so its fragments attach; these tests use
     * 10 for the paike page.
     */
    static HomeActivity page(int pos) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onArticleSelected(pos);
        idle();
        return home;
    }

    static View tab(FragmentActivity home, int i) {
        // Finds the page by the tag FragmentPagerAdapter gives it, android:switcher:<pager
        // id>:<position>; that fragment exists only once the pager has created the page.
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView();
    }

    /** Scrolls the picture list up and down to its end, as a user does to see more. */
    static void scrollToEnd(View list) {
        idle();
        // The list's first child is a ScrollView whose only child holds the content. Scrolling to
        // 0 first and then to the content height makes a real scroll to the end even if the view
        // is already there.
        ScrollView scroll = (ScrollView) ((ViewGroup) list).getChildAt(0);
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    /** Scrolls on, page after page, until the title is listed. */
    static void moreUntil(View list, String title) {
        // Waits for the first page, so the loop starts from a list that is not empty.
        TestBackend.await(() -> !texts(list).isEmpty());
        while (!texts(list).contains(title)) {
            // Each round records how many texts are shown and waits until that number grows, so
            // each scroll must bring more items; the loop ends only once the title appears.
            int shown = texts(list).size();
            scrollToEnd(list);
            TestBackend.await(() -> texts(list).size() > shown);
        }
    }

    /** A file the device's picker could hand over (its path has no other dot). */
    static File file(String name, byte[] bytes) throws IOException {
        // Each call gets its own temp directory, so repeated names such as p1.png never clash; a
        // null byte array writes a 40x30 PNG, a picture the app can decode.
        File f = new File(Files.createTempDirectory("picked").toFile(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (bytes == null) Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            else out.write(bytes);
        }
        return f;
    }

    /** Chooses item `choice` of the open pick dialog and answers the picker as the device would; returns what opens next. */
    static Intent pick(Activity host, int choice, File picked) {
        return pick(host, choice, Uri.fromFile(picked));
    }

    static Intent pick(Activity host, int choice, Uri picked) {
        // The dialog's content view holds the list of options as its first child; clicking
        // position choice starts the picker for a result.
        ListView items = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        items.performItemClick(null, choice, choice);
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        // If the picker's intent is also on the plain started-activity queue, it is dropped there,
        // so the value returned at the end is what the result opened and not the picker itself.
        if (asked.intent.filterEquals(shadowOf(host).peekNextStartedActivity())) shadowOf(host).getNextStartedActivity();
        // Answers RESULT_OK with the file URI as data; the returned intent is null when the host
        // handles the result without starting an activity.
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void paikePageShowsRankingAndSnapshotListsThatLoadMoreAndOpenAnUpload() {
        HomeActivity home = page(10);
        View ranking = tab(home, 0).findViewById(R.id.list), snapshots = tab(home, 1).findViewById(R.id.list);
        TestBackend.await(() -> texts(ranking).contains("排行五百"));
        // pageIndex 0 marks the first request; 排行五零一 is missing until the list scrolls to its end,
        // so it comes from the next page.
        assertTrue(TestBackend.received("getMakingList", "menuId", "21", "isAward", "true", "pageIndex", "0"));
        assertFalse(texts(ranking).contains("排行五零一"));
        scrollToEnd(ranking);
        TestBackend.await(() -> texts(ranking).contains("排行五零一"));
        // The snapshot tab pages on its own, and its items never appear in the ranking list.
        moreUntil(snapshots, "随拍五零二");
        assertFalse(texts(ranking).contains("随拍五零二"));

        row(ranking, "排行五百").performClick();
        // The click only queues an intent, so the detail screen is built from it by hand; item 500
        // is then fetched through getMaking with makingId 500.
        TuzuDetailActivity tuzu = Robolectric.buildActivity(TuzuDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestBackend.await(() -> texts(tuzu.getWindow().getDecorView()).contains("五百图一"));
        assertTrue(TestBackend.received("getMaking", "makingId", "500"));
    }

    static Bitmap bitmap(ImageView v) {
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
    }

    @Test
    public void aRecycledRowDropsThePictureAndTheRequestOfItsFormerItem() {
        // A bare Activity is enough as the adapter's context and for the image loader.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ImageWorkerManager.getInstance(a).release(); // a loader with an empty cache, and no answers held from a test before
        List<PaikeItem> items = new ArrayList<>();
        for (String img : new String[] {"d1", "i8"})
            items.add(new Gson().fromJson("{picUrl: '" + System.getProperty("meixian.server") + "xhcb/img/" + img + ".png'}", PaikeItem.class));
        PaikeAdapter adapter = new PaikeAdapter(items, a);
        ViewGroup parent = new FrameLayout(a);
        View row = adapter.getView(0, null, parent);
        ImageView photo = (ImageView) row.findViewById(R.id.photoImageview);
        // The first bitmap the row shows is the placeholder; the assertSame checks below compare
        // against this exact instance.
        Bitmap placeholder = bitmap(photo);
        TestBackend.await(() -> { idle(); return bitmap(photo) != placeholder; }); // volley holds its answers 100 ms
        Bitmap first = bitmap(photo);
        // Binding the same row to item 1 must put the placeholder back at once, not keep item 0's
        // picture.
        adapter.getView(1, row, parent);
        assertSame(placeholder, bitmap(photo));
        // back to the first item before the second's picture is there; that picture must not land in the row
        adapter.getView(0, row, parent);
        // Item 1 is loaded in a separate row and the test waits for its picture, which gives the
        // request the recycled row made for item 1 time to answer as well.
        ImageView other = (ImageView) adapter.getView(1, null, parent).findViewById(R.id.photoImageview);
        TestBackend.await(() -> { idle(); return bitmap(other) != placeholder; });
        // The recycled row must still hold the same bitmap instance it showed for item 0.
        assertSame(first, bitmap(photo));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void aFirstPageThatFitsTheScreenLoadsTheNextOnADragAtItsEnd() {
        // Clears the recorded requests, so the pageIndex 1 check cannot match a request left by an
        // earlier test.
        TestBackend.RECEIVED.clear();
        View ranking = tab(page(10), 0).findViewById(R.id.list);
        TestBackend.await(() -> texts(ranking).contains("排行五百"));
        // At 800 dp the first page fits on screen and no scroll can reach an end, so only a drag
        // that starts just above the list's bottom edge can ask for the next page.
        SectionsTest.drag(ranking, 100, ranking.getHeight() - 10, 0, -200);
        TestBackend.await(() -> TestBackend.received("getMakingList", "menuId", "21", "pageIndex", "1"));
    }

    /** Native graphics, so that drawables such as the grid's list selector have their real padding. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uploadPhotosThenPublishAndTheUploadIsListed() throws IOException {
        // Logged in, so publishing reaches addMaking instead of the login screen.
        login();
        HomeActivity home = page(10);
        tab(home, 1).findViewById(R.id.suishoupaiMenuBtn).performClick();
        // Option 1 of the pick dialog, answered with an album PNG, opens the upload screen holding
        // that first photo.
        Intent upload = pick(home, 1, file("album.png", null));
        PaikeUploadActivity screen = Robolectric.buildActivity(PaikeUploadActivity.class, upload).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.publish_post_gridview);
        // Child 1 is the add tile after the one photo; it must lie fully inside the grid so that a
        // real touch can reach it.
        View add = grid.getChildAt(1);
        assertTrue(add.getRight() <= grid.getWidth() && add.getBottom() <= grid.getHeight());
        // A drag with no movement acts as a tap on the tile and goes through touch handling rather
        // than performItemClick; the full second of idling lets the pick dialog show.
        SectionsTest.drag(grid, add.getLeft() + 10, add.getTop() + 10, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Inside the upload screen a pick adds the photo to the grid and starts nothing, hence
        // null.
        assertNull(pick(screen, 1, file("p1.png", null)));
        // Position n is the add tile after n photos; after the loop there are 5 photos and the
        // tile, 6 items.
        for (int n = 2; n < 5; n++) {
            grid.performItemClick(null, n, n);
            assertNull(pick(screen, 1, file("p" + n + ".png", null)));
        }
        assertEquals(6, grid.getAdapter().getCount());
        // Position 5 is the add tile at the limit and is refused with a toast. Position 4 is a
        // photo, and its dialog deletes it, leaving 4 photos plus the tile, 5 items.
        grid.performItemClick(null, 5, 5);
        assertEquals("最多上传5张图片", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 4, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_image).performClick();
        assertEquals(5, grid.getAdapter().getCount());

        ((TextView) screen.findViewById(R.id.publish_post_title)).setText("我的随拍");
        ((TextView) screen.findViewById(R.id.publish_post_message)).setText("四张照片");
        screen.findViewById(R.id.publishBtn).performClick();
        // Pressing back on the dialog must not close it while the upload runs.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue("back leaves the upload's dialog up", ShadowDialog.getLatestDialog().isShowing());
        // The screen finishes once the upload is done. The recorded addMaking request carries
        // menuId 21, the typed title and message, and uid 1 from login().
        TestBackend.await(screen::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestBackend.received("addMaking", "menuId", "21", "title", "我的随拍", "content", "四张照片", "uid", "1"));

        // A fresh home page fetches the list again, and it is paged on until the new upload shows.
        HomeActivity again = page(10);
        View snapshots = tab(again, 1).findViewById(R.id.list);
        moreUntil(snapshots, "我的随拍");
        row(snapshots, "我的随拍").performClick();
        TuzuDetailActivity detail = Robolectric.buildActivity(TuzuDetailActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        // 1/4 shows that the detail screen counts the four photos left after the delete.
        TestBackend.await(() -> texts(detail.getWindow().getDecorView()).contains("1/4"));
    }

    /** Publishes from the upload screen the album's pick opens; `chars` 拍 (2 GBK bytes each) as the message. */
    static PaikeUploadActivity publish(int chars) throws IOException {
        // getLaunchIntent takes the file's path directly, so no pick dialog is needed.
        Intent intent = PaikeUploadActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), file("m.png", null).getPath());
        PaikeUploadActivity screen = Robolectric.buildActivity(PaikeUploadActivity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.publish_post_title)).setText("标题");
        ((TextView) screen.findViewById(R.id.publish_post_message)).setText(new String(new char[chars]).replace('\0', '拍'));
        screen.findViewById(R.id.publishBtn).performClick();
        return screen;
    }

    @Test
    public void messageOver200GbkBytesIsRefused() throws IOException {
        login();
        PaikeUploadActivity screen = publish(101);
        assertEquals("上传内容描述不能多于200个字符！", ShadowToast.getTextOfLatestToast());
        // The refusal comes before anything else: no dialog shows and no activity starts.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void loggedOutPublishOpensTheLoginScreen() throws IOException {
        // 100 characters are within the limit, so only the missing login stops the publish.
        PaikeUploadActivity screen = publish(100);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void uploadDetailShowsTextAndImagesAndSharesFavouritesPraisesResizesAndComments() {
        login();
        Intent intent = PaikeInfoActivity.getStartIntent(RuntimeEnvironment.getApplication(), "500", "排行五百");
        PaikeInfoActivity info = Robolectric.buildActivity(PaikeInfoActivity.class, intent).setup().get();
        TextView text = (TextView) info.findViewById(R.id.contentWebView), count = (TextView) info.findViewById(R.id.praise_count);
        // contentWebView is a TextView here; the wait needs both the body text and a shown praise
        // count.
        TestBackend.await(() -> text.getText().toString().trim().equals("五百正文") && count.isShown());
        ViewPager pictures = (ViewPager) info.findViewById(R.id.tuzu_viewpager);
        assertEquals(2, pictures.getAdapter().getCount());
        pictures.getChildAt(0).performClick();
        assertEquals(ViewPagerActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        info.findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(info).getNextStartedActivity().getAction());
        info.findViewById(R.id.favorite).performClick();
        TestBackend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first font click adds 2 px here; at the default density one sp is one pixel, so this
        // is the same +2 sp first step PhotoGroupTest checks.
        float size = text.getTextSize();
        info.findViewById(R.id.font).performClick();
        assertEquals(size + 2, text.getTextSize(), 0.01);

        // Reads the shown count and, after the praise, waits for exactly one more.
        int praised = Integer.parseInt(count.getText().toString());
        info.findViewById(R.id.praise).performClick();
        TestBackend.await(() -> count.getText().toString().equals("" + (praised + 1)));

        info.findViewById(R.id.recommend).performClick();
        // The comment screen is built from the intent that recommend started; once it finishes,
        // right_Btn opens the comment list, which must show the new comment.
        CommonRecommendActivity write = Robolectric.buildActivity(CommonRecommendActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ((TextView) write.findViewById(R.id.write_recommend)).setText("好照片五百");
        write.findViewById(R.id.write_complete).performClick();
        TestBackend.await(write::isFinishing);
        info.findViewById(R.id.right_Btn).performClick();
        RecommendListActivity comments = Robolectric.buildActivity(RecommendListActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        TestBackend.await(() -> texts(comments.getWindow().getDecorView()).contains("好照片五百"));
    }
}
