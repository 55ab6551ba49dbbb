/*
 * Robolectric tests for the vocabulary pages: categories and their word lists, popular, GRE and
 * daily word pages, GRE details, and the adapters that parse definition and example values. Pages
 * are reached through data_singleton.changeStage, activity.hm.setPage or the views of the page
 * shown, and each step is followed by idle() before the new page is inspected. The expected counts
 * and words, such as water at position 7 of Nature or frugal at 6 of 10 GRE words, depend on the
 * word data behind data_singleton's db.
 */
package renverel.kannadadictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import renverel.kannadadictionary.fragments.category;
import renverel.kannadadictionary.fragments.category_details;
import renverel.kannadadictionary.fragments.daily_words;
import renverel.kannadadictionary.fragments.details;
import renverel.kannadadictionary.fragments.dictionary;
import renverel.kannadadictionary.fragments.gre;
import renverel.kannadadictionary.fragments.gre_details;
import renverel.kannadadictionary.fragments.popular_words;
import renverel.kannadadictionary.fragments.voc_gre;

public class VocabularyTest extends AppTestBase {

    private void open(int flag, String action, String title) {
        // The last argument is fixed at 1 for every caller in this class.
        data_singleton.getInstance().changeStage(flag, action, title, 1);
        idle();
    }

    private void click(int id) {
        // The view is looked up in whichever page is current when click is called.
        page().getView().findViewById(id).performClick();
        idle();
    }

    /** Opens a category from the grid of the categories page. */
    private ListView openCategory(String name) {
        activity.hm.setPage(3);
        idle();
        GridView grid = (GridView) page().getView().findViewById(R.id.category);
        // GridView creates its cells only during layout, so the grid is measured and laid out at
        // 1080 by 1920 before findText searches it; a category whose cell falls outside that area
        // could not be found.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        findText(grid, name).performClick();
        idle();
        return (ListView) page().getView().findViewById(R.id.list);
    }

    @Test
    public void categoriesListTheGridAndTheWordsOfOneCategory() throws Exception {
        start();
        ListView words = openCategory("Nature");
        assertTrue(page() instanceof category_details);
        assertEquals("Nature", title());
        assertEquals("Nature", text(page().getView(), R.id.vocabulary));
        // The list holds every word of the category, including rows that are hidden, as the
        // Airport & Planes test shows.
        assertEquals(data_singleton.getInstance().db.getLengthByCategory("Nature"), words.getCount());

        View first = row(words, 0);
        first.performClick();
        // The row is fetched again after the click instead of reusing first, so the check reads
        // the view the list holds after expanding.
        View expanded = row(words, 0);
        assertEquals(View.VISIBLE, expanded.findViewById(R.id.details).getVisibility());
        expanded.findViewById(R.id.fab_button).performClick();
        // The star button is expected to store the row's English word as a favourite in the db.
        assertTrue(data_singleton.getInstance().db.isfav(text(expanded, R.id.english)));

        categoryDetailsAdapter adapter = (categoryDetailsAdapter) words.getAdapter();
        // search gives the word's position in the category list, 7 for water; changeMode must
        // leave the count unchanged.
        assertEquals(7, adapter.search("water"));
        adapter.changeMode();
        assertEquals(data_singleton.getInstance().db.getLengthByCategory("Nature"), adapter.getCount());

        back();
        assertTrue(page() instanceof category);
    }

    /** Expands the first row, stars it and opens its details dialog; the dialog's word. */
    private String starAndDetailsOfTheFirstRow(ListView list) {
        // Expanding first is needed because the star button and the details dialog are taken from
        // the expanded row.
        row(list, 0).performClick();
        View expanded = row(list, 0);
        expanded.findViewById(R.id.fab_button).performClick();
        assertTrue(data_singleton.getInstance().db.isfav(text(expanded, R.id.english)));
        String word = text(detailsDialog(expanded).getWindow().getDecorView(), R.id.english);
        assertEquals(text(expanded, R.id.english), word);
        return word;
    }

    @Test
    public void kannadaModeKeepsFavouritesAndDetailsOfCategoryAndPopularWords() throws Exception {
        start();
        click(R.id.mode);
        // Clicking the mode view switches dic_mode to 2, and the first rows of Nature and of the
        // popular list are then bird and airport.
        assertEquals(2, data_singleton.getInstance().dic_mode);
        assertEquals("bird", starAndDetailsOfTheFirstRow(openCategory("Nature")));
        open(5, "vocabulary", "Vocabulary");
        click(R.id.menu_popular);
        assertEquals("airport", starAndDetailsOfTheFirstRow((ListView) page().getView().findViewById(R.id.popular_list)));
    }

    @Test
    public void detailsFromACategoryReturnToThatCategory() throws Exception {
        start();
        // Port 1 on this machine has no test server, so any online lookup the details page starts
        // cannot succeed; this test checks only navigation.
        useServer("http://127.0.0.1:1");
        ListView words = openCategory("Nature");
        row(words, 0).performClick();
        detailsDialog(row(words, 0)).findViewById(R.id.more_details).performClick();
        idle();
        assertTrue(page() instanceof details);
        // The details page keeps the action of the page it came from, which lets back return to
        // the Nature category with its title.
        assertEquals("category_details_action", data_singleton.getInstance().currentPage.action);
        back();
        assertTrue(page() instanceof category_details);
        assertEquals("Nature", title());
    }

    @Test
    public void aCategoryWordMissingFromTheDictionaryIsHidden() throws Exception {
        start();
        ListView words = openCategory("Airport & Planes");
        int hidden = 0;
        for (int i = 0; i < words.getCount(); i++) {
            // getView is called for every position with a null convertView, so rows outside the
            // laid-out area are checked too, each on a freshly built view.
            View row = words.getAdapter().getView(i, null, words);
            if (row.getVisibility() == View.GONE) {
                hidden++;
                // The one hidden row must be the word the db lists at that same position, boarding
                // pass.
                assertEquals("boarding pass", data_singleton.getInstance().db.getWordByCategory(i, "Airport & Planes"));
            }
        }
        assertEquals(1, hidden);
    }

    @Test
    public void popularWordsFilterByTheSpinnersLetter() throws Exception {
        start();
        open(5, "vocabulary", "Vocabulary");
        click(R.id.menu_popular);
        assertTrue(page() instanceof popular_words);
        ListView list = (ListView) page().getView().findViewById(R.id.popular_list);
        assertEquals(2, list.getCount());
        Spinner letters = (Spinner) page().getView().findViewById(R.id.charlist);
        // idle() lets the spinner's new selection take effect before the list is counted; with
        // selection 1 the list grows from 2 to 6 words.
        letters.setSelection(1);
        idle();
        assertEquals(6, list.getCount());
        assertEquals("bag", text(row(list, 0), R.id.english));
        int hidden = 0;
        for (int i = 0; i < list.getCount(); i++) {
            // Exactly one of the 6 rows is built as GONE, counted the same way as in the category
            // test.
            if (list.getAdapter().getView(i, null, list).getVisibility() == View.GONE) {
                hidden++;
            }
        }
        assertEquals(1, hidden);

        click(R.id.menu_gre);
        assertTrue(page() instanceof voc_gre);
        list = (ListView) page().getView().findViewById(R.id.popular_list);
        assertEquals(2, list.getCount());
        assertEquals("abandon", text(row(list, 0), R.id.english));
        click(R.id.menu_daily);
        assertTrue(page() instanceof daily_words);
        click(R.id.vocabulary);
        assertTrue(page() instanceof category);
    }

    @Test
    public void greWordsSearchAndOpenTheirDetails() throws Exception {
        start();
        select(R.id.gre_words);
        assertTrue(page() instanceof gre);
        ListView list = (ListView) page().getView().findViewById(R.id.list);
        assertEquals(10, list.getCount());
        View frugal = row(list, 6);
        assertEquals("frugal", text(frugal, R.id.example_row));
        // The GRE page is kept so that its handler can be checked after leaving it.
        Object words = page();
        frugal.performClick();
        idle();
        assertTrue(page() instanceof gre_details);
        // Reads the private searchHandler field by reflection; opening details must leave no
        // message with what 0 queued on the page left behind.
        assertFalse(((android.os.Handler) ReflectionHelpers.getField(words, "searchHandler")).hasMessages(0));
        assertEquals("frugal", text(page().getView(), R.id.title));
        ListView examples = (ListView) page().getView().findViewById(R.id.example_list);
        ListView definitions = (ListView) page().getView().findViewById(R.id.defination_list);
        assertTrue(examples.getCount() >= 2);
        // The first definition row is a part-of-speech header, as in the details page test.
        assertEquals(1, definitions.getAdapter().getItemViewType(0));
        back();
        assertTrue(page() instanceof gre);
        // Two backs are needed: details returns to the GRE list, and the GRE list to the
        // dictionary.
        back();
        assertTrue(page() instanceof dictionary);
    }

    @Test
    public void greSearchGivesTheHitOrTheInsertionPoint() throws Exception {
        start();
        // The adapter is built directly, with a fresh EditText, so search can be tested without
        // the page.
        greAdapter adapter = new greAdapter(activity, data_singleton.getInstance().db, new EditText(activity));
        assertEquals(6, adapter.search("frugal"));
        // search ignores case and matches a prefix, so FRUG finds frugal at 6; an empty query
        // gives 0, and zz, past every word, gives 10, the count of words, as the insertion point
        // after the last one.
        assertEquals(6, adapter.search("FRUG"));
        assertEquals(0, adapter.search(""));
        assertEquals(10, adapter.search("zz"));
    }

    @Test
    public void definitionAndExampleListsParseTheirValuesAndSurviveMalformedOnes() throws Exception {
        start();
        // One part-of-speech key with two entries gives 3 items: a header at 0 and one row per
        // entry, so position 2 shows the second entry's definition and synonym. Malformed JSON
        // gives no rows instead of an exception.
        def_adapter defs = new def_adapter(activity, "{\"verb\":[{\"def\":\"d1\",\"example\":\"e1\",\"synonym\":\"s1\"},"
                + "{\"def\":\"d2\",\"example\":\"e2\",\"synonym\":\"s2\"}]}");
        assertEquals(3, defs.getCount());
        assertEquals(1, defs.getItemViewType(0));
        assertEquals(0, defs.getItemViewType(1));
        View value = defs.getView(2, null, null);
        assertEquals("d2", text(value, R.id.def));
        assertEquals("s2", text(value, R.id.syno));
        assertEquals(0, new def_adapter(activity, "{not json").getCount());

        // The input is a bracketed list of single-quoted sentences, one row each; an unterminated
        // list gives no rows.
        exampleAdapter examples = new exampleAdapter(activity, "['one sentence','two sentence']");
        assertEquals(2, examples.getCount());
        assertEquals("two sentence", text(examples.getView(1, null, null), R.id.example_row));
        assertEquals(0, new exampleAdapter(activity, "['broken").getCount());
    }
}
