/*
 * Adapts an array of category names to a grid. Each cell shows its name and carries it as the view
 * tag. The shared click listener reads that tag, stores the chosen category in data_singleton and
 * then switches to the category details page.
 */
package renverel.kannadadictionary;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One grid cell per category; a tap opens the words of that category.
 */
public class categoryAdapter extends BaseAdapter {
    Context context;
    String[] categories;

    public categoryAdapter(Context context, String[] categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.length;
    }

    @Override
    public Object getItem(int i) {
        return categories[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            // A cell is inflated only when no recycled view is passed in; the cast requires the
            // context to be an Activity.
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.category_cell, null);
        }
        TextView name = (TextView) view.findViewById(R.id.category_name);
        name.setText(categories[i]);
        // The name travels in the tag, not the position, so one listener object serves every cell,
        // recycled or new.
        name.setTag(categories[i]);
        name.setOnClickListener(category_click);
        return view;
    }

    View.OnClickListener category_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String name = v.getTag().toString();
            data_singleton.getInstance().category_name = name;
            // category_current is reset to -1 together with the new name, before changeStage shows
            // the page.
            data_singleton.getInstance().category_current = -1;
            data_singleton.getInstance().changeStage(fragment_list.category_details, "vocabulary", name, 1);
        }
    };
}
