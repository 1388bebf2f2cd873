/*
 * Builds the list of businesses in one category once, when the screen is created. Matches are
 * copied from the shared business list, and when a location is known each one's distance in
 * kilometres is stored on the business itself. The same list backs the adapter set in onResume and
 * the click handler, so a tapped position maps straight to a business id for the detail screen.
 * The menu's map item passes the category on to the map screen, and the home item goes back.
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

import com.garviren.ferrara.biketourfe.adapter.BusinessAdapter;
import com.garviren.ferrara.biketourfe.model.Business;
import com.garviren.ferrara.biketourfe.util.DistanceCalculator;

import java.util.ArrayList;

/**
 * Lists the businesses of one category. The category id arrives in the MESSAGE extra.
 */
public class EsercentiElencoActivity extends AppCompatActivity {

    /**
     * Filled from the MESSAGE extra, and 0 when that extra is missing.
     */
    int categoryId;
    String name;
    public BusinessAdapter adapter;
    ListView listView;
    /**
     * Built once in onCreate and never filtered again, so the distances reflect the location at
     * the moment the screen opened.
     */
    ArrayList<Business> esercenti = new ArrayList<>();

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

            categoryId = extras.getInt("com.garviren.ferrara.biketourfe.MESSAGE");
        }

        RelativeLayout bannerLayout = findViewById(R.id.bannerView);

        TextView empty = findViewById(android.R.id.empty);

        listView = findViewById(R.id.list);

        // position indexes esercenti, the same list the adapter shows, so the id sent is the
        // tapped row's business.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent neu = new Intent(view.getContext(), EsercenteDettaglioActivity.class);

                neu.putExtra("com.garviren.ferrara.biketourfe.MESSAGE", esercenti.get(position).getId());

                startActivity(neu);
            }
        });

        for (Business business : App.establishments) {

            // Matching businesses keep the order they have in App.establishments.
            if (business.getCategoria() == categoryId) {

                // Without a fix the stored distance is left as it was, so a value set on an
                // earlier visit still shows. With a fix, a business 234 metres away gets 234 /
                // 1000 = 0.234.
                if (App.currentLocation != null) {

                    // distance in km
                    business.setDistance(DistanceCalculator.calculateDistance(App.currentLocation.getLongitude(),
                            App.currentLocation.getLatitude(), business.getLng(), business.getLat()) / 1000);
                }

                esercenti.add(business);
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

        switch (item.getItemId()) {

            case R.id.maps:

                Intent neu = new Intent(getApplicationContext(), MapsActivity.class);

                neu.putExtra("NAME", name);

                // TYPE 2 makes MapsActivity show businesses and match categoryId against
                // getCategoria.
                neu.putExtra("TYPE", 2);

                neu.putExtra("com.garviren.ferrara.biketourfe.MESSAGE", categoryId);

                startActivity(neu);

                return true;

            case android.R.id.home:

                // The up arrow enabled in onCreate arrives here as android.R.id.home and acts like
                // the back key.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {

        // A fresh adapter on each resume rebinds the list to esercenti, and notifyDataSetChanged
        // then redraws the rows.
        adapter = new BusinessAdapter(getApplicationContext(), R.layout.row_poi_percorso, esercenti);

        listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        super.onResume();
    }
}
