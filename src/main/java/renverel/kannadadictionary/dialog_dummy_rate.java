/*
 * Shows a rating dialog that records, in the apprater preferences, whether it should appear again.
 * Creating it stores dontshowagain6 as true; choosing exactly five stars sets that flag back to
 * false. Pressing rate_it only dismisses the dialog.
 */
package renverel.kannadadictionary;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

public class dialog_dummy_rate extends Dialog implements
		android.view.View.OnClickListener {

	private TextView mItRate;

	private TextView mWayNo;

	private Context context;

	private static String APP_PNAME = "com.example.name";

	SharedPreferences.Editor edit;

	SharedPreferences prefs;
	RatingBar rating;

	public dialog_dummy_rate(Context context) {
		super(context);

		this.context = context;
		APP_PNAME = context.getPackageName();
		// The editor is kept in a field and shared by onCreate and the rating listener.
		edit = context.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rate_dummy_dialog);
		initView();
		// Written each time the dialog is created, so showing the dialog alone marks it as not to
		// be shown again.
		edit.putBoolean("dontshowagain6", true);
		edit.commit();
	}

	private void initView() {

		mItRate = (TextView) findViewById(R.id.rate_it);
		mItRate.setOnClickListener(this);
		rating = ((RatingBar) findViewById(R.id.rating));
		// A step of one limits the bar to whole stars, so the int cast in the listener sees 1 to
		// 5.
		rating.setStepSize(1);
		rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float value, boolean fromUser) {
				// Only a rating of exactly five clears the flag; lowering the rating afterwards
				// does not set it again.
				if ((int) value == 5) {
					dialog_dummy_rate.this.edit.putBoolean("dontshowagain6", false);
					dialog_dummy_rate.this.edit.commit();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rate_it: {
			dismiss();
			break;
		}
		}
	}

}
