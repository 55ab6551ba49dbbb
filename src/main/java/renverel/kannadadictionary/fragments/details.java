/*
 * Shows the full entry for the word held in data_singleton. onCreateView binds every view, then
 * fills the title, meaning, definition, example and synonyms from data_singleton and its db. It
 * attaches two list adapters and hands them, with their lists and the word, to loadFromInternet.
 * Finally it renders the links and details WebViews as HTML strings. Four tab headers share one
 * click listener, which calls showList to show one pane and hide the other three. showLinks and
 * showDetails write into the WebView fields, so they only work after onCreateView has bound them.
 */
package renverel.kannadadictionary.fragments;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import renverel.kannadadictionary.R;
import renverel.kannadadictionary.customDefinationAdapter;
import renverel.kannadadictionary.customExampleAdapter;
import renverel.kannadadictionary.data_singleton;
import renverel.kannadadictionary.loadFromInternet;

import org.json.JSONArray;
import org.json.JSONObject;

public class details extends Fragment {

    /**
     * Plain text views, each set once in onCreateView; meaning holds the translation plus an
     * optional pronunciation suffix.
     */
    TextView title;
    TextView defination;
    TextView example;
    TextView meaning;
    TextView syn;
    /**
     * Tab headers; each one's tag string is read by tabButton to pick the pane that showList
     * shows.
     */
    TextView det_details;
    TextView def_details;
    TextView ex_details;
    TextView links_details;

    /**
     * One content pane per tab: det and links are WebViews filled from HTML strings, while def and
     * ex are ListViews fed by adapters.
     */
    WebView det_list;
    ListView def_list;
    ListView ex_list;
    WebView links_list;

    /**
     * Marks under the tab headers; showList keeps exactly one visible, matching the visible pane.
     */
    TextView det_border;
    TextView def_border;
    TextView ex_border;
    TextView links_border;
    /**
     * Context captured at attach time and used to build both list adapters in onCreateView.
     */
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
     * Builds an HTML table from the JSON string in data_singleton.details and loads it into
     * det_list. The JSON must be an array of objects, each with pos, terms and entry, where
     * entry[j].reverse_translation belongs to terms[j]. For example, [{pos:"noun", terms:["a"],
     * entry:[{reverse_translation:["x","y"]}]}] gives a heading row "noun" and then the row "a | x
     * , y".
     */
    public void showDetails() {
        String content = "<h1 style='font-size:1em;text-align:center;'>No more details Found</h1>";

        try {
            JSONArray det_data = new JSONArray(data_singleton.getInstance().details);
            // An empty array is sent to the outer catch, so the fallback message is shown rather
            // than an empty table.
            if (det_data.length() == 0) {
                throw new Exception();
            }
            // built separately so a parse failure keeps the fallback message
            String table = "<table style='padding:20px'>";
            int i;
            for (i = 0; i < det_data.length(); i++) {
                JSONObject current_pos = det_data.getJSONObject(i);
                // Every JSON value passes through htmlEncode before it is put into the markup, so
                // text containing < or & is displayed as written instead of being read as tags.
                table += "<tr><td><h2>" + TextUtils.htmlEncode(current_pos.getString("pos")) + "</h3></td></tr>";
                JSONArray terms = current_pos.getJSONArray("terms");
                JSONArray entry = current_pos.getJSONArray("entry");
                // Terms and entries are paired by index. If entry has fewer items than terms,
                // getJSONObject throws for that j, and only that row is dropped by the inner
                // catch.
                for (int j = 0; j < terms.length(); j++) {
                    try {
                        table += "<tr><td style='background-color:#2196f3;padding:5px;'>" + TextUtils.htmlEncode(terms.getString(j)) + "</td>" +
                                "<td style='padding-left:20px;'>";
                        JSONArray translation = entry.getJSONObject(j).getJSONArray("reverse_translation");

                        for (int k = 0; k < translation.length(); k++) {
                            // The separator is written before every item except the first, so
                            // ["x","y","z"] renders as "x , y , z".
                            if (k != 0) {
                                table += " , ";
                            }
                            table += TextUtils.htmlEncode(translation.getString(k));
                        }
                        table += "</td></tr>";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            content = table + "</table>";
        } catch (Exception ignored) {

        }


        // The asset base URL lets relative resources resolve inside the app's assets; the second
        // CSS rule indents the translation column.
        det_list.loadDataWithBaseURL("file:///android_asset/index.html", "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta charset=\"utf-8\"><style>body,div,p,h1,h2,h3{margin:0px;padding:0px;text-size:1.2em;}\n" +
                "table td:nth-child(2){ margin-left:20px;}</style></head><body><div style='width:100%;overflow-x:hidden;font-size:1.5em;line-height:2.5em;'>" +
                content + "</div></body></html>"
                , "text/html", "UTF-8", null);

    }

    /**
     * Renders three search links for the word: Google web search, Google image search and
     * Wikipedia. The word is URL-encoded first and then HTML-encoded, because it sits inside a
     * quoted href attribute. A null word becomes an empty query. The icons web.png, img.png and
     * wiki.png load relative to the asset base URL.
     */
    public void showLinks(String word) {
        String query = TextUtils.htmlEncode(Uri.encode(word == null ? "" : word));

        links_list.loadDataWithBaseURL("file:///android_asset/index.html", "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta charset=\"utf-8\"><style>body,div,p,h1,h2,h3{margin:0px;padding:0px;text-size:1.2em;}</style></head><body><div style='width:100%;overflow-x:hidden;padding:20px;font-size:1.5em;line-height:2.5em;'>" +
                        "<img src='web.png' style='width:2em;height:2em;vertical-align:middle;'/><a style='vertical-align:middle;' href='https://www.google.com/#q=" + query + "' target='_blank'>Google</a>" +
                        "<br/><img src='img.png' style='width:2em;height:2em;vertical-align:middle;'/><a href='https://www.google.com/search?tbm=isch&q=" + query + "' target='_blank'>Google</a>" +
                        "<br/><img src='wiki.png' style='width:2em;height:2em;vertical-align:middle;'/><a href='https://en.wikipedia.org/wiki/" + query + "' target='_blank'>Wikipedia</a>" +
                        "</div></body></html>"
                , "text/html", "UTF-8", null);
    }

    /**
     * Shared by all four tab headers. The clicked view's tag string goes straight to showList, so
     * each header's tag must match one of its options; a header without a tag throws at toString.
     */
    View.OnClickListener tabButton = new View.OnClickListener() {
        public void onClick(View v) {
            String option = v.getTag().toString();
            showList(option);
        }
    };


    /**
     * Gives the chosen header the highlight colour and the rest the plain colour, shows its mark
     * and pane, and hides the other three. Only "det", "def" and "ex" are matched by name; any
     * other string, "links" included, selects the links tab. A null option throws at equals.
     */
    public void showList(String option) {
        if (option.equals("det")) {
            det_details.setBackgroundColor(Color.parseColor("#4caf50"));
            def_details.setBackgroundColor(Color.parseColor("#ff9800"));
            ex_details.setBackgroundColor(Color.parseColor("#ff9800"));
            links_details.setBackgroundColor(Color.parseColor("#ff9800"));
            det_border.setVisibility(View.VISIBLE);
            def_border.setVisibility(View.GONE);
            ex_border.setVisibility(View.GONE);
            links_border.setVisibility(View.GONE);
            det_list.setVisibility(View.VISIBLE);
            def_list.setVisibility(View.GONE);
            ex_list.setVisibility(View.GONE);
            links_list.setVisibility(View.GONE);
        } else if (option.equals("def")) {
            det_details.setBackgroundColor(Color.parseColor("#ff9800"));
            def_details.setBackgroundColor(Color.parseColor("#4caf50"));
            ex_details.setBackgroundColor(Color.parseColor("#ff9800"));
            links_details.setBackgroundColor(Color.parseColor("#ff9800"));
            det_border.setVisibility(View.GONE);
            def_border.setVisibility(View.VISIBLE);
            ex_border.setVisibility(View.GONE);
            links_border.setVisibility(View.GONE);
            det_list.setVisibility(View.GONE);
            def_list.setVisibility(View.VISIBLE);
            ex_list.setVisibility(View.GONE);
            links_list.setVisibility(View.GONE);
        } else if (option.equals("ex")) {
            det_details.setBackgroundColor(Color.parseColor("#ff9800"));
            def_details.setBackgroundColor(Color.parseColor("#ff9800"));
            ex_details.setBackgroundColor(Color.parseColor("#4caf50"));
            links_details.setBackgroundColor(Color.parseColor("#ff9800"));
            det_border.setVisibility(View.GONE);
            def_border.setVisibility(View.GONE);
            ex_border.setVisibility(View.VISIBLE);
            links_border.setVisibility(View.GONE);
            det_list.setVisibility(View.GONE);
            def_list.setVisibility(View.GONE);
            ex_list.setVisibility(View.VISIBLE);
            links_list.setVisibility(View.GONE);
        } else {
            det_details.setBackgroundColor(Color.parseColor("#ff9800"));
            def_details.setBackgroundColor(Color.parseColor("#ff9800"));
            ex_details.setBackgroundColor(Color.parseColor("#ff9800"));
            links_details.setBackgroundColor(Color.parseColor("#4caf50"));
            det_border.setVisibility(View.GONE);
            def_border.setVisibility(View.GONE);
            ex_border.setVisibility(View.GONE);
            links_border.setVisibility(View.VISIBLE);
            det_list.setVisibility(View.GONE);
            def_list.setVisibility(View.GONE);
            ex_list.setVisibility(View.GONE);
            links_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the layout, logs the screen view, binds all fields, and then fills them. The
     * binding must come first, because showLinks and showDetails at the end write into the WebView
     * fields.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View detailsLayout = inflater.inflate(R.layout.page_details, container, false);
        Bundle params = new Bundle();
        // The analytics event carries the app name string as its language parameter.
        params.putString("language", getResources().getString(R.string.app_name));

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(data_singleton.getInstance().activity);
        mFirebaseAnalytics.logEvent("details",params);


        // Each cast must match the widget type declared in page_details, or onCreateView throws
        // ClassCastException.
        title = (TextView) detailsLayout.findViewById(R.id.title);
        defination = (TextView) detailsLayout.findViewById(R.id.defination);
        example = (TextView) detailsLayout.findViewById(R.id.example);
        meaning = (TextView) detailsLayout.findViewById(R.id.meaning);
        syn = (TextView) detailsLayout.findViewById(R.id.syn);

        det_details = (TextView) detailsLayout.findViewById(R.id.det_details);
        def_details = (TextView) detailsLayout.findViewById(R.id.def_details);
        ex_details = (TextView) detailsLayout.findViewById(R.id.ex_details);
        links_details = (TextView) detailsLayout.findViewById(R.id.links_details);


        det_list = (WebView) detailsLayout.findViewById(R.id.det_list);
        def_list = (ListView) detailsLayout.findViewById(R.id.def_list);
        ex_list = (ListView) detailsLayout.findViewById(R.id.ex_list);
        links_list = (WebView) detailsLayout.findViewById(R.id.links_list);

        det_border = (TextView) detailsLayout.findViewById(R.id.det_border);
        def_border = (TextView) detailsLayout.findViewById(R.id.def_border);
        ex_border = (TextView) detailsLayout.findViewById(R.id.ex_border);
        links_border = (TextView) detailsLayout.findViewById(R.id.links_border);

        // All four headers share one listener; the header's tag decides the tab.
        det_details.setOnClickListener(tabButton);
        def_details.setOnClickListener(tabButton);
        ex_details.setOnClickListener(tabButton);
        links_details.setOnClickListener(tabButton);


        meaning.setText(data_singleton.getInstance().fr);
        // The pronunciation is appended in parentheses only when it is non-empty, so fr "x" and
        // prn "y" give "x ( y )". prn must not be null here, since equals is called on it.
        if (!data_singleton.getInstance().prn.equals("")) {
            meaning.setText(meaning.getText().toString() + " ( " + data_singleton.getInstance().prn + " )");
        }

        String word = data_singleton.getInstance().en;
        title.setText(word);

        try {
            // Each lookup is wrapped on its own, so a failure leaves only that view unset.
            defination.setText(data_singleton.getInstance().db.getDef(word));
        } catch (Exception ignored) {

        }

        try {
            // The example is wrapped in double quotes. If getExample throws, the view keeps
            // whatever text the layout gave it.
            example.setText("\"" + data_singleton.getInstance().db.getExample(word) + "\"");
        } catch (Exception ignored) {

        }

        try {
            syn.setText((data_singleton.getInstance().db.getSyn(word)));
        } catch (Exception ignored) {

        }

        // Stays null if the constructor throws, and that null is then passed on to
        // loadFromInternet.
        customDefinationAdapter customDefinationAdapter = null;

        try{
            customDefinationAdapter = new customDefinationAdapter(this.mActivity);
            def_list.setAdapter(customDefinationAdapter);

        }catch (Exception ignored){

        }


        customExampleAdapter customExampleAdapter = null;

        try{
            customExampleAdapter = new customExampleAdapter(this.mActivity);
            ex_list.setAdapter(customExampleAdapter);

        }catch (Exception ignored){

        }


        // The new object is not stored. It receives both adapters, the lists that show them, and
        // the word.
        new loadFromInternet(customDefinationAdapter, customExampleAdapter, word, def_list, ex_list);
        showLinks(word);
        showDetails();


        return detailsLayout;
    }

}
