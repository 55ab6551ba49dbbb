/*
 * Static helpers that work through the shared activity: one checks network connectivity and one
 * reads the stories server's base address.
 */
package renverel.kannadadictionary;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class util {
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)  data_singleton.getInstance().activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network counts as offline, as does a network that exists but is not connected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        return isConnected;
    }

    /**
     * The stories server's base address: the "server" setting of the "database" preferences.
     */
    public static String server() {
        // Falls back to the built-in default address when no server setting is stored.
        return data_singleton.getInstance().activity.getSharedPreferences("database", Context.MODE_PRIVATE).getString("server", "https://stories.example");
    }
}
