package app.pellalia.shivayphotoframe.splashexit.api;

import android.app.Activity;

import app.pellalia.shivayphotoframe.splashexit.model.AppInfo;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

// SKELETON: written for real under issue 3.
public class ApiClient {

    public interface ApiCallback {
        void onAppsLoaded(ArrayList<AppInfo> appList, boolean isMoreList);
    }

    public <T extends Activity & ApiCallback> void fetch(T activity, String url, boolean isMoreList) {
    }

    public ArrayList<AppInfo> parseApps(JSONArray apps) throws JSONException {
        return new ArrayList<>();
    }
}
