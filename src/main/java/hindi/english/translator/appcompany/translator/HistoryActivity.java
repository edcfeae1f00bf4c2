/*
 * Loads every row of one table into an adapter in onCreate, then closes the database until a
 * delete needs it. A tap returns the pair as the result, and a long press enters multi-choice
 * mode, whose delete action removes the checked rows from both the table and the adapter. Every
 * edit in the search box refilters the adapter. Subclasses set the two package fields in their
 * constructor and override newAdapter.
 */
package hindi.english.translator.appcompany.translator;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import hindi.english.translator.appcompany.R;
import hindi.english.translator.appcompany.translator.adapters.ListAdapter;
import hindi.english.translator.appcompany.translator.adapters.TranslationListAdapter;
import hindi.english.translator.appcompany.translator.db.DatabaseHelper;
import hindi.english.translator.appcompany.translator.models.Translation;

import java.util.ArrayList;

/**
 * The stored translations, newest first. Typing filters the list, a tap hands the pair back to
 * the translator that asked for it, a long press starts choosing rows to delete. FavoritesActivity
 * shows its own table the same way.
 */
public class HistoryActivity extends AppCompatActivity {
    private DatabaseHelper databaseHelper;
    private TranslationListAdapter adapter;
    /**
     * Package-private so a subclass constructor can replace them before onCreate runs; table names
     * both the table read from and the one deleted from.
     */
    String table = "history";
    int title = R.string.trans_history;

    /**
     * Factory hook, called once from onCreate with the rows already loaded.
     */
    TranslationListAdapter newAdapter(ArrayList<Translation> rows) {
        return new ListAdapter(this, rows);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation_list);
        ((TextView) findViewById(R.id.txt_title)).setText(title);
        findViewById(R.id.lin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        databaseHelper = new DatabaseHelper(this);
        // Read-only access is enough for loading; the rows live on in the adapter after close.
        databaseHelper.open(false);
        adapter = newAdapter(databaseHelper.getRecords(table));
        databaseHelper.close();

        final ListView listView = findViewById(R.id.list);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Translation translation = (Translation) adapter.getItem(position);
                Intent data = new Intent();
                // The caller receives a two-element String array under "data": index 0 holds the
                // source sentence, index 1 its translation.
                data.putExtra("data", new String[]{translation.getSentence(), translation.getTranslation()});
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // In this mode a long press starts the action mode, and later taps check or uncheck rows
        // instead of firing the item click.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The adapter keeps its own selection, toggled on each change. The title shows its
                // count: three checks and one uncheck give 2.
                adapter.toggleSelection(position);
                mode.setTitle(getString(R.string.trans_selected, adapter.getSelectedCount()));
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                menu.add(Menu.NONE, R.id.delete, Menu.NONE, R.string.trans_delete);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // false: the menu built in onCreateActionMode needs no refresh.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                SparseBooleanArray selected = adapter.getSelectedIds();
                // Reopened as writable only for the deletes, and closed again afterwards.
                databaseHelper.open(true);
                // Positions are visited from the highest down, so removing a row never shifts a
                // position still to be read.
                for (int i = selected.size() - 1; i >= 0; i--) {
                    Translation translation = (Translation) adapter.getItem(selected.keyAt(i));
                    databaseHelper.deleteRecord(translation, table);
                    adapter.remove(translation);
                }
                databaseHelper.close();
                // Ending the mode calls onDestroyActionMode, which clears the selection.
                mode.finish();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                adapter.removeSelection();
            }
        });

        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke; the adapter's Filter applies its results
                // asynchronously.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
