/*
 * Robolectric tests of the splash screen and the screens it leads to, run against a local
 * ApiServer on a free port and serving apps.json. setUp grants permissions, marks the network as
 * changed, clears the static app lists and points AppPrefs at the server. tearDown stops the
 * server. Network answers arrive on other threads, so waitFor and shownApps poll while idling the
 * main looper. The tests cover the promoted-app list online, offline from the cache and after a
 * server failure; the buttons, the exit screen and the privacy page; repeated permission requests;
 * and the dialogs shown at start.
 */
package app.pellalia.shivayphotoframe.splashexit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.pellalia.shivayphotoframe.R;
import app.pellalia.shivayphotoframe.activity.MainActivity;
import app.pellalia.shivayphotoframe.activity.MyCreationActivity;
import app.pellalia.shivayphotoframe.splashexit.token.RegistrationIntentService;
import app.pellalia.shivayphotoframe.splashexit.util.AppPrefs;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The app names in the order the server's file lists them.
     */
    private static final List<String> APPS = Arrays.asList("Sunrise Walls", "Temple Bells", "Mandala Colours", "Festival Stickers");
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Granted up front, so no permission request holds up the splash screen; the permission
        // test denies them again.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Delivered to the splash screen's receiver as soon as it registers, as the system does.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The lists are static, so they are cleared to keep apps from an earlier test out of this
        // one.
        AppPrefs.appList = new ArrayList<>();
        AppPrefs.moreAppList = new ArrayList<>();
        // Port 0 lets the server take a free port, which is then read back for the base URL.
        server = new ApiServer(0, Paths.get("stubs/server/apps.json"));
        AppPrefs.setBaseUrl("http://localhost:" + server.port() + "/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Idles the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms each; the sleep gives background threads time and idle() runs the
        // callbacks they post; the final assert fails the test on timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the list has its adapter and shows every row with its icon; returns the names. */
    public static List<String> shownApps(RecyclerView list) throws InterruptedException {
        List<String> names = new ArrayList<>();
        // Names are rebuilt on each pass, so only the rows seen on the last pass are returned; any
        // row whose icon is still missing means not done.
        waitFor(() -> {
            names.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                names.add(((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
                if (((ImageView) row.findViewById(R.id.iv_app_icon)).getDrawable() == null) return false;
            }
            // Done only once every item has a laid-out row; an empty adapter counts as done with
            // no names.
            return list.getAdapter() != null && names.size() == list.getAdapter().getItemCount();
        });
        return names;
    }

    private SplashActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Store links start an intent with no component, so their URI is returned instead of a
        // class name.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void showsTheServersAppsAndTheCachedOnesOffline() throws Exception {
        SplashActivity splash = launch(null);
        RecyclerView list = splash.findViewById(R.id.rvApplist);
        assertEquals(APPS, shownApps(list));
        list.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.templebells", next(splash));

        // The splash screen starts the registration service; it is created and run by hand with
        // flags 0 and start id 1.
        Intent register = shadowOf(splash).getNextStartedService();
        Robolectric.buildService(RegistrationIntentService.class, register).create().startCommand(0, 1);
        waitFor(() -> AppPrefs.getBoolean(app, "token"));
        // The server records each registration body; the first must carry the app's package and an
        // install id.
        assertTrue(server.registrations.get(0).startsWith("package=app.pellalia.shivayphotoframe&install_id="));

        // Offline the cached answer shows; a request would fail now (404).
        AppPrefs.setBaseUrl(AppPrefs.baseUrl + "gone/");
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The list shows the answer cached by the first launch, since the changed base URL would
        // return 404.
        assertEquals(APPS, shownApps(launch(null).findViewById(R.id.rvApplist)));
    }

    @Test
    public void serverFailureLeavesAnEmptyList() throws Exception {
        // With the server stopped, the list stays empty and the cached JSON is saved as an empty
        // string.
        server.stop();
        assertEquals(new ArrayList<>(), shownApps(launch(null).findViewById(R.id.rvApplist)));
        assertEquals("", AppPrefs.getString(app, "splash_json"));
    }

    @Test
    public void buttonsBackAndTheExitScreen() throws Exception {
        SplashActivity splash = launch(null);
        // Waits for the more-apps list to load before pressing back, because the exit screen shows
        // that list.
        waitFor(() -> AppPrefs.moreAppList.size() > 0);
        splash.findViewById(R.id.iv_start).performClick();
        assertEquals(MainActivity.class.getName(), next(splash));
        splash.findViewById(R.id.iv_creation).performClick();
        assertEquals(MyCreationActivity.class.getName(), next(splash));
        splash.findViewById(R.id.iv_rate).performClick();
        assertEquals("market://details?id=app.pellalia.shivayphotoframe", next(splash));
        splash.onBackPressed();
        Intent exit = shadowOf(splash).getNextStartedActivity();

        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        assertEquals(APPS, shownApps(activity.findViewById(R.id.rvMoreApps)));
        activity.findViewById(R.id.iv_privacy).performClick();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(AppPrefs.baseUrl + "privacy", shadowOf((WebView) web.findViewById(R.id.wvPrivacyPolicy)).getLastLoadedUrl());
        activity.findViewById(R.id.iv_yes).performClick();
        // Yes finishes the exit screen; No goes back to the splash screen.
        assertTrue(activity.isFinishing());
        activity.findViewById(R.id.iv_no).performClick();
        assertEquals(SplashActivity.class.getName(), next(activity));

        // A link that no app opens leaves the privacy page up.
        shadowOf(app).checkActivities(true);
        WebView page = web.findViewById(R.id.wvPrivacyPolicy);
        // The page client handles the link itself (returns true) and shows a toast when no app
        // opens it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:privacy@example.com"));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionsAreAskedAgainUntilNeverAskAgain() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SplashActivity splash = launch(null);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // While the rationale flag is true, a denial leads to a new request; once it is false, the
        // splash screen stops asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        splash.onRequestPermissionsResult(1, asked.requestedPermissions, denied);
        ShadowActivity.PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
        assertNotSame(asked, again);

        // After "never ask again" the system would deny at once: no more asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        splash.onRequestPermissionsResult(1, again.requestedPermissions, denied);
        assertSame(again, shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void autoStartOnXiaomiAndRateDialogFromShare() throws Exception {
        launch(null);
        // Lets the delayed start-up tasks run; a plain launch on the default manufacturer shows no
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());

        // Changes the static final Build.MANUFACTURER through reflection, so the auto-start
        // dialog's branch runs.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        launch(new Intent(app, SplashActivity.class).putExtra("fromShare", true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The auto-start dialog is shown first and the rate dialog, from fromShare, last.
        Dialog autoStart = ShadowDialog.getShownDialogs().get(0), rate = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) autoStart.findViewById(R.id.txtDescription2)).getText().toString().contains("Shivay Photo Frame"));
        autoStart.findViewById(R.id.txtOk).performClick();
        assertFalse(autoStart.isShowing());
        rate.findViewById(R.id.tv_rateNow).performClick();
        // Rate now stores isRate and closes the dialog.
        assertTrue(AppPrefs.getBoolean(app, "isRate"));
        assertFalse(rate.isShowing());
    }
}
