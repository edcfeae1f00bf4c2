/*
 * Shows the phrases of one category as a list. It reads the category id, the name and two language
 * column names from the launching intent's extras, queries them through DatabaseHandlerClass and
 * hands the rows to an AdapterPhrase. When AppCompany_const.isActive_adMob is true, it first tries
 * a Facebook native ad in nativeAdContainer. On a load error, or when onAdLoaded finds no ad
 * object, it hides that container, shows the RelativeLayout and falls back to an AdMob
 * medium-rectangle banner, whose request type depends on ads_const from the "pref_ads"
 * preferences. The toolbar menu opens the consent, privacy, mail, rating and sharing screens;
 * rating and sharing run only when isOnline reports a network.
 */
package hindi.english.translator.appcompany.phrasebook;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import hindi.english.translator.appcompany.AppCompany_const;
import hindi.english.translator.appcompany.ChangeConsent_Activity;
import hindi.english.translator.appcompany.Privacy_Policy_activity;
import hindi.english.translator.appcompany.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityPhraseBook extends AppCompatActivity {
    private Toolbar animtoolbar;
    Context context;
    private ListView listPhraseBooks;
    private AdapterPhrase adapterPhrase;
    /**
     * Read in onCreate; it is 0 when the preference was never stored, and any nonzero value makes
     * the AdMob request non-personalized.
     */
    int ads_const;
    private AppCompatTextView txt_toolbar_title;
    private Bundle bundle;
    SharedPreferences spref;
    private LinearLayout adView;
    private NativeAd nativeAd;
    /**
     * nativeAdContainer hosts the Facebook ad and layout hosts the AdMob banner; the listener
     * callbacks keep exactly one of the two visible.
     */
    NativeAdLayout nativeAdContainer, nativeAdContainer1;
    LinearLayout adChoicesContainer;
    RelativeLayout layout;
    /**
     * These are static, so they are shared by every instance; initFacebookNativeAds fills them and
     * inflateAd reads widths to size the call-to-action button.
     */
    static int widths;
    static int heights;

    /**
     * The "npa" = "1" extra is AdMob's flag for non-personalized ads; only the nonzero-ads_const
     * branch of load_admob_native attaches it.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Each call builds a new AdView and appends it to layout, so every call adds another banner
     * view to that container.
     */
    void load_admob_native() {
        // Both branches are identical except for the request: 0 builds a plain request, and any
        // other value adds the non-personalized extras.
        if (ads_const == 0) {
            AdView adView = new AdView(ActivityPhraseBook.this);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            AdView adView = new AdView(ActivityPhraseBook.this);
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
        // The screen size is cached before the asynchronous load starts, because inflateAd needs
        // widths once the ad arrives.
        widths = getResources().getDisplayMetrics().widthPixels;
        heights = getResources().getDisplayMetrics().heightPixels;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The view is inflated with attachToRoot false and then added explicitly; the adView field
        // keeps it so that onAdLoaded can fill it later.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdContainer, false);
        adView.setVisibility(View.VISIBLE);
        nativeAdContainer.addView(adView);
        nativeAd = new NativeAd(ActivityPhraseBook.this, AppCompany_const.FB_NATIVE_ID);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                nativeAdContainer.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On error both Facebook views are hidden, the AdMob host is shown, and a banner
                // is requested in their place.
                adView.setVisibility(View.GONE);
                nativeAdContainer.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                load_admob_native();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd != null) {
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                    // The callback is ignored when it reports an ad other than the one held in the
                    // field.
                    if (nativeAd != ad) {
                        return;
                    }
                    if (adView != null) {
                        // unregisterView drops any earlier view registration before inflateAd
                        // registers adView again.
                        nativeAd.unregisterView();

                        inflateAd(nativeAd, adView, ActivityPhraseBook.this);
                    } else {
                        return;
                    }
                } else {
                    // With no ad object, it takes the same fallback as onError.
                    nativeAdContainer.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                    load_admob_native();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        nativeAd.setAdListener(nativeAdListener);
        // loadAd returns at once; the result arrives only through the listener set above.
        nativeAd.loadAd();
    }
    @SuppressLint("WrongConstant")
    public void inflateAd(NativeAd nativeAd, View adView, Context context) {
        adView.setVisibility(View.VISIBLE);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        adChoicesContainer = findViewById(R.id.ad_choices_container);
        if (adChoicesContainer != null) {
            AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
        }

        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Width and Height adjustment
        ViewGroup.LayoutParams callToAction = nativeAdCallToAction.getLayoutParams();
        // Multiplying before dividing keeps the integer result close; a width of 1080 gives 850 by
        // 110, and a width of 720 gives 566 by 73 after truncation.
        callToAction.width = widths * 850 / 1080;
        callToAction.height = widths * 110 / 1080;
        // Set the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE, unlike GONE, keeps the button's space in the layout.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        // Only the button goes into the clickable list; the media and icon views are passed
        // separately to the registration call.
        clickableViews.add(nativeAdCallToAction);
        // Register the CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ad setup runs before the toolbar and list are built. It needs nativeAdContainer and
        // layout looked up first, because initFacebookNativeAds and its listener use both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phrasebook_details);
        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);
        nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
        layout = (RelativeLayout) findViewById(R.id.adView);
        if (AppCompany_const.isActive_adMob) {
            initFacebookNativeAds();
        }
        Typeface typeface = Typeface.createFromAsset(getAssets(), "GOTHAM-MEDIUM.TTF");
        context = this;
        animtoolbar = (Toolbar) this.findViewById(R.id.toolBar);
        setSupportActionBar(animtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        txt_toolbar_title = (AppCompatTextView) this.findViewById(R.id.txt_toolbar_title);
        txt_toolbar_title.setTypeface(typeface);
        // The extras are required: if they are absent, or KEY_CATNAME is missing, getInt or
        // replace throws NullPointerException.
        bundle = getIntent().getExtras();
        int catId = bundle.getInt(AppsConstants.KEY_CATID);
        String catName = bundle.getString(AppsConstants.KEY_CATNAME);
        String LangCode = bundle.getString(AppsConstants.KEY_IN_LANG);
        String OutLangCode = bundle.getString(AppsConstants.KEY_OUT_LANG);
        listPhraseBooks = (ListView) this.findViewById(R.id.lstPhraseView);
        // Double quotes are stripped from the category name, the same way AdapterCatalog does it.
        txt_toolbar_title.setText(catName.replace("\"", ""));
        DatabaseHandlerClass dbh = new DatabaseHandlerClass(this);
        // The two language codes become column names in the phrase query; close releases both the
        // openDataBase handle and the helper's handle.
        dbh.openDataBase();
        ArrayList<Phrases> arrPhrases = dbh.getPhrasesByLangcode(catId, LangCode, OutLangCode);
        dbh.close();
        // The output code comes before the input code here, matching the parameter order of
        // AdapterPhrase's constructor.
        adapterPhrase = new AdapterPhrase(ActivityPhraseBook.this, arrPhrases, OutLangCode, LangCode);
        listPhraseBooks.setAdapter(adapterPhrase);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // nativeAd stays null when isActive_adMob is false, because initFacebookNativeAds never
        // ran.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every handled item returns true to consume the selection; unknown ids fall through to
        // the superclass.
        switch (item.getItemId()) {
            // This is the up arrow enabled in onCreate; it just finishes the screen.
            case android.R.id.home:
                finish();
                return true;
            case R.id.change_consent:
                Intent intentconsent = new Intent(this, ChangeConsent_Activity.class);
                // With CLEAR_TOP, an existing instance of the target in the task has the
                // activities above it removed.
                intentconsent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentconsent);
                return true;
            case R.id.contact:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);

                // Set type to "email"
                emailIntent.setType("message/rfc822");

                // Your Email
                String to = "support@appmaker.example";
                // Title/Subject
                String title = "";
                // Body
                String body = "";

                // EXTRA_EMAIL takes an array of addresses; the subject and body are sent empty.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                emailIntent.putExtra(Intent.EXTRA_TEXT, body);

                // If no app can handle the chooser, the exception is swallowed and the item still
                // counts as handled.
                try {
                    startActivity(Intent.createChooser(
                            emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {

                }
                return true;
            case R.id.privacy:
                Intent intent = new Intent(this, Privacy_Policy_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            case R.id.rate:
                if (isOnline()) {
                    // The store page URL is built from this app's package name and opened in a new
                    // task.
                    final Intent intentrate = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    intentrate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentrate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentrate);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            case R.id.share:
                if (isOnline()) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    // The shared text ends with the same store URL built from the package name.
                    share.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a great Hindi English Translator application. Check it out:"
                            + "http://play.google.com/store/apps/details?id=" + context.getPackageName());
                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(share, "Share with Friends"));
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * getActiveNetworkInfo is null when there is no network; isConnectedOrConnecting also counts a
     * connection still being set up as online.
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
