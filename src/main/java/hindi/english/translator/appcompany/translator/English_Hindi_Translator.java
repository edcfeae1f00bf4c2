/*
 * Translates typed or dictated English text to Hindi and shows, speaks, copies, shares and stores
 * the result. A tap on the search button starts MyAsyncTask1 with the input text. That task posts
 * it to an endpoint built from Global values, parses the first response line as JSON, writes the
 * text into the output view, and stores the pair through SQLiteAdapter and DatabaseHelper's
 * history table. If the sentence parse fails twice, the task posts MyAsyncTask to the main thread,
 * which asks the MyMemory endpoint instead. Two TextToSpeech engines read the input and output
 * aloud, the favorites and history screens hand a stored pair back through onActivityResult, and
 * when the ad flag is on an interstitial is shown on leaving and a native banner is inflated once
 * it loads.
 */
package hindi.english.translator.appcompany.translator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import hindi.english.translator.appcompany.AppCompany_const;
import hindi.english.translator.appcompany.R;
import hindi.english.translator.appcompany.translator.db.DatabaseHelper;
import hindi.english.translator.appcompany.translator.models.Translation;
import hindi.english.translator.appcompany.translator.utils.Helper;
import hindi.english.translator.appcompany.translator.utils.SessionManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class English_Hindi_Translator extends AppCompatActivity implements View.OnClickListener{

    /**
     * Each task's onPostExecute opens this adapter with openToWrite, inserts at most one row and
     * closes it again.
     */
    SQLiteAdapter adp;
    /**
     * Each task shows this bar in onPreExecute and hides it in onPostExecute, so it stays visible
     * while a request is running.
     */
    ProgressBar progressBar1 ;

    /**
     * ttsEnglish reads the input box and ttsHindi reads the output box. Their languages are set
     * only in the init listeners, and HindiInitListener may set ttsHindi to null, so every use
     * checks for null first.
     */
    private TextToSpeech ttsEnglish, ttsHindi;
    private ImageView btnSpeak, btnClear;
    @SuppressLint("StaticFieldLeak")
    private   TextView tvTranslation;
    @SuppressLint("StaticFieldLeak")
    private EditText txtBoxSentence;
    ImageView btnFavorite;
    private ProgressDialog progress;
    private NativeAdLayout nativeAdLayout;
    private NativeBannerAd nativeBannerAd;
    /**
     * Static, so one value is shared by every instance. It picks the speech-recognition language
     * ("en" or "hi"), the order of the two texts in share and the flag stored with each record.
     * Nothing in this class assigns it, so here it keeps its initial true unless other code
     * changes it.
     */
    public static boolean isEnglish = true;
    private String accessToken = null;
    private DatabaseHelper databaseHelper = null;
    private SessionManager sessionManager;
    private ClipboardManager clipboard;
    private LinearLayout adView;
    private InputMethodManager imm;
    private LinearLayout lin_back;
    LinearLayout lin_fav, lin_history;
    Boolean isAdClosed = false;


    void loadreq() {
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return null;
            }
        }.execute();
    }

    /**
     * Called from the banner listener's onAdLoaded. It unregisters the ad's earlier views,
     * inflates the banner layout into the container, puts an AdOptionsView as the first child of
     * the choices container, fills the text views from the ad and registers only the title and
     * call-to-action button as clickable.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clearing the choices container first keeps exactly one options view in it when this runs
        // again.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE, so the button keeps its space in the layout when the ad has
        // no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Stays null when the ad flag is off. The back handlers and onDestroy check it before use.
     */
    private InterstitialAd fbinterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Panning keeps the focused field visible above the soft keyboard without resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_english_hindi_translator);

        // This must run before any task finishes, because both onPostExecute methods write through
        // adp.
        adp=new SQLiteAdapter(English_Hindi_Translator.this);
        progressBar1=(ProgressBar)findViewById(R.id.progressBar1) ;
        if (Helper.isNetworkAvailable(this)==true){
            loadreq();
        }
        // Both ad objects are created only when this flag is set. Otherwise the back handlers fall
        // straight through to finish().
        if (AppCompany_const.isActive_adMob){

            fbinterstitialAd = new InterstitialAd(getApplicationContext(), AppCompany_const.FB_INTRESTITIAL_ID);
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // After the interstitial is dismissed, a fresh ad is requested and the
                    // activity closes. Back therefore ends the screen either directly or once the
                    // shown ad is closed.
                    fbinterstitialAd.loadAd();
                    finish();
                    // Interstitial dismissed callback
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Interstitial ad impression logged callback
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Interstitial ad clicked callback
                }
            };
            fbinterstitialAd.setAdListener(interstitialAdListener);
            fbinterstitialAd.loadAd();
            nativeBannerAd = new NativeBannerAd(this, AppCompany_const.FB_NATIVE_BANNER_ID);
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores callbacks for an ad other than the current nativeBannerAd, or after
                    // the field has been cleared, so only the live instance is inflated.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    // Inflate Native Banner Ad into Container
                    inflateAd(nativeBannerAd);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });

            // Request an ad
            nativeBannerAd.loadAd();

        }

        pm = getPackageManager();
        progress = new ProgressDialog(English_Hindi_Translator.this);
        databaseHelper = new DatabaseHelper(this);
        sessionManager = new SessionManager(this);

        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Each engine reports readiness later to its own init listener, which is where its
        // language is set.
        ttsHindi = new TextToSpeech(this, new HindiInitListener());
        ttsEnglish = new TextToSpeech(this, new EnglishInitListener());

        txtBoxSentence = (EditText) findViewById(R.id.etInput);

        tvTranslation = (TextView) findViewById(R.id.tvOutput);


        ImageView btnMic = (ImageView) findViewById(R.id.btn_mic);
        btnSpeak = (ImageView) findViewById(R.id.btn_speaker1);
        btnClear = (ImageView) findViewById(R.id.btnRemove);
        ImageView btnCopy = (ImageView) findViewById(R.id.btnCopy);
        ImageView btnShare = (ImageView) findViewById(R.id.btnShare);
        btnFavorite = (ImageView) findViewById(R.id.btnAddToFavorites);
        ImageView btnToSpeak2 = (ImageView) findViewById(R.id.btnToSpeach2);
        LinearLayout btnSearch = (LinearLayout) findViewById(R.id.btnSearch);

        // The watcher hides the clear button and empties the output whenever the input becomes
        // empty.
        txtBoxSentence.addTextChangedListener(new SentenceWatcher());

        btnMic.setOnClickListener(this);
        btnSpeak.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnCopy.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnFavorite.setOnClickListener(this);
        btnToSpeak2.setOnClickListener(this);
        Typeface tf = Typeface.createFromAsset(English_Hindi_Translator.this.getAssets(), "GOTHAM-BOLD.TTF");
        Typeface tf_m = Typeface.createFromAsset(English_Hindi_Translator.this.getAssets(), "GOTHAM-MEDIUM.TTF");
        txtBoxSentence.setTypeface(tf_m);
        tvTranslation.setTypeface(tf_m);

        TextView txttrans = (TextView) findViewById(R.id.txt_trans);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txttrans.setTypeface(tf);
        txt_title.setTypeface(tf_m);

        lin_fav=(LinearLayout)findViewById(R.id.lin_tran_fav);
        lin_history=(LinearLayout)findViewById(R.id.lin_tran_his);
        // Both favorites and history use request code 1. onActivityResult case 1 then fills both
        // the input and the output from the returned array.
        lin_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(English_Hindi_Translator.this,FavoritesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1);
            }
        });
        lin_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(English_Hindi_Translator.this,HistoryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1);
            }
        });

        lin_back=(LinearLayout)findViewById(R.id.lin_back);
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onBackPressed: show a loaded interstitial, whose dismiss callback
                // finishes, or else finish at once.
                if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                    fbinterstitialAd.show();
                } else {
                    finish();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
            fbinterstitialAd.show();
        } else {
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        // Every button registered with this listener comes through here and is dispatched by view
        // id.
        switch (v.getId()) {
            case R.id.btn_mic:
                promptSpeechInput();
                break;
            case R.id.btn_speaker1:
                String sen = txtBoxSentence.getText().toString();
                if (!sen.equals("")) {
                    speakEnglish(sen);
                }
                break;
            case R.id.btnCopy:
                if (tvTranslation.getText().equals("")) {
                    Toast toast2 = Toast.makeText(getApplicationContext(),
                            getString(R.string.msg_4), Toast.LENGTH_SHORT);
                    toast2.setGravity(Gravity.CENTER,0,0);
                    toast2.show();
                } else {
                    String copiedText = tvTranslation.getText().toString();
                    // The copy holds only the output text. The clip label "label" is shown to
                    // nobody here.
                    clipboard.setPrimaryClip(ClipData.newPlainText("label", copiedText));
                    Toast toast3 = Toast.makeText(getApplicationContext(),getString(R.string.copied), Toast.LENGTH_SHORT);
                    toast3.setGravity(Gravity.CENTER,0,0);
                    toast3.show();
                }
                break;
            case R.id.btnRemove:
                txtBoxSentence.setText("");
                tvTranslation.setText("");
                showSoftKeyboard();
                break;
            case R.id.btnSearch:
                // Only inputs of 1 to 498 characters are sent. For example, an empty box or one
                // with 499 characters does nothing at all, and no message is shown.
                if (txtBoxSentence.getText().toString().length() > 0 && txtBoxSentence.getText().toString().length() <499)
                {
                    if (isOnline()) {
                        try
                        {
                            // The task starts before the keyboard is hidden. If there is no
                            // focused view, getCurrentFocus() returns null, and the exception from
                            // hiding the keyboard is swallowed by the catch below after the
                            // request has already begun.
                            new MyAsyncTask1().execute(this.txtBoxSentence.getText().toString());
                            InputMethodManager imm =  (InputMethodManager)
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            // hide the keyboard
                            imm.hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(), 0);
                        }
                        catch (Exception ex)
                        {

                        }
                    } else {

                        Toast toast4 = Toast.makeText(getApplicationContext(), "Check Internet Connection..", Toast.LENGTH_SHORT);
                        toast4.setGravity(Gravity.CENTER,0,0);
                        toast4.show();

                    }
                }
                break;

            case R.id.btnShare:
                // Both pairs read the same two views. With isEnglish true the input is sent as the
                // English text and the output as the Hindi text. Otherwise the output is sent as
                // the English text and the input as the Hindi text.
                String sen1eng = txtBoxSentence.getText().toString();
                String sen2hin = tvTranslation.getText().toString();
                String sen1hin = txtBoxSentence.getText().toString();
                String sen2eng = tvTranslation.getText().toString();
                if (isEnglish) {
                    share(sen1eng, sen2hin);
                } else {
                    share(sen2eng, sen1hin);
                }
                break;

            case R.id.btnAddToFavorites:
                saveFavorite();
                break;

            case R.id.btnToSpeach2:
                String trans = tvTranslation.getText().toString();
                if (!trans.equals("")) {
                    speakHindi(trans);
                }
                break;
        }
    }


    /**
     * Asks the system recognizer for speech in the language chosen by isEnglish, under request
     * code 100. If no recognizer activity exists, the exception is only logged.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, isEnglish ? "en" : "hi");
        try {
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Speech recognition result
            case 100:
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    // Only the first entry of the results list is used. Setting the text fires
                    // SentenceWatcher but does not start a translation, so the user still has to
                    // tap search.
                    txtBoxSentence.setText(result.get(0));
                }
                break;
            // Sentence and translation handed back as a string array
            case 1:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    // The returned array is read under the key "data": index 0 is the sentence and
                    // index 1 its translation.
                    String[] result = data.getExtras().getStringArray("data");
                    if (result != null && result.length > 0) {
                        txtBoxSentence.setText(result[0]);
                        tvTranslation.setText(result[1]);
                        // The keyboard is hidden because a full pair has just been filled in and
                        // nothing remains to type.
                        hideSoftKeyboard(txtBoxSentence);
                    }
                }
                break;
        }
    }

    /**
     * Returns true while a network is connected or still connecting, and false when there is no
     * active network at all.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void translate() {
        progress.setMessage(getString(R.string.translating));
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
        if (accessToken != null && !accessToken.equals("")) {
            RequestQueue request = Volley.newRequestQueue(this);
            String url = null;
            try {
                url = "https://api.microsofttranslator.com/v2/http.svc/Translate?appid=Bearer" +
                        URLEncoder.encode(" " + accessToken, "utf-8") + "&text=" +
                        URLEncoder.encode(txtBoxSentence.getText().toString(), "utf-8") +
                        "&from=en&to=hi";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            StringRequest translationRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.equals("")) {
                                tvTranslation.setText(Html.fromHtml(response));
                                saveHistory();
                            }
                            progress.dismiss();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    Log.d("Volley", "onErrorResponse: " + error);
                }
            });
            request.add(translationRequest);
        } else {
            RequestQueue tokenRequest = Volley.newRequestQueue(this);
            StringRequest strRequest = new StringRequest(Request.Method.POST,
                    "https://api.cognitive.microsoft.com/sts/v1.0/issueToken?Subscription-Key=YOUR_SUBSCRIPTION_KEY",
                    new TokenListener(), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    Log.d("Volley", "onErrorResponse: " + error);
                }
            });
            tokenRequest.add(strRequest);
        }

    }

    class TokenListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            if (!response.equals("")) {
                accessToken = response;
                RequestQueue request = Volley.newRequestQueue(English_Hindi_Translator.this);
                String url = null;
                try {
                    url = "https://api.microsofttranslator.com/v2/http.svc/Translate?appid=Bearer" +
                            URLEncoder.encode(" " + accessToken, "utf-8") + "&text=" +
                            URLEncoder.encode(txtBoxSentence.getText().toString(), "utf-8") +
                            "&from=en&to=hi";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                StringRequest translationRequest = new StringRequest(Request.Method.GET, url,
                        new TranslationListener(), new TokenErrorListener());
                request.add(translationRequest);
            }
        }

        class TranslationListener implements Response.Listener<String> {
            @Override
            public void onResponse(String response) {
                if (!response.equals("")) {
                    tvTranslation.setText(Html.fromHtml(response));
                    saveHistory();
                }
                progress.dismiss();
            }
        }

        class TokenErrorListener implements Response.ErrorListener {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                Log.d("Volley", "onErrorResponse: " + error);
            }
        }
    }


    /**
     * Writes to DatabaseHelper's "history" table only when both views hold text. The record takes
     * both texts, the isEnglish flag and the current time in milliseconds. MyAsyncTask1 calls this
     * after setting the output, so the stored translation is the one just received.
     */
    private void saveHistory() {
        if (!txtBoxSentence.getText().toString().equals("") && !tvTranslation.getText().toString().equals("")) {
            databaseHelper.open(true);
            Translation translation = new Translation();
            translation.setSentence(txtBoxSentence.getText().toString());
            translation.setTranslation(tvTranslation.getText().toString());
            translation.setEnglish(isEnglish);
            translation.setTimestamp(System.currentTimeMillis());
            databaseHelper.addRecord(translation, "history");
        }
    }

    /**
     * Same checks and record as saveHistory, but written to the "favorites" table. The boolean
     * returned by addRecord picks the message msg_2 or msg_3, and both branches set the same icon.
     */
    private void saveFavorite() {
        if (!txtBoxSentence.getText().toString().equals("") && !tvTranslation.getText().toString().equals("")) {
            databaseHelper.open(true);
            Translation translation = new Translation();
            translation.setSentence(txtBoxSentence.getText().toString());
            translation.setTranslation(tvTranslation.getText().toString());
            translation.setEnglish(isEnglish);
            translation.setTimestamp(System.currentTimeMillis());
            if (databaseHelper.addRecord(translation, "favorites")) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        getString(R.string.msg_2), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                btnFavorite.setImageResource(R.drawable.fav_trans);
            } else {
                Toast toast2 = Toast.makeText(getApplicationContext(),
                        getString(R.string.msg_3), Toast.LENGTH_SHORT);
                toast2.setGravity(Gravity.CENTER,0,0);
                toast2.show();
                btnFavorite.setImageResource(R.drawable.fav_trans);
            }
        }
    }

    /**
     * Needs the window token of the field, so it has an effect only while that view is attached.
     */
    private void hideSoftKeyboard(EditText editText) {
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which is why onPause and
     * hideSoftKeyboard hide it again.
     */
    private void showSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Works as a toggle. If either engine is speaking, the tap only stops it. Only when both are
     * idle does it speak, and QUEUE_FLUSH drops anything that was still queued. The four-argument
     * speak exists from Lollipop on, so older releases use the three-argument form.
     */
    private void speakEnglish(String text) {
        if (ttsEnglish == null) {
            return;
        }
        if (ttsEnglish.isSpeaking()) {
            ttsEnglish.stop();
        } else if (ttsHindi != null && ttsHindi.isSpeaking()) {
            ttsHindi.stop();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ttsEnglish.speak(text.toString(), TextToSpeech.QUEUE_FLUSH, null, null);
            } else {
                ttsEnglish.speak(text.toString(), TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }

    /**
     * Mirror of speakEnglish for the output text. A null ttsHindi, set when Hindi is not
     * supported, makes the tap do nothing.
     */
    private void speakHindi(String text) {
        if (ttsHindi == null) {
            return;
        }
        if (ttsHindi.isSpeaking()) {
            ttsHindi.stop();
        } else if (ttsEnglish != null && ttsEnglish.isSpeaking()) {
            ttsEnglish.stop();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ttsHindi.speak(text.toString(), TextToSpeech.QUEUE_FLUSH, null, null);
            } else {
                ttsHindi.speak(text.toString(), TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }

    /**
     * Sets English only on SUCCESS. On ERROR the failure is logged and the engine keeps its
     * default language.
     */
    class EnglishInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS) {
                ttsEnglish.setLanguage(Locale.ENGLISH);
            } else if (status == TextToSpeech.ERROR) {
                Log.e("TTS", "TTS failed...");
            }
        }
    }

    /**
     * Sets hi-IN whatever the init status is. Missing voice data launches the data-install action
     * in the com.google.android.tts package as a new task, and an unsupported language drops the
     * engine.
     */
    class HindiInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {
            Locale locale = new Locale("hi", "IN");
            int res = ttsHindi.setLanguage(locale);
            if (res == TextToSpeech.LANG_MISSING_DATA) {
                Intent installIntent = new Intent();
                installIntent.setAction(
                        TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setPackage("com.google.android.tts");
                try {
                    startActivity(installIntent);
                } catch (ActivityNotFoundException a) {
                    a.printStackTrace();
                }
            } else if (res == TextToSpeech.LANG_NOT_SUPPORTED) {
                // The engine is shut down here; a null ttsHindi makes speakHindi return early and
                // makes onDestroy skip it.
                ttsHindi.shutdown();
                ttsHindi = null;
            }
        }
    }

    /**
     * Joins both texts into one plain-text message and opens a chooser. For example, inputs
     * "hello" and "X" give "english: hello\n hindi: X".
     */
    private void share(String sen2eng, String sen2hindi) {
        String sendThis = "english: " + sen2eng + "\n hindi: " + sen2hindi;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Hindi English Translator");
        intent.putExtra(Intent.EXTRA_TEXT, sendThis);
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Only onTextChanged does any work. The other two callbacks are required by the interface.
     */
    class SentenceWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                tvTranslation.setText("");
                btnClear.setVisibility(View.GONE);
            } else {
                btnClear.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    /**
     * Reads the font size and keyboard preference from SessionManager every time the screen comes
     * back, so settings changed on another screen take effect on return.
     */
    @Override
    public void onResume() {
        txtBoxSentence.setTextSize(sessionManager.getFontSize());
        tvTranslation.setTextSize(sessionManager.getFontSize());
        if (sessionManager.isShowKeyboard()) {
            txtBoxSentence.requestFocus();
            showSoftKeyboard();
        } else {
            hideSoftKeyboard(txtBoxSentence);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Both engines are stopped and shut down to release them. The null checks cover ttsHindi
        // being cleared when Hindi is not supported, and ads that were never made.
        if (ttsEnglish != null) {
            ttsEnglish.stop();
            ttsEnglish.shutdown();
        }
        if (ttsHindi != null) {
            ttsHindi.stop();
            ttsHindi.shutdown();
        }
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Hides the keyboard when the screen is paused, because showSoftKeyboard forces it open.
     */
    @Override
    protected void onPause() {
        hideSoftKeyboard(txtBoxSentence);
        super.onPause();
    }
    @Override
    protected void onUserLeaveHint()
    {
        super.onUserLeaveHint();
    }

    // Fallback translation through the MyMemory API
    private class MyAsyncTask extends AsyncTask<String, Void, String>
    {
        /**
         * Started only from MyAsyncTask1 when its own sentence parse has failed twice. Its
         * onPostExecute writes to adp but does not call saveHistory.
         */
        @Override
        @SuppressLint("WrongConstant")
        protected void onPreExecute()
        {
            progressBar1.setVisibility(android.view.View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... texts)
        {
            String translatedText = null;
            try
            {
                // The query and the language pair are each URL-encoded, so the pipe between them
                // is sent as %7C. For example, with lan1 "en" and lan2 "hi" the pair reads
                // langpair=en%7Chi.
                HttpResponse response = new DefaultHttpClient().execute(new HttpGet(Global.myMemoryUrl + "/api/get?q=" + URLEncoder.encode(texts[0], "UTF-8") + "&langpair=" + URLEncoder.encode(Global.lan1 + "|" + Global.lan2, "UTF-8")));
                // Only a 200 response is parsed. Any other status or any exception leaves translatedText
                // null, which onPostExecute shows as empty text and does not store.
                if (response.getStatusLine().getStatusCode() == 200) {
                    // The translation is read from responseData.translatedText. A body without
                    // those keys throws JSONException, which the catch below logs, leaving the
                    // result null.
                    translatedText = new JSONObject(EntityUtils.toString(response.getEntity())).getJSONObject("responseData").getString("translatedText");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return  translatedText;
        }
        @Override
        @SuppressLint("WrongConstant")
        protected void onPostExecute(String result)
        {

            // A null result clears the output view. The null check below keeps it out of the
            // adapter.
            tvTranslation.setText(result);
            adp.openToWrite();
            // The length check is the same 498-character bound the search button applies. It is
            // measured against whatever the input box holds when the task finishes.
            if((txtBoxSentence.getText().toString().length()<499) && result != null && result.length()>0)
            {
                adp.insert(txtBoxSentence.getText().toString().trim(), result.trim(), Global.lan1, Global.lan2, "0");
            }
            adp.close();
            progressBar1.setVisibility(View.GONE);
        }
    }



    /**
     * The main translation task. The fields line and json carry the raw response and its parsed
     * object from the request step to the parsing passes.
     */
    private class MyAsyncTask1 extends AsyncTask<String, Void, String>
    {
        String line;
        JSONObject json;
        @Override
        @SuppressLint("WrongConstant")
        protected void onPreExecute()
        {
            progressBar1.setVisibility(android.view.View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... texts)
        {
            // Every return path hands back result. It starts empty and is only ever set to
            // concatenations, so onPostExecute never receives null from this task.
            String result = "";
            try
            {
                DefaultHttpClient httpClient  = new DefaultHttpClient();
                HttpParams httpParams = httpClient.getParams();
                // Ten seconds each for connecting and for waiting on data. A timeout ends up in
                // the IOException catch below.
                httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
                httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
                httpParams.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "utf-8");
                HttpProtocolParams.setUserAgent(httpParams, "AndroidTranslate/2.5.3 2.5.3 (gzip)");
                try
                {
                    // Source and target languages come from Global.lan1 and Global.lan2, and the
                    // text is URL-encoded into the query string of the POST.
                    HttpPost httpPost = new HttpPost(Global.translateUrl + "/translate_a/t?client=at&sc=1&v=2.0&sl=" + Global.lan1 + "&tl=" + Global.lan2 + "&ie=UTF-8&oe=UTF-8&text=" + URLEncoder.encode(texts[0], "UTF-8"));
                    // Only the first line of the body is read, so the whole JSON response has to
                    // arrive on one line. Any later lines are ignored.
                    line = new BufferedReader(new InputStreamReader(httpClient.execute(httpPost).getEntity().getContent(), "utf-8"), 8).readLine();
                }
                catch (IOException ioException)
                {
                    ioException.printStackTrace();
                }
                // An IOException leaves line null. Then no JSON object is built, the parse loop is
                // skipped and the task returns the empty result.
                if (line != null)
                {
                    // A first line that is not a JSON object throws JSONException, and the catch
                    // below returns the empty result.
                    json = new JSONObject(line);
                }
            }
            catch (IllegalStateException illegalStateException)
            {
                illegalStateException.printStackTrace();
                return result;
            }
            catch (JSONException jsonException)
            {
                jsonException.printStackTrace();
                return result;
            }
            // These two values are set in pass 0 and reused by pass 1 to rebuild the result with
            // more terms.
            String sentenceText = null;
            String firstTerm = null;
            try
            {
                // The first pass reads the sentences, the second pass the further dictionary terms
                for (int i = 0; json != null && i < json.length(); i++)
                {
                    if (i == 0)
                    {
                        try
                        {
                            JSONArray sentences = json.getJSONArray("sentences");
                            StringBuilder builder = new StringBuilder();
                            for (int j = 0; j < sentences.length(); j++) {
                                // The trans strings are joined with no separator. For example,
                                // [{"trans":"A "},{"trans":"B"}] gives "A B".
                                builder.append(sentences.getJSONObject(j).getString("trans"));
                            }
                            sentenceText = builder.toString();
                            if (json.has("dict"))
                            {
                                // Only the first term of the first dict entry is added, after a
                                // blank line. For example, "A B" and term "T" give "A B\n\nT".
                                firstTerm = json.getJSONArray("dict").getJSONObject(0).getJSONArray("terms").getString(0);
                                result = sentenceText + "\n\n" + firstTerm;
                            }
                            else
                            {
                                result = sentenceText;
                            }
                        }
                        catch (Exception exception)
                        {
                            try
                            {
                                // Retry without the last sentence entry
                                JSONArray sentences = json.getJSONArray("sentences");
                                StringBuilder builder = new StringBuilder();
                                // The retry stops one entry short. For example, with three entries
                                // where the third has no trans, the first loop throws at j=2 and
                                // this loop reads only j=0 and j=1.
                                for (int j = 0; j < sentences.length() - 1; j++) {
                                    builder.append(sentences.getJSONObject(j).getString("trans"));
                                }
                                sentenceText = builder.toString();
                                if (json.has("dict"))
                                {
                                    firstTerm = json.getJSONArray("dict").getJSONObject(0).getJSONArray("terms").getString(0);
                                    result = sentenceText + "\n\n" + firstTerm;
                                }
                                else
                                {
                                    result = sentenceText;
                                }
                            }
                            catch (Exception fallbackException)
                            {
                                fallbackException.printStackTrace();
                                try
                                {
                                    // AsyncTask.execute has to be called on the main thread, so
                                    // the fallback task is posted to the main looper from this
                                    // background thread. It reads the input box as it is when the
                                    // post runs.
                                    new Handler(getApplicationContext().getMainLooper()).post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            new MyAsyncTask().execute(txtBoxSentence.getText().toString());
                                        }
                                    });
                                }
                                catch (Exception handlerException)
                                {
                                    handlerException.printStackTrace();
                                }
                                // Set to the empty string so that pass 1 appends nothing instead
                                // of the text "null" from concatenating a null String.
                                firstTerm = "";
                            }
                        }
                    }
                    else if (i == 1)
                    {
                        try
                        {
                            // This pass rebuilds result from the sentence text, the first term and
                            // every term of the second dict entry, each term followed by a
                            // newline. If the second entry is missing, the exception is logged and
                            // result keeps the value set in pass 0.
                            JSONArray terms = json.getJSONArray("dict").getJSONObject(1).getJSONArray("terms");
                            StringBuilder termsBuilder = new StringBuilder();
                            for (int k = 0; k < terms.length(); k++) {
                                termsBuilder.append(terms.getString(k) + "\n");
                            }
                            // For example, sentenceText "A", firstTerm "T1" and second-entry terms
                            // ["T2","T3"] give "A\n\nT1\nT2\nT3\n".
                            result = sentenceText + "\n\n" + firstTerm + "\n" + termsBuilder.toString();
                        }
                        catch (Exception termsException)
                        {
                            termsException.printStackTrace();
                        }
                    }
                }
                return result;
            }
            catch (IllegalStateException illegalStateException)
            {
                illegalStateException.printStackTrace();
                return result;
            }
        }
        @Override
        @SuppressLint("WrongConstant")
        protected void onPostExecute(String result)
        {
            // result is never null here, so the length checks below cannot fail on it.
            tvTranslation.setText(result);
            adp.openToWrite();
            // An empty result, from a failed request or parse, is shown as blank and is not
            // inserted. The trimmed pair is stored only for inputs shorter than 499 characters.
            if((txtBoxSentence.getText().toString().length()<499) && result.length()>0) {
                adp.insert(txtBoxSentence.getText().toString().trim(), result.trim(), Global.lan1, Global.lan2, "0");
            }
            adp.close();
            // Runs after the output view is set, so history gets the same pair as the adapter. It
            // writes nothing when the result was empty.
            saveHistory();
            progressBar1.setVisibility(View.GONE);
            if (result.length()>0){
            }
            else if (result.isEmpty()){
            }
        }
    }
    PackageManager pm;
}
