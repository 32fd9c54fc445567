package com.beltatro.ame.io;

import java.io.Serializable;

/**
 * A file on the association's web server, known by its URL.
 */
public class RemoteFile implements Serializable {

    private String urlRemote;

    public RemoteFile(String url) {
        this.urlRemote = url;
    }

    public String getUrlRemote() {
        return urlRemote;
    }
}
