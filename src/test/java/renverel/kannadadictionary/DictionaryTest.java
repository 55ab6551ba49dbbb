/*
 * Checks the dictionary page through MainActivity under Robolectric: the shipped word list, search
 * and its expanded row, Kannada mode, recent words, favourites, speech, the details dialog and
 * page, the adapter's search, and the parsing of word details. Most tests type into the shared
 * search box, take the row at the adapter's current position and read its views. Some also check
 * that every cursor opened while building rows has been closed. Recent words and favourites are
 * checked again after a relaunch or on the favourites page to show that they were stored.
 */
package renverel.kannadadictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

import java.time.Duration;

import renverel.kannadadictionary.fragments.details;
import renverel.kannadadictionary.fragments.dictionary;
import renverel.kannadadictionary.fragments.learned;
import renverel.kannadadictionary.model.DictionaryDetails;

public class DictionaryTest extends AppTestBase {

    /**
     * The list belongs to whichever page fragment is showing, so this only works while the
     * dictionary page is up.
     */
    private ListView list() {
        return (ListView) page().getView().findViewById(R.id.list);
    }

    /** The expanded row of the dictionary list after typing the word. */
    private View search(String word) {
        // After typing, the adapter's current field holds the matched position, and that row is
        // the one drawn expanded.
        type(word);
        return row(list(), data_singleton.getInstance().ca.current);
    }

    @Test
    public void startShowsTheDictionaryPageWithShippedWords() throws Exception {
        start();
        assertTrue(page() instanceof dictionary);
        assertEquals("Dictionary", title());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navt).getVisibility());
        // The shipped list is sorted, so "a bit" comes first, and it holds more than 50 words.
        ListView list = layout(list());
        assertTrue(list.getCount() > 50);
        assertEquals("a bit", text(list.getChildAt(0), R.id.english));
    }

    @Test
    public void searchExpandsTheWordWithItsDetailsAndSavesItAsRecent() throws Exception {
        start();
        // The first call clears earlier CloseGuard records, so the check after the search counts
        // only resources left open by it.
        openCursors();
        View row = search("water");
        assertEquals(0, openCursors());
        assertEquals("water", text(row, R.id.english));
        assertEquals("ನೀರು", text(row, R.id.bangla));
        // In the expanded row, the English details line lists Kannada terms and the Kannada line
        // lists English synonyms, the reverse of what the view ids suggest.
        assertTrue(text(row, R.id.d_english).contains("ಜಲ"));
        assertTrue(text(row, R.id.d_bangla).contains("aqua"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.l_def).getVisibility());
        assertEquals("water", data_singleton.getInstance().save_recent.arRecent.get(0));
    }

    @Test
    public void kannadaModeFindsTheKannadaWord() throws Exception {
        start();
        // Adding the favourite before switching modes lets the test check that the star shows as
        // filled when the Kannada word is searched.
        data_singleton.getInstance().db.addfav("water");
        page().getView().findViewById(R.id.mode).performClick();
        View row = search("ನೀರು");
        // In Kannada mode the columns swap: the english view shows the Kannada word and the bangla
        // view its English meaning.
        assertEquals("KN → EN", text(page().getView(), R.id.mode));
        assertEquals("ನೀರು", text(row, R.id.english));
        assertEquals("water", text(row, R.id.bangla));
        ImageView star = (ImageView) row.findViewById(R.id.fab_button);
        assertEquals(R.drawable.star_fill, shadowOf(star.getDrawable()).getCreatedFromResId());
        View dialog = detailsDialog(row).getWindow().getDecorView();
        assertEquals("water", text(dialog, R.id.english));
        assertTrue(text(dialog, R.id.d_english).contains("ಜಲ"));
    }

    @Test
    public void recentWordsShowWhileTheSearchIsEmptyAndSurviveARestart() throws Exception {
        start();
        // Searching a word and then clearing the box brings up the recent list, headed by that
        // word. Tapping it puts the word back in the search box.
        type("book");
        type("");
        ListView recent = (ListView) page().getView().findViewById(R.id.recent_list);
        assertEquals(View.VISIBLE, recent.getVisibility());
        openCursors();
        View first = row(recent, 0);
        assertEquals(0, openCursors());
        assertEquals("book", text(first, R.id.english));
        recent.performItemClick(first, 0, 0);
        idle();
        assertEquals("book", data_singleton.getInstance().dictionary_search.getText().toString());

        // A relaunch with a fresh singleton still has "book" first, so recent words are stored
        // outside memory.
        start();
        assertEquals("book", data_singleton.getInstance().save_recent.arRecent.get(0));
    }

    @Test
    public void starAddsAFavouriteThatTheFavouritesPageListsAndDeletes() throws Exception {
        start();
        search("apple").findViewById(R.id.fab_button).performClick();
        assertTrue(data_singleton.getInstance().db.isfav("apple"));

        select(R.id.learned);
        assertTrue(page() instanceof learned);
        ListView favs = (ListView) page().getView().findViewById(R.id.fav_list);
        View fav = row(favs, 0);
        assertEquals("apple", text(fav, R.id.english));
        favoriteAdapter adapter = (favoriteAdapter) favs.getAdapter();
        // Switching the adapter mode and back must still give one row with no cursors left open.
        adapter.changeMode();
        assertEquals(1, adapter.getCount());
        openCursors();
        fav = row(favs, 0);
        assertEquals(0, openCursors());
        adapter.changeMode();
        // Tapping a favourite expands it with a Del button; the star then removes the favourite
        // and empties the list.
        fav.performClick();
        fav = row(favs, 0);
        assertEquals(View.VISIBLE, fav.findViewById(R.id.details).getVisibility());
        assertEquals("Del", text(fav, R.id.fav_text));
        fav.findViewById(R.id.fab_button).performClick();
        assertFalse(data_singleton.getInstance().db.isfav("apple"));
        assertEquals(0, favs.getAdapter().getCount());
    }

    @Test
    public void starTogglesTheFavouriteBackOff() throws Exception {
        start();
        View star = search("apple").findViewById(R.id.fab_button);
        // Two taps on the star add and then remove the favourite, leaving none stored.
        star.performClick();
        star.performClick();
        assertFalse(data_singleton.getInstance().db.isfav("apple"));
        assertEquals(0, data_singleton.getInstance().db.getfLength());
    }

    @Test
    public void speakerSpeaksTheWord() throws Exception {
        start();
        // Three seconds of looper time let posted setup work run before the speaker is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        search("house").findViewById(R.id.p_1).performClick();
        assertEquals("house", shadowOf(activity.tts).getLastSpokenText());
    }

    @Test
    public void detailsDialogOpensTheDetailsPageAndBackReturns() throws Exception {
        start();
        useServer("http://127.0.0.1:1");
        Dialog dialog = detailsDialog(search("book"));
        assertTrue(dialog instanceof details_dialog);
        assertEquals("book", text(dialog.getWindow().getDecorView(), R.id.english));
        assertEquals("ಪುಸ್ತಕ", text(dialog.getWindow().getDecorView(), R.id.bangla));
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.d_english).contains("ಪುಸ್ತಕ"));

        // More details opens the details page, sets the action back uses, and stores the fetched
        // details text.
        dialog.findViewById(R.id.more_details).performClick();
        idle();
        assertTrue(page() instanceof details);
        assertEquals("details", data_singleton.getInstance().currentPage.action);
        assertTrue(data_singleton.getInstance().details.contains("ಪುಸ್ತಕ"));
        assertEquals("book", title());
        assertEquals("ಪುಸ್ತಕ", text(page().getView(), R.id.meaning));
        assertFalse(text(page().getView(), R.id.defination).isEmpty());

        // Back from the details page returns to the dictionary page.
        back();
        assertTrue(page() instanceof dictionary);
    }

    @Test
    public void binarySearchGivesTheHitTheInsertionPointOrTheTop() throws Exception {
        start();
        customAdapter ca = data_singleton.getInstance().ca;
        // search returns a hit's position, or for a prefix the position of the first word not
        // below it, so "wat" lands on "water". Case is ignored.
        int water = ca.search("water");
        assertEquals("water", data_singleton.getInstance().db.getEnglish(water, 1));
        assertEquals(water, ca.search("wat"));
        assertEquals(water, ca.search("WATER"));
        // An empty query gives 0 and sets current to −1, so no row is expanded. A query after the
        // last word gives getCount(), one past the end.
        assertEquals(0, ca.search(""));
        assertEquals(-1, ca.current);
        assertEquals(ca.getCount(), ca.search("zzz"));
    }

    @Test
    public void dictionaryDetailsReadsTermsDefinitionsAndExamples() throws Exception {
        // Terms from all entries are joined with " , " and repeats dropped: "water" appears three
        // times but is listed once, and the second ನೀರು adds nothing.
        DictionaryDetails full = new DictionaryDetails("[{\"pos\":\"noun\",\"terms\":[\"ನೀರು\",\"ಜಲ\"],"
                + "\"entry\":[{\"reverse_translation\":[\"water\"]},{\"reverse_translation\":[\"water\",\"aqua\"]}],"
                + "\"def\":\"a liquid\",\"example\":\"a <b>glass</b>\"},"
                + "{\"pos\":\"verb\",\"terms\":[\"ನೀರು\"],\"entry\":[{\"reverse_translation\":[\"irrigate\"]}],\"def\":\"pour\"}]");
        assertEquals("ನೀರು , ಜಲ", full.meanings);
        assertEquals("water , aqua , irrigate", full.syn_list);
        // Only the first entry's def is kept ("pour" is not). The example keeps its HTML tags as
        // they are.
        assertEquals("a liquid", full.single_def);
        assertEquals("a <b>glass</b>", full.example);

        // Empty arrays and missing def or example fields give empty strings rather than null.
        DictionaryDetails bare = new DictionaryDetails("[{\"pos\":\"noun\",\"terms\":[],\"entry\":[]}]");
        assertEquals("", bare.meanings);
        assertEquals("", bare.syn_list);
        assertEquals("", bare.single_def);
        assertEquals("", bare.example);
    }

    @Test
    public void recentWordsKeepTheNewestFirstWithoutRepeatsUpToAHundred() throws Exception {
        start();
        save_recent sr = data_singleton.getInstance().save_recent;
        sr.addRecent("one");
        sr.addRecent("two");
        // Adding a word that is already there moves it to the front without a second copy.
        sr.addRecent("two");
        assertEquals("two", sr.arRecent.get(0));
        assertEquals("one", sr.arRecent.get(1));
        assertEquals(2, sr.arRecent.size());
        // After 120 more words only the newest 100 remain, with w119 first. A new save_recent
        // reads back the same 100.
        for (int i = 0; i < 120; i++) {
            sr.addRecent("w" + i);
        }
        assertEquals(100, sr.arRecent.size());
        assertEquals("w119", sr.arRecent.get(0));
        assertEquals(100, new save_recent().arRecent.size());
    }

    @Test
    public void aWordWithoutDetailsHidesTheDetailSections() throws Exception {
        start();
        // A word with no stored details leaves dd null and hides both detail sections in its row.
        View row = search("wind");
        assertNull(data_singleton.getInstance().dd);
        assertEquals(View.GONE, row.findViewById(R.id.l_english).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.l_def).getVisibility());
        useServer("http://127.0.0.1:1");
        // More details still opens the details page, with the stored details text being "[]".
        detailsDialog(row).findViewById(R.id.more_details).performClick();
        idle();
        assertEquals("[]", data_singleton.getInstance().details);
        assertTrue(page() instanceof details);
    }
}
