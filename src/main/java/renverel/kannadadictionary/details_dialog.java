/*
 * Fills the dialog from the shared word state in data_singleton when it is created. The word pair
 * is always shown, but the parsed DictionaryDetails fields only when dd is set. The more-details
 * button looks up the det text for the current English word and stores it back in data_singleton.
 * It then asks changeStage for the details page and closes the dialog.
 */
package renverel.kannadadictionary;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import renverel.kannadadictionary.model.DictionaryDetails;

/**
 * Shows the word in data_singleton (en, fr and dd); its button opens the details page with the
 * action that onBackPressed expects for the page the dialog was opened from.
 */
public class details_dialog extends Dialog {
    MainActivity activity;

    public details_dialog(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_details);
        final data_singleton ds = data_singleton.getInstance();
        DictionaryDetails dd = ds.dd;
        ((TextView) findViewById(R.id.english)).setText(ds.en);
        ((TextView) findViewById(R.id.bangla)).setText(ds.fr);
        // With no dd, the four detail views keep their layout text.
        if (dd != null) {
            ((TextView) findViewById(R.id.d_english)).setText(dd.meanings);
            ((TextView) findViewById(R.id.d_bangla)).setText(dd.syn_list);
            ((TextView) findViewById(R.id.d_def)).setText(dd.single_def);
            ((TextView) findViewById(R.id.example)).setText(Html.fromHtml(dd.example));
        }
        findViewById(R.id.more_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cursor c = ds.db.getDetails(ds.en);
                // Column 1 of the first matching row is the det text; when there is no row, "[]"
                // (an empty JSON array) is stored instead.
                ds.details = c.moveToFirst() ? c.getString(1) : "[]";
                c.close();
                ds.prn = "";
                String action = "details";
                // The action depends on the page that is current when the button is pressed:
                // learned gives fav_details, category_details gives category_details_action, and
                // any other page gives details.
                if (ds.currentPage.index == fragment_list.learned) {
                    action = "fav_details";
                } else if (ds.currentPage.index == fragment_list.category_details) {
                    action = "category_details_action";
                }
                ds.changeStage(fragment_list.details, action, ds.en, 1);
                dismiss();
            }
        });
    }
}
