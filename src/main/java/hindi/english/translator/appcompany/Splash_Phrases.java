package hindi.english.translator.appcompany;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import hindi.english.translator.appcompany.phrasebook.ActivityCatalog;

/** Shows a plain splash for a moment, then opens Phrasebook and finishes. */
public class Splash_Phrases extends AppCompatActivity {
    static final int SPLASH_TIME = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_splash);
        ((TextView) findViewById(R.id.txt_splash_title)).setText("Phrasebook");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splash_Phrases.this, ActivityCatalog.class));
                finish();
            }
        }, SPLASH_TIME);
    }
}
