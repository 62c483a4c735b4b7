/*
 * Robolectric tests of the article screen and the two photo-group screens, each run against the
 * test server that TestBackend provides. The article screen must load a page whose HTML holds the
 * title and body, and its font button must move the WebView text size through a fixed order. The
 * praise button must raise a shown counter by one, and the share button must start a chooser that
 * wraps a send intent. open builds every activity through setup so its views exist, and
 * TestBackend.await holds each check until the asynchronous result appears.
 */
package com.nortalix.meixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.TextView;

import com.nortalix.meixian.common.Downloader;
import com.nortalix.meixian.newuc.CommonInformationActivity;
import com.nortalix.meixian.newuc.TuzuActivity;
import com.nortalix.meixian.newuc.TuzuDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends TestBackend {
    /**
     * Application context, used only to build the start intents.
     */
    private final Context c = RuntimeEnvironment.getApplication();

    /**
     * Returns the whole body of a URL as one string. The "\\A" delimiter matches only at the start
     * of input, so Scanner.next yields everything in one token. An empty body makes next throw
     * NoSuchElementException.
     */
    static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * Shared with the other test classes through a static import. setup drives the activity
     * through create, start and resume, so layouts are inflated before any findViewById call.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Opens article id "300" with the same title that the assertions below expect in the header.
     */
    private CommonInformationActivity article() {
        return open(CommonInformationActivity.class, CommonInformationActivity.getStartIntent(c, "300", "文章三百"));
    }

    @Test
    public void articleShowsTheServersPageAndFontStepsThroughSizes() throws Exception {
        CommonInformationActivity a = article();
        assertEquals("文章三百", ((TextView) a.findViewById(R.id.center_titleTextView)).getText().toString());
        WebView web = a.findViewById(R.id.informationDetailWebView);
        // The WebView's last URL is fetched again directly, because the check needs the page text,
        // which the server sends for that URL.
        assertTrue(read(shadowOf(web).getLastLoadedUrl()).contains("<h2>文章三百</h2><p>正文三百</p>"));
        List<TextSize> sizes = new ArrayList<>();
        // Each of the six clicks records the size that is set after it, so the list holds the
        // sizes after clicks one to six in order.
        for (int i = 0; i < 6; i++) {
            a.findViewById(R.id.font).performClick();
            sizes.add(web.getSettings().getTextSize());
        }
        assertEquals(Arrays.asList(TextSize.LARGEST, TextSize.NORMAL, TextSize.SMALLER, TextSize.SMALLEST,
                TextSize.NORMAL, TextSize.LARGER), sizes);
    }

    /**
     * The count is filled in asynchronously, so the method waits for it to become visible before
     * parsing it. If the count shows 4, the method clicks and then waits for exactly "5". Text
     * that is not a number makes parseInt throw.
     */
    private static void praiseRaisesCount(Activity a) {
        TextView count = a.findViewById(R.id.praise_count);
        TestBackend.await(() -> count.getVisibility() == View.VISIBLE);
        int before = Integer.parseInt(count.getText().toString());
        a.findViewById(R.id.praise).performClick();
        TestBackend.await(() -> count.getText().toString().equals("" + (before + 1)));
    }

    @Test
    public void praiseRaisesTheCountInArticlePhotoGroupAndGallery() {
        praiseRaisesCount(article());
        praiseRaisesCount(open(TuzuActivity.class, TuzuActivity.getStartIntent(c, "301", "图组", "-1")));
        praiseRaisesCount(open(TuzuDetailActivity.class, TuzuDetailActivity.getStartIntent(c, "301", "图组", "-1")));
    }

    /**
     * The click must start an activity at once: if none was started, getNextStartedActivity
     * returns null and getAction throws. The method returns the text carried by the send intent
     * inside the chooser.
     */
    private static String share(Activity a) {
        a.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareButtonsOpenTheSendChooserWithTheirText() {
        // The article and the photo group share different fixed texts.
        assertEquals("掌赏平远", share(article()));
        assertEquals("掌上梅县", share(open(TuzuActivity.class, TuzuActivity.getStartIntent(c, "301", "图组", "-1"))));
    }
}
