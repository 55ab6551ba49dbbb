/*
 * Robolectric tests for the stories list, a story page and the online definitions and examples of
 * the details page, each run against a local HTTP server that is started before every test and
 * stopped after it. A test calls start(), then useServer with the server's base URL or a broken
 * one, and only then opens the page. Loads that finish later are awaited with waitFor on a view
 * state rather than a fixed delay.
 */
package renverel.kannadadictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;

import renverel.kannadadictionary.fragments.details;
import renverel.kannadadictionary.fragments.dictionary;
import renverel.kannadadictionary.fragments.other_app;
import renverel.kannadadictionary.fragments.story_details;
import renverel.kannadadictionary.fragments.story_list;

/** The stories and online definitions, served by the stand-in server in stubs/server. */
public class StoriesTest extends AppTestBase {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // StoriesServer lives in the unnamed package, which a class in a named package cannot
        // import, so it is loaded by name and its start method is invoked with a null receiver, as
        // for a static method; port 0 lets the system pick a free port, read back from getAddress.
        // The data folder path is relative to the working directory.
        server = (HttpServer) Class.forName("StoriesServer").getMethod("start", int.class, File.class)
                .invoke(null, 0, new File("stubs/server/data"));
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges, so each test gets a
        // fresh server.
        server.stop(0);
    }

    private ListView openStories() throws Exception {
        activity.hm.setPage(4);
        idle();
        final ListView list = (ListView) page().getView().findViewById(R.id.story_list);
        // The list is found before the wait and is the same view afterwards; the wait ends once
        // the loading view is GONE, whether or not any story arrived.
        waitFor(() -> page().getView().findViewById(R.id.loading).getVisibility() == View.GONE);
        return list;
    }

    /** Opens the details page of a word from its details dialog. */
    private View details(String word) throws Exception {
        type(word);
        // The row opened is the one at data_singleton's ca.current after typing, not necessarily
        // row 0.
        detailsDialog(row((ListView) page().getView().findViewById(R.id.list), data_singleton.getInstance().ca.current))
                .findViewById(R.id.more_details).performClick();
        idle();
        assertTrue(page() instanceof details);
        return page().getView();
    }

    @Test
    public void storiesListFromTheServerAndAStoryShowsTheMeaningOfATappedWord() throws Exception {
        start();
        useServer(base);
        ListView list = openStories();
        assertTrue(page() instanceof story_list);
        assertEquals(2, list.getCount());
        View first = row(list, 0);
        assertEquals("the_lion_and_the_mouse", text(first, R.id.example_row));

        list.performItemClick(first, 0, 0);
        idle();
        assertTrue(page() instanceof story_details);
        WebView content = (WebView) page().getView().findViewById(R.id.story_content);
        // The WebView is given the base URL plus read_story.html, with the story name as the book
        // parameter.
        assertEquals(base + "/read_story.html?book=the_lion_and_the_mouse.html", shadowOf(content).getLastLoadedUrl());

        story_details.WebViewJavaScriptInterface app =
                (story_details.WebViewJavaScriptInterface) shadowOf(content).getJavascriptInterface("app");
        // The bridge object registered under the name app is called directly, as a tap on a word's
        // span in the page would call it; roared is expected to have no dictionary entry.
        app.meaning("tree");
        idle();
        assertEquals("tree", text(page().getView(), R.id.english));
        assertEquals("ಮರ", text(page().getView(), R.id.bangla_t));
        app.meaning("roared");
        idle();
        assertEquals("No meaning found", text(page().getView(), R.id.bangla_t));

        back();
        assertTrue(page() instanceof story_list);
    }

    @Test
    public void aServerErrorLeavesAnEmptyStoryList() throws Exception {
        start();
        // Under /missing no path is registered, so the server's catch-all context answers 404, and
        // the expected result is an empty list rather than a crash.
        useServer(base + "/missing");
        assertEquals(0, openStories().getCount());
    }

    @Test
    public void withoutANetworkTheStoriesPageAsksForOne() throws Exception {
        start();
        // Null active network info makes the device look offline, so the page shows its message
        // instead of loading.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.hm.setPage(4);
        idle();
        assertEquals("Need Internet Connection", text(page().getView(), R.id.loading_text));
    }

    @Test
    public void detailsPageFetchesDefinitionsAndExamples() throws Exception {
        start();
        useServer(base);
        View page = details("water");
        final ListView defs = (ListView) page.findViewById(R.id.def_list);
        final ListView examples = (ListView) page.findViewById(R.id.ex_list);
        // Both lists fill after the page opens, so the test waits until each has at least one row.
        waitFor(() -> defs.getCount() > 0 && examples.getCount() > 0);
        // View type 1 is a part-of-speech header row and type 0 a definition under it.
        assertEquals(1, defs.getAdapter().getItemViewType(0));
        assertEquals("noun", text(row(defs, 0), R.id.title));
        assertEquals(0, defs.getAdapter().getItemViewType(1));
        assertEquals(3, examples.getCount());
    }

    @Test
    public void anUnknownWordShowsOneNotFoundRow() throws Exception {
        start();
        useServer(base);
        final ListView defs = (ListView) details("wind").findViewById(R.id.def_list);
        waitFor(() -> defs.getCount() > 0);
        assertEquals(1, defs.getCount());
        assertEquals("No definitions found", text(row(defs, 0), R.id.title));
    }

    @Test
    public void otherAppsPageOpensTheStoreAndBackReturns() throws Exception {
        start();
        select(R.id.other);
        assertTrue(page() instanceof other_app);
        page().getView().findViewById(R.id.open_store).performClick();
        // Robolectric records started activities instead of launching them, so the store intent
        // can be checked here.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().contains("play.google.com/store/apps/developer"));
        back();
        assertTrue(page() instanceof dictionary);
    }
}
