/*
 * Turns a JSON object that maps category names to arrays of entries into one flat list for a list
 * view: each key becomes a header item, followed by its entries tagged as values. getView inflates
 * the row_def layout and shows either the title or the definition, example and synonym views,
 * depending on that tag.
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

public class def_adapter extends BaseAdapter {

	Context context;
	/**
	 * Holds the headers and entries in display order; getCount, getItemViewType and getView all
	 * index into it.
	 */
	JSONArray ja=new JSONArray();
	/**
	 * For example, {"noun":[a,b],"verb":[c]} becomes [noun header, a, b, verb header, c], with
	 * keys in the order keys() yields them.
	 */
	public def_adapter(Context context, String def) {
		super();

		this.context = context;
		try {
			JSONObject json=new JSONObject(def);
			Iterator<String> keys=json.keys();
			while(keys.hasNext()){
				String s=keys.next();
				JSONObject o=new JSONObject();
				o.put("type", "cat");
				o.put("name", s);
				ja.put(o);
				JSONArray jds=json.getJSONArray(s);
				for (int a=0;a<jds.length();a++){
					JSONObject jd=jds.getJSONObject(a);
					// The type tag is added to the entry object from the parsed JSON itself, not
					// to a copy.
					jd.put("type", "value");
					ja.put(jd);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 1 for header items and 0 for entries, based on the type tag.
	 */
	@Override
	public int getItemViewType(int position) {
		try{
			JSONObject jo=ja.getJSONObject(position);
			if(jo.getString("type").equals("cat")){
				return 1;
			}
			else{
				return 0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	

	@Override
	public int getCount() {
		return ja.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Rows are reused, so both branches set the visibility of every view; otherwise a reused
		// header row could keep entry views on screen.
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater()
					.inflate(R.layout.row_def, null);
		}
		
		TextView title=((TextView)convertView.findViewById(R.id.title));
		TextView def=((TextView)convertView.findViewById(R.id.def));
		TextView example=((TextView)convertView.findViewById(R.id.example));
		TextView synoi=((TextView)convertView.findViewById(R.id.syno));
		LinearLayout Cexample=((LinearLayout)convertView.findViewById(R.id.Cexample));
		
		try {
			JSONObject o=ja.getJSONObject(position);
			if(o.getString("type").equals("cat")){
				title.setText(o.getString("name"));
				title.setVisibility(View.VISIBLE);
				def.setVisibility(View.GONE);
				example.setVisibility(View.GONE);
				synoi.setVisibility(View.GONE);
				Cexample.setVisibility(View.GONE);
			}
			else{
				title.setVisibility(View.GONE);
				def.setVisibility(View.VISIBLE);
				example.setVisibility(View.VISIBLE);
				synoi.setVisibility(View.VISIBLE);
				def.setText(o.getString("def"));
				example.setText(o.getString("example"));
				synoi.setText(o.getString("synonym"));
				Cexample.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

}
