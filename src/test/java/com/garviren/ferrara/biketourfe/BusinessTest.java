/*
 * Runs the business screens against the data the backend server serves. The default locale is set
 * to US so the English names show, and tearDown restores it. One test places the user near the
 * first category's businesses and checks the list order, the kilometre texts and the empty view of
 * the second category. The other opens the first business and checks its texts and the directions
 * address inside the chooser intent.
 */
package com.garviren.ferrara.biketourfe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BusinessTest {

    private final Locale locale = Locale.getDefault();

    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        // Set before start so that every screen built in the test reads the English names.
        Locale.setDefault(Locale.US);
        AppRun.useBackend();
        home = AppRun.start();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void aCategoryListsItsBusinessesWithTheirDistance() {
        // Set after the splash has finished but before the list opens, because the list computes
        // distances only in onCreate. The first business sits at 44.8357, 11.6198, about 0.0021
        // degrees of latitude or some 234 m away. So 234 / 1000 gives 0.234, and the row reads 0,2
        // Km.
        App.currentLocation = AppRun.location(44.8378, 11.6196);
        ListView list = AppRun.businesses(home, 0).findViewById(R.id.list);
        assertEquals(2, list.getCount());
        assertEquals("Cathedral Inn", HomeTest.row(list, 0));
        assertEquals("0,2 Km", HomeTest.text(list, 0, R.id.distanceText));
        assertEquals("Walls Tavern", HomeTest.row(list, 1));
        assertEquals("1,1 Km", HomeTest.text(list, 1, R.id.distanceText));

        EsercentiElencoActivity none = AppRun.businesses(home, 1);
        assertEquals(0, ((ListView) none.findViewById(R.id.list)).getCount());
        assertEquals(View.VISIBLE, none.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void aBusinessShowsItsDetailsAndDirections() {
        EsercentiElencoActivity businesses = AppRun.businesses(home, 0);
        shadowOf((ListView) businesses.findViewById(R.id.list)).performItemClick(0);
        EsercenteDettaglioActivity detail = AppRun.open(businesses, EsercenteDettaglioActivity.class);
        assertEquals("Cathedral Inn", detail.getTitle().toString());
        assertEquals("Cathedral Inn", text(detail, R.id.poiName));
        assertEquals("Ferrara cooking near the cathedral.", text(detail, R.id.poiDescription));
        assertEquals("Piazza Trento Trieste 1", text(detail, R.id.indirizzoText));
        assertEquals("12:00-15:00, 19:00-23:00", text(detail, R.id.orariText));
        assertEquals("0532 000001", text(detail, R.id.telefonoText));
        assertEquals("http://trattoria.example", text(detail, R.id.webUrlText));

        detail.findViewById(R.id.buttonRoute).performClick();
        // The button wraps the map intent in a chooser, so the directions intent is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent directions = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://maps.google.com/maps?f=d&hl=en&daddr=44.8357,11.6198&dirflg=w",
                directions.getDataString());
    }

    private static String text(EsercenteDettaglioActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
