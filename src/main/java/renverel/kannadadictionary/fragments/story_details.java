/*
 * Shows one story as a server-hosted page in a WebView, using data_singleton.story_name for the
 * story, and shows a dictionary meaning for words the page reports back. The page calls the
 * JavaScript bridge registered as "app". Its meaning method records the word in the fragment field
 * en and posts a message to searchHandler, whose handleMessage looks the word up with db.row and
 * fills the meaning panel. The handler is created here on the main thread, so the lookup and view
 * updates run there rather than on the bridge's own thread. A back label returns to the story list
 * through data_singleton.changeStage.
 */
package renverel.kannadadictionary.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import renverel.kannadadictionary.R;
import renverel.kannadadictionary.data_singleton;
import renverel.kannadadictionary.fragment_list;
import renverel.kannadadictionary.db;
import renverel.kannadadictionary.util;

public class story_details extends Fragment {
    protected Context mActivity;
    TextView title,name, bangla, english;
    LinearLayout meaning;
    LinearLayout placeholder;
    ImageView back;
    String en="";
    ProgressBar loading_img;
    WebView content;
    db db;
    Handler searchHandler;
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
        View view = inflater.inflate(R.layout.page_story_details, container, false);
        Bundle params = new Bundle();
        // Each opening of a story logs a "story_details" analytics event tagged with the app's
        // name string.
        params.putString("language",getResources().getString(R.string.app_name));
        FirebaseAnalytics mFirebaseAnalytics=FirebaseAnalytics.getInstance(data_singleton.getInstance().activity);
        mFirebaseAnalytics.logEvent("story_details",params);
        content=(WebView)view.findViewById(R.id.story_content);
        english=(TextView)view.findViewById(R.id.english);
        bangla=(TextView)view.findViewById(R.id.bangla_t);
        meaning=(LinearLayout)view.findViewById(R.id.meaning);
        placeholder=(LinearLayout)view.findViewById(R.id.place_holder);
        back=(ImageView)view.findViewById(R.id.back);
        name=(TextView)view.findViewById(R.id.vocabulary);
        loading_img=(ProgressBar) view.findViewById(R.id.loading_img);
        // MULTIPLY tinting turns the indeterminate spinner red. It stays visible until
        // onPageFinished hides it.
        loading_img.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        name.setText(data_singleton.getInstance().story_name);
        back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        data_singleton.getInstance().changeStage(fragment_list.story_list,"story","Story",2);
                    }
                });
        content.setWebChromeClient(new WebChromeClient());
        content.getSettings().setAppCacheEnabled(false);
        // With LOAD_NO_CACHE and the app cache off, every visit fetches the story page from the
        // server again rather than from a stored copy.
        content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript must be on for the page to call the "app" bridge added below.
        content.getSettings().setJavaScriptEnabled(true);
        db=data_singleton.getInstance().db;
        content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loading_img.setVisibility(View.GONE);
            }
        });
        // Registering the bridge before loadUrl makes "app" available to the page's scripts from
        // its first load.
        content.addJavascriptInterface(new WebViewJavaScriptInterface(mActivity,db),"app");
        try{
            content.loadUrl(util.server()+"/read_story.html?book="+data_singleton.getInstance().story_name);
        } catch(Exception e){
            e.printStackTrace();
        }
        searchHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                placeholder.setVisibility(View.GONE);
                meaning.setVisibility(View.VISIBLE);
                english.setText(en);
                // Column 2 of the first matching row is shown as the meaning. A null or empty
                // cursor gives "No meaning found", and any non-null cursor is closed after use.
                Cursor row=db.row(en);
                if(row==null || row.getCount()==0) bangla.setText("No meaning found");
                else { row.moveToFirst(); bangla.setText(row.getString(2)); }
                if(row!=null) row.close();
            }
        };

        return view;
    }
    public class WebViewJavaScriptInterface {

        private Context context;
        db db;
        public WebViewJavaScriptInterface(Context context,db _db) {
            this.context = context;
            db=_db;
        }
        /**
         * The page's JavaScript calls this, and the call does not run on the main thread. The word
         * passes through the shared field en, and searchHandler reads it 20 ms later, so the
         * handler shows whatever word was stored last when it runs.
         */
        @JavascriptInterface
        public void meaning(String en) {
            story_details.this.en=en;
            searchHandler.sendEmptyMessageDelayed(1,20);
        }
    }
}
