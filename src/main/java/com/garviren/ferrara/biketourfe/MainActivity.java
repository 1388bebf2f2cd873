/*
 * Shows the shared categories and, on a tap, opens the business list for that category with its
 * localized name as the title. Location updates start in onCreate when fine location permission is
 * already granted. Otherwise the permission is requested, and updates start from the result
 * callback if the user grants it. Each update overwrites App.currentLocation, which the list
 * screens read when they compute distances. The menu opens the routes screen, and onDestroy stops
 * the updates.
 */
package com.garviren.ferrara.biketourfe;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garviren.ferrara.biketourfe.adapter.CategoryAdapter;

import java.util.Locale;

/**
 * Home screen: lists every category in App.categories. A tap opens the businesses of that
 * category. While it lives, it keeps App.currentLocation current from the location updates.
 */
public class MainActivity extends AppCompatActivity implements LocationListener {

    public CategoryAdapter adapter;

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        RelativeLayout bannerLayout = findViewById(R.id.bannerView);

        TextView empty = findViewById(android.R.id.empty);

        listView = findViewById(R.id.list);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The extras carry the title and the category id, and EsercentiElencoActivity
                // reads both under the same keys.
                Intent neu = new Intent(view.getContext(), EsercentiElencoActivity.class);

                // Any language other than Italian gets the English name, as on the detail screens.
                if (Locale.getDefault().getLanguage().equals("it")) {

                    neu.putExtra("NAME", App.categories.get(position).getName());

                } else {

                    neu.putExtra("NAME", App.categories.get(position).getNameEng());
                }

                neu.putExtra("com.garviren.ferrara.biketourfe.MESSAGE", App.categories.get(position).getId());

                startActivity(neu);
            }
        });

        listView.setEmptyView(empty);

        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), GarvirenActivity.class));
            }
        });

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            startLocationUpdates();

        } else {

            // 34 is only a request code, and onRequestPermissionsResult checks for the same value,
            // so both must change together.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    34);
        }
    }

    private void startLocationUpdates() {

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Asks the GPS provider for fixes at most every 10000 ms and only after a move of at least
        // 10 m. The call needs the fine location permission, which is why both callers run it only
        // once that permission is granted.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, this);
    }

    @Override
    public void onLocationChanged(Location location) {

        // The latest fix simply replaces the previous one, with no filtering by accuracy or age.
        App.currentLocation = location;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // A denial, or an empty result as when the request is cancelled, leaves location off until
        // the next onCreate.
        if (requestCode == 34 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            startLocationUpdates();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.routes) {

            startActivity(new Intent(getApplicationContext(), PercorsiActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {

        // Rebinding on every resume shows any change made to App.categories while another screen
        // was in front.
        adapter = new CategoryAdapter(getApplicationContext(), R.layout.row_categoria, App.categories);

        listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        super.onResume();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }
}
