/*
 * Sets up the translator tests. Before each test it starts a TranslateServer, points both Global
 * translation URLs at it, and registers English and Hindi (India) as available speech languages;
 * after each test it stops that server and the broken one, if a test started it. breakFirstService
 * points only Global.translateUrl at a server that answers every request with a JSON error, so
 * tests can watch the app turn to the MyMemory URL. The static helpers click and idle, read and
 * await text, and fire a TextToSpeech field's start-up callback.
 */
package hindi.english.translator.appcompany.translator;

import static hindi.english.translator.appcompany.StartBase.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import standin.TranslateServer;

/** TRANS area tests: the translation services point at the stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class TransBase {
    TranslateServer server;
    /**
     * Stays null unless breakFirstService ran, which is why stopServers checks it.
     */
    HttpServer broken;

    @Before
    public void startServer() throws Exception {
        server = new TranslateServer(0);
        // Global is set by its class name, so its values outlive a test. Setting both fields here
        // every time keeps one test's broken URL from leaking into the next.
        Global.translateUrl = server.url();
        Global.myMemoryUrl = server.url();
        // the device has English and Hindi voices
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        ShadowTextToSpeech.addLanguageAvailability(new Locale("hi", "IN"));
    }

    @After
    public void stopServers() {
        server.stop();
        if (broken != null) {
            // A delay of 0 closes the server at once, without waiting for open exchanges.
            broken.stop(0);
        }
    }

    /** The first service answers JSON without "sentences", as it does when it refuses a request. */
    void breakFirstService() throws Exception {
        // Port 0 asks the system for any free port, which is read back below.
        broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", ex -> {
            // The status is 200, so the body is read as a normal answer, and the only fault is
            // that it has no "sentences" key.
            byte[] body = "{\"error\":\"service unavailable\"}".getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 body, not its character count.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        broken.start();
        // getPort gives the port the system chose when the server bound port 0.
        Global.translateUrl = "http://127.0.0.1:" + broken.getAddress().getPort();
    }

    static void idle() {
        // Runs everything now due on the main looper, so the effects of a click can be checked
        // straight after it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper (and background tasks) until the view shows text, at most 10 s. */
    static void awaitText(View root, int id, String expected) throws Exception {
        try {
            // waitFor signals a timeout with an AssertionError. It is rethrown with both texts, so
            // a failure shows what the view held last.
            waitFor(() -> text(root, id).equals(expected));
        } catch (AssertionError e) {
            throw new AssertionError("expected <" + expected + "> but was <" + text(root, id) + ">");
        }
    }

    /** Plays the speech engine's start-up for the object's TextToSpeech field and returns its shadow. */
    static ShadowTextToSpeech engine(Object owner, String field) {
        // Reads the private field by name through reflection, so the name must match the owner's
        // field exactly.
        TextToSpeech tts = ReflectionHelpers.getField(owner, field);
        // Calling the stored init listener with SUCCESS runs the owner's start-up code, which the
        // tests need before they ask for speech.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts);
    }

    static View root(Activity a) {
        // The decor view spans the whole window, so ids from the content, toolbar or dialog layout
        // can all be found from it.
        return a.getWindow().getDecorView();
    }
}
