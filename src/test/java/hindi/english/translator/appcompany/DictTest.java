/*
 * Robolectric tests of the dictionary screen and its history and saved-words screens. The helpers
 * mimic the user: type() sets the search box text and idles so suggestions update, and submit()
 * also fires the keyboard search action to open an entry. column() forces a RecyclerView through a
 * full layout and reads one TextView from every row. words() reads a stored word list straight
 * from PreferenceDB. In these tests list 1 holds looked-up words and list 2 holds saved words,
 * both lowercase and newest first. Tests check row order, card contents, database side effects,
 * toasts and the intents or results exchanged with other screens.
 */
package hindi.english.translator.appcompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hindi.english.translator.appcompany.common.DatabaseAdapter;
import hindi.english.translator.appcompany.common.HumanTime;
import hindi.english.translator.appcompany.common.PreferenceDB;
import hindi.english.translator.appcompany.tabs.ResultsCardViewDataAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The dictionary: search, entry, save, pronounce, voice, history and saved words. */
@RunWith(RobolectricTestRunner.class)
public class DictTest {

    /**
     * Runs only tasks already due on the main looper; it does not advance the clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dictionary_Activity open() {
        Dictionary_Activity a = Robolectric.setupActivity(Dictionary_Activity.class);
        idle();
        return a;
    }

    /**
     * Depth-first, pre-order search that checks v itself first and returns the first view of the
     * type, or null if none is found. The search box is a composite view, so its EditText has to
     * be found this way.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static EditText box(Activity a) {
        return find(a.findViewById(R.id.searchbox), EditText.class);
    }

    static void type(Activity a, String text) {
        box(a).setText(text);
        idle();
    }

    static void submit(Activity a, String text) {
        type(a, text);
        // Feeds the search action to the box as the keyboard's search key would, which opens the
        // typed word's entry rather than only listing suggestions.
        box(a).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** Each shown row's text of the given view id. */
    static List<String> column(Activity a, int list, int id) {
        RecyclerView rv = a.findViewById(list);
        // RecyclerView creates its child rows only during a layout pass. A 1080 by 20000 exact
        // size is tall enough that every row is bound at once, not just the first screenful.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            // A hidden field reads as "-" so it can be told apart from an empty but visible one;
            // the fourth card check relies on this.
            out.add(t.getVisibility() == View.VISIBLE ? t.getText().toString() : "-");
        }
        return out;
    }

    static List<String> words(int list) {
        PreferenceDB db = new PreferenceDB(RuntimeEnvironment.getApplication());
        db.open();
        // Rows of the given list, read through the "WORD" column by name.
        Cursor c = db.getAllPref(list);
        List<String> out = new ArrayList<>();
        while (c.moveToNext()) {
            out.add(c.getString(c.getColumnIndexOrThrow("WORD")));
        }
        c.close();
        db.close();
        return out;
    }

    @Test
    public void englishSearchRanksExactThenPrefixThenShorter() {
        Dictionary_Activity a = open();
        type(a, "Light");
        // Exact match first, then prefix matches with the shorter word first (Lightning has 9
        // letters, Lighthouse 10), then words that only contain the term. Index 1 is therefore
        // Lightning's quick meaning.
        assertEquals(Arrays.asList("Light", "Lightning", "Lighthouse", "Traffic Light"),
                column(a, R.id.search_recycler_view, R.id.s_word));
        assertEquals("बिजली, तड़ित", column(a, R.id.search_recycler_view, R.id.quick_meaning).get(1));
    }

    @Test
    public void hindiSearchRanksByMeaning() {
        Dictionary_Activity a = open();
        // A Hindi term is matched against the meanings and returns the English words whose meaning
        // contains it, in this fixed order.
        type(a, "खुश");
        assertEquals(Arrays.asList("Glad", "Happy", "Pleased", "Cheerful"),
                column(a, R.id.search_recycler_view, R.id.s_word));
    }

    @Test
    public void blankOrQuotedTermsLeaveTheScreenWorking() {
        Dictionary_Activity a = open();
        type(a, "water");
        // A term made only of spaces and punctuation leaves the earlier "water" results in place
        // rather than clearing the list or throwing.
        type(a, " ?!. ");
        assertEquals(Arrays.asList("Water"), column(a, R.id.search_recycler_view, R.id.s_word));
        // An apostrophe gives an empty list instead of an error.
        type(a, "water's");
        assertEquals(new ArrayList<String>(), column(a, R.id.search_recycler_view, R.id.s_word));
        // Surrounding double quotes are removed before lookup, so the entry for water opens.
        submit(a, "\"water\"");
        assertEquals("पानी, जल", column(a, R.id.my_recycler_view, R.id.word_title).get(0));
        // a term the full-text syntax cannot read gives no cursor instead of an exception
        DatabaseAdapter db = new DatabaseAdapter(a);
        db.open();
        // The unbalanced quote and parenthesis make the MATCH pattern unreadable.
        assertNull(db.runQuery("wat\"er(", "select word from meanings where word match ? and word like ?"));
        db.close();
    }

    @Test
    public void openingAnEntryShowsCardsAndRecordsHistoryOnce() {
        Dictionary_Activity a = open();
        type(a, "happ");
        RecyclerView suggestions = a.findViewById(R.id.search_recycler_view);
        // Lays the suggestion list out so that row 0 exists before it is clicked.
        column(a, R.id.search_recycler_view, R.id.s_word);
        suggestions.getChildAt(0).performClick();
        idle();
        assertEquals(View.GONE, suggestions.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.my_recycler_view).getVisibility());
        // One definition card, two example cards and one synonyms card, in that order.
        assertEquals(Arrays.asList("Definition", "Example(s)", "Example(s)", "Synonyms"),
                column(a, R.id.my_recycler_view, R.id.word_type1));
        List<String> meanings = column(a, R.id.my_recycler_view, R.id.word_title);
        assertEquals("खुश, प्रसन्न, सुखी", meanings.get(0));
        // The part of speech goes into the subtitle with a trailing " : ".
        assertEquals("adjective : ", column(a, R.id.my_recycler_view, R.id.word_subtitle).get(0));
        // The synonyms card hides its title field.
        assertEquals("-", meanings.get(3));
        RecyclerView cards = a.findViewById(R.id.my_recycler_view);
        Spanned example = (Spanned) ((TextView) cards.getChildAt(1).findViewById(R.id.word_title)).getText();
        StyleSpan[] bold = example.getSpans(0, example.length(), StyleSpan.class);
        // The first bold span inside the example sentence covers exactly the looked-up word in
        // lowercase.
        assertEquals("happy", example.subSequence(example.getSpanStart(bold[0]), example.getSpanEnd(bold[0])).toString());
        // The synonyms card renders HTML in a WebView; its content is read from the last
        // loadDataWithBaseURL call. The assertion message prints the whole page if the check
        // fails.
        String synant = shadowOf((WebView) cards.getChildAt(3).findViewById(R.id.antonym)).getLastLoadDataWithBaseURL().data;
        assertTrue(synant, synant.contains("Antonym(s):<ul><li>sad, unhappy</li></ul>Synonym(s):<ul><li>glad, cheerful"));
        assertEquals(Arrays.asList("happy"), words(1));
        submit(a, "Happy");
        // Opening "Happy" again, in a different case, adds no second history row.
        assertEquals(Arrays.asList("happy"), words(1));
    }

    @Test
    public void synonymCardTakesAccentsAndPercentAsWritten() {
        Dictionary_Activity a = open();
        Map<String, String> row = new HashMap<>();
        row.put("type", "Synonyms");
        row.put("ant", "naïve");
        row.put("syn", "<ul><li>100% sincere</li></ul>");
        // Builds the card adapter directly with one "Synonyms" row map and binds it through the
        // public adapter methods, using a FrameLayout as the parent.
        ResultsCardViewDataAdapter cards = new ResultsCardViewDataAdapter(a, new ArrayList<>(Arrays.asList(row)), "candid");
        ResultsCardViewDataAdapter.ViewHolder card = cards.createViewHolder(new FrameLayout(a), 0);
        cards.bindViewHolder(card, 0);
        // loadData would read the page as a URL (%xx escapes, '#' a fragment); this takes it as it stands
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(card.webView).getLastLoadDataWithBaseURL();
        assertTrue(page != null && page.data.contains("<li>naïve</li></ul>Synonym(s):<ul><li>100% sincere</li>"));
    }

    @Test
    public void saveStoresTheWordOnce() {
        Dictionary_Activity a = open();
        submit(a, "brave");
        a.findViewById(R.id.save).performClick();
        // The toast capitalises the word, while the stored row (checked below) is lowercase.
        assertEquals("Brave has been saved!", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.save).performClick();
        assertEquals("Brave was already saved!", ShadowToast.getTextOfLatestToast());
        // The second save shows "already saved" and leaves a single row in list 2.
        assertEquals(Arrays.asList("brave"), words(2));
    }

    @Test
    public void pronounceSpeaksTheCleanedWordInUsEnglish() {
        Dictionary_Activity a = open();
        // The instance the activity created during setup.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine reports ready
        // Leading and trailing spaces and the capital letter must be gone from the text handed to
        // the speech engine.
        submit(a, "  Knowledge ");
        a.findViewById(R.id.pronounce).performClick();
        assertEquals("knowledge", tts.getLastSpokenText());
        assertEquals(Locale.US, tts.getCurrentLanguage());
    }

    @Test
    public void closingTheDictionaryShutsItsSpeechEngineDown() {
        ActivityController<Dictionary_Activity> screen = Robolectric.buildActivity(Dictionary_Activity.class).setup();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Drives the activity through onDestroy, which must shut its TextToSpeech instance down.
        screen.pause().stop().destroy();
        assertTrue(tts.isShutdown());
    }

    @Test
    public void voiceResultFillsTheBoxAndOpensTheEntry() {
        Dictionary_Activity a = open();
        View mic = null;
        // The mic control is found among the search box's touchable views by its text. If none
        // reads "Mic", mic stays null and the click throws a NullPointerException.
        for (View v : a.findViewById(R.id.searchbox).getTouchables()) {
            if (v instanceof TextView && "Mic".contentEquals(((TextView) v).getText())) {
                mic = v;
            }
        }
        mic.performClick();
        // peek leaves the intent queued; receiveResult needs the same intent to route the result
        // back to the activity.
        Intent asked = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // Two candidates are returned; only the first, "Fire", must be used.
        ArrayList<String> heard = new ArrayList<>(Arrays.asList("Fire", "Fair"));
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        idle();
        assertEquals("Fire", box(a).getText().toString());
        assertEquals("आग, अग्नि", column(a, R.id.my_recycler_view, R.id.word_title).get(0));
        // A voice lookup is recorded in history like a typed one.
        assertEquals(Arrays.asList("fire"), words(1));
    }

    @Test
    public void historyListsNewestFirstAndDeletesAndClears() {
        Dictionary_Activity a = open();
        submit(a, "water");
        submit(a, "fire");
        // Looking up water again moves it to the front instead of adding a duplicate, so history
        // reads Water, Fire.
        submit(a, "water");
        a.finish();
        Dictionary_History_Activity h = Robolectric.setupActivity(Dictionary_History_Activity.class);
        assertEquals(Arrays.asList("Water", "Fire"), column(h, R.id.history_recycler_view, R.id.list_word));
        assertEquals(Arrays.asList("पानी, जल", "आग, अग्नि"), column(h, R.id.history_recycler_view, R.id.list_meaning));
        // Less than a minute since the lookup, so the newest row reads "just now".
        assertEquals("just now", column(h, R.id.history_recycler_view, R.id.timeStamp).get(0));
        RecyclerView rv = h.findViewById(R.id.history_recycler_view);
        // Deleting row 1 (Fire) leaves only water stored, and the history screen restarts itself
        // to show the change.
        rv.getChildAt(1).findViewById(R.id.delete).performClick();
        assertEquals(Arrays.asList("water"), words(1));
        assertEquals(Dictionary_History_Activity.class.getName(),
                shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        // Clear all empties list 1 and shows the empty-state text at once.
        h.findViewById(R.id.clearAll).performClick();
        assertEquals("Cleared! Go home to refresh page!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, h.findViewById(R.id.txt).getVisibility());
        assertTrue(words(1).isEmpty());
        // A fresh history screen with no rows shows the empty-state text and hides the list.
        Dictionary_History_Activity empty = Robolectric.setupActivity(Dictionary_History_Activity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txt).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.history_recycler_view).getVisibility());
    }

    @Test
    public void savedWordsListsAndDeletes() {
        Dictionary_Activity a = open();
        submit(a, "sweet");
        a.findViewById(R.id.save).performClick();
        submit(a, "truth");
        a.findViewById(R.id.save).performClick();
        Dictionary_Favorite_Activity f = Robolectric.setupActivity(Dictionary_Favorite_Activity.class);
        // Saved words are listed newest first, so Truth comes before Sweet.
        assertEquals(Arrays.asList("Truth", "Sweet"), column(f, R.id.saved_recycler_view, R.id.list_word));
        assertEquals(Arrays.asList("सच, सत्य", "मीठा, मधुर"), column(f, R.id.saved_recycler_view, R.id.list_meaning));
        RecyclerView rv = f.findViewById(R.id.saved_recycler_view);
        rv.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals(Arrays.asList("sweet"), words(2));
        // Deleting a saved word leaves the history list untouched.
        assertEquals(Arrays.asList("truth", "sweet"), words(1));
        // A newly opened saved-words screen reflects the deletion.
        assertEquals(Arrays.asList("Sweet"), column(Robolectric.setupActivity(Dictionary_Favorite_Activity.class),
                R.id.saved_recycler_view, R.id.list_word));
    }

    @Test
    public void friendlyTimes() {
        // Each age has an extra second subtracted so it lies just past its boundary; e.g. 5
        // minutes plus 1 s is still "5 minutes ago" after the few milliseconds the test itself
        // takes.
        long now = System.currentTimeMillis();
        assertEquals("just now", HumanTime.getFriendlyTime(new Date(now - 20000)));
        assertEquals("1 minute ago", HumanTime.getFriendlyTime(new Date(now - 61000)));
        assertEquals("5 minutes ago", HumanTime.getFriendlyTime(new Date(now - 5 * 60000 - 1000)));
        assertEquals("3 hours ago", HumanTime.getFriendlyTime(new Date(now - 3 * 3600000L - 1000)));
        assertEquals("2 days ago", HumanTime.getFriendlyTime(new Date(now - 2 * 86400000L - 1000)));
        // Sixty-one days back is expected to read "2 months ago".
        assertEquals("2 months ago", HumanTime.getFriendlyTime(new Date(now - 61 * 86400000L)));
    }
}
