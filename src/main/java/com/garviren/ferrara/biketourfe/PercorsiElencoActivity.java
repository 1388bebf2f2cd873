/*
 * Builds the list of one route's points from the shared App.points and hands it to a PoiAdapter on
 * every resume. When a last known location exists, each point's distance from it is filled in
 * first. Tapping a row opens PercorsoDettaglioActivity for that point. The menu's maps item opens
 * MapsActivity for the same route, and the banner opens GarvirenActivity.
 */
package com.garviren.ferrara.biketourfe;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garviren.ferrara.biketourfe.adapter.PoiAdapter;
import com.garviren.ferrara.biketourfe.model.Poi;
import com.garviren.ferrara.biketourfe.util.DistanceCalculator;

import java.util.ArrayList;

/**
 * Lists the points of one route. The route id arrives in the MESSAGE extra and is kept in
 * routeId.
 */
public class PercorsiElencoActivity extends AppCompatActivity {

    /**
     * Stays 0 when the intent has no extras, in which case only points whose route is 0 are
     * listed.
     */
    int routeId;
    String name;
    public PoiAdapter adapter;
    ListView listView;
    /**
     * Kept in App.points order; the row position in the click listener indexes into it.
     */
    ArrayList<Poi> pois = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            name = extras.getString("NAME");

            setTitle(name);

            routeId = extras.getInt("com.garviren.ferrara.biketourfe.MESSAGE");
        }

        RelativeLayout bannerLayout = findViewById(R.id.bannerView);

        TextView empty = findViewById(android.R.id.empty);

        listView = findViewById(R.id.list);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent neu = new Intent(view.getContext(), PercorsoDettaglioActivity.class);

                // PercorsoDettaglioActivity searches App.points for this point id.
                neu.putExtra("com.garviren.ferrara.biketourfe.MESSAGE", pois.get(position).getId());

                startActivity(neu);
            }
        });

        // This loop runs only in onCreate, so distances reflect the location at the time the
        // screen opened, not on later resumes. The distance is written onto the shared Poi objects
        // in App.points, so other screens that read them see the same value.
        for (Poi poi : App.points) {

            if (poi.getPercorso() == routeId) {

                // Without a location, the point keeps whatever distance it already had.
                if (App.currentLocation != null) {

                    // distance in km
                    poi.setDistance(DistanceCalculator.calculateDistance(App.currentLocation.getLongitude(),
                            App.currentLocation.getLatitude(), poi.getLng(), poi.getLat()) / 1000);
                }

                pois.add(poi);
            }
        }

        listView.setEmptyView(empty);

        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), GarvirenActivity.class));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent neu;

        switch (item.getItemId()) {

            case R.id.maps:

                neu = new Intent(getApplicationContext(), MapsActivity.class);

                neu.putExtra("NAME", name);

                // TYPE 1 makes MapsActivity show route points and match routeId against
                // getPercorso.
                neu.putExtra("TYPE", 1);

                // MapsActivity reads this as itemId and filters App.points by it, which gives the
                // same set of points as this list.
                neu.putExtra("com.garviren.ferrara.biketourfe.MESSAGE", routeId);

                startActivity(neu);

                return true;

            case android.R.id.home:

                onBackPressed();
                return true;
        }

        // Every item, handled or not, is reported as consumed, so items not matched above never
        // reach the superclass.
        return true;
    }

    @Override
    public void onResume() {

        // The same pois list is wrapped in a new adapter on each resume; the list itself is built
        // only in onCreate.
        adapter = new PoiAdapter(getApplicationContext(), R.layout.row_percorso, pois);

        listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        super.onResume();
    }
}
