/*
 * Runs the app's start screen. It shows a tap-to-start button, loads Facebook and AdMob
 * interstitial and native ads, and fetches two lists of promoted apps from an HTTP ad service.
 * onCreate drives everything: it sets up the ads, reports a first install once, and starts
 * background tasks that fill arrAdData and arrAdDataExit, which are also published through static
 * fields on AdData. The main list is drawn as a four-column grid only after AdDataFetch finishes
 * with success equal to 1, and tapping an entry opens the store and posts a click count. Back
 * press shows a loaded AdMob interstitial before ExitActivity, and an ACTION_CLOSE broadcast
 * finishes the screen.
 */
package hindi.english.translator.appcompany;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Holds all ad state for the screen. Network work runs in AsyncTask subclasses that call back into
 * its private methods, so fields such as success and arrAdData are written on a background thread
 * and read on the main thread.
 */
public class First_TaptoStart_Activity extends AppCompatActivity{

    private Activity activity;
    private Context context;
    Button btn_start;
    RelativeLayout layout;
    RecyclerView ad_recycle_view;
    private ProgressDialog progressDialog;
    /**
     * Set by getAdData from the service's success field. It stays 0 if the request or parsing
     * fails before that field is read, which sends showAd to the no-ads branch.
     */
    int success = 0;
    /**
     * Screen size in pixels, stored statically by initFacebookNativeAds; inflateAd scales the
     * call-to-action button from widths.
     */
    static int heights;
    static int widths;
    /**
     * Read from the pref_ads preferences in onCreate, default 0. With 0 ads are requested
     * normally; any other value adds the non-personalized extras bundle in requestNewInterstitial
     * and load_admob_native.
     */
    int ads_const;
    /**
     * Key of the first-launch flag, kept in preferences named after the package rather than in
     * pref_ads.
     */
    private static String INSTALL_PREF = "install_pref";
    /**
     * Broadcast action that FirstReceiver answers by finishing this activity.
     */
    public static final String ACTION_CLOSE = "ACTION_CLOSE";
    public static final String TAG = "Start_Activity";
    SharedPreferences spref;
    /**
     * Base address of the ad service. getad.php, getadexit.php, updatecount.php and
     * updatedownloadcount.php are appended directly, so it must end with a slash.
     */
    public static String hostUrl = "http://adservice.example/ad_service/";
    LinearLayout lin_see_all;
    /**
     * Raw response of the last counter update, written from background threads by updateCounter
     * and updateDownloadCounter.
     */
    String result = "";
    /**
     * Filled by getAdData and drawn by showAd. The same list object goes to AdData's static field
     * and to AdViewAdapter, so all three see the same entries.
     */
    ArrayList<AdData> arrAdData = new ArrayList<>();
    /**
     * Filled by getAdDataExit, with descriptions, and published through AdData.setArrAdDataExit;
     * this class never displays it.
     */
    ArrayList<AdData> arrAdDataExit = new ArrayList<>();
    /**
     * Host for the Facebook native ad. It and layout, the AdMob host, are toggled so that only one
     * is visible once a native ad result arrives.
     */
    NativeAdLayout nativeAdContainer;
    private NativeAd nativeAd;
    private LinearLayout adView;
    LinearLayout adChoicesContainer;
    NativeAdLayout nativeAdContainer1;

    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd fbinterstitialAd;

    /**
     * Request code that links requestPermission to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is applied only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.first_taptostart_activity);
        context = this;
        activity = this;
        // The font is loaded from assets and applied only to the start button.
        Typeface face = Typeface.createFromAsset(getAssets(),
                "GOTHAM-BOLD.TTF");
        spref = getSharedPreferences("pref_ads",MODE_PRIVATE);
        ads_const = spref.getInt("ads_const",0);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        layout = (RelativeLayout) findViewById(R.id.adView);
        // Both interstitials are built unconditionally, so onBackPressed and onDestroy can use
        // them even when isActive_adMob is false; only loading depends on that flag.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        fbinterstitialAd = new InterstitialAd(getApplicationContext(), AppCompany_const.FB_INTRESTITIAL_ID);
        if (AppCompany_const.isActive_adMob) {
            try {
                mInterstitialAd.setAdUnitId(AppCompany_const.INTRESTITIAL_AD_PUB_ID);
                // Closing the AdMob interstitial preloads the next one and then opens
                // ExitActivity. This is how a back press reaches the exit screen after an ad was
                // shown.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Load the next interstitial.
                        requestNewInterstitial();
                        Intent it = new Intent(context, ExitActivity.class);
                        startActivity(it);
                        return;
                    }

                });
                requestNewInterstitial();
                // The Facebook interstitial reloads itself after dismissal so a later show has an
                // ad ready; on error only the waiting dialog is closed.
                fbinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) { }
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        fbinterstitialAd.loadAd();
                    }
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) { }
                    @Override
                    public void onAdClicked(Ad ad) {

                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                // Loading here lets the 5000 ms handler below find a loaded ad. If any ad setup
                // call in this block throws, the catch skips the rest, including
                // initFacebookNativeAds.
                fbinterstitialAd.loadAd();
                initFacebookNativeAds();
            }catch (Exception e){

            }

        }
        // Fetches the Firebase instance ID only to log whether the request succeeded; the token is
        // not stored.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }
                        // The token itself is kept out of the log
                        Log.d(TAG, "Instance ID token received");
                    }
                });
        // The dialog stays up for a fixed five seconds whatever the load progress. After that the
        // Facebook interstitial is shown only if it finished loading in time.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait. Ad Loading");
        progressDialog.show();
        new Handler().postDelayed(() -> {
            if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                fbinterstitialAd.show();
            }
            progressDialog.dismiss();
        }, 5000);

        // Start opens First_Activity. CLEAR_TOP removes activities above an existing
        // First_Activity instead of stacking a new copy.
        btn_start = (Button)findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(First_TaptoStart_Activity.this,First_Activity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            }
        });
        btn_start.setTypeface(face);

        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired.
        IntentFilter intentFilter = new IntentFilter(ACTION_CLOSE);
        firstReceiver = new FirstReceiver();
        registerReceiver(firstReceiver, intentFilter);
        // checkNewInstall flips the stored flag on its first call, so the download counter is
        // posted once per install. A second call in the same run would return true.
        boolean launchedBefore = checkNewInstall();
        if (!launchedBefore) {
            new UpdateDownloadCounter().execute();
        }
        // Both fetches run off the main thread; only AdDataFetch updates the UI when done.
        new AdDataFetch().execute();
        new AdDataExitFetch().execute();

    }
    /**
     * Returns whether the app was launched before. On the first run it returns false after writing
     * true with commit, which saves synchronously before returning.
     */
    private boolean checkNewInstall() {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        boolean launchedBefore = pref.getBoolean(INSTALL_PREF, false);
        if (!launchedBefore) {
            pref.edit().putBoolean(INSTALL_PREF, true).commit();
        }
        return launchedBefore;
    }

    /**
     * Plain holder for one promoted app. Its fields default to empty strings. The static lists
     * hold whatever list was last passed to the setters, shared by reference.
     */
    public static class AdData {
        String app_name = "";
        String package_name = "";
        String app_icon = "";
        String app_desc = "";
        String app_banner = "";
        public static ArrayList<AdData> arrAdData = new ArrayList<>();
        public static ArrayList<AdData> arrAdDataExit = new ArrayList<>();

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

        public void setPackage_name(String pacakge_name) {
            this.package_name = pacakge_name;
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

        public static ArrayList<AdData> getArrAdData() {
            return arrAdData;
        }

        /**
         * Stores the reference itself, so later adds to the passed list appear here too.
         */
        public static void setArrAdData(ArrayList<AdData> arrAdData) {
            AdData.arrAdData = arrAdData;
        }
        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
            AdData.arrAdDataExit = arrAdDataExit;
        }
    }


    /**
     * Called on the main thread from AdDataFetch.onPostExecute. Ads are drawn only when the fetch
     * reported success 1 and produced at least one entry; for example, success 1 with an empty
     * data array still goes to callWhenAdNotVisible.
     */
    private void showAd() {
        boolean hasAds = false;
        if (success == 1) {
            if (arrAdData.size() > 0) {
                hasAds = true;
            } else {
                hasAds = false;
            }
        }
        if (hasAds) {
            RelativeLayout adView1 = (RelativeLayout) findViewById(R.id.adView1);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the root's layout parameters from the XML are not
            // applied and adView1 uses its defaults.
            View view = inflater.inflate(R.layout.adview_layout, null);
            adView1.addView(view);
            TextView txt_pp = (TextView) view.findViewById(R.id.txt_pp);
            txt_pp.setText(Html.fromHtml("<a href='https://privacy.example/privacypolicy'>Privacy Policy</a>"));
            // Tapping lin_see_all opens Privacy_Policy_activity inside the app.
            lin_see_all = (LinearLayout) view.findViewById(R.id.lin_see_all);
            lin_see_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(First_TaptoStart_Activity.this, Privacy_Policy_activity.class);
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }
            });
            ad_recycle_view = (RecyclerView) view.findViewById(R.id.ad_recycle_view);
            ad_recycle_view.setHasFixedSize(true);
            // Fixed size plus a frozen layout keep the grid from scrolling or relaying out. Items
            // sit four per row, so ten entries fill three rows of 4, 4 and 2.
            ad_recycle_view.setLayoutFrozen(true);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            ad_recycle_view.setLayoutManager(layoutManager);
            AdViewAdapter adapter = new AdViewAdapter(context, arrAdData);
            ad_recycle_view.setAdapter(adapter);

            // The click position indexes arrAdData directly, which lines up because the adapter
            // holds the same list.
            ItemClickSupport.addTo(ad_recycle_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    gotoAppStore(arrAdData.get(position).getApp_name(), arrAdData.get(position).getPackage_name());
                }
            });


        } else {
            callWhenAdNotVisible();
        }
    }

    private void callWhenAdNotVisible() {

    }

    /**
     * Blocking POST of the package name to getad.php, which is why only AdDataFetch calls it. The
     * expected response is a JSON object with an integer success and, when that is 1, a data array
     * of objects with app_name, package_name and app_icon. Every exception is swallowed, so a
     * failure leaves success and arrAdData as they were.
     */
    private void getAdData() {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(hostUrl + "getad.php");

        try {

            List<NameValuePair> params = new ArrayList<NameValuePair>(3);
            params.add(new BasicNameValuePair("packagename", context.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse response = httpClient.execute(httpPost);
            String responseText = EntityUtils.toString(response.getEntity());

            Log.i("Response : ", "" + responseText);

// Parse the string to a JSON object
            JSONObject jsonObject = new JSONObject(responseText);

            // Written before the data array is parsed. A JSON error inside the loop therefore
            // leaves success at 1 with only the entries parsed so far.
            success = jsonObject.getInt("success");
            if (success == 1) {
                JSONArray data = jsonObject.getJSONArray("data");


                for (int i = 0; i < data.length(); i++) {

                    JSONObject part = data.getJSONObject(i);

                    String app_name = part.getString("app_name");
                    String package_name = part.getString("package_name");
                    String app_icon = part.getString("app_icon");
                    AdData adData = new AdData();
                    adData.setApp_name(app_name);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);
                    // Entries are appended, so a second call in the same activity would add them
                    // again.
                    arrAdData.add(adData);
                    AdData.setArrAdData(arrAdData);
                }

            }
        } catch (ClientProtocolException e) {

        } catch (IOException e) {

        } catch (JSONException e) {

        } catch (Exception e) {
        }

    }
    /**
     * Same request shape as getAdData, sent to getadexit.php, but each item must also carry
     * app_desc. A missing key throws and keeps only the entries added so far.
     */
    private void getAdDataExit() {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(hostUrl + "getadexit.php");

        try {

            List<NameValuePair> params = new ArrayList<NameValuePair>(3);
            params.add(new BasicNameValuePair("packagename", context.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse response = httpClient.execute(httpPost);
            String responseText = EntityUtils.toString(response.getEntity());

            Log.i("Response : ", "" + responseText);

// Parse the string to a JSON object
            JSONObject jsonObject = new JSONObject(responseText);

            // This local success shadows the field, so the exit fetch never changes what showAd
            // decides.
            int success = jsonObject.getInt("success");
            if (success == 1) {
                JSONArray data = jsonObject.getJSONArray("data");


                for (int i = 0; i < data.length(); i++) {

                    JSONObject part = data.getJSONObject(i);

                    String app_name = part.getString("app_name");
                    String app_desc = part.getString("app_desc");
                    String package_name = part.getString("package_name");
                    String app_icon = part.getString("app_icon");
                    AdData adData = new AdData();
                    adData.setApp_name(app_name);
                    adData.setApp_desc(app_desc);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);
                    arrAdDataExit.add(adData);
                    AdData.setArrAdDataExit(arrAdDataExit);
                }

            }
        } catch (ClientProtocolException e) {

        } catch (IOException e) {

        } catch (JSONException e) {

        } catch (Exception e) {
        }

    }

    /**
     * Binds each AdData to an adview_listitem cell. It keeps the list reference it was given, so
     * the item count follows that list. The no-argument constructor leaves context null.
     */
    public class AdViewAdapter extends RecyclerView.Adapter<AdViewHolderView> {
        ArrayList<AdData> data = new ArrayList<>();
        Context context;

        public AdViewAdapter() {
        }

        public AdViewAdapter(Context context, ArrayList<AdData> data) {
            this.data = data;
            this.context = context;
        }

        @Override
        public AdViewHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adview_listitem, parent, false);
            return new AdViewHolderView(view);
        }

        @Override
        public void onBindViewHolder(AdViewHolderView holder, int position) {
            AdData dataModel = data.get(position);
            // Picasso loads the icon URL asynchronously into the holder's image view.
            Picasso.with(context).load(dataModel.getApp_icon()).into(holder.appicon);
            holder.appname.setText(dataModel.getApp_name());
            // setTextSize with a plain float uses scaled pixels, so every name renders at 10sp.
            holder.appname.setTextSize(10);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }


    /**
     * Posts this package, the clicked package and adtype 1 to updatecount.php. It blocks, so only
     * UpdateCounter runs it. Errors are ignored, and the response is only logged.
     */
    private void updateCounter(String clickedPackagename) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(hostUrl + "updatecount.php");

        try {

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("frompackagename", context.getPackageName()));
            params.add(new BasicNameValuePair("clickedpackagename", clickedPackagename));

            params.add(new BasicNameValuePair("adtype", "1"));
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse response = httpClient.execute(httpPost);
            result = EntityUtils.toString(response.getEntity());

            Log.i("Response : ", "" + result);
        } catch (Exception e) {
        }

    }

    /**
     * Posts this package to updatedownloadcount.php, once per install via UpdateDownloadCounter.
     * Failures are dropped, and because checkNewInstall has already saved the flag, a failed post
     * is not retried.
     */
    private void updateDownloadCounter() {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(hostUrl + "updatedownloadcount.php");

        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("packagename", context.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse response = httpClient.execute(httpPost);
            result = EntityUtils.toString(response.getEntity());
            Log.i("Response : ", "" + result);
        } catch (Exception e) {
        }

    }


    /**
     * Starts the click count in the background, then opens the store page. The market scheme needs
     * a store app; when none handles it, the ActivityNotFoundException falls back to the web URL.
     */
    private void gotoAppStore(String app_name, String package_name) {
        new UpdateCounter().execute(package_name);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)));
        }
    }

    /**
     * doInBackground runs the blocking fetch, and onPostExecute runs on the main thread, where
     * showAd can touch views.
     */
    private class AdDataFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            getAdData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showAd();

        }
    }
    /**
     * Loads the next AdMob interstitial. With ads_const 0 the request is plain; otherwise the
     * non-personalized extras are added. Both requests carry the same test device entry.
     */
    private void requestNewInterstitial() {
        if(ads_const==0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }else{
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }
    /**
     * Network extras for the AdMob adapter; npa set to "1" is the AdMob flag for non-personalized
     * ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * When the AdMob interstitial is loaded, back shows it and its onAdClosed then opens
     * ExitActivity; otherwise ExitActivity opens at once. This activity itself is not finished
     * here.
     */
    @Override
    public void onBackPressed() {
        if (mInterstitialAd == null){
            startActivity(new Intent(context, ExitActivity.class));
        }
        else {
            if (mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            }else{
                startActivity(new Intent(context, ExitActivity.class));
            }
        }
    }
    /**
     * Takes the clicked package as its single argument, read as strings[0]; gotoAppStore always
     * passes exactly one.
     */
    private class UpdateCounter extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(String... strings) {
            updateCounter(strings[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Wraps updateDownloadCounter so the blocking post runs off the main thread.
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Fallback used when the Facebook native ad fails or is missing. It adds a new medium
     * rectangle AdMob banner to layout and loads it, non-personalized when ads_const is nonzero.
     * Each call adds another AdView to layout.
     */
    void load_admob_native(){

        if(ads_const==0) {

            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }else{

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
    /**
     * Captures the screen size, inflates the native ad unit into nativeAdContainer and starts the
     * Facebook native load; the listener then decides which container is visible. widths is
     * assigned before loadAd, so it is set by the time inflateAd reads it.
     */
    @SuppressLint("WrongConstant")
    private void initFacebookNativeAds() {
        widths = getResources().getDisplayMetrics().widthPixels;
        heights = getResources().getDisplayMetrics().heightPixels;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdContainer, false);
        adView.setVisibility(LinearLayout.VISIBLE);
        nativeAdContainer.addView(adView);
        nativeAd = new NativeAd(this, AppCompany_const.FB_NATIVE_ID);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                layout.setVisibility(RelativeLayout.GONE);
                nativeAdContainer.setVisibility(LinearLayout.VISIBLE);
            }

            // On failure the inflated unit and its container are hidden, and the AdMob banner
            // fallback is loaded into layout.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                adView.setVisibility(LinearLayout.GONE);
                layout.setVisibility(RelativeLayout.VISIBLE);
                nativeAdContainer.setVisibility(LinearLayout.GONE);
                load_admob_native();
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd != null) {
                    nativeAdContainer.setVisibility(LinearLayout.VISIBLE);
                    layout.setVisibility(RelativeLayout.GONE);
                    // Ignores callbacks for any ad other than the current nativeAd, and returns
                    // early if the unit view was never inflated.
                    if (nativeAd != ad || adView == null) {
                        return;
                    }
                    // Unregister last ad
                    nativeAd.unregisterView();
                    // inflateAd registers the views again, so unregisterView first drops any
                    // earlier binding to them.
                    inflateAd(nativeAd, adView, First_TaptoStart_Activity.this);

                }else{
                    // Reached only when nativeAd is null; it then falls back to AdMob the same way
                    // onError does.
                    nativeAdContainer.setVisibility(LinearLayout.GONE);
                    layout.setVisibility(RelativeLayout.VISIBLE);
                    load_admob_native();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad was clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };
        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();

    }

    /**
     * Fills the native ad views from the ad's metadata, sizes the call-to-action button from the
     * screen width, and registers the ad so the SDK tracks impressions and clicks. It reads
     * widths, so initFacebookNativeAds must have run first.
     */
    @SuppressLint("WrongConstant")
    public void inflateAd(NativeAd nativeAd, View adView, final Context context) {
        adView.setVisibility(LinearLayout.VISIBLE);
        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        // The AdChoices container is looked up on the activity, not on adView, and is optional.
        // When it exists, its content is replaced by a fresh AdOptionsView.
        adChoicesContainer = findViewById(R.id.ad_choices_container);
        if (adChoicesContainer != null) {
            AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
        }


        // Set the Text.
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Both sizes scale with screen width against a 1080 px reference. At 1080 px the button is
        // 850 by 110; at 720 px it is 566 by 73, because the multiplication happens before the
        // integer division.
        nativeAdCallToAction.getLayoutParams().width = widths * 850 / 1080;
        nativeAdCallToAction.getLayoutParams().height = widths * 110 / 1080;
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the button goes in the clickable list; media and icon are passed to
        // registerViewForInteraction separately.
        clickableViews.add(nativeAdCallToAction);

        // Register the CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

        // Tag the ad components
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

    }

    /**
     * Finishes this activity on ACTION_CLOSE, so another screen can close the start screen by
     * broadcast. The equals check compares against the same action the filter was built with.
     */
    class FirstReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("FirstReceiver", "FirstReceiver");
            if (intent.getAction().equals(ACTION_CLOSE)) {
                finish();

            }
        }
    }

    private FirstReceiver firstReceiver;


    /**
     * Asks for write storage, camera and read storage together. Results come back to
     * onRequestPermissionsResult in this same order.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(activity,new String[]{WRITE_EXTERNAL_STORAGE, CAMERA, READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }
    /**
     * Returns true when at least one of the three permissions is granted, not only when all are.
     */
    private boolean checkPermission() {
        int result1 = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(context, CAMERA);
        int result3 = ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE);
        return result1 == PackageManager.PERMISSION_GRANTED || result2 == PackageManager.PERMISSION_GRANTED || result3 == PackageManager.PERMISSION_GRANTED;
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults indices 0 to 2 follow the order of the array in requestPermission.
        switch (requestCode){
            case PERMISSION_REQUEST_CODE :
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED){
                }
                break;
        }
    }
    /**
     * False when there is no active network; a connection that is still connecting counts as
     * online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Releases both Facebook ads and the dialog before super.onDestroy, then unregisters the
     * receiver that onCreate registered.
     */
    @Override
    protected void onDestroy() {
        fbinterstitialAd.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        progressDialog.dismiss();
        super.onDestroy();
        unregisterReceiver(firstReceiver);
    }
    /**
     * Runs getAdDataExit off the main thread. Its result is only stored, so onPostExecute does no
     * UI work.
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

}
