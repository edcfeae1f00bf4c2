/*
 * Drives BookModeService under Robolectric and inspects the views it adds to the window manager,
 * identified by their order: remove target, head, then message bubble. Touches go straight to the
 * head view, and the main looper is advanced by hand, so every delayed step (bubble, long press,
 * slide) runs only inside idleFor. Each test starts the service fresh and then acts only through
 * touches, clicks, key events and shared preferences.
 */
package hindi.english.translator.appcompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hindi.english.translator.appcompany.cheathead.BookModeService;
import hindi.english.translator.appcompany.common.PreferenceDB;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The chat head service: its overlays live in Robolectric's WindowManager. */
@RunWith(RobolectricTestRunner.class)
public class ChatHeadTest {
    /**
     * Set by start, and used to reach the running service or to destroy it.
     */
    private ServiceController<BookModeService> controller;
    private View remove, head, bubble;

    private void start(Intent intent) {
        // Views already present, such as an activity window, come first, so the service's three
        // are read from this offset.
        int before = overlays().size();
        // Runs create and then startCommand with no flags and start id 1.
        controller = Robolectric.buildService(BookModeService.class, intent).create().startCommand(0, 1);
        List<View> views = overlays();
        remove = views.get(before);
        head = views.get(before + 1);
        bubble = views.get(before + 2);
        // Lets the work posted during startup run before the test acts.
        idleFor(50);
    }

    private void start() {
        start(new Intent(RuntimeEnvironment.getApplication(), BookModeService.class));
    }

    private static List<View> overlays() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The shadow lists every view added and not yet removed, in the order they were added.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private WindowManager.LayoutParams headParams() {
        return (WindowManager.LayoutParams) head.getLayoutParams();
    }

    private View v(int id) {
        return head.findViewById(id);
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        head.dispatchTouchEvent(e);
        e.recycle();
    }

    private void tap() {
        // (10, 110) lies 10 px inside the head's starting corner at (0, 100), with no movement
        // between down and up.
        touch(MotionEvent.ACTION_DOWN, 10, 110);
        touch(MotionEvent.ACTION_UP, 10, 110);
        // Gives click handling posted after the up event time to run.
        idleFor(10);
    }

    private static int screenWidth() {
        return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    private static int screenHeight() {
        return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
    }

    @Test
    public void switchStartsServiceWithOverlaysAndMessage() {
        // Grants overlay permission before the switch is clicked.
        ShadowSettings.setCanDrawOverlays(true);
        First_Activity menu = Robolectric.setupActivity(First_Activity.class);
        menu.findViewById(R.id.switch_chathead).performClick();
        // The start is only recorded; start() then runs the service by hand with that same intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BookModeService.class.getName(), started.getComponent().getClassName());

        start(started);
        assertEquals(menu.getString(R.string.app_name), shadowOf(controller.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        // The menu activity's window plus the service's three overlays.
        assertEquals(4, overlays().size());
        assertEquals(View.GONE, remove.getVisibility());
        assertEquals(View.GONE, bubble.getVisibility());
        // With no size stored, the head starts at the left edge, 100 px down, with a 150 px image.
        assertEquals(0, headParams().x);
        assertEquals(100, headParams().y);
        assertEquals(150, v(R.id.chathead_img).getLayoutParams().width);

        // After a delay the bubble appears at x 150, just right of the 150 px head.
        idleFor(300);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals(menu.getString(R.string.chat_msg), ((TextView) bubble.findViewById(R.id.txt1)).getText().toString());
        assertEquals(150, ((WindowManager.LayoutParams) bubble.getLayoutParams()).x);
        // It hides again within the following four seconds.
        idleFor(4000);
        assertEquals(View.GONE, bubble.getVisibility());
    }

    @Test
    public void sizeComesFromPreference() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .edit().putInt("size", 90).commit();
        start();
        assertEquals(90, v(R.id.chathead_img).getLayoutParams().height);
    }

    @Test
    public void tapOpensAndClosesMenuBackClosesIt() {
        start();
        View menu = v(R.id.lin_main);
        tap();
        assertEquals(View.VISIBLE, menu.getVisibility());
        tap();
        assertEquals(View.GONE, menu.getVisibility());
        // A third tap reopens the menu so the back key has something to close. Focus is requested
        // so the key reaches the head.
        tap();
        head.requestFocus();
        head.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, menu.getVisibility());
        // one tap opens it again after the back key (and after a menu link) closed it
        tap();
        assertEquals(View.VISIBLE, menu.getVisibility());
        v(R.id.lin_chat_phrases).performClick();
        tap();
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    @Test
    public void dragFollowsFingerThenSlidesToNearerSide() {
        start();
        touch(MotionEvent.ACTION_DOWN, 10, 110);
        // The head follows the finger's offset: x is 0 + (200 - 10) = 190, and y is 100 + (150 -
        // 110) = 140.
        touch(MotionEvent.ACTION_MOVE, 200, 150);
        assertEquals(190, headParams().x);
        assertEquals(140, headParams().y);
        touch(MotionEvent.ACTION_MOVE, 250, 5000);
        touch(MotionEvent.ACTION_UP, 250, 5000);
        idleFor(1000);
        // After the slide the head sits flush with the right edge. Its y is clamped to the bottom
        // less a status bar of 25 dp, rounded up, and less the head's height.
        assertEquals(screenWidth() - head.getWidth(), headParams().x);
        int statusBar = (int) Math.ceil(25 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
        assertEquals(screenHeight() - (statusBar + head.getHeight()), headParams().y);

        touch(MotionEvent.ACTION_DOWN, 250, 300);
        // An up with no move between: the 230 px leftward offset leaves the head nearer the left
        // edge, and the 800 px upward offset is clamped at the top.
        touch(MotionEvent.ACTION_UP, 20, -500);
        idleFor(1000);
        assertEquals(0, headParams().x);
        assertEquals(0, headParams().y);
    }

    @Test
    public void longPressShowsRemoveTargetAndDroppingOnItStops() {
        start();
        touch(MotionEvent.ACTION_DOWN, 10, 110);
        // Holding still past the long-press delay reveals the remove target.
        idleFor(600);
        assertEquals(View.VISIBLE, remove.getVisibility());
        // Centres the 150 px image horizontally (x = width/2 - 75) and pushes it past the bottom,
        // over the remove target.
        touch(MotionEvent.ACTION_MOVE, 10 + screenWidth() / 2 - 75, 110 + screenHeight());
        touch(MotionEvent.ACTION_UP, 10 + screenWidth() / 2 - 75, 110 + screenHeight());
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(BookModeService.class.getName(), stopped.getComponent().getClassName());
        // Dropping on the target also stores 0 under "chathead" in MyPref.
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("chathead", -1));
        controller.destroy();
        // Destroying the service removes every overlay it added.
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void releaseOutsideRemoveTargetKeepsService() {
        start();
        touch(MotionEvent.ACTION_DOWN, 10, 110);
        idleFor(600);
        // A 20 px drift after the long press, far from the target.
        touch(MotionEvent.ACTION_MOVE, 30, 130);
        touch(MotionEvent.ACTION_UP, 30, 130);
        assertEquals(View.GONE, remove.getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        // This test starts no activity, so three means all of the service's overlays remain.
        assertEquals(3, overlays().size());
    }

    @Test
    public void menuLinksOpenSplashScreensAsNewTasks() {
        start();
        int[] links = {R.id.lin_chat_wordday, R.id.lin_chat_textscan, R.id.lin_chat_phrases, R.id.lin_chat_wordgame};
        Class<?>[] screens = {Splash_WordOFthaday.class, Splash_Textscan.class, Splash_Phrases.class, Splash_Wordgame.class};
        // The menu closes after each link, so each round taps it open again.
        for (int i = 0; i < 4; i++) {
            tap();
            v(links[i]).performClick();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Activities started from a service context need FLAG_ACTIVITY_NEW_TASK.
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertEquals(View.GONE, v(R.id.lin_main).getVisibility());
        }
    }

    /**
     * Opens the menu, presses the dictionary button and returns the dialog it shows, checking that
     * the head image hides while the dialog is open.
     */
    private Dialog openDictionary() {
        tap();
        v(R.id.btndict).performClick();
        idleFor(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, v(R.id.chathead_img).getVisibility());
        return dialog;
    }

    private static void type(Dialog dialog, String text) {
        ((EditText) find((ViewGroup) dialog.findViewById(R.id.searchbox), EditText.class)).setText(text);
        idleFor(50);
    }

    /**
     * Depth-first search that returns the first view of the given type in child order, or null.
     */
    private static View find(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof ViewGroup && find((ViewGroup) child, type) != null) {
                return find((ViewGroup) child, type);
            }
        }
        return null;
    }

    private static String suggestion(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.s_word)).getText().toString();
    }

    @Test
    public void dictionaryDialogSuggestsShowsSavesSpeaksAndCloses() {
        start();
        Dialog dialog = openDictionary();
        RecyclerView suggestions = dialog.findViewById(R.id.search_recycler_view);
        RecyclerView cards = dialog.findViewById(R.id.my_recycler_view);

        // A Hindi word yields several English suggestions, Glad first, and an English prefix
        // matches whole words.
        type(dialog, "खुश");
        assertTrue(suggestions.getAdapter().getItemCount() > 1);
        assertEquals("Glad", suggestion(suggestions, 0));
        type(dialog, "wat");
        assertEquals("Water", suggestion(suggestions, 0));
        // Choosing a suggestion swaps the suggestion list for result cards headed by that word.
        suggestions.getChildAt(0).performClick();
        idleFor(50);
        assertEquals(View.GONE, suggestions.getVisibility());
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertTrue(cards.getAdapter().getItemCount() > 0);
        assertEquals("Water", ((TextView) cards.getChildAt(0).findViewById(R.id.sWord)).getText().toString());

        dialog.findViewById(R.id.save).performClick();
        assertEquals("Water has been saved!", ShadowToast.getTextOfLatestToast());
        // Saving the same word a second time is refused with a different message.
        dialog.findViewById(R.id.save).performClick();
        assertEquals("Water was already saved!", ShadowToast.getTextOfLatestToast());
        PreferenceDB saved = new PreferenceDB(RuntimeEnvironment.getApplication());
        saved.open();
        // The saved entry is stored in lower case, and speech uses the lower-case word too.
        assertTrue(saved.isPresent(2, "water").moveToFirst());
        saved.close();

        dialog.findViewById(R.id.pronounce).performClick();
        assertEquals("water", ((ShadowTextToSpeech) Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance())).getLastSpokenText());

        // Closing by the button and closing by the back key both restore the head image and leave
        // the menu open.
        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, v(R.id.chathead_img).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.lin_main).getVisibility());

        dialog = openDictionary();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, v(R.id.chathead_img).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.lin_main).getVisibility());
    }
}
