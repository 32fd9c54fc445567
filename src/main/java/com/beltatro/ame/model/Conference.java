/*
 * Holds one conference's programme in a list that addEvent re-sorts after every add. getAllDays
 * and getEventsForDay both cut start times to local midnight through startOfDay. Days therefore
 * follow the device's default time zone, and an event belongs to the day its start falls on.
 * Lookups scan the list, so getEvent returns null for an unknown id and the first match for a
 * repeated one.
 */
package com.beltatro.ame.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The conference programme: its descriptions, where it is held (coordinates in whole
 * microdegrees) and its events.
 */
public class Conference implements Serializable {

    private String description;
    private String descriptionGeneral;
    private int latitude;
    private int longitude;

    private ArrayList<Event> events = new ArrayList<Event>();

    public Conference(String description, String descriptionGeneral, int latitude, int longitude) {
        this.description = description;
        this.descriptionGeneral = descriptionGeneral;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * HTML, shown by ActivityInfo.
     */
    public String getDescription() {
        return description;
    }

    public String getDescriptionGeneral() {
        return descriptionGeneral;
    }

    public int getLatitude() {
        return latitude;
    }

    public int getLongitude() {
        return longitude;
    }

    public void addEvent(Event event) {
        events.add(event);
        // Sorting on every add keeps each later query in event order with no separate sort step.
        Collections.sort(events);
    }

    public Event getEvent(int id) {
        for (Event e : events) {
            if (e.getId() == id) {
                return e;
            }
        }
        return null;
    }

    /**
     * The distinct days of the events, at midnight, in order.
     */
    public ArrayList<Date> getAllDays() {
        ArrayList<Date> days = new ArrayList<Date>();
        for (Event e : events) {
            Date day = startOfDay(e.getStartTime());
            // Date.equals compares milliseconds, which works here because every day has been cut
            // to midnight. Starts on the 16th at 09:00, the 15th at 18:00 and 08:00, and the 16th
            // at 23:30 yield two days.
            if (!days.contains(day)) {
                days.add(day);
            }
        }
        return days;
    }

    /**
     * The events starting on the same calendar day as day, by start time.
     */
    public ArrayList<Event> getEventsForDay(Date day) {
        ArrayList<Event> res = new ArrayList<Event>();
        // Normalising the argument lets a caller pass any time on the wanted day, such as an
        // event's own start.
        Date start = startOfDay(day);
        for (Event e : events) {
            if (startOfDay(e.getStartTime()).equals(start)) {
                res.add(e);
            }
        }
        return res;
    }

    public ArrayList<Event> getEventsFavourites() {
        ArrayList<Event> res = new ArrayList<Event>();
        for (Event e : events) {
            if (e.isFavourite()) {
                res.add(e);
            }
        }
        return res;
    }

    private static Date startOfDay(Date date) {
        // A new calendar per call takes the default time zone and leaves the passed Date
        // untouched.
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
