package hindi.english.translator.appcompany;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import hindi.english.translator.appcompany.imagetranslator.Text_Scan_Activity;

/** Shows a plain splash for a moment, then opens Text Scan and finishes. */
public class Splash_Textscan extends AppCompatActivity {
    static final int SPLASH_TIME = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_splash);
        ((TextView) findViewById(R.id.txt_splash_title)).setText("Text Scan");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splash_Textscan.this, Text_Scan_Activity.class));
                finish();
            }
        }, SPLASH_TIME);
    }
}
