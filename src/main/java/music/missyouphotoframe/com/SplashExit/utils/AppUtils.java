/*
 * Static helpers and shared static state for the app. String and boolean preferences are stored in
 * a private SharedPreferences file named by the app_name string, so every method here reads and
 * writes the same file. Other helpers check for an active connection and build typefaces from
 * bundled font assets. The static AppInfo lists and link strings are process-wide fields that any
 * code can fill and read; getInstance also records the app name each time it is called.
 */
package music.missyouphotoframe.com.SplashExit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import music.missyouphotoframe.com.R;
import music.missyouphotoframe.com.SplashExit.model.AppInfo;

public class AppUtils {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AppUtils instance = null;
    public static String privacyLink;
    public static String acLink;
    public static String appName;

    public static String callerTuneUrl = "http://appbackend.example/dj/service/GS/music_caller_tune";
    public static String serviceUrl = "http://appbackend.example/dj/service/";
    public static String serviceCode = "YOUR_APP_ID";
    /**
     * Static, so the contents live for the whole process and are shared by every reader.
     */
    public static ArrayList<AppInfo> splashItems = new ArrayList<AppInfo>();
    public static ArrayList<AppInfo> moreExitItems = new ArrayList<AppInfo>();

    public static String getPreference(Context context, String key) {
        // An empty string comes back both for a null context and for a key that was never saved.
        String preference = "";
        if (context != null) {
            // Mode 0 is MODE_PRIVATE, so only this app can read the file.
            SharedPreferences preferences = context.getSharedPreferences(
                    context.getString(R.string.app_name), 0);
            preference = preferences.getString(key, "");
        }
        return preference;
    }

    public static AppUtils getInstance(Context mcon) {
        // Refreshed on every call, including calls after the instance exists.
        appName = mcon.getString(R.string.app_name);
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    public static void savePreference(Context context, String key,
                                      String value) {
        SharedPreferences userDetailsSharePersistent = context
                .getSharedPreferences(context.getString(R.string.app_name), 0);
        SharedPreferences.Editor prefsEditor = userDetailsSharePersistent
                .edit();
        prefsEditor.putString(key, value);
        // commit writes to disk synchronously on the calling thread before returning.
        prefsEditor.commit();
    }

    public static void savePreferenceBoolean(Context context, String key,
                                             boolean value) {
        SharedPreferences userDetailsSharePersistent = context
                .getSharedPreferences(context.getString(R.string.app_name), 0);
        SharedPreferences.Editor prefsEditor = userDetailsSharePersistent
                .edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    public static Boolean isNetworkAvailable(Context mcon) {
        ConnectivityManager cm = (ConnectivityManager) mcon
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which the check below treats as offline.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    public static Typeface getRegularFont(Context con) {

        // Each call builds a new Typeface from the asset file; nothing is cached between calls.
        return Typeface.createFromAsset(con.getAssets(),
                "JosefinSans-Regular.ttf");
    }

    public static Typeface getBoldFont(Context con) {

        return Typeface.createFromAsset(con.getAssets(),
                "JosefinSans-Bold.ttf");
    }

    public static Typeface getThinFont(Context con) {

        return Typeface.createFromAsset(con.getAssets(),
                "JosefinSans-Thin.ttf");
    }

}
