/*
 * Wires each menu row to the screen it starts through open, and drives BookModeService from the
 * switch. On Android 6.0 and later, turning the switch on needs overlay permission. Without it,
 * the switch is reset and the system settings page is shown; onActivityResult completes the start
 * if the user comes back with the permission granted. onResume re-reads the stored value so the
 * switch matches state changed elsewhere.
 */
package hindi.english.translator.appcompany;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import hindi.english.translator.appcompany.cheathead.BookModeService;
import hindi.english.translator.appcompany.translator.English_Hindi_Translator;
import hindi.english.translator.appcompany.translator.Hindi_English_Translator;

/**
 * The main menu, opened by the start screens: every feature, and the chat head switch.
 * The chat head state is "chathead" in "MyPref" (1 on, 0 off); BookModeService stores 0 itself
 * when the chat head is dropped on its remove target.
 */
public class First_Activity extends AppCompatActivity {
    /**
     * Tags the settings-page result so onActivityResult acts only on it.
     */
    static final int OVERLAY_PERMISSION_REQUEST_CODE = 5469;

    SharedPreferences pref;
    Switch switch_chathead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_activity);
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);

        open(R.id.lin_eng_hindi, English_Hindi_Translator.class);
        open(R.id.lin_hindi_eng, Hindi_English_Translator.class);
        open(R.id.lin_dictionary, Dictionary_Activity.class);
        open(R.id.lin_phrases, Splash_Phrases.class);
        open(R.id.lin_textscan, Splash_Textscan.class);
        open(R.id.lin_wordday, Splash_WordOFthaday.class);
        open(R.id.lin_wordgame, Splash_Wordgame.class);

        switch_chathead = (Switch) findViewById(R.id.switch_chathead);
        switch_chathead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the new state when the click listener runs, so checked
                // means the user is turning it on.
                if (switch_chathead.isChecked()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(First_Activity.this)) {
                        // Unchecked until permission is actually granted, so a refusal leaves the
                        // switch off without further work.
                        switch_chathead.setChecked(false);
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST_CODE);
                    } else {
                        startChathead();
                    }
                } else {
                    stopService(new Intent(First_Activity.this, BookModeService.class));
                    // commit writes synchronously, so a read right after sees the new value.
                    pref.edit().putInt("chathead", 0).commit();
                }
            }
        });
    }

    /**
     * Makes the row with this id start the given activity class when tapped; the row must exist in
     * first_activity, or findViewById gives null.
     */
    private void open(int id, final Class<?> screen) {
        LinearLayout entry = (LinearLayout) findViewById(id);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(First_Activity.this, screen));
            }
        });
    }

    private void startChathead() {
        startService(new Intent(First_Activity.this, BookModeService.class)
                .putExtra("extra_msg", getString(R.string.chat_msg)));
        pref.edit().putInt("chathead", 1).commit();
        // Needed after onActivityResult, where the switch was left unchecked while the permission
        // was asked for.
        switch_chathead.setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the chat head may have been removed from its own remove target meanwhile
        switch_chathead.setChecked(pref.getInt("chathead", 0) == 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings page gives no useful result code, so the permission is checked again; if it
        // is still missing, the switch simply stays off.
        if (requestCode == OVERLAY_PERMISSION_REQUEST_CODE
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this))) {
            startChathead();
        }
    }
}
