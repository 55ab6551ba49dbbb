/*
 * Shows the category page. It fills a grid with category names read from the singleton's database
 * and logs a "category" analytics event carrying the app name as its language. It also wires three
 * text views that switch the app's stage through data_singleton.changeStage. All of this is
 * rebuilt each time the view is created.
 */
package renverel.kannadadictionary.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import renverel.kannadadictionary.R;
import renverel.kannadadictionary.categoryAdapter;
import renverel.kannadadictionary.data_singleton;
import renverel.kannadadictionary.fragment_list;

public class category extends Fragment {
    GridView category;
    TextView category_list, popular_words,daily_words,gre;
    /**
     * Saved in onAttach, which runs before onCreateView, where the grid adapter is built from it.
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
        View v = inflater.inflate(R.layout.page_category, container, false);
        category = (GridView) v.findViewById(R.id.category);
        // The database is queried on every view creation, so returning to the page rebuilds the
        // grid from current data.
        String[] category_data = data_singleton.getInstance().db.getCategory();
        // firebase
        Bundle params = new Bundle();
        params.putString("language", getResources().getString(R.string.app_name));
        // Analytics is obtained through the singleton's activity rather than mActivity, and the
        // event is logged again on each view creation.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(data_singleton.getInstance().activity);
        mFirebaseAnalytics.logEvent("category", params);
        categoryAdapter adapter = new categoryAdapter(mActivity, category_data);
        category.setAdapter(adapter);
        popular_words = (TextView) v.findViewById(R.id.menu_popular);
        // The three listeners differ only in the fragment_list target; each passes the same empty
        // strings and 0 as the remaining changeStage arguments.
        popular_words.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data_singleton.getInstance().changeStage(fragment_list.popular_words, "", "", 0);
            }
        });
        gre = (TextView) v.findViewById(R.id.menu_gre);
        gre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data_singleton.getInstance().changeStage(fragment_list.voc_gre, "", "", 0);
            }
        });
        daily_words= (TextView) v.findViewById(R.id.menu_daily);
        daily_words.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data_singleton.getInstance().changeStage(fragment_list.daily_words, "", "", 0);
            }
        });
        return v;
    }
}
