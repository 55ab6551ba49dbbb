/*
 * Shows words of one category and type in popularity order, one list row per position, and expands
 * the single row whose position equals current. setMode chooses the category and row count,
 * getView turns a position into a word with getWordByPopular and then into a dictionary row with
 * rowByEn, and item_click moves current and redraws. The expanded row calls show2, which writes
 * en, fr and dd into the shared data_singleton. details_click calls show and then asks the
 * activity for its details dialog. The cursor field is reused by show and getView, and each closes
 * it before returning.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import renverel.kannadadictionary.model.DictionaryDetails;

public class popularWordsAdapter extends BaseAdapter{

    db db;
    Context context;
    String typename;
    int total;
    int amount;
    /**
     * Position of the expanded row, or -1 for none. It starts from the shared category_current,
     * which item_click writes back, so a new adapter opens with the same row expanded.
     */
    int current;

    public popularWordsAdapter (Activity activity,db db,String typename) {
        this.typename=typename;
        total=0;
        amount=19828;
        this.current=data_singleton.getInstance().category_current;
        // dic_mode picks the lookup: 1 uses row, any other value uses row2, whose columns 1 and 2
        // are read the other way round.
        mode=data_singleton.getInstance().dic_mode;
        this.length=0;
        cs="";
        this.context=activity;
        this.db= db;
    }

    /**
     * A new category collapses every row (current -1), and notifyDataSetChanged makes the list ask
     * getCount and getView again. If getLengthByPopular throws, the list is left empty rather than
     * keeping the old length.
     */
    public void setMode(String c) {
        cat=c;
        try {
            this.length=db.getLengthByPopular(c, typename);
        }
        catch (Exception ex) {
            this.length=0;
        }
        current=-1;
        notifyDataSetChanged();
    }
    /**
     * Row count reported by getCount; it stays 0 until setMode succeeds.
     */
    int length=0;
    int mode;
    Typeface face;
    /**
     * Category passed to getWordByPopular; only setMode changes it.
     */
    String cat="";

    /**
     * Shared by show and getView, which each open, read and close it within one call.
     */
    Cursor cursor;
    @Override
    public int getCount() {
        return length;
    }

    /**
     * Loads the word at the given row id into the shared holder (en, fr and dd) for the details
     * dialog. The id is a word table id (getView's rows come from that table in either mode), so
     * both modes read through rowId; columns 1 and 2 are stored in that order.
     */
    public void show(int position) {

        String en,fr;
        // Only the details lookup below is guarded, so an id with no row makes getString throw out
        // of show to the caller.
        cursor=db.rowId(position);
        cursor.moveToFirst();

        en=cursor.getString(1);
        fr=cursor.getString(2);

        // A details lookup failure clears dd, so the dialog shows no earlier word's details.
        Cursor cc = db.getDetails(en);
        try {
            cc.moveToFirst();
            data_singleton.getInstance().dd = new DictionaryDetails(cc.getString(1));
        } catch (Exception ex){
            data_singleton.getInstance().dd=null;
        }
        if (cc != null) cc.close();
        cursor.close();
        // dd is set above before en and fr, so once show returns all three describe the same word.
        data_singleton.getInstance().en=en;
        data_singleton.getInstance().fr=fr;



    }


    /**
     * Like show, but looks the word up by text and lowercases both columns. The English word goes
     * to en in both modes: column 1 of the row result, column 2 of the row2 result.
     */
    public void show2(String word) {

        String en,fr;
        if (mode==1) {
            Cursor cursor= db.row(word);
            cursor.moveToFirst();

             en=cursor.getString(1).toLowerCase();
             fr=cursor.getString(2).toLowerCase();

            // A missing details row clears dd, so callers can test dd for null.
            Cursor cc=  db.getDetails(en);
            try {

                    cc.moveToFirst();
                    data_singleton.getInstance().dd = new DictionaryDetails(cc.getString(1));


            } catch (Exception ex){
                data_singleton.getInstance().dd=null;
            }
            if (cc != null) cc.close();
            cursor.close();
        }
        else {

            Cursor cursor = db.row2(word);
            cursor.moveToFirst();

            // en is lowercased before getDetails in both branches, so details are always looked up
            // by the lowercase English word.
            en = cursor.getString(2).toLowerCase();
            fr = cursor.getString(1).toLowerCase();

            Cursor cc=db.getDetails(en);
            try {
                    cc.moveToFirst();
                    data_singleton.getInstance().dd = new DictionaryDetails(cc.getString(1));
            } catch (Exception ex){
                Log.d("error_list_show2",word+" _ "+en+" _ "+ex.getMessage());
                data_singleton.getInstance().dd=null;
            }
            if (cc != null) cc.close();
            cursor.close();
        }
        data_singleton.getInstance().en=en;
        data_singleton.getInstance().fr=fr;



    }



    /**
     * getItem and getItemId give no data; handlers read the row position, row id or word from view
     * tags instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Toggles the favourite for the word held in the star's tag, which getView sets. Any failure,
     * such as a missing tag, is swallowed and leaves the icon as it was.
     */
    View.OnClickListener fab_click=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                String word = v.getTag().toString();
                ImageView img = (ImageView) v;

                if (db.isfav(word)) {
                    db.delfav(word);
                    img.setImageResource(R.drawable.star_empty);
                } else {
                    db.addfav(word);
                    img.setImageResource(R.drawable.star_fill);
                }
            } catch (Exception ex) {

            }

        }
    };
    /**
     * Prefix compared with each English word; the matching head is coloured red in collapsed rows.
     */
    String cs;
    /**
     * For each position: word from getWordByPopular, then its row from rowByEn, then either the
     * expanded or the collapsed layout. A word with no row gets a hidden view.
     */
    public View getView(int localcurrent, View convertView, ViewGroup parent) {
        Log.d("measure_per",""+localcurrent);

        String word=db.getWordByPopular(localcurrent, cat,typename);

        cursor=db.rowByEn(word);

        cursor.moveToFirst();


        View layout=null;
        // Recycled views keep the visibility, colours, tags and listeners of their last row, which
        // is why each branch below sets them all again.
        if (convertView==null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            layout = inflater.inflate(R.layout.current_row, null);

        }
        else {
            layout = convertView;
        }
         LinearLayout l_pron = (LinearLayout) layout.findViewById(R.id.l_pron);
         LinearLayout l_english = (LinearLayout) layout.findViewById(R.id.l_english);
         LinearLayout l_bangla = (LinearLayout) layout.findViewById(R.id.l_bangla);
         LinearLayout l_def = (LinearLayout) layout.findViewById(R.id.l_def);

         l_pron.setVisibility(View.GONE);

         LinearLayout meaning = (LinearLayout) layout.findViewById(R.id.meaning);

        // The popular word has no dictionary row, so the view is hidden and drawn as nothing. If
        // it was the expanded row, current moves on: for example, with current 4 and row 4
        // missing, current becomes 5, and position 5 expands when its view is built.
        if (cursor.getCount()==0) {

            meaning.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
            layout.setWillNotDraw(true);

            if (current==localcurrent) {

                current++;
            }

            cursor.close();
            return layout;
        }
        // Undoes the hidden state a recycled view may carry over from the empty case above.
        layout.setVisibility(View.VISIBLE);
        layout.setWillNotDraw(false);
        meaning.setVisibility(View.VISIBLE);
        cursor.getInt(0);

        TextView english=(TextView)layout.findViewById(R.id.english);
        final TextView bangla=(TextView)layout.findViewById(R.id.bangla);

        ImageView fab=(ImageView)layout.findViewById(R.id.fab_button);

         // The favourite key is the English word (column 1) in either mode, as isfav checks below.
         fab.setTag(cursor.getString(1));
         fab.setOnClickListener(fab_click);

        final ImageView fav_rate=(ImageView)layout.findViewById(R.id.fav_rate);
        // English word from column 1. It is used for the prefix match, the pronunciation tags and
        // show2.
        String en=cursor.getString(1);

        int match=0;

        // Counts leading characters shared by cs and en and stops at the shorter string: cs "app"
        // and en "apple" give match 3.
        while(match<cs.length() && match<en.length() && cs.charAt(match) == en.charAt(match))
        {
            match++;
        }

         final TextView middle_border=(TextView)layout.findViewById(R.id.middle_border);
         final LinearLayout details=(LinearLayout)layout.findViewById(R.id.details);


        if (current==localcurrent) {

             // The expanded row shows favourite state on the star icon, so the separate marker is
             // hidden.
             fav_rate.setVisibility(View.GONE);


             TextView d_pron=(TextView) layout.findViewById(R.id.d_pron);
             TextView d_english=(TextView) layout.findViewById(R.id.d_english);
             TextView d_bangla=(TextView) layout.findViewById(R.id.d_bangla);
             TextView d_def=(TextView) layout.findViewById(R.id.d_def);

             final ImageView details_img=(ImageView) layout.findViewById(R.id.details_img);
             final TextView details_text=(TextView) layout.findViewById(R.id.details_text);

             // Row id from column 0; details_click parses it back and passes it to show.
             details_img.setTag(cursor.getInt(0));
             details_text.setTag(cursor.getInt(0));

             details_img.setOnClickListener(details_click);
             details_text.setOnClickListener(details_click);



            if (db.isfav(cursor.getString(1))) {
                fab.setImageResource(R.drawable.fav);
            }
            else {
                fab.setImageResource(R.drawable.notfav);
            }


            details.setVisibility(View.VISIBLE);


            final ImageView p1=(ImageView) layout.findViewById(R.id.p_1);
            final ImageView p2=(ImageView) layout.findViewById(R.id.p_2);

            // Tags such as "word_1" and "word_2"; pronon splits on "_" and reads the number as the
            // column to speak.
            p1.setTag(en+"_1");
            p2.setTag(en+"_2");

            p1.setOnClickListener(pronon);
            p2.setOnClickListener(pronon);



            details.setBackgroundColor(Color.parseColor("#607D8B"));

            meaning.setBackgroundColor(Color.parseColor("#455A64"));

            english.setTextColor(fetchTextColor());

            bangla.setGravity(Gravity.LEFT);
            bangla.setTextColor(fetchTextColor());

            english.setText(en);

            // show2 fills the shared holder. Building an expanded row therefore also replaces the
            // shared en, fr and dd with this word's values.
            DictionaryDetails dd = null;

            try {
                show2(en);
                dd=data_singleton.getInstance().dd;

            }
            catch (Exception ex) {
                data_singleton.getInstance().dd=null;
                ex.printStackTrace();
                Log.d("error_list",ex.getMessage());
            }




            // With no details all three detail sections are hidden; otherwise each section shows
            // only when its text is non-empty.
            if (dd!=null) {

                //show details

                if (dd.meanings.equals("")) {
                    l_english.setVisibility(View.GONE);
                }
                else {
                    d_english.setText(dd.meanings);
                    l_english.setVisibility(View.VISIBLE);
                }

                if (dd.syn_list.equals("")) {
                    l_bangla.setVisibility(View.GONE);
                }
                else {
                    d_bangla.setText(dd.syn_list);
                    l_bangla.setVisibility(View.VISIBLE);
                }

                // single_def is preferred. The example is shown, as HTML, only when there is no
                // single definition, and both empty hides the section.
                if (dd.single_def.equals("")) {
                    if (dd.example.equals("")) {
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
            else {
                l_bangla.setVisibility(View.GONE);
                l_english.setVisibility(View.GONE);
                l_def.setVisibility(View.GONE);

            }

        }
        else {

            details.setVisibility(View.GONE);
            middle_border.setVisibility(View.VISIBLE);
            meaning.setBackgroundColor(Color.WHITE);
            english.setTextColor(Color.BLACK);
            bangla.setTextColor(Color.BLACK);
            bangla.setGravity(Gravity.LEFT);

            // In collapsed rows the small marker is shown only for favourites.
            if (!db.isfav(cursor.getString(1))) {
                fav_rate.setVisibility(View.GONE);
            }
            else {
                fav_rate.setVisibility(View.VISIBLE);
            }


            // The first match characters are red and the rest white, so with match 0 the whole
            // word is white.
            english.setText(
                    Html.fromHtml("<font color='red'>"+en.substring(0,match)+"</font>"+"<font color='white'>"+en.substring(match,en.length())+"</font>")
                    , TextView.BufferType.SPANNABLE);

            layout.setBackgroundColor(Color.WHITE);


        }

        // Column 2 is the translation; both branches show it.
        bangla.setText(cursor.getString(2));

        bangla.setTypeface(face);
        english.setTypeface(face);
        // Replaces the text set in either branch with the word from getWordByPopular.
        english.setText(word);

        // The position tag is what item_click parses to choose the expanded row.
        layout.setTag(localcurrent);
        layout.setOnClickListener(item_click);



        cursor.close();

        return layout;
    }

    /**
     * show must run first: it fills the shared en, fr and dd that the activity's dialog is opened
     * after.
     */
    View.OnClickListener details_click=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id=Integer.parseInt(v.getTag().toString());
            show(id);

            data_singleton.getInstance().activity.showDetailsDialog();


        }
    };


    /**
     * The tag gives the word and a column (1 or 2), and that column is read from row or row2
     * according to mode. QUEUE_FLUSH drops any speech already in progress. Any failure is shown as
     * a short toast with the exception message.
     */
    View.OnClickListener pronon=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String[] tag=v.getTag().toString().split("_");
            String word= tag[0];
            int col= Integer.parseInt(tag[1]);
            Cursor cur2;

            try {
                String pron="";
                if (mode==1) {
                    cur2=db.row(word);
                    cur2.moveToFirst();
                    pron=cur2.getString(col);
                    cur2.close();
                }
                else {
                    cur2 = db.row2(word);
                    cur2.moveToFirst();
                    pron = cur2.getString(col);
                    cur2.close();
                }

                data_singleton.getInstance().activity.tts.speak(pron, TextToSpeech.QUEUE_FLUSH, null);

                AudioManager mAudioManager = (AudioManager) data_singleton.getInstance().activity.getSystemService(Context.AUDIO_SERVICE);
                // A music stream volume below 5 gets a warning toast after speaking starts.
                if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < 5)
                {
                    Toast.makeText( data_singleton.getInstance().activity,"Your media volume is low!", Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception ex) {

                Toast.makeText(data_singleton.getInstance().activity,ex.getMessage(),Toast.LENGTH_SHORT).show();

            }

        }
    };

   /**
    * Expands the tapped row and stores its position in category_current, which the constructor
    * reads. Tapping the row that is already expanded keeps it expanded.
    */
   View.OnClickListener item_click =new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int pos=Integer.parseInt(v.getTag().toString());
           current=pos;
            data_singleton.getInstance().category_current=current;
            notifyDataSetChanged();


        }
    };

    /**
     * Always white; used for the text of the expanded row.
     */
    private int fetchTextColor() {
        return Color.WHITE;
    }


}
