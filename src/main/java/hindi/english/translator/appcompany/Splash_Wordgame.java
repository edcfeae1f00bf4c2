package hindi.english.translator.appcompany;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows a plain splash for a moment, then opens Word Game and finishes. */
public class Splash_Wordgame extends AppCompatActivity {
    static final int SPLASH_TIME = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_splash);
        ((TextView) findViewById(R.id.txt_splash_title)).setText("Word Game");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splash_Wordgame.this, WordGame_Activity.class));
                finish();
            }
        }, SPLASH_TIME);
    }
}
