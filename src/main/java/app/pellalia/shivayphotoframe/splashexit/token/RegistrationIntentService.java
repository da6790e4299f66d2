/*
 * Runs on the IntentService worker thread, so the blocking POST to the register endpoint stays off
 * the main thread. The boolean pref "token" is set only after request gets a 200 answer. A failed
 * attempt leaves it false, and the next start of the service tries again with a new random install
 * id.
 */
package app.pellalia.shivayphotoframe.splashexit.token;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import app.pellalia.shivayphotoframe.splashexit.api.ApiClient;
import app.pellalia.shivayphotoframe.splashexit.util.AppPrefs;

import java.io.IOException;
import java.util.UUID;

/** Registers this install with the app's API server once; pref "token" records the success. */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (AppPrefs.getBoolean(this, "token"))
            return;
        try {
            ApiClient.request(AppPrefs.baseUrl + "register", "package=" + getPackageName() + "&install_id=" + UUID.randomUUID());
            AppPrefs.putBoolean(this, "token", true);
        } catch (IOException e) {
            Log.e("Registration", "Failed to register", e);
        }
    }
}
