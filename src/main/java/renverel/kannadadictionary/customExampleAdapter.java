/*
 * Shows each element of a JSON array as one row_example row. setData replaces the whole array, but
 * malformed input keeps the previous array, and neither case triggers a refresh.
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

public class customExampleAdapter extends BaseAdapter{
	
	Context context;
	JSONArray ja= new JSONArray();
	public customExampleAdapter(Context c){
		context=c;
	}
	public void setData(String s){
		try {
			ja=new JSONArray(s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public int getCount() {
		return ja.length();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		
		View row=null;
		
		if(view==null){
			row = ((Activity) context).getLayoutInflater().inflate(R.layout.row_example, null);
		}
		else
			row=view;
		
		TextView example=(TextView)row.findViewById(R.id.example_row);
		
		try {
			// Each row shows the element at its position as text.
			example.setText(ja.getString(i));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		return row;
	}

}
