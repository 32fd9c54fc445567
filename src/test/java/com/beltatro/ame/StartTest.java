/*
 * Checks the launch path: the package's launch intent opens the splash screen, which starts the
 * home screen after two seconds. Time is advanced on the main looper in two steps, so nothing may
 * start just before the deadline and the hand-off must happen at it.
 */
package com.beltatro.ame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.beltatro.ame.activity.ActivityHome;
import com.beltatro.ame.activity.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theLauncherShowsTheSplashForTwoSecondsThenOpensHome() throws Exception {
        TestApp.serve();
        assertNotNull(AppData.state);
        // The package manager must resolve the launcher intent to ActivitySplash.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.beltatro.ame");
        assertEquals(ActivitySplash.class.getName(), launch.getComponent().getClassName());
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, launch).setup().get();

        // At 1900 ms no activity has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The extra 100 ms reaches the 2000 ms mark, when the splash must finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        // The intent the splash started must name ActivityHome, which is then built from it.
        ActivityHome home = TestApp.next(splash, ActivityHome.class);
        assertNotNull(home.findViewById(R.id.button_pubblicazioni));
    }
}
