/*
 * Exercises the English→Hindi and Hindi→English translator screens. It covers translating through
 * the primary URL, falling back to MyMemory when the first answer lacks "sentences", and sending
 * nothing for empty, over-long or offline input. It also covers copy, share and favourites, speech
 * out and in, clearing, and the on-screen Hindi keyboard. Each translation lands in two stores:
 * stored reads SQLiteAdapter's history cursor and history reads DatabaseHelper's "history" table,
 * both as sentence=translation. Output appears asynchronously, so awaitText polls the output box.
 */
package hindi.english.translator.appcompany.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import hindi.english.translator.appcompany.R;
import hindi.english.translator.appcompany.translator.db.DatabaseHelper;
import hindi.english.translator.appcompany.translator.models.Translation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class TransTranslatorTest extends TransBase {

    static void type(View v, String s) {
        ((EditText) v.findViewById(R.id.etInput)).setText(s);
    }

    static List<String> stored(Context c) {
        List<String> rows = new ArrayList<>();
        // Columns 1 and 2 of the Historylist cursor hold the sentence and translation, and the
        // cursor is closed once it has been read.
        Cursor cur = new SQLiteAdapter(c).openToRead().Historylist();
        while (cur.moveToNext()) {
            rows.add(cur.getString(1) + "=" + cur.getString(2));
        }
        cur.close();
        return rows;
    }

    static List<String> history(Context c) {
        DatabaseHelper db = new DatabaseHelper(c);
        db.open(false);
        List<String> rows = new ArrayList<>();
        for (Translation t : db.getRecords("history")) {
            rows.add(t.getSentence() + "=" + t.getTranslation());
        }
        db.close();
        return rows;
    }

    @Test
    public void englishToHindiShowsStoresAndKeepsHistory() throws Exception {
        Activity a = Robolectric.setupActivity(English_Hindi_Translator.class);
        View v = root(a);
        type(v, "Hello. I love India");
        click(v, R.id.btnSearch);
        awaitText(v, R.id.tvOutput, "नमस्ते. मैं प्यार भारत");
        // a single word brings dictionary senses: first term of the first, then the terms of the second
        type(v, "book");
        click(v, R.id.btnSearch);
        // Each dictionary term ends in a newline, so the output for "book" ends with "\n".
        awaitText(v, R.id.tvOutput, "किताब\n\nकिताब\nबुक\n");
        // The SQLiteAdapter store lists oldest first and without the final newline, while
        // DatabaseHelper lists newest first and keeps it.
        assertEquals(Arrays.asList("Hello. I love India=नमस्ते. मैं प्यार भारत", "book=किताब\n\nकिताब\nबुक"), stored(a));
        assertEquals(Arrays.asList("book=किताब\n\nकिताब\nबुक\n", "Hello. I love India=नमस्ते. मैं प्यार भारत"), history(a));
    }

    @Test
    public void unreadableAnswerFallsBackToMyMemory() throws Exception {
        // The broken first service is installed before the screen opens, so the only usable answer
        // comes from MyMemory.
        breakFirstService();
        Activity a = Robolectric.setupActivity(English_Hindi_Translator.class);
        View v = root(a);
        type(v, "I love India");
        click(v, R.id.btnSearch);
        // The fallback result carries no dictionary part, only the sentence translation.
        awaitText(v, R.id.tvOutput, "मैं प्यार भारत");
    }

    @Test
    public void hindiFallbackAsksHindiToEnglish() throws Exception {
        breakFirstService();
        Activity a = Robolectric.setupActivity(Hindi_English_Translator.class);
        View v = root(a);
        type(v, "मैं खुश हूँ");
        click(v, R.id.btnSearch);
        // The Hindi screen's fallback must ask for Hindi to English, which the English result
        // shows.
        awaitText(v, R.id.tvOutput, "i happy am");
    }

    @Test
    public void emptyLongOrOfflineInputSendsNothing() {
        Activity a = Robolectric.setupActivity(English_Hindi_Translator.class);
        View v = root(a);
        View progress = v.findViewById(R.id.progressBar1);
        // Empty input must send nothing, so the progress bar stays GONE.
        click(v, R.id.btnSearch);
        assertEquals(View.GONE, progress.getVisibility());
        // The 499 '\0' characters become 499 'a's. Input of that length must also send nothing and
        // show no toast.
        type(v, new String(new char[499]).replace('\0', 'a'));
        click(v, R.id.btnSearch);
        assertEquals(View.GONE, progress.getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        type(v, "water");
        // With no active network the button must show the connection toast and not show progress.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(v, R.id.btnSearch);
        assertEquals("Check Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void copyShareAndFavourite() {
        Activity a = Robolectric.setupActivity(English_Hindi_Translator.class);
        View v = root(a);
        // Copying while the output is empty must give msg_4.
        click(v, R.id.btnCopy);
        assertEquals(a.getString(R.string.msg_4), ShadowToast.getTextOfLatestToast());
        type(v, "water");
        ((TextView) v.findViewById(R.id.tvOutput)).setText("पानी");

        click(v, R.id.btnCopy);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("पानी", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(a.getString(R.string.copied), ShadowToast.getTextOfLatestToast());

        click(v, R.id.btnShare);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The labels here are lower case, unlike the capitalised ones in the chat-head dialog.
        assertEquals("english: water\n hindi: पानी", send.getStringExtra(Intent.EXTRA_TEXT));

        click(v, R.id.btnAddToFavorites);
        assertEquals(a.getString(R.string.msg_2), ShadowToast.getTextOfLatestToast());
        // A second add of the same pair must give msg_3.
        click(v, R.id.btnAddToFavorites);
        assertEquals(a.getString(R.string.msg_3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speakMicAndClear() {
        Activity a = Robolectric.setupActivity(English_Hindi_Translator.class);
        View v = root(a);
        // Both engines are started first, so the input can be spoken in English and the output in
        // Hindi.
        ShadowTextToSpeech english = engine(a, "ttsEnglish");
        ShadowTextToSpeech hindi = engine(a, "ttsHindi");
        type(v, "water");
        ((TextView) v.findViewById(R.id.tvOutput)).setText("पानी");
        click(v, R.id.btn_speaker1);
        assertEquals("water", english.getLastSpokenText());
        click(v, R.id.btnToSpeach2);
        assertEquals("पानी", hindi.getLastSpokenText());

        click(v, R.id.btn_mic);
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // The mic must use request code 100, and the first of the EXTRA_RESULTS candidates goes
        // into the input box.
        assertEquals(100, asked.requestCode);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("good morning", "good mourning"))));
        assertEquals("good morning", text(v, R.id.etInput));

        // Remove must clear both the input and the output.
        click(v, R.id.btnRemove);
        assertEquals("", text(v, R.id.etInput));
        assertEquals("", text(v, R.id.tvOutput));
    }

    @Test
    public void hindiKeyboardTypesAndTranslates() throws Exception {
        Activity a = Robolectric.setupActivity(Hindi_English_Translator.class);
        View v = root(a);
        // xQ types क in the first layout. xChange switches layouts so that xQ types प, and xBack
        // deletes one character. xNum shows digits, where xQ types १, and a second xNum returns to
        // the letter layout in which xQ reads प. xDone hides the key row xK1.
        click(v, R.id.xQ);
        click(v, R.id.xSpace);
        assertEquals("क ", text(v, R.id.etInput));
        click(v, R.id.xChange);
        click(v, R.id.xQ);
        assertEquals("क प", text(v, R.id.etInput));
        click(v, R.id.xBack);
        assertEquals("क ", text(v, R.id.etInput));
        click(v, R.id.xNum);
        click(v, R.id.xQ);
        assertEquals("क १", text(v, R.id.etInput));
        click(v, R.id.xNum);
        assertEquals("प", text(v, R.id.xQ));
        click(v, R.id.xDone);
        assertEquals(View.INVISIBLE, v.findViewById(R.id.xK1).getVisibility());

        click(v, R.id.btnRemove);
        // After clearing, xQ still starts in the layout where it reads प, so this key sequence
        // types पानी.
        for (int key : new int[]{R.id.xQ, R.id.xChange, R.id.xS2, R.id.xS1, R.id.xX}) {
            click(v, key);
        }
        assertEquals("पानी", text(v, R.id.etInput));
        click(v, R.id.btnSearch);
        // A Hindi word brings the translation, a blank line, then the dictionary term.
        awaitText(v, R.id.tvOutput, "water\n\nwater");
        // the mic listens for Hindi, the input box's language
        click(v, R.id.btn_mic);
        assertEquals("hi", shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }
}
