/*
 * Shows the words stored under PreferenceDB list 2, each with a meaning looked up in the
 * dictionary database, framed by a banner ad and an exit interstitial. onCreate reads the ad
 * consent flag, sets up both ads, then walks the stored rows and calls getMeaning for each one.
 * The results become a list of string maps that is handed to CommonDataAdapter. Back and the
 * toolbar up arrow both go through the interstitial: a loaded ad is shown and its close listener
 * finishes the screen, otherwise the screen finishes at once. The options menu opens share, rate,
 * privacy, contact and consent screens, and share and rate are gated on isOnline.
 */
package hindi.english.translator.appcompany;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import hindi.english.translator.appcompany.common.DatabaseAdapter;
import hindi.english.translator.appcompany.common.PreferenceDB;
import hindi.english.translator.appcompany.tabs.CommonDataAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Dictionary_Favorite_Activity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private Toolbar animtoolbar;
    private AppCompatTextView txt_toolbar_title;
    Context context;
    TextView txt;
    /**
     * onCreate reads ads_const from the "pref_ads" preferences; 0 sends plain ad requests and any
     * other value adds the non-personalized extras.
     */
    int ad_code, ads_const;
    SharedPreferences spref;
    /**
     * onCreate creates this whether or not ads are active, so it is non-null afterwards. When ads
     * are off, no ad unit or load is ever set up for it.
     */
    InterstitialAd mInterstitialAd;
    RelativeLayout layout;

    /**
     * Builds the interstitial request from ads_const. It must run after onCreate has set ads_const
     * and the ad unit id, which holds for both callers: onCreate and the close listener.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest;
        if (ads_const == 0) {
            adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
        } else {
            adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
        }

        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Puts "npa" = "1" into the AdMob network extras, which asks for non-personalized ads. It is
     * attached with AdMobAdapter.class to both banner and interstitial requests whenever ads_const
     * is nonzero.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        return extras;
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent pixels and truncates. For example, 1080 px at
        // density 2.625 gives 411.43, which becomes 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_favorite);
        context = this;
        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        // A missing key falls back to 0, which is the plain-request path.
        ads_const = spref.getInt("ads_const", 0);
        mInterstitialAd = new InterstitialAd(this);
        layout = (RelativeLayout) findViewById(R.id.adView);

        // All ad setup is skipped when this constant is off, and the rest of onCreate runs either
        // way.
        if (AppCompany_const.isActive_adMob) {
            // Any exception thrown while setting up ads is swallowed, so the word list below is
            // still built.
            try {
                AdView adView;
                AdRequest adRequest;
                // Create the InterstitialAd and set the adUnitId.
                mInterstitialAd.setAdUnitId(AppCompany_const.INTRESTITIAL_AD_PUB_ID);

                // Closing a shown interstitial preloads another one and then finishes the screen.
                // This means a back press that shows an ad only exits once the ad is dismissed.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                        finish();
                    }
                });

                requestNewInterstitial();

                // Both branches build the same full-width banner; they differ only in whether the
                // non-personalized extras go on the request.
                if (ads_const == 0) {
                    adView = new AdView(this);
                    adView.setAdSize(getAdSize());
                    adView.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    adRequest = new AdRequest.Builder()
                            .build();
                    adView.loadAd(adRequest);
                } else {
                    adView = new AdView(this);
                    adView.setAdSize(getAdSize());
                    adView.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                            .build();
                    adView.loadAd(adRequest);
                }

            } catch (Exception ignored) {

            }
        }
        // The font is loaded from assets on each onCreate and is applied only to the toolbar title
        // view.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "GOTHAM-MEDIUM.TTF");

        this.animtoolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(this.animtoolbar);
        // Only the up arrow is kept from the action bar; its built-in title is hidden.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        txt_toolbar_title = (AppCompatTextView) findViewById(R.id.txt_toolbar_title);
        txt = findViewById(R.id.txt);
        txt_toolbar_title.setTypeface(custom_font);

        mRecyclerView = (RecyclerView) findViewById(R.id.saved_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();

        data.clear();
        // The empty-message view starts out visible, and the item-count check after the adapter is
        // set decides its final state.
        txt.setVisibility(View.VISIBLE);

        //***** DATABASE CODE ******************//
        PreferenceDB db_pref = new PreferenceDB(this);
        // Both databases must be open before the loop, because every row triggers a lookup in
        // db_dictAdapter. They are closed only after the loop ends.
        db_pref.open();
        // Get meanings for word from dictionary table in Sqlite Database.
        DatabaseAdapter db_dictAdapter = new DatabaseAdapter(this);
        db_dictAdapter.open();

        // A null cursor or a cursor with no rows leaves data empty, which leads to the
        // empty-message state.
        Cursor cur_pref = db_pref.getAllPref(2);
        if (cur_pref != null) {
            if (cur_pref.moveToFirst()) {
                do {
                    String stamp = cur_pref.getString(cur_pref.getColumnIndexOrThrow("STAMP"));
                    String word = cur_pref.getString(cur_pref.getColumnIndexOrThrow("WORD"));

                    Map<String, String> item = new HashMap<>();
                    item.put("timestamp", stamp);
                    item.put("word", word);
                    // There is one dictionary query per stored word. A word with no match keeps
                    // its row and gets an empty meaning.
                    item.put("meaning", getMeaning(db_dictAdapter, word));
                    data.add(item);

                } while (cur_pref.moveToNext());
            }
            cur_pref.close();
        }

        // The databases can be closed here because data now holds plain Strings, so the adapter no
        // longer depends on them.
        db_dictAdapter.close();
        db_pref.close();


        mAdapter = new CommonDataAdapter(context, data);
        mRecyclerView.setAdapter(mAdapter);

        // With zero rows the RecyclerView is hidden and txt is shown in its place.
        if (mRecyclerView.getAdapter().getItemCount() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            txt.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            txt.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs the given SQL through adapter.runQuery with str_word. The query narrows rows by
     * full-text MATCH, keeps those whose trimmed word is LIKE the argument, and takes at most one.
     */
    private String getMeaning(DatabaseAdapter adapter, String str_word) {
        String meaning = "";
        Cursor cur_meaning = adapter.runQuery(str_word,
                "select meaning from (SELECT trim(word) as word, meaning FROM meanings where word match ?) where word like ? LIMIT 1");
        if (cur_meaning != null) {
            if (cur_meaning.moveToFirst()) {
                // With LIMIT 1 this loop runs at most once; if more rows came back, the last one
                // read would win.
                do {
                    meaning = cur_meaning.getString(cur_meaning.getColumnIndexOrThrow("meaning"));
                } while (cur_meaning.moveToNext());
            }
            cur_meaning.close();
        }
        // Returns "" when the cursor is null or empty.
        return meaning;
    }

    @Override
    public void onBackPressed() {
        // A loaded interstitial is shown instead of leaving, and its onAdClosed listener then
        // finishes the screen. If no ad is loaded (ads off, still loading, or the load failed),
        // the screen finishes right away.
        if (mInterstitialAd == null){
            finish();
        } else if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                // Share and rate both need a network. When offline they show a centered toast and
                // still report the item as handled.
                if (isOnline()) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a great Hindi English Translator application. Check it out:" + "http://play.google.com/store/apps/details?id=" + context.getPackageName());
                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(share, "Share with Friends"));
                } else {
                    Toast toast5 = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast5.setGravity(Gravity.CENTER, 0, 0);
                    toast5.show();
                }
                return true;

            case R.id.rate:
                if (isOnline()) {
                    // Opens the store listing for this app's package id through an http URL.
                    Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    rate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    rate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(rate);
                } else {
                    Toast toast5 = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast5.setGravity(Gravity.CENTER, 0, 0);
                    toast5.show();
                }

                return true;

            case R.id.privacy:

                Intent intent = new Intent(Dictionary_Favorite_Activity.this, Privacy_Policy_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                return true;
            case R.id.contact:

                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                // If no app can take the mail intent, the exception is swallowed and nothing
                // visible happens.
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;
            case R.id.change_consent:

                Intent consent = new Intent(Dictionary_Favorite_Activity.this, ChangeConsent_Activity.class);
                consent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(consent);

                return true;

            // The toolbar up arrow takes the same interstitial-then-finish path as onBackPressed.
            case android.R.id.home:

                if (mInterstitialAd == null){
                    finish();
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    finish();
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns true only when an active network exists and reports connected or connecting; it does
     * not check that a remote host is reachable.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

}
