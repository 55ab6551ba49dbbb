/*
 * Opens the db on each alarm and picks a random row by index. It posts that row as a notification
 * whose tap starts MainActivity with the word in the "text" extra.
 */
package renverel.kannadadictionary.noti;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.Random;

import renverel.kannadadictionary.MainActivity;
import renverel.kannadadictionary.R;
import renverel.kannadadictionary.db;

/**
 * The daily alarm: posts a word of the day, "word : meaning", whose tap opens the app on it.
 */
public class AlarmNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        db d = new db(context.getApplicationContext());
        d.setup();
        int length = d.getLength();
        // An empty table posts nothing, which also keeps nextInt from receiving a bound of 0, for
        // which it throws.
        if (length == 0) {
            return;
        }
        // nextInt(length) gives an index from 0 to length - 1.
        Cursor c = d.row(new Random().nextInt(length));
        c.moveToFirst();
        String word = c.getString(1);
        String meaning = c.getString(2);
        c.close();

        Intent open = new Intent(context, MainActivity.class);
        open.putExtra("text", word);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its text
        // extra with each new word.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, open, PendingIntent.FLAG_UPDATE_CURRENT);
        // The notification id is fixed at 1, so each alarm replaces the previous word instead of
        // adding another notification.
        Notification notification = new Notification.Builder(context)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(word + " : " + meaning)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
    }
}
