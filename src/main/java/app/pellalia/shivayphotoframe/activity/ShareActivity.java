package app.pellalia.shivayphotoframe.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import app.pellalia.shivayphotoframe.R;
import app.pellalia.shivayphotoframe.splashexit.activity.SplashActivity;

import java.io.File;

/**
 * Shows a saved photo (its path comes in extra android.intent.extra.TEXT) and shares it; Home and
 * Back return to the splash screen, which may then ask for a rating.
 */
public class ShareActivity extends AppCompatActivity {

    String path;

    /**
     * A chooser for ACTION_SEND of the JPEG at path, as a file:// URI (allowed below target SDK 24).
     */
    static Intent shareIntent(String path) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        return Intent.createChooser(send, "Share via");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // An unreadable or non-image file gives a null bitmap and an empty view.
        path = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        ((ImageView) findViewById(R.id.iv_photo)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // frameSaved is set when Share is tapped, before the chooser opens.
                MainActivity.frameSaved = true;
                startActivity(shareIntent(path));
            }
        });
        findViewById(R.id.iv_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
    }

    /**
     * Back goes to the splash screen like Home, not to the previous screen.
     */
    @Override
    public void onBackPressed() {
        goHome();
    }

    /**
     * Opens the splash screen with fromShare, clearing the screens above it.
     */
    void goHome() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("fromShare", true);
        // If SplashActivity is already in the task, the screens above it are finished; finish()
        // also removes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
