/*
 * Shows the name, description and image of one route point, found by id in App.points, in Italian
 * or English depending on the device language. A button opens walking directions to the point
 * through a chooser of apps that can view the link.
 */
package com.garviren.ferrara.biketourfe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garviren.ferrara.biketourfe.model.Poi;

import java.util.Locale;

public class PercorsoDettaglioActivity extends AppCompatActivity {

    int poiId;
    Poi poi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_percorso_dettaglio);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            // This id is matched against getId of each point below; without extras it stays 0.
            poiId = extras.getInt("com.garviren.ferrara.biketourfe.MESSAGE");
        }

        RelativeLayout bannerLayout = findViewById(R.id.bannerView);

        ImageView image = findViewById(R.id.poiImage);

        TextView nameText = findViewById(R.id.poiName);

        TextView descriptionText = findViewById(R.id.poiDescription);

        Button routeButton = findViewById(R.id.buttonRoute);

        // Linear search that stops at the first point whose id matches.
        for (Poi po : App.points) {

            if (po.getId() == poiId) {

                poi = po;
                break;
            }
        }

        // Any language other than Italian uses the English fields.
        if (Locale.getDefault().getLanguage().equals("it")) {

            this.setTitle(poi.getNome());

            nameText.setText(poi.getNome());

            descriptionText.setText(poi.getDescrizione());

        } else {

            this.setTitle(poi.getNomeEng());

            nameText.setText(poi.getNomeEng());

            descriptionText.setText(poi.getDescrizioneEng());
        }

        // The logo shows while the image loads and also takes its place if loading fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.logo)
                .error(R.drawable.logo);

        Glide.with(getApplicationContext())
                .load(poi.getImageUrl())
                .apply(options)
                .into(image);

        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), GarvirenActivity.class));
            }
        });

        routeButton.setOnClickListener(

                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // daddr carries the destination as lat,lng and dirflg=w asks for walking
                        // directions. No start address is given.
                        String uri = "https://maps.google.com/maps?f=d&hl=en&daddr=" + poi.getLat() + "," + poi.getLng() + "&dirflg=w";

                        // creo un oggetto intento
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

                        // Wrapping the intent in a chooser shows the app picker every time, titled
                        // with the select_intent string.
                        startActivity(Intent.createChooser(intent, getResources().getString(R.string.select_intent)));
                    }
                }
        );
    }
}
