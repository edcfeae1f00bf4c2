/*
 * Gives SplashActivity the title Word Game and WordGame_Activity to open.
 */
package hindi.english.translator.appcompany;

/** Shows a plain splash for a moment, then opens Word Game and finishes. */
public class Splash_Wordgame extends SplashActivity {
    public Splash_Wordgame() {
        super("Word Game", WordGame_Activity.class);
    }
}
