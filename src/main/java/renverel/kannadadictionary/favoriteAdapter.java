/*
 * Lists the favourites rows from db by position, with the row count taken from db.getfLength().
 * Tapping a row stores its position in current and in data_singleton.fav_current and then redraws.
 * That row expands to show the meanings, syn_list and definition text that show2 loads into
 * data_singleton.dd. The mode field, switched between 1 and 2, picks which db lookups (row or
 * row2, rowId or rowId2, getEnglish) back the search, detail and pronunciation paths. search keeps
 * the query in cs, which is used to highlight the matching prefix, and moves current to the
 * position found by binarySearch.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import renverel.kannadadictionary.model.DictionaryDetails;

public class favoriteAdapter extends BaseAdapter {
    Typeface face;
    db db;
    Context context;
    /**
     * Position of the expanded row, with -1 meaning none; it is kept in step with
     * data_singleton.fav_current.
     */
    int current;
    Cursor cursor;
    /**
     * Number of rows the list reports; it is re-read from db after each delete.
     */
    int length;
    int total;
    int amount;
    TextView empty_text;
    ImageView empty_img;
    int mode;
    /**
     * Drawn rows colour the part of the word that shares a prefix with this text.
     */
    String cs; //current_search
    public void  noti(){
        this.notifyDataSetChanged();
    }
    /**
     * Swaps between mode 1 and mode 2; the rows stay the favourites, so length keeps their count.
     */
    public void changeMode(){
        if(mode==1) {
            mode=2;
        }
        else {
            mode=1;}
        noti();
    }
    public favoriteAdapter(Activity c, db database, TextView em, ImageView emg) {
        empty_img = emg;
        empty_text = em;
        total = 0;
        amount = 19828;
        // Reading the stored position means the same row stays expanded when a new adapter is
        // built.
        current = data_singleton.getInstance().fav_current;
        length = 0;
        mode = 1;
        cs = "";
        context = c;
        db = database;
        // Must be set before the list asks for getCount, since getCount returns this value
        // directly.
        length = db.getfLength();
    }
    public int search(String s) {
        cs = s;
        if ("".equals(s)) {
            // An empty query collapses every row, because no position equals -1.
            current = -1;
            return 0;
        } else {
            int pos = 0;
            try {
                pos = binarySearch(s);
                // Redraws only after a successful search; when binarySearch throws, the position
                // falls back to 0 and no redraw happens here.
                this.noti();
            } catch (Exception e) {
                pos = 0;
            }
            current = pos;
            return pos;
        }
    }
    private int compare(String s1, String s2) {
        boolean found = false;
        int index = 0;
        int sig = 0;
        for (; index < s1.length() && index < s2.length(); ++index) {
            sig = s1.charAt(index) - s2.charAt(index);
            System.out.println(sig + " - " + s1.charAt(index) + " - " + s2.charAt(index));
            if (sig != 0) {
                found = true;
                break;
            }
        }
        if (found) return sig;
        if (s1.length() > s2.length()) return -s1.charAt(index);
        else return s2.charAt(index);
    }
    /**
     * Searches the half-open range [first, last) of getEnglish rows for the current mode. Both the
     * key and each probed entry have their spaces removed and are lowercased, then compared with
     * String.compareTo. The result is the position of the first entry not less than the key. For
     * example, with entries apple, banana, cherry and key "b": index 1 gives "b" < "banana", so
     * last = 1; index 0 gives "b" > "apple", so first = 1 and c_found is false; the loop then ends
     * and the method returns 1.
     */
    private int binarySearch(String s) {
        int first = 0;
        int last = length;
        String key = s.replace(" ", "").toLowerCase();
        int index = 0;
        boolean c_found = false;
        while (first < last) {
            index = (first + last) / 2;
            String sub = db.getEnglish(index, mode).replace(" ", "").toLowerCase();
            int sig = key.compareTo(sub);
            System.out.println(index + " - " + key + " - " + sub + " - " + sig);
            // c_found stays true only when the last probe moved last down, which means index
            // already points at the first larger entry.
            c_found = true;
            if (sig < 0) last = index;
            else if (sig > 0) {
                first = index + 1;
                c_found = false;
            } else {
                // walk back to the first of several equal entries
                int trail = index - 1;
                // The backward scan checks at most 10 earlier rows, ignoring spaces and case like
                // the key match above; it ends on the row after the first that differs.
                for (; trail >= 0 && trail >= index - 10; --trail) {
                    sig = key.compareTo(db.getEnglish(trail, mode).replace(" ", "").toLowerCase());
                    if (sig != 0) {
                        break;
                    }
                }
                return trail + 1;
            }
        }
        // When the last probe moved first up, the insertion point is the slot after the probed
        // index.
        if (!c_found) ++index;
        int trail = index - 1;
        // Looks back at most 10 rows for an entry equal to the key and moves index to the nearest
        // one found.
        for (; trail >= 0 && trail >= index - 10; --trail) {
            int sig = key.compareTo(db.getEnglish(trail, mode).replace(" ", "").toLowerCase());
            if (sig == 0) {
                index = trail;
                break;
            }
        }
        if (index >= 0) return index;
        return 0;
    }
    @Override
    public int getCount() {
        return length;

    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    private int fetchTextColor() {
        return Color.WHITE;
    }

    private int fetchAccentColor() {
        return Color.parseColor("#f50057");
    }

    /**
     * Copies column 1 into en and column 2 into fr for row id i, then parses the detail text for
     * the column-1 word into dd. If that parse throws, dd keeps whatever value it held before.
     */
    public void show(int i) {
        if (mode == 1) {
            cursor = db.rowId(i);
            cursor.moveToFirst();
            data_singleton.getInstance().en = cursor.getString(1);
            data_singleton.getInstance().fr = cursor.getString(2);
            Cursor word_details = db.getDetails(cursor.getString(1));
            try {
                if (word_details != null) {
                    word_details.moveToFirst();
                    data_singleton.getInstance().dd = new DictionaryDetails(word_details.getString(1));
                }
            } catch (Exception e) {
            }
            if (word_details != null) word_details.close();
            cursor.close();
        } else {
            cursor = db.rowId2(i);
            cursor.moveToFirst();
            data_singleton.getInstance().en = cursor.getString(1);
            data_singleton.getInstance().fr = cursor.getString(2);
            Cursor word_details = db.getDetails(cursor.getString(1));
            try {
                if (word_details != null) {
                    word_details.moveToFirst();
                    data_singleton.getInstance().dd = new DictionaryDetails(word_details.getString(1));
                }
            } catch (Exception e) {

            }
            if (word_details != null) word_details.close();

            cursor.close();
        }

    }
    /**
     * Looks the row up by word rather than id and lowercases what it stores. On any failure dd is
     * set to null, so getView never shows details from an earlier word. In mode 2 the details are
     * fetched by column 2 instead of column 1.
     */
    public void show2(String word) {
        if (mode == 1) {
            Cursor cursor = db.row(word);
            cursor.moveToFirst();
            data_singleton.getInstance().en = cursor.getString(1).toLowerCase();
            data_singleton.getInstance().fr = cursor.getString(2).toLowerCase();
            Cursor word_details = db.getDetails(cursor.getString(1).toLowerCase());
            try {
                word_details.moveToFirst();
                data_singleton.getInstance().dd = new DictionaryDetails(word_details.getString(1));
            } catch (Exception e) {
                data_singleton.getInstance().dd = null;
            }
            if (word_details != null) word_details.close();

            cursor.close();

        } else {
            Cursor cursor = db.row2(word);
            cursor.moveToFirst();
            data_singleton.getInstance().en = cursor.getString(1).toLowerCase();
            data_singleton.getInstance().fr = cursor.getString(2).toLowerCase();
            Cursor word_details = db.getDetails(cursor.getString(2).toLowerCase());
            try {
                word_details.moveToFirst();
                data_singleton.getInstance().dd = new DictionaryDetails(word_details.getString(1));

            } catch (Exception e) {
                data_singleton.getInstance().dd = null;
                Log.d("error_list_show2",word+" _ "+cursor.getString(2).toLowerCase()+" _ "+e.getMessage());
            }
            if (word_details != null) word_details.close();
            cursor.close();
        }
    }
    View.OnClickListener details_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag holds the column-0 value that getView set on the details views.
            String id = view.getTag().toString();
            int value = Integer.parseInt(id);
            Cursor cursor_details = db.rowf(value);
            cursor_details.moveToFirst();
            cursor_details.close();
            // show must fill data_singleton before the dialog opens, because the dialog reads what
            // show leaves there.
            show(value);
            data_singleton.getInstance().activity.showDetailsDialog();
        }
    };
    View.OnClickListener item_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String id = view.getTag().toString();
            int value = Integer.parseInt(id);
            // Storing the position in both places keeps the expanded row after the adapter is
            // rebuilt.
            current = value;
            data_singleton.getInstance().fav_current = current;
            favoriteAdapter.this.notifyDataSetChanged();
        }
    };
    View.OnClickListener fab_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String word = view.getTag().toString();
            // The tag holds the column-1 word set in getView.
            db.delfav(word);
            // length has to be re-read before the redraw, or getCount would still include the
            // deleted row and getView would ask rowf for a position past the end.
            length = db.getfLength();
            favoriteAdapter.this.notifyDataSetChanged();
        }
    };
    View.OnClickListener pronon = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag has the form word_N, as set in getView, where N is the column to speak (1 or
            // 2).
            String[] val = view.getTag().toString().split("_");
            String word = val[0];
            int col = Integer.parseInt(val[1]);
            try {
                String pron = null;
                if (mode == 1) {
                    Cursor myCursor = db.row(word);
                    myCursor.moveToFirst();
                    pron = myCursor.getString(col);
                    myCursor.close();
                } else {
                    Cursor myCursor = db.row2(word);
                    myCursor.moveToFirst();
                    pron = myCursor.getString(col);
                    myCursor.close();
                }
                // QUEUE_FLUSH drops anything still queued, so only the last tapped text is spoken.
                data_singleton.getInstance().activity.tts.speak(pron, TextToSpeech.QUEUE_FLUSH, null);
                AudioManager amanager = (AudioManager) data_singleton.getInstance().activity.getSystemService(Context.AUDIO_SERVICE);
                // getStreamVolume returns a step index, not a percentage, so the warning appears
                // at music volume steps 0 to 4.
                float amplitude = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (amplitude < 5f)
                    Toast.makeText(data_singleton.getInstance().activity, "Your media volume is low!", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // Any failure in the lookup or speech is shown as a short toast rather than
                // stopping the app.
                Toast.makeText(data_singleton.getInstance().activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    };

    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("measure_per", position + "");
        // The row at this list position is read from the favourites table through rowf whatever
        // the mode; it stays open until the end of the method.
        cursor = db.rowf(position);
        cursor.moveToFirst();
        View layout = null;
        if (convertView == null) {
            layout = ((Activity) context).getLayoutInflater().inflate(R.layout.current_row, null);
        } else {
            layout = convertView;
        }
        LinearLayout l_pron= (LinearLayout) layout.findViewById(R.id.l_pron);
        LinearLayout l_english= (LinearLayout) layout.findViewById(R.id.l_english);
        LinearLayout l_bangla= (LinearLayout) layout.findViewById(R.id.l_bangla);
        LinearLayout l_def= (LinearLayout) layout.findViewById(R.id.l_def);
        l_pron.setVisibility(View.GONE);
        TextView english = (TextView) layout.findViewById(R.id.english);
        TextView bangla = (TextView) layout.findViewById(R.id.bangla);

        ImageView fab_button = (ImageView) layout.findViewById(R.id.fab_button);
        TextView fav_text = (TextView) layout.findViewById(R.id.fav_text);
        ImageView fav_img = (ImageView) layout.findViewById(R.id.fav_rate);
        fav_text.setText("Del");
        fav_img.setVisibility(View.GONE);
        if (mode == 2) {
            Cursor c = db.row2(position);
            c.moveToFirst();
            c.getInt(0);
            c.close();
        }
        String word = cursor.getString(1);


            // first ends as the length of the case-sensitive common prefix of cs and word; with cs
            // "app" and word "apple" it is 3.
            int first = 0;
            for (first = 0; first < cs.length() && first < word.length(); first++) {
                if (cs.charAt(first) != word.charAt(first)) break;
            }
            TextView middle_border = (TextView) layout.findViewById(R.id.middle_border);
            LinearLayout details = (LinearLayout) layout.findViewById(R.id.details);
            LinearLayout meaning = (LinearLayout) layout.findViewById(R.id.meaning);
            // Only the row whose position matches current gets the expanded layout with details
            // and pronunciation buttons.
            if (current == position) {
                TextView d_pron = (TextView) layout.findViewById(R.id.d_pron);
                TextView d_english = (TextView) layout.findViewById(R.id.d_english);
                TextView d_bangla = (TextView) layout.findViewById(R.id.d_bangla);
                TextView d_def = (TextView) layout.findViewById(R.id.d_def);
                ImageView details_img = (ImageView) layout.findViewById(R.id.details_img);
                TextView details_text = (TextView) layout.findViewById(R.id.details_text);

                // The column-0 value is what details_click later passes to db.rowf and show.
                details_img.setTag(cursor.getInt(0));
                details_text.setTag(cursor.getInt(0));
                details_img.setOnClickListener(details_click);
                details_text.setOnClickListener(details_click);

                details.setVisibility(View.VISIBLE);
                ImageView imageView_1 = (ImageView) layout.findViewById(R.id.p_1);
                ImageView imageView_2 = (ImageView) layout.findViewById(R.id.p_2);
                // The suffix picks the column that pronon speaks: _1 for column 1 and _2 for
                // column 2.
                imageView_1.setTag(word + "_" + 1);
                imageView_2.setTag(word + "_" + 2);
                imageView_1.setOnClickListener(pronon);
                imageView_2.setOnClickListener(pronon);
                details.setBackgroundColor(Color.parseColor("#607D8B"));
                meaning.setBackgroundColor(Color.parseColor("#455A64"));

                english.setTextColor(fetchTextColor());
                bangla.setGravity(Gravity.LEFT);
                bangla.setTextColor(fetchTextColor());
                english.setText(word);


                DictionaryDetails dd;
                try {
                    // show2 writes its result into data_singleton.dd, and that value is read back
                    // here.
                    show2(word);
                    dd = data_singleton.getInstance().dd;

                } catch (Exception e) {
                    data_singleton.getInstance().dd = null;
                    dd = null;
                    e.printStackTrace();
                    Log.d("error_list", e.getMessage());
                }

                // Each section is hidden when its text is empty. The definition shows single_def
                // first, then example rendered as HTML, and is otherwise hidden.
                if (dd != null) {
                    if (dd.meanings.equals("")) l_english.setVisibility(View.GONE);
                    else {
                        d_english.setText(dd.meanings);
                        l_english.setVisibility(View.VISIBLE);
                    }
                    if (dd.syn_list.equals("")) {
                        l_bangla.setVisibility(View.GONE);
                    } else {
                        d_bangla.setText(dd.syn_list);
                        l_bangla.setVisibility(View.VISIBLE);
                    }
                    if (dd.single_def.equals("")) {
                        if (dd.example.equals("")) {
                            l_def.setVisibility(View.GONE);
                        } else {
                            d_def.setText(Html.fromHtml(dd.example), TextView.BufferType.SPANNABLE);
                            l_def.setVisibility(View.VISIBLE);
                        }
                    } else {
                        d_def.setText(dd.single_def);
                        l_def.setVisibility(View.VISIBLE);
                    }
                } else {
                    l_bangla.setVisibility(View.GONE);
                    l_english.setVisibility(View.GONE);
                    l_def.setVisibility(View.GONE);
                }
            } else {
                details.setVisibility(View.GONE);
                middle_border.setVisibility(View.VISIBLE);

                meaning.setBackgroundColor(Color.WHITE);
                english.setTextColor(Color.BLACK);
                bangla.setTextColor(Color.BLACK);
                bangla.setGravity(Gravity.LEFT);
                // With first = 3 and word "apple", this renders "app" in red followed by "le" in
                // white.
                english.setText(Html.fromHtml("<font color='red'>" + word.substring(0, first) + "</font>" + "<font color='white'>" + word.substring(first, word.length()) + "</font>"), TextView.BufferType.SPANNABLE);


                layout.setBackgroundColor(Color.WHITE);
            }

        bangla.setText(cursor.getString(2));


        // The delete button carries the word itself, which fab_click passes to db.delfav.
        fab_button.setTag(cursor.getString(1));
        fab_button.setImageResource(R.drawable.delete);
        fab_button.setOnClickListener(fab_click);

        bangla.setTypeface(face);
        english.setTypeface(face);
        // The position tag lets item_click mark this row as current.
        layout.setTag(position);
        layout.setOnClickListener(item_click);
        // The cursor is closed only after every column read above, since reads on a closed cursor
        // fail.
        cursor.close();
        return layout;
    }
}
