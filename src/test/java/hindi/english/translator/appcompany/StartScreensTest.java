/*
 * Robolectric tests for the two tap-to-start launcher screens and the exit screen. They cover the
 * launch buttons, the five-second loading dialog, the back path to exit, the ad grid and exit list
 * filled from a local AdServer, the one-time install counter, and the non-personalized flag on
 * AdMob requests. Network work runs on background threads, so tests poll with waitFor and then
 * drain the main looper before asserting. Static state is shared across screens and tests, so each
 * test resets what it relies on: the exit list in First_TaptoStart_Activity.AdData and
 * AppCompany_const.isActive_adMob.
 */
package hindi.english.translator.appcompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest extends StartBase {

    @Test
    public void launcherStartsAndStartOpensMainMenuPrivacyOpensPolicy() {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app, so the count of 2 means both start screens
        // declare the launcher category.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(2, launchers.size());
        Activity first = Robolectric.buildActivity(First_TaptoStart_Activity.class, main).setup().get();
        first.findViewById(R.id.btn_start).performClick();
        assertEquals(First_Activity.class.getName(), nextClass(first));
        Activity second = Robolectric.buildActivity(Second_TapToStart_Activity.class, main).setup().get();
        second.findViewById(R.id.lin_start).performClick();
        assertEquals(First_Activity.class.getName(), nextClass(second));
        second.findViewById(R.id.txt_privacy).performClick();
        assertEquals(Privacy_Policy_activity.class.getName(), nextClass(second));
    }

    @Test
    public void adLoadingDialogClosesAfterFiveSeconds() {
        // The flag is static and would leak into later tests, so finally restores it.
        AppCompany_const.isActive_adMob = false; // no interstitial error closes it sooner
        try {
            Robolectric.setupActivity(First_TaptoStart_Activity.class);
            Dialog d = ShadowDialog.getLatestDialog();
            // 4900 ms and then 100 more bracket the five-second close: the dialog is still open
            // just before and closed exactly at the mark.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
            assertTrue(d.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertFalse(d.isShowing());
        } finally {
            AppCompany_const.isActive_adMob = true;
        }
    }

    @Test
    public void backWithNoInterstitialOpensExit() {
        for (Class<? extends Activity> c : startScreens()) {
            Activity a = Robolectric.setupActivity(c);
            idle();
            // With no interstitial loaded, back goes straight to the exit screen. The idle before
            // it lets creation work settle.
            a.onBackPressed();
            assertEquals(ExitActivity.class.getName(), nextClass(a));
        }
    }

    @Test
    public void gridShowsServerAppsAndTapCountsAndOpensStore() throws Exception {
        startAdServer();
        for (Class<? extends Activity> c : startScreens()) {
            // Emptying the static exit list first makes the four-entry wait below count only this
            // screen's fetch, not the previous iteration's.
            First_TaptoStart_Activity.AdData.setArrAdDataExit(new ArrayList<>());
            Activity a = Robolectric.setupActivity(c);
            RecyclerView grid = waitForGrid(a);
            // Child 3 is the fourth and last cell, so its icon being set means the whole grid has
            // been bound.
            waitFor(() -> ((ImageView) grid.getChildAt(3).findViewById(R.id.img_appicon)).getDrawable() != null);
            // the exit list's fetch, done after the grid's, lays no second grid
            waitFor(() -> First_TaptoStart_Activity.AdData.getArrAdDataExit().size() == 4);
            // The sleep and idle give any late background result time to post. A stray second
            // layout would then show up in the child count checked next.
            Thread.sleep(200);
            idle();
            assertEquals(1, ((ViewGroup) a.findViewById(R.id.adView1)).getChildCount());
            assertEquals("Tamil Keyboard", ((TextView) grid.getChildAt(1).findViewById(R.id.txt_appname)).getText().toString());
            grid.getChildAt(1).performClick();
            // Tapping a cell opens the store page through a market URI carrying that app's
            // package.
            assertEquals("market://details?id=example.tamil.keyboard", next(a).getDataString());
            // The click-count post runs in the background, so the test waits until it is the
            // latest post before reading its parameters.
            waitFor(() -> last().endpoint.equals("updatecount.php"));
            assertEquals("example.tamil.keyboard", last().params.get("clickedpackagename"));
            assertEquals(a.getPackageName(), last().params.get("frompackagename"));
            // the first screen's privacy link, the second's "see all"
            a.findViewById(R.id.lin_see_all).performClick();
            Intent seeAll = next(a);
            // The same view id does different things on the two screens, so each screen's branch
            // checks its own target.
            if (c == First_TaptoStart_Activity.class) {
                assertEquals("Privacy Policy", ((TextView) a.findViewById(R.id.txt_pp)).getText().toString());
                assertEquals(Privacy_Policy_activity.class.getName(), seeAll.getComponent().getClassName());
            } else {
                assertTrue(seeAll.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
            }
        }
    }

    @Test
    public void noGridWhenServerDownOrNoSuccess() throws Exception {
        // An apps.json with success 0 makes the server's reply one that the screens must treat as
        // having no apps.
        File dir = Files.createTempDirectory("ads").toFile();
        Files.write(new File(dir, "apps.json").toPath(), "{\"success\":0}".getBytes());
        adServer = new AdServer(dir, 0);
        // In the first pass the host URL is not pointed at the server, so requests fail. In the
        // second pass they reach it and get the success-0 reply.
        for (boolean down : new boolean[]{true, false}) {
            if (!down) {
                setHostUrl(adServer.hostUrl());
            }
            for (Class<? extends Activity> c : startScreens()) {
                int before = adServer.posts().size();
                Activity a = Robolectric.setupActivity(c);
                // When the server is down there is nothing to await. Otherwise two new posts show
                // both fetches have completed.
                waitFor(() -> down || adServer.posts().size() >= before + 2);
                Thread.sleep(300);
                idle();
                assertEquals(0, ((ViewGroup) a.findViewById(R.id.adView1)).getChildCount());
                // The start button must still open the menu when no ads were shown.
                a.findViewById(c == First_TaptoStart_Activity.class ? R.id.btn_start : R.id.lin_start).performClick();
                assertEquals(First_Activity.class.getName(), nextClass(a));
            }
        }
    }

    @Test
    public void exitListShowsServerAppsAndTapOpensStore() throws Exception {
        startAdServer();
        // Emptied so the wait below sees only the fetch made by this launch.
        First_TaptoStart_Activity.AdData.setArrAdDataExit(new ArrayList<>());
        Robolectric.setupActivity(First_TaptoStart_Activity.class);
        waitFor(() -> First_TaptoStart_Activity.AdData.getArrAdDataExit().size() == 4);
        // The exit screen reads the static list that the start screen filled, so it is created
        // only after the list holds four entries.
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        RecyclerView list = exit.findViewById(R.id.exit_recycle_view);
        waitFor(() -> list.getChildCount() == 4
                && ((ImageView) list.getChildAt(0).findViewById(R.id.img_exit_appicon)).getDrawable() != null);
        assertEquals("Marathi Dictionary", ((TextView) list.getChildAt(0).findViewById(R.id.txt_exit_appname)).getText().toString());
        assertEquals("English to Marathi word meanings offline",
                ((TextView) list.getChildAt(0).findViewById(R.id.txt_exit_appdesc)).getText().toString());
        list.getChildAt(2).performClick();
        assertEquals("market://details?id=example.bengali.translator", next(exit).getDataString());
    }

    @Test
    public void onlyTheFirstLaunchPostsTheInstallCounter() throws Exception {
        startAdServer();
        Robolectric.setupActivity(First_TaptoStart_Activity.class);
        // The second screen should add only its two ad fetches, so a total of 5 means no second
        // counter post. The sleep gives a late post time to arrive before counting.
        waitFor(() -> adServer.posts().size() == 3); // updatedownloadcount, getad, getadexit
        Robolectric.setupActivity(Second_TapToStart_Activity.class);
        waitFor(() -> adServer.posts().size() == 5);
        Thread.sleep(200);
        assertEquals(1, adServer.posts().stream().filter(p -> p.endpoint.equals("updatedownloadcount.php")
                && p.params.get("packagename").equals("hindi.english.translator.appcompany")).count());
    }

    @Test
    public void adMobFallbackCarriesNpaExactlyWhenNotPersonalized() {
        // ads_const in "pref_ads" is tried at 0 and 1. With 1, both the banner and interstitial
        // requests must carry npa "1" in their AdMob adapter extras. With 0, neither carries npa.
        for (int adsConst : new int[]{0, 1}) {
            RuntimeEnvironment.getApplication().getSharedPreferences("pref_ads", Context.MODE_PRIVATE)
                    .edit().putInt("ads_const", adsConst).commit();
            for (Class<? extends Activity> c : startScreens()) {
                Activity a = Robolectric.setupActivity(c);
                idle();
                RelativeLayout layout = a.findViewById(R.id.adView);
                AdView ad = (AdView) layout.getChildAt(0);
                assertEquals(AdSize.MEDIUM_RECTANGLE, ad.getAdSize());
                assertEquals(AppCompany_const.BANNER_AD_PUB_ID, ad.getAdUnitId());
                // The two screens share no type exposing mInterstitialAd, so the field is read
                // through a cast chosen by class.
                InterstitialAd inter = a instanceof First_TaptoStart_Activity
                        ? ((First_TaptoStart_Activity) a).mInterstitialAd : ((Second_TapToStart_Activity) a).mInterstitialAd;
                for (AdRequest r : new AdRequest[]{ad.getAdRequest(), inter.getAdRequest()}) {
                    Bundle extras = r.getNetworkExtrasBundle(AdMobAdapter.class);
                    assertEquals(adsConst == 0 ? null : "1", extras == null ? null : extras.getString("npa"));
                }
            }
        }
    }

    /**
     * The lambda's lookups are not kept, so the grid is looked up again once it exists and holds
     * four children.
     */
    private RecyclerView waitForGrid(Activity a) throws Exception {
        waitFor(() -> a.findViewById(R.id.ad_recycle_view) != null
                && ((RecyclerView) a.findViewById(R.id.ad_recycle_view)).getChildCount() == 4);
        return a.findViewById(R.id.ad_recycle_view);
    }

    /**
     * Throws IndexOutOfBoundsException when the server has recorded no posts yet.
     */
    private AdServer.Post last() {
        List<AdServer.Post> p = adServer.posts();
        return p.get(p.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity>[] startScreens() {
        return new Class[]{First_TaptoStart_Activity.class, Second_TapToStart_Activity.class};
    }
}
