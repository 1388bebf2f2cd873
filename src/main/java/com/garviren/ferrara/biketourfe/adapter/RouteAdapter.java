/*
 * Shows each Route as a row of the row_percorso layout holding only a localized name, with no
 * image or distance. getView inflates a row only when the ListView offers no view to reuse, finds
 * the name TextView once, and keeps it in a RouteHolder set as the view's tag. Reused rows take
 * the holder from the tag, so binding is just choosing and setting the name text.
 */
package com.garviren.ferrara.biketourfe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garviren.ferrara.biketourfe.R;
import com.garviren.ferrara.biketourfe.model.Route;

import java.util.List;
import java.util.Locale;

/** Adattatore per ListView Percorsi. */
public class RouteAdapter extends ArrayAdapter<Route> {

    /**
     * Crea un nuovo adattatore per ListView Percorsi.
     * @param context The current context.
     * @param resource The resource ID for a layout file containing a TextView to use when
     *                 instantiating views.
     * @param objects The objects to represent in the ListView.
     */
    public RouteAdapter(Context context, int resource, List<Route> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        // Holds the name view for this row, fetched fresh on inflation or recovered from the tag
        // of a recycled row.
        RouteHolder holder;
        //ITV: Se la View non è già stata caricata
        if (convertView == null) {

            //ITV: Creo un ViewInflater dal LayoutInflater di sistema
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            //ITV: Inflo una row_percorso nella view.
            convertView = inflater.inflate(R.layout.row_percorso, null);

            //ITV: Carico la ""reference""
            holder = new RouteHolder();
            holder.name = convertView.findViewById(R.id.nameText);
            // The cast in the else branch relies on this tag being a RouteHolder.
            convertView.setTag(holder);
        } else {

            holder = (RouteHolder) convertView.getTag();
        }

        Route cell = getItem(position);
        // Only "it" selects nome; any other device language shows nomeEng.
        if (Locale.getDefault().getLanguage().equals("it")) {
            holder.name.setText(cell.getNome());
        } else {
            holder.name.setText(cell.getNomeEng());
        }
        return convertView;
    }

    /** Implementazione dei datamodel per la lista.*/
    private class RouteHolder {
        public TextView name;
    }
}
