/*
 * Covers the history and favourites lists. store writes three fixed rows straight through
 * DatabaseHelper, and the tests then open HistoryActivity or FavoritesActivity and check row
 * order, date text and search filtering. They delete one row with its delete button or several
 * through the list's multi-choice action mode, then check the table with sentences. Two tests
 * start a list from a translator's button and check that the tapped row, handed back with
 * setResult, fills the translator's input and output boxes.
 */
package hindi.english.translator.appcompany.translator;

import static hindi.english.translator.appcompany.StartBase.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import hindi.english.translator.appcompany.R;
import hindi.english.translator.appcompany.translator.db.DatabaseHelper;
import hindi.english.translator.appcompany.translator.models.Translation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

public class TransListsTest extends TransBase {

    /** Stores water, book, flower (newest last) in the table. */
    static void store(String table) {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.open(true);
        String[][] pairs = {{"water", "पानी"}, {"book", "किताब"}, {"flower", "फूल"}};
        for (int i = 0; i < pairs.length; i++) {
            Translation t = new Translation();
            t.setSentence(pairs[i][0]);
            t.setTranslation(pairs[i][1]);
            t.setEnglish(true);
            // The timestamps are one minute apart: water 1000000000000, book 1000000060000 and
            // flower 1000000120000, so flower is the newest.
            t.setTimestamp(1000000000000L + i * 60000L);
            db.addRecord(t, table);
        }
        db.close();
    }

    static List<String> sentences(String table) {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.open(false);
        List<String> rows = new ArrayList<>();
        // Rows come back newest first, which is the order the assertions expect.
        for (Translation t : db.getRecords(table)) {
            rows.add(t.getSentence());
        }
        db.close();
        return rows;
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void historyListsFiltersAndDeletesARow() throws Exception {
        store("history");
        Activity a = Robolectric.setupActivity(HistoryActivity.class);
        ListView list = a.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("flower", text(first, R.id.tv_sentence));
        assertEquals("फूल", text(first, R.id.tv_translation));
        // The expected date uses the same pattern and default locale as the row, applied to
        // flower's timestamp 1000000120000.
        assertEquals(new SimpleDateFormat("dd MMM, EEE HH:mm", Locale.getDefault()).format(1000000120000L), text(first, R.id.tv_date));

        ((EditText) a.findViewById(R.id.et_search)).setText("WAT");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("water", text(row(list, 0), R.id.tv_sentence));

        // The delete button must remove the row from the table and start HistoryActivity again, as
        // the last assertion checks.
        click(row(list, 0), R.id.delete);
        assertEquals(Arrays.asList("flower", "book"), sentences("history"));
        assertEquals(HistoryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyDeletesChosenRowsUnderAFilter() throws Exception {
        store("history");
        Activity a = Robolectric.setupActivity(HistoryActivity.class);
        ListView list = a.findViewById(R.id.list);
        EditText search = a.findViewById(R.id.et_search);
        // "o" keeps book and flower and drops water, giving the two rows that are checked below.
        search.setText("o");
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        idle();
        // mChoiceActionMode is a private AbsListView field holding the multi-choice mode. Reading
        // it lets the test press the mode's delete item directly.
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        assertEquals("2 selected", mode.getTitle().toString());
        mode.getMenu().performIdentifierAction(R.id.delete, 0);
        idle();
        // Deleting under a filter removes only the rows that were checked, so water stays and
        // shows again once the search is cleared.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(Arrays.asList("water"), sentences("history"));

        search.setText("");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("water", text(row(list, 0), R.id.tv_sentence));
    }

    @Test
    public void tappedHistoryRowFillsTheTranslator() {
        store("history");
        Activity translator = Robolectric.setupActivity(English_Hindi_Translator.class);
        // The history button must start HistoryActivity for a result with request code 1.
        click(root(translator), R.id.lin_tran_his);
        ShadowActivity.IntentForResult asked = shadowOf(translator).getNextStartedActivityForResult();
        assertEquals(1, asked.requestCode);

        // Building the list with the asked intent makes it behave as if the translator had started
        // it.
        Activity a = Robolectric.buildActivity(HistoryActivity.class, asked.intent).setup().get();
        ListView list = a.findViewById(R.id.list);
        // Position 1 is book in the newest-first order, and the result's "data" array holds the
        // sentence, then the translation.
        list.performItemClick(row(list, 1), 1, 1);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertArrayEquals(new String[]{"book", "किताब"}, shadowOf(a).getResultIntent().getStringArrayExtra("data"));

        // Hands the list's result back to the translator, which should fill its input and output
        // boxes.
        shadowOf(translator).receiveResult(asked.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals("book", text(root(translator), R.id.etInput));
        assertEquals("किताब", text(root(translator), R.id.tvOutput));
    }

    @Test
    public void favouritesListHandBackAndDelete() throws Exception {
        store("favorites");
        Activity translator = Robolectric.setupActivity(Hindi_English_Translator.class);
        click(root(translator), R.id.lin_tran_fav);
        ShadowActivity.IntentForResult asked = shadowOf(translator).getNextStartedActivityForResult();
        assertEquals(1, asked.requestCode);

        Activity a = Robolectric.buildActivity(FavoritesActivity.class, asked.intent).setup().get();
        ListView list = a.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        ((EditText) a.findViewById(R.id.et_search)).setText("फू");
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(row(list, 0), 0, 0);
        shadowOf(translator).receiveResult(asked.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals("flower", text(root(translator), R.id.etInput));
        assertEquals("फूल", text(root(translator), R.id.tvOutput));

        // A plain launch of the list with no caller, after which all three rows show again, in the
        // order flower, book, water.
        a = Robolectric.setupActivity(FavoritesActivity.class);
        ListView again = a.findViewById(R.id.list);
        // Checks book at position 1. Deleting it leaves flower and water.
        again.setItemChecked(1, true);
        idle();
        ((ActionMode) ReflectionHelpers.getField(again, "mChoiceActionMode")).getMenu().performIdentifierAction(R.id.delete, 0);
        idle();
        assertEquals(Arrays.asList("flower", "water"), sentences("favorites"));
        // Deleting flower with its row button leaves only water and starts FavoritesActivity
        // again.
        click(row(again, 0), R.id.delete);
        assertEquals(Arrays.asList("water"), sentences("favorites"));
        assertEquals(FavoritesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
