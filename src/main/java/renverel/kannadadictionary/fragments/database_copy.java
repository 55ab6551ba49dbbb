/*
 * Shows a loading page: it inflates a layout holding an indeterminate progress bar tinted red.
 * Each time the view is created, it logs a "dictionary" analytics event with the app name as the
 * language parameter. The page starts no work itself and only displays the spinner.
 */
package renverel.kannadadictionary.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import renverel.kannadadictionary.R;
import renverel.kannadadictionary.data_singleton;

public class database_copy extends Fragment {

    protected Context mActivity;
    ProgressBar loader;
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
        View v = inflater.inflate(R.layout.page_database_copy, container, false);
        Bundle params = new Bundle();
        params.putString("language", getResources().getString(R.string.app_name));
        // The analytics instance comes from the singleton's activity, so that activity has to be
        // set before this page is created.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(data_singleton.getInstance().activity);
        mFirebaseAnalytics.logEvent("dictionary", params);
        loader = (ProgressBar)v.findViewById(R.id.loader);
        // MULTIPLY blends red into the drawable's existing colours instead of replacing them, so
        // the spinner keeps its shading.
        loader.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        return v;
    }
}
