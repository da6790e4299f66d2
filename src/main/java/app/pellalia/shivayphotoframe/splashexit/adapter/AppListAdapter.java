package app.pellalia.shivayphotoframe.splashexit.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.pellalia.shivayphotoframe.splashexit.model.AppInfo;

import java.util.ArrayList;

// SKELETON: written for real under issue 3.
public class AppListAdapter extends RecyclerView.Adapter {

    public AppListAdapter(Activity activity, ArrayList<AppInfo> apps) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
