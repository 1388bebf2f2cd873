/*
 * Each list is turned into JSON with one shared Gson instance and written under the key list. The
 * update time is a long under the key time, and both live in the preferences file named by the
 * caller. A store name therefore holds one list and one time, and saving a second list under the
 * same name replaces the first. Writes use apply, so they are queued and return before the disk
 * write ends.
 */
package com.garviren.ferrara.biketourfe.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garviren.ferrara.biketourfe.model.Business;
import com.garviren.ferrara.biketourfe.model.Category;
import com.garviren.ferrara.biketourfe.model.Poi;
import com.garviren.ferrara.biketourfe.model.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Distances, the connectivity check and the store: each list is kept as JSON in the app's private
 * SharedPreferences under its store name.
 */
public class DistanceCalculator {

    private static final Gson GSON = new Gson();

    public static ArrayList<Category> loadCategories(Context context, String storeName) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson rebuilds
        // Category objects rather than plain maps.
        return load(context, storeName, new TypeToken<ArrayList<Category>>() {}.getType());
    }

    public static ArrayList<Business> loadEstablishments(Context context, String storeName) {
        return load(context, storeName, new TypeToken<ArrayList<Business>>() {}.getType());
    }

    public static ArrayList<Route> loadRoutes(Context context, String storeName) {
        return load(context, storeName, new TypeToken<ArrayList<Route>>() {}.getType());
    }

    public static ArrayList<Poi> loadPoints(Context context, String storeName) {
        return load(context, storeName, new TypeToken<ArrayList<Poi>>() {}.getType());
    }

    /** The stored time, or time 0 when nothing is stored, so that an empty store counts as stale. */
    public static Calendar loadUpdateTime(Context context, String storeName) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(store(context, storeName).getLong("time", 0));
        return calendar;
    }

    public static void saveCategories(Context context, List<Category> categories, String storeName) {
        save(context, categories, storeName);
    }

    public static void saveBusinesses(Context context, List<Business> businesses, String storeName) {
        save(context, businesses, storeName);
    }

    public static void saveRoutes(Context context, List<Route> routes, String storeName) {
        save(context, routes, storeName);
    }

    public static void savePoi(Context context, List<Poi> points, String storeName) {
        save(context, points, storeName);
    }

    public static void saveUpdateTime(Context context, Calendar calendar, String storeName) {
        store(context, storeName).edit().putLong("time", calendar.getTimeInMillis()).apply();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives null, and a network that is present but not connected also
        // counts as offline.
        return network != null && network.isConnected();
    }

    /** The distance in metres between two points, each given longitude first. */
    public static double calculateDistance(double lng1, double lat1, double lng2, double lat2) {
        float[] results = new float[1];
        // distanceBetween takes latitude first, so the arguments are reordered here, and
        // results[0] receives the distance in metres.
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    private static SharedPreferences store(Context context, String storeName) {
        return context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    private static <T> ArrayList<T> load(Context context, String storeName, Type type) {
        String json = store(context, storeName).getString("list", null);
        // A missing key yields an empty mutable list instead of null, so callers can iterate or
        // add straight away. Stored text that is not valid JSON makes Gson throw.
        return json == null ? new ArrayList<T>() : GSON.<ArrayList<T>>fromJson(json, type);
    }

    private static void save(Context context, List<?> list, String storeName) {
        // Serializes whatever list is passed, so each typed saver only fixes the element type for
        // its callers.
        store(context, storeName).edit().putString("list", GSON.toJson(list)).apply();
    }
}
