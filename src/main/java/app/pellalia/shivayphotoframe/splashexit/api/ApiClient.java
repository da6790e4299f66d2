/*
 * Fetches promoted-app lists over HTTP and turns their JSON into AppInfo objects. fetch runs
 * request, parses the body and, when status is true, runs parseApps on its data array, all on a
 * new thread. It then posts the list to the activity's onAppsLoaded on the main thread, passing
 * isMoreList through so one callback can tell the two lists apart. For the splash list it also
 * stores the raw body in preferences and updates the static links in AppPrefs. request is static
 * and can be used on its own for form POSTs.
 */
package app.pellalia.shivayphotoframe.splashexit.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.pellalia.shivayphotoframe.splashexit.model.AppInfo;
import app.pellalia.shivayphotoframe.splashexit.util.AppPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/** Loads the promoted-app lists from the app's API server. */
public class ApiClient {

    /**
     * Implemented by the activity passed to fetch and called on the main thread with each fetch's
     * result.
     */
    public interface ApiCallback {
        void onAppsLoaded(ArrayList<AppInfo> appList, boolean isMoreList);
    }

    /**
     * Loads the list at url on a background thread and hands it to the activity on the main
     * thread; any failure hands over an empty list. A good splash response (not the more-apps
     * list) is cached under "splash_json" for offline use and sets the links.
     */
    public <T extends Activity & ApiCallback> void fetch(final T activity, final String url, final boolean isMoreList) {
        // The application context is kept for the preferences write, which happens on the
        // background thread.
        final Context context = activity.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppInfo> apps = new ArrayList<>();
                try {
                    // A non-200 answer throws here, so it ends in an empty list just like a
                    // network error.
                    String body = request(url, null);
                    JSONObject json = new JSONObject(body);
                    // A missing status key throws JSONException; status false leaves the list
                    // empty without logging anything.
                    if (json.getBoolean("status")) {
                        apps = parseApps(json.getJSONArray("data"));
                        if (!isMoreList) {
                            // Stored only after parseApps succeeded, so a body whose data array
                            // fails to parse is never cached.
                            AppPrefs.putString(context, "splash_json", body);
                            // optString returns an empty string for a missing key, so an absent or
                            // empty link keeps the previous value.
                            if (!TextUtils.isEmpty(json.optString("privacy_link")))
                                AppPrefs.privacyLink = json.optString("privacy_link");
                            if (!TextUtils.isEmpty(json.optString("ac_link")))
                                AppPrefs.acLink = json.optString("ac_link");
                        }
                    }
                } catch (IOException | JSONException e) {
                    Log.e("ApiClient", "Failed to load " + url, e);
                }
                // Copied into a final local so the posted Runnable can capture it.
                final ArrayList<AppInfo> result = apps;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.onAppsLoaded(result, isMoreList);
                    }
                });
            }
        }).start();
    }

    public ArrayList<AppInfo> parseApps(JSONArray apps) throws JSONException {
        ArrayList<AppInfo> list = new ArrayList<>();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            // getString throws on any missing field, which fails the whole list rather than
            // skipping one entry.
            list.add(new AppInfo(app.getString("name"), app.getString("package"), app.getString("icon")));
        }
        return list;
    }

    /** GETs url, or POSTs body (form-encoded) when it is not null; returns the body of a 200 answer. */
    public static String request(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // setDoOutput makes this a POST; with a null body the request stays a GET.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                // The body is sent as given, so callers must form-encode it themselves.
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode waits for the answer; a 404, for example, throws an IOException
            // reading "HTTP 404 from " followed by the url.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; )
                answer.write(buffer, 0, n);
            in.close();
            // Decoding happens only after the whole answer is buffered, so a multi-byte character
            // split across chunks still decodes correctly.
            return answer.toString("UTF-8");
        } finally {
            // disconnect runs on every path, including when an exception is thrown.
            connection.disconnect();
        }
    }
}
