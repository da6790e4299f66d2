package app.pellalia.shivayphotoframe.activity;

import android.support.v7.app.AppCompatActivity;

// SKELETON: written for real under its issue.
public class ShareActivity extends AppCompatActivity {
}
