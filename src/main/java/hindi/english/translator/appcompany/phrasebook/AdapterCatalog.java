/*
 * RecyclerView adapter that binds each Catalog in data to a card_items row. By position it pairs
 * each row with an entry of the parallel hindiNames and images arrays. getItemCount uses only
 * data.size(), so both arrays must be at least that long.
 */
package hindi.english.translator.appcompany.phrasebook;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hindi.english.translator.appcompany.R;

import java.util.ArrayList;

public class AdapterCatalog extends RecyclerView.Adapter<AdapterCatalog.ViewHolder> {
    private Activity activity;
    private ArrayList<Catalog> data;
    /**
     * Holds only the most recently bound item and is overwritten on every bind.
     */
    private Catalog catalog = null;
    String[] hindiNames;
    int[] images;

    public AdapterCatalog(Activity activity, ArrayList<Catalog> data, String[] hindi, int[] image) {
        this.activity = activity;
        this.data = data;
        this.hindiNames = hindi;
        this.images = image;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_items, parent,
                false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        catalog = data.get(position);
        holder.txtCatalog.setText(catalog.getCatName().replace("\"", ""));

        // Each Hindi name is shown with a leading space.
        holder.txthindi.setText(" " + hindiNames[position]);

        holder.img_phrase.setImageResource(images[position]);

        // The typeface is loaded from assets again on every bind and applied only to the category
        // name.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(),
                "Gotham Book.ttf");
        holder.txtCatalog.setTypeface(typeface);
    }

    @Override
    public long getItemId(int position) {
        // Stable ids are not enabled, so the superclass returns RecyclerView.NO_ID.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCatalog, txthindi;
        ImageView img_phrase;
        public ViewHolder(View itemView) {
            super(itemView);
            txtCatalog = (TextView) itemView.findViewById(R.id.txtCatalog);
            txthindi = (TextView) itemView.findViewById(R.id.txthindi);
            img_phrase = (ImageView) itemView.findViewById(R.id.img_phrase);

        }

    }
}
