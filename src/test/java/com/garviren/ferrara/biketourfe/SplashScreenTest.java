/*
 * Robolectric tests of the splash start. On a first run it fetches categories, businesses, routes
 * and route points, keeps them in App's lists and saves them with an update time through
 * DistanceCalculator. On later runs it reuses saved points only while they are fresh and not
 * empty. The request counter from AppRun.useService tells a fetch from a reuse, and failures are
 * checked through the latest toast.
 */
package com.garviren.ferrara.biketourfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.garviren.ferrara.biketourfe.model.Poi;
import com.garviren.ferrara.biketourfe.util.DistanceCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * The same application context the app saves to, so stores written here are the ones the
     * splash reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartFetchesAndStoresTheDataThenOpensHome() throws Exception {
        AppRun.useBackend();
        AppRun.start();

        assertEquals(2, App.categories.size());
        assertEquals("Restaurants", App.categories.get(0).getNameEng());
        assertEquals("http://backend.example/source/ferrara/immagini_categoria/ristoranti.png",
                App.categories.get(0).getImageUrl());
        assertEquals(2, App.establishments.size());
        assertEquals("Piazza Trento Trieste 1", App.establishments.get(0).getIndirizzo());
        assertEquals("The Po Delta", App.routes.get(1).getNomeEng());
        assertEquals(2, App.points.size());
        assertEquals(44.8475, App.points.get(1).getLat(), 0);

        // The same records must come back from the stores, read under the keys the splash writes.
        assertEquals(2, DistanceCalculator.loadCategories(context, "categorie_store").size());
        assertEquals("Osteria delle Mura",
                DistanceCalculator.loadEstablishments(context, "esercenti_store").get(1).getNome());
        assertEquals(2, DistanceCalculator.loadRoutes(context, "percorsi_store").size());
        assertEquals(1, DistanceCalculator.loadPoints(context, "poi_percorsi_store").get(0).getPercorso());
        // The update time must have been saved during this test, less than a minute ago.
        long age = System.currentTimeMillis()
                - DistanceCalculator.loadUpdateTime(context, "updatetime_store").getTimeInMillis();
        assertTrue(age >= 0 && age < 60000);
    }

    @Test
    public void freshStoredPointsAreUsedWithoutARequest() throws Exception {
        // Points saved an hour ago count as fresh: the splash must make no request and list the
        // stored point.
        store(1);
        AtomicInteger hits = AppRun.useService(200, "[]");
        AppRun.start();

        assertEquals(0, hits.get());
        assertEquals("stored", App.points.get(0).getNome());
    }

    @Test
    public void staleOrEmptyStoreIsFetchedAgain() throws Exception {
        // Twenty-one hours counts as stale: four requests, matching the four stores, and the empty
        // answers leave no points.
        store(21);
        AtomicInteger hits = AppRun.useService(200, "[]");
        AppRun.start();
        assertEquals(4, hits.get());
        assertEquals(0, App.points.size());

        // A fresh time alone is not enough: the stored points are now empty, so four more requests
        // follow and the count, which adds up across starts, reaches 8.
        DistanceCalculator.saveUpdateTime(context, Calendar.getInstance(), "updatetime_store");
        AppRun.start();
        assertEquals(8, hits.get());
    }

    @Test
    public void errorsAreToldAndTheSplashMovesOn() throws Exception {
        AppRun.useService(500, "");
        AppRun.start();
        assertEquals(context.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());

        AppRun.useService(200, "{\"errorCode\":\"1\"}");
        // Cleared so the second check cannot pass on the toast left by the first start.
        ShadowToast.reset();
        AppRun.start();
        assertEquals(context.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());

        // With no active network the splash shows a different message, so no reset is needed
        // before this check.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        AppRun.start();
        assertEquals(context.getString(R.string.error_connection_abort), ShadowToast.getTextOfLatestToast());
    }

    /** Stores one point, fetched the given number of hours ago. */
    private void store(int hoursAgo) {
        Poi poi = new Poi();
        poi.setNome("stored");
        ArrayList<Poi> points = new ArrayList<>();
        points.add(poi);
        DistanceCalculator.savePoi(context, points, "poi_percorsi_store");
        Calendar then = Calendar.getInstance();
        then.add(Calendar.HOUR, -hoursAgo);
        DistanceCalculator.saveUpdateTime(context, then, "updatetime_store");
    }
}
