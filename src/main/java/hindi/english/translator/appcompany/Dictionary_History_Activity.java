/*
 * Lists the words stored under PreferenceDB list 1 together with their dictionary meanings, shown
 * through CommonDataAdapter_history, and offers a button that deletes all of list 1. onCreate
 * first reads the ad consent flag and sets up a banner and an exit interstitial. It then opens
 * both databases, builds one map per stored row with getMeaning filling the meaning, and picks
 * between the list and the empty-message view. Back and the up arrow show a loaded interstitial,
 * whose close listener finishes the screen, or else finish directly. The menu offers share and
 * rate (gated by isOnline), privacy, contact and consent screens.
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
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import hindi.english.translator.appcompany.tabs.CommonDataAdapter_history;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Dictionary_History_Activity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private Toolbar animtoolbar;
    private AppCompatTextView txt_toolbar_title;
    Context context;
    Button clearAll;
    TextView txt;
    /**
     * ads_const is loaded in onCreate; 0 means plain ad requests and any other value adds the
     * "npa" extras.
     */
    int ad_code, ads_const;
    SharedPreferences spref;
    /**
     * This is always created in onCreate, even when ads are disabled, so the null branches in the
     * back handlers are not reached after onCreate.
     */
    InterstitialAd mInterstitialAd;
    RelativeLayout layout;

    /**
     * Loads the next interstitial. It depends on ads_const and on the ad unit id, both of which
     * are set in onCreate before the first call.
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
     * The "npa" = "1" extra asks AdMob for non-personalized ads. It is used for both ad kinds when
     * ads_const is nonzero.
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

        // Screen width in dp, truncated. For example, 720 px at density 2.0 gives 360 dp, and 1440
        // px at 3.5 gives 411.43, which becomes 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dictionary_history);

        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        // A missing "ads_const" key reads as 0, the plain-request path.
        ads_const = spref.getInt("ads_const", 0);
        mInterstitialAd = new InterstitialAd(this);
        layout = (RelativeLayout) findViewById(R.id.adView);

        // Every ad step below depends on this constant; when it is off, the screen still builds
        // its list normally.
        if (AppCompany_const.isActive_adMob) {
            // Any failure during ad setup is caught and ignored, so the list code that follows
            // always runs.
            try {
                AdView adView;
                AdRequest adRequest;
                // Create the InterstitialAd and set the adUnitId.
                mInterstitialAd.setAdUnitId(AppCompany_const.INTRESTITIAL_AD_PUB_ID);

                // After the user closes a shown interstitial, another one is requested and the
                // activity finishes. Back therefore leaves only once the ad is dismissed.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                        finish();
                    }
                });

                requestNewInterstitial();

                // The two branches differ only in the request: the nonzero ads_const branch
                // attaches the non-personalized extras bundle.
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

        // context is assigned only here, after the ad block. The adapter and the share and rate
        // menu items read it later.
        context = this;
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "GOTHAM-MEDIUM.TTF");

        this.animtoolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(this.animtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Keeps the up arrow and hides the action bar's own title; the title view below gets the
        // custom font.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        txt_toolbar_title = (AppCompatTextView) findViewById(R.id.txt_toolbar_title);
        txt = findViewById(R.id.txt);
        txt_toolbar_title.setTypeface(custom_font);

        mRecyclerView = (RecyclerView) findViewById(R.id.history_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();

        // The list is built fresh on every onCreate, so it reflects the database as it was when
        // the screen was created.
        data.clear();

        //***** DATABASE CODE ******************//
        PreferenceDB db_pref = new PreferenceDB(this);
        // Get meanings for word from dictionary table in Sqlite Database.
        DatabaseAdapter db_dictAdapter = new DatabaseAdapter(this);
        // The dictionary database must stay open throughout the loop, because getMeaning queries
        // it for each row.
        db_dictAdapter.open();
        db_pref.open();
        // Reads list 1 (the favorites screen reads list 2). A null or empty cursor leaves data
        // empty.
        Cursor cur_pref = db_pref.getAllPref(1);
        if (cur_pref != null) {
            if (cur_pref.moveToFirst()) {
                do {
                    String stamp = cur_pref.getString(cur_pref.getColumnIndexOrThrow("STAMP"));
                    String word = cur_pref.getString(cur_pref.getColumnIndexOrThrow("WORD"));

                    Map<String, String> item = new HashMap<>();
                    item.put("timestamp", stamp);
                    item.put("word", word);
                    // Each row costs one dictionary query. Words without a match get "" as their
                    // meaning and still appear.
                    item.put("meaning", getMeaning(db_dictAdapter, word));
                    data.add(item);

                } while (cur_pref.moveToNext());
            }
            cur_pref.close();
        }

        // Both databases are closed after the cursor, once every meaning has been copied into the
        // maps.
        db_dictAdapter.close();
        db_pref.close();

        mAdapter = new CommonDataAdapter_history(context, data);
        mRecyclerView.setAdapter(mAdapter);

        // The list view and the empty-message view are mutually exclusive here: one row or more
        // shows the list, and zero shows txt.
        if (mRecyclerView.getAdapter().getItemCount() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            txt.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            txt.setVisibility(View.VISIBLE);
        }

        clearAll = (Button) findViewById(R.id.clearAll);
        // The click goes to clearAll, which takes the clicked view as its argument.
        clearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                clearAll(view);
            }
        });

    }

    /**
     * Passes str_word and the SQL to adapter.runQuery. Rows are first narrowed by full-text MATCH
     * on the meanings table, then filtered by LIKE against the trimmed word, with at most one
     * kept.
     */
    private String getMeaning(DatabaseAdapter adapter, String str_word) {
        String meaning = "";
        Cursor cur_meaning = adapter.runQuery(str_word,
                "select meaning from (SELECT trim(word) as word, meaning FROM meanings where word match ?) where word like ? LIMIT 1");
        if (cur_meaning != null) {
            if (cur_meaning.moveToFirst()) {
                // Because of LIMIT 1 this loop body runs at most once.
                do {
                    meaning = cur_meaning.getString(cur_meaning.getColumnIndexOrThrow("meaning"));
                } while (cur_meaning.moveToNext());
            }
            cur_meaning.close();
        }
        // Returns an empty string when the cursor is null or has no rows.
        return meaning;
    }

    /**
     * Deletes every list-1 row through a separately opened PreferenceDB on the application
     * context. The adapter and data already on screen are left unchanged, so the rows stay visible
     * until the activity is created again; only txt is made visible.
     */
    public void clearAll(android.view.View view) {
        PreferenceDB db_pref = new PreferenceDB(getApplicationContext());
        db_pref.open();
        db_pref.deleteAllPref(1);
        db_pref.close();

        // The toast text tells the user that the displayed list is not refreshed in place.
        Toast toast5 = Toast.makeText(getApplicationContext(), "Cleared! Go home to refresh page!", Toast.LENGTH_SHORT);
        toast5.setGravity(Gravity.CENTER, 0, 0);
        toast5.show();
        txt.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // A loaded interstitial is shown and the close listener finishes the activity. Otherwise
        // the activity finishes immediately.
        if (mInterstitialAd == null){
            finish();
        } else if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                // Without a connection, share shows a centered "No Internet Connection.." toast
                // and no chooser opens.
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
                    // Opens this app's store page, built from the package id, as a plain http URL
                    // in a new task.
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

                Intent intent = new Intent(Dictionary_History_Activity.this, Privacy_Policy_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                return true;
            case R.id.contact:

                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                // The chooser is wrapped so that a missing mail handler is ignored silently.
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;
            case R.id.change_consent:

                Intent consent = new Intent(Dictionary_History_Activity.this, ChangeConsent_Activity.class);
                consent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(consent);

                return true;

            // The up arrow repeats the onBackPressed logic, so both exits go through the same ad
            // handling.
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
     * Reports true when an active network is connected or connecting. A null active network counts
     * as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

}
