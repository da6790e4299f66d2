package app.pellalia.shivayphotoframe.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import app.pellalia.shivayphotoframe.R;
import app.pellalia.shivayphotoframe.utils.helpers.DisplayUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picks a photo from the gallery or takes one with the camera, decodes it no larger than the
 * screen and hands it to Cardbackground through {@link Cardbackground#photoBitmap}.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The request codes tell the two results apart in onActivityResult.
     */
    static final int REQUEST_GALLERY = 1;
    static final int REQUEST_CAMERA = 2;

    /** Set by ShareActivity once a framed photo is saved; read by Activity_PicEdit. */
    public static boolean frameSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.iv_gallery).setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_gallery) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
        } else {
            // Without EXTRA_OUTPUT the camera returns a small bitmap in the "data" extra.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo = null;
        // A cancelled pick leaves photo null and ends in the toast below.
        if (resultCode == RESULT_OK) {
            photo = requestCode == REQUEST_CAMERA ? (Bitmap) data.getParcelableExtra("data") : decodePhoto(data.getData());
        }
        if (photo == null) {
            Toast.makeText(this, "No photo to frame", Toast.LENGTH_SHORT).show();
            return;
        }
        // Handed over in a static field, which Cardbackground reads in onCreate.
        Cardbackground.photoBitmap = photo;
        startActivity(new Intent(this, Cardbackground.class));
    }

    /** Decodes the image at uri, sampled down until it fits the screen; null if it can't be read. */
    private Bitmap decodePhoto(Uri uri) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The width is bounded by the screen width and the height by the screen height.
        int maxWidth = DisplayUtils.getMaxImageSize(this);
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // This first pass reads only the size: decode returns null but fills outWidth and
            // outHeight.
            options.inJustDecodeBounds = true;
            decode(uri, options);
            options.inSampleSize = 1;
            // Doubling keeps the sample size a power of two. A 4000×3000 photo on a 1080×1920
            // screen gives 4000/2 = 2000, still too wide, then 4000/4 = 1000, which fits, so
            // inSampleSize is 4 and the bitmap is 1000×750.
            while (options.outWidth / options.inSampleSize > maxWidth
                    || options.outHeight / options.inSampleSize > metrics.heightPixels) {
                options.inSampleSize *= 2;
            }
            // This second pass decodes the pixels at the chosen sample size.
            options.inJustDecodeBounds = false;
            return decode(uri, options);
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The stream is closed even when decoding throws.
            in.close();
        }
    }
}
