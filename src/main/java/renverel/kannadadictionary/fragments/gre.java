/*
 * Word-search screen: a list backed by greAdapter over the app database, with a search box above
 * it. Each text change is copied into currentSearch and into data_singleton.gre_search. A
 * self-rescheduling runnable on searchHandler compares that text with prevSearch every 20 ms and,
 * on a difference, sends a message whose handler scrolls the list to the row found by
 * adapter.search. At the end of onCreateView the saved text is written back into the box, so a
 * rebuilt view starts with its earlier query and the next tick searches for it.
 */
package renverel.kannadadictionary.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import renverel.kannadadictionary.R;
import renverel.kannadadictionary.data_singleton;
import renverel.kannadadictionary.greAdapter;

/*
this is all about the gre word section
has a seachbox and list to show search suggestions
*/

public class gre extends Fragment {
    ListView list;
    EditText search;
    greAdapter adapter;
    Handler searchHandler;
    ImageView editClear;
    /**
     * While true, the polling loop skips searching; it starts false.
     */
    boolean searchStart=false;
    /**
     * The text last handed to a search. It starts empty, so a restored non-empty query differs
     * from it and gets searched on the first tick.
     */
    String prevSearch="";
    /**
     * The latest box text, written by afterTextChanged, the clear button and the restore step.
     */
    String currentSearch="";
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

    /**
     * Asks the adapter for the row that matches the box text and passes that index to
     * setSelection. It always runs on searchHandler's thread, so it may touch the views.
     */
    public void searchList(){
        String word=search.getText().toString();
        int pos=adapter.search(word);
        list.setSelection(pos);//goto the search suggestion position
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View greLayout= inflater.inflate(R.layout.page_gre, container, false);
        // Any failure while wiring the screen is swallowed, and the inflated layout is still
        // returned, possibly half set up.
        try
        {
            Bundle params = new Bundle();
            params.putString("language", getResources().getString(R.string.app_name));

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(data_singleton.getInstance().activity);
            mFirebaseAnalytics.logEvent("gre",params);


            list=(ListView)greLayout.findViewById(R.id.list);
            search = (EditText)greLayout.findViewById(R.id.search);
            editClear = (ImageView)greLayout.findViewById(R.id.clearable_button_clear);

            adapter=new greAdapter(data_singleton.getInstance().activity,data_singleton.getInstance().db,search);
            list.setAdapter(adapter);

            // Created on the thread that builds the view, so its messages run there. The message's
            // what value is ignored, and every message simply runs searchList.
            searchHandler=new Handler(){

                @Override
                public void handleMessage(Message msg) {
                    searchList();
                }
            };

            search.addTextChangedListener(new TextWatcher() {


                public void onTextChanged(CharSequence c, int start, int before, int count) {

                }

                public void beforeTextChanged(CharSequence c, int start, int count,int after) {
                    // this space intentionally left blank
                }

                // The clear icon is shown only when there is text. The text is also saved in
                // gre_search so that the query survives the view being rebuilt.
                public void afterTextChanged(Editable c) {
                    currentSearch=c.toString();

                    if(currentSearch.equals("")){
                        editClear.setVisibility(View.GONE);
                    }else{
                        editClear.setVisibility(View.VISIBLE);
                    }


                    data_singleton.getInstance().gre_search=currentSearch;

                }

            });

            editClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setText fires afterTextChanged as well, which also stores the empty text in
                    // gre_search; the next two lines repeat its effect directly.
                    search.setText("");
                    currentSearch="";
                    editClear.setVisibility(View.GONE);
                }
            });

            // Polls every 20 ms and searches only when the text has changed since the last search.
            // This collapses bursts of typing into one search per tick. The loop reschedules
            // itself until onDestroyView removes it.
            Runnable searchRun=new Runnable() {
                @Override
                public void run() {
                    if(!searchStart){
                        // compareTo returns 0 only for equal strings, so this is a plain
                        // inequality test. prevSearch is updated only when a search is sent.
                        if(prevSearch.compareTo(currentSearch)!=0){
                            searchHandler.sendEmptyMessage(1);
                            prevSearch=currentSearch;
                        }
                    }

                    // The loop reschedules itself on every tick, whether or not a search was sent.
                    searchHandler.postDelayed(this,20);
                }
            };

            searchHandler.postDelayed(searchRun,20);


            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled=false;
                    // Only the search action hides the keyboard. Returning false for every other
                    // action leaves it to the default editor handling.
                    if(actionId == EditorInfo.IME_ACTION_SEARCH){
                        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                        handled=true;
                    }

                    return handled;
                }
            });

            list.setOnTouchListener(new ListView.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    event.getAction();
                    return false;
                }
            });
            // Restoring the text runs afterTextChanged, which sets currentSearch; the next line
            // sets the same value again.
            search.setText(data_singleton.getInstance().gre_search);
            currentSearch=data_singleton.getInstance().gre_search;
        }
        catch (Exception e){

        }



        return greLayout;
    }

    /** Stops the search loop that onCreateView started; the next view starts its own. */
    @Override
    public void onDestroyView() {
        // searchHandler is still null if onCreateView threw before creating it.
        if(searchHandler!=null)
            searchHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
