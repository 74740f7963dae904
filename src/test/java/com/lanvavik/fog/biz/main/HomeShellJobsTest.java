/*
 * Robolectric checks of the home activity's shell: switching bottom tabs, the status bar colour
 * each tab sets, the chosen tab surviving recreation, and the two-press back exit. Each test signs
 * in through HomeBackend before MainActivity is built, so the activity starts with a stored token
 * and cached user. HomeBackend.idle drains the main looper after every tab change so fragment
 * transactions are committed before anything is asserted. The @After hook clears the scheduler
 * overrides that signIn installs.
 */
package com.lanvavik.fog.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lanvavik.fog.biz.main.data.FogDataFragment;
import com.lanvavik.fog.biz.main.device.DeviceFragment;
import com.lanvavik.fog.biz.main.my.MyFragment;
import com.lanvavik.fog2.R;

import org.junit.After;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class HomeShellJobsTest {
    /** HomeBackend.signIn sets RxJava's schedulers for the whole sandbox: later test classes get them back. */
    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }


    @Test
    public void tabsSwitchSetTheStatusBarAndTheChosenTabSurvivesRecreation() throws Exception {
        // Sign-in comes before the activity is built, so the activity is created with the token
        // and user already in preferences.
        HomeBackend.signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Idling commits the first tab's fragment transaction; without it currentFragment may not
        // be set yet.
        HomeBackend.idle();
        assertTrue(main.currentFragment instanceof FogDataFragment);

        main.bottomBar.selectTab(1);
        HomeBackend.idle();
        assertTrue(main.currentFragment instanceof DeviceFragment);
        // Fragment 0 is the data tab added at setup; after the switch it is still held by the
        // manager but not visible, so tabs are hidden, not removed.
        assertFalse(main.getSupportFragmentManager().getFragments().get(0).isVisible());

        main.bottomBar.selectTab(2);
        HomeBackend.idle();
        assertTrue(main.currentFragment instanceof MyFragment);
        // Tab 2 tints the bar with colorAccent, while tab 0 sets -1, which as an ARGB int is
        // 0xFFFFFFFF, opaque white.
        assertEquals(ContextCompat.getColor(main, R.color.colorAccent), main.getWindow().getStatusBarColor());
        main.bottomBar.selectTab(0);
        HomeBackend.idle();
        assertEquals(-1, main.getWindow().getStatusBarColor());
        // Ending on tab 2 gives recreation a tab other than the default to restore.
        main.bottomBar.selectTab(2);
        HomeBackend.idle();

        // recreate() tears the activity down and rebuilds it from saved state; the restored
        // instance must pick MyFragment again.
        MainActivity again = controller.recreate().get();
        HomeBackend.idle();
        assertTrue(again.currentFragment instanceof MyFragment);
        for (Fragment tab : again.getSupportFragmentManager().getFragments()) {
            // For every fragment, visible exactly when it is the current one, so no stale tab is
            // left shown after restore.
            assertEquals(tab == again.currentFragment, tab.isVisible());
        }
    }

    @Test
    public void aSecondBackWithinTwoSecondsLeavesAndALaterOneWarnsAgain() throws Exception {
        HomeBackend.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Baseline count, so only toasts from the back presses below are measured.
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        assertEquals(main.getString(R.string.click_back_exit), ShadowToast.getTextOfLatestToast());
        // The second press comes at once, well inside two seconds: the task moves back without a
        // second toast and without finishing the activity.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        toasts = ShadowToast.shownToastCount();
        other.onBackPressed();
        // Sleeping 2.1 s passes the two-second window, so the next press counts as a first press
        // again: a second toast and no move to the back.
        Thread.sleep(2100); // the activity reads the wall clock
        other.onBackPressed();
        assertFalse(shadowOf(other).isTaskMovedToBack());
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }
}
