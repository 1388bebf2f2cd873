/*
 * Fills the shared App lists from local stores and decides whether they are recent enough to use;
 * if not, it starts four DataFetchTask downloads. It then waits in a background task before
 * opening MainActivity and closing itself. The four loaded flags on App are the shared state: they
 * are set here when the stored data is used, and WaitTask polls them.
 */
package com.garviren.ferrara.biketourfe;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.garviren.ferrara.biketourfe.util.DataFetchTask;
import com.garviren.ferrara.biketourfe.util.DistanceCalculator;

import java.util.Calendar;

public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Loading categories
        App.categories = DistanceCalculator.loadCategories(getApplicationContext(), "categorie_store");

        // Loading establishments
        App.establishments = DistanceCalculator.loadEstablishments(getApplicationContext(), "esercenti_store");

        // Loading routes
        App.routes = DistanceCalculator.loadRoutes(getApplicationContext(), "percorsi_store");

        // Loading points
        App.points = DistanceCalculator.loadPoints(getApplicationContext(), "poi_percorsi_store");

        // Loading update time
        App.updateTime = DistanceCalculator.loadUpdateTime(getApplicationContext(), "updatetime_store");

        // Checking out update time & saved poi array
        Calendar now = Calendar.getInstance();

        // Milliseconds elapsed since the stored update time.
        long diff = now.getTimeInMillis() - App.updateTime.getTimeInMillis();

        // Stored data is used when at least one point is saved and it is at most 20 hours old (20
        // * 60 * 60 * 1000 = 72,000,000 ms). Otherwise all four kinds are fetched again.
        if (App.points.size() != 0 && diff <= 20 * 60 * 60 * 1000) {

            App.categoriesLoaded = true;
            App.businessesLoaded = true;
            App.routesLoaded = true;
            App.pointsLoaded = true;

        } else {

            // Each kind gets its own task instance, since an AsyncTask can be executed only once.
            new DataFetchTask(getApplicationContext()).execute("get_categorie");
            new DataFetchTask(getApplicationContext()).execute("get_categorie_poi");
            new DataFetchTask(getApplicationContext()).execute("get_percorsi");
            new DataFetchTask(getApplicationContext()).execute("get_percorsi_poi");
        }

        // Started in both cases; when the flags are already true it only waits its first second.
        new WaitTask(getApplicationContext()).execute();
    }

    /**
     * Does its waiting on a background thread so the UI is not blocked, and onPostExecute then
     * runs on the main thread.
     */
    private class WaitTask extends AsyncTask<Void, Void, Void> {

        Context context;

        public WaitTask(Context context) {

            this.context = context;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                Log.i("BikeTourFe", "Waiting update data");

                Thread.sleep(1000);

            } catch (InterruptedException e) {

                e.printStackTrace();
            }

            // The loop continues only while all four flags are false, so it ends as soon as any
            // one of them becomes true. It checks every three seconds.
            while (!App.categoriesLoaded && !App.businessesLoaded && !App.routesLoaded && !App.pointsLoaded) {

                try {

                    Log.i("BikeTourFe", "Waiting update data");

                    Thread.sleep(3000);

                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Uses the context passed to the constructor. The finish call below removes the
            // splash, so back does not return to it.
            Intent neu = new Intent(context, MainActivity.class);

            startActivity(neu);

            finish();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
    }
}
