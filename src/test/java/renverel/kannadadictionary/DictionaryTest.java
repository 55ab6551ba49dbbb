package renverel.kannadadictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import renverel.kannadadictionary.fragments.dictionary;

public class DictionaryTest extends AppTestBase {

    @Test
    public void startShowsTheDictionaryPageWithShippedWords() throws Exception {
        start();
        assertTrue(page() instanceof dictionary);
        assertEquals("Dictionary", title());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navt).getVisibility());
        ListView list = layout((ListView) page().getView().findViewById(R.id.list));
        assertTrue(list.getCount() > 50);
        assertEquals("a bit", text(list.getChildAt(0), R.id.english));
    }
}
