package app.pellalia.shivayphotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.pellalia.shivayphotoframe.splashexit.activity.SplashActivity;
import app.pellalia.shivayphotoframe.splashexit.activity.SplashActivityTest;
import app.pellalia.shivayphotoframe.splashexit.util.AppPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.ApiServer;

/**
 * Starts the API server stand-in on a free port and the app as the launcher would, under
 * Robolectric, waits until the promoted apps are shown and writes a screenshot of the splash screen
 * to target/screens/splash.png. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchSplash {

    @Test
    public void launch() throws Exception {
        // Port 0 lets the system pick a free port; port() gives the one bound.
        ApiServer server = new ApiServer(0, Paths.get("stubs/server/apps.json"));
        // Set before the activity is built, so its request for the apps goes to this server.
        AppPrefs.setBaseUrl("http://localhost:" + server.port() + "/");
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the splash screen does not stop to ask for them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The system keeps the connectivity state as a sticky broadcast; the splash screen's
        // receiver gets it as soon as it registers.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Returns only when every row shows its icon, so the screenshot is complete.
        SplashActivityTest.shownApps((RecyclerView) activity.findViewById(R.id.rvApplist));
        View root = activity.getWindow().getDecorView();
        // setup() has already measured and laid out the decor view, so its size is known here.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File out = new File("target/screens/splash.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Splash screen written to " + out.getAbsolutePath());
        server.stop();
    }
}
