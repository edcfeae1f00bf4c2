/*
 * Gives SplashActivity the title Word of the Day and WordOfTheDay_Activity as the screen to open
 * after the pause.
 */
package hindi.english.translator.appcompany;

import hindi.english.translator.appcompany.wordoftheday.WordOfTheDay_Activity;

/** Shows a plain splash for a moment, then opens Word of the Day and finishes. */
public class Splash_WordOFthaday extends SplashActivity {
    public Splash_WordOFthaday() {
        super("Word of the Day", WordOfTheDay_Activity.class);
    }
}
