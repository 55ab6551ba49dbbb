/*
 * Lists the words in the shared save_recent list, which addRecent keeps newest first. Each row
 * looks its word up again with db.row and shows the English and bangla values of a
 * DictionaryListModel.
 */
package renverel.kannadadictionary;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import renverel.kannadadictionary.model.DictionaryListModel;

public class recentAdapter extends BaseAdapter {

    EditText search;

    public recentAdapter () {

    }

    @Override
    public int getCount() {
        // If the list or sr is unavailable, the count is 0 and the list shows empty.
        try {
            return sr.arRecent.size();
        } catch (Exception ex) {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    int mode =1;
    /**
     * Captured once at construction; getCount reads through it, while getView reads save_recent
     * from the singleton.
     */
    save_recent sr=data_singleton.getInstance().save_recent;

    ImageView fabButton,fav_rate,details_img,p1,p2;
    TextView d_pron,d_english,d_bangla,d_def;
    LinearLayout l_pron,l_english,l_bangla,l_def;
    TextView english, bangla, middleBorder;
    LinearLayout meaning;
    TextView details_text;
    LinearLayout details;

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView=convertView;
        // Inflates only when the list has no recycled row to reuse.
        if (rowView==null) {
            LayoutInflater inflater = data_singleton.getInstance().activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.row, null);

        }

        try {
            // Each recent entry is looked up again by word; a failed lookup shows the word alone
            // rather than whatever text the recycled row already held.
            Cursor cursor = data_singleton.getInstance().db.row(data_singleton.getInstance().save_recent.arRecent.get(position));
            // An empty result leaves model null, so reading model.english throws and the catch
            // shows the raw word.
            DictionaryListModel model = cursor.moveToFirst() ? new DictionaryListModel(cursor) : null;
            cursor.close();
            TextView english = (TextView) rowView.findViewById(R.id.english);
            TextView bangla = (TextView) rowView.findViewById(R.id.bangla);

            english.setText(model.english);
            bangla.setText(model.bangla);
        }
        catch (Exception ex) {
            ((TextView) rowView.findViewById(R.id.english)).setText(data_singleton.getInstance().save_recent.arRecent.get(position));
            ((TextView) rowView.findViewById(R.id.bangla)).setText("");
        }
        return rowView;

    }


}
