/*
 * Shows saved favorite entries in a RecyclerView, one history_row per map, reading the keys
 * "word", "timestamp" and "meaning". Binding puts each entry's timestamp string on its delete icon
 * as a tag. Tapping the icon parses that tag to a long, removes the matching record through
 * PreferenceDB and restarts Dictionary_Favorite_Activity. The timestamp therefore serves both as
 * the shown time, read as epoch milliseconds, and as the key for deletion.
 */
package hindi.english.translator.appcompany.tabs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hindi.english.translator.appcompany.Dictionary_Favorite_Activity;
import hindi.english.translator.appcompany.R;
import hindi.english.translator.appcompany.common.HumanTime;
import hindi.english.translator.appcompany.common.OneTimeClass;
import hindi.english.translator.appcompany.common.PreferenceDB;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class CommonDataAdapter extends RecyclerView.Adapter<CommonDataAdapter.ViewHolder>{

    private Context context;
    /**
     * The caller's list itself is kept, not a copy, so getItemCount follows its current size.
     */
    ArrayList<Map<String, String>> dataSet;

    public CommonDataAdapter(Context context, ArrayList<Map<String,String>> list) {
        this.dataSet = list;
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView word,timestamp,meaning;
        public ImageView delete;

        public ViewHolder(final View view) {
            super(view);

            word = view.findViewById(R.id.list_word);
            timestamp = view.findViewById(R.id.timeStamp);
            meaning = view.findViewById(R.id.list_meaning);
            delete = view.findViewById(R.id.delete);
            // The listener is attached once per holder and reads the tag only when clicked, so
            // after recycling it acts on whichever entry was bound last.
            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PreferenceDB db = new PreferenceDB(v.getContext());
                    db.open();
                    // A tag of "1500" deletes the record keyed 1500L; a missing or non-numeric tag
                    // makes parseLong throw NumberFormatException, so deletePref never runs.
                    db.deletePref(Long.parseLong(v.getTag().toString()));
                    db.close();
                    // Reopen the favorites screen so the list is reloaded
                    Intent intent = new Intent(v.getContext(), Dictionary_Favorite_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    v.getContext().startActivity(intent);
                }
            });
                   }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.word.setText(OneTimeClass.toTitleCase(dataSet.get(position).get("word"))); 
        // The raw word is stored as the tag, separate from the title-cased text shown.
        holder.word.setTag(dataSet.get(position).get("word"));
        Date date = new Date(Long.parseLong(dataSet.get(position).get("timestamp")));
        holder.timestamp.setText(HumanTime.getFriendlyTime(date));
        // Concatenating with "" turns a missing meaning into the text "null" instead of passing
        // null to setText.
        holder.meaning.setText("" + dataSet.get(position).get("meaning"));
        holder.delete.setTag(dataSet.get(position).get("timestamp"));
        
        // Both fonts are loaded from the app's assets on every bind, by file names that must match
        // the asset files exactly.
        Typeface normal = Typeface.createFromAsset(context.getAssets(), "GOTHAM-MEDIUM.TTF");
        Typeface gothambook = Typeface.createFromAsset(context.getAssets(), "Gotham Book.ttf");
        
        holder.word.setTypeface(normal);
        holder.meaning.setTypeface(normal);
        holder.timestamp.setTypeface(gothambook);
        
            }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

}
