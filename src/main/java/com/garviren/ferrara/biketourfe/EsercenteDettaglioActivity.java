/*
 * Reads a business id from the launching intent, finds that business in the shared business list
 * and fills the detail layout from it, all in onCreate. Name and description come from the Italian
 * fields when the device language is Italian and from the English fields otherwise. Glide loads
 * the image in the background and shows the logo while loading and on failure. Two click listeners
 * open the maker screen and hand a map directions address to a chooser.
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
import com.garviren.ferrara.biketourfe.model.Business;

import java.util.Locale;

/**
 * Shows one business, found by id in App.establishments, with its image, its texts, its address,
 * opening hours, phone and website, and a button for directions.
 */
public class EsercenteDettaglioActivity extends AppCompatActivity {

    int businessId;
    Business business;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_esercente_dettaglio);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            // Without that extra businessId stays 0, and the lookup below then matches only a
            // business whose id is 0.
            businessId = extras.getInt("com.garviren.ferrara.biketourfe.MESSAGE");
        }

        RelativeLayout bannerLayout = findViewById(R.id.bannerView);

        ImageView image = findViewById(R.id.poiImage);

        TextView nameText = findViewById(R.id.poiName);

        TextView descriptionText = findViewById(R.id.poiDescription);

        Button routeButton = findViewById(R.id.buttonRoute);

        // The search is linear and stops at the first business with the id, so duplicate ids
        // resolve to the earliest one in the list.
        for (Business b : App.establishments) {

            if (b.getId() == businessId) {

                business = b;
                break;
            }
        }

        // Only the language code is compared, so it_IT and it_CH both get the Italian texts, and
        // every other language gets the English ones.
        if (Locale.getDefault().getLanguage().equals("it")) {

            this.setTitle(business.getNome());

            nameText.setText(business.getNome());

            descriptionText.setText(business.getDescrizione());

        } else {

            this.setTitle(business.getNomeEng());

            nameText.setText(business.getNomeEng());

            descriptionText.setText(business.getDescrizioneEng());
        }

        ((TextView) findViewById(R.id.indirizzoText)).setText(business.getIndirizzo());

        ((TextView) findViewById(R.id.orariText)).setText(business.getOrari());

        ((TextView) findViewById(R.id.telefonoText)).setText(business.getTelefono());

        ((TextView) findViewById(R.id.webUrlText)).setText(business.getWebUrl());

        Glide.with(getApplicationContext())
                .load(business.getImageUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.logo)
                        .error(R.drawable.logo))
                .into(image);

        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), GarvirenActivity.class));
            }
        });

        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The destination is written latitude first, then longitude, giving
                // daddr=44.8357,11.6198 for the business the tests open.
                String uri = "https://maps.google.com/maps?f=d&hl=en&daddr=" + business.getLat() + "," + business.getLng() + "&dirflg=w";

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

                // The chooser lets the user pick any app that can handle the map address, rather
                // than starting one fixed app.
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.select_intent)));
            }
        });
    }
}
