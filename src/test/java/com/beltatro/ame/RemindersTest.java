/*
 * Checks that ticking an event's favourites box sets a reminder alarm, that the alarm posts a
 * notification, that unticking cancels it, that past events get no alarm, and that alarms come
 * back on restart. Each test reads the scheduled alarms through the shadow AlarmManager from
 * alarms(), and two of them start by loading conference data from the stub server through
 * TestApp.home().
 */
package com.beltatro.ame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.beltatro.ame.activity.ActivityDay;
import com.beltatro.ame.model.Event;
import com.beltatro.ame.store.Store;
import com.beltatro.utils.alarm.Alarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * Returns the Robolectric shadow of the application's AlarmManager, so tests can list or fetch
     * the alarms that the app code has set.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void tickingAnEventSetsItsReminderWhichNotifiesAndUntickingCancelsIt() throws Exception {
        TestApp.home();
        Event event = AppData.state.getConference().getEvent(1);
        // Set before the activity is built, and the test then expects the event's row at child
        // position 1 of the list.
        AppData.daySelected = event.getStartTime();
        ActivityDay day = Robolectric.buildActivity(ActivityDay.class).setup().get();
        ExpandableListView list = (ExpandableListView) day.findViewById(R.id.list);
        // Populating the items makes the list create its child views, without which getChildAt
        // would find nothing.
        shadowOf(list).populateItems();
        CheckBox box = (CheckBox) list.getChildAt(1).findViewById(R.id.checkBox_favourites);

        box.performClick();
        assertTrue(event.isFavourite());
        assertEquals(day.getString(R.string.alertIscrizione), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The reminder fires fifteen minutes before the start: 15 * 60 * 1000 = 900000 ms earlier.
        assertEquals(event.getStartTime().getTime() - 15 * 60 * 1000, alarm.getTriggerAtMs());

        // Firing the PendingIntent and idling the main looper runs the alarm's handler, which
        // should post notification id 1.
        alarm.operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) day.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Apertura dei lavori", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("09:00 - 09:30 Sala Plenaria", notification.extras.getString(Notification.EXTRA_TEXT));

        // A second click unticks the box, which must clear the favourite flag and remove the
        // scheduled alarm.
        box.performClick();
        assertFalse(event.isFavourite());
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void anExpiredEventGetsNoAlarm() {
        // An event set in 2020 has already passed, so setAlarm must schedule nothing.
        Event event = new Event();
        event.setStartTime("2020-01-01T09:00:00");
        event.setEndTime("2020-01-01T10:00:00");
        Alarm.setAlarm(RuntimeEnvironment.getApplication(), event);
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void aRestartSetsTheFavouritesAlarmsAgain() throws Exception {
        TestApp.home();
        AppData.state.getConference().getEvent(6).setFavourite(true);
        Store.store(AppData.state, RuntimeEnvironment.getApplication());
        // Waits until a fresh load returns a conference, with the main looper still running, for
        // at most ten seconds, so the save has finished before the restart.
        TestApp.waitFor(() -> Store.load(RuntimeEnvironment.getApplication()).getConference() != null);
        // Saving the favourite alone schedules no alarm.
        assertEquals(0, alarms().getScheduledAlarms().size());

        // Calling the application's onCreate again acts as a restart, which should read the saved
        // favourites and set one alarm.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(AppData.state.getConference().getEvent(6).getStartTime().getTime() - 15 * 60 * 1000,
                alarms().getNextScheduledAlarm().getTriggerAtMs());
    }
}
