/*
 * All fields are static, so they outlive any screen and every activity reads the same objects. A
 * change to an element, such as a distance set on a business, is seen by every screen that later
 * reads it.
 */
package com.garviren.ferrara.biketourfe;

import android.app.Application;
import android.location.Location;

import com.garviren.ferrara.biketourfe.model.Business;
import com.garviren.ferrara.biketourfe.model.Category;
import com.garviren.ferrara.biketourfe.model.Poi;
import com.garviren.ferrara.biketourfe.model.Route;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds the data that every screen shares: the lists loaded by SplashScreen or fetched by
 * DataFetchTask, the time of the last update, the flags that end the splash and the last known
 * location.
 */
public class App extends Application {

    public static ArrayList<Category> categories = new ArrayList<>();

    public static ArrayList<Business> establishments = new ArrayList<>();

    public static ArrayList<Route> routes = new ArrayList<>();

    public static ArrayList<Poi> points = new ArrayList<>();

    public static Calendar updateTime;

    public static boolean categoriesLoaded, businessesLoaded, routesLoaded, pointsLoaded;

    /**
     * Stays null until the first fix arrives, so readers check for null before using it.
     */
    public static Location currentLocation;
}
