/*
 * Downloads one kind of list, chosen by the first execute argument, and replaces the matching
 * shared list in App with the parsed result. doInBackground checks connectivity, POSTs a form body
 * naming the type, reads the whole reply, parses it as a JSON array into Category, Business, Route
 * or Poi objects, and saves the list through DistanceCalculator. Failures become a localized
 * message in errorMessage instead of exceptions. onPostExecute then shows that message as a toast
 * and raises the App loaded flag for the type, so requestType and errorMessage carry state between
 * the two steps.
 */
package com.garviren.ferrara.biketourfe.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.garviren.ferrara.biketourfe.App;
import com.garviren.ferrara.biketourfe.R;
import com.garviren.ferrara.biketourfe.model.Business;
import com.garviren.ferrara.biketourfe.model.Category;
import com.garviren.ferrara.biketourfe.model.Poi;
import com.garviren.ferrara.biketourfe.model.Route;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recupero dati dalla rete.
 */

public class DataFetchTask extends AsyncTask<String, Void, Void> {
    /**
     * Used for the connectivity check, string resources, the DistanceCalculator saves and the
     * toast, so it must stay valid for the whole run.
     */
    Context context;
    /**
     * Null means no failure; each failure path overwrites it, and onPostExecute turns a non-null
     * value into a toast.
     */
    String errorMessage = null;
    /**
     * Assigned in doInBackground and read again in onPostExecute, which therefore depends on
     * doInBackground having run.
     */
    String requestType;

    /**
     * Crea un nuovo acquisitore dati.
     *
     * @param context The current context.
     */
    public DataFetchTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        // At least one argument is required; execute with none throws
        // ArrayIndexOutOfBoundsException here.
        requestType = params[0];
        //ITV: verifica connessione internet
        if (DistanceCalculator.isConnected(context)) {

            //ITV: url del web service
            String url = "http://backend.example/service/api.php";

            //ITV: creo stringa parametri
            String body = "";
            // All four known types give the same body, location=ferrara&type=<type>; an unknown
            // type leaves body empty, still sends the POST, and the parse switch below ignores the
            // reply.
            switch (requestType) {
                case "get_categorie":
                    body = "location=ferrara&type=" + requestType;
                    break;
                case "get_categorie_poi":
                    body = "location=ferrara&type=" + requestType;
                    break;
                case "get_percorsi":
                    body = "location=ferrara&type=" + requestType;
                    break;
                case "get_percorsi_poi":
                    body = "location=ferrara&type=" + requestType;
                    break;
                default:
                    break;
            }

            String response;
            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("POST");
                // Needed before getOutputStream so the form body can be written as the POST
                // payload.
                con.setDoOutput(true);

                OutputStream os = con.getOutputStream();
                os.write(body.getBytes());
                os.flush();
                os.close();

                // This call completes the exchange; only status 200 is parsed, and every other
                // status ends in the connection error message.
                int responseCode = con.getResponseCode();
                Log.i("BikeTourFe", "POST Response Code :: " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
                    String inputLine;
                    StringBuilder sb = new StringBuilder();

                    // readLine drops the line breaks, so lines are joined directly; JSON parsing
                    // is unaffected because breaks outside strings are only whitespace.
                    while ((inputLine = in.readLine()) != null) {
                        sb.append(inputLine);
                    }
                    in.close();

                    //ITV: legge il result del POST
                    response = sb.toString();

                    try {
                        switch (requestType) {
                            //ITV: Elencco categorie
                            case "get_categorie":
                                // Each item must have id, nome, nome_eng and image_url, or
                                // JSONException aborts the whole case before App.categories is
                                // touched.
                                JSONArray jsonCategoryArray = new JSONArray(response);
                                List<Category> categories = new ArrayList<>();
                                for (int i = 0; i < jsonCategoryArray.length(); i++) {
                                    Category category = new Category();
                                    JSONObject object = jsonCategoryArray.getJSONObject(i);
                                    category.setId(object.getInt("id"));
                                    category.setName(object.getString("nome"));
                                    category.setNameEng(object.getString("nome_eng"));
                                    category.setImageUrl("http://backend.example/source/ferrara/immagini_categoria/" + object.getString("image_url"));
                                    categories.add(category);
                                }
                                Log.d("BikeTourFe", "Categorie Recuperate");
                                // The shared list is cleared and refilled only after the whole
                                // array parsed, so one bad item leaves both the old contents and
                                // the saved store unchanged.
                                App.categories.clear();
                                App.categories.addAll(categories);
                                DistanceCalculator.saveCategories(context, App.categories, "categorie_store");
                                // Only a category refresh records an update time, in
                                // App.updateTime and in the updatetime_store save.
                                App.updateTime = Calendar.getInstance();
                                DistanceCalculator.saveUpdateTime(context, Calendar.getInstance(), "updatetime_store");
                                break;

                            //ITV: Elenco poi categorie
                            case "get_categorie_poi":
                                JSONArray jsonBusinessesArray = new JSONArray(response);
                                List<Business> businesses = new ArrayList<>();
                                for (int i = 0; i < jsonBusinessesArray.length(); i++) {
                                    Business business = new Business();
                                    JSONObject object = jsonBusinessesArray.getJSONObject(i);
                                    business.setId(object.getInt("id"));
                                    business.setNome(object.getString("nome"));
                                    business.setDescrizione(object.getString("descrizione"));
                                    business.setNomeEng(object.getString("nome_eng"));
                                    business.setDescrizioneEng(object.getString("descrizione_eng"));
                                    business.setTelefono(object.getString("telefono"));
                                    business.setImageUrl("http://backend.example/source/ferrara/immagini_esercenti/" + object.getString("image_url"));
                                    // Missing coordinates fall back to 0 instead of failing; every
                                    // key read with getString or getInt is mandatory.
                                    business.setLat(object.optDouble("lat", 0));
                                    business.setLng(object.optDouble("lng", 0));
                                    business.setCategoria(object.getInt("categoria"));
                                    business.setIndirizzo(object.getString("indirizzo"));
                                    business.setOrari(object.getString("orari"));
                                    business.setWebUrl(object.getString("web_url"));
                                    businesses.add(business);
                                }
                                Log.d("BikeTourFe", "Poi Esercente Recuperati");
                                App.establishments.clear();
                                App.establishments.addAll(businesses);
                                // The persisted copy is written from App.establishments right
                                // after it is refilled, under the esercenti_store key.
                                DistanceCalculator.saveBusinesses(context, App.establishments, "esercenti_store");
                                break;

                            //ITV: Elenco percorsi
                            case "get_percorsi":
                                JSONArray jsonRouteArray = new JSONArray(response);
                                List<Route> routes = new ArrayList<>();
                                for (int i = 0; i < jsonRouteArray.length(); i++) {
                                    Route route = new Route();
                                    JSONObject object = jsonRouteArray.getJSONObject(i);
                                    // Only id, nome and nome_eng are read for a route.
                                    route.setId(object.getInt("id"));
                                    route.setNome(object.getString("nome"));
                                    route.setNomeEng(object.getString("nome_eng"));
                                    routes.add(route);
                                }
                                Log.d("BikeTourFe", "Percorsi Recuperati");
                                App.routes.clear();
                                App.routes.addAll(routes);
                                DistanceCalculator.saveRoutes(context, App.routes, "percorsi_store");
                                break;

                            //ITV: Elenco percorsi poi
                            case "get_percorsi_poi":
                                JSONArray jsonPoiArray = new JSONArray(response);
                                List<Poi> points = new ArrayList<>();
                                for (int i = 0; i < jsonPoiArray.length(); i++) {
                                    Poi point = new Poi();
                                    JSONObject object = jsonPoiArray.getJSONObject(i);
                                    point.setId(object.getInt("id"));
                                    point.setNome(object.getString("nome"));
                                    point.setDescrizione(object.getString("descrizione"));
                                    point.setNomeEng(object.getString("nome_eng"));
                                    point.setDescrizioneEng(object.getString("descrizione_eng"));
                                    // As in the other cases, the image address is a fixed folder
                                    // URL, here immagini_poi, followed by the server's image_url.
                                    point.setImageUrl("http://backend.example/source/ferrara/immagini_poi/" + object.getString("image_url"));
                                    point.setLat(object.optDouble("lat", 0));
                                    point.setLng(object.optDouble("lng", 0));
                                    point.setPercorso(object.getInt("percorso"));
                                    point.setIndirizzo(object.getString("indirizzo"));
                                    points.add(point);
                                }
                                Log.d("BikeTourFe", "Poi Percorso Recuperati");
                                App.points.clear();
                                App.points.addAll(points);
                                DistanceCalculator.savePoi(context, App.points, "poi_percorsi_store");
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e1) {
                        // A reply that is not a JSON array of valid items is retried as an error
                        // object whose errorCode is read as a string and parsed to int.
                        e1.printStackTrace();
                        try {
                            JSONObject object = new JSONObject(response);
                            int errorCode = Integer.parseInt(object.getString("errorCode"));
                            // Only code 1 sets a message; any other code leaves errorMessage null,
                            // so no toast appears.
                            if (errorCode == 1) {
                                errorMessage = context.getResources().getString(R.string.error_connection);
                                Log.d("BikeTourFe", "Parametro type non fornito");
                            }

                        } catch (JSONException je) {
                            // A reply that is neither a valid array nor an object with errorCode
                            // is reported as a connection error.
                            errorMessage = context.getResources().getString(R.string.error_connection);
                            Log.e("BikeTourFe", "JSONException");
                            je.printStackTrace();
                        }
                    }
                } else {
                    errorMessage = context.getResources().getString(R.string.error_connection);
                    Log.e("BikeTourFe", "POST request did not work.");
                }

            } catch (IOException e) {
                // Covers URL, connection and stream failures; the App lists and saved stores stay
                // as they were.
                errorMessage = context.getResources().getString(R.string.error_connection);
                e.printStackTrace();
            }
        } else {
            errorMessage = context.getResources().getString(R.string.error_connection_abort);
            Log.e("BikeTourFe", errorMessage);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the main thread after doInBackground returns, which is why the toast is raised
        // here.
        if (errorMessage != null) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }

        // The flag is raised whether or not the fetch succeeded, so it marks that the attempt
        // ended, not that fresh data arrived.
        switch (requestType) {
            case "get_categorie":
                App.categoriesLoaded = true;
                break;
            case "get_categorie_poi":
                App.businessesLoaded = true;
                break;
            case "get_percorsi":
                App.routesLoaded = true;
                break;
            case "get_percorsi_poi":
                App.pointsLoaded = true;
                break;
            default:
                break;
        }
    }
}
