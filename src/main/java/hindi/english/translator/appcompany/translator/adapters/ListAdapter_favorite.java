/*
 * Backs the favourites list view, binding each saved translation to a row with its sentence,
 * translation, timestamp and a delete icon. getCount, getItem and getView all read filteredList,
 * which ListFilter replaces with the items whose sentence or translation contains the search text.
 * Tapping delete passes the item with "favorites" to DatabaseHelper and restarts
 * FavoritesActivity, leaving the in-memory lists unchanged. A position-keyed selection set, kept
 * apart from the data, tracks toggled rows for the caller.
 */
package hindi.english.translator.appcompany.translator.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import hindi.english.translator.appcompany.R;
import hindi.english.translator.appcompany.translator.FavoritesActivity;
import hindi.english.translator.appcompany.translator.db.DatabaseHelper;
import hindi.english.translator.appcompany.translator.models.Translation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ListAdapter_favorite extends BaseAdapter implements TranslationListAdapter {

    /**
     * This field is static, so it is shared by all ListAdapter_favorite instances. Whichever
     * instance was built or filtered last sets the list they all display.
     */
    private static ArrayList<Translation> filteredList;
    private ArrayList<Translation> mTranslations = new ArrayList<>();
    private SparseBooleanArray mSelectedItemsIds;
    private Context mContext;
    private DatabaseHelper databaseHelper;

    public ListAdapter_favorite(Context context, ArrayList<Translation> tranlations) {
        mTranslations = tranlations;
        mContext = context;
        // Aliases the caller's list until a filter publishes a new list; remove() drops the
        // item from both.
        filteredList = mTranslations;
        mSelectedItemsIds = new SparseBooleanArray();
        databaseHelper = new DatabaseHelper(mContext);
    }

    @Override
    public Object getItem(int position) {
        return filteredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they are valid only until the displayed list changes.
        return position;
    }

    @Override
    @NonNull
    public Filter getFilter() {
        return new ListFilter();
    }

    @Override
    public int getCount() {
        return filteredList.size();
    }

    @Override
    @SuppressLint("InflateParams")
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        final Translation translation = filteredList.get(position);

        // The ViewHolder is created and tagged only for a freshly inflated row. Recycled rows
        // reuse it and skip the findViewById calls.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvSentence = (TextView) convertView.findViewById(R.id.tv_sentence);
            viewHolder.tvTranslation = (TextView) convertView.findViewById(R.id.tv_translation);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.imgdelete = (ImageView) convertView.findViewById(R.id.delete);
            convertView.setTag(viewHolder);
        } else {


            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each bind loads both fonts from assets again. They are applied to the sentence and the
        // date, and the translation text is left with the layout's font.
        Typeface face = Typeface.createFromAsset(mContext.getAssets(), "GOTHAM-MEDIUM.TTF");
        Typeface face1 = Typeface.createFromAsset(mContext.getAssets(), "Gotham Book.ttf");


        viewHolder.tvSentence.setText(translation.getSentence());
        viewHolder.tvTranslation.setText(translation.getTranslation());
        // The format has the day as two digits, the month and weekday abbreviated, and 24-hour
        // time, using the device locale.
        viewHolder.tvDate.setText(new SimpleDateFormat("dd MMM, EEE HH:mm", Locale.getDefault()).format(translation.getTimestamp()));
        viewHolder.tvSentence.setTypeface(face);
        viewHolder.tvDate.setTypeface(face1);


        viewHolder.imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                databaseHelper.open(true);
                databaseHelper.deleteRecord(translation, "favorites");
                databaseHelper.close();
                // The database delete leaves the adapter's lists as they were, so this redraw
                // alone does not hide the row. Restarting FavoritesActivity below replaces the
                // screen.
                notifyDataSetChanged();

                Intent i = new Intent(mContext, FavoritesActivity.class);
                // With CLEAR_TOP, activities above an existing FavoritesActivity in the task are
                // finished. Under the standard launch mode, that instance is recreated instead of
                // a second copy being added.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(i);

            }
        });
        return convertView;
    }


    public void remove(Translation object) {
        // The item is removed from both the displayed list and the full list, so it stays gone
        // after a later filter.
        filteredList.remove(object);
        mTranslations.remove(object);
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // An absent key reads as false, so toggling flips the position between selected and
        // unselected.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    private void selectView(int position, boolean value) {
        // Unselected positions are deleted rather than stored as false, which keeps
        // getSelectedCount equal to the array's size. For example, selecting positions 1 and 4
        // gives 2, and toggling 4 again gives 1.
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    class ListFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() != 0) {
                ArrayList<Translation> list = new ArrayList<>();
                for (Translation translation : mTranslations) {
                    // Precedence groups the null check with the sentence test only. Both texts
                    // match ignoring case. A null translation throws here.
                    if (translation.getSentence() != null && translation.getSentence().toLowerCase().contains(constraint.toString().toLowerCase()) || translation.getTranslation().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        list.add(translation);
                    }
                }
                results.values = list;
                results.count = list.size();
            } else {
                // With no search text, the result is the full list object itself, so filteredList
                // ends up aliasing it again.
                results.values = mTranslations;
                results.count = mTranslations.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The framework calls this on the UI thread once filtering on a worker thread is done.
            // The swap and the notify therefore happen together.
            filteredList = (ArrayList<Translation>) results.values;
            notifyDataSetChanged();
        }

    }

    static private class ViewHolder {
        ImageView imgdelete;
        TextView tvSentence, tvTranslation, tvDate;

    }
}
