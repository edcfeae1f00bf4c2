/*
 * Robolectric tests for the main menu activity and the screens around it. Menu entries and splash
 * screens must start the expected activities. The chat-head switch must start or stop
 * BookModeService and keep the "chathead" int in "MyPref" in step with its checked state. The exit
 * screen's buttons must finish the start screens or leave them running, and the privacy screen
 * must load its page. Within a test, the steps share only the preferences and the shadow's queues
 * of started activities and services.
 */
package hindi.english.translator.appcompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.Switch;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import hindi.english.translator.appcompany.cheathead.BookModeService;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest extends StartBase {

    @Test
    public void eachMenuEntryOpensItsScreen() {
        First_Activity menu = Robolectric.setupActivity(First_Activity.class);
        // ids and screens are parallel arrays: entry i must open screens[i], so both arrays need
        // the same length and order. The names are relative to the app package, which the
        // assertion prefixes.
        int[] ids = {R.id.lin_eng_hindi, R.id.lin_hindi_eng, R.id.lin_dictionary, R.id.lin_phrases,
                R.id.lin_textscan, R.id.lin_wordday, R.id.lin_wordgame};
        String[] screens = {"translator.English_Hindi_Translator", "translator.Hindi_English_Translator",
                "Dictionary_Activity", "Splash_Phrases", "Splash_Textscan", "Splash_WordOFthaday",
                "Splash_Wordgame"};
        for (int i = 0; i < ids.length; i++) {
            // performClick runs the listener synchronously, so the started intent is already
            // recorded when nextClass is read.
            menu.findViewById(ids[i]).performClick();
            assertEquals("hindi.english.translator.appcompany." + screens[i], nextClass(menu));
        }
    }

    @Test
    public void eachSplashOpensItsFeatureAndFinishes() {
        // splashes and targets pair up by index, the same way as in the menu test.
        Class<?>[] splashes = {Splash_Phrases.class, Splash_Textscan.class, Splash_WordOFthaday.class,
                Splash_Wordgame.class};
        String[] targets = {"phrasebook.ActivityCatalog", "imagetranslator.Text_Scan_Activity",
                "wordoftheday.WordOfTheDay_Activity", "WordGame_Activity"};
        for (int i = 0; i < splashes.length; i++) {
            Activity splash = Robolectric.setupActivity(splashes[i].asSubclass(Activity.class));
            // Before the splash delay has run, the splash has started nothing.
            assertEquals(null, next(splash));
            // Advancing the paused main looper by SplashActivity.SPLASH_TIME runs the delayed
            // launch. A shorter advance would leave the target unstarted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME));
            assertEquals("hindi.english.translator.appcompany." + targets[i], nextClass(splash));
            // isFinishing confirms that the splash called finish after starting its target.
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void chatHeadSwitchStartsAndStopsTheService() {
        // With overlay permission reported as granted, the first click starts the service
        // directly, with no trip through settings.
        ShadowSettings.setCanDrawOverlays(true);
        First_Activity menu = Robolectric.setupActivity(First_Activity.class);
        Switch sw = menu.findViewById(R.id.switch_chathead);
        // Fresh test preferences hold no "chathead" value, and the switch reads unchecked.
        assertFalse(sw.isChecked());
        sw.performClick();
        assertEquals(BookModeService.class.getName(), nextService().getComponent().getClassName());
        // The read defaults to 0, so a 1 here must have been written by the click. The later read
        // defaults to 1 for the same reason, proving a 0 was written.
        assertEquals(1, pref().getInt("chathead", 0));
        sw.performClick();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(BookModeService.class.getName(), stopped.getComponent().getClassName());
        assertEquals(0, pref().getInt("chathead", 1));
    }

    @Test
    public void chatHeadAsksForOverlayPermissionFirst() {
        // Without the permission, the click must open the overlay settings for a result instead of
        // starting the service, and the switch must spring back to unchecked.
        ShadowSettings.setCanDrawOverlays(false);
        First_Activity menu = Robolectric.setupActivity(First_Activity.class);
        Switch sw = menu.findViewById(R.id.switch_chathead);
        sw.performClick();
        Intent ask = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals(null, nextService());
        assertFalse(sw.isChecked());
        // granted in the settings screen, then back
        ShadowSettings.setCanDrawOverlays(true);
        // The result code is RESULT_CANCELED, so the activity must recheck canDrawOverlays rather
        // than go by the code. That check then starts the service and ticks the switch.
        shadowOf(menu).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals(BookModeService.class.getName(), nextService().getComponent().getClassName());
        assertTrue(sw.isChecked());
    }

    @Test
    public void switchShowsChatHeadRemovedByTheService() {
        pref().edit().putInt("chathead", 1).commit();
        // The activity is left paused so that onResume can be replayed after the preference
        // changes underneath it.
        First_Activity menu = Robolectric.buildActivity(First_Activity.class).setup().pause().get();
        assertTrue(((Switch) menu.findViewById(R.id.switch_chathead)).isChecked());
        pref().edit().putInt("chathead", 0).commit(); // dropped on the remove target
        // onResume must reread the preference; otherwise the switch would still show checked.
        menu.onResume();
        assertFalse(((Switch) menu.findViewById(R.id.switch_chathead)).isChecked());
    }

    @Test
    public void exitYesClosesTheStartScreens() {
        // Both start screens exist before the exit screen, so its yes handler has live activities
        // to finish.
        Activity first = Robolectric.setupActivity(First_TaptoStart_Activity.class);
        Activity second = Robolectric.setupActivity(Second_TapToStart_Activity.class);
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        exit.findViewById(R.id.btn_yes).performClick();
        // Pending main-thread work is drained before the finishing flags are read.
        idle();
        assertTrue(exit.isFinishing());
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void exitNoReturns() {
        Activity first = Robolectric.setupActivity(First_TaptoStart_Activity.class);
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        exit.findViewById(R.id.btn_no).performClick();
        idle();
        assertTrue(exit.isFinishing());
        // No closes only the exit screen; the start screen keeps running.
        assertFalse(first.isFinishing());
    }

    @Test
    public void privacyScreenLoadsThePolicyPage() {
        Privacy_Policy_activity p = Robolectric.setupActivity(Privacy_Policy_activity.class);
        WebView web = p.findViewById(R.id.webview_privacy);
        // The WebView shadow records the last URL handed to loadUrl, without fetching anything.
        assertEquals("https://privacy.example/privacypolicy", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Same file name and mode as the activity uses for the chathead flag, so test writes and app
     * reads meet in one store.
     */
    private static android.content.SharedPreferences pref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }
}
