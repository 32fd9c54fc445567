/*
 * Models one scheduled event: text fields, start and end instants parsed from date-time strings,
 * and a favourite flag. Setters turn the literal text "null" into an empty string. The time
 * getters format the stored dates through the shared static patterns, and compareTo orders events
 * by start time, earliest first.
 */
package com.beltatro.ame.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Event implements Serializable, Comparable<Event> {

    // Formato data: dd/MM/yyyy
    public static String datePattern = "dd/MM/yyyy";
    /**
     * Day plus full month name; the month is written in the device's default locale, since no
     * Locale is given.
     */
    public static String dateLongPattern = "dd MMMM";
    // Formato ora: HH:mm
    public static String timePattern = "HH:mm";
    // Formato data+ora: yyyy-MM-dd'T'HH:mm:ss
    public static String dateTimePattern = "yyyy-MM-dd'T'HH:mm:ss";

    private int id = 0;
    private String title = "";
    private String speaker = "";
    private String description = "";
    private String room = "";
    private Date start = null;
    private Date end = null;

    private boolean favourite = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // Precondition: title is non-null; only the exact string "null" is mapped to empty, so
        // "NULL" or " null" are stored as given.
        this.title = (title.equals("null") ? "" : title);
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = (speaker.equals("null") ? "" : speaker);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = (description.equals("null") ? "" : description);
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = (room.equals("null") ? "" : room);
    }

    public Date getStartTime() {
        return start;
    }

    public Date getEndTime() {
        return end;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public boolean isExpired() {
        Date now = new Date();
        // Precondition: end has been set; an event counts as expired only once the current instant
        // is strictly after its end.
        if (now.after(end)) {
            return true;
        }
        return false;
    }

    public String getDateString() {
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        return sdf.format(this.start);
    }

    public String getDateLongString() {
        SimpleDateFormat sdf = new SimpleDateFormat(dateLongPattern);
        return sdf.format(this.start);
    }

    public String getStartTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat(timePattern);
        return sdf.format(this.start);
    }

    public void setStartTime(String dateTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateTimePattern);
            // A string that fails to parse is ignored, leaving start at its previous value, which
            // stays null until a parse succeeds; a value ending in T09:30:00 parses and later
            // formats as 09:30.
            this.start = sdf.parse(dateTime);
        } catch (Exception e) {}
    }

    public String getEndTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat(timePattern);
        return sdf.format(this.end);
    }

    public void setEndTime(String dateTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateTimePattern);
            this.end = sdf.parse(dateTime);
        } catch (Exception e) {}
    }

    public String getIntervalString() {
        return getStartTimeString() + " - " + getEndTimeString();
    }

    @Override
    public String toString() {
        return id + " " + title + " " + favourite;
    }

    @Override
    public int compareTo(Event another) { return getStartTime().compareTo(another.getStartTime()); }
}
