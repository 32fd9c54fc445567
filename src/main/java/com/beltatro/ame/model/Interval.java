package com.beltatro.ame.model;

import java.util.ArrayList;

/**
 * A heading (a time interval or a date) and the events listed under it.
 */
public class Interval {

    private String text;
    private ArrayList<Event> events = new ArrayList<Event>();

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void addEvent(Event event) {
        events.add(event);
    }

    public ArrayList<Event> getEvents() {
        return events;
    }
}
