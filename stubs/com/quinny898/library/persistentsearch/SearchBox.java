// Stand-in for the persistent search library's SearchBox (outside code not served here): a small
// working replacement with the members the app calls. A logo text shows while closed; toggleSearch
// opens the text box (onSearchOpened) and closes it (onSearchClosed); typing reports
// onSearchTermChanged, the keyboard's search action reports onSearch, a result row reports
// onResultClick, and the mic starts the speech recognizer for the activity given to
// enableVoiceRecognition with request code 1234.
package com.quinny898.library.persistentsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchBox extends LinearLayout {

    private static final int VOICE_RECOGNITION_CODE = 1234;

    public interface SearchListener {
        void onSearchOpened();

        /**
         * This box has no clear button, unlike the library's, so nothing here ever calls
         * onSearchCleared.
         */
        void onSearchCleared();

        void onSearchClosed();

        void onSearchTermChanged(String term);

        void onSearch(String result);

        void onResultClick(SearchResult result);
    }

    private final TextView logo;
    private final EditText search;
    private final TextView mic;
    private final LinearLayout results;
    private final ArrayList<SearchResult> searchables = new ArrayList<>();
    private SearchListener listener;
    private Activity voiceActivity;
    private boolean searchOpen;

    public SearchBox(Context context) {
        this(context, null);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        logo = new TextView(context);
        logo.setTextSize(18);
        logo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSearch();
            }
        });
        search = new EditText(context);
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setVisibility(GONE);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onSearchTermChanged(s.toString());
                }
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (listener != null) {
                    listener.onSearch(search.getText().toString());
                }
                return true;
            }
        });
        mic = new TextView(context);
        mic.setText("Mic");
        mic.setPadding(16, 16, 16, 16);
        mic.setVisibility(GONE);
        mic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // voiceActivity is set only by enableVoiceRecognition, which is also what makes
                // the mic visible, so a click never finds it null.
                voiceActivity.startActivityForResult(intent, VOICE_RECOGNITION_CODE);
            }
        });
        bar.addView(logo, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(search, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mic, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        results = new LinearLayout(context);
        results.setOrientation(VERTICAL);
        addView(results, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    public void setHint(String hint) {
        search.setHint(hint);
    }

    public void setLogoText(String text) {
        logo.setText(text);
    }

    public void enableVoiceRecognition(Activity activity) {
        voiceActivity = activity;
        mic.setVisibility(VISIBLE);
    }

    /** Keeps the results and lists them while the box is open. */
    public void setInitialResults(ArrayList<SearchResult> initial) {
        searchables.clear();
        searchables.addAll(initial);
        showResults();
    }

    public void clearSearchable() {
        searchables.clear();
    }

    public void clearResults() {
        results.removeAllViews();
    }

    public void populateEditText(String text) {
        search.setText(text);
        search.setSelection(search.getText().length());
    }

    public void toggleSearch() {
        if (searchOpen) {
            closeSearch();
        } else {
            openSearch();
        }
    }

    /** Closes the box, if open, and takes it off the screen. */
    public void hideCircularly(Activity activity) {
        // The library animates a circular hide; here the activity is ignored and the box just
        // closes and goes GONE.
        if (searchOpen) {
            closeSearch();
        }
        setVisibility(GONE);
    }

    private void openSearch() {
        searchOpen = true;
        logo.setVisibility(GONE);
        search.setVisibility(VISIBLE);
        search.requestFocus();
        showResults();
        if (listener != null) {
            listener.onSearchOpened();
        }
    }

    private void closeSearch() {
        searchOpen = false;
        search.setVisibility(GONE);
        logo.setVisibility(VISIBLE);
        results.removeAllViews();
        if (listener != null) {
            listener.onSearchClosed();
        }
    }

    private void showResults() {
        results.removeAllViews();
        if (!searchOpen) {
            return;
        }
        // Every kept result is listed, not narrowed by the typed text as the library's box does.
        for (final SearchResult result : searchables) {
            TextView row = new TextView(getContext());
            row.setText(result.title);
            row.setPadding(16, 16, 16, 16);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onResultClick(result);
                    }
                }
            });
            results.addView(row);
        }
    }
}
