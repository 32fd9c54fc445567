package com.beltatro.ame.io;

import android.os.AsyncTask;

import com.beltatro.ame.activity.ActivityHome;

import java.io.InputStream;
import java.net.URL;

/**
 * Reads one URL in the background into a result of type T. On the main thread a result is applied
 * to the state; whether the download succeeded or failed, the task then ends and tells
 * ActivityHome, so a failure leaves the state as it was.
 */
public abstract class Download<T> extends AsyncTask<String, Void, T> {

    private ActivityHome activity;
    private boolean ended = false;

    public Download(ActivityHome activity) {
        this.activity = activity;
    }

    /**
     * Parses the stream read from url; runs in the background.
     */
    protected abstract T read(InputStream in, URL url) throws Exception;

    /**
     * Puts the result into the state; runs on the main thread.
     */
    protected abstract void apply(T result);

    @Override
    protected T doInBackground(String... urls) {
        try {
            URL url = new URL(urls[0]);
            try (InputStream in = url.openStream()) {
                return read(in, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        if (result != null) {
            apply(result);
        }
        ended = true;
        activity.hideProgressDialog();
    }

    public boolean isEnded() {
        return ended;
    }
}
