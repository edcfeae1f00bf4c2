/*
 * Runs a Hindi-to-English translation screen. The user types on an on-screen Devanagari keyboard
 * built from KeyboardButton views, or speaks into a recognizer, and Search sends the text to a
 * remote endpoint in MyAsyncTask1, which hands off to MyAsyncTask when the sentences block of the
 * reply cannot be read. MyAsyncTask1 stores each result through SQLiteAdapter and as a
 * DatabaseHelper history row, and favorites are saved on request; the Favorites and History
 * screens can return a stored pair through onActivityResult. Two TextToSpeech engines read the
 * input in Hindi and the output in English, and a speak request speaks only when neither engine is
 * talking. The keyboard needs setKeys to run before the row sizers and label setters in onCreate,
 * because they read the buttons and width it fills.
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
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import hindi.english.translator.appcompany.AppCompany_const;
import hindi.english.translator.appcompany.KeyboardButton;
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
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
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

/**
 * Acts as its own click, touch and focus listener. One onClick handles both the custom keyboard
 * keys and the toolbar buttons, while onTouch and onFocusChange drive the keyboard layer over the
 * input field.
 */
public class Hindi_English_Translator extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, View.OnFocusChangeListener {
    private ImageView btnSpeak, btnClear;
    ImageView btnFavorite;
    /**
     * Both engines are checked for null before use. ttsHindi becomes null inside its own init
     * callback when the Hindi locale is not supported.
     */
    private TextToSpeech ttsHindi, ttsEnglish;
    //hindi to english translator
    @SuppressLint("StaticFieldLeak")
    private EditText txtBoxSentence;
    @SuppressLint("StaticFieldLeak")
    private TextView tvTranslation;
    private InputMethodManager imm;
    private int keyWidth;
    /**
     * Token returned by the token endpoint in translate(). It is kept for later calls, and a null
     * or empty value makes translate() fetch a new one before translating.
     */
    private String accessToken = null;
    /**
     * Shared static flag read by promptSpeechInput, share and the saved Translation rows. With its
     * initial value true, the input is treated as Hindi, the recognizer is asked for Hindi, and
     * share labels the output as English.
     */
    public static boolean isEnglish = true;
    private SessionManager sessionManager;
    private DatabaseHelper databaseHelper = null;
    private ClipboardManager clipboard;
    private ProgressDialog progress;
    private InterstitialAd fbinterstitialAd;
    Boolean isAdClosed = false;
    private LinearLayout lin_back;
    ProgressBar progressBar1;
    /**
     * Opened for writing and closed again around each insert made when a translation task
     * finishes.
     */
    SQLiteAdapter adp;
    private RelativeLayout layout;
    LinearLayout lin_fav, lin_history;
    PackageManager pm;
    TextView txt_navBar;

    //enable hindi keyboard
    private String[] smallLetters = {"क", "ख", "ग", "घ", "ङ", "च", "छ", "ज", "झ", "ञ",
            "ट", "ठ", "ड", "ढ", "ण", "त", "थ", "द", "ध", "न",
            "ा", "ि", "ी", "ु", "ू", "े", "ै", "ो", "ँ", "ं", "अ", "इ"};
    /**
     * Each of the three key layouts has exactly 32 labels, one for each keyButtons slot. The
     * change methods loop over the array's length while indexing keyButtons, so a layout with more
     * labels would run past the last button; the same label may appear on several keys.
     */
    private String[] capitalLetters = {"प", "फ", "ब", "भ", "म", "य", "र", "ल", "व",
            "श", "ष", "स", "ह", "व", "ह", "ब", "भ", "य", "फ", "इ",
            "आ", "ई", "उ", "ऋ", "ए", "ऐ", "ओ", "औ", "श्र", "क्ष", "ऊ", "ऋ"};
    private String[] symbolsAndNumbers = {"१", "२", "३", "४", "५", "६", "७", "८", "९", "०",
            "!", ")", "'", "#", "$", "%", "&", "*", "?", "/", "+", "-", "@", "(", "\"", "_", "=", "]", "[", "<", ">", "|"};
    /**
     * Filled by setKeys from the layout. Every later keyboard method indexes it, so setKeys has to
     * run first.
     */
    private KeyboardButton[] keyButtons = new KeyboardButton[32];

    /**
     * Static so that the static disableKeyboard can reach both keyboard containers; they are
     * reassigned on each onCreate.
     */
    private static RelativeLayout mLayout;
    private static RelativeLayout mKLayout;

    /**
     * mBdone, mBack, mBChange and mNum are handled by onClick's control branches instead of typing
     * a tag. mBSpace is not among them, so a click on it goes through addText like a letter key.
     */
    private KeyboardButton mBSpace, mBChange, mBdone, mBack, mNum;

    /**
     * Gate for addText and isBack. It is set true when the input gains focus, or when a
     * non-control view is clicked just before addText runs.
     */
    private boolean isEdit = false;
    private boolean isEdit1 = false;
    private int mWindowWidth;

    /**
     * Tag values on mBChange. mLower means the small layout is showing and a press switches to
     * capitals; mUpper means the reverse.
     */
    private String mUpper = "upper";
    private String mLower = "lower";
    boolean flagEnFl = true;
    private int Count = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when an input method appears, so the views under
        // the input field keep their size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_hindi_english_translator);

        adp = new SQLiteAdapter(this);
        progressBar1 = findViewById(R.id.progressBar1);

        // for  network connection call function loadreq()
        if (Helper.isNetworkAvailable(Hindi_English_Translator.this)) {
            loadreq();
        }

        if (AppCompany_const.isActive_adMob) {

            // Built only when the ad flag is on. Otherwise fbinterstitialAd stays null and the
            // null checks in both back handlers skip the ad.
            fbinterstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(), AppCompany_const.FB_INTRESTITIAL_ID);
            // Set listeners for the Interstitial Ad
            fbinterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismissal is how back navigation ends the screen once an ad has been shown:
                    // a new ad is requested, then the activity finishes.
                    fbinterstitialAd.loadAd();
                    finish();
                    // Interstitial dismissed callback
                }

                @Override
                public void onError(Ad ad, AdError adError) {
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
            });

            // Load ads into Interstitial Ads
            fbinterstitialAd.loadAd();
        }


        pm = getPackageManager();

        progress = new ProgressDialog(this);
        databaseHelper = new DatabaseHelper(this);
        sessionManager = new SessionManager(this);
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

//hindi to english TTS code
        ttsHindi = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // setLanguage's return code picks the follow-up. Missing voice data starts the
                // data installer, and an unsupported language drops the Hindi engine; any other
                // result leaves the engine as set.
                int result = ttsHindi.setLanguage(new Locale("hi", "IN"));

                if (result == TextToSpeech.LANG_MISSING_DATA) {
                    Intent intent = new Intent();
                    intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Targets the installer in the package named here. If that package has no
                    // matching activity, startActivity throws and the failure is only logged.
                    intent.setPackage("com.google.android.tts");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException a) {
                        a.printStackTrace();
                    }
                } else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    // The engine is shut down here; a null engine turns speakHindi into a no-op,
                    // and onDestroy skips it.
                    ttsHindi.shutdown();
                    ttsHindi = null;
                }
            }
        });


        ttsEnglish = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The English voice is set only on SUCCESS. On ERROR the engine object is kept and
                // the failure only logged, so speakEnglish still calls it.
                if (status == TextToSpeech.SUCCESS) {
                    ttsEnglish.setLanguage(Locale.ENGLISH);
                } else if (status == TextToSpeech.ERROR) {
                    Log.e("TTS", "TTS failed...");
                }
            }
        });


//hindi to english translator code
        txtBoxSentence = findViewById(R.id.etInput);
        tvTranslation = findViewById(R.id.tvOutput);


        ImageView btnMic = findViewById(R.id.btn_mic);
        btnSpeak = findViewById(R.id.btn_speaker1);
        btnClear = findViewById(R.id.btnRemove);

        ImageView btnCopy = findViewById(R.id.btnCopy);
        ImageView btnShare = findViewById(R.id.btnShare);
        btnFavorite = findViewById(R.id.btnAddToFavorites);

        ImageView btnToSpeech = findViewById(R.id.btnToSpeach2);
        LinearLayout btnSearch = findViewById(R.id.btnSearch);


        txtBoxSentence.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // This also fires for programmatic changes, so clearing the input through
                // btnRemove empties the translation and hides the clear button. Any non-empty text
                // shows the button.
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
        });

        // All these buttons share this.onClick, which first runs its keyboard branches and then
        // dispatches by view id in its switch.
        btnMic.setOnClickListener(this);
        btnSpeak.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnCopy.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnFavorite.setOnClickListener(this);
        btnToSpeech.setOnClickListener(this);


        //Fonts
        Typeface gotham_black = Typeface.createFromAsset(getAssets(), "GOTHAM-BOLD.TTF");
        Typeface gotham_medium = Typeface.createFromAsset(getAssets(), "GOTHAM-MEDIUM.TTF");

        txtBoxSentence.setTypeface(gotham_medium);
        tvTranslation.setTypeface(gotham_medium);
        TextView txtTrans = findViewById(R.id.txt_trans);
        TextView txtTitle = findViewById(R.id.txt_title);
        txtTrans.setTypeface(gotham_black);
        txtTitle.setTypeface(gotham_medium);


        lin_fav = findViewById(R.id.lin_tran_fav);
        lin_history = findViewById(R.id.lin_tran_his);
        lin_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both list screens start with request code 1, which onActivityResult reads back
                // as a sentence and translation pair. FLAG_ACTIVITY_CLEAR_TOP reuses an instance
                // already in the task by clearing the activities above it.
                Intent intent = new Intent(Hindi_English_Translator.this, FavoritesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1);
            }
        });

        lin_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Hindi_English_Translator.this, HistoryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1);
            }
        });

        lin_back = findViewById(R.id.lin_back);
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors the first step of onBackPressed: a loaded ad is shown, and its dismissal
                // callback finishes the activity. Without a ready ad the screen finishes at once.
                if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                    fbinterstitialAd.show();
                } else {
                    finish();
                }

            }
        });


        //HINDI ENGLISH KEYBOARDS
        mLayout = findViewById(R.id.xK1);
        mKLayout = findViewById(R.id.xKeyBoard);
        // Order matters here. setKeys reads the window width and fills keyButtons and the control
        // keys, which the row sizers and label setters then use; changeSmallTags runs after
        // changeSmallLetters, so mNum ends with the tag num.
        setKeys();
        setFrow();
        setSrow();
        setTrow();
        setForow();
        changeSmallLetters();
        changeSmallTags();

        // Turns the input field into a tap target for the custom keyboard, then hides any system
        // keyboard already up.
        enableHindiKeyboard();
        hideDefaultKeyboard();

    }


    @Override
    public void onBackPressed() {
        // Back first shows a loaded ad, whose dismissal finishes the activity. Otherwise a visible
        // keyboard layer is hidden, and the activity finishes only when back is pressed with the
        // layer not VISIBLE.
        if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
            fbinterstitialAd.show();
        } else if (mLayout.getVisibility() == View.VISIBLE) {
            mLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }


    /**
     * Types one key by appending the clicked view's tag, not its label. Keys show text from the
     * change*Letters methods while input comes from the change*Tags methods, and views without a
     * tag add nothing.
     */
    private void addText(View view) {
        if (isEdit) {
            String tag = (String) view.getTag();
            if (tag != null) {
                txtBoxSentence.append(tag);
            }
        }
    }


    /**
     * Backspace removes the last UTF-16 char by clearing the field and appending everything before
     * it, e.g. "कख" becomes "क". A multi-char key such as "श्र" takes three presses to erase
     * fully, and empty text is left alone.
     */
    private void isBack(View view) {
        if (isEdit) {
            CharSequence text = txtBoxSentence.getText();
            if (text != null) {
                int length = text.length();
                if (length > 0) {
                    txtBoxSentence.setText("");
                    txtBoxSentence.append(text.subSequence(0, length - 1));
                }

            }
        }
    }


    /**
     * Shows the small layout's labels and makes mBChange visible again after symbols mode hid it.
     * The mNum tag set here is replaced by changeSmallTags, which onCreate and onClick call right
     * after.
     */
    private void changeSmallLetters() {
        mBChange.setVisibility(View.VISIBLE);
        for (int i = 0; i < smallLetters.length; i++) {
            keyButtons[i].setText(smallLetters[i]);
        }
        mNum.setTag("18#");
    }


    /**
     * Sets what the small layout types and marks mBChange with mLower, so its next press switches
     * to capitals. mNum gets the tag num, so its next press opens symbols.
     */
    private void changeSmallTags() {
        for (int i = 0; i < smallLetters.length; i++) {
            keyButtons[i].setTag(smallLetters[i]);
        }
        mBChange.setTag(mLower);
        mNum.setTag("num");
    }


    /**
     * Shows the capital labels, makes mBChange visible and tags it mUpper, so its next press
     * returns to the small layout.
     */
    private void changeCapitalLetters() {
        mBChange.setVisibility(View.VISIBLE);
        for (int i = 0; i < capitalLetters.length; i++) {
            keyButtons[i].setText(capitalLetters[i]);
        }
        mBChange.setTag(mUpper);
        mNum.setText("18#");
    }


    /**
     * Sets what the capital layout types. mNum is tagged num so its next press opens symbols;
     * mBChange's tag is left to changeCapitalLetters.
     */
    private void changeCapitalTags() {
        for (int i = 0; i < capitalLetters.length; i++) {
            keyButtons[i].setTag(capitalLetters[i]);
        }
        mNum.setTag("num");
    }


    /**
     * Shows the symbol labels and the Devanagari digits, and labels mNum ABC as the way back to
     * letters.
     */
    private void changeSyNuLetters() {
        for (int i = 0; i < symbolsAndNumbers.length; i++) {
            keyButtons[i].setText(symbolsAndNumbers[i]);
        }
        mNum.setText("ABC");

    }


    /**
     * Sets what the symbol layout types and tags mNum ABC. mBChange's tag is untouched, and
     * onClick hides that button while this layout is up.
     */
    private void changeSyNuTags() {
        for (int i = 0; i < symbolsAndNumbers.length; i++) {
            keyButtons[i].setTag(symbolsAndNumbers[i]);
        }
        mNum.setTag("ABC");

    }


    /**
     * Single handler for keyboard keys and toolbar buttons. The if-chain handles keyboard state
     * and typing; the switch after it runs on every click and acts only on toolbar ids, which no
     * keyboard key id matches.
     */
    @Override
    public void onClick(View v) {

        // mBChange's tag records the layout now showing: mUpper leads back to small letters,
        // mLower leads to capitals.
        if (v == mBChange) {
            if (mBChange.getTag().equals(mUpper)) {
                changeSmallLetters();
                changeSmallTags();
            } else if (mBChange.getTag().equals(mLower)) {
                changeCapitalLetters();
                changeCapitalTags();
            }
        } else if (v == mBdone || v == mBack || v == mBChange || v == mNum) {
            if (v == mBdone) {
                disableKeyboard();
            } else if (v == mBack) {
                isBack(v);
            } else if (v == mNum) {
                // mNum cycles a letter layout to symbols (tag num) and symbols back to capitals
                // (tag ABC). The tag is read once, so when the first if changes mNum's tag to ABC,
                // the second if still sees num and does not switch straight back.
                String tag = (String) mNum.getTag();
                if (tag.equals("num")) {
                    changeSyNuLetters();

                    changeSyNuTags();
                    // mBChange stays hidden while symbols show. changeCapitalLetters or
                    // changeSmallLetters makes it visible again.
                    mBChange.setVisibility(View.INVISIBLE);

                }
                if (tag.equals("ABC")) {
                    changeCapitalLetters();
                    changeCapitalTags();
                }
            }

        } else {
            // Any other view, including the input field and the toolbar buttons, is treated as a
            // key press: isEdit is set and the view's tag, if any, is appended.
            isEdit = true;
            addText(v);
        }

        switch (v.getId()) {
            case R.id.btn_mic:
                promptSpeechInput();
                break;
            case R.id.btn_speaker1:
                String hindi = txtBoxSentence.getText().toString();
                if (!hindi.equals("")) {
                    speakHindi(hindi);
                }
                break;
            case R.id.btnRemove:
                txtBoxSentence.setText("");
                tvTranslation.setText("");
                showSoftKeyboard();
                break;

            case R.id.btnSearch:
                // Only text of 1 to 498 characters is sent. Longer input does nothing, with no
                // message, e.g. a 499-character sentence.
                if (txtBoxSentence.getText().toString().length() > 0 && txtBoxSentence.getText().toString().length() < 499) {
                    if (isOnline()) {
                        try {
                            // The task starts before the keyboard is hidden. An exception from
                            // hiding, such as one from a null current focus, lands in the empty
                            // catch after the translation is already running.
                            new MyAsyncTask1().execute(txtBoxSentence.getText().toString());

                            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception ex) {
                        }

                    } else {
                        // When offline, a centered toast is shown and no request is made.
                        Toast toast = Toast.makeText(getApplicationContext(), "Check Internet Connection..", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }

                break;
            case R.id.btnToSpeach2:
                String english = tvTranslation.getText().toString();
                if (!english.equals("")) {
                    speakEnglish(english);
                }
                break;

            case R.id.btnCopy:
                if (tvTranslation.getText().equals("")) {
                    Toast toast1 = Toast.makeText(getApplicationContext(), getString(R.string.msg_4), Toast.LENGTH_SHORT);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();
                } else {
                    // The output is copied as plain text and replaces whatever the primary clip
                    // held.
                    ClipData clip = ClipData.newPlainText("label", tvTranslation.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast toast1 = Toast.makeText(getApplicationContext(), getString(R.string.copied), Toast.LENGTH_SHORT);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();
                }
                break;

            case R.id.btnShare:
                // With isEnglish true, the input is passed as the Hindi text and the output as the
                // English text; false swaps them. share then puts the English line first in the
                // body.
                String txtHindi = isEnglish ? txtBoxSentence.getText().toString() : tvTranslation.getText().toString();
                String txtEnglish = !isEnglish ? txtBoxSentence.getText().toString() : tvTranslation.getText().toString();
                share(txtHindi, txtEnglish);
                break;

            case R.id.btnAddToFavorites:
                saveFavorite();
                break;
        }
    }


    /**
     * Returns true while a network is still connecting as well as when it is connected. A null
     * active network means offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Recognition language follows isEnglish: true, the initial value, asks for Hindi ("hi"),
        // and false asks for English.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, isEnglish ? "hi" : "en");
        try {
            // Request code 100 is matched in onActivityResult. On devices with no recognizer the
            // failure is only logged.
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException a) {
            a.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100: {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The recognizer's first result becomes the input text. The user still has to
                    // press Search to translate it.
                    txtBoxSentence.setText(result.get(0));
                }
                break;
            }
            case 1: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Favorites and History return a string array under "data". Entry 0 goes to
                    // the input and entry 1 to the output, and the system keyboard is hidden.
                    String[] result = data.getExtras().getStringArray("data");
                    if (result != null && result.length > 0) {
                        txtBoxSentence.setText(result[0]);
                        tvTranslation.setText(result[1]);
                        hideSoftKeyboard(txtBoxSentence);
                    }
                }
                break;
            }
        }
    }

    /**
     * Volley-based hi to en translation. With no cached token it first POSTs to the token endpoint
     * and, on a non-empty reply, caches the token and issues the GET translate request; a cached
     * token goes straight to the GET. The progress dialog cannot be cancelled and is dismissed on
     * the translate reply or on either error.
     */
    private void translate() {
        progress.setMessage(getString(R.string.translating));
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
        if (accessToken == null || accessToken.equals("")) {
            RequestQueue queue = Volley.newRequestQueue(this);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.cognitive.microsoft.com/sts/v1.0/issueToken" + "?Subscription-Key=" + "YOUR_SUBSCRIPTION_KEY", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (!response.equals("")) {
                        accessToken = response;
                        RequestQueue queue = Volley.newRequestQueue(Hindi_English_Translator.this);


                        String finalUrl = null;
                        try {
                            // The token goes into appid as "Bearer" plus the URL-encoded " " +
                            // token. URLEncoder turns the space into +, so token abc gives
                            // appid=Bearer+abc, which decodes to "Bearer abc". UTF-8 is a standard
                            // charset, so this catch is not reached in practice.
                            finalUrl = "https://api.microsofttranslator.com/v2/http.svc/Translate?appid=" + "Bearer" + URLEncoder.encode(" " + accessToken, "utf-8") +
                                    "&text=" + URLEncoder.encode(txtBoxSentence.getText().toString(), "utf-8") +
                                    "&from=hi&to=en";
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        StringRequest stringRequest = new StringRequest(Request.Method.GET, finalUrl, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.equals("")) {
                                    // The reply goes through Html.fromHtml so its markup does not
                                    // show as text; the history row is then saved from the
                                    // displayed output.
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
                        queue.add(stringRequest);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    Log.d("Volley", "onErrorResponse: " + error);
                }
            });
            queue.add(stringRequest);

        } else {
            // A cached token skips the token request, but a new RequestQueue is still created for
            // this call.
            RequestQueue queue = Volley.newRequestQueue(Hindi_English_Translator.this);


            String finalUrl = null;
            try {
                finalUrl = "https://api.microsofttranslator.com/v2/http.svc/Translate?appid=" + "Bearer" + URLEncoder.encode(" " + accessToken, "utf-8") +
                        "&text=" + URLEncoder.encode(txtBoxSentence.getText().toString(), "utf-8") +
                        "&from=hi&to=en";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            StringRequest stringRequest = new StringRequest(Request.Method.GET, finalUrl, new Response.Listener<String>() {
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
            queue.add(stringRequest);
        }

    }

    /**
     * Adds the current input and output to the history table. Nothing is written when either side
     * is empty, e.g. after a failed translation left the output blank.
     */
    private void saveHistory() {
        if (txtBoxSentence.getText().toString().equals("") || tvTranslation.getText().toString().equals("")) {
        } else {
            databaseHelper.open(true);
            Translation t = new Translation();
            t.setSentence(txtBoxSentence.getText().toString());
            t.setTranslation(tvTranslation.getText().toString());
            // Stores the direction flag and the current time in milliseconds with the pair.
            t.setEnglish(isEnglish);
            t.setTimestamp(System.currentTimeMillis());
            databaseHelper.addRecord(t, "history");
        }

    }


    /**
     * Saves the same record as saveHistory, but into favorites. addRecord's boolean picks the
     * toast, msg_2 on true and msg_3 on false, and both cases set the favorite icon.
     */
    private void saveFavorite() {
        if (txtBoxSentence.getText().toString().equals("") || tvTranslation.getText().toString().equals("")) {
        } else {
            databaseHelper.open(true);
            Translation t = new Translation();
            t.setSentence(txtBoxSentence.getText().toString());
            t.setTranslation(tvTranslation.getText().toString());
            t.setEnglish(isEnglish);
            t.setTimestamp(System.currentTimeMillis());

            boolean status = databaseHelper.addRecord(t, "favorites");
            if (status) {
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.msg_2), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                btnFavorite.setImageResource(R.drawable.fav_trans);
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.msg_3), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                btnFavorite.setImageResource(R.drawable.fav_trans);
            }

        }
    }


    /**
     * Hides the system keyboard for the window holding the given field. The parameter shadows the
     * field of the same name.
     */
    private void hideSoftKeyboard(EditText txtBoxSentence) {
        imm.hideSoftInputFromWindow(txtBoxSentence.getWindowToken(), 0);
    }


    /**
     * toggleSoftInput flips the system keyboard's state: it shows the keyboard when hidden and
     * hides it when shown.
     */
    private void showSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * Each press acts as a toggle across both engines. If English is speaking it stops; otherwise,
     * if Hindi is speaking, that engine stops instead; the text is spoken only when neither talks,
     * and QUEUE_FLUSH drops anything still queued.
     */
    private void speakEnglish(String word) {
        if (ttsEnglish == null) {
            return;
        }
        if (ttsEnglish.isSpeaking()) {
            ttsEnglish.stop();
        } else if (ttsHindi != null && ttsHindi.isSpeaking()) {
            ttsHindi.stop();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ttsEnglish.speak(word.toString(), TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            ttsEnglish.speak(word.toString(), TextToSpeech.QUEUE_FLUSH, null);
        }
    }


    /**
     * Same toggle logic as speakEnglish, with the engines swapped. A null ttsHindi, left after an
     * unsupported Hindi locale, makes it return at once.
     */
    private void speakHindi(String word) {

        if (ttsHindi == null) {
            return;
        }
        if (ttsHindi.isSpeaking()) {
            ttsHindi.stop();
        } else if (ttsEnglish != null && ttsEnglish.isSpeaking()) {
            ttsEnglish.stop();
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ttsHindi.speak(word.toString(), TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            ttsHindi.speak(word.toString(), TextToSpeech.QUEUE_FLUSH, null);
        }
    }


    /**
     * Builds "english: " + second, a newline, then " hindi: " + first, and offers it as plain text
     * through the system chooser. For example, first "नमस्ते" and second "Hello" give "english:
     * Hello" with " hindi: नमस्ते" on the next line.
     */
    private void share(String first, String second) {
        String sharedBody = "english: " + second + "\n hindi: " + first;

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Hindi English Translator");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, sharedBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }


    /**
     * Font size and the keyboard preference are read from SessionManager on every resume, so
     * values stored there while away take effect on return.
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
        // super.onResume runs last, after the views are updated.
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // Engines are stopped and shut down to release the speech service connections, and the
        // interstitial, if made, is destroyed.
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
        super.onDestroy();
    }


    /**
     * Hides the system keyboard whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        hideSoftKeyboard(txtBoxSentence);
        super.onPause();
    }


    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }


    void loadreq() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return null;
            }
        }.execute();
    }


    /**
     * Any touch on the input field hides the system keyboard and shows the custom one. Touches
     * reaching this listener from other views do nothing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == txtBoxSentence) {
            hideDefaultKeyboard();
            enableKeyboard();
        }
        // Returning true consumes every event, so the field's own touch handling, such as placing
        // the cursor or opening the system keyboard, does not run.
        return true;
    }


    /**
     * With flagEnFl true, its initial value, the field gets TYPE_NULL and this activity's
     * listeners, so only the custom keyboard types into it. With false, plain text input is
     * restored, the field's listeners are removed and the custom keyboard is hidden.
     */
    public void enableHindiKeyboard() {
        if (flagEnFl == true) {
            // TYPE_NULL keeps the system input method from editing the field directly.
            txtBoxSentence.setInputType(InputType.TYPE_NULL);

            try {
                for (int i = 0; i < keyButtons.length; i++)
                    keyButtons[i].setOnClickListener(this);
                mBSpace.setOnClickListener(this);
                mBdone.setOnClickListener(this);
                mBack.setOnClickListener(this);
                mBChange.setOnClickListener(this);
                mNum.setOnClickListener(this);
                txtBoxSentence.setOnTouchListener(this);
                txtBoxSentence.setOnFocusChangeListener(this);
                txtBoxSentence.setOnClickListener(this);

            } catch (Exception ex) {
                // Any failure while wiring listeners, e.g. a key missing from the layout, is
                // logged as a warning, and the rest of the wiring is skipped.
                Log.w(getClass().getName(), ex.toString());
            }
        } else {
            txtBoxSentence.setInputType(InputType.TYPE_CLASS_TEXT);
            txtBoxSentence.setOnTouchListener(null);
            txtBoxSentence.setOnFocusChangeListener(null);
            txtBoxSentence.setOnClickListener(null);
            disableKeyboard();
        }

    }


    /**
     * Focus on the input field enables typing through isEdit. Losing focus does not clear it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == txtBoxSentence && hasFocus) {
            isEdit = true;
        }

    }


    private void enableKeyboard() {
        mLayout.setVisibility(View.VISIBLE);
        mKLayout.setVisibility(View.VISIBLE);
    }


    /**
     * INVISIBLE hides the keys but keeps their space in the layout. onBackPressed treats this as
     * not VISIBLE, so the next back press finishes.
     */
    public static void disableKeyboard() {
        mLayout.setVisibility(View.INVISIBLE);
        mKLayout.setVisibility(View.INVISIBLE);
    }


    /**
     * Hides the system keyboard attached to the input field's window; it has no effect if the
     * keyboard is not showing.
     */
    private void hideDefaultKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(txtBoxSentence.getWindowToken(), 0);
    }


    /**
     * Sizes the first row's ten keys to a tenth of the screen width and a height of 120. The
     * indices follow where keys sit in the layout, not array order.
     */
    private void setFrow() {

        // Integer division drops the remainder: a 1080-wide screen gives 108 per key, and so does
        // a 1084-wide one, leaving 4 spare.
        keyWidth = mWindowWidth / 10;
        keyButtons[16].setLayoutParams(keyWidth, 120);
        keyButtons[22].setLayoutParams(keyWidth, 120);
        keyButtons[4].setLayoutParams(keyWidth, 120);
        keyButtons[17].setLayoutParams(keyWidth, 120);
        keyButtons[19].setLayoutParams(keyWidth, 120);
        keyButtons[24].setLayoutParams(keyWidth, 120);
        keyButtons[20].setLayoutParams(keyWidth, 120);
        keyButtons[8].setLayoutParams(keyWidth, 120);
        keyButtons[14].setLayoutParams(keyWidth, 120);
        keyButtons[15].setLayoutParams(keyWidth, 120);
    }


    /**
     * Second row: each listed key gets a tenth of the width and a height of 120.
     */
    private void setSrow() {
        keyWidth = mWindowWidth / 10;
        keyButtons[0].setLayoutParams(keyWidth, 120);
        keyButtons[18].setLayoutParams(keyWidth, 120);
        keyButtons[3].setLayoutParams(keyWidth, 120);
        keyButtons[5].setLayoutParams(keyWidth, 120);
        keyButtons[6].setLayoutParams(keyWidth, 120);
        keyButtons[7].setLayoutParams(keyWidth, 120);
        keyButtons[26].setLayoutParams(keyWidth, 120);
        keyButtons[9].setLayoutParams(keyWidth, 120);
        keyButtons[10].setLayoutParams(keyWidth, 120);
        keyButtons[11].setLayoutParams(keyWidth, 120);
        keyButtons[26].setLayoutParams(keyWidth, 120);
    }


    /**
     * Third-row letter keys plus backspace. Backspace is 100 high where letter keys are 120, and
     * it gets the key_back background.
     */
    private void setTrow() {
        keyWidth = mWindowWidth / 10;
        keyButtons[25].setLayoutParams(keyWidth, 120);
        keyButtons[23].setLayoutParams(keyWidth, 120);
        keyButtons[2].setLayoutParams(keyWidth, 120);
        keyButtons[21].setLayoutParams(keyWidth, 120);
        keyButtons[1].setLayoutParams(keyWidth, 120);
        keyButtons[13].setLayoutParams(keyWidth, 120);
        keyButtons[12].setLayoutParams(keyWidth, 120);
        keyButtons[27].setLayoutParams(keyWidth, 120);
        keyButtons[28].setLayoutParams(keyWidth, 120);


        mBack.setLayoutParams(keyWidth, 100);

        mBack.setBackgroundResource(R.drawable.key_back);

    }


    /**
     * Bottom row: space spans four key widths, e.g. 4 × 108 = 432 on a 1080-wide screen, beside
     * three letter keys and mNum. Done and change are 100 high and get their own backgrounds.
     */
    private void setForow() {

        keyWidth = mWindowWidth / 10;
        mBSpace.setLayoutParams(keyWidth * 4, 120);
        keyButtons[29].setLayoutParams(keyWidth, 120);
        keyButtons[30].setLayoutParams(keyWidth, 120);
        keyButtons[31].setLayoutParams(keyWidth, 120);
        mNum.setLayoutParams(keyWidth, 120);

        mBdone.setLayoutParams(keyWidth, 100);
        mBChange.setLayoutParams(keyWidth, 100);
        mBChange.setBackgroundResource(R.drawable.key_high);

        mBdone.setBackgroundResource(R.drawable.key_down);
    }


    // Here all the keyboard keys are initialized
    private void setKeys() {
        // Display width in pixels, read once here. The row sizers divide it by ten, so it must be
        // set before they run.
        mWindowWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Slots map to layout ids in a fixed order. The change methods fill slot i from index i of
        // each label array, so this order decides which label sits on which physical key.
        keyButtons[0] = (KeyboardButton) findViewById(R.id.xQ);
        keyButtons[1] = (KeyboardButton) findViewById(R.id.xW);
        keyButtons[2] = (KeyboardButton) findViewById(R.id.xE);
        keyButtons[3] = (KeyboardButton) findViewById(R.id.xR);
        keyButtons[4] = (KeyboardButton) findViewById(R.id.xT);
        keyButtons[5] = (KeyboardButton) findViewById(R.id.xY);
        keyButtons[6] = (KeyboardButton) findViewById(R.id.xU);
        keyButtons[7] = (KeyboardButton) findViewById(R.id.xI);
        keyButtons[8] = (KeyboardButton) findViewById(R.id.xO);
        keyButtons[9] = (KeyboardButton) findViewById(R.id.xP);
        keyButtons[10] = (KeyboardButton) findViewById(R.id.xL);
        keyButtons[11] = (KeyboardButton) findViewById(R.id.xA);
        keyButtons[12] = (KeyboardButton) findViewById(R.id.xS);
        keyButtons[13] = (KeyboardButton) findViewById(R.id.xD);
        keyButtons[14] = (KeyboardButton) findViewById(R.id.xF);
        keyButtons[15] = (KeyboardButton) findViewById(R.id.xG);
        keyButtons[16] = (KeyboardButton) findViewById(R.id.xH);
        keyButtons[17] = (KeyboardButton) findViewById(R.id.xJ);
        keyButtons[18] = (KeyboardButton) findViewById(R.id.xK);
        keyButtons[19] = (KeyboardButton) findViewById(R.id.xS1);
        keyButtons[20] = (KeyboardButton) findViewById(R.id.xS2);
        keyButtons[21] = (KeyboardButton) findViewById(R.id.xZ);
        keyButtons[22] = (KeyboardButton) findViewById(R.id.xX);
        keyButtons[23] = (KeyboardButton) findViewById(R.id.xC);
        keyButtons[24] = (KeyboardButton) findViewById(R.id.xV);
        keyButtons[25] = (KeyboardButton) findViewById(R.id.xB);
        keyButtons[26] = (KeyboardButton) findViewById(R.id.xN);
        keyButtons[27] = (KeyboardButton) findViewById(R.id.xM);
        keyButtons[28] = (KeyboardButton) findViewById(R.id.xS3);
        keyButtons[29] = (KeyboardButton) findViewById(R.id.xS4);
        keyButtons[30] = (KeyboardButton) findViewById(R.id.xS5);
        keyButtons[31] = (KeyboardButton) findViewById(R.id.xS6);
        mBSpace = (KeyboardButton) findViewById(R.id.xSpace);
        mBdone = (KeyboardButton) findViewById(R.id.xDone);
        mBChange = (KeyboardButton) findViewById(R.id.xChange);
        mBack = (KeyboardButton) findViewById(R.id.xBack);

        mNum = (KeyboardButton) findViewById(R.id.xNum);

        // Every key and the five control keys report to onClick; enableHindiKeyboard sets the same
        // listeners again.
        for (int i = 0; i < keyButtons.length; i++) {
            keyButtons[i].setOnClickListener(this);

        }
        mBSpace.setOnClickListener(this);
        mBdone.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mBChange.setOnClickListener(this);
        mNum.setOnClickListener(this);

    }

    /**
     * Primary translation task. It POSTs the input to Global.translateUrl in the background and
     * builds text from the JSON reply, then shows and stores the result on the UI thread; failures
     * in the sentences block hand the job to MyAsyncTask.
     */
    private class MyAsyncTask1 extends AsyncTask<String, Void, String> {

        /**
         * line holds the first line of the reply and json holds its parse. Both stay null when the
         * request fails, which makes the parse loop skip.
         */
        String line;
        JSONObject json;

        @SuppressLint("WrongConstant")
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request and shows the inline spinner that
            // onPostExecute hides.
            progressBar1.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // An empty result is returned for request, state and JSON failures, and onPostExecute
            // then shows blank output.
            String data = "";

            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpParams httpParams = httpClient.getParams();
                // The connect and read timeouts are both 10000 ms, so a stalled server gives up
                // after ten seconds at either stage.
                httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
                httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
                httpParams.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "utf-8");
                HttpProtocolParams.setUserAgent(httpParams, "AndroidTranslate/2.5.3 2.5.3 (gzip)");

                try {
                    // Source language is Global.lan2 and target is Global.lan1. Only the text is
                    // URL-encoded, e.g. "नमस्ते दोस्त" is sent as percent-encoded UTF-8 bytes with
                    // + for the space.
                    HttpPost httppost = new HttpPost(Global.translateUrl + "/translate_a/t?client=at&sc=1&v=2.0" +
                            "&sl=" + Global.lan2 +
                            "&tl=" + Global.lan1 +
                            "&ie=UTF-8&oe=UTF-8" + "&text=" + URLEncoder.encode(params[0], "UTF-8"));
                    // The reader buffers 8 chars at a time and only the first line is read, so the
                    // JSON reply must arrive on a single line.
                    BufferedReader rd = new BufferedReader(new InputStreamReader(httpClient.execute(httppost).getEntity().getContent(), "utf-8"), 8);
                    line = rd.readLine();
                } catch (IOException e) {
                    // An IOException leaves line null, so json stays null and the result is empty.
                    e.printStackTrace();
                }
                if (line != null) {
                    json = new JSONObject(line);
                }
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
                return data;
            } catch (JSONException e1) {
                e1.printStackTrace();
                return data;
            }


            try {
                String word = null, translate = null;
                // Iterates once per top-level key in the reply but acts only for i 0 and 1. A
                // one-key reply gets the translation, and a reply with two or more keys also gets
                // the extra terms.
                for (int i = 0; json != null && i < json.length(); i++) {
                    switch (i) {
                        case 0:

                            try {
                                try {
                                    // The translation is every sentence's trans value joined
                                    // together, e.g. [{"trans":"Hello "},{"trans":"friend"}] gives
                                    // "Hello friend".
                                    JSONArray sentences = json.getJSONArray("sentences");
                                    StringBuilder result_Sentences = new StringBuilder();
                                    for (int k = 0; k < sentences.length(); k++) {
                                        result_Sentences.append(sentences.getJSONObject(k).getString("trans"));
                                    }
                                    translate = result_Sentences.toString();

                                    // When a dict block exists, the first term of its first entry
                                    // is added after a blank line, giving e.g. "Hello
                                    // friend\n\nhello".
                                    if (json.has("dict")) {
                                        JSONArray terms = json.getJSONArray("dict").getJSONObject(0).getJSONArray("terms");
                                        word = terms.getString(0);

                                        data = translate + "\n\n" + word;

                                    } else {
                                        data = translate;

                                    }
                                } catch (Exception e) {
                                    // retry while skipping the last "sentences" entry
                                    JSONArray sentences = json.getJSONArray("sentences");
                                    StringBuilder result_Sentences = new StringBuilder();
                                    // Stops one entry short, so a last sentences item without
                                    // trans no longer throws. For example, three items yield the
                                    // trans of the first two.
                                    for (int k = 0; k < sentences.length() - 1; k++) {
                                        result_Sentences.append(sentences.getJSONObject(k).getString("trans"));

                                    }
                                    translate = result_Sentences.toString();

                                    if (json.has("dict")) {
                                        JSONArray terms = json.getJSONArray("dict").getJSONObject(0).getJSONArray("terms");
                                        word = terms.getString(0);
                                        data = translate + "\n\n" + word;

                                    } else {
                                        data = translate;

                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                // fall back to the MyMemory translation task on the main thread
                                try {
                                    // A new AsyncTask has to be started on the UI thread, so the
                                    // start is posted to the main looper. It translates the
                                    // field's current text, not params[0].
                                    new Handler(getApplicationContext().getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            new MyAsyncTask().execute(txtBoxSentence.getText().toString());
                                        }
                                    });
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // data is not set on this path, so this task returns empty. The
                                // fallback task writes its own result to tvTranslation when it
                                // finishes.
                                word = "";


                            }
                            break;
                        case 1:
                            try {
                                // Case 1 lists every term of the second dict entry, one per line.
                                // A reply without that entry throws here, and data keeps the case
                                // 0 text.
                                JSONArray des = json.getJSONArray("dict").getJSONObject(1).getJSONArray("terms");
                                StringBuilder des_result = new StringBuilder();
                                for (int k = 0; k < des.length(); k++) {
                                    des_result.append(des.getString(k) + "\n");
                                }
                                // For example, translate "Hello friend", word "hello" and terms
                                // ["hi","hey"] give "Hello friend\n\nhello\nhi\nhey\n".
                                data = translate + "\n\n" + word + "\n" + des_result.toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                    }

                }
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            }

            return data;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(String responce) {
            // Shows the result, then stores the pair through adp when the input is under 499
            // characters and the result is not empty. Both texts are trimmed, and lan1, lan2 and
            // "0" are passed with them.
            tvTranslation.setText(responce);
            adp.openToWrite();
            if (txtBoxSentence.getText().toString().length() < 499) {
                if (responce.length() > 0) {
                    adp.insert(txtBoxSentence.getText().toString().trim(), responce.trim(), Global.lan1, Global.lan2, "0");
                }

            }
            adp.close();
            // Also adds a DatabaseHelper history row, which saveHistory skips when either text is
            // empty.
            saveHistory();
            progressBar1.setVisibility(View.GONE);

            if (responce.length() <= 0) {
                if (responce.isEmpty()) {
                    // String is empty not null
                }
            }
        }


    }

    /**
     * Fallback translation through Global.myMemoryUrl. It returns the translatedText field, or
     * null on any failure, and unlike MyAsyncTask1 it adds no history row.
     */
    private class MyAsyncTask extends AsyncTask<String, Void, String> {

        @SuppressLint("WrongConstant")
        @Override
        protected void onPreExecute() {
            progressBar1.setVisibility(View.VISIBLE);


        }


        @Override
        protected String doInBackground(String... params) {
            String data = null;

            try {
                HttpClient httpclient = new DefaultHttpClient();
                // The query and the language pair are both URL-encoded. If lan2 is hi and lan1 is
                // en, the pair is sent as langpair=hi%7Cen.
                HttpResponse response = httpclient.execute(new HttpGet(Global.myMemoryUrl + "/api/get?q=" + URLEncoder.encode(params[0], "UTF-8") + "&langpair=" + URLEncoder.encode(Global.lan2 + "|" + Global.lan1, "UTF-8")));
                StatusLine statusLine = response.getStatusLine();
                // Only an HTTP 200 reply is parsed; any other status leaves data null.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    String line = EntityUtils.toString(response.getEntity());
                    JSONObject json = new JSONObject(line);
                    data = json.getJSONObject("responseData").getString("translatedText");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return data;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(String responce) {
            // A null result clears the output, since a TextView shows null as empty. The insert is
            // skipped for null or empty text, and the input must be under 499 characters.
            tvTranslation.setText(responce);
            adp.openToWrite();
            if (txtBoxSentence.getText().toString().length() < 499) {
                if (responce != null && responce.length() > 0) {
                    adp.insert(txtBoxSentence.getText().toString().trim(), responce.trim(), Global.lan1, Global.lan2, "0");
                }
            }
            adp.close();
            progressBar1.setVisibility(View.GONE);
        }


    }


}
