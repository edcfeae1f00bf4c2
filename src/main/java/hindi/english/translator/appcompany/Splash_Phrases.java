/*
 * Gives SplashActivity the title Phrasebook and ActivityCatalog as the screen it opens after the
 * pause.
 */
package hindi.english.translator.appcompany;

import hindi.english.translator.appcompany.phrasebook.ActivityCatalog;

/** Shows a plain splash for a moment, then opens Phrasebook and finishes. */
public class Splash_Phrases extends SplashActivity {
    public Splash_Phrases() {
        super("Phrasebook", ActivityCatalog.class);
    }
}
