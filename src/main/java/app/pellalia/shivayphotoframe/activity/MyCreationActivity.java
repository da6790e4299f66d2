package app.pellalia.shivayphotoframe.activity;

import android.support.v7.app.AppCompatActivity;
import app.pellalia.shivayphotoframe.adapters.CreationAdapter;

// SKELETON: written for real under its issue.
public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.OnCreationActionListener {

    public void onItemClicked(int position) {
    }

    public void onShareClicked(int position) {
    }

    public void onDeleteClicked(int position) {
    }

    public void onSetAsClicked(int position) {
    }
}
