/*
 * Lists every route in App.routes and opens the point list of the tapped route, with a banner that
 * opens GarvirenActivity. The adapter is built in onResume, so the list reflects App.routes each
 * time the screen comes back.
 */
package com.garviren.ferrara.biketourfe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garviren.ferrara.biketourfe.adapter.RouteAdapter;

import java.util.Locale;

public class PercorsiActivity extends AppCompatActivity {

    public RouteAdapter adapter;

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        RelativeLayout bannerLayout = findViewById(R.id.bannerView);

        TextView empty = findViewById(android.R.id.empty);

        listView = findViewById(R.id.list);

        // The row position indexes App.routes directly, so the adapter must show the routes in
        // that same order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent neu = new Intent(view.getContext(), PercorsiElencoActivity.class);

                // The title passed on is the Italian name when the device language is Italian and
                // the English name for any other language.
                if (Locale.getDefault().getLanguage().equals("it")) {

                    neu.putExtra("NAME", App.routes.get(position).getNome());

                } else {

                    neu.putExtra("NAME", App.routes.get(position).getNomeEng());
                }

                // This route id becomes routeId in PercorsiElencoActivity.
                neu.putExtra("com.garviren.ferrara.biketourfe.MESSAGE", App.routes.get(position).getId());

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
    }

    @Override
    public void onResume() {

        // A fresh adapter over App.routes is set on each resume, so routes loaded or changed while
        // the screen was hidden show up.
        adapter = new RouteAdapter(getApplicationContext(), R.layout.row_percorso, App.routes);

        listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        super.onResume();
    }
}
