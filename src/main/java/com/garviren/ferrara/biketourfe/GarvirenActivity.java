/*
 * Only inflates its layout and reads no extras or shared data, so any screen can open it with a
 * plain intent.
 */
package com.garviren.ferrara.biketourfe;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A plain screen about the app's maker: the logo and a short text.
 */
public class GarvirenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_garviren);
    }
}
