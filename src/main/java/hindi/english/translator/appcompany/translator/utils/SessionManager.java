/*
 * Read-only view of two settings. Each getter reads the shared preferences afresh, so a value
 * stored elsewhere shows on the next call.
 */
package hindi.english.translator.appcompany.translator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The translator screens' settings, read from the app's default preferences.
 */
public class SessionManager {
    private static final String KEY_FONT_SIZE = "font_size";
    private static final String KEY_SHOW_KEYBOARD = "show_keyboard";

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Text size in sp for the input and the translation. */
    public int getFontSize() {
        // 18 when the key was never stored.
        return preferences.getInt(KEY_FONT_SIZE, 18);
    }

    /** Whether the screens open the soft keyboard on resume. */
    public boolean isShowKeyboard() {
        // Off unless the setting was stored as true.
        return preferences.getBoolean(KEY_SHOW_KEYBOARD, false);
    }
}
