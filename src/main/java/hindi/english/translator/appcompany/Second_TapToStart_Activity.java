/*
 * Runs the tap-to-start screen. It shows a loading dialog, tries a Facebook interstitial and a
 * Facebook native ad, and falls back to an AdMob medium-rectangle banner when the native ad fails.
 * It also fetches two lists of promoted apps from an HTTP ad service on background tasks. The main
 * list is shown as a four-column grid; tapping an item reports the click to the service and opens
 * the store listing. Instance fields carry state between threads and callbacks: ads_const picks
 * personalized or non-personalized AdMob requests, and success with arrAdData hand the fetch
 * result to the UI thread. A broadcast receiver closes the screen on ACTION_CLOSE, and Back shows
 * the AdMob interstitial, whose close opens ExitActivity.
 */
package hindi.english.translator.appcompany;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Second_TapToStart_Activity extends AppCompatActivity {



    /**
     * Preferences file "pref_ads", read once in onCreate only to get ads_const.
     */
    SharedPreferences spref;
    /**
     * 0 builds plain AdMob requests; any other value adds the non-personalized extras bundle from
     * getNonPersonalizedAdsBundle.
     */
    int ads_const;
    LinearLayout btn_start;
    /**
     * Base URL for all four POST endpoints; each request appends its own script name, such as
     * "getad.php".
     */
    public static String hostUrl = "http://adservice.example/ad_service/";
    private Context context;
    /**
     * Broadcast action that FirstReceiver listens for; receiving it finishes this activity.
     */
    public static final String ACTION_CLOSE = "ACTION_CLOSE";
    /**
     * Key in the package-named preferences file; it becomes true once the first launch has been
     * recorded by checkNewInstall.
     */
    private static String INSTALL_PREF = "install_pref";
    /**
     * Request code sent by requestPermission and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    int ad_code;

    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Created and shown on every launch; it is dismissed by the 5-second timer, by a Facebook
     * interstitial error, or in onDestroy, whichever comes first.
     */
    ProgressDialog progressDialog;
    private InterstitialAd fbinterstitialAd;
    TextView txt_start,txt_privacy;

    /**
     * Holds the AdMob fallback banner; its visibility is always set opposite to nativeAdContainer,
     * so only one ad area shows at a time.
     */
    RelativeLayout layout;

    NativeAdLayout nativeAdContainer;
    private NativeAd nativeAd;
    NativeAdLayout nativeAdContainer1;
    /**
     * Screen size in pixels, stored statically in initFacebookNativeAds; inflateAd scales the
     * call-to-action button from widths.
     */
    static int widths, heights;
    /**
     * The inflated native ad unit, shared by initFacebookNativeAds, its listener and inflateAd.
     */
    private LinearLayout adView;


    LinearLayout adChoicesContainer;
    private Activity activity;
    private FirstReceiver firstReceiver;

    ////////////////// Advertise //////////////////
    ArrayList<First_TaptoStart_Activity.AdData> arrAdData = new ArrayList<First_TaptoStart_Activity.AdData>();
    /**
     * arrAdData is filled on a background thread by getAdData and read on the UI thread by showAd.
     * arrAdDataExit is filled by getAdDataExit. Both lists are also handed to the static holders
     * of First_TaptoStart_Activity.AdData.
     */
    ArrayList<First_TaptoStart_Activity.AdData> arrAdDataExit = new ArrayList<First_TaptoStart_Activity.AdData>();
    /**
     * Set from the "success" field of the getad.php response; it stays 0 if the request or parsing
     * fails, so showAd then adds no grid.
     */
    int success = 0;
    /**
     * Last response body of the counter requests; it is only logged.
     */
    String result = "";
    LinearLayout lin_see_all;
    RecyclerView ad_recycle_view;

    //// of admob //////
    private void requestNewInterstitial() {
        // Both branches load the same interstitial unit and differ only in the npa extras bundle,
        // so ads_const alone decides whether the request is personalized.
        if (ads_const==0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
        else {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Extras for AdMobAdapter with "npa" set to "1", the AdMob convention for asking for
     * non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    ////////////////// END ////////////////////
    void load_admob_native() {
        // Each call creates a new medium-rectangle AdView and appends it to layout, with or
        // without the npa bundle depending on ads_const. It is reached from the native ad
        // listener's failure paths.
        if (ads_const==0) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }
        else {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);
            layout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            adView.loadAd(adRequest);
        }
    }

    @SuppressLint("WrongConstant")
    private void initFacebookNativeAds() {

        // Captured before inflation so that inflateAd can size the call-to-action button against
        // the current screen width.
        widths = getResources().getDisplayMetrics().widthPixels;
        heights = getResources().getDisplayMetrics().heightPixels;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added explicitly, so the container holds the
        // unit before any ad data arrives.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdContainer, false);
        adView.setVisibility(View.VISIBLE);
        nativeAdContainer.addView(adView);

        // The ad is requested only after the listener is set below, so no callback is missed.
        nativeAd = new NativeAd(this, AppCompany_const.FB_NATIVE_ID);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

                // Once media assets arrive, the native container replaces the AdMob area.
                nativeAdContainer.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load, fall back to AdMob

                adView.setVisibility(View.GONE);
                // On failure the native area is hidden and an AdMob banner is loaded into layout
                // as the fallback.
                nativeAdContainer.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);

                load_admob_native();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed

                if (nativeAd != null) {

                    // The containers are switched before the instance check, so even a callback
                    // for another ad shows the native area.
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);

                    // Callbacks for any ad object other than the current nativeAd stop here
                    // without binding views.
                    if (nativeAd != ad) {
                        return;
                    }
                    // Inflate Native Ad into Container
                    if (adView != null) {
                        // unregisterView clears any earlier binding before inflateAd registers the
                        // views again for interaction.
                        nativeAd.unregisterView();
                        inflateAd(nativeAd, adView, Second_TapToStart_Activity.this);
                    }

                } else {

                    // Same fallback as onError: hide the native area and load an AdMob banner
                    // instead.
                    nativeAdContainer.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                    load_admob_native();
                }


            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };
        // The listener must be attached before loadAd, so the load result reaches these callbacks.
        nativeAd.setAdListener(nativeAdListener);

        // Request an ad
        nativeAd.loadAd();

    }

    @SuppressLint("WrongConstant")
    public void inflateAd(NativeAd nativeAd, View view, Context mContext) {

        // Fills the native ad unit from the ad's metadata, adds the ad choices control, and
        // registers the call-to-action button as the only clickable view.
        view.setVisibility(View.VISIBLE);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = view.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = view.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = view.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = view.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = view.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = view.findViewById(R.id.native_ad_sponsored_label);

        // The ad choices container is looked up in the activity layout, not in view. When present,
        // its children are replaced by a single AdOptionsView, so repeated calls never stack
        // controls.
        adChoicesContainer = findViewById(R.id.ad_choices_container);
        if (adChoicesContainer != null) {
            AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
        }

        Button btn_open_fb_link = view.findViewById(R.id.native_ad_call_to_action);
        // Both sides scale from widths against a 1080-pixel reference with integer division. For a
        // 720-pixel-wide screen: width 720*850/1080 = 566 and height 720*110/1080 = 73 pixels.
        btn_open_fb_link.getLayoutParams().width = (widths * 850) / 1080;
        btn_open_fb_link.getLayoutParams().height = (widths * 110) / 1080;


        // Set the text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        btn_open_fb_link.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        btn_open_fb_link.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the button goes into the clickable list, so taps on the title or body do not
        // trigger the ad.
        clickableViews.add(btn_open_fb_link);


        // Register the CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(view, nativeAdMedia, nativeAdIcon, clickableViews);

        // Tags mark each view with its native ad role for the Facebook SDK; the media view is
        // passed to registerViewForInteraction instead.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(btn_open_fb_link, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bar on API 21 and above, so the layout draws behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.second_taptostart_activity);

        // Read before any ad request is built, because requestNewInterstitial and
        // load_admob_native branch on ads_const.
        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        ads_const = spref.getInt("ads_const",0);

        context = this;
        activity = Second_TapToStart_Activity.this;
        nativeAdContainer = (NativeAdLayout)findViewById(R.id.native_ad_container);
        layout = (RelativeLayout)findViewById(R.id.adView);

        // Always constructed, even when ads are inactive, so onBackPressed can safely call
        // isLoaded on it.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // All ad setup happens only under this flag. Without it fbinterstitialAd stays null, and
        // the 5-second timer just dismisses the dialog.
        if (AppCompany_const.isActive_adMob) {

            // Built with the application context and loaded immediately, so it may be ready when
            // the 5-second timer fires.
            fbinterstitialAd = new InterstitialAd(getApplicationContext(), AppCompany_const.FB_INTRESTITIAL_ID);

            // Create listeners for the Interstitial Ad
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback

                    fbinterstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    // Ends the loading dialog early on error instead of waiting for the timer.
                    progressDialog.dismiss();
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed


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
            fbinterstitialAd.setAdListener(interstitialAdListener);
            fbinterstitialAd.loadAd();
            initFacebookNativeAds();

            // Exceptions while setting up AdMob are swallowed. The interstitial then never loads,
            // and Back goes straight to ExitActivity.
            try {
                mInterstitialAd.setAdUnitId(AppCompany_const.INTRESTITIAL_AD_PUB_ID);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                        // A replacement is requested before leaving, then ExitActivity opens; this
                        // is the route Back takes whenever the interstitial was shown.
                        requestNewInterstitial();
                        Intent i = new Intent(Second_TapToStart_Activity.this.context,ExitActivity.class);
                        startActivity(i);
                    }
                });
                requestNewInterstitial();
            }
            catch (Exception ex){

            }
        }
        // Shown on every launch, whatever the ad flag says.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait. Ad Loading");
        progressDialog.show();

        // After 5000 ms the Facebook interstitial is shown only if it has loaded; the dialog is
        // dismissed in either case.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {

                        if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                            fbinterstitialAd.show();
                        }
                        progressDialog.dismiss();
                    }
                },
                5000);

        btn_start = (LinearLayout)findViewById(R.id.lin_start);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Second_TapToStart_Activity.this, First_Activity.class);
                // CLEAR_TOP reuses an existing First_Activity in the task and removes the
                // activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        txt_privacy = (TextView)findViewById(R.id.txt_privacy);
        // The anchor markup only styles the text; taps are handled by the click listener below,
        // which opens Privacy_Policy_activity.
        Spanned text = Html.fromHtml("<a href='https://privacy-policy.example/privacypolicy'>Privacy Policy</a>");
        // Fonts come from the app's assets; createFromAsset throws if a file is missing.
        Typeface myFont1 = Typeface.createFromAsset(getAssets(), "GOTHAM-BOLD.TTF");
        Typeface myFont2 = Typeface.createFromAsset(getAssets(), "GOTHAM-MEDIUM.TTF");
        txt_privacy.setText(text);
        txt_privacy.setTypeface(myFont2);

        txt_start = (TextView)findViewById(R.id.txt_start);
        txt_start.setTypeface(myFont1);
        txt_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Second_TapToStart_Activity.this.context, Privacy_Policy_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or
        // unregistering fails.
        IntentFilter intentFilter = new IntentFilter(ACTION_CLOSE);
        firstReceiver = new FirstReceiver();
        registerReceiver(firstReceiver, intentFilter);

        // checkNewInstall returns the stored flag from before it marks the install, so the
        // download counter is posted only on the very first launch.
        boolean launchedBefore = checkNewInstall();
        if(!launchedBefore) {
            new UpdateDownloadCounter().execute();
        }

        ////////////////// Advertise //////////////////
        new AdDataFetch().execute();

        // Plain execute runs AsyncTasks one after another on the serial executor, so this fetch
        // starts after the earlier tasks have finished their background work.
        new AdDataExitFetch().execute();
        ////////////////// END ////////////////////

    }
    // Returns true if the app was launched before; marks the install on first launch.
    private boolean checkNewInstall(){
        // Uses a preferences file named after the package, separate from "pref_ads".
        boolean launchedBefore = false;

        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        launchedBefore = pref.getBoolean(INSTALL_PREF, false);
        // commit writes synchronously, so the flag is stored before the method returns. For
        // example, the first call returns false and writes true, and every later call returns
        // true.
        if (!launchedBefore ) {
            pref.edit().putBoolean(INSTALL_PREF, true).commit();
        }

        return launchedBefore;
    }
    ////////////////// Advertise //////////////////

    private class AdDataFetch extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * The HTTP fetch runs off the UI thread; onPostExecute then calls showAd on the UI thread,
         * after arrAdData and success are final.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            getAdData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            showAd();
        }
    }

    private void showAd(){
        // The grid is built only when the last fetch reported success 1 and produced at least one
        // item.
        if(success==1&&arrAdData.size()>0) {

            // This local variable hides the field of the same name and points at a separate
            // adView1 container, not the AdMob area.
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView1);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so its layout parameters come from the addView call.
            final View view = inflater.inflate(R.layout.adview_layout1, null);
            layout.addView(view);

            lin_see_all = (LinearLayout)  view.findViewById(R.id.lin_see_all);
            lin_see_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the developer's store page for the "see all" link.
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/developer?id=Example%20Developer&hl=en"));
                    startActivity(myIntent);
                }
            });

            ad_recycle_view = (RecyclerView) view.findViewById(R.id.ad_recycle_view);
            // The grid has a fixed size, and setLayoutFrozen stops further layout and scroll
            // updates once it is set up.
            ad_recycle_view.setHasFixedSize(true);
            ad_recycle_view.setLayoutFrozen(true);

            // Four columns laid out vertically; for example, 6 items fill one full row and two
            // cells of the next.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            ad_recycle_view.setLayoutManager(layoutManager);

            // The adapter keeps the same list object, so a click position indexes the same items
            // as the cells shown.
            AdViewAdapter adViewAdapter = new AdViewAdapter(context, arrAdData);
            ad_recycle_view.setAdapter(adViewAdapter);
            // A click reports the package to updatecount.php and opens the store for the item at
            // that position.
            ItemClickSupport.addTo(ad_recycle_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // open the app in the store
                    gotoAppStore(arrAdData.get(position).getApp_name(), arrAdData.get(position).getPackage_name());
                }
            });

        }
        else {
            callWhenAdNotVisible();
        }
    }

    private void callWhenAdNotVisible(){

    }
    /**
     * Loads the exit-screen list in the background; nothing is shown here, the list is only passed
     * on through First_TaptoStart_Activity.AdData.
     */
    private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            getAdDataExit();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }
    /**
     * POSTs the package name as a form field and expects JSON with a "success" int and, when
     * success is 1, a "data" array of objects with app_name, package_name and app_icon.
     */
    private void getAdData(){
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(hostUrl+ "getad.php");

        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

            nameValuePairs.add(new BasicNameValuePair("packagename", context.getPackageName()));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            org.apache.http.HttpResponse response = httpclient.execute(httpPost);
            String res = EntityUtils.toString(response.getEntity());
            Log.i("Response : ","" + res);
            JSONObject jObject = new JSONObject(res);

            // Written to the field from the background thread; showAd reads it only after
            // onPostExecute.
            success = jObject.getInt("success");

            if(success==1){

                JSONArray jsonary = jObject.getJSONArray("data");
                // A missing key in any element throws JSONException, which is caught below. The
                // loop then stops and keeps the items added so far.
                for(int i=0;i<jsonary.length();i++){

                    JSONObject object = jsonary.getJSONObject(i);
                    String app_name = object.getString("app_name");
                    String package_name = object.getString("package_name");
                    String app_icon = object.getString("app_icon");


                    First_TaptoStart_Activity.AdData item = new First_TaptoStart_Activity.AdData();
                    item.setApp_name(app_name);
                    item.setPackage_name(package_name);
                    item.setApp_icon(app_icon);
                    arrAdData.add(item);
                    // The same list reference is handed over after each item, so the holder always
                    // sees the full list built so far.
                    First_TaptoStart_Activity.AdData.setArrAdData(arrAdData);

                }
            }

        }
        catch (Exception ex) {

        }
    }

    /**
     * Same request shape as getAdData, against getadexit.php; each item also carries app_desc.
     */
    private void getAdDataExit(){
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(hostUrl+ "getadexit.php");

        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

            nameValuePairs.add(new BasicNameValuePair("packagename", context.getPackageName()));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            org.apache.http.HttpResponse response = httpclient.execute(httpPost);
            String res = EntityUtils.toString(response.getEntity());
            Log.i("Response : ","" + res);
            JSONObject jObject = new JSONObject(res);

            // This local success hides the field, so the exit fetch never changes what showAd
            // checks.
            int success = jObject.getInt("success");

            if(success==1){

                JSONArray jsonary = jObject.getJSONArray("data");
                for(int i=0;i<jsonary.length();i++){

                    JSONObject object = jsonary.getJSONObject(i);
                    String app_name = object.getString("app_name");
                    String app_desc = object.getString("app_desc");
                    String package_name = object.getString("package_name");
                    String app_icon = object.getString("app_icon");


                    First_TaptoStart_Activity.AdData item = new First_TaptoStart_Activity.AdData();
                    item.setApp_name(app_name);
                    item.setApp_desc(app_desc);
                    item.setPackage_name(package_name);
                    item.setApp_icon(app_icon);
                    // Appends to the list, so items from an earlier fetch in the same activity
                    // stay in it.
                    arrAdDataExit.add(item);
                    First_TaptoStart_Activity.AdData.setArrAdDataExit(arrAdDataExit);

                }
            }


        }
        catch (Exception ex) {

        }
    }


    /**
     * Expects the clicked package name as its first argument and posts it to the click counter off
     * the UI thread.
     */
    private class UpdateCounter extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(String... packageNames) {
            updateCounter(packageNames[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


        }
    }

    /**
     * Posts the first-install download count off the UI thread; it is started only when
     * checkNewInstall returns false.
     */
    private class UpdateDownloadCounter extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(Void... voids) {
            updateDownloadCounter();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


        }
    }

    /**
     * Sends this app's package, the clicked package and a fixed adtype value to updatecount.php;
     * the reply is only logged.
     */
    private void updateCounter(String clickedpackagename){
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(hostUrl+ "updatecount.php");

        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("frompackagename", context.getPackageName()));
            nameValuePairs.add(new BasicNameValuePair("clickedpackagename", clickedpackagename));
            nameValuePairs.add(new BasicNameValuePair("adtype", "1"));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            org.apache.http.HttpResponse response = httpclient.execute(httpPost);
            result = EntityUtils.toString(response.getEntity());
            Log.i("Response : ", "" + result);

        } catch (Exception ex) {

        }
    }

    /**
     * Sends only this app's package name to updatedownloadcount.php; every failure is swallowed.
     */
    private void updateDownloadCounter(){
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(hostUrl+ "updatedownloadcount.php");

        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("packagename", context.getPackageName()));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            org.apache.http.HttpResponse response = httpclient.execute(httpPost);
            result = EntityUtils.toString(response.getEntity());
            Log.i("Response : ", "" + result);

        } catch (Exception ex) {

        }
    }

    /**
     * The click is counted in the background before the store opens, whether or not the store
     * intent succeeds.
     */
    private void gotoAppStore(String app_name, String package_name){
        new UpdateCounter().execute(package_name);


        try {
            // The market: scheme opens the Play Store app; when no activity handles it, the web
            // store page for the same package opens instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ package_name)));
        }
    }

    /**
     * Binds each AdData to a cell: Picasso loads the icon URL and the name is set as text.
     */
    public class AdViewAdapter extends RecyclerView.Adapter<AdViewHolderView> {
        ArrayList<First_TaptoStart_Activity.AdData> data = new ArrayList<First_TaptoStart_Activity.AdData>();
        Context context;

        public AdViewAdapter() {
        }

        public AdViewAdapter(Context context, ArrayList<First_TaptoStart_Activity.AdData> data) {
            this.data = data;
            this.context = context;
        }

        @Override
        public AdViewHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached, so RecyclerView adds the cell itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem, parent, false);
            return new AdViewHolderView(v);
        }

        @Override
        public void onBindViewHolder(AdViewHolderView holder, final int position) {
            First_TaptoStart_Activity.AdData item = data.get(position);
            // Picasso loads the icon from the item's app_icon URL into the holder asynchronously.
            Picasso.with(context)

                    .load(item.getApp_icon())
                    .into(holder.appicon);
            holder.appname.setText(item.getApp_name());
            // setTextSize with one argument uses scaled pixels, so this is 10sp.
            holder.appname.setTextSize(10);

        }

        @Override
        public int getItemCount() {
            // The count comes from the shared list, so items added later appear only after the
            // adapter is notified.
            return data.size();
        }

    }

    public static class AdData {
        public static ArrayList<First_TaptoStart_Activity.AdData> getArrAdData() {
            return arrAdData;
        }

        public static void setArrAdData(ArrayList<First_TaptoStart_Activity.AdData> arrAdData) {
            First_TaptoStart_Activity.AdData.arrAdData = arrAdData;
        }

        public static ArrayList<First_TaptoStart_Activity.AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        public static void setArrAdDataExit(ArrayList<First_TaptoStart_Activity.AdData> arrAdDataExit) {
            First_TaptoStart_Activity.AdData.arrAdDataExit = arrAdDataExit;
        }

        public static ArrayList<First_TaptoStart_Activity.AdData> arrAdData = new ArrayList<First_TaptoStart_Activity.AdData>();
        public static ArrayList<First_TaptoStart_Activity.AdData> arrAdDataExit = new ArrayList<First_TaptoStart_Activity.AdData>();
        /**
         * Every string field starts empty, so the getters return "" rather than null unless a
         * setter was given null.
         */
        String app_name = "";
        String package_name = "";
        String app_icon = "";
        String app_desc = "";
        String app_banner = "";

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getApp_desc() {
            return app_desc;
        }

        public void setApp_desc(String app_desc) {
            this.app_desc = app_desc;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public String getApp_Banner() {
            return app_banner;
        }

        public void setApp_Banner(String app_banner) {
            this.app_banner = app_banner;
        }
    }
    ////////////////// END ////////////////////

    //////////   of admob //////////////
    @Override
    public void onBackPressed() {
        // Back never calls super here. With no interstitial it opens ExitActivity directly.
        if(mInterstitialAd==null){
            Intent i = new Intent(context,ExitActivity.class);
            startActivity(i);
        }
        else if (mInterstitialAd.isLoaded()) {
            // Showing the interstitial defers navigation to its onAdClosed, which then opens
            // ExitActivity.
            mInterstitialAd.show();
        }
        else {
            Intent i = new Intent(context,ExitActivity.class);
            startActivity(i);
        }
    }

    @Override
    protected void onDestroy() {
        // fbinterstitialAd is null when the ad flag was off, hence the check before destroy.
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
        }
        progressDialog.dismiss();
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(firstReceiver);
    }

    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int result2 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Returns true when any one of the three permissions is granted, not all of them.
        return result == PackageManager.PERMISSION_GRANTED || result1 == PackageManager.PERMISSION_GRANTED || result2 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // The result arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);


    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the code sent by requestPermission is handled; other request codes fall through.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                }
                break;
        }
    }

    /**
     * False when there is no active network; otherwise true while that network is connected or
     * connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }



    class FirstReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("FirstReceiver", "FirstReceiver");
            // Any other action is ignored; ACTION_CLOSE finishes the outer activity, which
            // triggers onDestroy and unregisters this receiver.
            if (intent.getAction().equals(ACTION_CLOSE)) {
                Second_TapToStart_Activity.this.finish();
            }

        }
    }


}
