package renverel.kannadadictionary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Starts MainActivity as the app does and waits until the database is built and the dictionary
 * page is up. data_singleton lives for the whole JVM, so each start begins with a fresh one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected MainActivity start() throws Exception {
        return start(new Intent());
    }

    protected MainActivity start(Intent intent) throws Exception {
        // data_singleton has a private constructor. A fresh instance is forced into its static
        // field so no state carries over from earlier starts.
        Constructor<data_singleton> c = data_singleton.class.getDeclaredConstructor();
        c.setAccessible(true);
        Field f = data_singleton.class.getDeclaredField("data_singleton");
        f.setAccessible(true);
        f.set(null, c.newInstance());
        // The component is set here so intents taken from notifications also start MainActivity.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // The database is built off the main thread. Sleeping gives that thread time, and idling
        // delivers whatever it posted back, for at most 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (!data_singleton.getInstance().db_instance && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle();
        return activity;
    }

    /** Runs the main looper for a short while (the pages' 20 ms search loops included). */
    protected static void idle() {
        // 100 ms covers several ticks of the 20 ms search loops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.details_fragment_container);
    }

    protected String title() {
        return ((TextView) activity.findViewById(R.id.pageTitle)).getText().toString();
    }

    /** Lays the list out so that its adapter's rows become child views. */
    protected static ListView layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The laid-out row view of the given list position. */
    protected static View row(ListView list, int position) {
        layout(list);
        // getChildAt counts from the first visible row, not from the top of the list.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Picks an item of the drawer's menu. */
    protected void select(int item) {
        // The activity's listener is called directly, without opening the drawer.
        activity.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(item));
        idle();
    }

    protected void back() {
        activity.onBackPressed();
        idle();
    }

    /** Points the app's server setting at the given address. */
    protected void useServer(String address) {
        activity.getSharedPreferences("database", 0).edit().putString("server", address).commit();
    }

    /** The details dialog of an expanded row, from its details button. */
    protected static android.app.Dialog detailsDialog(View expandedRow) {
        expandedRow.findViewById(R.id.details_text).performClick();
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Types into the dictionary page's search box and lets its search loop run. */
    protected static void type(String word) {
        data_singleton.getInstance().dictionary_search.setText(word);
        idle();
    }

    /** Runs the main looper until the condition holds (background work posts its results). */
    protected static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // After 20 s this returns silently, so the caller has to assert the condition itself.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
    }

    /**
     * Resources with a CloseGuard (a cursor and its window among them) opened since the last call
     * and still open.
     */
    protected static int openCursors() {
        int open = org.robolectric.shadows.ShadowCloseGuard.getErrors().size();
        // Resetting makes the next call count only what was opened after this one.
        org.robolectric.shadows.ShadowCloseGuard.reset();
        return open;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first child (depth first) whose text equals the given one, or null. */
    protected static View findText(View root, String wanted) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(wanted)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), wanted);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
