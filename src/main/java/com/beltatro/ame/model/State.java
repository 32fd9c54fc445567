/*
 * Holds the app's whole saved state: the current conference, the news publications kept newest
 * first, a password and the time of the last feed update. Store serializes and reloads this object
 * as one unit.
 */
package com.beltatro.ame.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class State implements Serializable {

    private Conference conference;
    private Date lastUpdateFeed;

    private String password;

    private ArrayList<Publication> news = new ArrayList<Publication>();

    public Conference getConference() {
        return conference;
    }

    public void setConference(Conference conference) {
        this.conference = conference;
    }

    public boolean isEmpty() {
        // Empty only when there is neither a conference nor any publication; the password and last
        // update are not considered.
        if (conference == null && news.size() == 0) {
            return true;
        }
        return false;
    }

    public void setPassword(String pwd) {
        password = pwd;
    }

    public String getPassword() {
        return password;
    }

    public boolean isPasswordSet() {
        return (password != null && password.length()>0);
    }

    // For News
    public ArrayList<Publication> getPublications() {
        return news;
    }

    public void addPublication(Publication pub) {
        // Each add re-sorts the whole list newest first by publication date and does not check for
        // duplicates; every publication must have a non-null date.
        news.add(pub);
        Collections.sort(news, new Comparator<Publication>() {
            public int compare(Publication object1, Publication object2) {
                return object1.getDateOriginal().compareTo(object2.getDateOriginal()) * -1;
            }
        });
    }

    public ArrayList<Publication> getPublicationsFavourite() {
        // Builds a new list holding only favourites, so callers can change it without touching
        // news; it is ordered newest first, as in addPublication.
        ArrayList<Publication> res = new ArrayList<Publication>();
        for (Publication p : news) {
            if (p.isFavourite()) {
                res.add(p);
            }
        }
        Collections.sort(res, new Comparator<Publication>() {
            public int compare(Publication object1, Publication object2) {
                return object1.getDateOriginal().compareTo(object2.getDateOriginal()) * -1;
            }
        });
        return res;
    }

    public void setLastUpdate(Date last) {
        lastUpdateFeed = last;
    }

    public Date getLastUpdate() {
        return lastUpdateFeed;
    }

}
