/*
 * Lets the user lay one of six frame drawables over the photo that MainActivity left in the static
 * photoBitmap. The horizontal list reports taps back through onFrameSelected, which swaps the
 * frame image by index. Done captures the card layout into the static croppedBitmap, then opens
 * the editor. onCreate must find the views and fill frames before the first onFrameSelected call.
 */
package app.pellalia.shivayphotoframe.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import app.pellalia.shivayphotoframe.R;
import app.pellalia.shivayphotoframe.adapters.FrameAdapter;
import app.pellalia.shivayphotoframe.model.Frame;

import java.util.ArrayList;

/**
 * Shows the photo from MainActivity under the frame chosen in the list; Done renders both into
 * {@link #croppedBitmap} and opens the editor.
 */
public class Cardbackground extends AppCompatActivity implements FrameAdapter.OnFrameSelectedListener {

    /** The framed picture the editor starts from. */
    public static Bitmap croppedBitmap;
    /** The photo MainActivity picked, already sized to the screen. */
    static Bitmap photoBitmap;

    /**
     * Filled once in onCreate from the art array, so a position the adapter reports maps straight
     * to the same index here.
     */
    ArrayList<Frame> frames = new ArrayList<>();
    /**
     * The container captured on Done; the photo and the frame drawn inside it end up together in
     * croppedBitmap.
     */
    View cardLayout;
    ImageView frameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardbackground);
        cardLayout = findViewById(R.id.rl_card);
        frameView = (ImageView) findViewById(R.id.iv_frame);
        ((ImageView) findViewById(R.id.iv_photo)).setImageBitmap(photoBitmap);

        // The order here sets the frame positions, and index 0 is the one shown first.
        int[] art = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3,
                R.drawable.frame4, R.drawable.frame5, R.drawable.frame6};
        for (int resId : art) {
            frames.add(new Frame(resId));
        }
        RecyclerView frameList = (RecyclerView) findViewById(R.id.rv_frames);
        frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        frameList.setAdapter(new FrameAdapter(this, frames));
        // Applies frame 0 so the card starts with a frame; it needs frames filled and frameView
        // found above.
        onFrameSelected(0);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is set before startActivity so it is already in place when the editor
                // starts.
                croppedBitmap = Activity_PicEdit.captureViewBitmap(cardLayout);
                startActivity(new Intent(Cardbackground.this, Activity_PicEdit.class));
            }
        });
    }

    @Override
    public void onFrameSelected(int frame) {
        // frame is a position in frames; anything outside 0..5 throws IndexOutOfBoundsException.
        frameView.setImageResource(frames.get(frame).getImageResource());
    }
}
