/*
 * Builds the search page and publishes its search box, list adapter and last search text in
 * data_singleton. Typing only records the text in currentSearch. A repeating runnable on
 * searchHandler notices when that text differs from prevSearch and sends a message, and the
 * handler runs searchList on the thread that built the view. searchList moves the list to the
 * adapter's match and shows recent words only for an empty box. A recent-word tap and the clear
 * button just set the box text, so they follow the same path. onDestroyView stops the loop.
 */
package renverel.kannadadictionary.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import renverel.kannadadictionary.R;
import renverel.kannadadictionary.customAdapter;
import renverel.kannadadictionary.data_singleton;
import renverel.kannadadictionary.recentAdapter;

/*
this is the main dictionary page
has a search box, the word list and the recent words
*/

public class dictionary extends Fragment {
    ListView list, recent_list;
    EditText search;
    TextView mode;
    customAdapter adapter;
    recentAdapter recent;
    Handler searchHandler;
    ImageView editClear;
    /**
     * prevSearch starts as null rather than "", so the first poll always differs and runs one
     * search, even for an empty box.
     */
    String prevSearch = null;
    String currentSearch = "";
    protected Context mActivity;

    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = context;
    }

    /**
     * Scrolls the list to the row that the adapter's search returns for the current text; the
     * recent words show only while the search box is empty.
     */
    public void searchList() {
        int pos = adapter.search(currentSearch);
        adapter.noti();
        list.setSelection(pos);
        // For example, an empty box with three recent words shows the recent list; any typed text,
        // or an empty recent list, hides it.
        boolean showRecent = currentSearch.equals("") && recent.getCount() > 0;
        recent_list.setVisibility(showRecent ? View.VISIBLE : View.GONE);
        recent.notifyDataSetChanged();
    }

    private void showMode() {
        // dic_mode 1 shows English to Kannada; any other value shows the reverse direction.
        mode.setText(data_singleton.getInstance().dic_mode == 1 ? "EN → KN" : "KN → EN");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dicLayout = inflater.inflate(R.layout.page_dictionary, container, false);
        Bundle params = new Bundle();
        params.putString("language", getResources().getString(R.string.app_name));
        FirebaseAnalytics.getInstance(data_singleton.getInstance().activity).logEvent("dictionary", params);

        list = (ListView) dicLayout.findViewById(R.id.list);
        recent_list = (ListView) dicLayout.findViewById(R.id.recent_list);
        search = (EditText) dicLayout.findViewById(R.id.search);
        editClear = (ImageView) dicLayout.findViewById(R.id.clearable_button_clear);
        mode = (TextView) dicLayout.findViewById(R.id.mode);
        // The box and, below, the adapter are replaced in data_singleton each time this view is
        // rebuilt.
        data_singleton.getInstance().dictionary_search = search;

        adapter = new customAdapter(data_singleton.getInstance().activity, data_singleton.getInstance().db, search, this);
        data_singleton.getInstance().ca = adapter;
        list.setAdapter(adapter);
        recent = new recentAdapter();
        recent_list.setAdapter(recent);
        recent_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row's English text goes into the box, and the watcher and poll then
                // search for it.
                search.setText(((TextView) view.findViewById(R.id.english)).getText());
            }
        });
        showMode();
        mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.changeMode();
                showMode();
                // Clearing prevSearch makes the next poll search again with the same text, so the
                // list is redone for the new mode.
                prevSearch = null;
            }
        });

        searchHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                searchList();
            }
        };

        search.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence c, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence c, int start, int count, int after) {
            }

            public void afterTextChanged(Editable c) {
                currentSearch = c.toString();
                editClear.setVisibility(currentSearch.equals("") ? View.GONE : View.VISIBLE);
                // Kept in data_singleton so that onCreateView can restore it when the page is
                // built again.
                data_singleton.getInstance().dic_search = currentSearch;
            }
        });

        editClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search.setText("");
            }
        });

        // Polls every 20 ms and searches once for each new text, as on the GRE page, until
        // onDestroyView.
        Runnable searchRun = new Runnable() {
            @Override
            public void run() {
                // Only a change of text triggers a search, so fast typing searches at most once
                // per 20 ms tick, with the latest text.
                if (!currentSearch.equals(prevSearch)) {
                    searchHandler.sendEmptyMessage(1);
                    prevSearch = currentSearch;
                }
                searchHandler.postDelayed(this, 20);
            }
        };
        searchHandler.postDelayed(searchRun, 20);

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard's search key is consumed and passed to mainNav(1, 300, 0);
                    // other editor actions fall through to the default handling.
                    data_singleton.getInstance().activity.mainNav(1, 300, 0);
                    return true;
                }
                return false;
            }
        });

        String start = data_singleton.getInstance().dic_search;
        // Setting the saved text fires afterTextChanged, so currentSearch and the clear button
        // match it before the first poll.
        search.setText(start == null ? "" : start);
        return dicLayout;
    }

    /** Stops the search loop that onCreateView started; the next view starts its own. */
    @Override
    public void onDestroyView() {
        searchHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
