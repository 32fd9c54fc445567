package com.beltatro.ame.store;

import android.content.Context;

import com.beltatro.ame.model.State;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Persists State with Java serialization in the private app file "state".
 */
public class Store {

    private static Store store;
    private static String filePath = "state";

    /**
     * Writes on a new thread so the caller is not blocked; the state object is serialized later,
     * while the caller may still change it. Errors are only printed.
     */
    public static void store(final State state, final Context context) {
        Thread t = new Thread() {
            public void run() {
                try {
                    FileOutputStream fos = context.openFileOutput(filePath, Context.MODE_PRIVATE);
                    ObjectOutputStream out = new ObjectOutputStream(fos);
                    out.writeObject(state);
                    out.close();
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                }
            }};
            t.start();
    }

    /**
     * A missing or unreadable file yields a fresh empty State instead of an exception.
     */
    public static State load(Context context) {
        State result = new State();

        try {
            FileInputStream fis = context.openFileInput(filePath);
            ObjectInputStream in = new ObjectInputStream(fis);
            result = (State) in.readObject();
            in.close();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

        return result;
    }
}
