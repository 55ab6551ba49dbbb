/*
 * Shows a no-title rating dialog with two buttons. Either button sets "dontshowagain6" to true in
 * the private "apprater" preferences and then dismisses the dialog. The rate button also logs a
 * "rate_it_new" analytics event and opens the store page for the package. It first tries a market:
 * URI and falls back to the web URL when no activity can handle it. Every activity is started from
 * data_singleton's activity, not from the context the dialog was built with.
 */
package renverel.kannadadictionary;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

public class dialog_rate extends Dialog implements android.view.View.OnClickListener{
    private Context context;
    private TextView mItRate, mWayNo;
    private static String APP_PNAME = "com.example.name";
    SharedPreferences.Editor edit;
    SharedPreferences prefs;

    public dialog_rate(Context context) {
        super(context);
        this.context = context;
        APP_PNAME = context.getPackageName();
        // The editor is taken once here, so both click paths write through the same editor.
        this.edit = context.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws when the feature
        // is requested.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_dialog);

        // Must follow setContentView, because findViewById only finds the buttons once rate_dialog
        // is inflated.
        initView();

    }

    private void initView() {
        mItRate = (TextView) findViewById(R.id.rate_it);
        mItRate.setOnClickListener(this);

        mWayNo = (TextView) findViewById(R.id.no_way);
        mWayNo.setOnClickListener(this);
    }

    public void rateApp() {
        try {
            Intent rateIntent = rateIntentForUrl("market://details");
            data_singleton.getInstance().activity.startActivity(rateIntent);
        }
        catch (ActivityNotFoundException e) {
            Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
            data_singleton.getInstance().activity.startActivity(rateIntent);
        }
    }

    private Intent rateIntentForUrl(final String url) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, data_singleton.getInstance().activity.getPackageName())));
        // On Lollipop and later the store page opens as its own document in a separate task; on
        // older versions it gets a new task instead.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK : Intent.FLAG_ACTIVITY_NEW_TASK;
        // NO_HISTORY is added on every version, so the store page is not kept in the back stack
        // once the user leaves it.
        flags |= Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        intent.addFlags(flags);

        return intent;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rate_it:
                Bundle bundle_rate = new Bundle();
                bundle_rate.putString("language", data_singleton.getInstance().activity.getResources().getString(R.string.app_name));
                FirebaseAnalytics.getInstance(data_singleton.getInstance().activity).logEvent("rate_it_new", bundle_rate);
                // commit writes synchronously, so the flag is already stored before the store is
                // opened and the dialog is closed.
                if (this.edit != null) {
                    this.edit.putBoolean("dontshowagain6", true);
                    this.edit.commit();
                }
                rateApp();
                dismiss();
                break;
            case R.id.no_way:
                if (this.edit != null) {
                    this.edit.putBoolean("dontshowagain6", true);
                    this.edit.commit();
                }
                dismiss();
                break;

            default:
                break;
        }
    }
}
