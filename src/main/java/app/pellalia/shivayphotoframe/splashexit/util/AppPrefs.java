package app.pellalia.shivayphotoframe.splashexit.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.pellalia.shivayphotoframe.splashexit.model.AppInfo;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Settings of the splash and exit screens: the app's API addresses, the links and app lists the
 * API last gave (held for the life of the process), and the stored preferences.
 */
public class AppPrefs {

    private static final String PREFS_NAME = "splash_exit";
    /** The API server's base address; the system property "shivay.api.url" overrides it. */
    public static String baseUrl;
    public static String splashApiUrl;
    public static String adsApiUrl;
    /**
     * Empty until a splash response brings a link.
     */
    public static String privacyLink = "";
    public static String acLink = "";
    /**
     * These lists are static, so they are lost when the process ends; only splash_json is kept on
     * disk.
     */
    public static ArrayList<AppInfo> appList = new ArrayList<>();
    public static ArrayList<AppInfo> moreAppList = new ArrayList<>();
    public static boolean rateDialogShown;
    public static String storageKey = "storage";
    private static final HashSet<String> requestedKeys = new HashSet<>();

    static {
        // Runs once, on first use of the class; setBaseUrl can repoint the addresses later.
        setBaseUrl(System.getProperty("shivay.api.url", "http://localhost:8080/"));
    }

    /** Points every API address at the server under this base address (ending in '/'). */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        splashApiUrl = url + "splash";
        adsApiUrl = url + "more_apps";
    }

    public static void markStorageRequested(String key) {
        requestedKeys.add(key);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes in the background; reads right after it already see the value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // Missing keys read as false, 0 or "".
        return prefs(context).getBoolean(key, false);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }
}
