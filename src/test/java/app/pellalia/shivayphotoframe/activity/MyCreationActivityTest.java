/*
 * Robolectric tests of the saved-photos list. They write plain files with set sizes and
 * modification times into the save folder, open MyCreationActivity, and read the rows of
 * rvCreations. The checks cover which files are listed and in what order, the name and size
 * labels, the intents started by a row's buttons, and deletion after the dialog is confirmed. The
 * last test also covers the fallback to the app's own files folder when storage is not mounted.
 * open() sets the activity field that the click helpers read.
 */
package app.pellalia.shivayphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.pellalia.shivayphotoframe.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    /** The save folder on mounted storage; Robolectric's storage starts "removed", in a temp dir per test. */
    static File dir() {
        // Must run before getExternalStorageDirectory so that the folder lies on mounted storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return new File(Environment.getExternalStorageDirectory(), "Pictures/Shivay Photo Frame");
    }

    /**
     * Writes size zero bytes and sets the modification time in milliseconds; the content is not a
     * real JPEG, so only the name, length and time matter to the list.
     */
    static File write(File dir, String name, int size, long modified) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        // Set after closing, because writing would update the time again.
        file.setLastModified(modified);
        return file;
    }

    MyCreationActivity activity;

    RecyclerView open() {
        activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) activity.findViewById(R.id.rvCreations);
    }

    String text(RecyclerView list, int row, int id) {
        // Uses the laid-out child index, which matches the adapter position while every row fits
        // on screen.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    Intent clickAndGetChosen(RecyclerView list, int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
        // Share and set-as are both wrapped in a chooser; the real intent is its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void listsJpegsNewestFirstAndOpensSharesAndSetsAsThem() throws Exception {
        // Rows are ordered by modification time, newest first, and only .jpg files are listed, so
        // notes.txt is left out.
        write(dir(), "old.jpg", 500, 1000000L);
        File newest = write(dir(), "new.jpg", 3072, 3000000L);
        write(dir(), "notes.txt", 10, 2000000L);
        RecyclerView list = open();

        assertEquals(2, list.getChildCount());
        assertEquals("Name  :  new.jpg", text(list, 0, R.id.txtTitle));
        // 3072 bytes is shown as 3 KiB (3072 / 1024); 500 bytes stays in bytes.
        assertEquals("Size  :  3 KiB", text(list, 0, R.id.img_size));
        assertEquals("Name  :  old.jpg", text(list, 1, R.id.txtTitle));
        assertEquals("Size  :  500 B", text(list, 1, R.id.img_size));
        assertEquals(View.GONE, activity.findViewById(R.id.txtEmpty).getVisibility());

        list.getChildAt(0).findViewById(R.id.iv_creationimage).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), opened.getStringExtra(Intent.EXTRA_TEXT));

        Intent send = clickAndGetChosen(list, 0, R.id.imgShare);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(newest), send.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent setAs = clickAndGetChosen(list, 0, R.id.imgSetAS);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(Uri.fromFile(newest), setAs.getData());
        assertEquals("image/jpeg", setAs.getType());
    }

    @Test
    public void confirmedDeleteRemovesFileAndRefreshesList() throws Exception {
        File old = write(dir(), "old.jpg", 500, 1000000L);
        File newest = write(dir(), "new.jpg", 600, 2000000L);
        RecyclerView list = open();

        list.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so that the list refresh posted after deleting has run.
        shadowOf(Looper.getMainLooper()).idle();

        // The first row was the newest file, so that is the one removed.
        assertFalse(newest.exists());
        assertEquals(1, list.getChildCount());
        assertEquals("Name  :  old.jpg", text(list, 0, R.id.txtTitle));
        list.getChildAt(0).findViewById(R.id.iv_creationimage).performClick();
        assertEquals(old.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // A file deleted outside the app still binds its row, with no size.
        old.delete();
        // Rebinding reads the file's length again; File.length() gives 0 for a missing file, hence
        // "0 B".
        list.getAdapter().notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Size  :  0 B", text(list, 0, R.id.img_size));
    }

    @Test
    public void emptyFolderShowsTheWordAndUnmountedStorageUsesAppFiles() throws Exception {
        write(dir(), "notes.txt", 10, 1000000L);
        // A folder with no .jpg files shows no rows and the empty message instead.
        assertEquals(0, open().getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtEmpty).getVisibility());

        // With storage removed, the list reads the same folder name under getFilesDir().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Shivay Photo Frame"), "a.jpg", 10, 1000000L);
        assertEquals(1, open().getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.txtEmpty).getVisibility());
    }
}
