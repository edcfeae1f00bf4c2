/*
 * Displays search results in search_result_row rows with a title-cased word and its meaning,
 * without any tap handling. Each bind also stores the raw word as the word view's tag.
 */
package hindi.english.translator.appcompany.tabs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hindi.english.translator.appcompany.R;
import hindi.english.translator.appcompany.common.OneTimeClass;

import java.util.ArrayList;
import java.util.Map;

public class SearchDataAdapter1 extends RecyclerView.Adapter<SearchDataAdapter1.ViewHolder>{

    /**
     * The list passed in is held directly, so getItemCount reflects its size whenever it is
     * called.
     */
    ArrayList<Map<String, String>> dataSet;

    public SearchDataAdapter1(ArrayList<Map<String, String>> list) {
        this.dataSet = list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView word, meaning;
        public ImageView image;

        public ViewHolder(View view) {
            super(view);
            
            // The three views are looked up once per holder and reused for every entry bound to
            // it.
            word = view.findViewById(R.id.s_word);
            meaning = view.findViewById(R.id.quick_meaning);
            image = view.findViewById(R.id.resultIcon);
            
            
            
        }
    }

    @Override
    public SearchDataAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_result_row, parent, false);

        return new SearchDataAdapter1.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.word.setText(OneTimeClass.toTitleCase(dataSet.get(position).get("word")));
        // Keeps the untransformed word beside the title-cased text shown.
        holder.word.setTag(dataSet.get(position).get("word"));
        // The meaning is set as stored, with no formatting or prefix.
        holder.meaning.setText(dataSet.get(position).get("meaning"));
        
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

}
