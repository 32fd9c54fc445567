package com.beltatro.ame.store;

import android.content.Context;

import com.beltatro.ame.model.State;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Persists State with Java serialization in the private app file "state".
 */
public class Store {

    private static Store store;
    private static String filePath = "state";
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();

    /**
     * Serializes the state at once, so later changes by the caller don't reach this save, then
     * writes it on one background thread, one save after another, so the caller is not blocked.
     * Errors are only printed.
     */
    public static void store(final State state, final Context context) {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(state);
            out.close();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return;
        }
        writer.execute(new Runnable() {
            public void run() {
                try (FileOutputStream fos = context.openFileOutput(filePath, Context.MODE_PRIVATE)) {
                    fos.write(bytes.toByteArray());
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                }
            }});
    }

    /**
     * A missing or unreadable file yields a fresh empty State instead of an exception.
     */
    public static State load(Context context) {
        State result = new State();

        try (FileInputStream fis = context.openFileInput(filePath);
             ObjectInputStream in = new ObjectInputStream(fis)) {
            result = (State) in.readObject();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

        return result;
    }
}
