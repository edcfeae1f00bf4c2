/*
 * Robolectric tests of the ad-consent screen and of the ad banner and options menu shared by
 * several app screens. The consent choice is stored in the "pref_ads" preferences as "ads_const":
 * 0 when personalized and 1 when non-personalized. The banner tests read it back from the
 * request's AdMob network extras ("npa" set to "1" only for 1). Before the other screens are
 * built, otherScreensReady() prepares the phrasebook database and points both translation URLs at
 * a closed local port. The ad host URLs are handled the same way by the base class before every
 * test.
 */
package hindi.english.translator.appcompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hindi.english.translator.appcompany.imagetranslator.Text_Scan_Translate_Activity;
import hindi.english.translator.appcompany.phrasebook.ActivityPhraseBook;
import hindi.english.translator.appcompany.phrasebook.AppsConstants;
import hindi.english.translator.appcompany.phrasebook.DatabaseHandlerClass;
import hindi.english.translator.appcompany.translator.Global;

/**
 * Inherits the per-test pointing of the ad host URL at a closed port, plus the cleanup that stops
 * any ad server started.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAdsTest extends StartBase {

    @Test
    public void consentYesStoresPersonalizedNoStoresNonPersonalized() {
        int[] rows = {R.id.lin_yes, R.id.lin_no};
        String[] toasts = {"PERSONALIZED", "NON PERSONALIZED"};
        for (int i = 0; i < 2; i++) {
            // Presets the opposite value (1 - i) so the later assertion shows that the click wrote
            // the choice, rather than the value being left over.
            prefAds().edit().putInt("ads_const", 1 - i).commit();
            ChangeConsent_Activity a = Robolectric.setupActivity(ChangeConsent_Activity.class);
            idle();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            d.findViewById(rows[i]).performClick();
            // Row index i stores i: the yes row stores 0 and the no row stores 1.
            assertEquals(i, prefAds().getInt("ads_const", -1));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // Making a choice closes the consent screen.
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void consentPrivacyTextOpensPrivacyScreen() {
        ChangeConsent_Activity a = Robolectric.setupActivity(ChangeConsent_Activity.class);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_privacy).performClick();
        assertEquals(Privacy_Policy_activity.class.getName(), nextClass(a));
    }

    @Test
    public void consentArrivingAfterBackShowsNoDialog() {
        // Only onCreate runs, then back is pressed. Whatever the creation queued must not show a
        // dialog once the looper runs.
        ChangeConsent_Activity a = Robolectric.buildActivity(ChangeConsent_Activity.class).create().get();
        a.onBackPressed();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void outsideEeaStoresPersonalizedWithoutAsking() {
        // The consent SDK instance is shared, so the outside-EEA setting is restored in finally
        // for the tests that follow.
        ConsentInformation info = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
        info.setRequestLocationInEeaOrUnknown(false);
        try {
            prefAds().edit().putInt("ads_const", 1).commit();
            ChangeConsent_Activity a = Robolectric.setupActivity(ChangeConsent_Activity.class);
            idle();
            assertNull(ShadowDialog.getLatestDialog());
            // Outside the EEA the screen writes 0 without showing a dialog, even though 1 was
            // stored before.
            assertEquals(0, prefAds().getInt("ads_const", -1));
            assertEquals("You are in  NOT EEA Country", a.txt_consent.getText().toString());
        } finally {
            info.setRequestLocationInEeaOrUnknown(true);
        }
    }

    @Test
    public void otherScreensFallBackToAdMobWithNpaAndBackFinishes() throws Exception {
        otherScreensReady();
        for (int adsConst : new int[]{0, 1}) {
            prefAds().edit().putInt("ads_const", adsConst).commit();
            for (Intent screen : menuScreens()) {
                Activity a = Robolectric.buildActivity(classOf(screen), screen).setup().get();
                idle();
                RelativeLayout layout = a.findViewById(R.id.adView);
                // The AdView is taken as the last child of the adView layout.
                AdView ad = (AdView) layout.getChildAt(layout.getChildCount() - 1);
                assertEquals(AppCompany_const.BANNER_AD_PUB_ID, ad.getAdUnitId());
                Bundle extras = ad.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class);
                // An ads_const of 0 must add no "npa" extra, while 1 must set it to "1".
                assertEquals(adsConst == 0 ? null : "1", extras == null ? null : extras.getString("npa"));
                a.onBackPressed();
                // On failure the message names the screen that failed to finish.
                assertTrue(screen.getComponent().getClassName(), a.isFinishing());
            }
        }
    }

    @Test
    public void optionsMenuSharesRatesAndOpensScreens() throws Exception {
        otherScreensReady();
        String store = "http://play.google.com/store/apps/details?id=hindi.english.translator.appcompany";
        for (Intent screen : menuScreens()) {
            Activity a = Robolectric.buildActivity(classOf(screen), screen).setup().get();
            idle();
            // The loop goes on for every other screen, so each of them must have this menu.
            if (a instanceof Dictionary_Activity) {
                continue; // no options menu
            }
            shadowOf(a).clickMenuItem(R.id.share);
            // next() removes each started intent from the queue, so every later click is read on
            // its own.
            Intent chooser = next(a);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
            shadowOf(a).clickMenuItem(R.id.rate);
            assertEquals(store, next(a).getDataString());
            shadowOf(a).clickMenuItem(R.id.privacy);
            assertEquals(Privacy_Policy_activity.class.getName(), nextClass(a));
            shadowOf(a).clickMenuItem(R.id.contact);
            // Contact starts a chooser that wraps a message/rfc822 mail intent.
            Intent mail = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("message/rfc822", mail.getType());
            shadowOf(a).clickMenuItem(R.id.change_consent);
            assertEquals(ChangeConsent_Activity.class.getName(), nextClass(a));

            ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo online = cm.getActiveNetworkInfo();
            // With no active network, share and rate must start nothing and show a centered toast.
            // The network is then restored so the next screen starts online.
            shadowOf(cm).setActiveNetworkInfo(null);
            for (int item : new int[]{R.id.share, R.id.rate}) {
                shadowOf(a).clickMenuItem(item);
                assertNull(next(a));
                assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
                assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
            }
            shadowOf(cm).setActiveNetworkInfo(online);
        }
    }

    /** The phrasebook screen reads the database its catalog screen copies out first; no
     *  translation leaves 127.0.0.1. */
    private static void otherScreensReady() throws Exception {
        new DatabaseHandlerClass(RuntimeEnvironment.getApplication()).createDataBase();
        // Port 0 asks for any free port. The socket closes when the try block ends, leaving a URL
        // where nothing listens, so translation requests fail at once.
        try (ServerSocket s = new ServerSocket(0)) {
            Global.translateUrl = Global.myMemoryUrl = "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent i) throws ClassNotFoundException {
        // Class.forName throws ClassNotFoundException if the component's class is missing; the
        // unchecked cast assumes it is an Activity.
        return (Class<Activity>) Class.forName(i.getComponent().getClassName());
    }

    private static Intent[] menuScreens() {
        Context c = RuntimeEnvironment.getApplication();
        // The phrasebook screen is given a category id and name plus input and output languages,
        // and the scan screen is given text, as these screens expect at start.
        return new Intent[]{
                new Intent(c, Dictionary_Activity.class),
                new Intent(c, Dictionary_History_Activity.class),
                new Intent(c, Dictionary_Favorite_Activity.class),
                new Intent(c, ActivityPhraseBook.class).putExtra(AppsConstants.KEY_CATID, 1)
                        .putExtra(AppsConstants.KEY_CATNAME, "Greetings")
                        .putExtra(AppsConstants.KEY_IN_LANG, "en").putExtra(AppsConstants.KEY_OUT_LANG, "hi"),
                new Intent(c, Text_Scan_Translate_Activity.class).putExtra("text", "good morning")};
    }

    private static SharedPreferences prefAds() {
        // The same preferences file the screens read their consent choice from.
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
    }
}
