/*
 * Turns each Category in the backing list into a row of the row_categoria layout with a localized
 * name and a remote image. getView builds the row and a CategoryHolder only when no recycled view
 * is passed in, storing the holder as the view's tag. A recycled row gets its holder back from
 * that tag, so child views are looked up once per inflated row. The Glide load is tied to the
 * parent's context.
 */
package com.garviren.ferrara.biketourfe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garviren.ferrara.biketourfe.R;
import com.garviren.ferrara.biketourfe.model.Category;

import java.util.List;
import java.util.Locale;

/** Adattatore per ListView Categorie. */
public class CategoryAdapter extends ArrayAdapter<Category> {

    /**
     * Crea un nuovo adattatore per ListView Categorie.
     * @param context The current context.
     * @param resource The resource ID for a layout file containing a TextView to use when
     *                 instantiating views.
     * @param objects The objects to represent in the ListView.
     */
    public CategoryAdapter(Context context, int resource, List<Category> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //ITV: Creo un context dalla ViewGroup passata al metodo
        Context context = parent.getContext();

        CategoryHolder holder;
        //ITV: Se la View non è già stata caricata
        if (convertView == null) {

            //ITV: Creo un ViewInflater dal LayoutInflater di sistema
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            //ITV: Inflo una row_categoria nella view.
            convertView = inflater.inflate(R.layout.row_categoria, null);

            //ITV: Carico la ""reference""
            holder = new CategoryHolder();
            holder.name = convertView.findViewById(R.id.nameText);
            holder.image = convertView.findViewById(R.id.image);
            // The else branch depends on this tag: it casts getTag back to CategoryHolder, which
            // holds only for rows inflated by this adapter.
            convertView.setTag(holder);
        } else {

            holder = (CategoryHolder) convertView.getTag();
        }

        Category cell = getItem(position);
        // The device language is read on every bind; "it" picks name, anything else picks nameEng.
        if (Locale.getDefault().getLanguage().equals("it")) {
            holder.name.setText(cell.getName());
        } else {
            holder.name.setText(cell.getNameEng());
        }

        // Glide shows the logo until the image arrives and keeps it if the URL fails; a new
        // request on the same ImageView replaces the one left by the row's previous item.
        Glide.with(context)
                .load(cell.getImageUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.logo)
                        .error(R.drawable.logo))
                .into(holder.image);
        return convertView;
    }

    /** Implementazione dei datamodel per la lista.*/
    private class CategoryHolder {
        public TextView name;
        public ImageView image;
    }
}
