/*
 * Runs a drawer-based dictionary screen. onCreate builds the views and registers them in
 * data_singleton. While a copy page shows, it opens the db on a worker thread, then switches to
 * the dictionary page and may show a rating prompt. Each resume queues a delayed setup, hot_start,
 * which recreates text-to-speech, starts the livedic service and may request an interstitial ad;
 * each pause stops speech and asks livedic to show its overlay when the live setting is on. Page
 * changes from the drawer, mainNav and the back button all go through data_singleton.changeStage.
 * The pause flag read by checkScreen lets the setup and ad handlers skip work that was queued
 * before a pause.
 */
package renverel.kannadadictionary;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;

import java.util.Calendar;
import java.util.Locale;

import renverel.kannadadictionary.custom_ui.horizontal_menu;
import renverel.kannadadictionary.noti.AlarmNotificationReceiver;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Recreated on every hot_start run, and stopped and shut down in onPause, so between a pause
     * and the next delayed setup it holds a shut-down engine.
     */
    public TextToSpeech tts;
    /**
     * Assigned in onCreate, and again in hot_start when data_singleton has no db; each time the
     * same object is stored in the singleton too.
     */
    db db;
    /**
     * Its live flag drives the drawer's live switch, the liveDicShow call on pause and the dialog
     * flow in liveRequest; setSettings persists it.
     */
    savesattings ss;
    DrawerLayout drawer;
    TextView title;
    SwitchCompat notii_switcher;
    /**
     * Holds the status passed to onInit; only TextToSpeech.SUCCESS leads to the US locale being
     * set.
     */
    public int tts_status;
    /**
     * Set in the constructor; each dic_performance log prints the milliseconds elapsed since then.
     */
    long per_mili = 0;
    /**
     * Starts true and turns false on the seventh showDef call, when count is 6, the first value
     * above 5.
     */
    boolean first = true;
    /**
     * adsLayout covers the screen while an interstitial is about to show; adholder stays hidden
     * until a banner has loaded.
     */
    LinearLayout adsLayout,adholder;
    Boolean first_time=true;
    /**
     * Created in onCreate before bannerRun is posted, so bannerRun finds it set; message 1 runs
     * onstrat.
     */
    Handler async;
    Runnable bannerRun = new Runnable() {
        @Override
        public void run() {
            async.sendEmptyMessage(1);
        }
    };
    /**
     * Drawer items for the four main pages call its setPage with positions 1 to 4 instead of
     * changing the stage here.
     */
    horizontal_menu hm;
    /**
     * True from onStart until onPause.
     */
    Boolean ons = false;
    /**
     * Screen size in pixels, read once in onCreate; height sizes the details dialog.
     */
    int width =0,height=0;
    public Boolean fir = true;
    /**
     * Number of showDef calls so far.
     */
    int count =0;
    NavigationView navigationView ;
    ImageView navOpen;
    /**
     * Null until the first ad_r call, which replaces it with a new ad on each call.
     */
    private InterstitialAd mInterstitialAd;

    public MainActivity() {
        // start time for the performance logs
        per_mili = Calendar.getInstance().getTimeInMillis();
        Log.d("dic_performance0",""+(Calendar.getInstance().getTimeInMillis()-per_mili));
    }

    @Override
    public void onResume() {
        // Cleared before the delayed setup is queued, so checkScreen is true when that setup
        // arrives unless a pause comes first.
        pause = false;
        // Every resume schedules the main setup 2.5 s later; onPause drops a setup still waiting,
        // so a quick resume-pause pair does nothing and only the last resume's setup runs.
        hot_start.sendEmptyMessageDelayed(1,2500);
        // Exceptions from the superclass call are dropped.
        try{
            super.onResume();
        }catch(Exception ex){ }
    }

    @Override
    public void onPause() {
        hot_start.removeMessages(1);
        // tts is still null when the first resume is paused within 2.5 s, before hot_start has
        // created it; after shutdown the next hot_start run builds a new engine.
        if(tts != null){
            tts.stop();
            tts.shutdown();
        }
        super.onPause();
        // From here checkScreen returns false, so the handlers queued by ad_r, showInterstitial
        // and onstrat skip their work until the next resume.
        pause = true;
        try{
            // When the live setting is on, the livedic service is started with "dic" set to
            // "true"; any exception from starting it is ignored.
            liveDicShow();
        }catch(Exception ex){ }
        ons = false;
    }
    boolean pause = false;
    /**
     * Runs on the main thread 2.5 s after onResume and rebuilds what onPause tore down.
     */
    Handler hot_start = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(checkScreen()){
                Log.d("moon_ads","resume");
                // Restores the singleton's references only when they were cleared; a db whose
                // setup throws is opened instead.
                if(data_singleton.getInstance().activity==null){
                    data_singleton.getInstance().activity = MainActivity.this;
                }
                if(data_singleton.getInstance().db==null){
                    db = new db(getApplicationContext());
                    data_singleton.getInstance().db = db;
                    try {
                        db.setup();
                    }catch(Exception ex){
                        db.open();
                    }
                }
                // Text-to-speech plays on the media stream by default, so this ties the hardware
                // volume keys to that stream while the screen is up.
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                tts = new TextToSpeech(getApplicationContext(),new TextToSpeech.OnInitListener(){
                    @Override
                    public void onInit(int status) {
                        tts_status = status;
                        if(tts_status == TextToSpeech.SUCCESS){
                            tts.setLanguage(Locale.US);
                        }else{
                            Toast.makeText(getApplicationContext(),"TTS Initialization failed!",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // liveDic does nothing until the worker in onCreate has finished db setup and set
                // db_instance.
                liveDic();
                SharedPreferences sp = getSharedPreferences("apprater", Context.MODE_PRIVATE);
                // The stored launch count plus one: a stored 2 gives 3 and passes the check below,
                // while a stored 1 gives 2 and requests no ad.
                long count = sp.getLong("after_rating", 0) + 1;
                Log.d("moon_ads",""+count);
                if(count>2){
                    // A new interstitial is requested only when none exists yet or the current one
                    // has not finished loading; a loaded ad is kept so that showInterstitial can show it.
                    if(mInterstitialAd!=null) {
                        if (!mInterstitialAd.isLoaded()) {
                            ad_r(count);
                        }
                    }else {
                        ad_r(count);
                    }
                }
            }
        }
    };
    /**
     * index arrives 1-based and is lowered by one; safe picks the action: 0 changes page, 300 only
     * hides the keyboard of the dictionary search field, and other values do nothing. An index of
     * 0 with safe 0 opens the left drawer instead.
     */
    public void mainNav(int index,int safe,int t){
        Log.d("nav_trace",index+" | "+safe+" | "+t);
        index = index - 1;
        if(index==-1 & safe==0){
            drawer.openDrawer(Gravity.LEFT);
            return;
        }
        if(safe==0){
            int anime = 1;
            // Animation 2 is chosen when t is greater than the new 0-based index, otherwise 1; for
            // example t = 3 and index 2 (lowered to 1) gives animation 2.
            if(t > index){
                anime = 2;
            }
            int i = fragment_list.dictionary;
            String action = "dictionary", title_now = getResources().getString(R.string.title_dictionary);
            // Maps the 0-based menu position to a page stage, with the action and title that the
            // other ways to that page use: 0→0, 1→1, 2→5, 3→9. Any other value falls back to
            // stage 0. The same stage set is treated as top level by onBackPressed.
            switch (index) {
                case 0:
                    i = fragment_list.dictionary;
                    break;
                case 1:
                    i = fragment_list.learned;
                    action = "learned";
                    title_now = getResources().getString(R.string.title_learned);
                    break;
                case 2:
                    i = fragment_list.category;
                    action = "vocabulary";
                    title_now = "Vocabulary";
                    break;
                case 3:
                    i = fragment_list.story_list;
                    action = title_now = "Stories";
                    break;
            }
            data_singleton.getInstance().changeStage(i,action,title_now,anime);
        }
        if(safe==300){
            try{
                // Failures here, such as the singleton having no dictionary search view, are
                // ignored.
                InputMethodManager imm = (InputMethodManager)data_singleton.getInstance().activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(data_singleton.getInstance().dictionary_search.getWindowToken(), 0);
            }catch(Exception ex){
            }
        }
    }
    public void onstrat(){
        // Its message initializes the ads SDK, loads the banner and attaches the load listener;
        // nothing happens while paused, and any exception inside is dropped.
        Handler ads_async = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(checkScreen()){
                    try{
                        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
                            @Override
                            public void onInitializationComplete(InitializationStatus initializationStatus) {
                            }
                        });
                        mAdView = (AdView) findViewById(R.id.adView);
                        AdRequest ad = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.test_device)).addTestDevice(getResources().getString(R.string.test_device2)).build();
                        mAdView.loadAd(ad);
                        // When the banner arrives it plays the shake animation and its holder
                        // becomes visible.
                        mAdView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                mAdView.startAnimation(AnimationUtils.loadAnimation(MainActivity.this,R.anim.shake));
                                adholder.setVisibility(View.VISIBLE);
                            }
                        });
                        SharedPreferences sp = data_singleton.getInstance().activity.getSharedPreferences("app_recent", Context.MODE_PRIVATE);
                        String str = sp.getString("page", "list");
                        // A recent page stored as "single" hides the banner view; the default
                        // "list" leaves it visible.
                        if(str.equals("single")){
                            mAdView.setVisibility(View.GONE);
                        }
                    }catch(Exception ex){

                    }
                }
            }
        };
        new Runnable(){
            @Override
            public void run() {
            if(checkScreen()){
                MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
                mAdView = (AdView) findViewById(R.id.adView);
                AdRequest ad = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.test_device)).addTestDevice(getResources().getString(R.string.test_device2)).build();
                mAdView.loadAd(ad);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        mAdView.startAnimation(AnimationUtils.loadAnimation(MainActivity.this,R.anim.shake));
                        adholder.setVisibility(View.VISIBLE);
                    }
                });
                SharedPreferences sp = data_singleton.getInstance().activity.getSharedPreferences("app_recent", Context.MODE_PRIVATE);
                String str = sp.getString("page", "list");
                if(str.equals("single")){
                    mAdView.setVisibility(View.GONE);
                }
            }
            }
        };
        ads_async.sendEmptyMessageAtTime(1,1000);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so data_singleton holds this instance as its activity.
        ons = true;
        data_singleton.getInstance().activity = MainActivity.this;
    }
    /**
     * Posts or removes a persistent notification to match the "noti" flag in the "database"
     * preferences; an exception stops the call without effect.
     */
    public void createNotification(){
        try{
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPreferences sp = this.getSharedPreferences("database", Context.MODE_PRIVATE);
        if(sp.getBoolean("noti",false)){
            Intent notificationIntent = new Intent(MainActivity.this, MainActivity.class);
            // Tapping the notification opens MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(MainActivity.this, 68926892, notificationIntent, 0);
        String contentText = "To remove go to navigation drawer";
        String contentTitle = getResources().getString(R.string.title_dictionary);

        Notification notification  = new Notification.Builder(MainActivity.this)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.mipmap.ic_launcher))
                .build();
        // FLAG_NO_CLEAR keeps it through a clear-all, while setAutoCancel still removes it when
        // tapped.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // The framework id is looked up by name; when found, the view with that id is hidden
            // in each remote view that exists, and when the lookup gives 0 the notification stays
            // as built.
            int priority_id = getResources().getIdentifier("right_icon","id", android.R.class.getPackage().getName());
            if (priority_id != 0)
            {
                if(notification.contentView != null)
                    notification.contentView.setViewVisibility(priority_id, View.INVISIBLE);
                if(notification.headsUpContentView != null)
                    notification.headsUpContentView.setViewVisibility(priority_id, View.INVISIBLE);
                if(notification.bigContentView != null)
                    notification.bigContentView.setViewVisibility(priority_id, View.INVISIBLE);
            }
        }
        // The fixed id 0 means each call replaces the notification posted before.
        notificationManager.notify(0, notification);
        }else{
            // Cancels every notification this app has posted, not only id 0.
            notificationManager.cancelAll();
        }
    }catch (Exception ex){
    }
    }

    public float dpToPixel(float dp)
    {
        // Example: 16 dp at a density of 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,getResources().getDisplayMetrics());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.d("dic_performance1",""+(Calendar.getInstance().getTimeInMillis()-per_mili));

        // Reposts or cancels the notification from the stored flag on every create.
        createNotification();


        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        data_singleton.getInstance().drawer = drawer;
        navigationView= (NavigationView) findViewById(R.id.nav_view);
        adsLayout = (LinearLayout) findViewById(R.id.adscover);
        adholder = (LinearLayout) findViewById(R.id.ad_holder);
        hm = (horizontal_menu) findViewById(R.id.navt);
        navigationView.setNavigationItemSelectedListener(this);
        // Hidden until db setup finishes on the UI-thread step below.
        navigationView.setVisibility(View.INVISIBLE);
        data_singleton.getInstance().navigationView = navigationView;
        navigationView.getMenu();
        async = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what==1){
                    onstrat();
                }
            }
        };

        // bannerRun posts message 1 after 300 ms, and that message runs onstrat to set up the
        // banner.
        async.postDelayed(bannerRun,300);
        async.sendEmptyMessageDelayed(2,30000);


        ss = new savesattings(getApplicationContext());

        ss.getSettings();


        // The "text" extra becomes the singleton's dic_search, which is set to null when the
        // launching intent has no such extra.
        Intent inte = getIntent();
        try{
            inte.getStringExtra("nav");
            String text = inte.getStringExtra("text");
            data_singleton.getInstance().dic_search =text;
        }catch(Exception ex){
        }


        Log.d("dic_performance2",""+(Calendar.getInstance().getTimeInMillis()-per_mili));
        Log.d("dic_performance3",""+(Calendar.getInstance().getTimeInMillis()-per_mili));

        title = (TextView)findViewById(R.id.pageTitle);
        data_singleton.getInstance().activity = MainActivity.this;
        data_singleton.getInstance().save_recent = new save_recent();
        data_singleton.getInstance().title = title;


        db = new db(getApplicationContext());
        data_singleton.getInstance().db = db;
        // The copy page shows while the database is built off the main thread; then the drawer
        // and the dictionary page open.
        data_singleton.getInstance().changeStage(fragment_list.copy,"copy","",0);
        // Each launch is counted; from the third on, a rate prompt follows the dictionary page.
        final SharedPreferences rater = getSharedPreferences("apprater", Context.MODE_PRIVATE);
        rater.edit().putLong("after_rating", rater.getLong("after_rating", 0) + 1).apply();
        // db.open runs off the main thread; setup, the page change and the rate prompt then run
        // back on it in that order, so the drawer stays hidden and liveDic stays idle until
        // db_instance is true.
        new Thread(new Runnable() {
            @Override
            public void run() {
                db.open();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        db.setup();
                        data_singleton.getInstance().db_instance = true;
                        navigationView.setVisibility(View.VISIBLE);
                        data_singleton.getInstance().changeStage(fragment_list.dictionary,"dictionary",getResources().getString(R.string.title_dictionary),0);
                        // Only a stored "dontshowagain6" of true stops the prompt. When the key
                        // exists with false, the real rate dialog shows; when it is absent, the
                        // dummy one shows. For example, a count of 3 with no key shows
                        // dialog_dummy_rate.
                        if(rater.getLong("after_rating", 0) > 2 && !rater.getBoolean("dontshowagain6", false)){
                            if(rater.contains("dontshowagain6"))
                                new dialog_rate(MainActivity.this).show();
                            else
                                new dialog_dummy_rate(MainActivity.this).show();
                        }
                    }
                });
            }
        }).start();

        Log.d("dic_performance4",""+(Calendar.getInstance().getTimeInMillis()-per_mili));


        Log.d("dic_performance5",""+(Calendar.getInstance().getTimeInMillis()-per_mili));
        ss.getSettings();

        final SharedPreferences sp = getSharedPreferences("database", Context.MODE_PRIVATE);
        // Both switches sit in the drawer's header.
        notii_switcher = (SwitchCompat) navigationView.getHeaderView(0).findViewById(R.id.noti_switch);
        SwitchCompat live_switcher = (SwitchCompat) navigationView.getHeaderView(0).findViewById(R.id.live_switch);
        // Toggling the live switch goes through setCheckMini to liveRequest.
        live_switcher.setChecked(ss.live);
        live_switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setCheckMini(isChecked);
            }
        });
        // notii_switcher is null when the header lacks that view; otherwise its checked state
        // mirrors the stored "noti" flag.
        if(notii_switcher!=null)
            if(sp.getBoolean("noti",false)){
                notii_switcher.setChecked(true);
        }else{
                notii_switcher.setChecked(false);
        }
        if(notii_switcher!=null)
        notii_switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(notii_switcher.isChecked()){
                    sp.edit().putBoolean("noti",true).apply();
                    createNotification();
                }else{
                    sp.edit().putBoolean("noti",false).apply();
                    createNotification();
                }
            }
        });
        Log.d("dic_performance6",""+(Calendar.getInstance().getTimeInMillis()-per_mili));
        navOpen = (ImageView) findViewById(R.id.nav_open);
        navOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });
        Log.d("dic_performance7",""+(Calendar.getInstance().getTimeInMillis()-per_mili));
        Log.d("dic_performance10",""+(Calendar.getInstance().getTimeInMillis()-per_mili));
        try {
            super.onPostResume();
        }catch(Exception ex){

        }
        // Runs on every create; because the PendingIntent is the same each time, the alarm is
        // replaced rather than added.
        startAlarm(true,true);


    }
    /**
     * Schedules a daily broadcast to AlarmNotificationReceiver for 10:00 local time.
     */
    private void startAlarm(boolean isNotification, boolean isRepeat) {
        Calendar calendar;
        PendingIntent pendingIntent;

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        calendar = Calendar.getInstance();

        Log.d("daily_notification",""+calendar.get(Calendar.HOUR_OF_DAY));
        Log.d("daily_notification",""+calendar.get(Calendar.MINUTE));
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY), minute = calendar.get(Calendar.MINUTE);
        // The trigger is today at 10:00 with seconds and milliseconds left as they were; when that
        // moment has passed, AlarmManager fires the first alarm at once and repeats a day later.
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);

            // Request code 0 with the same receiver intent yields an equal PendingIntent on each
            // call, so setting it again replaces the earlier alarm.
            pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 0, new Intent(MainActivity.this, AlarmNotificationReceiver.class), 0);
        // From 10:00 through 10:01 nothing is scheduled; at 10:01 the call changes nothing, while
        // at 10:02 the repeating alarm is set with today's 10:00 already past.
        if(hour==10){
            if(minute>=0 && minute<=1){
            }else{
                if (!isRepeat)
                    alarmManager.set(AlarmManager.RTC_WAKEUP, SystemClock.elapsedRealtime() + 3000, pendingIntent);
                else
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            }
        }else{
            // Outside the 10 o'clock hour the repeating alarm is set; from API 19 repeating alarms
            // are inexact, so delivery may drift.
            if (!isRepeat)
                alarmManager.set(AlarmManager.RTC_WAKEUP, SystemClock.elapsedRealtime() + 3000, pendingIntent);
            else
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }


    public void showDef(){
        if(first){
            if(count>5)
            first = false;
        }
        count++;
    }
    public void adsCover(){
        adsLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Back follows a fixed page tree instead of a back stack: the four top-level pages close the
     * activity, subpages return to their parent, and pages not handled below are left as they are.
     */
    @Override
    public void onBackPressed() {
        data_singleton ds = data_singleton.getInstance();
        // With no current page, back does nothing and the activity stays open.
        if(ds.currentPage==null)
            return;

        if(ds.currentPage.index==fragment_list.dictionary || ds.currentPage.index==fragment_list.learned || ds.currentPage.index==fragment_list.category || ds.currentPage.index==fragment_list.story_list){
            finish();
        }else if(ds.currentPage.index==fragment_list.gre || ds.currentPage.index==fragment_list.category || ds.currentPage.index==fragment_list.other_app || ds.currentPage.index == fragment_list.learned || (ds.currentPage.index==fragment_list.details && ds.currentPage.action.equals("details"))){
            ds.changeStage(fragment_list.dictionary,"dictionary",getResources().getString(R.string.title_dictionary),2);
        }else if(ds.currentPage.action.equals("fav_details")){
            data_singleton.getInstance().changeStage(fragment_list.learned,"learned",getResources().getString(R.string.title_learned),2);
        }
        else if(ds.currentPage.action.equals("category_details_action")){
            data_singleton.getInstance().changeStage(fragment_list.category_details,"vocabulary",data_singleton.getInstance().category_name,2);
        }
        else {
            // Details of GRE words, categories and stories return to their lists.
            if(ds.currentPage.index == fragment_list.gre_details)
                ds.changeStage(fragment_list.gre,"gre","GRE WORDs",2);
            else if(ds.currentPage.index== fragment_list.category_details)
            {
                data_singleton.getInstance().changeStage(fragment_list.category,"vocabulary","Vocabulary",2);
            }
            else if(ds.currentPage.index== fragment_list.story_list)
            {
                ds.changeStage(fragment_list.dictionary,"dictionary",getResources().getString(R.string.title_dictionary),2);
            }
            else if(ds.currentPage.index== fragment_list.story_details)
            {
                ds.changeStage(fragment_list.story_list,"Stories","Stories",2);
            }
        }
    }
    /**
     * Guide shown once the overlay is allowed; it cannot be cancelled, and its Close button
     * finishes the activity.
     */
    public void no_per_live_dialog(){
        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();
        dialog.setTitle("Guide");
        dialog.setMessage("Dictionary Search Button Will appear on screen. tab the search button to open and close . also search button can be drag to bottom of screen to remove.");
        dialog.setCancelable(false);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        dialog.show();
    }

    /**
     * Give Permission opens the system overlay settings for this package with request code 145,
     * which onActivityResult checks; Close only dismisses, leaving the live setting on.
     */
    public void request_per_live_dialog(){
        final AlertDialog ldialog = new AlertDialog.Builder(MainActivity.this).create();
        ldialog.setTitle("Need Your Permission");
        ldialog.setMessage("A dictionary button will always appear on screen. App need your permission to do this.");
        ldialog.setCancelable(false);
        ldialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Give Permission",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent in = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(in, 145);
                    }
                });
        ldialog.setButton(AlertDialog.BUTTON_POSITIVE, "Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ldialog.dismiss();
                    }
                });
        ldialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("App","OnActivity Result.");
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==145){
            // On API 22 and below canDrawOverlays is never called, because the version test comes
            // first; after a grant the service is stopped, started again through liveDicShow when
            // live is on, and the guide shows.
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1 && Settings.canDrawOverlays(MainActivity.this)){
                stopService(new Intent(getApplicationContext(), livedic.class));
                liveDicShow();
                no_per_live_dialog();
            }
        }
    }
    /**
     * Which dialog appears is chosen by the overlay permission state.
     */
    public void showLiveDialog(){
        // Below API 23 the overlay permission is granted at install, so the guide shows straight
        // away.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
            if(Settings.canDrawOverlays(MainActivity.this)){
                no_per_live_dialog();
            }else {
                // no overlay permission yet, ask for it
                request_per_live_dialog();
            }
        }else{
            no_per_live_dialog();
        }
    }

    /**
     * Starts livedic with "dic" set to "false" on each delayed setup, but only once db_instance is
     * true; start failures are ignored.
     */
    public void liveDic(){
        if(data_singleton.getInstance().db_instance){
            try{
                Intent in=new Intent(getApplicationContext(),livedic.class);
                in.putExtra("dic","false");
                startService(in);
            }catch (Exception ex) { }
        }
    }
    /**
     * Needs ss, which onCreate sets before any pause can happen.
     */
    public void liveDicShow(){
        if(ss.live){
            Intent in=new Intent(getApplicationContext(),livedic.class);
            in.putExtra("dic","true");
            startService(in);
        }
    }
    /**
     * Stores and reacts only when the value changes: turning the switch on while live is false
     * stores true and opens the permission or guide dialog, while a repeated value only calls
     * liveDic.
     */
    public void liveRequest(Boolean b){
        if(ss.live!=b){
            ss.live =b;
            ss.setSettings();
            if(ss.live){
                showLiveDialog();
            }
        }
        liveDic();
    }
    public void setCheckMini(Boolean b){
        liveRequest(b);
    }

    /**
     * False from onPause until the next onResume; the setup and ad handlers check it before
     * touching views or ads.
     */
    public Boolean checkScreen(){
        if(pause){
            return false;
        }
        return true;
    }
    public void showDetailsDialog(){
        details_dialog dd = new details_dialog(MainActivity.this);
        dd.show();
        // The window is sized after show: full width and 75% of the screen height, truncated; a
        // 1920 px screen gives 1440 px.
        dd.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, (int)(height*.75f));
    }

    /**
     * Null until onstrat's handler finds the view, so showBanner and hideBanner catch the
     * exception that calls before then would raise.
     */
    AdView mAdView;
    public void showBanner(){
        try{
            mAdView.setVisibility(View.VISIBLE);
        }catch(Exception ex){
        }
    }
    public void hideBanner(){
        try{
            mAdView.setVisibility(View.GONE);
        }catch(Exception ex){

        }
    }
    /**
     * Uses the same stored count plus one as hot_start but a higher bar: a stored 6 gives 7 and
     * allows the ad, a stored 5 gives 6 and does not. Needs mInterstitialAd set; its only caller
     * here is ad_r's handler, which runs after ad_r assigns it.
     */
    public void showInterstitial(){
        SharedPreferences sp = getSharedPreferences("apprater", Context.MODE_PRIVATE);
        long count = sp.getLong("after_rating", 0) + 1;
        if(count>6){
            if (mInterstitialAd.isLoaded()) {
                Log.d("moon_ads","ads loaded");
                adsCover();
                // The cover layout becomes visible 1.5 s before the interstitial is shown, and
                // onAdClosed hides it again; if the activity pauses during that delay, the ad is
                // not shown and the cover is hidden here.
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        if(checkScreen()){
                            mInterstitialAd.show();
                            Log.d("moon_ads","show ads");
                        }else{
                            adsLayout.setVisibility(View.GONE);
                        }
                    }
                }.sendEmptyMessageDelayed(1,1500);
            }else{
                // An ad that has not loaded is only logged, and no new attempt is scheduled from
                // here.
                Log.d("moon_ads","ads failed");
            }
        }
    }
    /**
     * Each call creates a new InterstitialAd and schedules showInterstitial 75 s later. The count
     * parameter is not used here; showInterstitial reads the preference again on its own.
     */
    public void ad_r(final long count){
        // The previous ad, if any, is dropped for a fresh one.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.moon));
        AdRequest ad = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.test_device)).addTestDevice(getResources().getString(R.string.test_device2)).build();
        mInterstitialAd.loadAd(ad);
        Log.d("moon_ads","ads rezusted");

        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(checkScreen()){
                    showInterstitial();
                    Log.d("moon_ads","show ads");
                }
            }
        }.sendEmptyMessageDelayed(1,75000);
        // The closed listener is attached to each new ad and hides the cover again.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                adsLayout.setVisibility(View.GONE);
            }
        });
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.idea) {
            // The idea and problem items build the same email intent and differ only in subject
            // prefix and chooser title.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Idea :"+getApplicationContext().getResources().getString(R.string.title_dictionary));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, "Email idea..."));
        }else if (id == R.id.problem) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setData(Uri.parse("mailto:"));
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            send.putExtra(Intent.EXTRA_SUBJECT, "Problem :"+getApplicationContext().getResources().getString(R.string.title_dictionary));
            send.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(send, "Email problem..."));
        }else if(id == R.id.other){
            data_singleton.getInstance().changeStage(fragment_list.other_app,"other","Other Apps",1);
        }else if(id == R.id.gre_words){
            data_singleton.getInstance().changeStage(fragment_list.gre,"gre","GRE WORDs",1);
        }else if(id==R.id.dictionary){
            hm.setPage(1);
        }else if(id==R.id.learned){
            hm.setPage(2);
        }else if(id==R.id.word_by_category){
            hm.setPage(3);
        }else if(id==R.id.story){
            hm.setPage(4);
        }
        else if (id == R.id.rate) {
            // Opens the app's store listing, built from the package name.
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }else if(id==R.id.share){
            // Shares the same store listing address as plain text, with the app name as subject
            // and chooser title.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName());
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)));
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
