/*
 * Lists history entries in a RecyclerView, one history_row per map with the keys "word",
 * "timestamp" and "meaning". Each bind stores the entry's timestamp string as the tag of its
 * delete icon. On a tap the listener parses that tag as a long, passes it to
 * PreferenceDB.deletePref between open and close, then starts Dictionary_History_Activity. The
 * same timestamp is shown as a friendly time, read as epoch milliseconds.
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

import hindi.english.translator.appcompany.Dictionary_History_Activity;
import hindi.english.translator.appcompany.R;
import hindi.english.translator.appcompany.common.HumanTime;
import hindi.english.translator.appcompany.common.OneTimeClass;
import hindi.english.translator.appcompany.common.PreferenceDB;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class CommonDataAdapter_history extends RecyclerView.Adapter<CommonDataAdapter_history.ViewHolder>{

    private Context context;
    /**
     * Holds the caller's list by reference, so its size at call time is what getItemCount reports.
     */
    ArrayList<Map<String, String>> dataSet;

    public CommonDataAdapter_history(Context context, ArrayList<Map<String,String>> list) {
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
            // Set once when the holder is created; because it reads the tag at click time it
            // always targets the entry most recently bound to this row.
            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PreferenceDB db = new PreferenceDB(v.getContext());
                    db.open();
                    // For a tag "1500" this deletes key 1500L; a null or non-numeric tag throws
                    // NumberFormatException before deletePref is reached.
                    db.deletePref(Long.parseLong(v.getTag().toString()));
                    db.close();
                    // Reopen the history screen so the list is reloaded
                    Intent intent = new Intent(v.getContext(), Dictionary_History_Activity.class);
                    // With CLEAR_TOP, an existing history screen in the task is brought forward
                    // and the activities above it are finished.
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
        holder.word.setTag(dataSet.get(position).get("word"));
        Date date = new Date(Long.parseLong(dataSet.get(position).get("timestamp")));
        holder.timestamp.setText(HumanTime.getFriendlyTime(date));
        // The empty-string prefix makes a missing meaning display as "null".
        holder.meaning.setText("" + dataSet.get(position).get("meaning"));
        holder.delete.setTag(dataSet.get(position).get("timestamp"));
        
        // Fonts are created from asset files on each bind.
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
