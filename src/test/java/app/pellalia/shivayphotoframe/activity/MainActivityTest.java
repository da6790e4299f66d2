/*
 * Robolectric tests of how the app reaches the editor. pick() clicks a MainActivity button and
 * answers the activity it starts with a given result. The tests then check whether Cardbackground
 * opens and what it holds as photoBitmap. The gallery test goes on through Cardbackground: it
 * picks a frame, taps Done, and checks that croppedBitmap combines the photo and the frame before
 * Activity_PicEdit starts.
 */
package app.pellalia.shivayphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import app.pellalia.shivayphotoframe.R;
import app.pellalia.shivayphotoframe.utils.helpers.DisplayUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /** Clicks a MainActivity button, answers its request with resultCode and data; returns what starts next. */
    private Intent pick(int button, int resultCode, Intent data) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(main);
        // receiveResult delivers the answer to the activity's result handler; the next
        // getNextStartedActivity is null if that handler started nothing.
        Intent request = shadow.getNextStartedActivity();
        shadow.receiveResult(request, resultCode, data);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void pickedPhotoIsFramedAndOpensTheEditor() throws Exception {
        // A 2:1 solid blue photo, so both the ratio and the centre colour can be checked after
        // framing.
        Bitmap photo = Bitmap.createBitmap(1200, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent next = pick(R.id.iv_gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(Cardbackground.class.getName(), next.getComponent().getClassName());

        Cardbackground card = Robolectric.buildActivity(Cardbackground.class, next).setup().get();
        // Decoded no larger than the screen.
        assertTrue(Cardbackground.photoBitmap.getWidth() <= DisplayUtils.getMaxImageSize(card));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView frames = (RecyclerView) card.findViewById(R.id.rv_frames);
        // Row 1 is the second frame, whose drawable is frame2.
        frames.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_thumb).performClick();
        Activity_PicEditTest.assertBorderOn(frames, 1, 0);
        card.findViewById(R.id.iv_done).performClick();

        // Done captures photo and second frame together, in the photo's ratio.
        Bitmap framed = Cardbackground.croppedBitmap;
        // The framed bitmap keeps the photo's 2:1 ratio, within 0.05.
        assertEquals(2.0, framed.getWidth() / (double) framed.getHeight(), 0.05);
        int frameColour = BitmapFactory.decodeResource(card.getResources(), R.drawable.frame2).getPixel(0, 0);
        // Near the corner the frame's colour shows; at the centre the photo's blue shows through.
        assertEquals(frameColour, framed.getPixel(1, 1));
        assertEquals(Color.BLUE, framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2));
        assertEquals(Activity_PicEdit.class.getName(),
                shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraPhotoGoesOnButCancelledOrUnreadablePickStays() throws Exception {
        Bitmap thumbnail = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        // The camera result carries a thumbnail in the "data" extra, used at its own size (160
        // wide).
        Intent next = pick(R.id.iv_camera, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        assertEquals(Cardbackground.class.getName(), next.getComponent().getClassName());
        assertEquals(160, Cardbackground.photoBitmap.getWidth());

        // Cancelling starts nothing and shows a toast.
        assertNull(pick(R.id.iv_gallery, Activity.RESULT_CANCELED, null));
        assertEquals("No photo to frame", ShadowToast.getTextOfLatestToast());

        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        // An empty file can't be decoded as an image, so that pick starts nothing and shows a
        // second toast.
        new FileOutputStream(text).close();
        assertNull(pick(R.id.iv_gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text))));
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
