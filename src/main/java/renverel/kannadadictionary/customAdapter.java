/*
 * Adapts a dictionary database to a scrolling list that works in one of two modes, each with its
 * own row set and length, so that a typed query jumps to and expands the nearest entry. search()
 * binary-searches the current mode's word column and stores the hit in current. getView then draws
 * that row as an expanded card with details, a favourite star and speaker buttons, and draws every
 * other position as a compact row whose prefix shared with the query is coloured. The current
 * position and the mode are kept in data_singleton, so a new adapter resumes where the last one
 * stopped; show and show2 also write the chosen entry's word, translation and details there. The
 * click listeners tie these together: item_click moves current, details_click calls show and opens
 * the details dialog, fab_click toggles a favourite, and pronon speaks a column aloud.
 */
package renverel.kannadadictionary;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import renverel.kannadadictionary.fragments.dictionary;
import renverel.kannadadictionary.model.DictionaryDetails;
import renverel.kannadadictionary.model.DictionaryListModel;
import renverel.kannadadictionary.model.singlecall;

import org.json.JSONArray;
import org.json.JSONObject;

public class customAdapter extends BaseAdapter {
    int length;
    int mode; // 1 or 2, switched by changeMode()
    int amount, total;
    /**
     * Position of the expanded row. It is -1 after an empty query, and no row matches -1 because
     * positions start at 0. item_click and search set it, and getView compares each position
     * against it.
     */
    public int current;
    EditText search;
    TextView english, bangla;
    ImageView fabButton, fav_rate, p1, p2;
    TextView middleBorder;
    LinearLayout details, meaning, l_pron, l_english, l_bangla, l_def;
    TextView d_pron, d_english, d_bangla, d_def;
    ImageView details_img;
    TextView details_text;
    /**
     * One cursor field reused by getView, show and show2. Each use overwrites and closes it, so it
     * holds no state between calls.
     */
    Cursor cursor;
    db db;
    Context context;
    /**
     * Last query passed to search(). getView compares each row's word against it character by
     * character, case-sensitively, to find the prefix to colour.
     */
    String cs;
    Typeface face;
    /**
     * Row cache for the compact layout, addressed by position % 100. An entry is valid only when
     * both its position and its mode match the request. The constructor fills it with position -1,
     * which no real position equals, so every slot starts as a miss.
     */
    singlecall[] dbstore;
    dictionary dic;

    /**
     * Restores current and mode from the singleton before reading length, so the count matches the
     * mode that was active last. This must run on a thread with a Looper, because the no-argument
     * Handler binds to the calling thread's looper.
     */
    public customAdapter(Activity context, db d, EditText search, dictionary dic) {
        dbstore = new singlecall[101];
        for(int i = 0; i < 101; i++){
            dbstore[i] = new singlecall(-1, 1, null);
        }
        this.search = search;
        this.dic = dic;
        this.total = 0;
        this.amount = 19828;
        current = data_singleton.getInstance().dic_current;
        mode = data_singleton.getInstance().dic_mode;
        length = 0;
        cs = "";
        this.context = context;
        db = d;
        // Length always comes from getLength() here, even when the restored mode is 2, whose
        // length changeMode reads from getbLength().
        length = db.getLength();
        // An empty table at construction is logged as an analytics event tagged with the app name.
        // One retry is then scheduled, because the list would otherwise show zero rows until
        // something else refreshes it.
        if(length == 0){
            Bundle bundle = new Bundle();
            bundle.putString("language", data_singleton.getInstance().activity.getResources().getString(R.string.app_name));
            FirebaseAnalytics.getInstance(data_singleton.getInstance().activity).logEvent("adapter_zero",bundle);

            // retry once the database has had a moment to fill
            Handler h = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    try {
                        // Runs once, 1000 ms after construction. It re-reads the length and
                        // refreshes the list whatever the result. The success event fires only
                        // when rows have appeared, and any exception is swallowed so the retry
                        // cannot crash the UI.
                        length = db.getLength();
                        notifyDataSetChanged();
                        if(length > 0){
                            Bundle bundle = new Bundle();
                            bundle.putString("language", data_singleton.getInstance().activity.getResources().getString(R.string.app_name));
                            FirebaseAnalytics.getInstance(data_singleton.getInstance().activity).logEvent("adapter_solved",bundle);
                        }
                    }catch(Exception e){}
                }
            };
            h.sendEmptyMessageDelayed(1, 1000);
        }
    }

    public void noti() {
        notifyDataSetChanged();
    }

    /**
     * Toggles between mode 1 (length from getLength) and mode 2 (length from getbLength) and
     * persists the choice in the singleton. current and the query are left unchanged, so the same
     * position number now refers to a row of the other table.
     */
    public void changeMode() {
        if (mode == 1) {
            length = db.getbLength();
            mode = 2;
        } else {
            length = db.getLength();
            mode = 1;
        }
        data_singleton.getInstance().dic_mode = mode;
        noti();
    }

    /**
     * Returns the position to scroll to and also stores it in current. For an empty query it
     * returns 0 but sets current to -1, so the list goes to the top with nothing expanded. Any
     * exception during the search falls back to position 0.
     */
    public int search(String q) {
        Log.d("db_imp_error", q);
        cs = q;
        if ("".equals(q)) {
            this.current = -1;
            return 0;
        }
        try{

            this.current = binarySearch(q);

            Log.d("nav_trace2",this.current+":"+q);
            Log.d("binary", "current: "+this.current);
            this.noti();
            return this.current;
        }
        catch (Exception e){
            this.current = 0;
            Log.d("db_imp_error", e.getMessage());
            Log.d("nav_trace2",""+e.getMessage());
            return this.current;
        }

    }

    /**
     * Compares two strings by UTF-16 code units and prints each step to standard output. At the
     * first mismatch it returns the difference, so compare("cat","car") returns 't' - 'r' = 2.
     * When no character differs and a is longer, it returns the negated next character of a, for
     * example compare("cats","cat") = -'s'.
     */
    private int compare(String a, String b) {
        int index = 0;
        int temp = 0;
        boolean x = false;
        while (index < a.length() && index < b.length()) {
            temp = a.charAt(index) - b.charAt(index);
            System.out.println(temp + " - " + a.charAt(index) + " - " + b.charAt(index));
            if (temp != 0) {
                x = true;
                break;
            }
            index++;
        }
        if(x){
            return temp;
        }
        else
        {
            // Reached only when one string is a prefix of the other, so index equals the shorter
            // length. The else branch reads b.charAt(index), which needs b to be strictly longer
            // than a.
            if (a.length() > b.length()) {
                return -a.charAt(index);
            } else {
                return b.charAt(index);
            }
        }
    }

    /**
     * Lower-bound binary search over the half-open range [low, high) of the current mode's word
     * column. It returns the index of an exact match or, if there is none, the index of the first
     * word greater than q. The column must be sorted in the order of lower-cased String.compareTo
     * for this to hold.
     */
    private int binarySearch(String q) {
        int low, high, mid;
        low = 0;
        high = length;
        mid = 0;
        boolean tr = false;


        // Both sides are lower-cased, so "Apple" and "apple" find the same row, while compareTo
        // still orders by raw code units after that.
        q = q.toLowerCase();
        while (low < high) {
            mid = (low + high) / 2;

            // Each probe costs one database read. For example, with 19,828 rows a search takes
            // about 15 reads.
            String s2 = db.getEnglish(mid, mode).toLowerCase();
            int temp = q.compareTo(s2);
            Log.d("binary", "" + mid + " - " + q + " - " + s2 + " - " + temp);
            // tr records whether the last probe moved left. On a rightward move low becomes mid +
            // 1, so the insertion point is one past the last probe.
            tr = true;
            if (temp < 0) {
                high = mid;
            } else if (temp > 0) {
                low = mid + 1;
                tr = false;
            } else {
                // exact match: remember it as a recent word
                try
                {
                    // Only words longer than two characters are added to the recent list. Failures
                    // here are logged and never stop the match from being returned.
                    if(mode == 1){
                        if (s2.length() > 2) {
                            data_singleton.getInstance().save_recent.addRecent(s2);
                        }
                    }
                    else if(mode == 2)
                    {
                        // In mode 2 the recent entry is taken from column 2 of row2(mid) rather
                        // than from the compared string s2.
                        Cursor c = db.row2(mid);
                        c.moveToFirst();
                        if(c.getString(2).length() > 2){
                            data_singleton.getInstance().save_recent.addRecent(c.getString(2));
                        }
                        c.close();
                    }
                }
                catch (Exception e){
                    Log.d("voice_input",e.getMessage());
                }
                return mid;
            }
        }
        // Converts the last probe into the insertion point. Trace with rows apple, banana, cherry
        // and q = "b": mid 1, and "b" < "banana" makes high 1. Then mid 0, and "b" > "apple" makes
        // low 1 and sets tr false. The method returns 0 + 1 = 1. With length 0 the loop never
        // runs, so tr stays false and 1 is returned.
        if (!tr) {
            mid++;
        }

        if(mid >= 0){
            return mid;
        }
        else{
            return 0;
        }
    }

    @Override
    public int getCount() {
        // The count follows the active mode's table, as set by the constructor, the delayed retry
        // or changeMode.
        return length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private int fetchAccentColor() {
        return Color.parseColor("#f50057");
    }

    /**
     * Text colour for the expanded row, which sits on the dark blue-grey backgrounds that getView
     * sets.
     */
    private int fetchTextColor() {
        return Color.WHITE;
    }

    /**
     * Loads the row with database id id (not list position) from the active mode's table. It puts
     * columns 1 and 2 into the singleton's en and fr, and the details for column 1 into dd. If the
     * details lookup fails, dd is left as it was; show2 sets it to null instead.
     */
    public void show(int id) {
        String en = "", fr = "";
        if (mode == 1) {
            cursor = db.rowId(id);
            cursor.moveToFirst();
            en = cursor.getString(1);
            fr = cursor.getString(2);
            // The details are keyed by column 1 in both modes, and column 1 of that row supplies
            // the text that is parsed into DictionaryDetails.
            Cursor c = db.getDetails(en);
            try {
                if(c != null){
                    c.moveToFirst();
                    String details_text = c.getString(1);
                    data_singleton.getInstance().dd = new DictionaryDetails(details_text);
                }

            } catch (Exception e) {
            }
            if(c != null) c.close();
            cursor.close();
        } else {
            cursor = db.rowId2(id);
            cursor.moveToFirst();
            en = cursor.getString(1);
            fr = cursor.getString(2);
            Cursor c = db.getDetails(en);
            try {
                if(c != null){
                    c.moveToFirst();
                    String details_text = c.getString(1);
                    data_singleton.getInstance().dd = new DictionaryDetails(details_text);
                }

            } catch (Exception e) {
            }
            if(c != null) c.close();
            cursor.close();
        }
        // Written after both cursors are closed. A failed row lookup above throws before this
        // point, so en and fr keep their earlier values.
        data_singleton.getInstance().en = en;
        data_singleton.getInstance().fr = fr;
    }

    /**
     * Looks up an entry by word instead of id and lower-cases what it reads. In mode 1 the details
     * are keyed by column 1. In mode 2 they are keyed by column 2, and the singleton gets column 1
     * as en and column 2 as fr.
     */
    public void show2(String en){
        if(mode == 1){
            cursor = db.row(en);
            cursor.moveToFirst();
            en = cursor.getString(1).toLowerCase();
            String fr = cursor.getString(2).toLowerCase();
            Cursor c = db.getDetails(en);
            try{

                // moveToFirst sits inside the try, so a null cursor from getDetails becomes an
                // exception that clears dd instead of propagating.
                c.moveToFirst();
                String details_text = c.getString(1);
                data_singleton.getInstance().dd = new DictionaryDetails(details_text);

            }
            catch (Exception e){
                data_singleton.getInstance().dd = null;
            }
            if(c != null) c.close();
            cursor.close();
            data_singleton.getInstance().en = en;
            data_singleton.getInstance().fr = fr;
        }
        else{
            cursor = db.row2(en);
            cursor.moveToFirst();
            String b = cursor.getString(2).toLowerCase();
            String word = cursor.getString(1).toLowerCase();
            Cursor c = db.getDetails(b);
            try{

                c.moveToFirst();
                String details_text = c.getString(1);
                data_singleton.getInstance().dd = new DictionaryDetails(details_text);
            }
            catch (Exception e){
                Log.d("error_list_show2",""+en+" _ "+b+" _ "+e.getMessage());
                data_singleton.getInstance().dd = null;
            }
            if(c != null) c.close();
            cursor.close();
            data_singleton.getInstance().en = word;
            data_singleton.getInstance().fr = b;
        }

    }

    /**
     * Uses two layouts: current_row for the position equal to current, and row for all others.
     * Views are tagged "<kind>_<position>", and a recycled view is reused only when its kind
     * matches; otherwise a new one is inflated. Every failure is only logged, so a row can come
     * back partly filled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("measure_per",""+position);
        String cpyTag = "";
        if (current == position) {
            cpyTag = "current";
            if (convertView == null) {
                convertView = data_singleton.getInstance().activity.getLayoutInflater().inflate(R.layout.current_row, null);
            }
            else if(!convertView.getTag().toString().split("_")[0].equals(cpyTag)){
                convertView = data_singleton.getInstance().activity.getLayoutInflater().inflate(R.layout.current_row, null);
            }
            try {
                DictionaryListModel dlm;
                if (mode == 1) {
                    // The expanded row bypasses the dbstore cache and always queries the database.
                    cursor = db.row(position);
                } else {
                    cursor = db.row2(position);
                }
                cursor.moveToFirst();
                dlm = new DictionaryListModel(cursor);
                cursor.close();

                // These lookups overwrite adapter fields, so the fields always refer to the most
                // recently drawn expanded row, not to a particular view.
                l_pron = (LinearLayout) convertView.findViewById(R.id.l_pron);
                l_english = (LinearLayout) convertView.findViewById(R.id.l_english);
                l_bangla = (LinearLayout) convertView.findViewById(R.id.l_bangla);
                l_def = (LinearLayout) convertView.findViewById(R.id.l_def);

                english = (TextView) convertView.findViewById(R.id.english);
                bangla = (TextView) convertView.findViewById(R.id.bangla);
                fabButton = (ImageView) convertView.findViewById(R.id.fab_button);
                fav_rate = (ImageView) convertView.findViewById(R.id.fav_rate);
                middleBorder = (TextView) convertView.findViewById(R.id.middle_border);
                details = (LinearLayout) convertView.findViewById(R.id.details);
                meaning = (LinearLayout) convertView.findViewById(R.id.meaning);


                d_pron = (TextView) convertView.findViewById(R.id.d_pron);
                d_english = (TextView) convertView.findViewById(R.id.d_english);
                d_bangla = (TextView) convertView.findViewById(R.id.d_bangla);
                d_def = (TextView) convertView.findViewById(R.id.d_def);

                details_img = (ImageView) convertView.findViewById(R.id.details_img);
                details_text = (TextView) convertView.findViewById(R.id.details_text);
                p1 = (ImageView) convertView.findViewById(R.id.p_1);
                p2 = (ImageView) convertView.findViewById(R.id.p_2);


                l_pron.setVisibility(View.GONE);
                // The favourite key is column english in mode 1 and column bangla in mode 2. isfav
                // below uses the same choice, so the star and fab_click agree.
                fabButton.setTag(mode == 1 ? dlm.english : dlm.bangla);
                fabButton.setOnClickListener(fab_click);


                String s = dlm.english;

                // length of the prefix shared with the search text
                int index;
                // Example: cs = "app" and s = "apple" give index 3, so "app" is coloured and "le"
                // stays white. The comparison is case-sensitive, unlike the lower-cased binary
                // search.
                for (index = 0; index < cs.length() && index < s.length() && cs.charAt(index) == s.charAt(index); index++) {
                }
                if (current == position) {
                    Log.d("binary", "adapter: "+position);
                    fav_rate.setVisibility(View.GONE);
                    // details_click parses this tag as an int and passes it to show() as a
                    // database id.
                    details_img.setTag(dlm.id);
                    details_text.setTag(dlm.id);
                    details_img.setOnClickListener(details_click);
                    details_text.setOnClickListener(details_click);
                    // The tag "<position>_<column>" tells pronon which row to reread and which
                    // column, 1 or 2, to speak.
                    p1.setTag(position+"_1");
                    p2.setTag(position+"_2");
                    p1.setOnClickListener(pronon);
                    p2.setOnClickListener(pronon);

                    // Only the speaker for the current mode's source column is shown, and only
                    // while tts_status is SUCCESS.
                    if(mode == 1){
                        if(data_singleton.getInstance().activity.tts_status == TextToSpeech.SUCCESS){
                            p1.setVisibility(View.VISIBLE);
                        }
                        else{
                            p1.setVisibility(View.GONE);
                        }
                        p2.setVisibility(View.GONE);
                    }
                    else if(mode == 2){
                        p1.setVisibility(View.GONE);
                        if(data_singleton.getInstance().activity.tts_status == TextToSpeech.SUCCESS){
                            p2.setVisibility(View.VISIBLE);
                        }
                        else{
                            p2.setVisibility(View.GONE);
                        }

                    }



                    // The star icon is chosen on each render from the database, so a favourite
                    // toggled elsewhere shows correctly after the next refresh.
                    if(db.isfav(mode == 1 ? dlm.english : dlm.bangla)){
                        fabButton.setImageResource(R.drawable.star_fill);
                    }
                    else{
                        fabButton.setImageResource(R.drawable.star_empty);
                    }

                    details.setVisibility(View.VISIBLE);
                    details.setBackgroundColor(Color.parseColor("#607D8B"));
                    meaning.setBackgroundColor(Color.parseColor("#455A64"));
                    english.setTextColor(fetchTextColor());
                    bangla.setGravity(Gravity.LEFT);
                    bangla.setTextColor(fetchTextColor());

                    bangla.setText(dlm.bangla);
                    english.setText(Html.fromHtml("<font color='#FFAAAA'>" + s.substring(0, index) + "</font><font color='white'>" + s.substring(index,
                            s.length()) + "</font>"), TextView.BufferType.SPANNABLE);

                    DictionaryDetails dd = null;
                    try{
                        // show2 writes the details into the singleton, and they are read back
                        // immediately. The singleton's en and fr are also overwritten on every
                        // draw of the expanded row.
                        show2(dlm.english);
                        dd = data_singleton.getInstance().dd;
                    }catch (Exception e){
                        dd = null;
                        data_singleton.getInstance().dd = null;
                        e.printStackTrace();
                        Log.d("error_list",e.getMessage());
                    }

                    // Each section is shown only when it has text. A definition takes priority
                    // over the example, and only the example is rendered as HTML.
                    if(dd != null){
                        if(dd.meanings.equals("")){
                            l_english.setVisibility(View.GONE);
                        }
                        else {
                            d_english.setText(dd.meanings);
                            l_english.setVisibility(View.VISIBLE);
                        }

                        if(dd.syn_list.equals("")){
                            l_bangla.setVisibility(View.GONE);
                        }
                        else {
                            d_bangla.setText(dd.syn_list);
                            l_bangla.setVisibility(View.VISIBLE);
                        }

                        if(dd.single_def.equals("")){
                            if(dd.example.equals("")){
                                l_def.setVisibility(View.GONE);
                            }
                            else {
                                d_def.setText(Html.fromHtml(dd.example), TextView.BufferType.SPANNABLE);
                                l_def.setVisibility(View.VISIBLE);
                            }

                        }
                        else {
                            d_def.setText(dd.single_def);
                            l_def.setVisibility(View.VISIBLE);
                        }

                    }
                    else{
                        // With no details, all three sections are hidden, leaving only the word
                        // and its translation.
                        l_bangla.setVisibility(View.GONE);
                        l_english.setVisibility(View.GONE);
                        l_def.setVisibility(View.GONE);
                    }
                } else {
                    details.setVisibility(View.GONE);
                    middleBorder.setVisibility(View.VISIBLE);
                    meaning.setBackgroundColor(Color
                            .WHITE);
                    english.setTextColor(Color.BLACK);
                    bangla.setTextColor(Color
                            .BLACK);
                    bangla.setGravity(Gravity.LEFT);
                    if(!db.isfav(mode == 1 ? dlm.english : dlm.bangla)){
                        fav_rate.setVisibility(View.GONE);
                    }
                    else
                    {
                        fav_rate.setVisibility(View.VISIBLE);
                    }
                    if (s.substring(0, index).equals("")) {
                        english.setText(s.substring(index, s.length()));
                    } else {
                        english.setText(Html.fromHtml("<font color='red'>" + s.substring(0, index) + "</font><font color='white'>" + s.substring(index,
                                s.length()) + "</font>"), TextView.BufferType.SPANNABLE);
                    }

                    convertView.setBackgroundColor(Color.WHITE);
                }
                bangla.setText(dlm.bangla);
                // The tag records the layout kind for recycling and the position for item_click,
                // which reads the part after "_".
                convertView.setTag(cpyTag+"_"+position);
                convertView.setOnClickListener(item_click);
            } catch (Exception e) {
                Log.d("error_get_view",e.getMessage());
            }

        } else {
            // Compact rows are tagged "row_<position>", so a recycled expanded view is never
            // reused here.
            cpyTag = "row";
            if (convertView == null) {
                convertView = data_singleton.getInstance().activity.getLayoutInflater().inflate(R.layout.row, null);
            }
            else if(!convertView.getTag().toString().split("_")[0].equals(cpyTag)){
                convertView = data_singleton.getInstance().activity.getLayoutInflater().inflate(R.layout.row, null);
            }

            DictionaryListModel dlm;
            TextView english, bangla;
            try {
                // small cache of recently loaded rows, keyed by position % 100
                int index = position % 100;
                // Example: positions 5 and 105 share slot 5 and evict each other. The mode check
                // keeps a mode-1 row from being served after changeMode, because the same position
                // is a different row in mode 2.
                if(dbstore[index].position == position && dbstore[index].mode == mode){
                    dlm =  dbstore[index].dlm;
                }
                else {
                    if(mode == 1){
                        cursor = db.row(position);
                    }
                    else {
                        cursor = db.row2(position);
                    }
                    cursor.moveToFirst();
                    dlm = new DictionaryListModel(cursor);
                    cursor.close();
                    // A fresh singlecall replaces the slot, so each cached DictionaryListModel
                    // belongs to exactly one position and mode.
                    dbstore[index] = new singlecall(position,mode,dlm);
                    if(dlm.english.equals("a bit")){
                        Log.d("nav_trace", dlm.english);
                    }
                }
                english = (TextView) convertView.findViewById(R.id.english);
                bangla = (TextView) convertView.findViewById(R.id.bangla);
                english.setText(dlm.english);
                bangla.setText(dlm.bangla);
                String s = dlm.english;

                int prefix;
                for (prefix = 0; prefix < cs.length() && prefix < s.length() && cs.charAt(prefix) == s.charAt(prefix); prefix++) {
                }

                // Without a shared prefix the word is set as plain text. Otherwise the shared part
                // is red and the rest white, marked up with HTML font tags.
                if (s.substring(0, prefix).equals("")) {
                    english.setText(s.substring(prefix, s.length()));
                } else {
                    english.setText(Html.fromHtml("<font color='red'>" + s.substring(0, prefix) + "</font><font color='white'>" + s.substring(prefix,
                            s.length()) + "</font>"), TextView.BufferType.SPANNABLE);
                }

            } catch (Exception e) {
                Log.d("db_imp_error", e.getMessage());
            }
            // Set even when loading failed, so the recycling check in later calls can still read a
            // "kind_position" tag.
            convertView.setTag(cpyTag+"_"+position);
            convertView.setOnClickListener(item_click);
        }

        return convertView;
    }

    /**
     * Alternative renderer for the expanded card. It always uses current_row without the kind
     * check, reads pronunciation and term lists straight from the details table, and falls back to
     * a plain definition. The tag here is the bare position rather than getView's "kind_position"
     * form.
     */
    public View getView2(int position, View convertView, ViewGroup parent) {
        Log.d("measure_per",""+position);

            if (convertView == null) {
                convertView = data_singleton.getInstance().activity.getLayoutInflater().inflate(R.layout.current_row, null);
            }
            try {
                DictionaryListModel dlm;
                if (mode == 1) {
                    cursor = db.row(position);
                } else {
                    cursor = db.row2(position);
                }
                cursor.moveToFirst();
                dlm = new DictionaryListModel(cursor);
                cursor.close();

                l_pron = (LinearLayout) convertView.findViewById(R.id.l_pron);
                l_english = (LinearLayout) convertView.findViewById(R.id.l_english);
                l_bangla = (LinearLayout) convertView.findViewById(R.id.l_bangla);
                l_def = (LinearLayout) convertView.findViewById(R.id.l_def);

                english = (TextView) convertView.findViewById(R.id.english);
                bangla = (TextView) convertView.findViewById(R.id.bangla);
                fabButton = (ImageView) convertView.findViewById(R.id.fab_button);
                fav_rate = (ImageView) convertView.findViewById(R.id.fav_rate);
                middleBorder = (TextView) convertView.findViewById(R.id.middle_border);
                details = (LinearLayout) convertView.findViewById(R.id.details);
                meaning = (LinearLayout) convertView.findViewById(R.id.meaning);


                d_pron = (TextView) convertView.findViewById(R.id.d_pron);
                d_english = (TextView) convertView.findViewById(R.id.d_english);
                d_bangla = (TextView) convertView.findViewById(R.id.d_bangla);
                d_def = (TextView) convertView.findViewById(R.id.d_def);

                details_img = (ImageView) convertView.findViewById(R.id.details_img);
                details_text = (TextView) convertView.findViewById(R.id.details_text);
                p1 = (ImageView) convertView.findViewById(R.id.p_1);
                p2 = (ImageView) convertView.findViewById(R.id.p_2);


                l_pron.setVisibility(View.GONE);
                fabButton.setTag(mode == 1 ? dlm.english : dlm.bangla);
                fabButton.setOnClickListener(fab_click);


                String s = dlm.english;

                int index;
                for (index = 0; index < cs.length() && index < s.length() && cs.charAt(index) == s.charAt(index); index++) {
                }
                if (current == position) {
                    Log.d("binary", "adapter: "+position);
                    fav_rate.setVisibility(View.GONE);
                    details_img.setTag(dlm.id);
                    details_text.setTag(dlm.id);
                    details_img.setOnClickListener(details_click);
                    details_text.setOnClickListener(details_click);
                    p1.setTag(position+"_1");
                    p2.setTag(position+"_2");
                    p1.setOnClickListener(pronon);
                    p2.setOnClickListener(pronon);

                    if(mode == 1){
                        if(data_singleton.getInstance().activity.tts_status == TextToSpeech.SUCCESS){
                            p1.setVisibility(View.VISIBLE);
                        }
                        else{
                            p1.setVisibility(View.GONE);
                        }
                        p2.setVisibility(View.GONE);
                    }
                    else if(mode == 2){
                        p1.setVisibility(View.GONE);
                        if(data_singleton.getInstance().activity.tts_status == TextToSpeech.SUCCESS){
                            p2.setVisibility(View.VISIBLE);
                        }
                        else{
                            p2.setVisibility(View.GONE);
                        }

                    }



                    if(db.isfav(mode == 1 ? dlm.english : dlm.bangla)){
                        fabButton.setImageResource(R.drawable.star_fill);
                    }
                    else{
                        fabButton.setImageResource(R.drawable.star_empty);
                    }

                    details.setVisibility(View.VISIBLE);
                    details.setBackgroundColor(Color.parseColor("#607D8B"));
                    meaning.setBackgroundColor(Color.parseColor("#455A64"));
                    english.setTextColor(fetchTextColor());
                    bangla.setGravity(Gravity.LEFT);
                    bangla.setTextColor(fetchTextColor());

                    try{
                        Log.d("new_db","reach");
                        // Column 1 of the details row is the pronunciation text, and column 0 is a
                        // JSON array of objects, each carrying a "terms" array.
                        Cursor c = db.getDetails(dlm.english);
                        c.moveToFirst();
                        String p = c.getString(1);
                        String str = c.getString(0);

                        String terms = "";
                        JSONArray j = new JSONArray(str);
                        // An empty array or no terms at all is thrown on purpose to reach the
                        // catch block, which shows only the definition.
                        if(j.length() == 0){
                            throw new Exception();
                        }
                        ArrayList<String> check = new ArrayList<String>();
                        for(int i = 0; i < j.length(); i++){
                            JSONObject item = j.getJSONObject(i);
                            JSONArray j2 = item.getJSONArray("terms");
                            for(int k = 0; k < j2.length(); k++){
                                check.add(j2.getString(k));
                            }
                        }
                        if(check.size() == 0){
                            throw new Exception();
                        }
                        // drop duplicate terms before joining
                        Set<String> set = new HashSet<>(check);
                        // HashSet gives no order, so the joined terms can appear in any order.
                        // Example: [{"terms":["a","b"]},{"terms":["b"]}] yields "a , b" or "b ,
                        // a".
                        String[] ars = new String[set.size()];
                        ars = set.toArray(ars);
                        for(int k = 0; k < ars.length; k++){
                            if(k != 0){
                                terms += " , ";
                            }
                            terms += ars[k];
                        }
                        // Synonyms are keyed like favourites: by english in mode 1 and by bangla
                        // in mode 2.
                        if(mode == 1){
                            d_bangla.setText(db.getSyn(dlm.english));
                        }
                        else{
                            d_bangla.setText(db.getSyn(dlm.bangla));
                        }

                        d_english.setText(terms);

                        d_pron.setText(p);

                        if(d_bangla.getText().toString().equals("")){
                            l_bangla.setVisibility(View.GONE);
                        }
                        else{
                            l_bangla.setVisibility(View.VISIBLE);
                        }

                        if(d_english.getText().toString().equals("")){
                            l_english.setVisibility(View.GONE);
                        }
                        else{
                            l_english.setVisibility(View.VISIBLE);
                        }
                        l_def.setVisibility(View.GONE);
                    }
                    catch (Exception e){
                        l_english.setVisibility(View.GONE);
                        l_bangla.setVisibility(View.GONE);
                        l_pron.setVisibility(View.GONE);
                        // Fallback view: only the definition block is shown. If getDef also fails,
                        // it stays empty because d_def was cleared first.
                        l_def.setVisibility(View.VISIBLE);
                        try{
                            d_def.setText("");
                            if(mode == 1)
                            {
                                d_def.setText(db.getDef(dlm.english));
                            }
                            else
                            {
                                d_def.setText(db.getDef(dlm.bangla));
                            }
                        }
                        catch (Exception es){

                        }


                    }
                        // The word is set without prefix colouring on the expanded card of this
                        // renderer.
                        english.setText(dlm.english);
                } else {
                    details.setVisibility(View.GONE);
                    middleBorder.setVisibility(View.VISIBLE);
                    meaning.setBackgroundColor(Color.WHITE);
                    english.setTextColor(Color.BLACK);
                    bangla.setTextColor(Color
                            .BLACK);
                    bangla.setGravity(Gravity.LEFT);
                    if(!db.isfav(mode == 1 ? dlm.english : dlm.bangla)){
                        fav_rate.setVisibility(View.GONE);
                    }
                    else
                    {
                        fav_rate.setVisibility(View.VISIBLE);
                    }
                    english.setText(Html.fromHtml("<font color='red'>" + s.substring(0, index) + "</font><font color='white'>" + s.substring(index,
                            s.length()) + "</font>"), TextView.BufferType.SPANNABLE);

                    convertView.setBackgroundColor(Color.WHITE);
                }
                bangla.setText(dlm.bangla);
                convertView.setTag(position);
                convertView.setOnClickListener(item_click);
            } catch (Exception e) {
            }



        return convertView;
    }

    View.OnClickListener details_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the database id set in getView, so show() fills the singleton before the
            // dialog opens. The keyboard is then hidden from the search field so it does not cover
            // the dialog.
            int id = Integer.parseInt(v.getTag().toString());
            show(id);
            data_singleton.getInstance().activity.showDetailsDialog();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
        }
    };

    View.OnClickListener item_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String a = v.getTag().toString();
            String[] as = a.split("_");
            // The tag is "<kind>_<position>", so element 1 is the list position that becomes the
            // new current.
            int id = Integer.parseInt(as[1]);
            current = id;
            // Saving to the singleton lets a newly built adapter restore the expanded row, and the
            // refresh that follows redraws the old and new rows with their layouts swapped.
            data_singleton.getInstance().dic_current = current;
            notifyDataSetChanged();
        }
    };
/**
 * Toggles the favourite named by the button's tag and updates only this icon, without a list
 * refresh. Errors are silently ignored.
 */
View.OnClickListener fab_click = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        try{
            String q = v.getTag().toString();
            ImageView iv = (ImageView)v;
            if(db.isfav(q)){
                db.delfav(q);
                iv.setImageResource(R.drawable.star_empty);
            }
            else{
                db.addfav(q);
                iv.setImageResource(R.drawable.star_fill);
            }
        }catch (Exception e){

        }

    }
};


/**
 * Rereads the row at the tagged position from the active mode's table and speaks the tagged column
 * through the activity's TextToSpeech.
 */
View.OnClickListener pronon = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // tag is "<row>_<column>"
        String a = v.getTag().toString();
        String[] as = a.split("_");
        int index = Integer.parseInt(as[0]);
        int pron = Integer.parseInt(as[1]);
        String s = "";
        try{

            if(mode == 1){
                Cursor cursor = db.row(index);
                cursor.moveToFirst();
                // pron is 1 or 2, so the spoken text is the word column or its translation column
                // of that row.
                s = cursor.getString(pron);
                cursor.close();
            }
            else{
                Cursor cursor = db.row2(index);
                cursor.moveToFirst();
                s = cursor.getString(pron);
                cursor.close();
            }

            // QUEUE_FLUSH drops any speech still queued, so rapid taps speak only the latest word.
            data_singleton.getInstance().activity.tts.speak(s, TextToSpeech.QUEUE_FLUSH, null);
            AudioManager audioManager = (AudioManager)data_singleton.getInstance().activity
                    .getSystemService(Context
                            .AUDIO_SERVICE);
            float deviceVolume = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            // The threshold is a raw stream volume index, not a percentage, so 5 means different
            // loudness on devices with different maximum steps.
            if(deviceVolume < 5){
                Toast.makeText(data_singleton.getInstance().activity, "Your media volume is low!", Toast
                        .LENGTH_LONG)
                        .show();
            }
        }
        catch (Exception e){
            // Any failure, including a TextToSpeech that is not ready, is shown to the user as a
            // short toast with the exception message.
            Toast.makeText(data_singleton.getInstance().activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
};


ArrayList<DictionaryListModel> arDLM = new ArrayList<DictionaryListModel>();
int LstartPos = 0;
int LendPos = 0;
}
