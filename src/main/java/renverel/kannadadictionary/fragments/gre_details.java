/*
 * Shows one word's details from the list screen. show(position) reads one row from db.gre_details
 * and copies its columns into fields of data_singleton. onCreateView later reads those fields into
 * the title, the short definition and two adapter-backed lists. Because of this, show must run
 * before the view is created, or the screen shows whatever the fields held before. Two tab headers
 * share one click listener, which switches between the example list and the definition list.
 */
package renverel.kannadadictionary.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import renverel.kannadadictionary.R;
import renverel.kannadadictionary.data_singleton;
import renverel.kannadadictionary.def_adapter;
import renverel.kannadadictionary.exampleAdapter;

public class gre_details extends Fragment{
    TextView title;
    TextView defination;
    TextView example_details;
    TextView defination_details;
    ListView example_list;
    ListView defination_list;
    TextView example_border;
    TextView def_border;
    protected Context mActivity;
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = context;
    }

    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
    }

    /**
     * Reads the first row and copies columns 0 to 5, in that order, into gre_word, gre_example,
     * gre_example_details, gre_defination, gre_details and gre_def. Changing the query's column
     * order changes which field gets which value. On an empty cursor, getString throws.
     */
    public void show(int position){
        Cursor c = data_singleton.getInstance().db.gre_details(position);
        c.moveToFirst();
        data_singleton.getInstance().gre_word = c.getString(0);
        data_singleton.getInstance().gre_example = c.getString(1);
        data_singleton.getInstance().gre_example_details = c.getString(2);
        data_singleton.getInstance().gre_defination = c.getString(3);
        data_singleton.getInstance().gre_details = c.getString(4);
        data_singleton.getInstance().gre_def = c.getString(5);
        c.close();
    }

    /**
     * Shared by both tab headers; the clicked view's tag string goes to showList, and a header
     * without a tag throws at toString.
     */
    View.OnClickListener tabButton=new View.OnClickListener() {
        public void onClick(View v) {
            String option=v.getTag().toString();
            showList(option);
        }
    };




    /**
     * The option "def" shows the definition list and its mark; any other string shows the example
     * list and its mark. Each branch also sets the two header colours. A null option throws at
     * equals.
     */
    public void showList(String option){
        if(option.equals("def")){
            example_details.setBackgroundColor(Color.parseColor("#4caf50"));
            defination_details.setBackgroundColor(Color.parseColor("#ff9800"));
            def_border.setVisibility(View.VISIBLE);
            example_border.setVisibility(View.GONE);
            example_list.setVisibility(View.GONE);
            defination_list.setVisibility(View.VISIBLE);
        }else{
            example_details.setBackgroundColor(Color.parseColor("#ff9800"));
            defination_details.setBackgroundColor(Color.parseColor("#4caf50"));
            def_border.setVisibility(View.GONE);
            example_border.setVisibility(View.VISIBLE);
            example_list.setVisibility(View.VISIBLE);
            defination_list.setVisibility(View.GONE);
        }
    }
    /**
     * Inflates the layout, logs the screen view, binds the views, and fills them from the values
     * show stored in data_singleton.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View LayoutDetails= inflater.inflate(R.layout.page_gre_details, container, false);
        Bundle params = new Bundle();
        params.putString("language", getResources().getString(R.string.app_name));

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(data_singleton.getInstance().activity);
        mFirebaseAnalytics.logEvent("gre_details",params);


        title=(TextView)LayoutDetails.findViewById(R.id.title);
        defination=(TextView)LayoutDetails.findViewById(R.id.defination);
        example_details=(TextView)LayoutDetails.findViewById(R.id.example_details);
        defination_details=(TextView)LayoutDetails.findViewById(R.id.defination_details);
        example_list=(ListView)LayoutDetails.findViewById(R.id.example_list);
        defination_list=(ListView)LayoutDetails.findViewById(R.id.defination_list);
        example_border=(TextView)LayoutDetails.findViewById(R.id.example_border);
        def_border=(TextView)LayoutDetails.findViewById(R.id.def_border);

        example_details.setOnClickListener(tabButton);
        defination_details.setOnClickListener(tabButton);

        // A single reference to the singleton, read for every value below.
        data_singleton detailsData=data_singleton.getInstance();

        title.setText(detailsData.gre_word);
        defination.setText(detailsData.gre_def);

        // The example adapter is built from gre_example_details, the definition adapter from
        // gre_defination; each adapter receives the raw column string.
        example_list.setAdapter(new exampleAdapter(this.mActivity, detailsData.gre_example_details));
        defination_list.setAdapter(new def_adapter(this.mActivity, detailsData.gre_defination));
        return LayoutDetails;
    }


}
