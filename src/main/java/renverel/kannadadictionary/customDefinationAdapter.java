/*
 * Flattens a JSON object mapping category names to arrays of entries into one list, where each
 * category header row ("type":"cat") is followed by its entries ("type":"value"). Both kinds of
 * row share one layout, and getView switches between the title and the definition, example and
 * synonym views. setData and setEmpty append to the same array, so repeated calls accumulate rows,
 * and neither one calls notifyDataSetChanged.
 */
package renverel.kannadadictionary;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class customDefinationAdapter extends BaseAdapter{
	
	Context context;
	JSONArray ja= new JSONArray();
	public customDefinationAdapter(Context c){
		context=c;
	}
	public void setData(String s){
		// Turns each backslash-quote pair (\') into a plain quote before parsing.
		String newstring = s.replaceAll("\\\\'", "'");
		JSONObject json=null;
		try {
			json = new JSONObject(newstring);
			Iterator<String> keys = json.keys();

			while( keys.hasNext() ){
			    String key = keys.next();
			    JSONObject temp=new JSONObject();
			    temp.put("type", "cat");
			    temp.put("name", key);
			    ja.put(temp);
			    
			    JSONArray entries=json.getJSONArray(key);
			    for(int j=0;j<entries.length();j++){
			    	JSONObject entry=entries.getJSONObject(j);
			    	// Each entry object is tagged in place, so getView and getItemViewType can
			    	// tell it from a header.
			    	entry.put("type", "value");
			    	ja.put(entry);
			    }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Appends one parsed object as a single row. Without a "type" key, getView throws inside its
	 * try and leaves the recycled row's views as they were.
	 */
	public void setEmpty(String s){
		try {
			JSONObject json=new JSONObject(s);
			ja.put(json);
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
	public int getItemViewType(int position) {
        try {
			if(ja.getJSONObject(position).getString("type").equals("cat")){
				return 1;
			}
			else {
				return 0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return 0;
    }

	@Override
	public int getCount() {
		return ja.length();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		
		View row=null;
		
		if(view==null)
			row = ((Activity) context).getLayoutInflater().inflate(R.layout.row_def, null);
		else
			row=view;
		
		TextView tv_title=(TextView)row.findViewById(R.id.title);
		TextView tv_def=(TextView)row.findViewById(R.id.def);
		TextView tv_exam=(TextView)row.findViewById(R.id.example);
		TextView tv_syn=(TextView)row.findViewById(R.id.syno);
		LinearLayout l=(LinearLayout)row.findViewById(R.id.Cexample);
		
		try {
			JSONObject j=ja.getJSONObject(i);
			if(j.getString("type").equals("cat")){
				tv_title.setText(j.getString("name"));
				tv_title.setVisibility(View.VISIBLE);
				tv_def.setVisibility(View.GONE);
				tv_exam.setVisibility(View.GONE);
				tv_syn.setVisibility(View.GONE);
				l.setVisibility(View.GONE);
			}
			else{
				tv_title.setVisibility(View.GONE);
				tv_def.setVisibility(View.VISIBLE);
				tv_exam.setVisibility(View.VISIBLE);
				tv_syn.setVisibility(View.VISIBLE);
				
				// optString gives an empty string for a missing key, so absent fields show blank.
				tv_def.setText(j.optString("def"));
				tv_exam.setText(j.optString("example"));
				tv_syn.setText(j.optString("synonym"));
				l.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		return row;
	}

}
