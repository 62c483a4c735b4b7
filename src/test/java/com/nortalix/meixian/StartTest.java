/*
 * Checks the launch path. On a first run, WelcomeActivity finishes and starts the intro, whose
 * last page's button opens HomeActivity. A second splash then goes straight home, so finishing the
 * intro is remembered between launches.
 */
package com.nortalix.meixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.nortalix.meixian.newuc.HomeActivity;
import com.nortalix.meixian.ui.activity.InitActivity_1;
import com.nortalix.meixian.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestBackend {
    private static Intent splash() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The splash finishes itself and leaves the Intent it started in the shadow's record.
        TestBackend.await(() -> welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsIntroPagesThenHomeAndLaterRunsGoHome() {
        // The token registration request must reach the stub server before the splash is checked.
        TestBackend.await(() -> TestBackend.received("addAppToken"));
        Intent first = splash();
        assertEquals(InitActivity_1.class.getName(), first.getComponent().getClassName());

        InitActivity_1 intro = Robolectric.buildActivity(InitActivity_1.class, first).setup().get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.init_imageswitch);
        assertEquals(3, pager.getAdapter().getCount());
        // Moves to the last of the three intro pages before tapping init_lastin.
        pager.setCurrentItem(2);
        ((Button) intro.findViewById(R.id.init_lastin)).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // The second splash, built after the intro, goes to HomeActivity instead of the intro.
        assertEquals(HomeActivity.class.getName(), splash().getComponent().getClassName());
    }
}
