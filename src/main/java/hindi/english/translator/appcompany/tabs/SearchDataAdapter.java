/*
 * Shows search results in search_result_row rows, each with a title-cased word and its quick
 * meaning. Binding stores the raw word as the word view's tag. A tap on the container holding the
 * result icon reads that tag and hands it to Dictionary_Activity.finishWithResult, but only when
 * the row's context is that activity; in any other context the tap does nothing.
 */
package hindi.english.translator.appcompany.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hindi.english.translator.appcompany.Dictionary_Activity;
import hindi.english.translator.appcompany.R;
import hindi.english.translator.appcompany.common.OneTimeClass;

import java.util.ArrayList;
import java.util.Map;

public class SearchDataAdapter extends RecyclerView.Adapter<SearchDataAdapter.ViewHolder>{

    /**
     * The caller's list is kept by reference; getItemCount reads its size on each call.
     */
    ArrayList<Map<String, String>> dataSet;

    public SearchDataAdapter(ArrayList<Map<String, String>> list) {
        this.dataSet = list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView word, meaning;
        public ImageView image;

        public ViewHolder(View view) {
            super(view);
            
            word = view.findViewById(R.id.s_word);
            meaning = view.findViewById(R.id.quick_meaning);
            image = view.findViewById(R.id.resultIcon);
            
            ((View)image.getParent()).setOnClickListener(new View.OnClickListener() {
                   
               
                @Override
                public void onClick(View v) {
                   Context context = v.getContext();
                    if (context instanceof Dictionary_Activity) {
                    ((Dictionary_Activity) context).finishWithResult(word.getTag().toString());
                    }
                    
                    }
            });
        }
    }

    @Override
    public SearchDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_result_row, parent, false);

        return new SearchDataAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.word.setText(OneTimeClass.toTitleCase(dataSet.get(position).get("word")));
        // Must be set on every bind; the click handler reads it to know which word this row holds
        // now.
        holder.word.setTag(dataSet.get(position).get("word"));
        holder.meaning.setText(dataSet.get(position).get("meaning"));
        
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

}
