package app.pellalia.shivayphotoframe.splashexit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.pellalia.shivayphotoframe.splashexit.activity.SplashActivity;

/** Loads the splash screen's content whenever connectivity changes (and once when registered). */
public class NetworkReceiver extends BroadcastReceiver {

    private final SplashActivity activity;

    public NetworkReceiver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast it receives starts a load; the context and intent are not read.
        activity.checkAndLoadSplash();
    }
}
