/*
 * Drives the conference screens through Robolectric from the home screen that TestApp.home()
 * builds, which has already loaded the programme into AppData.state. Each test checks what a
 * screen shows and which screen it opens. The assertions rely on the stub programme: three days
 * and fixed ids, titles and rooms. The last test uses no screens and checks Conference's day and
 * ordering logic on its own.
 */
package com.beltatro.ame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.beltatro.ame.activity.ActivityConferenceDays;
import com.beltatro.ame.activity.ActivityDay;
import com.beltatro.ame.activity.ActivityEvent;
import com.beltatro.ame.activity.ActivityHome;
import com.beltatro.ame.activity.ActivityInfo;
import com.beltatro.ame.activity.ActivityMyPlanner;
import com.beltatro.ame.model.Conference;
import com.beltatro.ame.model.Event;
import com.beltatro.ame.store.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ConferenceTest {

    /**
     * Throws a ClassCastException if the view under id is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Each screen test below starts here, from the home's conference button.
     */
    private static ActivityConferenceDays days() throws Exception {
        ActivityHome home = TestApp.home();
        home.onClickConvegno(null);
        return TestApp.next(home, ActivityConferenceDays.class);
    }

    @Test
    public void aRefreshLoadsTheProgramme() throws Exception {
        TestApp.home();
        Conference conference = AppData.state.getConference();
        assertEquals("Congresso nazionale dei soci, Milano, 15-17 maggio 2031", conference.getDescriptionGeneral());
        // Three distinct days, so the days screen below shows three slots.
        assertEquals(3, conference.getAllDays().size());
        assertEquals("Nodulo tiroideo: cosa cambia", conference.getEvent(2).getTitle());
        assertEquals("09:30 - 11:00", conference.getEvent(2).getIntervalString());
    }

    @Test
    public void theDaysScreenShowsThreeDaysAndOpensOne() throws Exception {
        ActivityConferenceDays days = days();
        assertEquals("Congresso nazionale dei soci, Milano, 15-17 maggio 2031", text(days, R.id.textView_convegno));
        assertEquals("16", text(days, R.id.day2_day));
        // Day slots and rows beyond the number of days are hidden: slot three shows, while slot
        // four and the third row do not.
        assertEquals(View.VISIBLE, days.findViewById(R.id.day3_day).getVisibility());
        assertEquals(View.GONE, days.findViewById(R.id.day4_day).getVisibility());
        assertEquals(View.VISIBLE, days.findViewById(R.id.row2).getVisibility());
        assertEquals(View.GONE, days.findViewById(R.id.row3).getVisibility());

        ((View) days.findViewById(R.id.day2_day).getParent()).performClick();
        // Opening the second day shows its own date and its first event, which shows the day
        // passed on is the clicked one.
        ActivityDay day = TestApp.next(days, ActivityDay.class);
        assertTrue(text(day, R.id.text_day).startsWith("16 "));
        assertEquals("Vitamina D", ((Event) ((ExpandableListView) day.findViewById(R.id.list)).getExpandableListAdapter().getChild(0, 0)).getTitle());
    }

    @Test
    public void theDayGroupsEventsByIntervalAndOpensOne() throws Exception {
        ActivityConferenceDays days = days();
        ((View) days.findViewById(R.id.day1_day).getParent()).performClick();
        ActivityDay day = TestApp.next(days, ActivityDay.class);
        ExpandableListView list = (ExpandableListView) day.findViewById(R.id.list);
        // populateItems lays out the rows so getChildAt can reach them; without it the list has no
        // child views to read.
        shadowOf(list).populateItems();
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        // The second interval of the first day holds two events.
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
        // Rows: 09:00 group, its event, 09:30 group, its two events.
        assertEquals("09:30 - 11:00", text(list.getChildAt(2), R.id.textView_interval));
        assertEquals("Giulia Verdi", text(list.getChildAt(4), R.id.textview_speaker));

        // Flat row 4 is the second event under the 09:30 heading, so its screen must show that
        // event's title, speaker, room, interval and day.
        shadowOf(list).performItemClick(4);
        ActivityEvent event = TestApp.next(day, ActivityEvent.class);
        assertEquals("Diabete e nuovi farmaci", text(event, R.id.textView_title));
        assertEquals("Giulia Verdi", text(event, R.id.textView_speaker));
        assertEquals("Sala B", text(event, R.id.text_room));
        assertEquals("09:30 - 11:00", text(event, R.id.text_hour));
        assertTrue(text(event, R.id.text_day).startsWith("15 "));
        // The description reaches the WebView through loadDataWithBaseURL, so the test reads the
        // last data passed there.
        assertEquals("<p style=\"color:#333\">Analoghi del GLP-1 e inibitori SGLT2 al 100%.</p>",
                shadowOf((WebView) event.findViewById(R.id.webView_desc)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void theMapShowsTheWayAndInfoTheDescription() throws Exception {
        ActivityConferenceDays days = days();
        days.findViewById(R.id.map_pinn_button).performClick();
        Intent map = shadowOf(days).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map intent ends with the conference coordinates as a destination in decimal degrees.
        assertTrue(map.getDataString().endsWith("daddr=45.478201,9.154612"));

        days.onClickInfo(null);
        ActivityInfo info = TestApp.next(days, ActivityInfo.class);
        assertTrue(shadowOf((WebView) info.findViewById(R.id.webView_desc)).getLastLoadDataWithBaseURL().data.startsWith("<h2 style=\"color:#333\">Congresso nazionale</h2>"));
    }

    @Test
    public void thePlannerGroupsFavouritesByDateAndOpensThemWithTheirDay() throws Exception {
        ActivityConferenceDays days = days();
        Conference conference = AppData.state.getConference();
        conference.getEvent(7).setFavourite(true);
        conference.getEvent(2).setFavourite(true);
        conference.getEvent(1).setFavourite(true);
        // daySelected points at the first day, so the last check can show that the event screen
        // uses the event's own day instead.
        AppData.daySelected = conference.getAllDays().get(0);

        days.onClickMyPlanner(null);
        ActivityMyPlanner planner = TestApp.next(days, ActivityMyPlanner.class);
        ExpandableListView list = (ExpandableListView) planner.findViewById(R.id.list);
        shadowOf(list).populateItems();
        // Three favourites fall on two dates, so there are two groups.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Ipofisi", text(list.getChildAt(4), R.id.textView_title));

        shadowOf(list).performItemClick(4);
        ActivityEvent event = TestApp.next(planner, ActivityEvent.class);
        assertEquals("Ipofisi", text(event, R.id.textView_title));
        assertTrue(text(event, R.id.text_day).startsWith("17 "));
    }

    @Test
    public void favouriteEventsSurviveARefreshAndARestart() throws Exception {
        ActivityHome home = TestApp.home();
        AppData.state.getConference().getEvent(5).setFavourite(true);
        // The refresh replaces the conference, so event 5 stays a favourite only because
        // DownloadEvents.apply carries the flag over.
        shadowOf(home).clickMenuItem(R.id.action_update);
        TestApp.waitForRefresh();
        assertTrue(AppData.state.getConference().getEvent(5).isFavourite());

        // Waits until the store holds a conference before reading it back as a fresh start would.
        TestApp.waitFor(() -> Store.load(home).getConference() != null);
        Conference loaded = Store.load(RuntimeEnvironment.getApplication()).getConference();
        assertEquals(1, loaded.getEventsFavourites().size());
        assertEquals(5, loaded.getEventsFavourites().get(0).getId());
    }

    @Test
    public void daysAreDistinctAndInOrderAndEventsSortByStart() {
        Conference conference = new Conference("", "", 0, 0);
        // The starts are out of order and span two days, one of them late in the evening.
        String[] starts = {"2031-05-16T09:00:00", "2031-05-15T18:00:00", "2031-05-15T08:00:00", "2031-05-16T23:30:00"};
        for (int i = 0; i < starts.length; i++) {
            Event event = new Event();
            event.setId(i);
            event.setStartTime(starts[i]);
            conference.addEvent(event);
        }
        assertEquals(2, conference.getAllDays().size());
        assertTrue(conference.getAllDays().get(0).before(conference.getAllDays().get(1)));
        Date lateOnTheSixteenth = conference.getEvent(3).getStartTime();
        // Any time on the 16th selects that day; its events are id 0 at 09:00, then id 3 at 23:30,
        // so index 1 is 3.
        assertEquals(3, conference.getEventsForDay(lateOnTheSixteenth).get(1).getId());
        // On the 15th, the 08:00 start of id 2 sorts ahead of the 18:00 start of id 1.
        assertEquals(2, conference.getEventsForDay(conference.getAllDays().get(0)).get(0).getId());
    }
}
