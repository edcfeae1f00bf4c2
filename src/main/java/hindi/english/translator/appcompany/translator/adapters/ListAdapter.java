/*
 * Feeds a list view with saved translations, one row per item, showing the sentence, its
 * translation, a formatted timestamp and a delete icon. Rows are read from filteredList, which
 * starts as the list passed in and is replaced by ListFilter with the items whose sentence or
 * translation contains the typed text. The delete icon removes the record through DatabaseHelper
 * and then relaunches HistoryActivity instead of editing the adapter's lists. A separate selection
 * set keyed by position supports toggling rows and counting them.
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
import hindi.english.translator.appcompany.translator.HistoryActivity;
import hindi.english.translator.appcompany.translator.db.DatabaseHelper;
import hindi.english.translator.appcompany.translator.models.Translation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ListAdapter extends BaseAdapter implements TranslationListAdapter {

    /**
     * This field is static, so every ListAdapter instance shares it. Building another adapter or
     * publishing a filter result changes what all instances read.
     */
    private static ArrayList<Translation> filteredList;
    private ArrayList<Translation> mTranslations = new ArrayList<>();
    private SparseBooleanArray mSelectedItemsIds;
    private Context mContext;
    private DatabaseHelper databaseHelper;

    public ListAdapter(Context context, ArrayList<Translation> tranlations) {
        mTranslations = tranlations;
        mContext = context;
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
        // The position doubles as the id, so an item's id changes when filtering or removal shifts
        // it.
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
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        final Translation translation = filteredList.get(position);

        // A recycled row already carries its ViewHolder as its tag, so the view lookups run only
        // when a row is first inflated.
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
        // The fonts are created from asset files each time a row is bound. Only the sentence and
        // the date get them, and the translation keeps the layout's font.
        Typeface face = Typeface.createFromAsset(mContext.getAssets(), "GOTHAM-MEDIUM.TTF");
        Typeface face1 = Typeface.createFromAsset(mContext.getAssets(), "Gotham Book.ttf");


        viewHolder.tvSentence.setText(translation.getSentence());
        viewHolder.tvTranslation.setText(translation.getTranslation());
        // The pattern gives a two-digit day, an abbreviated month, an abbreviated weekday and a
        // 24-hour time in the device locale.
        viewHolder.tvDate.setText(new SimpleDateFormat("dd MMM, EEE HH:mm", Locale.getDefault()).format(translation.getTimestamp()));
        viewHolder.tvSentence.setTypeface(face);
        viewHolder.tvDate.setTypeface(face1);


        viewHolder.imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                databaseHelper.open(true);
                databaseHelper.deleteRecord(translation, "history");
                databaseHelper.close();
                // The delete does not change the adapter's lists, so this redraw still shows the
                // row. The relaunch below is what replaces the screen.
                notifyDataSetChanged();

                Intent i = new Intent(mContext, HistoryActivity.class);
                // CLEAR_TOP finishes any activities above an existing HistoryActivity in the task.
                // With the standard launch mode, that instance is also recreated rather than a
                // second copy being stacked.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(i);
            }
        });
        return convertView;
    }

    public void remove(Translation object) {
        filteredList.remove(object);
        mTranslations.remove(object);
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // SparseBooleanArray.get returns false for an absent key, so an unselected position
        // becomes selected and a selected one is cleared.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    private void selectView(int position, boolean value) {
        // Only true entries are stored, so the array's size is the selection count. For example,
        // toggling position 3 twice goes from one entry back to zero.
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
                    // && binds tighter than ||. Both texts match case-insensitively. A null
                    // getTranslation() throws once the sentence test fails.
                    if (translation.getSentence() != null && translation.getSentence().toLowerCase().contains(constraint.toString().toLowerCase()) || translation.getTranslation().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        list.add(translation);
                    }
                }
                results.values = list;
                results.count = list.size();
            } else {
                // A null or empty constraint returns the unfiltered list object itself, not a
                // copy.
                results.values = mTranslations;
                results.count = mTranslations.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This runs on the UI thread after performFiltering has run on a worker thread, so the
            // list swap and the redraw happen together.
            filteredList = (ArrayList<Translation>) results.values;
            notifyDataSetChanged();
        }

    }

    static private class ViewHolder {
        ImageView imgdelete;
        TextView tvSentence, tvTranslation, tvDate;

    }
}
