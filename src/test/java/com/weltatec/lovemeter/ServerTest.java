/*
 * Gives Robolectric tests a local HTTP backend and helpers that drive the app's screens against
 * it. Before each test a fresh replacement server starts and the static ApiClient.BASE_URL points
 * at it. serve and failLate can point that URL at a custom handler instead, and both servers stop
 * after the test. The waiting helpers switch between advancing the paused main looper and real
 * sleeps, because replies come from background threads while UI work runs only when the looper
 * moves.
 */
package com.weltatec.lovemeter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.weltatec.lovemeter.activity.MainActivity;
import com.weltatec.lovemeter.rest.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

/**
 * Base of the tests: starts the replacement server on a free port for each test and points the app
 * at it; waits for replies on the main looper.
 */
public abstract class ServerTest {

    protected ReplacementServer server;
    private HttpServer served;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, so each test's server cannot clash with
        // another.
        server = ReplacementServer.start(0);
        ApiClient.BASE_URL = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
        if (served != null) {
            served.stop(0);
        }
    }

    /**
     * Points the app at a server that answers every request with this handler, until the test ends.
     */
    void serve(HttpHandler handler) throws IOException {
        served = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        served.createContext("/", handler);
        served.start();
        // Replaces the URL set in startServer, so the replacement server keeps running but gets no
        // app requests for the rest of the test.
        ApiClient.BASE_URL = "http://127.0.0.1:" + served.getAddress().getPort() + "/";
    }

    /**
     * Points the app at a server that drops every request after half a second, so it fails late.
     */
    void failLate() throws IOException {
        serve(exchange -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }
            // Closing without sending response headers ends the exchange with no reply. The client
            // sees a dropped connection about 500 ms after asking, and an interrupt only cuts that
            // wait short.
            exchange.close();
        });
    }

    /**
     * Up to 500 rounds, each moving the main looper 50 ms in virtual time and then sleeping 20 ms
     * so network threads can deliver. 500 × 20 ms gives the 10 s in the message, and one last
     * check decides the assertion.
     */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }

    /**
     * Lets delayed work (timers, animations, image loads) run for about this many milliseconds.
     */
    static void idle(long millis) throws InterruptedException {
        // Runs one round for each 50 ms begun. idle(100) runs t = 0 and 50, two rounds, while
        // idle(120) runs three, so the time rounds up to 150 ms.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    static MainActivity home() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> activity.findViewById(R.id.con_main_home).getVisibility() == View.VISIBLE);
        return activity;
    }

    static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Opens a home card's list and waits until it has loaded this many items (plus the footer).
     */
    static RecyclerView openList(MainActivity home, int card, int items) throws InterruptedException {
        home.findViewById(card).performClick();
        idle(100);
        Fragment list = home.getSupportFragmentManager().getFragments().get(1);
        RecyclerView recyclerView = list.getView().findViewById(R.id.recyclerView_image);
        // The adapter holds one footer row beyond the data, so loading 5 items means waiting for a
        // count of 6.
        until(() -> recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() == items + 1);
        return recyclerView;
    }

    /**
     * Opens the favourites from home and returns the fragment of their image tab.
     */
    static Fragment favouriteImages(MainActivity home) throws InterruptedException {
        home.findViewById(R.id.cardView_favourite_homeFragment).performClick();
        idle(100);
        Fragment tabs = home.getSupportFragmentManager().findFragmentByTag(home.getString(R.string.favourite));
        return tabs.getChildFragmentManager().getFragments().get(0);
    }

    /**
     * Taps the item at this position, which the list's own click handler sends to a viewer.
     */
    static Intent tap(MainActivity home, RecyclerView recyclerView, int position, int view) throws InterruptedException {
        // Scrolling and idling first make the list lay out that position, since
        // findViewHolderForAdapterPosition only finds laid-out rows.
        recyclerView.scrollToPosition(position);
        idle(100);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(view).performClick();
        // Takes the intent the click started off the shadow's queue, or null if nothing was
        // started.
        return shadowOf(home).getNextStartedActivity();
    }
}
