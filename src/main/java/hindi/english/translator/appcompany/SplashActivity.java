/*
 * Each subclass passes its title and target activity through the constructor, since Android
 * creates activities with their no-argument constructors.
 */
package hindi.english.translator.appcompany;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows a plain splash with its feature's name for a moment, then opens the feature and finishes. */
public abstract class SplashActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds, so 1.5 seconds.
     */
    static final int SPLASH_TIME = 1500;

    private final String title;
    private final Class<?> feature;

    protected SplashActivity(String title, Class<?> feature) {
        this.title = title;
        this.feature = feature;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_splash);
        ((TextView) findViewById(R.id.txt_splash_title)).setText(title);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, feature));
                // Finishing after the start keeps the splash out of the back stack, so Back from
                // the feature does not show it again.
                finish();
            }
        }, SPLASH_TIME);
    }
}
