/*
 * Robolectric tests that open Activity_PicEdit on a solid 120x90 photo and drive it the way a user
 * would: clicks on the bottom bar and lists, touch events on the sticker frame, and the text
 * dialog. Each check reads real output: pixels of the saved JPEG, the child count of frmSticker,
 * or the text preview's properties. AsyncTasks run inline and the main looper is idled after each
 * step, so saving and list binding finish before the asserts. The static helpers are public;
 * MainActivityTest uses assertBorderOn.
 */
package app.pellalia.shivayphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import app.pellalia.shivayphotoframe.R;
import app.pellalia.shivayphotoframe.utils.AppConstants;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Activity_PicEditTest {

    /**
     * The photo's colour; the saved JPEG is lossy, so checks against it allow a tolerance of 6.
     */
    private static final int PHOTO = Color.rgb(40, 120, 200);

    /** Opens the editor as Cardbackground does, on a plain photo. */
    public static Activity_PicEdit start() {
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        // The editor reads this static field when created, so it must be set before buildActivity.
        Cardbackground.croppedBitmap = photo;
        // With storage mounted, the save goes to the external Pictures folder that save() checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // AsyncTasks run on the calling thread, so a click that saves has finished when
        // performClick returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_PicEdit.class);
        Activity_PicEdit activity = Robolectric.buildActivity(Activity_PicEdit.class, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The icon of the bottom bar's button at that index (the sticker and text buttons have no id). */
    public static View bar(Activity_PicEdit activity, int index) {
        // The bar is the grandparent of iv_filter; each child holds one button, with its icon
        // first. The tests use index 6 for stickers and 7 for text.
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.iv_filter).getParent().getParent();
        return ((ViewGroup) bar.getChildAt(index)).getChildAt(0);
    }

    public static View row(View list, int position) {
        // findViewHolderForAdapterPosition gives null for rows not yet laid out, so call this
        // after idle().
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Asserts that only the selected row of a filter, sticker or frame list shows its border. */
    public static void assertBorderOn(View list, int selected, int other) {
        // Idles first so that a rebind posted by the click has run.
        idle();
        assertEquals(View.VISIBLE, row(list, selected).findViewById(R.id.rl_border).getVisibility());
        assertEquals(View.INVISIBLE, row(list, other).findViewById(R.id.rl_border).getVisibility());
    }

    /** Sends a touch to the view, as the screen would; true when some view took it. */
    public static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // downTime and eventTime are both now and the meta state is 0; dispatchTouchEvent routes
        // through the children as the window would, top-most first.
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    public static boolean tap(View view, float x, float y) {
        boolean taken = touch(view, MotionEvent.ACTION_DOWN, x, y);
        // The result of ACTION_UP is ignored; only the down decides whether a view takes the
        // gesture.
        touch(view, MotionEvent.ACTION_UP, x, y);
        return taken;
    }

    public static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // One move carries the whole displacement, so the sticker applies it in a single step.
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /** Taps Done, checks the JPEG lands in Pictures and goes to the share screen, and returns its centre colour. */
    private int save(Activity_PicEdit activity) throws IOException {
        activity.findViewById(R.id.done_edt_image).performClick();
        idle();
        // getNextStartedActivity removes the intent it returns; the saved file's path travels in
        // EXTRA_TEXT.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File file = new File(share.getStringExtra(Intent.EXTRA_TEXT));
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/" + AppConstants.SAVE_FOLDER);
        assertEquals(folder, file.getParentFile());
        byte[] jpeg = Files.readAllBytes(file.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The centre pixel is used because it lies away from the image's edges.
        return saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
    }

    @Test
    public void doneSavesThePhotoWithItsFilterOrBrightness() throws IOException {
        // With no filter, red and blue stay within 6 of the source after the JPEG round trip.
        int plain = save(start());
        assertEquals(Color.red(PHOTO), Color.red(plain), 6);
        assertEquals(Color.blue(PHOTO), Color.blue(plain), 6);

        Activity_PicEdit activity = start();
        // The second filter row turns the photo grey, so red and blue come out equal.
        row(activity.findViewById(R.id.FilterView), 1).findViewById(R.id.iv_thumb).performClick();
        assertBorderOn(activity.findViewById(R.id.FilterView), 1, 0);
        int mono = save(activity);
        assertEquals(Color.red(mono), Color.blue(mono), 6);

        activity = start();
        ((SeekBar) activity.findViewById(R.id.sk_brightnes)).setProgress(100);
        int bright = save(activity);
        // At full progress, red rises from 40 and green from 120 by more than 100 each.
        assertTrue(Color.red(bright) > Color.red(PHOTO) + 100 && Color.green(bright) > Color.green(PHOTO) + 100);
    }

    @Test
    public void stickerIsAddedMovedTurnedAndDeleted() {
        Activity_PicEdit activity = start();
        ViewGroup frame = activity.findViewById(R.id.frmSticker);
        bar(activity, 6).performClick();
        idle();
        row(activity.findViewById(R.id.rv_stickerView), 0).findViewById(R.id.iv_thumb).performClick();
        assertBorderOn(activity.findViewById(R.id.rv_stickerView), 0, 1);
        // The frame holds two other children; the sticker makes three, and deleting it returns the
        // count to two.
        assertEquals(3, frame.getChildCount());
        // A square sticker starts centred, its side (s) half the frame's shorter side.
        float x = frame.getWidth() / 2f, y = frame.getHeight() / 2f, s = Math.min(x, y);
        // Drags from the centre s/2 to the left, so the sticker's centre moves to x - s/2.
        drag(frame, x, y, x - s / 2, y);
        x -= s / 2;
        // Its scale handle (bottom-right corner) dragged below the centre: 1.2 times larger and
        // turned 45°, a diamond reaching 0.85 s from the centre.
        drag(frame, x + s / 2, y + s / 2, x, y + 0.85f * s);
        // The diamond's left point is at x - 0.85 s, so x - 0.8 s is inside it.
        assertTrue(tap(frame, x - 0.8f * s, y));
        // 0.45 s + 0.45 s = 0.9 s is more than the diamond's 0.85 s reach, so the point is outside
        // it and no view takes the tap.
        assertFalse(tap(frame, x - 0.45f * s, y - 0.45f * s));
        // That touch outside left edit mode; a tap on the sticker selects it again.
        tap(frame, x, y);
        // The delete handle (top-left corner) is now straight above the centre.
        tap(frame, x, y - 0.85f * s);
        // The delete handle removed the sticker.
        assertEquals(2, frame.getChildCount());
    }

    @Test
    public void textWithAChosenColourBecomesASticker() {
        Activity_PicEdit activity = start();
        ViewGroup frame = activity.findViewById(R.id.frmSticker);
        bar(activity, 7).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Done with empty text only shows a toast; no sticker is added.
        dialog.findViewById(R.id.done).performClick();
        assertEquals("Please Add Text...", ShadowToast.getTextOfLatestToast());
        assertEquals(2, frame.getChildCount());

        TextView preview = dialog.findViewById(R.id.afltext);
        ((EditText) dialog.findViewById(R.id.edtext)).setText("Om");
        // The preview follows the edit text.
        assertEquals("Om", preview.getText().toString());
        dialog.findViewById(R.id.ivchangecolor).performClick();
        idle();
        // The fourth colour row is #499157.
        row(dialog.findViewById(R.id.rvtext), 3).performClick();
        int green = Color.parseColor("#499157");
        assertEquals(green, preview.getCurrentTextColor());
        Typeface typeface = preview.getTypeface();
        dialog.findViewById(R.id.ivchangefont).performClick();
        idle();
        // Another font row sets a different Typeface object; assertNotSame compares identity.
        row(dialog.findViewById(R.id.rvtext), 1).performClick();
        assertNotSame(typeface, preview.getTypeface());
        dialog.findViewById(R.id.ivcircle).performClick();
        // The circle button gives the preview a text shadow with dx 4.
        assertEquals(4f, preview.getShadowDx(), 0);
        dialog.findViewById(R.id.ivalign).performClick();
        // Masks off the vertical bits so that only the horizontal alignment is compared.
        assertEquals(Gravity.LEFT, preview.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        dialog.findViewById(R.id.done).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Done with text closes the dialog and adds the text sticker as the third child.
        assertEquals(3, frame.getChildCount());
        View sticker = frame.getChildAt(2);
        Bitmap shot = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(shot));
        int inks = 0;
        // Samples every third pixel in row-major order (column i % width, row i / width) and
        // counts exact matches with the chosen green.
        for (int i = 0; i < shot.getWidth() * shot.getHeight(); i += 3) {
            inks += shot.getPixel(i % shot.getWidth(), i / shot.getWidth()) == green ? 1 : 0;
        }
        assertTrue(inks > 20);
    }
}
