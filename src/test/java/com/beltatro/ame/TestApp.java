package com.beltatro.ame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.beltatro.ame.activity.ActivityHome;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: serves stubs/ where R.string.url_amenews points, and drives the app's asynchronous
 * work (downloads, filters, saves) to its end.
 */
public final class TestApp {

    /** While true the server answers 503, as a server that is down. */
    public static volatile boolean down;
    private static HttpServer server;

    public static synchronized void serve() throws Exception {
        if (server != null) {
            return;
        }
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.url_amenews));
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/", exchange -> {
            File file = new File("stubs", exchange.getRequestURI().getPath());
            byte[] body = !down && file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(down ? 503 : body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Presses a dialog's positive button and runs what it posts. */
    public static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the progress dialog that a refresh shows to close. */
    public static void waitForRefresh() throws InterruptedException {
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    /** Opens the home screen, which refreshes the State from the stubs, and waits for the refresh. */
    public static ActivityHome home() throws Exception {
        serve();
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        waitForRefresh();
        return home;
    }

    /** Creates the activity that from started last, after checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
