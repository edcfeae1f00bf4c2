/*
 * Robolectric tests for the word-of-the-day screen and the word game, each reached the way a user
 * reaches it: by running its splash activity, advancing the main looper and building whatever
 * screen the splash started. Word-of-the-day is checked against the sentence array entry for
 * today's day of the year. The game tests never read the game's own answer. They ask the
 * dictionary database for the shown word's meanings and sort the four option buttons into right
 * and wrong by matching their text against that set. They then click options and read the score,
 * result and word labels.
 */
package hindi.english.translator.appcompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import hindi.english.translator.appcompany.common.DatabaseAdapter;
import hindi.english.translator.appcompany.wordoftheday.ArrayC;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Word of the day and the word game, each opened by its splash screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatWordTest {

    /**
     * Advances simulated time by 1.5 s so the splash's delayed hand-off runs. It then resolves the
     * captured intent's component to a class and builds that activity with the same intent, so any
     * extras reach it. If the splash started nothing, next is null and the call fails with a
     * NullPointerException.
     */
    private static Activity openThrough(Class<? extends Activity> splash) {
        Activity s = Robolectric.setupActivity(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(s).getNextStartedActivity();
        try {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void wordOfTheDayShowsTodaysSentence() {
        Activity a = openThrough(Splash_WordOFthaday.class);
        // DAY_OF_YEAR counts from 1 while the array counts from 0, so 1 January (day 1) reads
        // index 0. The array must therefore hold an entry for every day of the year, including day
        // 366.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        assertEquals(ArrayC.array_c[day - 1], text(a, R.id.txt_wordday_sentence));
    }

    /**
     * Order matters: wrong() returns the first non-matching button in this order.
     */
    private static final int[] OPTIONS = {R.id.btn_option1, R.id.btn_option2, R.id.btn_option3, R.id.btn_option4};

    /** The meanings the dictionary gives the shown word. */
    private static Set<String> meaningsOf(String word) {
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        db.open();
        // The word is passed as the bound argument. trim() ignores stored surrounding spaces, and
        // SQLite LIKE ignores ASCII case, so "Happy" on screen still finds a row stored as "happy
        // ".
        Cursor c = db.runQuery(word, "SELECT meaning FROM meanings WHERE trim(word) LIKE ?");
        // A set, so repeated meanings count once. If the word has no rows the set stays empty,
        // right() returns no buttons, and callers' get(0) fails.
        Set<String> meanings = new HashSet<>();
        while (c.moveToNext()) {
            meanings.add(c.getString(0));
        }
        c.close();
        db.close();
        return meanings;
    }

    /** The option buttons whose meaning belongs to the shown word. */
    private static List<Button> right(Activity a) {
        Set<String> meanings = meaningsOf(text(a, R.id.txt_game_word));
        List<Button> right = new ArrayList<>();
        for (int id : OPTIONS) {
            Button b = a.findViewById(id);
            // Only an exact text match counts as right, so extra spaces or different punctuation
            // on a button make it wrong.
            if (meanings.contains(b.getText().toString())) {
                right.add(b);
            }
        }
        return right;
    }

    private static Button wrong(Activity a) {
        List<Button> right = right(a);
        for (int id : OPTIONS) {
            // Views compare by identity, so this picks the first button that is not one of the
            // matching button objects.
            if (!right.contains(a.findViewById(id))) {
                return a.findViewById(id);
            }
        }
        // Reached only when all four buttons carry one of the word's meanings.
        throw new AssertionError("no wrong option");
    }

    @Test
    public void wordGameScoresRightAndShowsRightAfterWrong() {
        Activity a = openThrough(Splash_Wordgame.class);
        assertEquals("Score: 0", text(a, R.id.txt_game_score));
        String word = text(a, R.id.txt_game_word);
        // A right click must raise the score from 0 to 1 and move straight on to a new word.
        right(a).get(0).performClick();
        assertEquals("Score: 1", text(a, R.id.txt_game_score));
        assertNotEquals(word, text(a, R.id.txt_game_word));

        word = text(a, R.id.txt_game_word);
        // The right meaning is read before the wrong click, because the result line names it and
        // the word changes only after Next.
        String answer = right(a).get(0).getText().toString();
        wrong(a).performClick();
        assertEquals("Score: 1", text(a, R.id.txt_game_score));
        // Expected form, e.g. "Wrong! Happy means खुश", built from the word and answer captured
        // above.
        assertEquals("Wrong! " + word + " means " + answer, text(a, R.id.txt_game_result));
        // After a wrong answer the options stay disabled until Next is pressed.
        assertFalse(a.findViewById(R.id.btn_option1).isEnabled());
        a.findViewById(R.id.btn_game_next).performClick();
        assertNotEquals(word, text(a, R.id.txt_game_word));
        // Next brings a new word and hides itself again.
        assertEquals(View.GONE, a.findViewById(R.id.btn_game_next).getVisibility());
    }

    @Test
    public void everyRoundHasFourDistinctOptionsExactlyOneRight() {
        Activity a = openThrough(Splash_Wordgame.class);
        // Fifteen consecutive right answers; each round rereads the buttons because every click
        // loads a new word.
        for (int round = 0; round < 15; round++) {
            Set<String> shown = new HashSet<>();
            for (int id : OPTIONS) {
                shown.add(((Button) a.findViewById(id)).getText().toString());
            }
            // Four distinct texts in the set means no two buttons show the same meaning.
            assertEquals(4, shown.size());
            // Exactly one match also rules out a distractor that happens to be another meaning of
            // the same word.
            assertEquals(1, right(a).size());
            right(a).get(0).performClick();
        }
        assertEquals("Score: 15", text(a, R.id.txt_game_score));
        // The result line after the last right click starts with "Right".
        assertTrue(text(a, R.id.txt_game_result).startsWith("Right"));
    }
}
