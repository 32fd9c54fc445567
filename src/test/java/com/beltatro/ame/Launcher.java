/*
 * Starts the stub server, then follows the path a device launch takes, reading both activity
 * classes from intents instead of naming them. Prints the visible text of the screen, then every
 * publication and event in the refreshed state, the events day by day in start order.
 */
package com.beltatro.ame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltatro.ame.model.Event;
import com.beltatro.ame.model.Publication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (README): runs the app in Robolectric, its host here. Creates the manifest's
 * launcher activity, lets the splash's two seconds pass, opens the screen that the splash starts
 * and prints what it and the refreshed State hold. The stubs/ server is started as in the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Started first so that downloads begun by the screens find it.
        TestApp.serve();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.beltatro.ame");
        // setup drives the activity through create, start and resume, so the splash's timer is
        // running once this returns.
        Activity splash = Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The intent the splash started; the next line throws a NullPointerException if none was
        // started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        TestApp.waitForRefresh();

        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        System.out.println("== State: " + AppData.state.getPublications().size() + " publications");
        for (Publication p : AppData.state.getPublications()) {
            // The PDF count comes from the links found in each publication's description.
            System.out.println(p.getDate() + "  " + p.getCategory() + "  " + p.getTitle() + "  (" + p.getAuthor() + ", " + p.getPdfList().size() + " PDF)");
        }
        System.out.println("== Conference: " + AppData.state.getConference().getDescriptionGeneral());
        for (java.util.Date day : AppData.state.getConference().getAllDays()) {
            for (Event e : AppData.state.getConference().getEventsForDay(day)) {
                System.out.println(e.getDateString() + "  " + e.getIntervalString() + "  " + e.getRoom() + "  " + e.getTitle());
            }
        }
    }

    /**
     * Walks the tree depth first. A TextView with text prints its text, and any other shown view
     * with a content description prints that. Views under a hidden parent are skipped through
     * isShown.
     */
    private static void print(View view) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        } else if (view.isShown() && view.getContentDescription() != null) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + view.getContentDescription());
        }
        // The instanceof test sits in the loop condition, so a leaf view loops zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
