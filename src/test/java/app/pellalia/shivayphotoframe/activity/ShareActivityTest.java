/*
 * Robolectric test of the share screen, opened on a file path passed in EXTRA_TEXT. It checks that
 * the image is shown and that the share button opens a chooser sending the file as image/jpeg and
 * sets MainActivity.frameSaved. It also checks that both the home button and back start
 * SplashActivity with fromShare set.
 */
package app.pellalia.shivayphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import app.pellalia.shivayphotoframe.R;
import app.pellalia.shivayphotoframe.splashexit.activity.SplashActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void sharesThePhotoAndHomeAndBackReturnToSplashFromShare() throws Exception {
        File photo = MyCreationActivityTest.write(MyCreationActivityTest.dir(), "a.jpg", 100, 1000000L);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra(Intent.EXTRA_TEXT, photo.getAbsolutePath())).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_photo)).getDrawable());
        // Cleared first, so the later assert proves that the share click sets it.
        MainActivity.frameSaved = false;

        activity.findViewById(R.id.iv_share).performClick();
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(MainActivity.frameSaved);

        activity.findViewById(R.id.iv_home).performClick();
        activity.onBackPressed();
        // The two intents come in start order, home click first, then back; both must go to the
        // splash screen with fromShare true.
        for (Intent home : new Intent[]{shadow.getNextStartedActivity(), shadow.getNextStartedActivity()}) {
            assertEquals(SplashActivity.class.getName(), home.getComponent().getClassName());
            assertTrue(home.getBooleanExtra("fromShare", false));
        }
    }
}
