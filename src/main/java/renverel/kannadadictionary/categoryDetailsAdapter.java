/*
 * Lists the words of the category named in data_singleton, with one row per position up to the
 * count read from db when the adapter is built. Each getView call fetches the word at its position
 * and looks it up with rowByEn. Rows with no match are hidden. The row at index current is
 * expanded with details from show2, a favourite star and two pronunciation buttons. Other rows
 * show a compact line that highlights the prefix they share with the search text. search moves
 * current to a binary-search position over the category's sorted words, row clicks store the
 * chosen position in data_singleton.category_current, and mode (1 or 2) picks whether show2 and
 * the pronunciation listener read through db.row or db.row2.
 */
package renverel.kannadadictionary;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import renverel.kannadadictionary.model.DictionaryDetails;

public class categoryDetailsAdapter extends BaseAdapter{
	Context context;
	Cursor cursor;
	db db;
	/**
	 * Last search text; getView measures each word's common prefix against it, so an empty string
	 * highlights nothing.
	 */
	String cs="";
	/**
	 * Row count, read once in the constructor; a new category needs a new adapter.
	 */
	int length=0;
	int total=0;
	int mode;
	int amount=19828;
	/**
	 * Position of the expanded row; -1 after an empty search means no row is expanded.
	 */
	int current;
	Typeface face;
	public categoryDetailsAdapter(Activity activity,db db){
		// Reading current and mode from the singleton lets a rebuilt adapter keep the expansion
		// and direction that item_click and changeMode stored there.
		current=data_singleton.getInstance().category_current;
		mode=data_singleton.getInstance().dic_mode;
		
		
		context=activity;
		this.db=db;
		try{
			this.length=db.getLengthByCategory(data_singleton.getInstance().category_name);
		}catch(Exception e){
			length=0;
		}
	}

	
	public void noti(){
		notifyDataSetChanged();

	}
	
	/**
	 * Flips between mode 1 and mode 2 and stores the mode back in data_singleton so it outlasts
	 * this adapter; the list keeps the category's words, so its length stays.
	 */
	public void changeMode(){
		if(mode==1){
			mode=2;
		}
		else{
			mode=1;
		}
		data_singleton.getInstance().dic_mode=mode;
		noti();
	}

	public int search(String cs){
		this.cs=cs;

		
		// Empty text collapses every row and returns 0 without a refresh, so the change shows on
		// the next redraw.
		if("".equals(this.cs)){

			current=-1;
			return 0;
		}

		
		try{
			current=binarySearch(cs);
			noti();
		}catch(Exception e){
			current=0;
		}
		
		return current;

	}

	private int compare(String key, String on){
		boolean p=false;
		int i;
		int s=0;
		for(i=0;i<key.length()&&i<on.length();i++){

			s=key.charAt(i)-on.charAt(i);
			System.out.println(s+" - "+key.charAt(i)+" - "+on.charAt(i));
			if(s!=0){
				p=true;
				break;

			}
		}

		if(p)
			return s;
		else{
			if(key.length()>on.length())
				return -key.charAt(i);
			else
				return on.charAt(i);
		}

	}

	// Finds the position of the key (or where it would be) in the category's sorted words,
	// then steps back up to 10 rows to land on the first exact match.
	private int binarySearch(String key){

		int begin=0;
		int end=length;
		String temp="";

		// Both the key and each stored word are compared with spaces removed and lower-cased, so
		// "Ice Cream" equals "icecream".
		key=key.replace(" ", "");
		key=key.toLowerCase();
		int m=0;
		boolean found=false;
		int cont=0;



		// Half-open range [begin, end) over positions 0 to length-1, with one db query per probe;
		// for length 8 the first probe is m=4.
		while(begin<end){
			m=(begin+end)/2;
			temp=db.getWordByCategory(m,data_singleton.getInstance().category_name);
			temp=temp.replace(" ", "");
			temp=temp.toLowerCase();
			cont=key.compareTo(temp);
			System.out.println(m+" - "+key+" - "+temp+" - "+cont);
			// found ends true when the last probe was greater than the key, and false when the key
			// was greater. In the false case m is moved one past that probe, to the insertion
			// point.
			found=true;
			if(cont<0){
				end=m;
			}
			else if(cont>0){
				begin=m+1;
				found=false;
			}
			else{
				// Checks at most the 10 positions before m. For equal words at 3, 4 and 5 with
				// m=5: i=4 is equal, i=3 is equal, i=2 differs, so it returns 3. If no differing
				// word is met in that window, it returns m.
				for(int i=m-1;i>=0;i--){
					if(i<m-10)
						break;
					if(key.compareTo(db.getWordByCategory(i,data_singleton.getInstance().category_name).replace(" ", "").toLowerCase())!=0)
					{
						return i+1;
					}
				}
				return m;

			}

		}
		// Trace with words [a, c, e] and key "f": m=1 (c), then m=2 (e), and both are less than
		// the key, so found is false and m becomes 3, one past the last row.
		if(found==false)
			m=m+1;


		// Looks back up to 10 rows for a word exactly equal to the key and returns the nearest
		// one.
		for(int i=m-1;i>=0;i--){
			if(i<m-10)
				break;
			if(key.compareTo(db.getWordByCategory(i,data_singleton.getInstance().category_name).replace(" ", "").toLowerCase())==0){
				return i;
			}
		}



		if(m>=0)
			return m;
		else
			return 0;
	}

	@Override
	public int getCount() {
		return length;
	}

	/**
	 * Rows are identified by the position and id tags set in getView, so neither items nor item
	 * ids are used.
	 */
	@Override
	public Object getItem(int i) {
		return null;

	}

	@Override
	public long getItemId(int i) {
		return 0;
	}
	OnClickListener details_click= new OnClickListener(){
		@Override
		public void onClick(View v) {
			// The tag is the row's id (column 0 of rowByEn), which show passes to db.rowId.
			int tag=Integer.parseInt(v.getTag().toString());

			// A failed lookup opens no dialog, so nothing stored before is shown as this word.
			try{
				show(tag);
				data_singleton.getInstance().activity.showDetailsDialog();
			}catch(Exception e){

			}
		}
	};
	OnClickListener item_click= new OnClickListener(){
		@Override
		public void onClick(View v) {
			// The tag is the list position set in getView; storing it in the singleton makes the
			// expansion outlast this adapter.
			int tag=Integer.parseInt(v.getTag().toString());
			current=tag;
			data_singleton.getInstance().category_current = current;
			notifyDataSetChanged();
		}
	};
	OnClickListener fab_click= new OnClickListener(){
		@Override
		public void onClick(View v) {
			try{
				// The tag is the English word set in getView. The icon is swapped in place without
				// a list refresh, and a failed db call leaves the icon unchanged.
				String tag=v.getTag().toString();
				ImageView im=(ImageView) v;
				if(db.isfav(tag)){
					db.delfav(tag);
					
					im.setImageResource(R.drawable.star_empty);
				}
				else{
					db.addfav(tag);
					im.setImageResource(R.drawable.star_fill);
				}

			}catch(Exception e){

			}
		}
	};
	private int fetchAccentColor() {
		return Color.parseColor("#f50057");
	    
	}

	/**
	 * Loads row i by id from the word table, which getView's rows come from in either mode, and
	 * stores its word, meaning and details (null when it has none) in data_singleton.
	 */
	public void show(int i){

		String en="";
		String fr="";

        cursor = db.rowId(i);
        cursor.moveToFirst();

        en=cursor.getString(1);
        fr=cursor.getString(2);
        Cursor c=db.getDetails(en);
        try{
            c.moveToFirst();
            data_singleton.getInstance().dd = new DictionaryDetails(c.getString(1));
        }catch(Exception e){
            data_singleton.getInstance().dd = null;
        }
        if(c!=null) c.close();
        cursor.close();

		data_singleton.getInstance().en=en;
		data_singleton.getInstance().fr=fr;

	}
	/**
	 * Loads a word's row and details into data_singleton for the expanded row. An empty cursor
	 * makes getString throw, and getView catches that.
	 */
	public void show2(String word){

		String en="";
		String fr="";

        // Mode 1 reads db.row and looks up details by column 1.
        if(mode==1)
        {
            Cursor cursor = db.row(word);
            cursor.moveToFirst();

            en=cursor.getString(1).toLowerCase();
            fr=cursor.getString(2).toLowerCase();

            Cursor c = db.getDetails(en);
            try{
                c.moveToFirst();
                data_singleton.getInstance().dd = new DictionaryDetails(c.getString(1));
            }catch(Exception e){
                data_singleton.getInstance().dd = null;
            }
            if(c!=null) c.close();
            cursor.close();

            data_singleton.getInstance().en=en;
            data_singleton.getInstance().fr=fr;

        }
        else
        {


            // Mode 2 reads db.row2 and looks up details by column 2. It then stores the values
            // crossed back, so singleton en always holds column 1 and fr holds column 2. Both are
            // lower-cased.
            Cursor cursor = db.row2(word);
            cursor.moveToFirst();

            en=cursor.getString(2).toLowerCase();
            fr=cursor.getString(1).toLowerCase();

            Cursor c=db.getDetails(en);
            try{
                c.moveToFirst();
                data_singleton.getInstance().dd = new DictionaryDetails(c.getString(1));
            }catch(Exception e){
	            Log.d("error_list_show2",word+" _ "+en+" _ "+e.getMessage());
                data_singleton.getInstance().dd = null;
            }
            if(c!=null) c.close();
            cursor.close();


            data_singleton.getInstance().en=fr;
            data_singleton.getInstance().fr=en;
        }
	}

	OnClickListener pronon=new OnClickListener(){

		@Override
		public void onClick(View v) {
			// The tag has the form "word_1" or "word_2", set in getView. The number is the cursor
			// column whose text is spoken.
			String[] tag=v.getTag().toString().split("_");
			String pron="";

			String word=tag[0];

			int col=Integer.parseInt(tag[1]);

			try{
				if(mode==1)
				{
					Cursor cursor=db.row(word);
					cursor.moveToFirst();
					pron=cursor.getString(col);

					cursor.close();

				}

				else {
					Cursor cursor=db.row2(word);
					cursor.moveToFirst();
					pron=cursor.getString(col);

					cursor.close();
				}
				data_singleton.getInstance().activity.tts.speak(pron, TextToSpeech.QUEUE_FLUSH, null);
				// After speech starts, warns when the media stream volume is below 5.
				if(((AudioManager) data_singleton.getInstance().activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC)<5)
					Toast.makeText(data_singleton.getInstance().activity, "Your media volume is low!",Toast.LENGTH_LONG).show();


			}catch(Exception e){
				// Any failure, including a word with no row, is shown as a short toast with the
				// exception message.
				Toast.makeText(data_singleton.getInstance().activity, e.getMessage(),Toast.LENGTH_SHORT).show();
			}
		}

	};

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		Log.d("measure_per",""+i);
		// Each row costs two queries: the word at this position, then its full row by English
		// text.
		String word=db.getWordByCategory(i,data_singleton.getInstance().category_name);
		cursor=db.rowByEn(word);
		cursor.moveToFirst();
		if(view==null){
			view = ((Activity) context).getLayoutInflater().inflate(R.layout.current_row, null);
		}
		LinearLayout sug_l_pron=(LinearLayout) view.findViewById(R.id.l_pron);
		LinearLayout sug_l_english=(LinearLayout) view.findViewById(R.id.l_english);
		LinearLayout sug_l_bangla=(LinearLayout) view.findViewById(R.id.l_bangla);
		LinearLayout sug_l_def=(LinearLayout) view.findViewById(R.id.l_def);
			
		sug_l_pron.setVisibility(View.GONE);

		LinearLayout meaning = (LinearLayout)view.findViewById(R.id.meaning);
		// An unmatched word still returns a hidden, non-drawing view so that positions stay
		// aligned. If that row was the expanded one, current moves to the next position (5 becomes
		// 6), and the following word expands when it is drawn.
		if(cursor.getCount()==0){
			meaning.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			view.setWillNotDraw(true);


			
			if(current==i)
				current++;
			cursor.close();
			return view;
		}

		view.setVisibility(View.VISIBLE);
		view.setWillNotDraw(false);
		meaning.setVisibility(View.VISIBLE);

		cursor.getInt(0);
		TextView tv_english= (TextView) view.findViewById(R.id.english);
		TextView tv_bangla= (TextView) view.findViewById(R.id.bangla);

		ImageView fab=(ImageView) view.findViewById(R.id.fab_button);
		// The favourite key is the English word (column 1) in either mode, as isfav checks below.
		fab.setTag(cursor.getString(1));
		fab.setOnClickListener(fab_click);
		ImageView fav_mark=(ImageView) view.findViewById(R.id.fav_rate);



		String en=cursor.getString(1);
		int j=0;

		// Length of the common prefix between the search text and this word
		for(j=0;j<cs.length()&&j<en.length();j++){
			if(cs.charAt(j)!=en.charAt(j)){
				break;
			}
		}

		TextView midb=(TextView) view.findViewById(R.id.middle_border);

		LinearLayout details= (LinearLayout) view.findViewById(R.id.details);


		// Expanded row: the details panel, tags for the details, favourite and pronunciation
		// listeners, and a dark colour scheme.
		if(current==i){

			fav_mark.setVisibility(View.GONE);
			TextView tv_d_pron= (TextView) view.findViewById(R.id.d_pron);
			TextView tv_d_english= (TextView) view.findViewById(R.id.d_english);
			TextView tv_d_bangla= (TextView) view.findViewById(R.id.d_bangla);
			TextView tv_d_def =(TextView) view.findViewById(R.id.d_def);

			ImageView iv_details= (ImageView) view.findViewById(R.id.details_img);
			TextView tv_details= (TextView) view.findViewById(R.id.details_text);




			iv_details.setTag(cursor.getInt(0));
			tv_details.setTag(cursor.getInt(0));
			iv_details.setOnClickListener(details_click);
			tv_details.setOnClickListener(details_click);

			if(db.isfav(cursor.getString(1))){

				fab.setImageResource(R.drawable.fav);
			}
			else {

				fab.setImageResource(R.drawable.notfav);
			}
			details.setVisibility(View.VISIBLE);

			ImageView p1=(ImageView) view.findViewById(R.id.p_1);
			ImageView p2=(ImageView) view.findViewById(R.id.p_2);


			// The suffix picks the column that pronon reads.
			p1.setTag(en+"_1");
			p2.setTag(en+"_2");

			p1.setOnClickListener(pronon);
			p2.setOnClickListener(pronon);

			details.setBackgroundColor(Color.parseColor("#607D8B"));

			meaning.setBackgroundColor(Color.parseColor("#455A64"));



			tv_english.setTextColor(fetchTextColor());
			tv_bangla.setGravity(Gravity.LEFT);
			tv_bangla.setTextColor(fetchTextColor());

			tv_english.setText(en);

			DictionaryDetails dd;
			// If show2 throws, dd is null and all three detail sections are hidden.
			try{
				show2(en);
                dd = data_singleton.getInstance().dd;
			}catch(Exception e){
                data_singleton.getInstance().dd = null;

				e.printStackTrace();
				Log.d("error_list",e.getMessage());
                dd = null;
			}

			if (dd != null){
				if(dd.meanings.equals("")){
					sug_l_english.setVisibility(View.GONE);
				}

				else{
					tv_d_english.setText(dd.meanings);
					sug_l_english.setVisibility(View.VISIBLE);

				}

				if(dd.syn_list.equals("")){
					sug_l_bangla.setVisibility(View.GONE);
				}

				else{
					tv_d_bangla.setText(dd.syn_list);
					sug_l_bangla.setVisibility(View.VISIBLE);
				}

				// single_def wins over example. example is rendered as HTML only when single_def
				// is empty, and the section is hidden when both are empty.
				if(dd.single_def.equals("")){
					if (dd.example.equals("")) {
						sug_l_def.setVisibility(View.GONE);
					}else{
						tv_d_def.setText(Html.fromHtml(dd.example) , TextView.BufferType.SPANNABLE);
						sug_l_def.setVisibility(View.VISIBLE);
					}
				}

				else{
					tv_d_def.setText(dd.single_def);
					sug_l_def.setVisibility(View.VISIBLE);
				}



			}
			else
			{
				sug_l_bangla.setVisibility(View.GONE);
				sug_l_english.setVisibility(View.GONE);
				sug_l_def.setVisibility(View.GONE);
			}

		}

		else{
			details.setVisibility(View.GONE);
			midb.setVisibility(View.VISIBLE);
			meaning.setBackgroundColor(Color.WHITE);
			tv_english.setTextColor(Color.BLACK);
			tv_bangla.setTextColor(Color.BLACK);
			tv_bangla.setGravity(Gravity.LEFT);
			if(db.isfav(cursor.getString(1)))
				fav_mark.setVisibility(View.VISIBLE);
			else
				fav_mark.setVisibility(View.GONE);
			// The first j characters (the prefix shared with the search text) are red and the rest
			// are white.
			tv_english.setText(
					Html.fromHtml("<font color='red'>"
							+ en.substring(0, j)
							+ "</font>"
							+ "<font color='white'>"
							+ en.substring(j,en.length())
							+ "</font>")
					, TextView.BufferType.SPANNABLE);

			view.setBackgroundColor(Color.WHITE);

		}
		tv_bangla.setText(cursor.getString(2));
		tv_bangla.setTypeface(face);
		tv_english.setTypeface(face);
		tv_english.setText(word);
		
		
		// The position tag is what item_click reads to expand this row.
		view.setTag(i);
		view.setOnClickListener(item_click);
		
		cursor.close();
		
		return view;
	}

	private int fetchTextColor() {
		return Color.WHITE;
	}


}
