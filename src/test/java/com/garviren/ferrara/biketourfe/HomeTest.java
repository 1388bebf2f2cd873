/*
 * Drives the home screen through the whole app with the backend server's data. It covers category
 * and route names in the locale language, the menu and list taps that open routes and their
 * points, the banner, and the permission flow that turns on location. Each test sets the default
 * locale before starting, and tearDown puts the original back so other test classes are not
 * affected. row and text render one adapter row and read a TextView from it, and BusinessTest uses
 * them too.
 */
package com.garviren.ferrara.biketourfe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        AppRun.useBackend();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void categoriesAreListedInTheLocaleLanguageAndOpenTheirBusinesses() {
        Locale.setDefault(Locale.ITALY);
        // The home screen is rebuilt after the locale change so that its rows and titles are
        // produced under the new locale.
        MainActivity home = AppRun.start();
        ListView list = home.findViewById(R.id.list);
        assertEquals("Ristoranti", row(list, 0));
        EsercentiElencoActivity businesses = AppRun.businesses(home, 1);
        assertEquals("Noleggio bici", businesses.getTitle().toString());
        // categoryId is package-private, so the test reads the id sent with the tap directly.
        assertEquals(2, businesses.categoryId);

        Locale.setDefault(Locale.UK);
        home = AppRun.start();
        list = home.findViewById(R.id.list);
        assertEquals("Bike rental", row(list, 1));
        assertEquals("Restaurants", AppRun.businesses(home, 0).getTitle().toString());
    }

    @Test
    public void theMenuOpensTheRoutesAndARouteItsPoints() {
        Locale.setDefault(Locale.ITALY);
        MainActivity home = AppRun.start();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.routes));
        PercorsiActivity routes = AppRun.open(home, PercorsiActivity.class);
        ListView list = routes.findViewById(R.id.list);
        assertEquals("Il Delta del Po", row(list, 1));
        shadowOf(list).performItemClick(0);
        PercorsiElencoActivity points = AppRun.open(routes, PercorsiElencoActivity.class);
        assertEquals("Le Mura", points.getTitle().toString());
        assertEquals("Castello Estense", row((ListView) points.findViewById(R.id.list), 0));

        // The routes screen stays open across the locale change, and the points screen opened next
        // takes the English title.
        Locale.setDefault(Locale.US);
        shadowOf(list).performItemClick(1);
        points = AppRun.open(routes, PercorsiElencoActivity.class);
        assertEquals("The Po Delta", points.getTitle().toString());
        assertEquals(0, ((ListView) points.findViewById(R.id.list)).getCount());
    }

    @Test
    public void theBannerOpensTheMakersScreen() {
        MainActivity home = AppRun.start();
        home.findViewById(R.id.bannerView).performClick();
        AppRun.open(home, GarvirenActivity.class);
    }

    @Test
    public void onceLocationIsGrantedThePointsShowTheirDistance() {
        MainActivity home = AppRun.start();
        // No permission is granted at start, so onCreate requests it instead of starting updates.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is recorded first so that startLocationUpdates can register. The result is
        // then delivered by hand with the same request code 34 the activity uses.
        home.onRequestPermissionsResult(34, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Location here = AppRun.location(44.8378, 11.6196);
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // idleUntil waits until the listener has stored the fix in App.currentLocation.
        assertEquals(here.getLatitude(), AppRun.idleUntil(() -> App.currentLocation).getLatitude(), 0);

        ListView list = AppRun.routePoints(home, 0).findViewById(R.id.list);
        assertEquals("0,0 Km", text(list, 0, R.id.distanceText));
        assertEquals("1,1 Km", text(list, 1, R.id.distanceText));
    }

    static String row(ListView list, int position) {
        return text(list, position, R.id.nameText);
    }

    static String text(ListView list, int position, int id) {
        // getView with a null convertView inflates a fresh row each time, so the text read does
        // not depend on what the list has laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
