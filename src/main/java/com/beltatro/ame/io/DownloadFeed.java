/*
 * Parses the publications' RSS with a pull parser into a list of Publication in the background. On
 * the main thread it then adds only items dated after State's last update and moves that mark to
 * the newest stored date. Each item's child elements are collected by tag name into a map, which
 * becomes a Publication at the closing item tag. A date that does not parse, or an item child with
 * nested elements, throws and fails the whole download, so nothing is added.
 */
package com.beltatro.ame.io;

import android.util.Xml;

import com.beltatro.ame.AppData;
import com.beltatro.ame.activity.ActivityHome;
import com.beltatro.ame.model.Publication;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Reads the publications' RSS feed; only items newer than the last update go into the state.
 */
public class DownloadFeed extends Download<ArrayList<Publication>> {

    public DownloadFeed(ActivityHome activity) {
        super(activity);
    }

    @Override
    protected ArrayList<Publication> read(InputStream in, URL url) throws Exception {
        // The PDF links in the descriptions are relative to the feed's server.
        String baseUrl = url.getProtocol() + "://" + url.getHost() + (url.getPort() == -1 ? "" : ":" + url.getPort());
        // Locale.ENGLISH keeps the day and month names parseable whatever the device locale is.
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        ArrayList<Publication> pubs = new ArrayList<Publication>();

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        // item stays null outside an item, so channel-level tags such as the feed's own title are
        // skipped; a tag repeated inside one item keeps its last value.
        HashMap<String, String> item = null;
        for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                item = new HashMap<String, String>();
            } else if (type == XmlPullParser.START_TAG && item != null) {
                item.put(parser.getName(), parser.nextText());
            } else if (type == XmlPullParser.END_TAG && parser.getName().equals("item")) {
                pubs.add(new Publication(baseUrl, item.get("title"), item.get("author"), item.get("appcategoryparent"),
                        rfc822.parse(item.get("pubDate")), item.get("link"), item.get("description")));
                item = null;
            }
        }
        return pubs;
    }

    @Override
    protected void apply(ArrayList<Publication> pubs) {
        Date last = AppData.state.getLastUpdate();
        for (Publication p : pubs) {
            // Only strictly newer dates pass, so an item dated exactly at the last update is not
            // added a second time.
            if (last == null || p.getDateOriginal().after(last)) {
                AppData.state.addPublication(p);
            }
        }
        // The list is kept newest first, so its head is the newest date read.
        if (!AppData.state.getPublications().isEmpty()) {
            AppData.state.setLastUpdate(AppData.state.getPublications().get(0).getDateOriginal());
        }
    }
}
