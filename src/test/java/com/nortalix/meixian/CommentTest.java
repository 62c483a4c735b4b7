/*
 * Robolectric tests of writing and reading comments against the test server. When a RegisterUser
 * is saved, the article's comment button opens the write screen, which must send an addReview call
 * and end with a success toast. With no saved user, the same button opens the login screen
 * instead. listShowsReview posts a review straight to the server by URL, then opens a screen's
 * comment list and checks that the last row shows the review's text, author and time.
 */
package com.nortalix.meixian;

import static com.nortalix.meixian.ArticleTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nortalix.meixian.bean.RegisterUser;
import com.nortalix.meixian.newuc.CommonInformationActivity;
import com.nortalix.meixian.newuc.CommonRecommendActivity;
import com.nortalix.meixian.newuc.RecommendListActivity;
import com.nortalix.meixian.newuc.TuzuActivity;
import com.nortalix.meixian.newuc.paike.PaikeInfoActivity;
import com.nortalix.meixian.ui.activity.UserLoginActivity;
import com.nortalix.meixian.util.GlobalConfig;
import com.nortalix.meixian.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class CommentTest extends TestBackend {
    /**
     * Application context for start intents and preferences.
     */
    private final Context c = RuntimeEnvironment.getApplication();

    private CommonInformationActivity article() {
        return open(CommonInformationActivity.class, CommonInformationActivity.getStartIntent(c, "300", "文章三百"));
    }

    @Test
    public void loggedInCommentGoesToTheServerAndSuccessIsToasted() {
        // A RegisterUser saved under KEY_USEINFO takes the logged-in path, and its id 1 is the uid
        // that the final assertion expects the server to receive.
        RegisterUser user = new RegisterUser();
        user.setId(1);
        SharedPreferenceUtil.saveObject(c, GlobalConfig.KEY_USEINFO, user);
        CommonInformationActivity a = article();
        a.findViewById(R.id.recommend).performClick();
        // The write screen is built from the exact intent the article started, so the article's id
        // reaches the request as objId "300".
        CommonRecommendActivity w = open(CommonRecommendActivity.class, shadowOf(a).getNextStartedActivity());
        ((EditText) w.findViewById(R.id.write_recommend)).setText("写得好三百");
        w.findViewById(R.id.write_complete).performClick();
        // The screen finishes only after the submission completes, so the toast is checked after
        // the wait.
        TestBackend.await(w::isFinishing);
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        // The arguments after the operation name are parameter name and value pairs that the
        // request must carry.
        assertTrue(TestBackend.received("addReview", "objId", "300", "uid", "1", "content", "写得好三百"));
    }

    @Test
    public void loggedOutCommentOpensTheLoginScreen() {
        // This test saves no RegisterUser, so the button must start the login screen rather than
        // the write screen.
        CommonInformationActivity a = article();
        a.findViewById(R.id.recommend).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The review text joins a fixed prefix, the id and the screen's simple class name, so each
     * call posts its own text. For example, id "301" from TuzuActivity gives the prefix followed
     * by "301TuzuActivity". The text is URL-encoded as UTF-8 because it holds non-ASCII
     * characters. The uid is 7, which is why the row's author must read "7".
     */
    private static void listShowsReview(Activity from, String id) throws Exception {
        String text = "评论" + id + from.getClass().getSimpleName();
        ArticleTest.read(System.getProperty("meixian.server") + "xhcb/zsmx.action?opID=addReview&uid=7&objId=" + id
                + "&content=" + URLEncoder.encode(text, "UTF-8"));
        // right_Btn starts the comment list; that started intent is then built into
        // RecommendListActivity.
        from.findViewById(R.id.right_Btn).performClick();
        RecommendListActivity list = open(RecommendListActivity.class, shadowOf(from).getNextStartedActivity());
        ListView view = list.findViewById(R.id.recommend_list);
        ListAdapter rows = view.getAdapter();
        // Rows arrive asynchronously. The last row is checked, so the review posted just now is
        // expected at the end of the list.
        TestBackend.await(() -> rows.getCount() > 0);
        View row = rows.getView(rows.getCount() - 1, null, view);
        assertEquals(text, ((TextView) row.findViewById(R.id.recommend_title)).getText().toString());
        assertEquals("7", ((TextView) row.findViewById(R.id.recommend_author)).getText().toString());
        // The time must have the form of four digits, two, two, then hours and minutes, separated
        // by dashes, a space and a colon.
        assertTrue(((TextView) row.findViewById(R.id.recommend_time)).getText().toString()
                .matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void commentListsOfPhotoGroupAndUploadShowTheirReviews() throws Exception {
        listShowsReview(open(TuzuActivity.class, TuzuActivity.getStartIntent(c, "301", "图组", "-1")), "301");
        // The upload screen uses id "300", the same id the article screens use.
        listShowsReview(open(PaikeInfoActivity.class, PaikeInfoActivity.getStartIntent(c, "300", "拍客三百")), "300");
    }
}
