/*
 * The constructor starts the task at once, so creating the object is enough. doInBackground makes
 * two GET requests with the word URL-encoded in the query, one for definitions and one for
 * examples. Each request returns the whole body or null. onPostExecute then fills the two adapters
 * on the main thread and attaches them to their lists.
 */
package renverel.kannadadictionary;

import android.os.AsyncTask;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches the definitions and examples of a word from the server off the main thread and fills
 * the two lists of the details page; a failed fetch shows one "cat" row saying nothing was found.
 */
public class loadFromInternet extends AsyncTask<Void, Void, String[]> {
    customDefinationAdapter def_adapter;
    customExampleAdapter ex_adapter;
    String word;
    ListView def_list, ex_list;

    public loadFromInternet(customDefinationAdapter def_adapter, customExampleAdapter ex_adapter, String word, ListView def_list, ListView ex_list) {
        this.def_adapter = def_adapter;
        this.ex_adapter = ex_adapter;
        this.word = word;
        this.def_list = def_list;
        this.ex_list = ex_list;
        // AsyncTask.execute must run on the main thread, so this object must be created there.
        execute();
    }

    private String sendGET(String page) {
        try {
            URL url = new URL(util.server() + "/" + page + "?word=" + URLEncoder.encode(word, "UTF-8"));
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            // Any status other than 200 gives null, just as a timeout or another IOException does
            // below.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                con.disconnect();
                return null;
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                // The lines are joined without their line breaks, so the body arrives as a single
                // line.
                response.append(line);
            }
            in.close();
            con.disconnect();
            return response.toString();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected String[] doInBackground(Void... params) {
        return new String[]{sendGET("definitions.html"), sendGET("examples.html")};
    }

    @Override
    protected void onPostExecute(String[] result) {
        try {
            // A null definitions result becomes one category row saying none were found; a null
            // examples result leaves the example adapter's data unchanged.
            if (result[0] == null) {
                def_adapter.setEmpty("{\"type\":\"cat\",\"name\":\"No definitions found\"}");
            } else {
                def_adapter.setData(result[0]);
            }
            def_list.setAdapter(def_adapter);
        } catch (Exception ignored) {
        }
        try {
            if (result[1] != null) {
                ex_adapter.setData(result[1]);
            }
            ex_list.setAdapter(ex_adapter);
        } catch (Exception ignored) {
        }
    }
}
