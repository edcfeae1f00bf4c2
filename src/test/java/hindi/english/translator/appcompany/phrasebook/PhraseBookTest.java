/*
 * Checks the phrase book with Robolectric. The category screen must list the English catalog rows,
 * and a tap must start ActivityPhraseBook with the category id, name and language pair. The phrase
 * screen must show numbered English–Hindi pairs, speak the Hindi text, and handle back, the
 * privacy and rate menu items and the home button. The helpers build on one another: tapCategory
 * opens the catalog and returns the intent it started, phrases hands that intent to a new
 * ActivityPhraseBook, and row binds one list row through the adapter. Every setup idles the main
 * looper so that posted work has run before anything is read.
 */
package hindi.english.translator.appcompany.phrasebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hindi.english.translator.appcompany.Privacy_Policy_activity;
import hindi.english.translator.appcompany.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** PHRASE area: the category screen and the phrases of a category. */
@RunWith(RobolectricTestRunner.class)
public class PhraseBookTest {
    /**
     * The cast throws ClassCastException if the id is not a TextView below root, and a missing id
     * gives a NullPointerException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the category screen, taps the row and returns the intent it starts. */
    static Intent tapCategory(int position) {
        ActivityCatalog catalog = Robolectric.setupActivity(ActivityCatalog.class);
        // Runs the work posted to the main looper so the RecyclerView rows exist as children
        // before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = catalog.findViewById(R.id.recycler_catalog);
        // getChildAt counts attached child views, not adapter items, so position must be a row
        // that is laid out on screen.
        rows.getChildAt(position).performClick();
        // Robolectric removes the intent from the shadow's queue as it returns it, and gives null
        // if the click started nothing.
        return shadowOf(catalog).getNextStartedActivity();
    }

    static View row(ActivityPhraseBook book, int position) {
        ListView list = book.findViewById(R.id.lstPhraseView);
        // Passing no convertView makes the adapter bind a new row, so this works even for rows the
        // ListView has not laid out.
        return list.getAdapter().getView(position, null, list);
    }

    static ActivityPhraseBook phrases(int position) {
        // The intent from a real tap carries the catalog's extras, so position 0 opens Greetings
        // as if the user had chosen it.
        ActivityPhraseBook book = Robolectric.buildActivity(ActivityPhraseBook.class, tapCategory(position)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return book;
    }

    @Test
    public void categoriesListTheEnglishCatalogAndOpenTheTappedOne() {
        ActivityCatalog catalog = Robolectric.setupActivity(ActivityCatalog.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the catalog must leave the DB_NAME database file in the app's database folder.
        assertTrue(catalog.getDatabasePath(AppsConstants.DB_NAME).exists());
        RecyclerView rows = catalog.findViewById(R.id.recycler_catalog);
        // the catalog also holds the Hindi rows; only the English ones are listed
        assertEquals(5, rows.getAdapter().getItemCount());
        // Index 1 is the second laid-out row, which should be Travel with its Hindi name and
        // picture.
        View second = rows.getChildAt(1);
        assertEquals("Travel", text(second, R.id.txtCatalog));
        assertEquals(" यात्रा", text(second, R.id.txthindi));
        ImageView image = second.findViewById(R.id.img_phrase);
        assertEquals(R.drawable.phrase_cat_travel, shadowOf(image.getDrawable()).getCreatedFromResId());

        second.performClick();
        Intent started = shadowOf(catalog).getNextStartedActivity();
        assertEquals(ActivityPhraseBook.class.getName(), started.getComponent().getClassName());
        // The second row carries category id 2, and the default of 0 would show that the extra was
        // missing.
        assertEquals(2, started.getIntExtra(AppsConstants.KEY_CATID, 0));
        assertEquals("Travel", started.getStringExtra(AppsConstants.KEY_CATNAME));
        assertEquals("en", started.getStringExtra(AppsConstants.KEY_IN_LANG));
        assertEquals("hi", started.getStringExtra(AppsConstants.KEY_OUT_LANG));
    }

    @Test
    public void phrasesShowNumberedPairsWithTheFirstVariant() {
        ActivityPhraseBook book = phrases(0);
        // The toolbar title is looked up from the window's decor view, because it sits outside the
        // list.
        assertEquals("Greetings", text(book.getWindow().getDecorView(), R.id.txt_toolbar_title));
        ListView list = book.findViewById(R.id.lstPhraseView);
        assertEquals(5, list.getAdapter().getCount());
        View first = row(book, 0);
        // Numbering is 1-based and is written as "1. " with a trailing space.
        assertEquals("1. ", text(first, R.id.txtNum));
        assertEquals("Hello", text(first, R.id.txtLang1));
        assertEquals("नमस्ते", text(first, R.id.txtLang2));
        assertEquals("आप कैसे हैं?", text(row(book, 2), R.id.txtLang2));
    }

    @Test
    public void playSpeaksTheHindiText() {
        ActivityPhraseBook book = phrases(4);
        // Taps the play icon on the third phrase of the fifth category.
        // getLastTextToSpeechInstance is the engine created most recently, which here is the
        // phrase screen's.
        row(book, 2).findViewById(R.id.imvPlay).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("अस्पताल कहाँ है?", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void backUpAndMenu() {
        ActivityPhraseBook book = phrases(0);
        // Back must finish the phrase screen.
        book.onBackPressed();
        assertTrue(book.isFinishing());

        // A new screen is opened because the first one is already finishing.
        book = phrases(0);
        assertTrue(shadowOf(book).clickMenuItem(R.id.privacy));
        assertEquals(Privacy_Policy_activity.class.getName(),
                shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        // With no active network, the rate item must show the no-connection toast checked below.
        shadowOf(book.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(book).clickMenuItem(R.id.rate);
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        // android.R.id.home is the toolbar's up button, which must finish the screen just as back
        // does.
        shadowOf(book).clickMenuItem(android.R.id.home);
        assertTrue(book.isFinishing());
    }
}
