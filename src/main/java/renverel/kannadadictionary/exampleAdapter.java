/*
 * Adapts a list of example sentences, given as one Python-style list string, into rows of
 * row_example, one per JSON array element.
 */
package renverel.kannadadictionary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

public class exampleAdapter extends BaseAdapter{
    Context context;
    JSONArray ja;

    public exampleAdapter(Context context,String js) {
        // The three replacements turn single-quoted item boundaries into JSON quotes, e.g. ['a
        // b','c'] becomes ["a b","c"]; quotes inside an item are left as they are.
        js= js.replaceAll("','","\",\"");
        js = js.replaceAll("\\['","[\"");
        js = js.replaceAll("'\\]","\"]");

        Log.d("binary", js);
        // Starts as an empty array, so when parsing fails getCount returns 0 and no rows are
        // drawn.
        ja=new JSONArray();
        this.context = context;
        try {
            ja=new JSONArray(js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        return ja.length();
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View layout = null;
        // A recycled row is reused as it is, and only its text is replaced below.
        if (convertView == null) {
            layout = ((Activity) context).getLayoutInflater().inflate(R.layout.row_example, null);
        } else {
            layout = convertView;
        }
        TextView text = (TextView) layout.findViewById(R.id.example_row);
        try {
            text.setText(ja.getString(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return layout;
    }


}
