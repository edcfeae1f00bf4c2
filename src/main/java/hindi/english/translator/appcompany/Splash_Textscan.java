/*
 * Gives SplashActivity the title Text Scan and Text_Scan_Activity as the screen it opens after the
 * pause.
 */
package hindi.english.translator.appcompany;

import hindi.english.translator.appcompany.imagetranslator.Text_Scan_Activity;

/** Shows a plain splash for a moment, then opens Text Scan and finishes. */
public class Splash_Textscan extends SplashActivity {
    public Splash_Textscan() {
        super("Text Scan", Text_Scan_Activity.class);
    }
}
