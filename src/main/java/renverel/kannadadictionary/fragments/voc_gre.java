/*
 * Builds a vocabulary page listing words from a popularWordsAdapter opened on the shared database
 * with the key "gre", filtered by starting letter through a spinner. Header labels switch to the
 * category, popular_words and daily_words screens through data_singleton.changeStage. The letter
 * array chars serves both the spinner labels and the selection listener, so spinner position i
 * selects mode chars[i]. Mode "a" is set up front so the list is filled before the user picks a
 * letter.
 */
package renverel.kannadadictionary.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import renverel.kannadadictionary.R;
import renverel.kannadadictionary.data_singleton;
import renverel.kannadadictionary.fragment_list;
import renverel.kannadadictionary.popularWordsAdapter;

public class voc_gre extends Fragment {
    protected Context mActivity;
    ListView popular_list;
    TextView popular_words, category_list, daily_words;
    popularWordsAdapter pwa;
    /**
     * Holds the lower-case letters a to z, in the same order as the spinner entries built from it.
     */
    String[] chars;
    @Override
    public void onAttach(Context mActivity) {
        super.onAttach(mActivity);
        this.mActivity = mActivity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment system attaches the returned view.
        View view = inflater.inflate(R.layout.page_voc_gre, container, false);
        category_list=(TextView)view.findViewById(R.id.vocabulary);
        category_list.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        data_singleton.getInstance().changeStage(fragment_list.category,"","",0);
                    }
                });
        popular_words=(TextView)view.findViewById(R.id.menu_popular);
        popular_words.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        data_singleton.getInstance().changeStage(fragment_list.popular_words,"","",0);
                    }
                });
        daily_words=(TextView)view.findViewById(R.id.menu_daily);
        daily_words.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        data_singleton.getInstance().changeStage(fragment_list.daily_words,"","",0);
                    }
                });
        pwa= new popularWordsAdapter(data_singleton.getInstance().activity, data_singleton.getInstance().db, "gre");
        popular_list =view.findViewById(R.id.popular_list);
        // Three times the default scroll friction cuts each fling short, so fewer rows pass per
        // swipe.
        popular_list.setFriction(ViewConfiguration.getScrollFriction() * 3);
        popular_list.setAdapter(pwa);
        // A null divider removes the separator lines between rows.
        popular_list.setDivider(null);
        pwa.setMode("a");
        Spinner sItems = (Spinner) view.findViewById(R.id.charlist);
        List<String> chars_vis= new ArrayList<>();
        chars=new String[]{"a", "b","c", "d","e", "f","g", "h","i", "j","k", "l","m", "n","o", "p","q", "r","s", "t","u", "v","w", "x","y", "z"};
        // Each entry reads "start with " plus the upper-case letter, for example "start with G" at
        // index 6.
        for(int i = 0; i< chars.length;i++)
            chars_vis.add("start with "+chars[i].toUpperCase());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.popular_spinner_item, chars_vis);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sItems.setAdapter(adapter);
        sItems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Selecting index 6 sets mode "g". Jumping to row 0 keeps the list from staying at
                // the old letter's scroll offset.
                pwa.setMode(chars[i]);
                popular_list.setSelection(0);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        return view;
    }
}
