package app.pellalia.shivayphotoframe.splashexit.token;

import android.app.IntentService;
import android.content.Intent;

// SKELETON: written for real under issue 3.
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
