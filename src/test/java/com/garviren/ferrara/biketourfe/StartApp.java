/*
 * Runs as a JUnit test only to get a Robolectric environment; it asserts nothing, so it passes
 * whenever the app reaches home without throwing.
 */
package com.garviren.ferrara.biketourfe;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app, SplashScreen first, in Robolectric with the backend stand-in running, and prints
 * the home screen that it reaches. Not a test: the README's start command names it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.useBackend();
        MainActivity home = AppRun.start();
        ListView list = home.findViewById(R.id.list);
        System.out.println("SplashScreen opened " + home.getClass().getSimpleName() + ", listing:");
        for (int i = 0; i < list.getCount(); i++) {
            // Each row's text comes from HomeTest's row helper.
            System.out.println("  " + HomeTest.row(list, i));
        }
    }
}
