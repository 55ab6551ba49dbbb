/*
 * Inflates the category page and logs a category_details analytics event tagged with the app name.
 * It titles the page with data_singleton.category_name and lists the words through a
 * categoryDetailsAdapter built on the shared activity and db. category_name must already be set
 * when this view is created, as the category grid click does before changeStage.
 */
package renverel.kannadadictionary.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import renverel.kannadadictionary.R;
import renverel.kannadadictionary.categoryDetailsAdapter;
import renverel.kannadadictionary.data_singleton;

/**
 * The words of the category named in data_singleton.category_name.
 */
public class category_details extends Fragment {
    protected Context mActivity;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.page_category_details, container, false);
        Bundle params = new Bundle();
        params.putString("language", getResources().getString(R.string.app_name));
        FirebaseAnalytics.getInstance(data_singleton.getInstance().activity).logEvent("category_details", params);
        ((TextView) v.findViewById(R.id.vocabulary)).setText(data_singleton.getInstance().category_name);
        ListView list = (ListView) v.findViewById(R.id.list);
        // The adapter receives only the shared activity and db, not the category name, and a new
        // one is made each time the view is built.
        list.setAdapter(new categoryDetailsAdapter(data_singleton.getInstance().activity, data_singleton.getInstance().db));
        return v;
    }
}
