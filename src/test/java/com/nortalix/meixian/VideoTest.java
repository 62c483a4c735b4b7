/*
 * Robolectric tests of the video page (home page 11), its play screen and its upload screen, built
 * on PaikeTest's helpers for pages, picking files and login. drag fakes a short gesture on the
 * RefreshListView, and moreUntil keeps loading pages until a title appears. open taps a row
 * through the list's item click. play builds VideoPlayActivity and returns the ACTION_VIEW Intent
 * it hands to a player. Requests are checked in TestBackend's record, and every wait pumps the
 * main looper through await.
 */
package com.nortalix.meixian;

import static com.nortalix.meixian.PaikeTest.file;
import static com.nortalix.meixian.PaikeTest.idle;
import static com.nortalix.meixian.PaikeTest.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.nortalix.meixian.newuc.HomeActivity;
import com.nortalix.meixian.newuc.VideoPlayActivity;
import com.nortalix.meixian.newuc.VideoUploadActivity;
import com.nortalix.meixian.ui.activity.UserLoginActivity;
import com.nortalix.meixian.view.RefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Video page, playing a video and uploading one. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends TestBackend {
    /** A finger moving from y `from` to y `to` over the list. */
    static void drag(RefreshListView list, float from, float to) {
        // Six events 50 ms apart: DOWN at from, then moves in quarters that reach to at i = 4. The
        // UP repeats to, because Math.min caps i at 4. For example, 300 to 100 gives y 300, 250,
        // 200, 150, 100, 100, always at x 50.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, action, 50, from + (to - from) * Math.min(i, 4) / 4, 0));
        }
        idle();
    }

    static RefreshListView videoList(HomeActivity home) {
        RefreshListView list = (RefreshListView) home.findViewById(R.id.pullListView);
        // Waits for more than two items, which here means the first page has arrived.
        TestBackend.await(() -> list.getCount() > 2);
        return list;
    }

    /** Scrolls to the end and on, page after page, until the title is shown. */
    static void moreUntil(RefreshListView list, String title) {
        while (true) {
            // Jumps near the end (count - 2) so the last rows are laid out. If the title is not
            // there, a 200 px upward drag asks for the next page, and the loop waits for the count
            // to grow. A title that never arrives ends in await's timeout.
            list.setSelection(list.getCount() - 2);
            idle();
            if (texts(list).contains(title)) return;
            int count = list.getCount();
            drag(list, 300, 100);
            TestBackend.await(() -> list.getCount() > count);
        }
    }

    static void open(RefreshListView list, String title) {
        // ListView children are indexed from the first visible item, so the row's adapter position
        // minus getFirstVisiblePosition picks its child.
        int position = list.getPositionForView(PaikeTest.row(list, title));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
    }

    static Intent play(Intent intent) {
        VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // The play screen first fetches the address, then starts the player. peek waits without
        // consuming the Intent, and getNextStartedActivity then takes it.
        TestBackend.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/*", player.getType());
        return player;
    }

    @Test
    public void videoPageLoadsMoreRefreshesAndOpensPlayerAndPicker() throws IOException {
        HomeActivity home = PaikeTest.page(11);
        RefreshListView list = videoList(home);
        assertTrue(TestBackend.received("getMakingList", "menuId", "20", "pageIndex", "0"));
        // After paging on to 播客五一一, two downward drags from the top refresh the list. Its count
        // must return to the first page's size, and that title must no longer appear at the end.
        int firstPage = list.getCount();
        moreUntil(list, "播客五一一");
        drag(list, 10, 400);
        drag(list, 10, 400);
        TestBackend.await(() -> list.getCount() == firstPage);
        list.setSelection(list.getCount() - 2);
        idle();
        assertFalse(texts(list).contains("播客五一一"));

        home.findViewById(R.id.videoMenuBtn).performClick();
        // Picking a content URI starts nothing, so pick returns null. Picking a file path opens
        // VideoUploadActivity and nothing after it.
        assertNull(PaikeTest.pick(home, 0, Uri.parse("content://media/external/video/media/9")));
        home.findViewById(R.id.videoMenuBtn).performClick();
        Intent upload = PaikeTest.pick(home, 0, file("v.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}));
        assertEquals(VideoUploadActivity.class.getName(), upload.getComponent().getClassName());
        assertNull(shadowOf(home).getNextStartedActivity());

        // A tapped row opens VideoPlayActivity with key_makingID_url "2".
        open(list, "拍客视频");
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("2", player.getStringExtra("key_makingID_url"));
    }

    @Test
    public void playFetchesTheAddressOfAnUploadOrANewsVideoAndHandsItToAPlayer() {
        // With 20 as the last argument, the play screen asks getMaking for the upload's address.
        // With 0, it asks getNews for the news item's address, and the returned paths differ
        // accordingly.
        Intent upload = VideoPlayActivity.getStartIntent(RuntimeEnvironment.getApplication(), "510", 20);
        assertTrue(play(upload).getDataString().endsWith("/xhcb/video/510.mp4"));
        assertTrue(TestBackend.received("getMaking", "makingId", "510"));
        Intent news = VideoPlayActivity.getStartIntent(RuntimeEnvironment.getApplication(), "500", 0);
        assertTrue(play(news).getDataString().endsWith("/xhcb/video/n500.mp4"));
        assertTrue(TestBackend.received("getNews", "nid", "500"));
    }

    @Test
    public void uploadVideoThenPublishAndTheVideoIsListedAndPlays() throws IOException {
        PaikeTest.login();
        HomeActivity home = PaikeTest.page(11);
        home.findViewById(R.id.videoMenuBtn).performClick();
        Intent intent = PaikeTest.pick(home, 0, file("mine.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 5, 0, 0}));
        VideoUploadActivity screen = Robolectric.buildActivity(VideoUploadActivity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.publish_post_title)).setText("我的播客");
        ((TextView) screen.findViewById(R.id.publish_post_message)).setText("一段视频");
        // Publishing runs while a dialog is up. The screen finishes once the upload is done, then
        // shows the success toast.
        screen.findViewById(R.id.publishBtn).performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue("back leaves the upload's dialog up", ShadowDialog.getLatestDialog().isShowing());
        TestBackend.await(screen::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The request must carry menuId 20, both texts and the logged-in uid "1".
        assertTrue(TestBackend.received("addMaking", "menuId", "20", "title", "我的播客", "content", "一段视频", "uid", "1"));

        RefreshListView list = videoList(home);
        // The new upload is found by paging on. Its play address lies under the upload path, not
        // the news video path.
        moreUntil(list, "我的播客");
        open(list, "我的播客");
        assertTrue(play(shadowOf(home).getNextStartedActivity()).getDataString().contains("/xhcb/upload/"));
    }

    @Test
    public void loggedOutPublishOpensTheLoginScreenAndSendsNothing() throws IOException {
        // No login here; the upload screen is built directly with a file path extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoUploadActivity.class)
                .putExtra(VideoUploadActivity.KEY_FILE_PATH, file("out.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}).getPath());
        VideoUploadActivity screen = Robolectric.buildActivity(VideoUploadActivity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.publish_post_title)).setText("标题");
        ((TextView) screen.findViewById(R.id.publish_post_message)).setText("内容");
        // Clearing the record before the tap, then idling, lets any request the tap caused show up
        // before the emptiness check.
        TestBackend.RECEIVED.clear();
        screen.findViewById(R.id.publishBtn).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        idle();
        assertTrue(TestBackend.RECEIVED.isEmpty());
    }
}
