/*
 * Turns the programme JSON into a new Conference in the background, then swaps it into
 * AppData.state on the main thread. read builds each Event from the events array and adds it, and
 * Conference re-sorts its list on every add. apply copies favourite flags from the old conference
 * by event id before the swap. A missing key or a wrong type makes org.json throw, Download turns
 * that into a null result, and apply is then skipped, so the old conference stays.
 */
package com.beltatro.ame.io;

import com.beltatro.ame.AppData;
import com.beltatro.ame.activity.ActivityHome;
import com.beltatro.ame.model.Conference;
import com.beltatro.ame.model.Event;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads the conference programme (JSON) into a new Conference that replaces the one in the state;
 * events that were favourites in the old one stay favourites.
 */
public class DownloadEvents extends Download<Conference> {

    public DownloadEvents(ActivityHome activity) {
        super(activity);
    }

    @Override
    protected Conference read(InputStream in, URL url) throws Exception {
        // The whole body is buffered before it is decoded, so a multi-byte UTF-8 character split
        // across two reads still decodes whole.
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            text.write(buffer, 0, n);
        }
        JSONObject json = new JSONObject(text.toString("UTF-8"));
        Conference conference = new Conference(json.getString("description"), json.getString("descriptionGeneral"),
                json.getInt("latitude"), json.getInt("longitude"));
        JSONArray events = json.getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            JSONObject e = events.getJSONObject(i);
            Event event = new Event();
            event.setId(e.getInt("id"));
            event.setTitle(e.getString("title"));
            event.setSpeaker(e.getString("speaker"));
            event.setDescription(e.getString("description"));
            event.setRoom(e.getString("room"));
            event.setStartTime(e.getString("start"));
            event.setEndTime(e.getString("end"));
            conference.addEvent(event);
        }
        return conference;
    }

    @Override
    protected void apply(Conference conference) {
        Conference old = AppData.state.getConference();
        // Favourites are matched by id, so an event dropped from the new programme loses its flag;
        // on the first download old is null and nothing carries over.
        if (old != null) {
            for (Event favourite : old.getEventsFavourites()) {
                Event event = conference.getEvent(favourite.getId());
                if (event != null) {
                    event.setFavourite(true);
                }
            }
        }
        AppData.state.setConference(conference);
    }
}
