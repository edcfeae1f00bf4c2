/*
 * Runs a dictionary lookup screen built around a persistent search box, with ad loading and
 * display around it. Each change of the typed text runs a live query whose rows fill the shared
 * dataSet behind the suggestion list. Submitting a term, tapping a result or returning a voice
 * match calls finishWithResult. That method records the word in preference list 1, queries three
 * tables and gives the rows to a card adapter in the second RecyclerView. The two lists take turns
 * being visible. Leaving the screen shows a loaded interstitial first, and the activity finishes
 * when that ad is closed.
 */
package hindi.english.translator.appcompany;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.quinny898.library.persistentsearch.SearchBox;
import com.quinny898.library.persistentsearch.SearchResult;

import hindi.english.translator.appcompany.common.DatabaseAdapter;
import hindi.english.translator.appcompany.common.OneTimeClass;
import hindi.english.translator.appcompany.common.PreferenceDB;
import hindi.english.translator.appcompany.tabs.ResultsCardViewDataAdapter;
import hindi.english.translator.appcompany.tabs.SearchDataAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Also acts as the TextToSpeech init listener, so onInit runs once the engine created in onCreate
 * is ready and can set its language before the speak button is used.
 */
public class Dictionary_Activity extends AppCompatActivity  implements TextToSpeech.OnInitListener {

    private static final String TAG = "Dict_activity";

    LinearLayout lin_back;

    LinearLayout btn_history,btn_fav;


    /*** TextView Define  **/
    TextView txt_word_proun,txt_word_proun_desc,txt_fav,txt_fav_desc;
    /*** ImageView Define  **/
    ImageView img_fav;


    /** ADS Code & Tag Intristial & Native ADS **/
    RelativeLayout layout;
    /**
     * AdMob interstitial, reloaded through requestNewInterstitial and shown on back navigation
     * when the Facebook interstitial is not ready.
     */
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private LinearLayout adView;
    /**
     * Facebook native banner; its listener decides between this native layout and an AdMob banner
     * placed in the layout container.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    /**
     * Preferred over mInterstitialAd on back navigation whenever isAdLoaded reports true.
     */
    private com.facebook.ads.InterstitialAd fbinterstitialAd;

    /** ADS Code End **/


    /*** CardView ***/
    private View mTitleBar;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Start :: Search
     **/
    private RecyclerView mRecyclerView1;
    /**
     * Suggestion adapter, built over dataSet; it must be notified after dataSet is cleared or
     * refilled so the list redraws.
     */
    private RecyclerView.Adapter mAdapter1;
    private RecyclerView.LayoutManager mLayoutManager1;
    /**
     * Backing list shared by the search listener and SearchDataAdapter; each entry is a map with
     * "word" and "meaning" keys from one suggestion row.
     */
    private ArrayList<Map<String,String>> dataSet;
    private ProgressBar mProgress;
    private SearchBox search;
    private WebView onlineResponse;

    private TextToSpeech tts;
    /**
     * Overwritten for every suggestion row read, so after a query it holds the word of the last
     * row.
     */
    String word;
    SharedPreferences spref;
    /**
     * Ad consent switch read from the "pref_ads" preference: 0 sends ordinary requests, and any
     * other value attaches the non-personalized extras bundle to AdMob requests.
     */
    int ads_const;

    /**
     * Builds an AdMob request, with the non-personalized extras only when ads_const is nonzero,
     * and starts loading the interstitial; called at startup and again after each close so a fresh
     * ad is ready next time.
     */
    private void requestNewInterstitial() {

        if (ads_const == 0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
            mInterstitialAd.loadAd(adRequest);
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            mInterstitialAd.loadAd(adRequest);

        }
    }

    /**
     * The "npa" extra set to "1" is the AdMob network extra that asks for non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Converts the display width from pixels to density-independent units for the adaptive banner;
     * for example, 1080 px at density 2.75 gives 392.7, which the int cast truncates to 392.
     */
    private com.google.android.gms.ads.
            AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return com.google.android.gms.ads.AdSize.
                getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                        this,adWidth);
    }

    /**
     * Binds a loaded native banner into a freshly inflated layout inside nativeAdLayout and
     * registers its clickable parts.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Detaches the ad from any views it was registered with before, so it can be bound to the
        // new layout.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(Dictionary_Activity.this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflated with attachToRoot false so the cast gives the LinearLayout root itself, then
        // added to the container explicitly.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // Clearing the container before inserting at index 0 leaves exactly one AdOptionsView,
        // even if the layout arrived with children.
        AdOptionsView adOptionsView = new AdOptionsView(Dictionary_Activity.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and call-to-action button react to clicks; the icon view is passed
        // separately to registerViewForInteraction.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window instead of resizing it, so the keyboard opened below does
        // not squeeze the lists.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.dictionary_activity1);

        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        // Read before any ad request is built, since requestNewInterstitial and the banner
        // fallback both branch on it.
        ads_const = spref.getInt("ads_const",0);

        layout = (RelativeLayout) findViewById(R.id.adView);
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        mInterstitialAd = new com.google.android.gms.ads.
                InterstitialAd(this);

        // All three ad sources are set up only when this flag is on; otherwise fbinterstitialAd
        // stays null and mInterstitialAd has no unit id, so back navigation falls through to its
        // load checks.
        if (AppCompany_const.isActive_adMob) {

            mInterstitialAd.setAdUnitId(AppCompany_const.INTRESTITIAL_AD_PUB_ID);

            mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {

                    // Closing the interstitial ends the screen; a new load is requested first.
                    requestNewInterstitial();
                    finish();
                }
            });


            requestNewInterstitial();


            // Built with the application context so the ad object does not hold this activity.
            fbinterstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(), AppCompany_const.FB_INTRESTITIAL_ID);

            InterstitialAdListener listener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    fbinterstitialAd.loadAd();
                    // Dismissing the Facebook interstitial both queues another load and finishes
                    // the activity, just as the AdMob close handler does.
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };
            fbinterstitialAd.setAdListener(listener);

            fbinterstitialAd.loadAd();


            // Native banner first, AdMob banner as fallback: onAdLoaded and onMediaDownloaded show
            // the native container, and onError switches to an AdMob banner.
            nativeBannerAd = new NativeBannerAd(this, AppCompany_const.FB_NATIVE_BANNER_ID);
            NativeAdListener nativeAdListener = new NativeAdListener() {

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    nativeAdLayout.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                }


                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load, fall back to an AdMob banner
                    nativeAdLayout.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);

                    // Same banner setup in both branches; they differ only in whether the request
                    // carries the non-personalized extras.
                    if (ads_const == 0) {
                        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(Dictionary_Activity.this);
                        adView.setAdSize(getAdSize());
                        adView.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);
                        layout.addView(adView);
                        AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                                .build();
                        adView.loadAd(adRequest);
                    } else {
                        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(Dictionary_Activity.this);
                        adView.setAdSize(getAdSize());
                        adView.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);
                        layout.addView(adView);

                        com.google.android.gms.ads.AdRequest adRequestnew = new com.google.android.gms.ads.AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                                .build();
                        adView.loadAd(adRequestnew);
                    }

                }

                // When the callback is for some other ad than the one held in nativeBannerAd, an
                // AdMob banner is added to layout instead and the method returns without touching
                // visibility.
                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed

                    if (nativeBannerAd == null || nativeBannerAd != ad) {

                        if (ads_const == 0) {
                            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(Dictionary_Activity.this);
                            adView.setAdSize(getAdSize());
                            adView.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);
                            layout.addView(adView);
                            AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                                    .build();
                            adView.loadAd(adRequest);
                        } else {
                            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(Dictionary_Activity.this);
                            adView.setAdSize(getAdSize());
                            adView.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);
                            layout.addView(adView);

                            com.google.android.gms.ads.AdRequest adRequestnew = new com.google.android.gms.ads.AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                                    .build();
                            adView.loadAd(adRequestnew);
                        }

                        return;
                    } else {
                        // Matching ad: swap the visible container to the native one and build its
                        // view.
                        nativeAdLayout.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.GONE);
                        inflateAd(nativeBannerAd);
                    }


                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }
            };
            nativeBannerAd.setAdListener(nativeAdListener);

            // load the ad
            nativeBannerAd.loadAd();
        }



        // Titles get GOTHAM-BOLD and descriptions get GOTHAM-MEDIUM.
        Typeface boldFont = Typeface.createFromAsset(getAssets(),"GOTHAM-BOLD.TTF");
        // Titles get the bold face and descriptions the medium face; both are loaded from the
        // app's asset folder.
        Typeface mediumFont = Typeface.createFromAsset(getAssets(),"GOTHAM-MEDIUM.TTF");
        txt_word_proun = (TextView) findViewById(R.id.txt_word_proun);
        txt_word_proun_desc = (TextView) findViewById(R.id.word_prun_desc);
        txt_fav = (TextView) findViewById(R.id.txt_fav);
        txt_fav_desc = (TextView) findViewById(R.id.txt_fav_desc);

        txt_word_proun.setTypeface(boldFont);
        txt_fav.setTypeface(boldFont);
        txt_word_proun_desc.setTypeface(mediumFont);
        txt_fav_desc.setTypeface(mediumFont);

        img_fav = (ImageView) findViewById(R.id.img_fav);

        // Passing this as the listener means onInit is called back asynchronously; speaking before
        // it succeeds may produce no sound.
        tts = new TextToSpeech(this, this);

        search = (SearchBox) findViewById(R.id.searchbox);
        // Voice results come back through onActivityResult, which handles request code 1234.
        search.enableVoiceRecognition(this);
        search.setHint("Search word...");
        search.setLogoText("Search word...");

        // One adapter is shared by the listener below, opened when the search box opens and closed
        // when it closes, so suggestion queries run only while it is open.
        final DatabaseAdapter dictAdapter = new DatabaseAdapter(getApplicationContext());
        ArrayList<SearchResult> results = new ArrayList<SearchResult>();

        PreferenceDB pref = new PreferenceDB(getApplicationContext());
        pref.open();

        // Opens and closes PreferenceDB around this read; the returned value is not kept and the
        // initial results list stays empty.
        pref.getAllPref(1);

        pref.close();

        search.setInitialResults(results);
        search.setSearchListener(new SearchBox.SearchListener() {

            @Override
            public void onSearchOpened() {

                dictAdapter.open();
            }

            @Override
            public void onSearchClosed() {

                dictAdapter.close();
            }

            // Bind this listener to get dynamic queries
            @Override
            public void onSearchTermChanged(String term) {

                // A term change switches the screen to suggestions by showing mRecyclerView1 and
                // hiding the results list.
                if (term != null) {

                    mRecyclerView1.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);

                    // The cleaned term picks the query; text that trims to nothing leaves dataSet
                    // and the list as they were.
                    final String cleanedTerm = OneTimeClass.fullCleanText(term);

                    if (cleanedTerm.trim().length() > 0) {


                        ArrayList<SearchResult> newResults = new ArrayList<SearchResult>();
                        // Clears the search box's own result views, since suggestions are shown in
                        // mRecyclerView1 instead.
                        search.clearSearchable();

                        search.clearResults();

                        dataSet.clear();
                        Cursor cursor = null;
                        // Devanagari input is matched against the meaning column, other input
                        // against the word column; both queries group by word and cap the rows at
                        // 500.
                        if (OneTimeClass.isDevanagiri(cleanedTerm) ) {

                            // Ranks meanings: an exact match is 1, one that starts the
                            // comma-separated list is 2, an inner list item is 3, one after the
                            // last comma is 4, any other substring is 5, and the rest are 6, with
                            // ties broken by meaning. Example: for a term X, the meaning "X, Y"
                            // ranks 2 and "Y, X, Z" ranks 3.
                            cursor = dictAdapter.runHindiQuery(cleanedTerm,
                                    "SELECT word,meaning FROM meanings WHERE meaning match '%s' GROUP BY word ORDER BY (CASE WHEN meaning=? THEN 1 WHEN meaning LIKE '%s, %%' THEN 2 WHEN meaning LIKE '%%, %s, %%' THEN 3 WHEN meaning LIKE '%%, %s%%' THEN 4 WHEN meaning LIKE '%%%s%%' THEN 5 ELSE 6 END),meaning LIMIT 500");

                        } else {

                            // Full-text match on the word or a word prefix, ordered exact word
                            // first, then words starting with the term, then shorter words.
                            // Example: for "cat", "cat" comes before "catch", which comes before
                            // "scattered".
                            cursor = dictAdapter.runSearchQuery(cleanedTerm,
                                    "SELECT word,meaning FROM meanings where word match '%s OR ^%s*' GROUP BY word ORDER BY word=? DESC, word LIKE '%s%%' DESC, length(word) LIMIT 500");

                        }
                        // A null cursor skips the loop, but the adapter is still notified so the
                        // cleared list redraws empty.
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                do {

                                    // getColumnIndexOrThrow fails loudly if the query stops
                                    // returning a "word" or "meaning" column, rather than reading
                                    // a wrong index.
                                    word = cursor.getString(cursor.getColumnIndexOrThrow("word"));

                                    String meaning = cursor.getString(cursor.getColumnIndexOrThrow("meaning"));

                                    Map hmap = new HashMap<String, String>();
                                    hmap.put("meaning",meaning);
                                    hmap.put("word",word);

                                    dataSet.add(hmap);
                                } while (cursor.moveToNext());
                            }
                            cursor.close();
                        }

                        mAdapter1.notifyDataSetChanged();


                    }
                }
            }

            @Override
            public void onSearch(String searchTerm) {

                // Submitting the typed term and tapping a result both go straight to the full
                // lookup.
                finishWithResult(searchTerm);
            }

            @Override
            public void onResultClick(SearchResult result) {

                finishWithResult(result.toString());

            }

            @Override
            public void onSearchCleared() {

            }

        });


        // Opens the search box at once and forces the soft keyboard up, so the screen starts ready
        // for typing.
        search.toggleSearch();

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);


        // dataSet and mAdapter1 are created here, after the listener was registered, and the
        // listener only uses them once the user changes the text.
        dataSet = new ArrayList<Map<String,String>>();
        mRecyclerView1 = (RecyclerView)findViewById(R.id.search_recycler_view);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView1.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager1 = new LinearLayoutManager(this);
        mRecyclerView1.setLayoutManager(mLayoutManager1);
        // specify an adapter
        mAdapter1 = new SearchDataAdapter(dataSet);


        // The results list gets its layout manager and adapter only inside finishWithResult.
        mRecyclerView = (RecyclerView)findViewById(R.id.my_recycler_view);

        // Clearing a list that was just created has no effect on its contents; the notify then
        // leaves the empty list in sync with the adapter.
        dataSet.clear();
        mAdapter1.notifyDataSetChanged();

        mRecyclerView1.setAdapter(mAdapter1);

        /** history and favourite code  **/

        btn_history = (LinearLayout) findViewById(R.id.lin_his);
        btn_fav = (LinearLayout) findViewById(R.id.lin_fav);

        /** Back Button Action Code  **/

        lin_back = (LinearLayout) findViewById(R.id.lin_back);
        // Same exit path as onBackPressed: Facebook interstitial if loaded, else a loaded AdMob
        // interstitial, else finish; the ad close callbacks finish the screen when an ad is shown.
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();

                if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                    fbinterstitialAd.show();

                } else if (mInterstitialAd != null) {

                    if (mInterstitialAd.isLoaded()) {

                        mInterstitialAd.show();

                    } else {
                        finish();
                    }

                } else {
                    finish();
                }



            }
        });

        /** History Button Action Code  **/

        btn_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Dictionary_Activity.this, Dictionary_History_Activity.class);
                // CLEAR_TOP brings an existing instance of the target activity forward and drops
                // any activities above it in the task instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);


            }
        });

        /** Favourite Button Action Code  **/

        btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Dictionary_Activity.this, Dictionary_Favorite_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);


            }
        });

    }

    public void finishWithResult(String word) {

        // Records the cleaned word in list 1 of PreferenceDB, updating the row if present and
        // inserting it otherwise, with failures ignored so the lookup still runs.
        final String cleanedText = OneTimeClass.cleanText(word);
        PreferenceDB pref = new PreferenceDB(getApplicationContext());
        pref.open();
        Cursor cursor = pref.isPresent(1,cleanedText);
        if (cursor.moveToFirst()) {
            try{
                pref.updatePref(1,cleanedText,"");
            }catch(Exception e){

            }

        }else{
            try{
                pref.insertPref(1,cleanedText,"");
            }catch(Exception e){

            }

        }
        // The cursor is closed before pref is closed, and the variable is reused below for the
        // dictionary queries.
        cursor.close();

        pref.close();

        // Hides suggestions so the results list has the screen.
        mRecyclerView1.setVisibility(View.GONE);


        if (cleanedText != null) {

            mRecyclerView.setHasFixedSize(true);

            // use a linear layout manager
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setVisibility(View.VISIBLE);

            final LinearLayout btnsave = (LinearLayout) findViewById(R.id.save);
            final LinearLayout btnTTS = (LinearLayout) findViewById(R.id.pronounce);


            // New adapter opened and closed within this call, separate from the one the search
            // listener opens and closes.
            DatabaseAdapter mDbHelper = new DatabaseAdapter(this);

            ArrayList<Map<String,String>> dataSet1;
            Map<String, String> data = null;
            dataSet1 = new ArrayList<Map<String,String>>();
            dataSet1.clear();

            mDbHelper.open();

            // The inner full-text match finds candidate rows, and the outer LIKE on the trimmed
            // word narrows them by the second parameter. Each row becomes a card of type
            // "Definition".
            cursor = mDbHelper.runQuery(cleanedText,
                    "select word,grammar,meaning from (SELECT trim(word) as word,grammar,meaning FROM meanings where word match ?) where word like ?");
            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    do {

                        String meaning  = cursor.getString(cursor.getColumnIndexOrThrow("meaning"));
                        String grammar  = cursor.getString(cursor.getColumnIndexOrThrow("grammar"));

                        data = new HashMap<String, String>();
                        data.put("meaning", meaning);
                        data.put("grammar", grammar);
                        data.put("type", "Definition");

                        dataSet1.add(data);
                    } while (cursor.moveToNext());
                }
                cursor.close();

            }


            // Same two-step match on the sentence table, producing cards of type "Example(s)",
            // added after all definitions.
            cursor = mDbHelper.runQuery(cleanedText,
                    "select word,grammar,meaning from (SELECT trim(word) as word,grammar,meaning FROM sentence where word match ?) where word like ?");
            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    do {

                        String meaning  = cursor.getString(cursor.getColumnIndexOrThrow("meaning"));
                        String grammar  = cursor.getString(cursor.getColumnIndexOrThrow("grammar"));

                        data = new HashMap<String, String>();
                        data.put("meaning", meaning);
                        data.put("grammar", grammar);
                        data.put("type", "Example(s)");

                        dataSet1.add(data);
                    } while (cursor.moveToNext());
                }
                cursor.close();

            }

            // The synant table yields "syn" and "ant" keys in place of meaning and grammar, typed
            // "Synonyms" and placed last, so the card adapter sees definitions, then examples,
            // then synonyms.
            cursor = mDbHelper.runQuery(cleanedText,
                    "select word,ant,syn from (SELECT trim(word) as word,ant,syn FROM synant where word match ?) where word like ?");
            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    do {

                        String synonyms  = cursor.getString(cursor.getColumnIndexOrThrow("syn"));
                        String antonyms  = cursor.getString(cursor.getColumnIndexOrThrow("ant"));



                        data = new HashMap<String, String>();
                        data.put("syn", synonyms);
                        data.put("ant", antonyms);
                        data.put("type", "Synonyms");

                        dataSet1.add(data);
                    } while (cursor.moveToNext());
                }
                cursor.close();

            }



            mDbHelper.close();


            // Any row at all shows the speak and save buttons.
            if (dataSet1.size() > 0) {
                btnTTS.setVisibility(View.VISIBLE);
                btnsave.setVisibility(View.VISIBLE);
            } else {
                // With no rows, the buttons are hidden only for this one marker value; for any
                // other empty lookup they keep the visibility they had.
                if (cleanedText.equalsIgnoreCase("_NA_")) {
                    btnTTS.setVisibility(View.GONE);
                    btnsave.setVisibility(View.GONE);
                }
            }


            // cleanedText is passed along with the rows, so the cards know which word they belong to.
            mAdapter = new ResultsCardViewDataAdapter(this,dataSet1,cleanedText);
            // A new adapter replaces the previous one on every lookup, so the cards show only the
            // latest word.
            mRecyclerView.setAdapter(mAdapter);



            // setOnClickListener replaces the listener set by the previous lookup, so save and
            // speak always act on the latest cleanedText.
            btnsave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    PreferenceDB pref = new PreferenceDB(view.getContext());
                    pref.open();
                    // List 2 holds saved words; a word already there is not inserted again, and
                    // the toast and icon change are shown either way.
                    Cursor cc = pref.isPresent(2,cleanedText);
                    if (cc.moveToFirst()) {

                        Toast toast = Toast.makeText(getApplicationContext(), OneTimeClass.toTitleCase(cleanedText) + " was already saved!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        img_fav.setImageResource(R.drawable.fav_dict);

                    }else{
                        pref.insertPref(2, cleanedText,"");
                        Toast toast  = Toast.makeText(getApplicationContext(),OneTimeClass.toTitleCase(cleanedText) + " has been saved!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        img_fav.setImageResource(R.drawable.fav_dict);
                    }
                    cc.close();

                    pref.close();
                }
            });



            // QUEUE_FLUSH drops anything still queued, so repeated taps restart the word instead
            // of queueing copies.
            btnTTS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // From Lollipop the four-argument speak is used, with no params bundle and no
                    // utterance id; older systems use the three-argument form.
                    final int sdk = android.os.Build.VERSION.SDK_INT;
                    if(sdk >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        tts.speak(cleanedText , TextToSpeech.QUEUE_FLUSH, null,null);
                    } else {
                        tts.speak(cleanedText, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }

            });


        }

    }

    /**
     * Called on both back paths before the ad or finish decision.
     */
    protected void closeSearch() {

        search.hideCircularly(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 1234 with RESULT_OK; the first recognizer match is put into
        // the search box and looked up directly.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            search.populateEditText(matches.get(0));
            finishWithResult(matches.get(0));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onInit(int status) {
        // Selects US English for speech; missing data or an unsupported language is only logged,
        // so the speak button stays active.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine tied to this activity before the base teardown.
        tts.shutdown();
        super.onDestroy();
    }




    /** Back Pressed Action Code  **/

   @Override
    public void onBackPressed() {

        // Checks the Facebook ad first, then whether mInterstitialAd exists and is loaded; in
        // every branch that shows no ad the activity finishes here.
        closeSearch();

        if (fbinterstitialAd !=null && fbinterstitialAd.isAdLoaded()) {
            fbinterstitialAd.show();

        }else if (mInterstitialAd == null) {

            finish();

        } else if (mInterstitialAd.isLoaded()) {

            mInterstitialAd.show();

        } else {
            finish();
        }

    }

    /**
     * Reports true when the active network is connected or connecting, and false when there is no
     * active network or it is neither.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

}
