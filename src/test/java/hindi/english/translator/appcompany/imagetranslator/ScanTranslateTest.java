/*
 * Robolectric tests for Text_Scan_Translate_Activity, opened with "good water" in its "text" extra
 * and English-to-Hindi set in Global. A TranslateServer's URL fills both Global.translateUrl and
 * Global.myMemoryUrl. The tests cover the translation being shown and stored in both history
 * stores, the fallback when the first service answers with an error body, inputs refused before
 * sending, copy, share, speech in and out, and the menu and back actions. Global's fields are
 * static, so @Before sets them again for each test, and @After stops the servers.
 */
package hindi.english.translator.appcompany.imagetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import hindi.english.translator.appcompany.Privacy_Policy_activity;
import hindi.english.translator.appcompany.R;
import hindi.english.translator.appcompany.translator.Global;
import hindi.english.translator.appcompany.translator.SQLiteAdapter;
import hindi.english.translator.appcompany.translator.db.DatabaseHelper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.TranslateServer;

/** SCAN area: the translate screen that the scan opens, against the translation stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScanTranslateTest {
    TranslateServer server;
    /**
     * Set only by the fallback test and null otherwise, which is why close checks it.
     */
    HttpServer refusing;
    Text_Scan_Translate_Activity screen;

    @Before
    public void open() throws Exception {
        server = new TranslateServer(0);
        // Both services point at one server, so either path returns the same translation.
        Global.translateUrl = Global.myMemoryUrl = server.url();
        Global.lan1 = "en";
        Global.lan2 = "hi";
        // The "text" extra prefills the input box, as a scan result would.
        screen = Robolectric.buildActivity(Text_Scan_Translate_Activity.class,
                new Intent().putExtra("text", "good water")).setup().get();
    }

    @After
    public void close() {
        server.stop();
        if (refusing != null) refusing.stop(0);
    }

    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    void click(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps translate and runs the looper until the background task has shown its result. */
    void translate() throws Exception {
        click(R.id.btnSearch);
        // The translation runs on a background task that posts back to the main thread. The loop
        // alternates 10 ms of looper time with 10 ms of real sleep for up to 10 s. On timeout it
        // returns quietly and the caller's assertion then reports the empty output.
        long end = System.currentTimeMillis() + 10000;
        while (text(R.id.tvOutput).isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void translateShowsStoresAndKeepsHistory() throws Exception {
        translate();
        assertEquals("अच्छा पानी", text(R.id.tvOutput));
        // The result must land in two stores: the last row of SQLiteAdapter's history list and the
        // first record of DatabaseHelper's "history".
        Cursor stored = new SQLiteAdapter(screen).openToRead().Historylist();
        assertTrue(stored.moveToLast());
        assertEquals("good water", stored.getString(stored.getColumnIndex(SQLiteAdapter.strLang1)));
        assertEquals("अच्छा पानी", stored.getString(stored.getColumnIndex(SQLiteAdapter.strLang2)));
        DatabaseHelper history = new DatabaseHelper(screen);
        history.open(false);
        assertEquals("अच्छा पानी", history.getRecords("history").get(0).getTranslation());
    }

    @Test
    public void refusedFirstServiceFallsBackToMyMemory() throws Exception {
        refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The reply is HTTP 200 with an error JSON body, so the fallback has to be triggered by
        // the body, not the status.
        refusing.createContext("/", ex -> {
            byte[] body = "{\"error\":\"refused\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        refusing.start();
        Global.translateUrl = "http://127.0.0.1:" + refusing.getAddress().getPort();
        translate();
        assertEquals("अच्छा पानी", text(R.id.tvOutput));
    }

    @Test
    public void emptyOverlongOrOfflineInputIsNotSent() {
        ((TextView) screen.findViewById(R.id.etInput)).setText("");
        click(R.id.btnSearch);
        // A 499-character input is refused just like an empty one: the progress bar never shows
        // and the output stays empty.
        char[] overlong = new char[499];
        Arrays.fill(overlong, 'a');
        ((TextView) screen.findViewById(R.id.etInput)).setText(new String(overlong));
        click(R.id.btnSearch);
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar1).getVisibility());
        assertEquals("", text(R.id.tvOutput));

        ((TextView) screen.findViewById(R.id.etInput)).setText("water");
        // A null active network reads as offline, giving the toast before any request is made.
        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(R.id.btnSearch);
        assertEquals("Check Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void copyShareAndSpeak() throws Exception {
        // Copying before anything is translated shows msg_4 instead of filling the clipboard.
        click(R.id.btnCopy);
        assertEquals(screen.getString(R.string.msg_4), ShadowToast.getTextOfLatestToast());
        translate();
        click(R.id.btnCopy);
        ClipboardManager clipboard = screen.getSystemService(ClipboardManager.class);
        assertEquals("अच्छा पानी", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(R.id.btnShare);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text format is exact, including the newline and the space before "hindi".
        assertEquals("english: good water\n hindi: अच्छा पानी", share.getStringExtra(Intent.EXTRA_TEXT));

        // the speech engine starts up with its Hindi voice
        TextToSpeech hindi = ReflectionHelpers.getField(screen, "ttsHindi");
        ShadowTextToSpeech.addLanguageAvailability(new Locale("hi", "IN"));
        shadowOf(hindi).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        click(R.id.btnToSpeach2);
        assertEquals("अच्छा पानी", shadowOf(hindi).getLastSpokenText());
        // btn_speaker1 speaks the input text through the separate English engine.
        click(R.id.btn_speaker1);
        TextToSpeech english = ReflectionHelpers.getField(screen, "ttsEnglish");
        assertEquals("good water", shadowOf(english).getLastSpokenText());
    }

    @Test
    public void micFillsTheBoxAndClearEmptiesIt() {
        click(R.id.btn_mic);
        Intent mic = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, mic.getAction());
        // The mic intent's language extra follows Global.lan1, set to "en" in @Before.
        assertEquals("en", mic.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("happy boy")));
        shadowOf(screen).receiveResult(mic, Activity.RESULT_OK, heard);
        assertEquals("happy boy", text(R.id.etInput));

        click(R.id.btnRemove);
        assertEquals("", text(R.id.etInput));
        // Clearing the box hides the remove button again.
        assertEquals(View.GONE, screen.findViewById(R.id.btnRemove).getVisibility());
    }

    @Test
    public void menuUpAndBack() {
        assertTrue(shadowOf(screen).clickMenuItem(R.id.privacy));
        assertEquals(Privacy_Policy_activity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // android.R.id.home is the action bar's up item, and it finishes the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());

        // A second activity is built because the first is already finishing.
        Text_Scan_Translate_Activity other = Robolectric.buildActivity(Text_Scan_Translate_Activity.class,
                new Intent().putExtra("text", "water")).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
