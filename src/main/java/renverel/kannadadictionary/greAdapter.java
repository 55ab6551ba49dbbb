package renverel.kannadadictionary;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import renverel.kannadadictionary.fragments.gre_details;

/**
 * The words of the gre table in word order; a tap opens the GRE details page of that word.
 */
public class greAdapter extends BaseAdapter {
    Activity activity;
    db db;
    int length;

    public greAdapter(Activity activity, db db, EditText search) {
        this.activity = activity;
        this.db = db;
        // Read once, so rows added to gre later are not counted until a new adapter is built.
        length = db.getgLength();
    }

    /**
     * The position of q in the sorted words on an exact hit, otherwise the first word that sorts
     * after it; 0 for an empty query.
     */
    public int search(String q) {
        // Both sides are lowercased, so the rows must be in ascending lowercase order for the
        // halving to land right.
        q = q.toLowerCase();
        // high is exclusive. With words [ant, bee, cat], "bz" passes bee (low=2), then sorts
        // before cat (high=2), and returns 2.
        int low = 0, high = length;
        while (low < high) {
            int mid = (low + high) / 2;
            int temp = q.compareTo(db.getEnglishg(mid).toLowerCase());
            if (temp == 0) {
                return mid;
            } else if (temp < 0) {
                high = mid;
            } else {
                low = mid + 1;
            }
        }
        // Equals length when q sorts after every word; "" returns 0 unless a word is empty.
        return low;
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.row_example, null);
        }
        ((TextView) convertView.findViewById(R.id.example_row)).setText(db.getEnglishg(position));
        convertView.setTag(position);
        convertView.setOnClickListener(item_click);
        return convertView;
    }

    View.OnClickListener item_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the row position set in getView.
            int position = Integer.parseInt(v.getTag().toString());
            new gre_details().show(position);
            data_singleton.getInstance().changeStage(fragment_list.gre_details, "gre_details", data_singleton.getInstance().gre_word, 1);
        }
    };
}
