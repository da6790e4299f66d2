package app.pellalia.shivayphotoframe.splashexit.activity;

import android.support.v7.app.AppCompatActivity;

// SKELETON: written for real under its issue.
public class ExitActivity extends AppCompatActivity {
}
