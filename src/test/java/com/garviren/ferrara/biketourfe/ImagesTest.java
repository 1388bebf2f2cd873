/*
 * Checks the images Glide puts into list rows and detail screens by sampling the middle pixel of
 * each drawable. The expected colour is compared once the drawable no longer shows the logo, which
 * serves as both the placeholder and the error image.
 */
package com.garviren.ferrara.biketourfe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    /**
     * The colour at the middle of the logo drawable, used both to wait past the placeholder and to
     * recognise the error image.
     */
    private static final int LOGO = Color.rgb(255, 152, 0);

    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        AppRun.useBackend();
        home = AppRun.start();
    }

    @Test
    public void rowsAndDetailsShowTheServedImages() {
        assertEquals(Color.rgb(211, 47, 47), shown(rowImage(home.findViewById(R.id.list), 0)));

        PercorsiElencoActivity points = AppRun.routePoints(home, 0);
        ListView list = points.findViewById(R.id.list);
        assertEquals(Color.rgb(121, 85, 72), shown(rowImage(list, 1)));
        shadowOf(list).performItemClick(0);
        PercorsoDettaglioActivity point = AppRun.open(points, PercorsoDettaglioActivity.class);
        assertEquals(Color.rgb(0, 121, 107), shown(point.findViewById(R.id.poiImage)));

        EsercentiElencoActivity businesses = AppRun.businesses(home, 0);
        list = businesses.findViewById(R.id.list);
        assertEquals(Color.rgb(123, 31, 162), shown(rowImage(list, 0)));
        shadowOf(list).performItemClick(0);
        EsercenteDettaglioActivity business = AppRun.open(businesses, EsercenteDettaglioActivity.class);
        assertEquals(Color.rgb(123, 31, 162), shown(business.findViewById(R.id.poiImage)));
    }

    @Test
    public void anImageThatTheServerLacksShowsTheLogo() {
        ListView list = AppRun.businesses(home, 0).findViewById(R.id.list);
        ImageView image = rowImage(list, 1);
        Drawable placeholder = image.getDrawable();
        assertEquals(LOGO, middle(placeholder));
        // The logo shows first as the placeholder. The test waits until Glide replaces that
        // drawable, then checks that the replacement is the logo again, which is the error image.
        assertEquals(LOGO, middle(AppRun.idleUntil(() -> image.getDrawable() == placeholder ? null : image.getDrawable())));
    }

    private static ImageView rowImage(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.image);
    }

    /** The colour at the middle of what the view shows once the logo is replaced. */
    private static int shown(ImageView view) {
        // Waits while the middle pixel matches the logo colour, then returns the first other
        // colour seen.
        return AppRun.idleUntil(() -> middle(view.getDrawable()) == LOGO ? null : middle(view.getDrawable()));
    }

    private static int middle(Drawable drawable) {
        // The cast expects a BitmapDrawable, and the placeholder and the loaded images are read
        // the same way.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
