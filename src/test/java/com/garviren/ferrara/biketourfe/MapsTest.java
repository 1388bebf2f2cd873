/*
 * Robolectric tests of the map screen, opened through the maps menu item from a route's point list
 * or a category's business list. Each test starts the app on the backend records, opens a list and
 * then the map, and checks what the activity handed the GoogleMap: markers, map type, camera,
 * my-location flag and info-window listener.
 */
package com.garviren.ferrara.biketourfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        AppRun.useBackend();
        home = AppRun.start();
    }

    @Test
    public void theMapMarksARoutesPointsOrACategorysBusinesses() {
        // With the second point's latitude zeroed, only one marker is expected for the route, so a
        // point at latitude 0 stays off the map.
        App.points.get(1).setLat(0);
        GoogleMap map = map(mapOf(AppRun.routePoints(home, 0)));
        assertEquals(1, map.markers.size());
        MarkerOptions castle = map.markers.get(0).options;
        assertEquals("Castello Estense", castle.title);
        assertEquals("Largo Castello 1", castle.snippet);
        assertEquals(11.6196, castle.position.longitude, 0);

        map = map(mapOf(AppRun.businesses(home, 0)));
        assertEquals(2, map.markers.size());
        assertEquals("Osteria delle Mura", map.markers.get(1).options.title);
        assertEquals("Via delle Mura 2", map.markers.get(1).options.snippet);
    }

    @Test
    public void theMenuSwitchesTheMapTypeAndOpensTheList() {
        EsercentiElencoActivity businesses = AppRun.businesses(home, 0);
        MapsActivity maps = mapOf(businesses);
        GoogleMap map = map(maps);
        // The satellite item must set the hybrid type, and the normal item switches back on the
        // same map object.
        maps.onOptionsItemSelected(new RoboMenuItem(R.id.map_satellite));
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mapType);
        maps.onOptionsItemSelected(new RoboMenuItem(R.id.map_normale));
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mapType);

        // The list item reopens the list the map came from, with the same title and the first
        // category's id, 1.
        maps.onOptionsItemSelected(new RoboMenuItem(R.id.list));
        EsercentiElencoActivity list = AppRun.open(maps, EsercentiElencoActivity.class);
        assertEquals(businesses.getTitle(), list.getTitle());
        assertEquals(1, list.categoryId);

        // From a route's map the same item opens that route's point list instead, here for route
        // 1.
        maps = mapOf(AppRun.routePoints(home, 0));
        maps.onOptionsItemSelected(new RoboMenuItem(R.id.list));
        assertEquals(1, AppRun.open(maps, PercorsiElencoActivity.class).routeId);
    }

    @Test
    public void anInfoWindowOpensItsItem() {
        MapsActivity maps = mapOf(AppRun.routePoints(home, 0));
        GoogleMap map = map(maps);
        // Calling the registered listener acts as a tap on an info window; the route's second
        // marker must open point 22.
        map.infoWindowClickListener.onInfoWindowClick(map.markers.get(1));
        assertEquals(22, AppRun.open(maps, PercorsoDettaglioActivity.class).poi.getId());

        maps = mapOf(AppRun.businesses(home, 0));
        map = map(maps);
        map.infoWindowClickListener.onInfoWindowClick(map.markers.get(0));
        assertEquals(11, AppRun.open(maps, EsercenteDettaglioActivity.class).business.getId());
    }

    @Test
    public void myLocationNeedsThePermissionAndTheCameraGoesToIt() {
        // Set before the map opens, so the camera is expected to move there at zoom 10.
        App.currentLocation = AppRun.location(44.8, 11.6);
        MapsActivity maps = mapOf(AppRun.businesses(home, 0));
        GoogleMap map = map(maps);
        assertEquals(34, shadowOf(maps).getLastRequestedPermission().requestCode);
        assertFalse(map.myLocationEnabled);
        assertEquals(44.8, map.cameraPosition.target.latitude, 0);
        assertEquals(10, map.cameraPosition.zoom, 0);

        // Grant first, then deliver the result; my location must then be on for the map the
        // activity already holds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        maps.onRequestPermissionsResult(34, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(map.myLocationEnabled);
    }

    private static MapsActivity mapOf(Activity list) {
        list.onOptionsItemSelected(new RoboMenuItem(R.id.maps));
        return AppRun.open(list, MapsActivity.class);
    }

    /** The map that the activity's MapView hands out, once the activity has set it up. */
    private static GoogleMap map(MapsActivity maps) {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((MapView) maps.findViewById(R.id.mapView)).getMapAsync(map::set);
        // The MapView posts the callback to the main looper, so the reference is read through
        // idleUntil and not right away.
        return AppRun.idleUntil(map::get);
    }
}
