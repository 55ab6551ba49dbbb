/*
 * Shows the daily words page and wires two links, one back to the category page and one to popular
 * words. Each link goes through data_singleton.changeStage with empty strings and 0 as the other
 * arguments. The page loads no data of its own; everything shown comes from the inflated layout.
 */
package renverel.kannadadictionary.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import renverel.kannadadictionary.R;
import renverel.kannadadictionary.data_singleton;
import renverel.kannadadictionary.fragment_list;

public class daily_words extends Fragment {
    TextView category_list,popular_words,daily_words;

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView.
     */
    protected Context mActivity;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.page_daily_words, container, false);
        // The view with id vocabulary leads to the category page, not to a vocabulary list.
        category_list= (TextView) v.findViewById(R.id.vocabulary);
        category_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data_singleton.getInstance().changeStage(fragment_list.category,"","",0);
            }
        });
        popular_words= (TextView) v.findViewById(R.id.menu_popular);
        popular_words.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data_singleton.getInstance().changeStage(fragment_list.popular_words,"","",0);
            }
        });


        return v;
    }
}
