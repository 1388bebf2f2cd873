/*
 * Test helpers for the Robolectric tests. They route the app's http traffic to a local server
 * through the JVM proxy properties, reset the shared App state and launch SplashScreen. After that
 * they follow each intent the app starts by building the next activity from it. The server must be
 * chosen with useBackend or useService before start, since the splash fetches through it. The
 * navigation helpers chain open calls so a test reaches a list screen in one step, and idleUntil
 * drives the main looper while background work finishes.
 */
package com.garviren.ferrara.biketourfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import backend.BackendServer;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/** Runs the app from SplashScreen, with the JVM's http proxy pointed at a server on loopback. */
class AppRun {

    /**
     * Action of the intent that a permission request starts, which open skips.
     */
    private static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    private static BackendServer backend;

    /** Points the app's requests at the backend stand-in, started once for the whole run. */
    static void useBackend() throws IOException {
        if (backend == null) {
            backend = new BackendServer(new File("stubs/backend"));
        }
        proxyTo(backend.port());
    }

    /**
     * Points the app's requests at a server that answers every request with status and body, and
     * counts those for the data service.
     */
    static AtomicInteger useService(int status, String body) throws IOException {
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back below for the proxy.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only requests to this path are counted, so image or other requests routed through
            // the same server do not raise hits.
            if (exchange.getRequestURI().getPath().equals("/service/api.php")) {
                hits.incrementAndGet();
            }
            byte[] answer = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        proxyTo(server.getAddress().getPort());
        return hits;
    }

    private static void proxyTo(int port) {
        // Setting these properties sends later plain http connections in this JVM that honour the
        // proxy settings to the local server, whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Starts the app as a new process would, and returns the screen that the splash opens. */
    static MainActivity start() {
        // Static state survives between tests in one JVM, so the flags and the location are
        // cleared to make the splash load as on a fresh launch.
        App.categoriesLoaded = App.businessesLoaded = App.routesLoaded = App.pointsLoaded = false;
        App.currentLocation = null;
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        return open(splash, MainActivity.class);
    }

    /** Builds the screen that from started last, once it has started one, checking its class. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // Polls until the activity has started something other than a permission request.
        // getNextStartedActivity removes the intent it returns, so each intent is followed only
        // once.
        Intent next = idleUntil(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            // A permission request shows as a started activity too: it is not a screen of the app.
            return started != null && PERMISSION_REQUEST.equals(started.getAction()) ? null : started;
        });
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The new screen is built from the exact intent, so it sees the same extras the app sent.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** A location as the GPS would report it. */
    static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /** Opens the points of the route at that position, through the home screen's menu. */
    static PercorsiElencoActivity routePoints(MainActivity home, int position) {
        home.onOptionsItemSelected(new RoboMenuItem(R.id.routes));
        PercorsiActivity routes = open(home, PercorsiActivity.class);
        shadowOf((ListView) routes.findViewById(R.id.list)).performItemClick(position);
        return open(routes, PercorsiElencoActivity.class);
    }

    /** Opens the businesses of the category at that position on the home screen. */
    static EsercentiElencoActivity businesses(MainActivity home, int position) {
        shadowOf((ListView) home.findViewById(R.id.list)).performItemClick(position);
        return open(home, EsercentiElencoActivity.class);
    }

    /** Runs the main looper until the value is there (not null, not false). */
    static <T> T idleUntil(Supplier<T> value) {
        // Runs up to 200 rounds with 50 ms pauses, about ten seconds in all, before the test
        // fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            // A Boolean supplier counts as done only when it returns true, so a loaded flag can be
            // awaited the same way as an object.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
        return null;
    }
}
