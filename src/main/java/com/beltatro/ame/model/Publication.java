/*
 * Models one news publication and, at construction, pulls downloadable file links out of its HTML
 * description. The constructor scans the description twice, once per path marker, and wraps each
 * found path under baseUrl as a RemoteFile; hasPdf and getPdfList then expose that list. The
 * category text picks a color resource, and the description is wrapped in HTML with a link to the
 * original page.
 */
package com.beltatro.ame.model;

import com.beltatro.ame.R;
import com.beltatro.ame.io.RemoteFile;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Publication implements Serializable, Comparable<Publication> {

    private String title;
    private String author;
    private String appcategoryparent;
    private Date pubDate;
    private String link;
    private String description;

    private boolean favourite = false;

    private ArrayList<RemoteFile> pdfList;

    public Publication(String baseUrl, String title, String author, String appcategoryparent, Date pubDate, String link, String description) {
        this.title = title;
        this.author = author;
        this.appcategoryparent = appcategoryparent;
        this.pubDate = pubDate;
        this.link = link;
        this.description = description;

        this.favourite = false;

        pdfList = new ArrayList<>();

        // Trovo tutti i PDF:
        // 1) "materiali/
        // 2) "images/pubblicazioni/

        int count = 0;
        // Each match starts one character after the leading slash, so the stored URL is baseUrl +
        // "/" + "materiali/...". Scanning resumes at the closing quote; a match with no closing
        // quote ends the scan.
        while (count < description.length()) {
            int idx = description.indexOf("/materiali/", count) + 1;
            int idx2 = description.indexOf('"', idx);
            // indexOf returns -1 when the marker is missing, so idx becomes 0 and the scan stops;
            // with baseUrl B and href="/materiali/a.pdf", idx lands on the m and the stored URL is
            // B/materiali/a.pdf.
            if (idx > 0 && idx2 >= 0) {
                String urlPdf = description.substring(idx, idx2);
                count = idx2;
                urlPdf = baseUrl + "/" + urlPdf;
                addPdf(urlPdf);
            } else {
                break;
            }
        }

        // The second scan restarts from the beginning, so its image-path files come after every
        // materiali file in pdfList, and a path that appears twice is added twice.
        count = 0;
        while (count < description.length()) {
            int idx = description.indexOf("/images/pubblicazioni/", count) + 1;
            int idx2 = description.indexOf('"', idx);
            if (idx > 0 && idx2 >= 0) {
                String urlPdf = description.substring(idx, idx2);
                count = idx2;
                urlPdf = baseUrl + "/" + urlPdf;
                addPdf(urlPdf);
            } else {
                break;
            }
        }

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCategory() {
        // Precondition: appcategoryparent is non-null; uppercasing makes the checks in getColor
        // ignore case, so "Ame News" maps to cat_news.
        return appcategoryparent.toUpperCase();
    }

    /**
     * Returns a color resource id, not a color value; any category outside the four known names,
     * including an empty one, gets cat_generic.
     */
    public int getColor() {
        int color = 0;
        if (getCategory().equals("AME NEWS")) {
            color = R.color.cat_news;
        } else if (getCategory().equals("AME FLASH CRONOLOGICHE")) {
            color = R.color.cat_flash;
        } else if (getCategory().equals("AME FARMACI")) {
            color = R.color.cat_farmaci;
        } else if (getCategory().equals("AME BREAKING NEWS")) {
            color = R.color.cat_breaking;
        } else {
            color = R.color.cat_generic;
        }
        return color;
    }
    public String getDescriptionHtml() {
        // Prepends a heading linking to the original page, then turns each newline into <br> so
        // line breaks survive HTML rendering.
        return "<h1><a href=\"" + link + "\">Apri nel browser</a></h1><br>" + description.replace("\n", "<br>");
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getDateOriginal() {
        return pubDate;
    }

    public String getDate() {
        // The month is written as an Italian abbreviation.
        SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy", Locale.ITALIAN);
        return f.format(pubDate);
    }

    public void setDate(Date date) {
        this.pubDate = date;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public boolean hasPdf() {
        return pdfList.size() > 0;
    }

    public String getLink() {
        return link;
    }

    public void addPdf(String urlPdf) {
        pdfList.add(new RemoteFile(urlPdf));
    }

    public ArrayList<RemoteFile> getPdfList() {
        // Returns the internal list itself, so changes made by the caller alter this publication's
        // files.
        return pdfList;
    }

    @Override
    public String toString() {
        return title + " " + favourite;
    }

    @Override
    public int compareTo(Publication another) { return getDateOriginal().compareTo(another.getDateOriginal());  }
}
