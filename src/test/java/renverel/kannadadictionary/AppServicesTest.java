/*
 * Checks the app's side features under Robolectric: the notification and live-dictionary switches
 * in the drawer header, the daily word alarm and its notification, the settings file, drawer and
 * bottom-menu navigation, the back key, ads, the rating prompts and the database helper. Every
 * test launches MainActivity through the base class, some of them several times to act as
 * relaunches, then drives views, shadows or activity methods directly. They check saved
 * preferences, files, intents, dialogs and window views. Tests that move the clock swap the
 * JVM-wide default time zone, which the class puts back after each test.
 */
package renverel.kannadadictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import renverel.kannadadictionary.fragments.category;
import renverel.kannadadictionary.fragments.dictionary;
import renverel.kannadadictionary.fragments.learned;
import renverel.kannadadictionary.fragments.story_list;
import renverel.kannadadictionary.noti.AlarmNotificationReceiver;

public class AppServicesTest extends AppTestBase {
    /**
     * Captured when the test instance is built, before any test changes the default zone, so that
     * restoreTimeZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * Both header switches live in the navigation view's first header view, not in the activity's
     * main layout.
     */
    private SwitchCompat headerSwitch(int id) {
        return (SwitchCompat) ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Makes the local clock read hour:minute:30 by choosing a zone offset, starts the app and
     * returns the alarms it scheduled. For example, 9:00 gives target 32,430,000 ms after
     * midnight; if UTC is 10,000,000 ms into the day, the offset is 22,430,000 ms. The offset's
     * size stays under one day, so the int cast cannot overflow. The 30 seconds keep the same
     * minute while the test runs.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> startAt(int hour, int minute) throws Exception {
        // The local time is set by the default time zone: hour:minute:30 now.
        long target = hour * 3600000L + minute * 60000L + 30000L;
        TimeZone.setDefault(new SimpleTimeZone((int) (target - System.currentTimeMillis() % 86400000L), "test"));
        start();
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Reads the settings file again through a new object, so the result reflects what was written
     * to disk rather than any in-memory copy.
     */
    private boolean savedLive() {
        savesattings saved = new savesattings(activity);
        saved.getSettings();
        return saved.live;
    }

    /**
     * Sends a single touch at x = 10 with the given action and y; a large y is used to drag the
     * view.
     */
    private static void touch(View v, int action, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    /**
     * Needed because startAt changes the default zone for the whole JVM, which would otherwise
     * leak into later tests.
     */
    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void notificationSwitchStoresTheChoiceAndPostsOrCancels() throws Exception {
        // The first launch must show the switch off; clicking it both stores "noti" and posts a
        // notification that cannot be swiped away.
        start();
        SwitchCompat noti = headerSwitch(R.id.noti_switch);
        assertFalse(noti.isChecked());
        noti.performClick();
        assertTrue(activity.getSharedPreferences("database", 0).getBoolean("noti", false));
        assertEquals(1, notifications().size());
        assertTrue((notifications().get(0).flags & Notification.FLAG_NO_CLEAR) != 0);

        // A relaunch has to read the stored choice, so the switch comes back checked; turning it
        // off clears the preference and cancels the notification.
        start();
        assertTrue(headerSwitch(R.id.noti_switch).isChecked());
        headerSwitch(R.id.noti_switch).performClick();
        assertFalse(activity.getSharedPreferences("database", 0).getBoolean("noti", true));
        assertEquals(0, notifications().size());
    }

    @Test
    public void dailyAlarmPostsAWordThatOpensTheDictionaryOnIt() throws Exception {
        // At 9:00:30 exactly one alarm is set, repeating daily and due at 10:00 local time.
        List<ShadowAlarmManager.ScheduledAlarm> alarms = startAt(9, 0);
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.get(0).triggerAtTime);
        assertEquals(10, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));

        Intent fired = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(AlarmNotificationReceiver.class.getName(), fired.getComponent().getClassName());
        // Fires the receiver by hand with the alarm's own intent. The notification text has the
        // form "word : meaning", so the word is the part before " : " and must exist in the
        // dictionary.
        new AlarmNotificationReceiver().onReceive(activity, fired);
        Notification daily = notifications().get(0);
        String text = shadowOf(daily).getContentText().toString();
        String word = text.substring(0, text.indexOf(" : "));
        assertTrue(data_singleton.getInstance().db.isInDic(word));

        Intent open = shadowOf(daily.contentIntent).getSavedIntent();
        assertEquals(word, open.getStringExtra("text"));
        // Relaunching with the notification's intent must fill the search box with the word and
        // move the adapter's current row to it.
        start(open);
        assertEquals(word, data_singleton.getInstance().dictionary_search.getText().toString());
        assertEquals(word, data_singleton.getInstance().db.getEnglish(data_singleton.getInstance().ca.current, 1));
    }

    @Test
    public void noAlarmIsSetInsideTheTenOClockWindow() throws Exception {
        // At 10:00:30 the daily window has started, so launching schedules no alarm at all.
        assertEquals(0, startAt(10, 0).size());
    }

    @Test
    public void liveDictionaryFloatsASearchButtonWhileTheAppIsAway() throws Exception {
        start();
        // Turning the live switch on saves live = true and then asks for the overlay permission.
        // The dialog's negative button leads to the system overlay settings screen.
        headerSwitch(R.id.live_switch).performClick();
        assertTrue(savedLive());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent permission = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, permission.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Once overlays are allowed and the result comes back, the app shows its "Guide" dialog.
        shadowOf(activity).receiveResult(permission, Activity.RESULT_OK, null);
        assertEquals("Guide", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Pausing starts the live service. The loop drains every started service and keeps the
        // last one, which must carry dic = "true".
        controller.pause();
        Intent show = null;
        for (Intent i = shadowOf(activity.getApplication()).getNextStartedService(); i != null; i = shadowOf(activity.getApplication()).getNextStartedService()) {
            show = i;
        }
        assertEquals("true", show.getStringExtra("dic"));
        ServiceController<livedic> service = Robolectric.buildService(livedic.class, show).create().startCommand(0, 1);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        // The floating window is the view the service added last to the window manager.
        View floating = views.get(views.size() - 1);
        View button = floating.findViewById(R.id.live_button);
        touch(button, MotionEvent.ACTION_DOWN, 10);
        touch(button, MotionEvent.ACTION_UP, 10);
        // A tap without movement opens the search panel. Lookups then work in both directions and
        // ignore case: "Water" gives the lowercase English entry, a Kannada word gives its English
        // pair first, and an unknown word gives the fallback text.
        assertEquals(View.VISIBLE, floating.findViewById(R.id.live_panel).getVisibility());
        ((EditText) floating.findViewById(R.id.live_search)).setText("Water");
        assertEquals("water : ನೀರು", text(floating, R.id.live_meaning));
        ((EditText) floating.findViewById(R.id.live_search)).setText("ಮರ");
        assertEquals("tree : ಮರ", text(floating, R.id.live_meaning));
        ((EditText) floating.findViewById(R.id.live_search)).setText("qqq");
        assertEquals("No meaning found", text(floating, R.id.live_meaning));

        // Dragging the button far down, to y = 5000, removes the floating view from the window
        // manager.
        touch(button, MotionEvent.ACTION_DOWN, 10);
        touch(button, MotionEvent.ACTION_MOVE, 5000);
        touch(button, MotionEvent.ACTION_UP, 5000);
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(floating));

        // A new start with dic = "true" adds the floating view again, restoring the earlier view
        // count; dic = "false" takes it away again.
        service.withIntent(new Intent().putExtra("dic", "true")).startCommand(0, 2);
        assertEquals(views.size(), ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
        service.withIntent(new Intent().putExtra("dic", "false")).startCommand(0, 3);
        assertEquals(views.size() - 1, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
    }

    @Test
    public void liveRequestSavesAndAsksOnlyOnAChange() throws Exception {
        start();
        File file = new File(activity.getDir("FileStorage", Context.MODE_PRIVATE), "sdata.txt");
        // The settings file holds "option;live". The first request writes "0;true" and shows a
        // dialog.
        activity.liveRequest(true);
        assertEquals("0;true", new String(Files.readAllBytes(file.toPath())));
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // The option is changed on disk to 7. A repeat request with the same live value leaves the
        // file alone and shows no new dialog.
        Files.write(file.toPath(), "7;true".getBytes());
        activity.liveRequest(true);
        assertEquals("7;true", new String(Files.readAllBytes(file.toPath())));
        assertEquals(first, ShadowAlertDialog.getLatestAlertDialog());
        // Changing the live value rewrites the file, and the option comes back as 0 rather than
        // the 7 written above.
        activity.liveRequest(false);
        assertEquals("0;false", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void settingsRoundTripAndAMalformedFileKeepsTheDefaults() throws Exception {
        start();
        savesattings ss = new savesattings(activity);
        ss.option = 3;
        ss.live = true;
        ss.setSettings();
        savesattings read = new savesattings(activity);
        read.getSettings();
        assertEquals(3, read.option);
        assertTrue(read.live);

        File file = new File(activity.getDir("FileStorage", Context.MODE_PRIVATE), "sdata.txt");
        // Content without the expected "option;live" shape must leave a new reader at option 0 and
        // live false.
        Files.write(file.toPath(), "garbage".getBytes());
        read = new savesattings(activity);
        read.getSettings();
        assertEquals(0, read.option);
        assertFalse(read.live);
    }

    @Test
    public void drawerItemsOpenPagesAndIntents() throws Exception {
        start();
        select(R.id.learned);
        assertTrue(page() instanceof learned);
        select(R.id.word_by_category);
        assertTrue(page() instanceof category);
        // Sets the server preference to a loopback address before the stories page, which reads
        // that setting, is opened.
        useServer("http://127.0.0.1:1");
        select(R.id.story);
        assertTrue(page() instanceof story_list);
        select(R.id.dictionary);
        assertTrue(page() instanceof dictionary);

        // Rate opens the store page for the app's package id directly. Share, idea and problem
        // each start a chooser whose wrapped EXTRA_INTENT carries the real send intent and
        // subject.
        select(R.id.rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getData().toString().endsWith("id=renverel.kannadadictionary"));
        select(R.id.share);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        select(R.id.idea);
        Intent idea = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(idea.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Idea :"));
        select(R.id.problem);
        Intent problem = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(problem.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Problem :"));
    }

    /** Taps the middle of the bottom menu's drawn item (0 to 3; -1 is the bar) while item open is open. */
    private void tapMenu(int item, int open) {
        // Works out where an item is drawn. Each item is close pixels wide, the open one is (width
        // − 4·close − 8) wide, and there is a 2-pixel gap after each item. For example, with close
        // = 50 and width 400 the open item is 192 wide; item 2 with item 1 open then starts at 51
        // + 52 + 194 = 297, giving x = 322. Item −1 taps at close / 2.
        float close = activity.hm.dpToPixel(50);
        float x = close / 2;
        if (item >= 0) {
            float start = 1 + close;
            for (int k = 0; k < item; k++) {
                start += (k == open ? activity.hm.getWidth() - close * 4 - 8 : close) + 2;
            }
            x = start + (item == open ? activity.hm.getWidth() - close * 4 - 8 : close) / 2;
        }
        activity.hm.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        activity.hm.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        // A full second of looper time lets the menu's delayed posts run before the page is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void bottomMenuItemsOpenTheirPages() throws Exception {
        start();
        useServer("http://127.0.0.1:1");
        // The open index passed to each tap must match the item the previous tap opened, or x
        // would be computed for the wrong layout.
        tapMenu(1, 0);
        assertTrue(page() instanceof learned);
        tapMenu(1, 1);
        assertTrue(page() instanceof learned);
        assertEquals("Favourites", title());
        tapMenu(2, 1);
        assertTrue(page() instanceof category);
        assertEquals("Vocabulary", title());
        assertEquals("vocabulary", data_singleton.getInstance().currentPage.action);
        tapMenu(3, 2);
        assertTrue(page() instanceof story_list);
        assertEquals("Stories", title());
        tapMenu(0, 3);
        assertTrue(page() instanceof dictionary);
        assertEquals("Dictionary", title());
        assertEquals("dictionary", data_singleton.getInstance().currentPage.action);
        // A tap on the bar outside the items leaves the current page as it is.
        tapMenu(-1, 0);
        assertTrue(page() instanceof dictionary);

        // Destroying the menu's timer must leave no pending message 0 on its handler, so it stops
        // posting.
        renverel.kannadadictionary.custom_ui.timer timer = ReflectionHelpers.getField(activity.hm, "time");
        timer.destroy();
        idle();
        assertFalse(((android.os.Handler) ReflectionHelpers.getField(timer, "handler")).hasMessages(0));
    }

    @Test
    public void navButtonOpensTheDrawer() throws Exception {
        start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.nav_open).performClick();
        // The drawer slides open in steps. Each round gives 20 ms of looper time and advances the
        // scroll, with at most 50 rounds (about one second).
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backKeyFollowsThePageRules() throws Exception {
        start();
        data_singleton ds = data_singleton.getInstance();
        // Each pair is {current page index, index after back}. For example, index 7 goes back to
        // 4.
        int[][] rules = {{4, 0}, {6, 0}, {7, 4}, {8, 5}, {10, 9}};
        for (int[] rule : rules) {
            ds.currentPage = new PageAction(rule[0], "", "");
            activity.onBackPressed();
            assertEquals(rule[1], ds.currentPage.index);
        }
        // On page 2, the action decides where back leads: "details" returns to 0, "fav_details" to
        // 1, and "category_details_action" to 8.
        String[][] actions = {{"details", "0"}, {"fav_details", "1"}, {"category_details_action", "8"}};
        for (String[] rule : actions) {
            ds.currentPage = new PageAction(2, rule[0], "");
            activity.onBackPressed();
            assertEquals(Integer.parseInt(rule[1]), ds.currentPage.index);
        }
        // With no current page, back does nothing. From page 9 it finishes the activity.
        ds.currentPage = null;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ds.currentPage = new PageAction(9, "Stories", "");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsRunThroughTheStandInsAndTheBannerStaysHidden() throws Exception {
        SharedPreferences rater = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // Sets a rating timestamp in the rater preferences before launch. The test then runs 80
        // seconds of looper time and expects both the ad holder and the ad cover to stay hidden.
        rater.edit().putLong("after_rating", 10).commit();
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(80));
        assertEquals(View.GONE, activity.findViewById(R.id.ad_holder).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adscover).getVisibility());
    }

    @Test
    public void aPauseBeforeTheInterstitialShowsHidesItsCover() throws Exception {
        SharedPreferences rater = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // dontshowagain6 is the flag the rate button sets; it is stored here together with the
        // timestamp before launch.
        rater.edit().putLong("after_rating", 10).putBoolean("dontshowagain6", true).commit();
        start();
        // The replaced ad always reports itself as loaded, so showInterstitial shows the cover at
        // once.
        ReflectionHelpers.setField(activity, "mInterstitialAd", new com.google.android.gms.ads.InterstitialAd(activity) {
            @Override
            public boolean isLoaded() {
                return true;
            }
        });
        activity.showInterstitial();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adscover).getVisibility());
        // Pausing before the ad appears must hide the cover within two seconds.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.findViewById(R.id.adscover).getVisibility());
    }

    @Test
    public void launchesAreCountedAndTheRatePromptShowsFromTheThird() throws Exception {
        // ShadowDialog keeps every shown dialog across relaunches in one test. No dialog may
        // appear by the second launch; the third shows the star dialog.
        start();
        start();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        start();
        Dialog stars = ShadowDialog.getLatestDialog();
        assertTrue(stars instanceof dialog_dummy_rate);
        ((RatingBar) stars.findViewById(R.id.rating)).setRating(5);
        // After a five-star rating, rate_it closes the star dialog. The fourth launch then shows
        // the store rating dialog, and no_way closes it.
        stars.findViewById(R.id.rate_it).performClick();
        assertFalse(stars.isShowing());
        start();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof dialog_rate);
        rate.findViewById(R.id.no_way).performClick();
        assertFalse(rate.isShowing());
        start();
        // The fifth launch adds no dialog, so the total stays at the two from launches three and
        // four.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rateButtonSetsTheFlagAndOpensTheStore() throws Exception {
        start();
        new dialog_rate(activity).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_it).performClick();
        assertTrue(activity.getSharedPreferences("apprater", 0).getBoolean("dontshowagain6", false));
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().startsWith("market://details?id="));
    }

    @Test
    public void databaseHelperAddsARowEachTimeAndShowsTheCount() throws Exception {
        start();
        EditText count = new EditText(activity);
        // Each new helper adds one row and writes the row count into the given text field. The
        // second one therefore shows "2".
        new database(activity, count).close();
        assertEquals("1", count.getText().toString());
        new database(activity, count).close();
        assertEquals("2", count.getText().toString());
    }
}
