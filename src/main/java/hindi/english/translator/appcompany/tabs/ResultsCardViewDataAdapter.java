/*
 * Builds dictionary result cards from cardview_row, each showing the searched word, a type label,
 * a grammar subtitle and a body. Entries whose type contains "Synonym" get their body as HTML in a
 * WebView built from "ant" and "syn"; all others show "meaning" run through OneTimeClass.formatter
 * with the searched word and parsed by Html.fromHtml. The meaning text has its own selection menu:
 * select-all and cut are removed and a SEARCH item with id 1001 is added. Choosing SEARCH works
 * out the selected range and ends the action mode.
 */
package hindi.english.translator.appcompany.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hindi.english.translator.appcompany.R;
import hindi.english.translator.appcompany.common.OneTimeClass;

import java.util.ArrayList;
import java.util.Map;

/**
 * Shows one card per entry for the searched word held in searchWord. Each map has "type" and
 * "grammar", plus either "meaning" or "ant"/"syn".
 */
public class ResultsCardViewDataAdapter extends RecyclerView.Adapter<ResultsCardViewDataAdapter.ViewHolder>{

    ArrayList<Map<String, String>> dataSet;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The same word heads every card, title-cased in onBindViewHolder.
     */
    String searchWord;

    public ResultsCardViewDataAdapter(Context mContext, ArrayList<Map<String,String>> list, String word) {
        this.dataSet = list;
        this.searchWord = word;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView word,word_title,word_subtitle,type1;
        public WebView webView;

        public ViewHolder(final View view) {
            super(view);

            word = view.findViewById(R.id.sWord);
            word_title = view.findViewById(R.id.word_title);
            word_subtitle = view.findViewById(R.id.word_subtitle);
            type1 = view.findViewById(R.id.word_type1);
            webView = view.findViewById(R.id.antonym);

            // The callback is attached once per holder, so it covers every card this holder is
            // later bound to.
            word_title.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    menu.removeItem(android.R.id.selectAll);
                    menu.removeItem(android.R.id.cut);
                    // Returning true tells the framework the menu was changed and must be shown as
                    // edited.
                    return true;
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // The id 1001 is the value onActionItemClicked switches on; the two must stay
                    // equal.
                    menu.add(0, 1001, 0, "SEARCH").setIcon(R.mipmap.ic_action_search);
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {


                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    int start;
                    int end;

                    switch (item.getItemId()) {

                        case 1001:

                            // Whole text by default, the selected range when the view has focus
                            start = 0;
                            // Covers the case where the item is chosen without the view holding
                            // focus.
                            end = word_title.getText().length();

                            if (word_title.isFocused()) {
                                final int selStart = word_title.getSelectionStart();
                                final int selEnd = word_title.getSelectionEnd();

                                // Min and max order the ends when the selection was dragged
                                // backwards, and the clamp turns -1 (no selection) into 0;
                                // selStart 7, selEnd 3 gives start 3, end 7.
                                start = Math.max(0, Math.min(selStart, selEnd));
                                end = Math.max(0, Math.max(selStart, selEnd));
                            }
                            CharSequence selectedText = word_title.getText().subSequence
                                    (start, end);
                            // Finishing the mode closes the selection menu once the item is
                            // handled.
                            mode.finish();

                            return true;
                        default:
                            // Any other item id is left to default handling.
                            return false;
                    }

                }
            });




        }
    }
    
    
        
        
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.cardview_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

    	String type = dataSet.get(position).get("type");
        holder.type1.setText(type);
    	
    	// A null "type" would throw NullPointerException here, since contains is called on it
    	// directly.
    	if (type.contains("Synonym")) {
        // Both branches set both visibilities because holders are recycled: a holder last bound to
        // a synonym card must get word_title back.
        holder.word_title.setVisibility(View.GONE);
        holder.webView.setVisibility(View.VISIBLE);
            
    	
		String antonym = dataSet.get(position).get("ant");
		String synonym = dataSet.get(position).get("syn");
        
		
		// A null part is left out entirely; with "ant" set to "cold" and no "syn", the body holds
		// only the antonym list. The synonym string is inserted as given, unwrapped.
		String myHtmlString = "<html><body>"+
				(antonym == null?"":"Antonym(s):<ul><li>"+antonym+"</li></ul>")
				+ (synonym == null?"":"Synonym(s):"+synonym) + "</body><html>";
		
		// A null base URL loads the string directly as inline HTML.
		holder.webView.loadDataWithBaseURL(null, myHtmlString, "text/html", "utf-8", null);
        
        
        
        } else {
        holder.webView.setVisibility(View.GONE);
        holder.word_title.setVisibility(View.VISIBLE);
        holder.word_title.setText(Html.fromHtml(OneTimeClass.formatter(dataSet.get(position).get("meaning"),searchWord)));
        }
         
        // A missing grammar value shows as "null : ".
        holder.word_subtitle.setText(dataSet.get(position).get("grammar") + " : ");

        
		holder.word.setText(OneTimeClass.toTitleCase(searchWord));
		
		
		// The font is created from assets on each bind and shared by all four text views.
		Typeface normal = Typeface.createFromAsset(mContext.getAssets(), "GOTHAM-MEDIUM.TTF");
        holder.type1.setTypeface(normal);
        holder.word.setTypeface(normal);
        holder.word_title.setTypeface(normal);
        holder.word_subtitle.setTypeface(normal);

    }

    
    @Override
    public int getItemCount() {
        return dataSet.size();
    }

}
