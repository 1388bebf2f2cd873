/*
 * Shows on a Google map either the points of one route or the businesses of one category, chosen
 * by the TYPE extra, and opens the matching detail screen when a marker's info window is tapped.
 * onCreate filters the shared App lists into routePois or esercenti, then asks the MapView for its
 * map. onMapReady stores the map, and setupMap draws the markers and sets up location and the
 * camera. markerItemIds links each drawn marker back to its item id for the click handler, and the
 * lifecycle overrides forward events to mapView.
 */
package com.garviren.ferrara.biketourfe;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garviren.ferrara.biketourfe.model.Business;
import com.garviren.ferrara.biketourfe.model.Poi;

import java.util.ArrayList;
import java.util.HashMap;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * name, listType and itemId come from the launching intent. itemId is a route id when listType
     * is 1 and a category id otherwise, and all three keep their defaults (null, 0, 0) when no
     * extras arrive.
     */
    String name;
    int listType, itemId;
    private MapView mapView;
    private GoogleMap map;

    /**
     * Filled only by the two show methods and read by the info window listener. It is cleared
     * together with the map, so no entry refers to a removed marker.
     */
    private HashMap<Marker, Integer> markerItemIds = new HashMap<>();
    ArrayList<Poi> routePois = new ArrayList<>();
    ArrayList<Business> esercenti = new ArrayList<>();

    /**
     * Replaces every marker on the map with one per business in the list. Businesses whose
     * latitude is exactly 0.0 are left off and get no entry in markerItemIds, so a list of three
     * where one has lat 0.0 yields two markers.
     */
    private void showEsercenti(ArrayList<Business> businesses) {

        map.clear();
        markerItemIds.clear();

        int size = businesses.size();

        for (int i = 0; i < size; i++) {

            Business business = businesses.get(i);

            if (business.getLat() != 0.0) {

                LatLng latLng = new LatLng(business.getLat(), business.getLng());

                Marker marker = map.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.defaultMarker(120.0F))
                        .position(latLng).title(business.getNome()).snippet(business.getIndirizzo()));
                // The marker object itself is the key, which is how onInfoWindowClick later finds
                // the business id from the tapped marker.
                markerItemIds.put(marker, business.getId());
            }
        }
    }

    /**
     * Draws the same way as showEsercenti but for route points. The ids it stores are point ids,
     * which PercorsoDettaglioActivity looks up in App.points.
     */
    private void showRoutePois(ArrayList<Poi> pois) {

        map.clear();
        markerItemIds.clear();

        int size = pois.size();

        for (int i = 0; i < size; i++) {

            Poi poi = pois.get(i);

            if (poi.getLat() != 0.0) {

                LatLng latLng = new LatLng(poi.getLat(), poi.getLng());

                Marker marker = map.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.defaultMarker(120.0F))
                        .position(latLng).title(poi.getNome()).snippet(poi.getIndirizzo()));
                markerItemIds.put(marker, poi.getId());
            }
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        // map must be set before setupMap runs, since every step there uses it.
        map = googleMap;

        setupMap();
    }


    /**
     * Runs once the map is available. It sets the map type and zoom buttons, turns on the
     * my-location layer or asks for the location permission, and draws the markers for the current
     * listType. It then installs the info window listener and, if a last known location exists,
     * moves the camera there.
     */
    public void setupMap() {

        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        map.getUiSettings().setZoomControlsEnabled(true);

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            map.setMyLocationEnabled(true);

        } else {

            // onRequestPermissionsResult checks for this same request code 34 and turns on the
            // my-location layer there if the user grants the permission.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    34);
        }


        // 1 = route points, otherwise businesses
        if (listType == 1) {

            showRoutePois(routePois);

        } else {

            showEsercenti(esercenti);
        }

        map.setOnInfoWindowClickListener(
                new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker pMarker) {

                        Intent neu;

                        // Looks up the id stored for this marker by the show method that drew it.
                        int id = markerItemIds.get(pMarker);

                        if (listType == 1) {

                            neu = new Intent(getApplicationContext(), PercorsoDettaglioActivity.class);

                        } else {

                            neu = new Intent(getApplicationContext(), EsercenteDettaglioActivity.class);
                        }

                        // Both detail screens read the id from this same MESSAGE key.
                        neu.putExtra("com.garviren.ferrara.biketourfe.MESSAGE", id);

                        startActivity(neu);
                    }
                }
        );

        // Skipped when no location is stored, which leaves the camera where the map starts.
        if (App.currentLocation != null) {

            CameraPosition.Builder mBuilder = new CameraPosition.Builder();
            mBuilder.target(new LatLng(App.currentLocation.getLatitude(), App.currentLocation.getLongitude()));
            mBuilder.zoom(10);

            CameraPosition cp = mBuilder.build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maps);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            name = extras.getString("NAME");
            listType = extras.getInt("TYPE");
            itemId = extras.getInt("com.garviren.ferrara.biketourfe.MESSAGE");

            setTitle(name);
        }

        // The lists are filled here, before getMapAsync, so they are ready by the time onMapReady
        // calls setupMap. For type 1 a point is kept when its route equals itemId; otherwise a
        // business is kept when its category equals itemId.
        if (listType == 1) {

            for (Poi p : App.points) {

                if (p.getPercorso() == itemId) {

                    routePois.add(p);
                }
            }

        } else {

            for (Business b : App.establishments) {

                if (b.getCategoria() == itemId) {

                    esercenti.add(b);
                }
            }
        }

        mapView = findViewById(R.id.mapView);
        // MapView needs the activity lifecycle forwarded to it by hand. This call and the
        // onResume, onPause, onDestroy and onLowMemory overrides below do that.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {

        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent neu;

        switch (item.getItemId()) {

            case R.id.map_satellite:

                // Hybrid shows satellite imagery with roads and labels drawn on top.
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);

                return true;

            case R.id.map_normale:

                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                return true;

            // Opens the list screen for the same route or category, passing on the title and
            // itemId. This case breaks rather than returning, so the item also reaches the
            // superclass handler.
            case R.id.list:

                if (listType == 1) {

                    neu = new Intent(getApplicationContext(), PercorsiElencoActivity.class);

                } else {

                    neu = new Intent(getApplicationContext(), EsercentiElencoActivity.class);
                }

                neu.putExtra("NAME", name);
                neu.putExtra("com.garviren.ferrara.biketourfe.MESSAGE", itemId);

                startActivity(neu);

                break;

            case android.R.id.home:

                // The up arrow acts like the back button and returns to the previous screen rather
                // than starting a new one.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == 34) {

            // An empty result array means the request was interrupted, so the layer is enabled
            // only on an explicit grant.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                try {

                    // setMyLocationEnabled throws SecurityException when the permission is
                    // missing, so the call stays in a try even after the grant check.
                    map.setMyLocationEnabled(true);

                } catch (SecurityException e) {

                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        mapView.onResume();
    }
}
