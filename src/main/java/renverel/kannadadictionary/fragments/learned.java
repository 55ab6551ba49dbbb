/*
 * Favourites screen: logs the view, binds a list with extra scroll friction, and attaches
 * favoriteAdapter over the database. The empty-state image and text are hidden only when
 * db.getfLength() reports more than zero favourites. The adapter also receives both placeholder
 * views.
 */
package renverel.kannadadictionary.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import renverel.kannadadictionary.R;
import renverel.kannadadictionary.data_singleton;
import renverel.kannadadictionary.db;
import renverel.kannadadictionary.favoriteAdapter;

/*
  this is all about the favorite section
  has a list view for all the favorites.
  */

public class learned extends Fragment {
    ImageView empty_img;
    TextView empty_text;
    ListView list;
    protected Context mActivity;
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = context;
    }
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
    }

    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View favoriteLayout= inflater.inflate(R.layout.page_learned, container, false);
        Bundle params = new Bundle();
        params.putString("language", getResources().getString(R.string.app_name));

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(data_singleton.getInstance().activity);
        mFirebaseAnalytics.logEvent("favorite",params);


        list=(ListView)favoriteLayout.findViewById(R.id.fav_list);
        // Triples the platform's default scroll friction, so a fling slows down and stops sooner.
        list.setFriction(ViewConfiguration.getScrollFriction() * 3);
        empty_img=(ImageView)favoriteLayout.findViewById(R.id.empty_img);
        empty_text=(TextView)favoriteLayout.findViewById(R.id.empty_text);

        // Any failure here is swallowed, leaving the list without an adapter and the placeholder
        // visible.
        try{
            db Base = data_singleton.getInstance().db;
            // With zero favourites, the placeholder keeps its layout visibility.
            if(Base.getfLength()>0){
                empty_img.setVisibility(View.GONE);
                empty_text.setVisibility(View.GONE);
            }
            favoriteAdapter adapter=new favoriteAdapter(data_singleton.getInstance().activity,Base,empty_text,empty_img);
            list.setAdapter(adapter);
        }catch (Exception ignored){
        }

        return favoriteLayout;
    }
}
