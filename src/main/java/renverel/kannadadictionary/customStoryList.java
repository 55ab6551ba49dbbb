/*
 * Lists names from a JSON array of file-name strings. Each row shows the name without ".html", and
 * the row tag keeps the full string for click handling. setData swaps in the new array and
 * refreshes the list at once.
 */
package renverel.kannadadictionary;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

public class customStoryList extends BaseAdapter{
	Context context;
	JSONArray ja= new JSONArray();
	public customStoryList(Context c){
		context=c;
	}
	public void setData(JSONArray j){
		ja=j;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ja.length();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View v, ViewGroup p) {
		
		View row=null;
		
		if(v==null){
			row = ((Activity) context).getLayoutInflater().inflate(R.layout.row_example, null);
		}
		else
			row=v;
		
		TextView example=(TextView)row.findViewById(R.id.example_row);
		
		try {
			// Removes every ".html" in the name, not only a trailing one.
			example.setText(ja.getString(i).replace(".html", ""));
			row.setTag(ja.getString(i));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		return row;
	}

}
