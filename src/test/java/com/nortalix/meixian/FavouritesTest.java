/*
 * Robolectric tests of favourites. The article, photo-group and gallery screens each store a
 * favourite and show a success toast. MyfavoriteActivity lists the favourites with a time, reopens
 * each with the extra its kind needs, and deletes one after a long press and a confirmation, both
 * from the list and from storage. A second test checks that TestCollect logs the first stored
 * Collect under the tag "testDb". The first test sets the time zone of Collect's static sdf
 * formatter, which changes every time it formats in this process.
 */
package com.nortalix.meixian;

import static com.nortalix.meixian.ArticleTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nortalix.meixian.bean.Collect;
import com.nortalix.meixian.common.DBInstance;
import com.nortalix.meixian.newuc.CommonInformationActivity;
import com.nortalix.meixian.newuc.MyfavoriteActivity;
import com.nortalix.meixian.newuc.TuzuActivity;
import com.nortalix.meixian.newuc.TuzuDetailActivity;
import com.nortalix.meixian.test.TestCollect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends TestBackend {
    private final Context c = RuntimeEnvironment.getApplication();

    /**
     * The toast count is taken before the click, and the method waits until it grows, so an older
     * toast is never read as this click's result.
     */
    private static void favourite(Activity a) {
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.favorite).performClick();
        TestBackend.await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a fresh view for each adapter position, passing null as the recycled view, so rows
     * that are off screen are also found. Returns null when no row has the title; the removal
     * checks rely on that.
     */
    private static View row(ListView list, String title) {
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.favorite_title)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void favouritesAreStoredListedReopenedAndRemoved() throws Exception {
        // the favourite's clock set to the afternoon, where a 12-hour time would differ
        Field format = Collect.class.getDeclaredField("sdf");
        // setAccessible lets the test read sdf whatever its access. format.get(null) works because
        // the field is static. The offset (14 - utcHour + 36) % 24 - 12 puts local time in hour
        // 14, in the range GMT-12 to GMT+11; the added 36 keeps the operand of % positive. For
        // utcHour 3: 47 % 24 = 23, minus 12 gives GMT+11 and 14 o'clock. For utcHour 20: 30 % 24 =
        // 6, minus 12 gives GMT-6 and again 14.
        format.setAccessible(true);
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        ((DateFormat) format.get(null)).setTimeZone(TimeZone.getTimeZone(String.format("GMT%+d", (14 - utcHour + 36) % 24 - 12)));

        // The three titles differ, so row can tell the stored entries apart.
        favourite(open(CommonInformationActivity.class, CommonInformationActivity.getStartIntent(c, "300", "文章三百")));
        favourite(open(TuzuActivity.class, TuzuActivity.getStartIntent(c, "301", "图组三百零一", "-1")));
        favourite(open(TuzuDetailActivity.class, TuzuDetailActivity.getStartIntent(c, "301", "图集三百零一", "-1")));

        MyfavoriteActivity my = open(MyfavoriteActivity.class, null);
        ListView list = my.findViewById(R.id.favorite_list);
        View article = row(list, "文章三百");
        // The hour may be 15 as well as 14, in case the clock passes the hour between setting the
        // zone and storing the favourite.
        assertTrue(((TextView) article.findViewById(R.id.favorite_time)).getText().toString()
                .matches("\\d{4}-\\d\\d-\\d\\d 1[45]:\\d\\d"));
        article.performClick();
        // An article row reopens with key_id, while a gallery row reopens with key_nid.
        assertEquals("300", shadowOf(my).getNextStartedActivity().getStringExtra("key_id"));
        row(list, "图集三百零一").performClick();
        assertEquals("301", shadowOf(my).getNextStartedActivity().getStringExtra("key_nid"));

        // A long press shows a confirmation dialog; its positive button deletes the entry.
        row(list, "图组三百零一").performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> row(list, "图组三百零一") == null);
        // A newly opened list must also lack the row, so the deletion has to reach storage and not
        // only the first screen's adapter.
        assertEquals(null, row(open(MyfavoriteActivity.class, null).findViewById(R.id.favorite_list), "图组三百零一"));
    }

    @Test
    public void testCollectLogsTheFirstStoredFavourite() {
        // Stores one Collect directly, then starts TestCollect and waits for its log entry, which
        // is written later.
        DBInstance.getInstance(c).addCollect(new Collect("http://x/300", "文章三百", 0, "300"));
        Robolectric.buildActivity(TestCollect.class).setup();
        TestBackend.await(() -> !ShadowLog.getLogsForTag("testDb").isEmpty());
        // The logged message must equal toString of the first Collect that getAllCollects returns.
        assertEquals(DBInstance.getInstance(c).getAllCollects().get(0).toString(), ShadowLog.getLogsForTag("testDb").get(0).msg);
    }
}
