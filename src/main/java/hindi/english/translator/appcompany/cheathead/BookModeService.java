/*
 * Runs as a foreground service that draws a draggable floating head over other apps, adding it, a
 * hidden remove target and a message bubble as three separate overlay windows through the window
 * manager. A tap on the head toggles a menu that starts activities or builds one of two overlay
 * dialogs: a dictionary search over local full-text tables, or a sentence translator that fetches
 * results over HTTP in background tasks and can speak, copy, share and store them. The touch
 * listener, the snap timers and the bubble share the touch-down coordinates, the display size in
 * szWindow and the isLeft edge flag. Dropping the head on the remove target after a long press
 * stops the service and stores 0 under "chathead". Dialog callbacks read fields such as dataSet,
 * the recycler views, the text views and the speech engines, so each button handler sets those
 * fields before the callbacks that use them can fire.
 */
package hindi.english.translator.appcompany.cheathead;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.quinny898.library.persistentsearch.SearchBox;
import com.quinny898.library.persistentsearch.SearchResult;

import hindi.english.translator.appcompany.ItemClickSupport;
import hindi.english.translator.appcompany.R;
import hindi.english.translator.appcompany.Splash_Phrases;
import hindi.english.translator.appcompany.Splash_Textscan;
import hindi.english.translator.appcompany.Splash_WordOFthaday;
import hindi.english.translator.appcompany.Splash_Wordgame;
import hindi.english.translator.appcompany.common.DatabaseAdapter;
import hindi.english.translator.appcompany.common.OneTimeClass;
import hindi.english.translator.appcompany.common.PreferenceDB;
import hindi.english.translator.appcompany.tabs.ResultsCardViewDataAdapter;
import hindi.english.translator.appcompany.tabs.SearchDataAdapter1;
import hindi.english.translator.appcompany.translator.Global;
import hindi.english.translator.appcompany.translator.SQLiteAdapter;
import hindi.english.translator.appcompany.translator.db.DatabaseHelper;
import hindi.english.translator.appcompany.translator.models.Translation;
import hindi.english.translator.appcompany.translator.utils.Helper;
import hindi.english.translator.appcompany.translator.utils.SessionManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class implements the speech-engine init callback for the tts engine that the dictionary
 * dialog creates. The translator dialog's two engines use their own listener classes, so this
 * onInit is reached only through tts.
 */
public class BookModeService extends Service implements TextToSpeech.OnInitListener{
    private static final String TAG = "Dict_activity";
    private WindowManager windowManager;
    ImageView btnFavorite;
    private ImageView chatheadImg;
    private RelativeLayout chatheadView;
    private ImageView removeImg;
    private RelativeLayout removeView;
    private LinearLayout txt_linearlayout;
    private LinearLayout txtView;
    /**
     * Counts onStartCommand calls. While it is 0 the overlay views have just been added and not
     * yet laid out, so the first message is shown through a delayed runnable rather than at once.
     */
    private int iLife = 0;
    /**
     * Records which edge the head last snapped to. resetPosition sets it, and showMsg reads it to
     * put the bubble on the side away from that edge.
     */
    private boolean isLeft = true;
    /**
     * Holds the pending hide of the message bubble. Both a touch-down on the head and each new
     * message remove it first, so only one hide is ever queued.
     */
    Handler myHandler = new Handler();
    Runnable myRunnable = new HideTextRunnable();
    /**
     * Display size in pixels. It is read in onCreate and again on each configuration change, and
     * every edge, clamp and remove-target calculation uses it.
     */
    private Point szWindow = new Point();
    /**
     * Raw pointer position and head offset captured on ACTION_DOWN. Each move sets the head to the
     * stored offset plus the pointer's travel since the down event.
     */
    private int x_init_cord, y_init_cord, x_init_margin, y_init_margin;
    private Animation rotateAnim, slideUpAnim;
    private TextView txt1;
    LinearLayout lin_main;
    RelativeLayout rel_dict;
    Button  btn_history, btn_fav;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private ArrayList<Map<String, String>> dataSet;
    private RecyclerView mRecyclerView, mRecyclerView1;
    private SearchDataAdapter1 mAdapter1;
    private ResultsCardViewDataAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager, mLayoutManager1;
    private SearchBox search;
    private Dialog dialog;
    ImageView save;
    /**
     * Direction flag for the translator: true means English to Hindi. It is static, so every
     * instance of the service in the same process shares one value, and the swap button flips it.
     */
    public static boolean isEnglish = true;
    /**
     * tts serves the dictionary dialog and speaks US English. ttsHindi and ttsEnglish serve the
     * translator dialog. Each one is shut down and recreated whenever its dialog is built.
     */
    private TextToSpeech tts,ttsHindi,ttsEnglish;
    private ProgressDialog progress;
    private TextView tvLang1, tvLang2;
    @SuppressLint("StaticFieldLeak")
    private TextView tvTranslation;
    private View mTitleBar;
    SQLiteAdapter adp;
    PackageManager pm;
    Typeface font,font1,font2;
    /**
     * Language codes set by the translate button just before a task starts. Both background tasks
     * read them off the main thread to build their request URLs.
     */
    private String to, from;
    private InputMethodManager imm;
    ProgressBar progressBar1;
    private RequestQueue requestQueue;

    private SessionManager sessionManager;
    private ClipboardManager clipboard;


    @SuppressLint("StaticFieldLeak")
    private EditText txtBoxSentence;
    private ImageView btnSpeak, btnClear;


    String word;
    private String accessToken = null;

    // database helper
    private DatabaseHelper databaseHelper = null;

    /**
     * Creates the notification channel and calls startForeground with notification id 1. Channels
     * exist only from API 26, which is why the method carries the API annotation. IMPORTANCE_NONE
     * gives the channel no sound or heads-up display.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground(){
        String NOTIFICATION_CHANNEL_ID = "com.example.simpleapp";
        String channelName = "My Background Service";
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        manager.createNotificationChannel(chan);
        startForeground(1, new Notification.Builder(this, NOTIFICATION_CHANNEL_ID).setSmallIcon(R.mipmap.ic_action_search).setContentTitle(getString(R.string.app_name)).build());
    }


    @Override
    @SuppressLint("NewApi")
    public void onCreate() {
        // Preferences are loaded first because the head size read further down comes from them.
        super.onCreate();

        //get store value
        pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        //Create Foreground Service
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Before API 26 an empty Notification is enough for startForeground. From API 26 a
            // notification must name a channel, so the other branch builds one.
            startForeground(1, new Notification());
        } else {
            startMyOwnForeground();
        }

        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, so the window manager params created next decide
        // its size and position, not the XML root.
        this.removeView = (RelativeLayout) layoutInflater.inflate(R.layout.remove, null);
        // TYPE_PHONE is used before API 26 and TYPE_APPLICATION_OVERLAY from 26, where apps may
        // no longer use the older type. Both types need the draw-over-other-apps permission.
        WindowManager.LayoutParams removeParams = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (VERSION.SDK_INT < Build.VERSION_CODES.O) ? LayoutParams.TYPE_PHONE : LayoutParams.TYPE_APPLICATION_OVERLAY, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        font =  Typeface.createFromAsset(getAssets(), "GOTHAM-BOLD.TTF");
        font1 =  Typeface.createFromAsset(getAssets(), "GOTHAM-MEDIUM.TTF");
        font2 =  Typeface.createFromAsset(getAssets(), "Gotham Book.ttf");

        // With TOP|LEFT gravity, x and y count from the top-left corner, as all the edge math
        // assumes.
        removeParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The remove target stays hidden until a long press on the head makes it visible.
        this.removeView.setVisibility(View.GONE);
        this.removeImg = (ImageView) this.removeView.findViewById(R.id.remove_img);
        this.windowManager.addView(this.removeView, removeParams);
        this.chatheadView = (RelativeLayout) layoutInflater.inflate(R.layout.chathead, null);
        this.chatheadImg = (ImageView) this.chatheadView.findViewById(R.id.chathead_img);
        // The API 23 check picks getSize. Older versions read the width and height getters
        // separately. Both forms fill szWindow with pixel sizes.
        if (VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.windowManager.getDefaultDisplay().getSize(this.szWindow);
        } else {
            this.szWindow.set(this.windowManager.getDefaultDisplay().getWidth(), this.windowManager.getDefaultDisplay().getHeight());
        }

        WindowManager.LayoutParams chatheadParams = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (VERSION.SDK_INT < Build.VERSION_CODES.O) ? LayoutParams.TYPE_PHONE : LayoutParams.TYPE_APPLICATION_OVERLAY, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        chatheadParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The head starts against the left edge, 100 px from the top, which agrees with isLeft
        // starting as true.
        chatheadParams.x = 0;
        chatheadParams.y = 100;

        this.windowManager.addView(this.chatheadView, chatheadParams);
        // The stored head size defaults to 150 px and is applied to both the image's width and
        // height. requestLayout is needed because editing the layout params object in place does
        // not trigger a new layout pass.
        int p = pref.getInt("size", 150);
        this.chatheadImg.getLayoutParams().height = p;
        this.chatheadImg.getLayoutParams().width = p;
        this.chatheadImg.requestLayout();
        this.chatheadView.setOnTouchListener(new ChatheadTouchListener());



        // The bubble window is added hidden and with no position. showMsg sets its text, size and
        // coordinates each time it is shown.
        this.txtView = (LinearLayout) layoutInflater.inflate(R.layout.txt, null);
        this.txt1 = (TextView) this.txtView.findViewById(R.id.txt1);
        this.txt_linearlayout = (LinearLayout) this.txtView.findViewById(R.id.txt_linearlayout);
        WindowManager.LayoutParams txtParams = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (VERSION.SDK_INT < Build.VERSION_CODES.O) ? LayoutParams.TYPE_PHONE : LayoutParams.TYPE_APPLICATION_OVERLAY, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        txtParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.txtView.setVisibility(View.GONE);

        this.windowManager.addView(this.txtView, txtParams);


        // A single adapter is shared by every dictionary dialog built later. It is opened when the
        // search box opens and closed when it closes, so queries run only while the search is
        // open.
        DatabaseAdapter fdadapter = new DatabaseAdapter(getApplicationContext());

        // The listener returns true for every key, so no key reaches other handling on this view.
        // Back hides the menu and shows the head image.
        this.chatheadView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    chatheadImg.setVisibility(View.VISIBLE);
                    lin_main.setVisibility(View.GONE);
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        chatheadImg.setVisibility(View.VISIBLE);
                        lin_main.setVisibility(View.GONE);
                    }
                    return true;
                }
                return true;
            }
        });

        // Translation cache adapter. Each translation task opens it for writing in onPostExecute
        // and closes it right after the insert.
        adp = new SQLiteAdapter(this);
        // The menu panel inside the head view. Its visibility serves as the menu's open state for
        // chathead_click, the back key and the dialog close buttons.
        lin_main = (LinearLayout) this.chatheadView.findViewById(R.id.lin_main);
        Button btndict = (Button) this.chatheadView.findViewById(R.id.btndict);
        Button btntrans = (Button) this.chatheadView.findViewById(R.id.btntrans);
        TextView txt_chathead_title1 = (TextView) chatheadView.findViewById(R.id.txt_chathead_title1);
        TextView txt_chathead_title2 = (TextView) chatheadView.findViewById(R.id.txt_chathead_title2);
        txt_chathead_title1.setTypeface(font2);
        txt_chathead_title2.setTypeface(font);
        btndict.setTypeface(font1);
        btntrans.setTypeface(font1);
        TextView txt_chat_wordday = (TextView) chatheadView.findViewById(R.id.txt_chat_wordday);
        txt_chat_wordday.setTypeface(font1);
        TextView txt_chat_textscan = (TextView) chatheadView.findViewById(R.id.txt_chat_textscan);
        txt_chat_textscan.setTypeface(font1);
        TextView txt_chat_phrases = (TextView) chatheadView.findViewById(R.id.txt_chat_phrases);
        txt_chat_phrases.setTypeface(font1);
        TextView txt_chat_wordgame = (TextView) chatheadView.findViewById(R.id.txt_chat_wordgame);
        txt_chat_wordgame.setTypeface(font1);


        LinearLayout lin_chat_wordday = (LinearLayout) chatheadView.findViewById(R.id.lin_chat_wordday);
        lin_chat_wordday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A service has no activity task of its own, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK. The menu is hidden after the activity is launched.
                Intent intent = new Intent(BookModeService.this, Splash_WordOFthaday.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                lin_main.setVisibility(View.GONE);
            }
        });
        LinearLayout lin_chat_textscan = (LinearLayout) chatheadView.findViewById(R.id.lin_chat_textscan);
        lin_chat_textscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BookModeService.this,Splash_Textscan.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                lin_main.setVisibility(View.GONE);


            }
        });
        LinearLayout lin_chat_phrases = (LinearLayout) chatheadView.findViewById(R.id.lin_chat_phrases);
        lin_chat_phrases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BookModeService.this,Splash_Phrases.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                lin_main.setVisibility(View.GONE);



            }
        });
        LinearLayout lin_chat_wordgame = (LinearLayout) chatheadView.findViewById(R.id.lin_chat_wordgame);
        lin_chat_wordgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BookModeService.this,Splash_Wordgame.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                lin_main.setVisibility(View.GONE);


            }
        });
        // Each tap builds a fresh dictionary dialog and stores it in the dialog field.
        // finishWithResult finds its views through that field, so results go into the latest
        // dialog.
        btndict.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                chatheadImg.setVisibility(View.GONE);

                // A dialog built on the application context has no activity window token, so its
                // window is given an overlay type before show: TYPE_SYSTEM_ALERT below API 26 and
                // TYPE_APPLICATION_OVERLAY from 26.
                dialog = new Dialog(getApplicationContext());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                } else {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                }
                dialog.setContentView(R.layout.dict_dialog1);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // The new list is handed to the suggestion adapter, and the search listener then
                // clears and refills this same list object. Replacing dataSet with another list
                // while the adapter holds the old one would leave the adapter on stale data.
                dataSet = new ArrayList<>();
                mRecyclerView1 = dialog.findViewById(R.id.search_recycler_view);
                mRecyclerView1.setHasFixedSize(true);
                mLayoutManager1 = new LinearLayoutManager(BookModeService.this);
                mRecyclerView1.setLayoutManager(mLayoutManager1);
                mAdapter1 = new SearchDataAdapter1(dataSet);
                // mRecyclerView shows full results, which finishWithResult fills. The search
                // listener and finishWithResult switch visibility between it and the suggestion
                // list.
                mRecyclerView = dialog.findViewById(R.id.my_recycler_view);
                dataSet.clear();
                mAdapter1.notifyDataSetChanged();
                mRecyclerView1.setAdapter(mAdapter1);
                TextView txt_dial_hn_en, txt_dial_dict;
                txt_dial_hn_en = (TextView) dialog.findViewById(R.id.txt_dial_hn_en);
                txt_dial_dict = (TextView) dialog.findViewById(R.id.txt_dial_dict);
                ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);
                img_close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        chatheadImg.setVisibility(View.VISIBLE);
                        lin_main.setVisibility(View.VISIBLE);
                    }
                });
                txt_dial_hn_en.setTypeface(font2);
                txt_dial_dict.setTypeface(font);
                // A tap on a suggestion takes that row's "word" value, title-cases it and looks it
                // up as if it had been typed.
                ItemClickSupport.addTo(mRecyclerView1).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        String name = dataSet.get(position).get("word");
                        name = OneTimeClass.toTitleCase(name);
                        finishWithResult(name);
                    }
                });
                // The previous engine is shut down before a new one is made, so repeated openings
                // leave one live tts engine. Initialisation is asynchronous and ends in onInit,
                // which sets US English.
                if (tts != null) tts.shutdown();
                tts = new TextToSpeech(BookModeService.this, BookModeService.this);
                search = dialog.findViewById(R.id.searchbox);
                search.setHint(getResources().getString(R.string.hint));
                search.setLogoText(getResources().getString(R.string.search_heading));

                ArrayList<SearchResult> options = new ArrayList<SearchResult>();
                PreferenceDB preferenceDB = new PreferenceDB(getApplicationContext());
                preferenceDB.open();
                preferenceDB.getAllPref(1);

                preferenceDB.close();

                search.setInitialResults(options);
                // The keyboard request is posted to run after the focus change has been handled,
                // so it targets the search box once it actually holds focus.
                search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {

                        search.post(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager lManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                lManager.showSoftInput(search, InputMethodManager.SHOW_IMPLICIT);
                            }
                        });


                    }
                });
                search.requestFocus();


                search.setSearchListener(new SearchBox.SearchListener() {
                    @Override
                    public void onSearchOpened() {

                        // The dictionary database stays open only between the search box opening
                        // and closing.
                        fdadapter.open();

                    }

                    @Override
                    public void onSearchClosed() {

                        fdadapter.close();

                    }

                    @Override
                    public void onSearchTermChanged(String term) {
                        //React to the search term changing
                        if (term != null) {
                            mRecyclerView1.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            String cleaned = OneTimeClass.fullCleanText(term);
                            if (cleaned.trim().length() > 0) {
                                ArrayList<Map<String, String>> data = new ArrayList<>();
                                search.clearSearchable();
                                search.clearResults();
                                dataSet.clear();
                                Cursor searchCursor;
                                // Devanagari input is matched against the meaning column. The CASE
                                // ranks rows as: exact meaning, first item of a comma list, inside
                                // a list, last item, anywhere in the text, then the rest. Ties
                                // sort by meaning, with one row per word and at most 500 rows.
                                if (OneTimeClass.isDevanagiri(cleaned)) {
                                    searchCursor = fdadapter.runHindiQuery(cleaned, "SELECT word,meaning FROM meanings WHERE meaning match '%s' GROUP BY word ORDER BY (CASE WHEN meaning=? THEN 1 WHEN meaning LIKE '%s, %%' THEN 2 WHEN meaning LIKE '%%, %s, %%' THEN 3 WHEN meaning LIKE '%%, %s%%' THEN 4 WHEN meaning LIKE '%%%s%%' THEN 5 ELSE 6 END),meaning LIMIT 500");
                                } else {
                                    // Latin input is matched against the word column as a term or
                                    // a prefix. The exact word sorts first, then words that start
                                    // with the term, then shorter words before longer ones, with
                                    // at most 500 rows.
                                    searchCursor = fdadapter.runSearchQuery(cleaned,"SELECT word,meaning FROM meanings where word match '%s OR ^%s*' GROUP BY word ORDER BY word=? DESC, word LIKE '%s%%' DESC, length(word) LIMIT 500");
                                }


                                // Each row becomes a map with "word" and "meaning" keys, and the
                                // cursor is closed once it has been read. The word field is
                                // overwritten on every row, so it ends up holding the last word
                                // read.
                                if (searchCursor != null) {
                                    if (searchCursor.moveToFirst()) {

                                        do {
                                            word = searchCursor.getString(searchCursor.getColumnIndexOrThrow("word"));
                                            String meaning = searchCursor.getString(searchCursor.getColumnIndexOrThrow("meaning"));
                                            Map<String, String> map = new HashMap<>();
                                            map.put("meaning", meaning);
                                            map.put("word", word);
                                            dataSet.add(map);

                                        } while (searchCursor.moveToNext());

                                    }
                                    searchCursor.close();

                                }
                                // dataSet was cleared before the query ran, so a query with no
                                // rows shows an empty list after this notify.
                                mAdapter1.notifyDataSetChanged();

                            }
                        }


                    }

                    @Override
                    public void onSearch(String searchTerm) {
                        // Submitting from the keyboard looks up the raw term. A clicked search
                        // result is looked up through its string form.
                        finishWithResult(searchTerm);

                    }

                    @Override
                    public void onResultClick(SearchResult result) {
                        //React to a result being clicked
                        finishWithResult(result.toString());
                    }

                    @Override
                    public void onSearchCleared() {
                    }
                });


                // Opens the search box at once and forces the keyboard up, so the user can type
                // without tapping the box first.
                search.toggleSearch();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                // Back dismisses the dialog and brings back both the head image and the menu. The
                // listener returns true for every key, so the dialog's own key handling does not
                // run for any key.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            chatheadImg.setVisibility(View.VISIBLE);
                            lin_main.setVisibility(View.VISIBLE);
                        }
                        return true;
                    }
                });
                dialog.show();

            }
        });
        // This handler builds the translator dialog. Its dialog is a local final variable that
        // hides the field of the same name, so opening it does not change the dialog that
        // finishWithResult uses.
        btntrans.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                chatheadImg.setVisibility(View.GONE);

                final Dialog dialog = new Dialog(getApplicationContext());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                } else {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                }
                dialog.setContentView(R.layout.dialog_translator1);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                if (Helper.isNetworkAvailable(BookModeService.this)) {
                    loadreq();
                }
                pm = getPackageManager();
                progress = new ProgressDialog(BookModeService.this);
                progressBar1 = (ProgressBar) dialog.findViewById(R.id.progressBar1);

                // A new database helper and session manager are made for each opening. saveHistory
                // and saveFavorite use the helper held in this field at the time they run.
                databaseHelper = new DatabaseHelper(BookModeService.this);
                sessionManager = new SessionManager(BookModeService.this);
                clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                //textToSpeech
                if (ttsHindi != null) ttsHindi.shutdown();
                if (ttsEnglish != null) ttsEnglish.shutdown();
                ttsHindi = new TextToSpeech(BookModeService.this, new HindiInitListener());
                ttsEnglish = new TextToSpeech(BookModeService.this, new EnglishInitListener());

                TextView txt_dial_trans_hnen, txt_dial_trans;
                txt_dial_trans_hnen = (TextView) dialog.findViewById(R.id.txt_dial_trans_hnen);
                txt_dial_trans = (TextView) dialog.findViewById(R.id.txt_trans_dial);
                ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);
                txt_dial_trans_hnen.setTypeface(font2);
                txt_dial_trans.setTypeface(font);
                img_close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        chatheadImg.setVisibility(View.VISIBLE);
                        lin_main.setVisibility(View.VISIBLE);
                    }
                });

                tvLang1 = (TextView) dialog.findViewById(R.id.tv_lang1);
                tvLang2 = (TextView) dialog.findViewById(R.id.tv_lang2);
                txtBoxSentence = (EditText) dialog.findViewById(R.id.txtBox_sentence);
                tvTranslation = (TextView) dialog.findViewById(R.id.tv_translation);
                txtBoxSentence.setTypeface(font2);
                tvTranslation.setTypeface(font2);
                tvLang1.setTypeface(font1);
                tvLang2.setTypeface(font1);
                ((TextView) dialog.findViewById(R.id.txt_trans)).setTypeface(font);

                ImageView btnMic = (ImageView) dialog.findViewById(R.id.btn_mic);
                btnSpeak = (ImageView) dialog.findViewById(R.id.btn_speaker1);
                // The speak and clear buttons start hidden. The text watcher shows the clear
                // button once the input has text.
                btnSpeak.setVisibility(View.GONE);
                btnClear = (ImageView) dialog.findViewById(R.id.btnRemove);
                btnClear.setVisibility(View.GONE);
                ImageView btnCopy = (ImageView) dialog.findViewById(R.id.btnCopy);
                final ImageView btnShare = (ImageView) dialog.findViewById(R.id.btnShare);
                btnFavorite = (ImageView) dialog.findViewById(R.id.btnAddToFavorites);
                ImageView btnSearch1 = (ImageView) dialog.findViewById(R.id.btnToSpeach2);
                LinearLayout btnSearch = (LinearLayout) dialog.findViewById(R.id.btnSearch);

                // The flag is flipped first because swapLanguages reads it to relabel the two
                // sides. toggleValues then swaps the input and output texts, so the last
                // translation becomes the new input.
                Button btnSwap = (Button) dialog.findViewById(R.id.btn_swap);
                btnSwap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isEnglish = !isEnglish;
                        swapLanguages();
                        toggleValues();
                    }
                });
                txtBoxSentence.addTextChangedListener(new SentenceTextWatcher());

                // Speaks the input in the source language: English when isEnglish is true, Hindi
                // otherwise. An empty input does nothing.
                btnSpeak.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String strText = txtBoxSentence.getText().toString();
                        if (!strText.equals("")) {
                            if (isEnglish) {
                                speakEnglish(strText);
                            } else {
                                speakHindi(strText);
                            }
                        }
                    }
                });

                // Clearing the input also empties the translation and hides the speak button, then
                // toggles the keyboard so the user can type again.
                btnClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        txtBoxSentence.setText("");
                        tvTranslation.setText("");
                        btnSpeak.setVisibility(View.GONE);
                        showSoftKeyboard();
                    }
                });

                btnSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only inputs of 1 to 498 characters are sent. Empty or longer inputs do
                        // nothing and show no message. For example, "hello" with isEnglish true
                        // gives from "en" and to "hi_IN".
                        if (txtBoxSentence.getText().toString().length() > 0 && txtBoxSentence.getText().toString().length() < 499) {
                            if (isOnline()) {
                                if (isEnglish) {
                                    from = "en";
                                    to = "hi_IN";
                                } else {
                                    from = "hi_IN";
                                    to = "en";
                                }
                                Log.d("aaaaaa", "gdgvhhg");
                                // Starts the primary request. If that response cannot be parsed,
                                // the task itself falls back to MyAsyncTask for the same input.
                                new MyAsyncTask1().execute(txtBoxSentence.getText().toString());
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            } else {

                                Toast toast = Toast.makeText(getApplicationContext(), "Check Internet Connection..", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                    }
                });


                btnCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (tvTranslation.getText().equals("")) {
                            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.msg_4), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            // The translation is copied to the clipboard as plain text under the
                            // clip label "label".
                            ClipData clip = ClipData.newPlainText("label", tvTranslation.getText().toString());
                            clipboard.setPrimaryClip(clip);
                            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.copied), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                });

                btnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Input and output are mapped to English and Hindi by direction. With
                        // isEnglish true, input "hello" and output "X", the English text is
                        // "hello" and the Hindi text is "X".
                        String englishText = isEnglish ? txtBoxSentence.getText().toString() : tvTranslation.getText().toString();
                        String hindiText = !isEnglish ? txtBoxSentence.getText().toString() : tvTranslation.getText().toString();
                        share(englishText, hindiText);
                    }
                });



                btnFavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        saveFavorite();
                    }
                });

                // Speaks the translation in the target language: Hindi when isEnglish is true,
                // English otherwise. Nothing happens while the translation is empty.
                btnSearch1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String strText = tvTranslation.getText().toString();
                        if (!strText.equals(""))
                            if (isEnglish) {
                                speakHindi(strText);
                            } else {
                                speakEnglish(strText);
                            }
                    }
                });


                // Back closes the translator dialog and brings back the head image and the menu.
                // True is returned for every key.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            chatheadImg.setVisibility(View.VISIBLE);
                            lin_main.setVisibility(View.VISIBLE);
                        }
                        return true;
                    }
                });

                dialog.show();

            }
        });

    }

    /**
     * Re-reads the display size, hides the bubble and moves the head back inside the new bounds.
     */
    @Override
    @SuppressLint("NewApi")
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.windowManager.getDefaultDisplay().getSize(this.szWindow);
        } else {
            this.szWindow.set(this.windowManager.getDefaultDisplay().getWidth(), this.windowManager.getDefaultDisplay().getHeight());
        }
        LayoutParams layoutParams = (LayoutParams) this.chatheadView.getLayoutParams();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (this.txtView != null) {
                this.txtView.setVisibility(View.GONE);
            }
            // In landscape, a head whose bottom plus the status-bar estimate lies past the window
            // height is moved up to fit. Example: height 720, head 150, bar 63, y 600 gives 600 +
            // 213 = 813 > 720, so y becomes 507.
            if (layoutParams.y + (this.chatheadView.getHeight() + getStatusBarHeight()) > this.szWindow.y) {
                layoutParams.y = this.szWindow.y - (this.chatheadView.getHeight() + getStatusBarHeight());
                this.windowManager.updateViewLayout(this.chatheadView, layoutParams);
            }

            // A head not at the left edge is passed to resetPosition with the full window width.
            // Its centre then lies past the middle, so it animates to the right edge.
            if (layoutParams.x != 0 && layoutParams.x < this.szWindow.x) {
                resetPosition(this.szWindow.x);
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (this.txtView != null) {
                this.txtView.setVisibility(View.GONE);
            }
            // In portrait, only a head whose x lies beyond the new width is moved back, and it
            // snaps to the right edge.
            if (layoutParams.x > this.szWindow.x) {
                resetPosition(this.szWindow.x);
            }

        }
    }

    /**
     * A head already at either edge stays where it is. Otherwise its centre decides the side.
     * Example with width 1080 and head 150: x 400 gives centre 475 <= 540, so it moves left; x 500
     * gives centre 575 > 540, so it moves right.
     */
    private void resetPosition(int x_cord_now) {
        int chatheadViewWidth = this.chatheadView.getWidth();
        if (x_cord_now != 0 && x_cord_now != this.szWindow.x - chatheadViewWidth) {
            // side is chosen by the centre of the chathead
            int x_cord_center = x_cord_now + chatheadViewWidth / 2;
            if (x_cord_center <= this.szWindow.x / 2) {
                this.isLeft = true;
                moveToLeft(x_cord_now);
                return;
            }
            if (x_cord_center > this.szWindow.x / 2) {
                this.isLeft = false;
                moveToRight(x_cord_now);
            }
        }
    }

    /**
     * Animates for 500 ms with a tick every 5 ms. MoveToLeftTimer writes the head's x on each
     * tick.
     */
    private void moveToLeft(int current_x_cord) {
        new MoveToLeftTimer(500, 5, current_x_cord).start();
    }

    private void moveToRight(int current_x_cord) {
        new MoveToRightTimer(500, 5, current_x_cord).start();
    }

    /**
     * Damped cosine used for the snap bounce. Step 0 returns the full scale. Step 10 returns about
     * 0.577 × 0.697 ≈ 0.40 of it. The cosine turns negative near step 20, so the value swings past
     * zero before dying out.
     */
    private double bounceValue(long step, long scale) {
        return scale * Math.exp(-step * 0.055) * Math.cos(step * 0.08);
    }

    /**
     * Status-bar height estimated as 25 dp rounded up to whole pixels, not measured. For example,
     * density 2.0 gives 50 px and density 2.625 gives 66 px.
     */
    private int getStatusBarHeight() {
        return (int) Math.ceil(25.0f * getApplicationContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Binding is not supported. The service runs only through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }


    /**
     * Returns true only when an active network exists and is connected or connecting. No active
     * network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Down schedules a long press for 600 ms later, move drags the head, and the long press shows
     * the remove target. Up then counts as a tap, a drop with a snap to an edge, or a drop on the
     * target that stops the service.
     */
    class ChatheadTouchListener implements View.OnTouchListener {
        Handler handler_longClick = new Handler();
        /**
         * True while a long-press drag has snapped the head onto the remove target. Up reads it to
         * decide whether to stop the service.
         */
        boolean inBounded = false;
        boolean isLongclick = false;
        /**
         * The remove image's size as it was at touch-down. It is restored on up and whenever the
         * head leaves the target after the image was enlarged 1.5 times.
         */
        int remove_img_height = 0;
        int remove_img_width = 0;
        Runnable runnable_longClick = new LongClickRunnable();
        long time_end = 0, time_start = 0;

        ChatheadTouchListener() {
        }

        class LongClickRunnable implements Runnable {
            LongClickRunnable() {
            }

            @Override
            public void run() {
                // Marks the gesture as a long press so that moves start testing the remove zone,
                // then shows the target and places it at the bottom centre.
                ChatheadTouchListener.this.isLongclick = true;
                removeView.setVisibility(View.VISIBLE);
                chathead_longclick();
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LayoutParams layoutParams = (LayoutParams) chatheadView.getLayoutParams();
            // Raw screen coordinates are used so the pointer's travel does not depend on the view
            // moving under the finger.
            int x_cord = (int) event.getRawX();
            int y_cord = (int) event.getRawY();
            int x_cord_Destination;
            int y_cord_Destination;
            int x_min;
            int y_min;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    time_start = System.currentTimeMillis();
                    // The long press fires 600 ms after down unless up cancels it first.
                    handler_longClick.postDelayed(runnable_longClick, 600);
                    this.remove_img_width = removeImg.getLayoutParams().width;
                    this.remove_img_height = removeImg.getLayoutParams().height;
                    x_init_cord = x_cord;
                    y_init_cord = y_cord;
                    x_init_margin = layoutParams.x;
                    y_init_margin = layoutParams.y;
                    // Touching the head hides the bubble and cancels its pending hide.
                    if (txtView != null) {
                        txtView.setVisibility(View.GONE);
                        myHandler.removeCallbacks(myRunnable);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isLongclick = false;
                    removeView.setVisibility(View.GONE);
                    removeImg.getLayoutParams().height = this.remove_img_height;
                    removeImg.getLayoutParams().width = this.remove_img_width;
                    handler_longClick.removeCallbacks(runnable_longClick);
                    if (!this.inBounded) {
                        x_cord_Destination = x_init_margin + (x_cord - x_init_cord);
                        y_cord_Destination = y_init_margin + (y_cord - y_init_cord);
                        // Counts as a tap when the pointer moved less than 5 px on both axes and
                        // was held under 300 ms. Down at (100, 200) and up at (103, 198) after 150
                        // ms toggles the menu. The same release after 400 ms does not toggle it,
                        // but the head still snaps.
                        if (Math.abs(x_cord - x_init_cord) < 5 && Math.abs(y_cord - y_init_cord) < 5) {
                            this.time_end = System.currentTimeMillis();
                            if (this.time_end - this.time_start < 300) {
                                chathead_click();
                            }
                        }
                        // y_min holds the status-bar estimate here. A y above the top is clamped
                        // to 0, and a head reaching past the bottom is moved up by its height plus
                        // that estimate.
                        y_min = getStatusBarHeight();
                        if (y_cord_Destination < 0) {
                            y_cord_Destination = 0;
                        } else if (y_cord_Destination + (y_min + chatheadView.getHeight()) > szWindow.y) {
                            y_cord_Destination = szWindow.y - (y_min + chatheadView.getHeight());
                        }
                        // The clamped y is written into the shared params object. It reaches the
                        // screen on the next updateViewLayout call, such as each tick of a snap
                        // timer.
                        layoutParams.y = y_cord_Destination;
                        this.inBounded = false;
                        resetPosition(x_cord_Destination);
                        break;
                    }
                    // Released on the remove target: the service stops, onDestroy removes the
                    // overlay windows, and "chathead" is stored as 0. commit writes synchronously
                    // before the listener returns.
                    stopService(new Intent(BookModeService.this, BookModeService.class));
                    editor = pref.edit();
                    editor.putInt("chathead",0);
                    editor.commit();
                    this.inBounded = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    x_cord_Destination = x_init_margin + (x_cord - x_init_cord);
                    y_cord_Destination = y_init_margin + (y_cord - y_init_cord);
                    if (this.isLongclick) {
                        // Target zone for width 1080, remove view 200 wide and 200 tall, height
                        // 1920 and bar 63: x from 440 − 250 = 190 to 640 + 100 = 740, and y at
                        // least 1920 − 263 − 200 = 1457.
                        x_min = (szWindow.x + removeView.getWidth()) / 2 + 100;
                        y_min = szWindow.y - (removeView.getHeight() + getStatusBarHeight()) - 200;
                        if (x_cord_Destination < (((szWindow.x - removeView.getWidth()) / 2) - 250) || x_cord_Destination > x_min || y_cord_Destination < y_min) {
                            // Outside the zone the remove image goes back to its original size and
                            // the target is re-centred at the bottom. The head then follows the
                            // finger below.
                            this.inBounded = false;
                            removeImg.getLayoutParams().height = this.remove_img_height;
                            removeImg.getLayoutParams().width = this.remove_img_width;
                            LayoutParams removeParams = (LayoutParams) removeView.getLayoutParams();
                            y_min = szWindow.y - (removeView.getHeight() + getStatusBarHeight());
                            removeParams.x = (szWindow.x - removeView.getWidth()) / 2;
                            removeParams.y = y_min;
                            windowManager.updateViewLayout(removeView, removeParams);
                        } else {
                            // snap onto the remove target
                            this.inBounded = true;
                            // Inside the zone the head is centred horizontally, 70 px below the
                            // remove view's top. The image is enlarged only while it still has its
                            // original height, so it grows 1.5 times once per entry.
                            layoutParams.x = (szWindow.x - chatheadView.getWidth()) / 2;
                            layoutParams.y = (szWindow.y - (removeView.getHeight() + getStatusBarHeight())) + 70;
                            if (removeImg.getLayoutParams().height == this.remove_img_height) {
                                removeImg.getLayoutParams().height = (int) (this.remove_img_height * 1.5);
                                removeImg.getLayoutParams().width = (int) (this.remove_img_width * 1.5);
                                LayoutParams removeParams = (LayoutParams) removeView.getLayoutParams();
                                removeParams.x = (int) ((szWindow.x - this.remove_img_height * 1.5) / 2.0);
                                removeParams.y = (int) (szWindow.y - (this.remove_img_width * 1.5 + getStatusBarHeight()));
                                windowManager.updateViewLayout(removeView, removeParams);
                            }
                            windowManager.updateViewLayout(chatheadView, layoutParams);
                            break;
                        }
                    }
                    // An ordinary drag, or a long-press drag outside the zone, puts the head at
                    // the computed position.
                    layoutParams.x = x_cord_Destination;
                    layoutParams.y = y_cord_Destination;
                    windowManager.updateViewLayout(chatheadView, layoutParams);
                    break;
                default:
                    break;
            }
            // Returning true consumes the down event, so this listener also receives the move and
            // up events that follow.
            return true;
        }
    }

    /**
     * Each tap toggles the menu. Its visibility tells whether it is open, since back and the menu
     * links close it too.
     */
    private void chathead_click() {

        // Closing the menu also shows the head image again, because the dialog buttons hide it.
        if (lin_main.getVisibility() == View.VISIBLE) {
            lin_main.setVisibility(View.GONE);
            chatheadImg.setVisibility(View.VISIBLE);
        } else {
            lin_main.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the remove target at the bottom centre, above the status-bar estimate. With width 1080
     * and a target 200 wide, x is 440.
     */
    private void chathead_longclick() {
        LayoutParams layoutParams = (LayoutParams) this.removeView.getLayoutParams();
        int y_cord = this.szWindow.y - (this.removeView.getHeight() + getStatusBarHeight());
        layoutParams.x = (this.szWindow.x - this.removeView.getWidth()) / 2;
        layoutParams.y = y_cord;
        this.windowManager.updateViewLayout(this.removeView, layoutParams);
    }

    /**
     * The bubble is half the window wide and as tall as the chathead, placed beside it away from
     * its edge. Each new
     * message cancels the pending hide, so it stays the full 4 s. Nothing happens unless both
     * views exist.
     */
    private void showMsg(String msg) {
        int margin_right = 0;
        if (this.txtView != null && this.chatheadView != null) {
            this.txt1.setText(msg);
            this.myHandler.removeCallbacks(this.myRunnable);
            LayoutParams params_chathead = (LayoutParams) this.chatheadView.getLayoutParams();
            LayoutParams params_msg = (LayoutParams) this.txtView.getLayoutParams();
            // The bubble takes the head's height and half the window's width, so it fits beside
            // the head on either side.
            this.txt_linearlayout.getLayoutParams().height = this.chatheadView.getHeight();
            this.txt_linearlayout.getLayoutParams().width = this.szWindow.x / 2;
            if (this.isLeft) {
                // Head on the left: the bubble starts just past the image. Head at the right edge
                // with x 930 in a 1080 window: the bubble starts at 930 − 540 = 390 and ends at
                // the head.
                params_msg.x = params_chathead.x + (this.chatheadImg.getWidth() + margin_right);
                params_msg.y = params_chathead.y;
                this.txt_linearlayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else {
                params_msg.x = params_chathead.x - ((this.szWindow.x / 2) + margin_right);
                params_msg.y = params_chathead.y;
                this.txt_linearlayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
            this.txtView.setVisibility(View.VISIBLE);
            this.windowManager.updateViewLayout(this.txtView, params_msg);
            // Hides the bubble 4000 ms after the latest message.
            this.myHandler.postDelayed(this.myRunnable, 4000);
        }
    }

    /**
     * Carries a message so that showMsg can run later from a posted runnable.
     */
    class ShowMessageRunnable implements Runnable {
        final String msg;

        ShowMessageRunnable(String s) {
            this.msg = s;
        }

        @Override
        public void run() {
            showMsg(this.msg);
        }
    }

    class HideTextRunnable implements Runnable {
        HideTextRunnable() {
        }

        @Override
        public void run() {
            if (BookModeService.this.txtView != null) {
                BookModeService.this.txtView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the head's params object from construction and writes its x on each tick. onFinish
     * pins x to exactly 0, because the ticks end near the edge rather than on it.
     */
    class MoveToLeftTimer extends CountDownTimer {

        final int startX;
        WindowManager.LayoutParams mParams;

        MoveToLeftTimer(long millisInFuture, long countDownInterval, int start_x) {
            super(millisInFuture, countDownInterval);
            startX = start_x;
            mParams = (LayoutParams) chatheadView.getLayoutParams();
        }

        @Override
        public void onTick(long t) {
            // t is the time left, so elapsed time divided by 5 gives the step. t = 450 gives step
            // 10, and a start x of 400 becomes about 160.
            long step = (500 - t) / 5;
            mParams.x = (int) bounceValue(step, startX);
            windowManager.updateViewLayout(chatheadView, mParams);
        }

        @Override
        public void onFinish() {
            mParams.x = 0;
            windowManager.updateViewLayout(chatheadView, mParams);
        }
    }

    /**
     * Same animation toward the right edge, whose resting x is the window width minus the head
     * width.
     */
    class MoveToRightTimer extends CountDownTimer {

        final int startX;
        WindowManager.LayoutParams mParams;

        MoveToRightTimer(long millisInFuture, long countDownInterval, int start_x) {
            super(millisInFuture, countDownInterval);
            startX = start_x;
            mParams = (LayoutParams) chatheadView.getLayoutParams();
        }

        @Override
        public void onTick(long t) {
            long step = (500 - t) / 5;
            // Adds the bounce of the start x to the right-edge resting position.
            mParams.x = (szWindow.x + ((int) bounceValue(step, this.startX))) - chatheadView.getWidth();
            windowManager.updateViewLayout(chatheadView, mParams);
        }

        @Override
        public void onFinish() {
            mParams.x = szWindow.x - chatheadView.getWidth();
            windowManager.updateViewLayout(chatheadView, mParams);
        }
    }

    /**
     * A start may carry "extra_msg" for the bubble. The first start posts it 300 ms later, so the
     * sizes showMsg reads come from views that have been laid out.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle;
        if (intent != null) {
            bundle = intent.getExtras();
        } else {
            bundle = null;
        }
        if (bundle != null) {
            String msg = bundle.getString("extra_msg");
            if (this.iLife > 0) {
                showMsg(msg);
            } else {
                new Handler().postDelayed(new ShowMessageRunnable(msg), 300);
            }
        }
        this.iLife++;
        // START_STICKY asks the system to restart the service after it is killed. Such a restart
        // can deliver a null intent, which the null check at the top handles.
        return START_STICKY;
    }

    /**
     * Removes the three overlay windows and shuts down whichever speech engines exist.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.chatheadView != null) {
            this.windowManager.removeView(this.chatheadView);
        }
        if (this.txtView != null) {
            this.windowManager.removeView(this.txtView);
        }
        if (this.removeView != null) {
            this.windowManager.removeView(this.removeView);
        }
        if (this.tts != null) this.tts.shutdown();
        if (this.ttsHindi != null) this.ttsHindi.shutdown();
        if (this.ttsEnglish != null) this.ttsEnglish.shutdown();
    }



    /**
     * Records the term in preference list 1, updating it if present and inserting it otherwise,
     * with failures ignored. It then hides the suggestions and fills the results list from three
     * tables.
     */
    public void finishWithResult(String term) {
        String searchTerm = OneTimeClass.cleanText(term);
        PreferenceDB preferenceDB = new PreferenceDB(getApplicationContext());
        preferenceDB.open();
        Cursor searchCursor = preferenceDB.isPresent(1, searchTerm);

        if (searchCursor.moveToFirst()) {
            try {
                preferenceDB.updatePref(1, searchTerm, "");

            } catch (Exception ignored) {

            }

        } else {
            try {
                preferenceDB.insertPref(1, searchTerm, "");

            } catch (Exception ignored) {

            }

        }
        searchCursor.close();
        preferenceDB.close();
        mRecyclerView1.setVisibility(View.GONE);
        if (searchTerm != null) {
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(BookModeService.this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setVisibility(View.VISIBLE);
            // These views come from the dialog field, so the most recently built dictionary dialog
            // shows the results.
            save = (ImageView) dialog.findViewById(R.id.save);
            ImageView pronounce = (ImageView) dialog.findViewById(R.id.pronounce);
            DatabaseAdapter adapter = new DatabaseAdapter(BookModeService.this);
            ArrayList<Map<String, String>> dataset = new ArrayList<>();
            dataset.clear();
            adapter.open();
            // The inner full-text MATCH picks candidate rows, and the outer LIKE filters them on
            // the trimmed word. Both parameters are bound by runQuery from the search term.
            Cursor cursor = adapter.runQuery(searchTerm, "select word,grammar,meaning from (SELECT trim(word) as word,grammar,meaning FROM meanings where word match ?) where word like ?");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String  meaning = cursor.getString(cursor.getColumnIndexOrThrow("meaning"));
                    String meanings = cursor.getString(cursor.getColumnIndexOrThrow("grammar"));
                    Map<String, String> map = new HashMap<>();
                    map.put("meaning", meaning);
                    map.put("grammar", meanings);
                    // Rows are appended in the order definitions, examples, synonyms, and each map
                    // is marked with its "type" value.
                    map.put("type", "Definition");
                    dataset.add(map);
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
            Cursor cursor2 = adapter.runQuery(searchTerm, "select word,grammar,meaning from (SELECT trim(word) as word,grammar,meaning FROM sentence where word match ?) where word like ?");
            if (cursor2 != null && cursor2.moveToFirst()) {
                do {
                    String meaning = cursor2.getString(cursor2.getColumnIndexOrThrow("meaning"));
                    String meanings = cursor2.getString(cursor2.getColumnIndexOrThrow("grammar"));
                    Map<String, String> map = new HashMap<>();
                    map.put("meaning", meaning);
                    map.put("grammar", meanings);
                    map.put("type", "Example(s)");
                    dataset.add(map);
                } while (cursor2.moveToNext());
            }
            if (cursor2 != null) cursor2.close();
            Cursor cursor3 = adapter.runQuery(searchTerm, "select word,ant,syn from (SELECT trim(word) as word,ant,syn FROM synant where word match ?) where word like ?");
            if (cursor3 != null && cursor3.moveToFirst()) {
                do {
                    String meaning = cursor3.getString(cursor3.getColumnIndexOrThrow("syn"));
                    String meanings = cursor3.getString(cursor3.getColumnIndexOrThrow("ant"));
                    Map<String, String> map = new HashMap<>();
                    // Synonym rows use "syn" and "ant" keys in place of "meaning" and "grammar".
                    map.put("syn", meaning);
                    map.put("ant", meanings);
                    map.put("type", "Synonyms");
                    dataset.add(map);
                } while (cursor3.moveToNext());
            }
            if (cursor3 != null) cursor3.close();
            adapter.close();
            // Any row shows the save and pronounce buttons. With no rows they are hidden only for
            // the term "_NA_", and otherwise they keep their current visibility.
            if(dataset.size()>0){
                pronounce.setVisibility(View.VISIBLE);
                save.setVisibility(View.VISIBLE);
            }else{
                if (searchTerm.equalsIgnoreCase("_NA_")){
                    pronounce.setVisibility(View.GONE);
                    save.setVisibility(View.GONE);

                }
            }

            mAdapter = new ResultsCardViewDataAdapter(BookModeService.this, dataset,searchTerm);
            mRecyclerView.setAdapter(mAdapter);
            // Saves the term to preference list 2 unless it is already there, with a toast either
            // way. The icon is set to the saved image in both cases.
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PreferenceDB preferenceDB = new PreferenceDB(view.getContext());
                    preferenceDB.open();
                    Cursor searchCursor = preferenceDB.isPresent(2, searchTerm);
                    if(searchCursor.moveToFirst()){
                        Toast toast= Toast.makeText(getApplicationContext(),OneTimeClass.toTitleCase(searchTerm)+" was already saved!",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        save.setImageResource(R.drawable.fav_dict);
                    }else{
                        preferenceDB.insertPref(2,searchTerm,"");

                        Toast toast= Toast.makeText(getApplicationContext(),OneTimeClass.toTitleCase(searchTerm)+" has been saved!",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();

                        save.setImageResource(R.drawable.fav_dict);
                    }
                    searchCursor.close();
                    preferenceDB.close();
                }
            });
            // Speaks the looked-up term with the dictionary engine, which onInit set to US
            // English. API 21 and later use the four-argument speak.
            pronounce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        tts.speak(searchTerm, TextToSpeech.QUEUE_FLUSH, null, null);
                    } else {
                        tts.speak(searchTerm, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            });

        }


    }

    @Override
    public void onInit(int status) {
        // Only a successful initialisation sets US English. A missing or unsupported language is
        // logged and the engine is kept.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            //check for successful instantiation
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    /**
     * The labels follow isEnglish, so this must run after the flag changes.
     */
    private void swapLanguages() {
        if (isEnglish) {
            tvLang1.setText(getString(R.string.lang_english));
            tvLang2.setText(getString(R.string.lang_hindi));
        } else {
            tvLang1.setText(getString(R.string.lang_hindi));
            tvLang2.setText(getString(R.string.lang_english));
        }
    }


    class EnglishInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {
            //check for successful instantiation
            if (status == TextToSpeech.SUCCESS) {
                // English is set only on success. An error is logged, and other status values are
                // not acted on.
                ttsEnglish.setLanguage(Locale.ENGLISH);
            } else if (status == TextToSpeech.ERROR) {
                Log.e("TTS", "TTS failed...");
            }
        }
    }

    private void saveHistory() {
        // Saves only when both the input and the translation are non-empty, storing the direction
        // and the current time in the "history" table.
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
    private void saveFavorite() {
        if (!txtBoxSentence.getText().toString().equals("") && !tvTranslation.getText().toString().equals("")) {
            databaseHelper.open(true);
            Translation translation = new Translation();
            translation.setSentence(txtBoxSentence.getText().toString());
            translation.setTranslation(tvTranslation.getText().toString());
            translation.setEnglish(isEnglish);
            translation.setTimestamp(System.currentTimeMillis());
            // The result of addRecord decides between the msg_2 and msg_3 toasts. The icon changes
            // to the same image either way.
            if (databaseHelper.addRecord(translation, "favorites")) {
                Toast toast= Toast.makeText(getApplicationContext(),getString(R.string.msg_2),Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                btnFavorite.setImageResource(R.drawable.fav_trans);
            } else {
                Toast toast= Toast.makeText(getApplicationContext(),getString(R.string.msg_3),Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                btnFavorite.setImageResource(R.drawable.fav_trans);
            }
        }
    }
    private void hideSoftKeyboard(EditText editText) {
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void showSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the keyboard rather than forcing it open, so it closes if it is already shown.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
    class HindiInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {

            // The Hindi locale is set whatever the init status is. Missing data opens the
            // speech-data install screen in a new task, and an unsupported language shuts the
            // engine down and clears the field.
            int result = ttsHindi.setLanguage(new Locale("hi", "IN"));

            if (result == TextToSpeech.LANG_MISSING_DATA) {
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setPackage("com.google.android.tts");
                try {
                    startActivity(installIntent);
                } catch (ActivityNotFoundException a) {
                    a.printStackTrace();
                }
            } else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
                // A null ttsHindi makes speakHindi return at once, so the Hindi buttons stop
                // working until the dialog is built again.
                ttsHindi.shutdown();
                ttsHindi = null;
            }
        }
    }

    /**
     * A tap while English is speaking stops it, and a tap while Hindi is speaking stops that.
     * Otherwise the text is spoken, flushing the queue. A null engine does nothing.
     */
    private void speakEnglish(String messageToSpeak) {
        if(ttsEnglish==null)return;
        if (ttsEnglish.isSpeaking()) {
            ttsEnglish.stop();
        } else {
            if (ttsHindi != null && ttsHindi.isSpeaking()) {
                ttsHindi.stop();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ttsEnglish.speak(messageToSpeak.toString(), TextToSpeech.QUEUE_FLUSH, null, null);
                } else {
                    ttsEnglish.speak(messageToSpeak.toString(), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
    }

    /**
     * Same toggle for Hindi, stopping either engine first if it is speaking.
     */
    private void speakHindi(String messageToSpeak) {
        if(ttsHindi==null)return;
        if (ttsHindi.isSpeaking()) {
            ttsHindi.stop();
        } else {
            if (ttsEnglish != null && ttsEnglish.isSpeaking()) {
                ttsEnglish.stop();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ttsHindi.speak(messageToSpeak.toString(), TextToSpeech.QUEUE_FLUSH, null, null);
                } else {
                    ttsHindi.speak(messageToSpeak.toString(), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
    }

    private void share(String string1, String string2) {
        // Builds a two-line body such as "English: hello\n Hindi: X" and offers it through a share
        // chooser.
        String shareBody = "English: " + string1 + "\n Hindi: " + string2;
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hindi English Translator");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }



    public void toggleValues() {
        // The input is saved first, and setting the input runs the watcher before the output is
        // written. Input "hello" with output "X" ends as input "X" and output "hello".
        String temp = txtBoxSentence.getText().toString();
        txtBoxSentence.setText(tvTranslation.getText().toString());
        tvTranslation.setText(temp);
    }

    class SentenceTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sentence, int start, int before, int count) {
            // Emptying the input also empties the translation and hides the clear button.
            if (sentence.length() == 0) {
                tvTranslation.setText("");
                btnClear.setVisibility(View.GONE);
            } else {
                btnClear.setVisibility(View.VISIBLE);
            }
        }
    }




    /**
     * Primary translation request. It posts the language pair and the encoded text, then builds
     * the output from the sentence and dictionary parts of a JSON reply.
     */
    private class MyAsyncTask1 extends AsyncTask<String, Void, String> {

        String responseLine;
        JSONObject json;

        @Override
        @SuppressLint("WrongConstant")
        protected void onPreExecute() {
            // Runs on the main thread before the background work, so the progress bar shows while
            // the request is pending.
            progressBar1.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... texts) {
            String typedWord = "";
            try {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpParams params = client.getParams();
                // Connection and read each time out after 10 seconds.
                HttpConnectionParams.setConnectionTimeout(params, 10000);
                HttpConnectionParams.setSoTimeout(params, 10000);
                HttpProtocolParams.setContentCharset(params, "utf-8");
                HttpProtocolParams.setUserAgent(params, "AndroidTranslate/2.5.3 2.5.3 (gzip)");

                try {
                    String url = Global.translateUrl + "/translate_a/t?client=at&sc=1&v=2.0&sl=" + from + "&tl=" + to + "&ie=UTF-8&oe=UTF-8&text=" + URLEncoder.encode(texts[0], "UTF-8");
                    HttpPost httpPost = new HttpPost(url);
                    HttpResponse response = client.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    InputStream in = entity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"), 8);
                    // Only the first line of the reply body is read, so the JSON must come on one
                    // line.
                    responseLine = reader.readLine();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // An empty body or an IOException leaves responseLine null. json then stays null
                // and the task returns "".
                if (responseLine != null) {
                    json = new JSONObject(responseLine);
                }
                if (json == null) {
                    return typedWord;
                }

                // kept across iterations: sentence text and first dictionary term
                String sentenceText = null;
                String firstTerm = null;
                // The loop runs once per key in the object, but only passes 0 and 1 do anything.
                // Pass 1 therefore runs only when the object has at least two keys.
                for (int i = 0; i < json.length(); i++) {
                    if (i == 0) {
                        try {
                            // Joins the "trans" of every sentence entry, then adds the first
                            // dictionary term after a blank line. For example, sentences "A" and
                            // "B" with term "t" give "AB\n\nt".
                            JSONArray sentences = json.getJSONArray("sentences");
                            StringBuilder joined = new StringBuilder();
                            for (int j = 0; j < sentences.length(); j++) {
                                joined.append(sentences.getJSONObject(j).getString("trans"));
                            }

                            sentenceText = joined.toString();
                            if (json.has("dict")) {
                                firstTerm = json.getJSONArray("dict").getJSONObject(0).getJSONArray("terms").getString(0);
                                typedWord = sentenceText + "\n\n" + firstTerm;
                            } else {
                                typedWord = sentenceText;
                            }

                        } catch (Exception e1) {
                            try {
                                JSONArray sentences = json.getJSONArray("sentences");
                                StringBuilder joined = new StringBuilder();
                                // The retry skips the last sentence entry. A final entry without
                                // "trans" makes the first attempt fail but lets this one produce
                                // the text of the earlier entries.
                                for (int j = 0; j < sentences.length() - 1; j++) {
                                    joined.append(sentences.getJSONObject(j).getString("trans"));
                                }

                                sentenceText = joined.toString();
                                if (json.has("dict")) {
                                    firstTerm = json.getJSONArray("dict").getJSONObject(0).getJSONArray("terms").getString(0);
                                    typedWord = sentenceText + "\n\n" + firstTerm;
                                } else {
                                    typedWord = sentenceText;
                                }

                            } catch (Exception e2) {
                                e2.printStackTrace();
                                try {
                                // When both attempts fail, the fallback task is posted to the main
                                // looper and started there. firstTerm becomes "" for any later
                                // pass.
                                Handler handler=new Handler(getApplicationContext().getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    new MyAsyncTask().execute(txtBoxSentence.getText().toString());
                                }
                            });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                firstTerm = "";

                            }
                        }
                    } else if (i == 1) {
                        try {
                            // Adds each term of the second dictionary entry on its own line. "AB",
                            // "t" and terms "u" and "v" give "AB\n\nt\nu\nv\n". Without a second
                            // entry the error is printed and the pass-0 text stays.
                            JSONArray terms = json.getJSONArray("dict").getJSONObject(1).getJSONArray("terms");
                            StringBuilder joined = new StringBuilder();
                            for (int j = 0; j < terms.length(); j++) {
                                joined.append(terms.getString(j) + "\n");
                            }
                            typedWord = sentenceText + "\n\n" + firstTerm + "\n" + joined.toString();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return typedWord;
        }

        @Override
        @SuppressLint("WrongConstant")
        protected void onPostExecute(String typedWord) {

            // The result is shown first, then cached when the input is under 499 characters and
            // the result is non-empty. saveHistory runs next and reads both views, so it must come
            // after setText.
            tvTranslation.setText(typedWord);
            adp.openToWrite();
            if (txtBoxSentence.getText().toString().length() < 499 && typedWord.length() > 0) {
                adp.insert(txtBoxSentence.getText().toString().trim(), typedWord.trim(), Global.lan1, Global.lan2, "0");
            }
            adp.close();
            saveHistory();
            progressBar1.setVisibility(View.GONE);
            if (typedWord.length() > 0) {

            } else {
            }

        }

    }


    void loadreq() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {


            }
        });
    }

    /**
     * Fallback request. A GET sends the text and the pair "en|hi_IN" or "hi_IN|en", and the task
     * reads responseData.translatedText from the reply.
     */
    private class MyAsyncTask extends AsyncTask<String, Void, String> {


        @Override
        @SuppressLint("WrongConstant")
        protected void onPreExecute() {
            progressBar1.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... texts) {
            String translatedText = null;
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // The pair is "en|hi_IN" or "hi_IN|en", URL-encoded as "en%7Chi_IN". A non-200
                // status or any exception leaves translatedText null.
                String url = Global.myMemoryUrl + "/api/get?q=" + URLEncoder.encode(texts[0], "UTF-8") + "&langpair=" + URLEncoder.encode(from + "|" + to, "UTF-8");
                HttpUriRequest httpget = new HttpGet(url);
                HttpResponse response = httpClient.execute(httpget);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity httpEntity = response.getEntity();
                    JSONObject jObject = new JSONObject(EntityUtils.toString(httpEntity));
                    JSONObject data = jObject.getJSONObject("responseData");
                    translatedText = data.getString("translatedText");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return translatedText;
        }

        @Override
        @SuppressLint("WrongConstant")
        protected void onPostExecute(String translatedText) {

            // A null result shows as empty text. The cache insert needs a non-null, non-empty
            // result and an input under 499 characters.
            tvTranslation.setText(translatedText);
            adp.openToWrite();
            if (txtBoxSentence.getText().toString().length() < 499 && translatedText != null && translatedText.length() > 0) {
                adp.insert(txtBoxSentence.getText().toString().trim(), translatedText.trim(), Global.lan1, Global.lan2, "0");
            }
            adp.close();
            progressBar1.setVisibility(View.GONE);
        }

    }


}
