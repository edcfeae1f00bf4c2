/*
 * Shows a piece of text passed in the launching intent's "text" extra in an editable box and
 * translates it between the languages held in Global, with speech input, text-to-speech, copy and
 * share. onCreate wires the views and listeners and requests a native banner ad, which falls back
 * to an adaptive banner when it fails or is superseded. The search button runs MyAsyncTask1 off
 * the main thread; when that response cannot be parsed, it posts MyAsyncTask to the main thread to
 * query a second service. Each non-empty result is stored through SQLiteAdapter, and
 * MyAsyncTask1's results also go to the DatabaseHelper history table. The static isEnglish flag
 * picks the speech and recognizer language and which box counts as English when sharing.
 */
package hindi.english.translator.appcompany.imagetranslator;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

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
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import hindi.english.translator.appcompany.AppCompany_const;
import hindi.english.translator.appcompany.ChangeConsent_Activity;
import hindi.english.translator.appcompany.Privacy_Policy_activity;
import hindi.english.translator.appcompany.R;
import hindi.english.translator.appcompany.translator.Global;
import hindi.english.translator.appcompany.translator.SQLiteAdapter;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also acts as the single click listener for its buttons; onClick dispatches on the
 * view id.
 */
public class Text_Scan_Translate_Activity extends AppCompatActivity implements View.OnClickListener {

	@SuppressLint("StaticFieldLeak")
	private EditText txtBoxSentence;
	@SuppressLint("StaticFieldLeak")
	private TextView tvTranslation;
	private ClipboardManager clipboard;
	/**
	 * One engine per language, each configured by its own init listener; ttsHindi is set to null
	 * when Hindi is unsupported, which makes speakHindi a no-op.
	 */
	private TextToSpeech ttsHindi, ttsEnglish;
	private ProgressDialog progress;
	private InputMethodManager imm;
	/**
	 * text and readTxt both hold the intent's "text" extra; readTxt is what fills the input box.
	 */
	private String text;
	private String readTxt;

	/**
	 * Static, so one value is shared by every instance of this activity. Nothing in this class
	 * assigns it; it is only read for speech language, share order and the history record.
	 */
	public static boolean isEnglish = true;

	private ImageView btnClear;

	private ImageView btnSpeak;
	private String accessToken = null;
	private SessionManager sessionManager;
	private DatabaseHelper databaseHelper = null;
	Context context;
	PackageManager pm;
	
	
	private Toolbar animtoolbar;
	
	/**
	 * Extras that the AdMob adapter reads; "npa" set to "1" asks for non-personalized ads. Used
	 * only when ads_const is non-zero.
	 */
	public Bundle getNonPersonalizedAdsBundle() {
		Bundle extras = new Bundle();
		extras.putString("npa", "1");
		return extras;
	}
	private LinearLayout adView;
	RelativeLayout layout;
	private NativeAdLayout nativeAdLayout;
	private NativeBannerAd nativeBannerAd;
	SQLiteAdapter adp;
	/**
	 * Read from the "pref_ads" preferences in onCreate, defaulting to 0. Zero builds a plain
	 * AdRequest, and any other value adds the non-personalized extras.
	 */
	int ads_const;
	SharedPreferences spref;

	/**
	 * Builds an anchored adaptive banner size for the current orientation from the screen width in
	 * density-independent pixels.
	 */
	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = outMetrics.widthPixels;

		// Pixels divided by density gives dp, truncated; for example 1080 px at density 2.75 gives
		// 392.7, cast to 392.
		int adWidth = (int) (adWidthPixels / density);
		return AdSize
				.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Binds a loaded native banner into nativeAdLayout. It is called only from onAdLoaded, once
	 * the loaded ad matches the current nativeBannerAd.
	 */
	@SuppressLint("InflateParams")
	private void inflateAd(NativeBannerAd nativeBannerAd) {
		// Unregister last ad
		nativeBannerAd.unregisterView();
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with attachToRoot false so the layout params come from nativeAdLayout, then
		// added explicitly on the next line.
		adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
		nativeAdLayout.addView(adView);
		RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
		AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
		// Clearing first keeps a single options view even if the container already held one.
		adChoicesContainer.removeAllViews();
		adChoicesContainer.addView(adOptionsView, 0);
		TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
		TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
		TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
		AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
		Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
		nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
		// INVISIBLE rather than GONE, so the row keeps its layout space when the ad has no call to
		// action.
		nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
		nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
		sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);
		// Only the title and the call-to-action button are registered as clickable; the icon view
		// is passed as the ad's icon, not as a click target.
		nativeBannerAd.registerViewForInteraction(
				adView, nativeAdIconView, clickableViews);
	}
	Boolean isAdClosed=false;

	/**
	 * Order matters here: the content view must be set before any findViewById, and the ad
	 * listener references layout and nativeAdLayout, so those are looked up before loadAd is
	 * called.
	 */
	@SuppressLint("WrongConstant")
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_scan_translator_activity);
		adp=new SQLiteAdapter(Text_Scan_Translate_Activity.this);
		progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if(Helper.isNetworkAvailable(Text_Scan_Translate_Activity.this)){
			loadreq();
		}
		// ads_const must be read before the ad listener can fire, because both fallback paths
		// branch on it.
		spref=getSharedPreferences("pref_ads",MODE_PRIVATE);
		ads_const=spref.getInt("ads_const",0);

		layout=(RelativeLayout)findViewById(R.id.adView);
		nativeAdLayout =(NativeAdLayout) findViewById(R.id.native_banner_ad_container);
		// When the flag is off, no ad is requested and both containers keep the visibility the
		// layout gives them.
		if (AppCompany_const.isActive_adMob) {
			nativeBannerAd = new NativeBannerAd(this, AppCompany_const.FB_NATIVE_BANNER_ID);
			nativeBannerAd.setAdListener(new NativeAdListener() {
				@Override
				public void onMediaDownloaded(Ad ad) {
					// Media arrival is enough to swap the native container in and hide the banner
					// fallback.
					nativeAdLayout.setVisibility(View.VISIBLE);
					layout.setVisibility(View.GONE);
				}

				@Override
				public void onError(Ad ad, AdError adError) {

					nativeAdLayout.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);
					// Both branches build the same banner; only the non-zero case attaches the
					// non-personalized extras bundle.
					if(ads_const==0){
						AdView  adView2=new AdView(Text_Scan_Translate_Activity.this);
						adView2.setAdSize(getAdSize());
						adView2.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);
						layout.addView(adView2);
						AdRequest request1 = new AdRequest.Builder()
								.build();
						adView2.loadAd(request1);
					}else {
						AdView  adView2=new AdView(Text_Scan_Translate_Activity.this);
						adView2.setAdSize(getAdSize());
						adView2.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);
						layout.addView(adView2);
						AdRequest request1 = new AdRequest.Builder()
								.addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
								.build();
						adView2.loadAd(request1);}
				}

				@Override
				public void onAdLoaded(Ad ad) {
					// Race condition, load() called again before last ad was displayed
					if (nativeBannerAd == null || nativeBannerAd != ad) {
						// This is reached when the loaded ad is not the current request, so the
						// banner fallback is used instead of inflating a stale ad.
						if(ads_const==0){
							AdView  adView2=new AdView(Text_Scan_Translate_Activity.this);
							adView2.setAdSize(getAdSize());
							adView2.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);
							layout.addView(adView2);
							AdRequest request1 = new AdRequest.Builder()
									.build();
							adView2.loadAd(request1);
						}else {
							AdView  adView2=new AdView(Text_Scan_Translate_Activity.this);
							adView2.setAdSize(getAdSize());
							adView2.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);
							layout.addView(adView2);
							AdRequest request1 = new AdRequest.Builder()
									.addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
									.build();
							adView2.loadAd(request1);}
					} else {
						// Matching ad: show the native container, hide the banner fallback and
						// bind the ad's fields.
						nativeAdLayout.setVisibility(View.VISIBLE);
						layout.setVisibility(View.GONE);
						// Inflate Native Banner Ad into Container
						inflateAd(nativeBannerAd);

					}
				}

				@Override
				public void onAdClicked(Ad ad) {
				}


				@Override
				public void onLoggingImpression(Ad ad) {
				}
			});
			// load the ad
			nativeBannerAd.loadAd();
		}

	
		
		 // Precondition: the activity must be started with extras. getExtras() returns null
		 // otherwise and this line throws before the rest of setup runs.
		 text=getIntent().getExtras().getString("text");
		 readTxt=text;
		if(Helper.isNetworkAvailable(Text_Scan_Translate_Activity.this)){
			loadreq();
		}
		pm =  getPackageManager();

		progress = new ProgressDialog(this);

		databaseHelper = new DatabaseHelper(this);
		sessionManager = new SessionManager(this);

		clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		
		
		// Both engines start initializing asynchronously; their languages are set only when the
		// init listeners run, so speaking right after creation may use the default language.
		ttsHindi = new TextToSpeech(Text_Scan_Translate_Activity.this,new TtsHindiInitListener());
		ttsEnglish = new TextToSpeech(Text_Scan_Translate_Activity.this,new TtsEnglishInitListener());

		txtBoxSentence = (EditText) findViewById(R.id.etInput);
		// Set before the watcher is attached, so this initial text does not go through
		// SentenceWatcher and the clear button keeps its layout visibility.
		txtBoxSentence.setText(readTxt);
		tvTranslation = (TextView) findViewById(R.id.tvOutput);

		ImageView btnMic = (ImageView) findViewById(R.id.btn_mic);
		btnSpeak = (ImageView) findViewById(R.id.btn_speaker1);
		btnClear = (ImageView) findViewById(R.id.btnRemove);

		ImageView btnCopy = (ImageView) findViewById(R.id.btnCopy);
		ImageView btnShare = (ImageView) findViewById(R.id.btnShare);
		ImageView btnToSpeach = (ImageView) findViewById(R.id.btnToSpeach2);
		LinearLayout btnSearch = (LinearLayout) findViewById(R.id.btnSearch);

		
		// From here on, every edit toggles the clear button and clears the output when the box is
		// emptied.
		txtBoxSentence.addTextChangedListener(new SentenceWatcher());

		btnMic.setOnClickListener(this);
		btnSpeak.setOnClickListener(this);
		btnClear.setOnClickListener(this);

		btnSearch.setOnClickListener(this);
		btnCopy.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnToSpeach.setOnClickListener(this);
		// Loaded from the app's assets; Typeface.createFromAsset throws if the file is missing,
		// which would end onCreate here.
		Typeface fontb = Typeface.createFromAsset(getAssets(),
				"GOTHAM-BOLD.TTF");
		Typeface fontm = Typeface.createFromAsset(getAssets(),
				"GOTHAM-MEDIUM.TTF");

		context = this;
		animtoolbar = (Toolbar) findViewById(R.id.toolBar);
		// This second call replaces the toolbar set earlier, so the up button and hidden title
		// below apply to R.id.toolBar.
		setSupportActionBar(animtoolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		txt_toolbar_title = (AppCompatTextView) findViewById(R.id.txt_toolbar_title);
		txt_toolbar_title.setTypeface(fontm);
		txtBoxSentence.setTypeface(fontm);
		tvTranslation.setTypeface(fontm);
		TextView txt_trans=(TextView)findViewById(R.id.txt_trans);
		txt_trans.setTypeface(fontb);
	}

	ProgressBar progressBar1;

	@Override
	public void onClick(View v) {
		// All buttons registered in onCreate arrive here; unknown ids fall through to default and
		// do nothing.
		switch (v.getId()) {

		case R.id.btn_speaker1:
			String sentence=txtBoxSentence.getText().toString();
			// Speaks the input box, in English when isEnglish is set and in Hindi otherwise; an
			// empty box is ignored.
			if (!sentence.equals("")) { if (isEnglish) speakEnglish(sentence); else speakHindi(sentence); }
			break;
		case R.id.btn_mic:
			promptSpeechInput();
			break;
		case R.id.btnSearch:
			// Runs only for 1 to 498 characters. An empty or longer input does nothing and shows
			// no message.
			if(txtBoxSentence.getText().toString().length()>0&&txtBoxSentence.getText().toString().length()<499){
				if(isOnline()){				
					try{

						// The task is started before the keyboard is hidden. If no view has focus,
						// getCurrentFocus() is null and the resulting exception is swallowed by
						// the empty catch, with the translation already running.
						new MyAsyncTask1().execute(txtBoxSentence.getText().toString());
						InputMethodManager imm = (InputMethodManager)getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}catch(Exception ex){}

				}
				else{
					Toast toast = Toast.makeText(getApplicationContext(), "Check Internet Connection..", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}

			break;
		case R.id.btnRemove:
			txtBoxSentence.setText("");
			tvTranslation.setText("");
			showSoftKeyboard();
			break;
		case R.id.btnCopy:
			if (tvTranslation.getText().equals("")) {
				Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.msg_4), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				ClipData clip = ClipData.newPlainText("label", tvTranslation.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.copied), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		case R.id.btnShare:
			String englishText,hindiText;
				// isEnglish decides which box holds the English side. For example, with isEnglish
				// false the input is passed as the Hindi text and the output as the English text.
				if(isEnglish){
					englishText=txtBoxSentence.getText().toString();
					hindiText=tvTranslation.getText().toString();}
				else {
					hindiText=txtBoxSentence.getText().toString();
					englishText=tvTranslation.getText().toString();
				}

			share(englishText,hindiText);
			break;
		case R.id.btnToSpeach2:
			String translation=tvTranslation.getText().toString();
			// The output box is always spoken with the Hindi engine, whatever isEnglish is.
			if (!translation.equals("")) speakHindi(translation);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the system speech recognizer with request code 100, handled in onActivityResult. If no
	 * recognizer is installed, the exception is only logged.
	 */
	private void promptSpeechInput() {

		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		// Recognition language follows isEnglish: "en" or "hi".
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, isEnglish ? "en" : "hi");
		try {
			startActivityForResult(intent, 100);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent	intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			case 100:
				if (resultCode == RESULT_OK && intent != null) {
					List<String> result = intent.getStringArrayListExtra(
							RecognizerIntent.EXTRA_RESULTS);
					// The first entry of EXTRA_RESULTS is the recognizer's top hypothesis, and it
					// replaces the input text.
					txtBoxSentence.setText(result.get(0));
				}

				break;

			case 1:
				if (resultCode == RESULT_OK && null!=intent) {
					Bundle extra = intent.getExtras();
					String data[] = extra.getStringArray("data");
					if(data != null && data.length > 0){
						// data[0] fills the input and data[1] the output, then the keyboard is
						// hidden so the result is visible.
						txtBoxSentence.setText(data[0]);
						tvTranslation.setText(data[1]);
						hideSoftKeyboard(txtBoxSentence);
				}
				}
				break;

		}
	}
	private void translate() {
		progress.setMessage(getString(R.string.translating));
		progress.setIndeterminate(true);
		progress.setCancelable(false);
		progress.show();

		if (accessToken == null || accessToken.equals("")) {
			RequestQueue queue = Volley.newRequestQueue(Text_Scan_Translate_Activity.this);
			String url = "https://api.cognitive.microsoft.com/sts/v1.0/issueToken?Subscription-Key=YOUR_SUBSCRIPTION_KEY";
			StringRequest request = new StringRequest(Request.Method.POST, url, new TokenResponseListener(), new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					progress.dismiss();
					Log.d("Volley", "onErrorResponse: " + error);
				}
			});
			queue.add(request);
		} else {
			RequestQueue queue = Volley.newRequestQueue(Text_Scan_Translate_Activity.this);
			String url = null;
			try {
				url = "https://api.microsofttranslator.com/v2/http.svc/Translate?appid=Bearer" + URLEncoder.encode(" " + accessToken, "utf-8") + "&text=" + URLEncoder.encode(txtBoxSentence.getText().toString(), "utf-8") + "&from=en&to=hi";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			StringRequest request = new StringRequest(Request.Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							if(!response.equals("")) tvTranslation.setText(Html.fromHtml(response));
							progress.dismiss();
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					progress.dismiss();
					Log.d("Volley", "onErrorResponse: " + error);
				}
			});

			queue.add(request);
		}
	}
	class TranslateResponseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			if(!response.equals("")) tvTranslation.setText(Html.fromHtml(response));
			progress.dismiss();
		}
	}
	class TranslateErrorListener implements Response.ErrorListener{
		@Override
		public void onErrorResponse(VolleyError error) {
			progress.dismiss();
			Log.d("Volley", "onErrorResponse: " + error);
		}
	}
	class TokenResponseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			if(!response.equals("")){
				accessToken = response;
				RequestQueue queue = Volley.newRequestQueue(Text_Scan_Translate_Activity.this);
				String url = null;
				try {
					url = "https://api.microsofttranslator.com/v2/http.svc/Translate?appid=Bearer" +
							URLEncoder.encode(" " + accessToken, "utf-8") + "&text=" +
							URLEncoder.encode(txtBoxSentence.getText().toString(), "utf-8") + "&from=en&to=hi";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				StringRequest request = new StringRequest(Request.Method.GET, url, new TranslateResponseListener(), new TranslateErrorListener());
				queue.add(request);
		
		}
		}
	}
	/**
	 * Second translation service. MyAsyncTask1 starts it on the main thread when its own response
	 * cannot be parsed.
	 */
	private class MyAsyncTask extends AsyncTask<String, Void, String> 
	{
		
		@SuppressLint("WrongConstant")
			@Override
			protected void onPreExecute() 
			{
				progressBar1.setVisibility(View.VISIBLE);
			}

		

			/**
			 * Returns the translated text, or null on a non-200 status, a network error or a JSON
			 * error, since every exception is caught and leaves result null.
			 */
			protected String doInBackground(String... postData) 
			{
			 String result=null;
			 try
				{
					 
					DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
					// Query and language pair are URL-encoded. For example, with lan1 "en" and
					// lan2 "hi", the pair "en|hi" becomes "en%7Chi".
					HttpGet httpGet = new HttpGet(Global.myMemoryUrl + "/api/get?q="+URLEncoder.encode(postData[0],"UTF-8")+"&langpair="+URLEncoder.encode(Global.lan1+"|"+Global.lan2,"UTF-8"));
					HttpResponse httpResponse = defaultHttpClient.execute(httpGet);
					StatusLine status = httpResponse.getStatusLine();
					if (status.getStatusCode() == 200) 
					{
						HttpEntity httpEntity = httpResponse.getEntity();
						String responseString = EntityUtils.toString(httpEntity);
						
						// Expects a body like {"responseData":{"translatedText":...}}; a missing
						// key throws and falls to the catch, leaving result null.
						JSONObject json = new JSONObject(responseString);
						JSONObject responseData=json.getJSONObject("responseData");
						result=responseData.getString("translatedText");
										
						
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			
				return result;
			}
			
			@SuppressLint("WrongConstant")
			@Override
			protected void onPostExecute(String result) 
			{
				// A null result clears the output box.
				tvTranslation.setText(result);
				
				adp.openToWrite();
				// The length check mirrors the 499-character limit the search button enforces; the
				// input is re-read here, so edits made during the request are what get stored.
				if (txtBoxSentence.getText().toString().length()<499) {				
					if(result != null && result.length()>0){
					// Stored with both texts trimmed, the current language pair and "0". This task
					// does not call saveHistory.
					adp.insert(txtBoxSentence.getText().toString().trim(),result.trim(),Global.lan1, Global.lan2,"0");}
						
				}
				adp.close();
				
				progressBar1.setVisibility(View.GONE);
				// Any null result shows the connection message, including a non-200 reply or
				// unparsable JSON.
				if (result == null) {
					Toast toast = Toast.makeText(getApplicationContext(), "Check Internet Connection..", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			

				
				
			}
	 }
	
	
	
	
	
	/**
	 * Primary translation task. It POSTs the text, reads one JSON line and builds the output from
	 * the concatenated sentences plus optional dictionary entries.
	 */
	private class MyAsyncTask1 extends AsyncTask<String, Void, String>
	{
		/**
		 * Kept as fields so onPostExecute can tell, through json, whether any JSON was read at
		 * all.
		 */
		String line;
		JSONObject json;
		@SuppressLint("WrongConstant")
		@Override
		protected void onPreExecute()
		{
			progressBar1.setVisibility(View.VISIBLE);
		}
		@Override
		protected String doInBackground(String... postData)
		{try{
			DefaultHttpClient httpclient = new DefaultHttpClient();

			final HttpParams params = httpclient.getParams();
			// Connection and read timeouts are each 10 * 1000 ms, that is 10 seconds.
			HttpConnectionParams.setConnectionTimeout(params, 10*1000); // connection timeout
			HttpConnectionParams.setSoTimeout(params, 10*1000); // read timeout
			HttpProtocolParams.setContentCharset(params, "utf-8");
			HttpProtocolParams.setUserAgent(params, "AndroidTranslate/2.5.3 2.5.3 (gzip)");

			try {
				// Execute.
				HttpPost request = new HttpPost(Global.translateUrl + "/translate_a/t?client=at&sc=1&v=2.0&sl=" + Global.lan1 + "&tl=" + Global.lan2 + "&ie=UTF-8&oe=UTF-8&text=" + URLEncoder.encode(postData [0], "UTF-8"));
				HttpResponse response = httpclient.execute(request);
				// Only the first line of the body is read, so the JSON must arrive on one line; 8
				// is the reader's buffer size in characters.
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "utf-8"), 8);
				line = reader.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			}

			
			if(null!=line)
			{json = new JSONObject(line);}

		}
		catch(IllegalStateException e){ e.printStackTrace(); return "";}
		catch(JSONException je){ je.printStackTrace(); return "";}

		// Nothing was read from the service
		if (json == null) return "";

		// dictFinal starts as "", so it is returned when no branch assigns it.
		String trans = null,dict = null,dictFinal = "";
		try{
			// Iterates once per top-level key, but only i == 0 and i == 1 do work. An object with
			// one key gets only the sentence pass; with two or more keys, the second-dictionary
			// pass also runs.
			for(int i=0; i<json.length(); i++)
			{
				if(i == 0)
				{
					try{
						JSONArray sentences=json.getJSONArray("sentences");
						StringBuilder response=new StringBuilder();

						// Concatenates every sentence's "trans". For example, [{"trans":"Hello
						// "},{"trans":"world"}] gives "Hello world".
						for(int l=0;l<sentences.length();l++)
						{

							JSONObject sentence=sentences.getJSONObject(l);
							String translation = sentence.getString("trans");
							response.append(translation);

								}

						trans = response.toString();


						// When a "dict" array exists, the first term of its first entry is
						// appended after a blank line, for example "Hello world\n\nhi".
						if(json.has("dict")) {
							JSONArray parts = json.getJSONArray("dict");
							dict = parts.getJSONObject(0).getJSONArray("terms").getString(0);
							dictFinal = trans + "\n\n" + dict;
						}
						else dictFinal = trans;



					}
					catch(Exception e)
					{
						try {
							JSONArray sentences = json.getJSONArray("sentences");
							StringBuilder response = new StringBuilder();

							// The retry skips the last sentence entry, so an entry at the end
							// without "trans" no longer fails the loop; with a single entry, size
							// is 0 and trans is "".
							int size = sentences.length() - 1;
							for (int l = 0; l < size; l++) {

								JSONObject sentence = sentences.getJSONObject(l);
								String translation = sentence.getString("trans");
								response.append(translation);

							}

							trans = response.toString();

							if (json.has("dict")) {
								JSONArray parts = json.getJSONArray("dict");
								dict = parts.getJSONObject(0).getJSONArray("terms").getString(0);
								dictFinal = trans + "\n\n" + dict;
							} else dictFinal = trans;


						} catch (Exception e2) {
							// Both passes failed: MyAsyncTask is queued as the second service, and
							// this task still returns, normally with "".
							e2.printStackTrace();
						// set the post translate code to be executed from this class's context
							try{
								// Posting to the main looper makes the new task get created and
								// started on the main thread, as AsyncTask expects.
								new Handler(getApplicationContext().getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										new MyAsyncTask().execute(txtBoxSentence.getText().toString());
									}
								});
							}catch(Exception ex){
								ex.printStackTrace();
							}

							dict="";}

					}
				}
				else if(i == 1)
				{
					// Second pass: every term of the second "dict" entry is appended, one per
					// line. For example, terms ["a","b"] give trans + "\n\n" + dict + "\n" +
					// "a\nb\n".
					try {
						JSONArray parts = json.getJSONArray("dict");
						JSONArray terms = parts.getJSONObject(1).getJSONArray("terms");
						StringBuilder sb=new StringBuilder();
						for ( int t = 0; t < terms.length(); t++ )
						{
						String term = terms.getString (t) + "\n";
							sb.append(term);
						}
						dictFinal = trans + "\n\n" + dict +"\n"+ sb.toString();


					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		catch(IllegalStateException e){ e.printStackTrace();}

		return dictFinal ;
	}

		@SuppressLint("WrongConstant")
		@Override
		protected void onPostExecute(String result)
		{
			// An empty result clears the output. After the fallback case, MyAsyncTask later
			// overwrites this.
			tvTranslation.setText(result);

			adp.openToWrite();
			// Same storage rule as MyAsyncTask: input under 499 characters and a non-empty result.
			if (txtBoxSentence.getText().toString().length()<499) {
				if(result.length()>0){
					adp.insert(txtBoxSentence.getText().toString().trim(),result.trim(),Global.lan1, Global.lan2,"0");}

			}
			adp.close();

			// Called after setText, so saveHistory reads the new translation from the view; an
			// empty result is not saved there.
			saveHistory();
			progressBar1.setVisibility(View.GONE);
			if(result.length()>0)
			{

			}
			else if(result.isEmpty())
			{
				// The connection toast appears only when no JSON was parsed. An empty result from
				// parsed JSON, such as the fallback case, shows nothing.
				if (json == null) {
					Toast toast = Toast.makeText(getApplicationContext(), "Check Internet Connection..", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}

		}
	}








	 
	 
	 
	/**
	 * Adds a "history" record only when both boxes are non-empty, reading the texts from the views
	 * rather than from the task result.
	 */
	private void saveHistory() {
		if ( !txtBoxSentence.getText().toString().equals("") && !tvTranslation.getText().toString().equals(""))
		{
			databaseHelper.open(true);
			Translation translation = new Translation();
			translation.setSentence(txtBoxSentence.getText().toString());
			translation.setTranslation(tvTranslation.getText().toString());
			// The direction saved is the static isEnglish, and the timestamp is wall-clock
			// milliseconds.
			translation.setEnglish(isEnglish);
			translation.setTimestamp(System.currentTimeMillis());	
			
			 databaseHelper.addRecord(translation, "history");
			
		}
	}
	

	private void saveFavorite() {

		if ( !txtBoxSentence.getText().toString().equals("") && !tvTranslation.getText().toString().equals(""))
		{
			databaseHelper.open(true);

			Translation translation = new Translation();
			translation.setSentence(txtBoxSentence.getText().toString());
			translation.setTranslation(tvTranslation.getText().toString());
			translation.setEnglish(isEnglish);
			translation.setTimestamp(System.currentTimeMillis());
	
			
			 if(databaseHelper.addRecord(translation, "favorites")){
				 
					Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.msg_2), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
			 }
			else{
				Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.msg_3), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show(); 
			}
		}
	}

	/**
	 * Keeps the clear button and output in step with the input: an empty box clears the output and
	 * hides the button, and any text shows it.
	 */
	class SentenceWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1,
								  int i2) {
			if (charSequence.length() == 0) {
				tvTranslation.setText("");
				btnClear.setVisibility(View.GONE);
			} else {
				btnClear.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	}

	/**
	 * Uses the InputMethodManager fetched in onCreate, so it must not run before onCreate has
	 * assigned imm.
	 */
	private void hideSoftKeyboard(EditText editText) {

		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

	}
	/**
	 * toggleSoftInput flips the keyboard state, so it shows the keyboard when hidden and hides it
	 * when already shown.
	 */
	private void showSoftKeyboard() {
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

	}
	
	
	
	 /**
	  * Sets English only on SUCCESS; on ERROR the engine is left as it is and only a log line is
	  * written.
	  */
	 class TtsEnglishInitListener implements TextToSpeech.OnInitListener {
		@Override
		public void onInit(int status) {
			if (status == TextToSpeech.SUCCESS) {
				ttsEnglish.setLanguage(Locale.ENGLISH);
			} else if (status == TextToSpeech.ERROR) {
				Log.e("TTS", "TTS failed...");
			}
		}
	}
	 class TtsHindiInitListener implements TextToSpeech.OnInitListener {
		@Override
		public void onInit(int status) {
			// The init status is not checked; the hi-IN locale is requested directly, and the
			// returned code decides what happens next.
			int result = ttsHindi.setLanguage(new Locale("hi", "IN"));
			if (result == TextToSpeech.LANG_MISSING_DATA) {
				
				 // Missing language data starts the installer for the Google TTS package in a new
				 // task; if that package has no such activity, the exception is only logged.
				 Intent installTTSIntent = new Intent();
	                installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
	                installTTSIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                installTTSIntent.setPackage("com.google.android.tts");
	                try {
	                	startActivity(installTTSIntent);
	                } catch (ActivityNotFoundException e) {
	                	e.printStackTrace();
	                }
			} else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
				// An unsupported language shuts the engine down and nulls it, so speakHindi
				// returns early from then on.
				ttsHindi.shutdown();
				ttsHindi = null;
			}
		 }
		
	}
	 /**
	  * Acts as a toggle: if either engine is speaking, that speech is stopped and nothing new
	  * starts. Otherwise the text is spoken with QUEUE_FLUSH, replacing anything queued.
	  */
	 private void speakEnglish(String text) {
		    if (null == ttsEnglish) return;
	        if (ttsEnglish.isSpeaking()) {
	            ttsEnglish.stop();
	        } else if (null != ttsHindi && ttsHindi.isSpeaking()) {
	            ttsHindi.stop();
	        } else {
	            // The four-argument speak exists from Lollipop on; older versions use the
	            // three-argument form.
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	                ttsEnglish.speak(text.toString(), TextToSpeech.QUEUE_FLUSH, null, null);
	            } else {
	                ttsEnglish.speak(text.toString(), TextToSpeech.QUEUE_FLUSH, null);
	            }
	        }
	    }
	 /**
	  * Same toggle rule as speakEnglish, mirrored: Hindi speech is stopped first, then English,
	  * and only when neither is speaking does the text start.
	  */
	 private void speakHindi(String text) {
	        if (null == ttsHindi) return;
	        if (ttsHindi.isSpeaking()) {
	            ttsHindi.stop();
	        } else if (null != ttsEnglish && ttsEnglish.isSpeaking()) {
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
	 * Builds a plain-text share. For example, "Hi" and its translation give "english: Hi\n hindi:
	 * ..." with a fixed subject.
	 */
	private void share(String englishText, String hindiText) {
		String body = "english: " + englishText + "\n" + " hindi: " + hindiText;
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
				"Hindi English Translator");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}


	@Override
	public void onResume() {
		// Font size comes from SessionManager on every resume, so a change made elsewhere applies
		// when the user returns; setTextSize(float) treats the value as sp.
		int fontSize = sessionManager.getFontSize();
		txtBoxSentence.setTextSize(fontSize);
		tvTranslation.setTextSize(fontSize);
		

		
		// The session setting decides whether the input takes focus with the keyboard shown or the
		// keyboard is hidden.
		if (sessionManager.isShowKeyboard()) {
			txtBoxSentence.requestFocus();			
			showSoftKeyboard();
		}else{		
			hideSoftKeyboard(txtBoxSentence);
		}
		
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Both engines are stopped and shut down to release them; a null ttsHindi, left after an
		// unsupported language, is skipped.
		if (null != ttsEnglish) {
			ttsEnglish.stop();
			ttsEnglish.shutdown();
		}
		if (null != ttsHindi) {
			ttsHindi.stop();
			ttsHindi.shutdown();
		}
		
		super.onDestroy();
		
	}
	@Override
	protected void onPause()
	{
		// Hides the keyboard so it does not stay open over the next screen.
		hideSoftKeyboard(txtBoxSentence);
		super.onPause();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();

		
	}

	void loadreq()
	{
		new AsyncTask()
		{
			@Override
			protected Object doInBackground(Object[] voids) {
				return null;
			}
		}.execute();
	}
	@Override
	public void onBackPressed() {
	
		// finish() after super makes sure the activity ends even if the default back handling does
		// not finish it.
		super.onBackPressed();

		finish();
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
											// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	/**
	 * Handles the overflow menu. Every handled item returns true, and unknown ids go to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
												// Handle item selection
		switch (item.getItemId()) {
			case R.id.rate:
				// Rating and app sharing need isOnline(); without a connection only a toast is
				// shown.
				if (isOnline()) {
					// Opens the store page for this package by its package name, in a new task.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}else {
					Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				return true;
			case R.id.share:

				if (isOnline()) {
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a great Hindi English Translator application. Check it out:" + "http://play.google.com/store/apps/details?id=" + context.getPackageName());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(Intent.createChooser(i, "Share with Friends"));
				}else {
					Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				return true;
			case R.id.contact:
				// Opens a mail chooser with empty subject and body; if no app can handle it, the
				// empty catch makes the tap do nothing.
				Intent email = new Intent(Intent.ACTION_SEND);
				email.setType("message/rfc822");
				email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
				email.putExtra(Intent.EXTRA_SUBJECT, "");
				email.putExtra(Intent.EXTRA_TEXT, "");

				try {
					startActivity(Intent.createChooser(email, "Send mail..."));
				} catch (ActivityNotFoundException ex) {

				}

				return true;
			case R.id.privacy:
				Intent intent = new Intent(Text_Scan_Translate_Activity.this, Privacy_Policy_activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
			case R.id.change_consent:
				Intent consentIntent = new Intent(Text_Scan_Translate_Activity.this, ChangeConsent_Activity.class);
				consentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(consentIntent);

				return true;
			// The toolbar's up arrow simply finishes this activity.
			case android.R.id.home:

				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}


	/**
	 * True when an active network exists and is connected or connecting.
	 */
	public boolean isOnline(){
		ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
												//should check null because in air plan mode it will be null
		return (netInfo != null && netInfo.isConnectedOrConnecting());
	}
	/**
	 * Assigned in onCreate and styled with the medium font there; it is declared last but used
	 * only after that assignment.
	 */
	private AppCompatTextView txt_toolbar_title;
}
