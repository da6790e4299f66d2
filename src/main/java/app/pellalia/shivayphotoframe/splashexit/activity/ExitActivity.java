/*
 * Shows the promoted apps already held in AppPrefs.moreAppList in a three-column grid and routes
 * all three buttons through one onClick. Yes finishes this activity and those below it in the task
 * with the same affinity. No starts the splash screen and closes this one. The privacy button
 * opens WebActivity on top without closing anything.
 */
package app.pellalia.shivayphotoframe.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.pellalia.shivayphotoframe.R;
import app.pellalia.shivayphotoframe.splashexit.adapter.AppListAdapter;
import app.pellalia.shivayphotoframe.splashexit.util.AppPrefs;

/** Exit screen: more apps, Yes leaves the app, No goes back to the splash, and the privacy policy. */
public class ExitActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        RecyclerView moreApps = (RecyclerView) findViewById(R.id.rvMoreApps);
        moreApps.setLayoutManager(new GridLayoutManager(this, 3));
        // Shows whatever list AppPrefs.moreAppList holds at this moment; an empty list gives an
        // empty grid.
        moreApps.setAdapter(new AppListAdapter(this, AppPrefs.moreAppList));
        findViewById(R.id.iv_yes).setOnClickListener(this);
        findViewById(R.id.iv_no).setOnClickListener(this);
        findViewById(R.id.iv_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_yes:
                finishAffinity();
                break;
            case R.id.iv_no:
                startActivity(new Intent(this, SplashActivity.class));
                // Finishing here keeps Back on the splash screen from returning to the exit
                // screen.
                finish();
                break;
            case R.id.iv_privacy:
                startActivity(new Intent(this, WebActivity.class));
                break;
        }
    }
}
