/*
 * Fetches a JSON array of stories from the server's list.html and shows it through a
 * customStoryList adapter, opening story_details when a row is tapped. onCreateView builds the
 * view, logs an analytics event and, if a network looks available, starts the request AsyncTask.
 * That task's doInBackground posts to address on a worker thread, and its onPostExecute hands the
 * parsed array to the adapter on the main thread. The loading panel stays in front of the list
 * until that hand-off succeeds. A tapped row's tag string becomes data_singleton.story_name, which
 * story_details reads for its title and page URL.
 */
package renverel.kannadadictionary.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import renverel.kannadadictionary.R;
import renverel.kannadadictionary.customStoryList;
import renverel.kannadadictionary.data_singleton;
import renverel.kannadadictionary.fragment_list;
import renverel.kannadadictionary.util;

import org.json.JSONArray;
import org.json.JSONException;

public class story_list extends Fragment {
    protected Context mActivity;
    ListView list;
    LinearLayout loading;
    ProgressBar loading_img;
    TextView loading_text;
    customStoryList csl;
    /**
     * doInBackground reads this field; the varargs passed to execute are not used.
     */
    String address=util.server()+"/list.html";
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
    /**
     * Returns false only when the system reports no active network. If the lookup throws, it
     * returns true, so the fetch is still tried and a failed request ends up as an empty list.
     */
    private boolean isNetworkConnected() {
        try {
            ConnectivityManager mConnectivityMgr = (ConnectivityManager) data_singleton.getInstance().activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityMgr.getActiveNetworkInfo() == null) {
                // There are no active networks.
                return false;
            } else
                return true;
        }
        catch (Exception e){
            return true;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_story_list, container, false);
        Bundle params = new Bundle();
        params.putString("language",getResources().getString(R.string.app_name));
        FirebaseAnalytics mFirebaseAnalytics=FirebaseAnalytics.getInstance(data_singleton.getInstance().activity);
        mFirebaseAnalytics.logEvent("story_list",params);
        list=(ListView)view.findViewById(R.id.story_list);
        loading=(LinearLayout)view.findViewById(R.id.loading);
        loading_text=(TextView)view.findViewById(R.id.loading_text);
        loading_img=(ProgressBar) view.findViewById(R.id.loading_img);
        loading_img.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        list.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The row view's tag holds the story name. It is passed as both text
                        // arguments of changeStage and stored in the singleton before the stage
                        // change, so story_details can read it when it builds its view.
                        String text=view.getTag().toString();
                        data_singleton.getInstance().story_name=text;
                        data_singleton.getInstance().changeStage(fragment_list.story_details,text,text,1);
                    }
                });
        csl= new customStoryList(mActivity);
        list.setAdapter(csl);
        if(isNetworkConnected())
            new story_list.request().execute();
        else loading_text.setText("Need Internet Connection");
        return view;
    }
    private class request extends AsyncTask<String,Void,String> {
        private String sendPOST(String url) throws IOException, JSONException {
            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            con.setRequestMethod("POST");
            // An empty User-Agent is sent, and the 5000 ms timeout bounds only the connection
            // setup.
            con.setRequestProperty("User-Agent","");
            con.setConnectTimeout(5000);
            con.setDoOutput(true);
            // No body is written, so getResponseCode is what sends the request and waits for the
            // status.
            int responseCode = con.getResponseCode();
            System.out.println("POST Response Code :: " + responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) { //success
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                // readLine drops line endings, so the lines are joined with no separator into one
                // string holding the whole body.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                con.disconnect();
                return response.toString();
            } else {
                con.disconnect();
                System.out.println("POST request not worked");
                // Any status other than 200 gives null, which doInBackground turns into "[]".
                return null;
            }
        }
        @Override
        protected String doInBackground(String... url) {
            try {
                // Every failure path yields "[]". A 404, for example, makes sendPOST return null
                // and this return "[]". onPostExecute then parses an empty array, sets it and
                // hides the loading panel, leaving an empty list.
                String output = sendPOST(address);
                if(output==null) return "[]";
                return output;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "[]";
        }
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                // The loading panel is hidden only after data has been set; on a parse error it
                // stops its spinner and says so.
                JSONArray j = new JSONArray(result);
                csl.setData(j);
                loading.setVisibility(View.GONE);
            }
            catch (Exception e){
                loading_img.setVisibility(View.GONE);
                loading_text.setText("Could not read the stories");
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
