package app.pellalia.shivayphotoframe.activity;

import android.support.v7.app.AppCompatActivity;
import android.graphics.Bitmap;
import app.pellalia.shivayphotoframe.adapters.FrameAdapter;

// SKELETON: written for real under its issue.
public class Cardbackground extends AppCompatActivity implements FrameAdapter.OnFrameSelectedListener {

    public static Bitmap croppedBitmap;

    @Override
    public void onFrameSelected(int frame) {
    }
}
