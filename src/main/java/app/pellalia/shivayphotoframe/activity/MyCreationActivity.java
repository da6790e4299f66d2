/*
 * Builds the list of saved creations by scanning the save folder for .jpg files, sorting them
 * newest first and binding their absolute paths to a CreationAdapter. The adapter calls back with
 * positions, and every handler reads paths at that position. Deleting rescans the whole folder, so
 * paths and the adapter are replaced together and positions stay in step. The folder is a Pictures
 * subfolder on external storage when it is mounted, otherwise a folder under the app's private
 * files.
 */
package app.pellalia.shivayphotoframe.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.pellalia.shivayphotoframe.R;
import app.pellalia.shivayphotoframe.adapters.CreationAdapter;
import app.pellalia.shivayphotoframe.utils.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the photos Activity_PicEdit saved, newest first, to open, share, delete or set as.
 */
public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.OnCreationActionListener {

    RecyclerView recyclerView;
    /**
     * Absolute paths in display order; a reload replaces the list rather than editing it, so the
     * adapter holding the old one is replaced as well.
     */
    ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        recyclerView = (RecyclerView) findViewById(R.id.rvCreations);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadCreations();
    }

    /**
     * The folder Activity_PicEdit saves into.
     */
    File getSaveDirectory() {
        // Checked on each call, so the folder switches between external and internal if storage is
        // mounted or removed while the app runs.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return new File(Environment.getExternalStorageDirectory(), "Pictures" + File.separator + AppConstants.SAVE_FOLDER);
        }
        return new File(getFilesDir(), AppConstants.SAVE_FOLDER);
    }

    /**
     * Reads the folder's JPEGs again and rebinds the whole list, since the adapter keeps positions.
     */
    void loadCreations() {
        // listFiles returns null when the folder does not exist or cannot be read; that case
        // leaves the list empty.
        File[] files = getSaveDirectory().listFiles();
        ArrayList<File> jpegs = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                // The match is case-insensitive, so NAME.JPG counts, but .jpeg files and
                // subfolders are skipped.
                if (file.isFile() && file.getName().toLowerCase().endsWith(".jpg")) {
                    jpegs.add(file);
                }
            }
        }
        Collections.sort(jpegs, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Arguments are reversed so larger, newer timestamps come first; times 100 and 200
                // end up ordered 200, 100.
                return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
            }
        });
        paths = new ArrayList<>();
        for (File file : jpegs) {
            paths.add(file.getAbsolutePath());
        }
        // A fresh adapter each time, since the old one still holds the previous paths list.
        recyclerView.setAdapter(new CreationAdapter(this, this, paths));
        // The empty-state text shows only when no JPEG was found.
        findViewById(R.id.txtEmpty).setVisibility(paths.isEmpty() ? AppConstants.VISIBLE : AppConstants.HIDDEN);
    }

    public void onItemClicked(int position) {
        Intent intent = new Intent(this, ShareActivity.class);
        // The path travels in EXTRA_TEXT, the extra ShareActivity reads it from.
        intent.putExtra(Intent.EXTRA_TEXT, paths.get(position));
        startActivity(intent);
    }

    public void onShareClicked(int position) {
        startActivity(ShareActivity.shareIntent(paths.get(position)));
    }

    public void onDeleteClicked(int position) {
        // Resolved before the dialog opens, so a reload in the meantime cannot change which file
        // is deleted.
        final File file = new File(paths.get(position));
        new AlertDialog.Builder(this)
                .setMessage("Delete this photo?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Whether or not delete succeeds, the rescan below shows the folder as it
                        // now is on disk.
                        file.delete();
                        loadCreations();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void onSetAsClicked(int position) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(Uri.fromFile(new File(paths.get(position))), "image/jpeg");
        intent.putExtra("mimeType", "image/jpeg");
        startActivity(Intent.createChooser(intent, "Set as"));
    }
}
