/*
 * Shows a page whose open_store button starts an ACTION_VIEW intent for the store's developer
 * listing. The system chooses the app that opens the link, and no result is awaited.
 */
package renverel.kannadadictionary.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import renverel.kannadadictionary.R;

/**
 * Opens the store's list of the maker's apps, as the drawer's rate item opens this app's page.
 */
public class other_app extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.page_other_app, container, false);
        v.findViewById(R.id.open_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=renverel")));
            }
        });
        return v;
    }
}
