package app.pellalia.shivayphotoframe.splashexit.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.pellalia.shivayphotoframe.R;
import app.pellalia.shivayphotoframe.splashexit.model.AppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/** Promoted apps, each with its name and icon; a tap opens the app's store page. */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {

    private final Activity activity;
    private final ArrayList<AppInfo> apps;
    /**
     * Bound to the main looper so icon updates run on the UI thread, whichever thread posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AppListAdapter(Activity activity, ArrayList<AppInfo> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.app_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // apps is the caller's own list, and its size at each call drives getItemCount.
        final AppInfo app = apps.get(position);
        holder.name.setText(app.getName());
        // The row's grey background shows until the icon has loaded.
        holder.icon.setImageDrawable(null);
        // The tag is set before the download starts, so the check in loadIcon sees this bind's URL
        // even after the row is rebound.
        holder.icon.setTag(app.getIconUrl());
        // Each bind starts a new download; nothing is cached, so scrolling back to a row fetches
        // its icon again.
        loadIcon(holder.icon, app.getIconUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /** Downloads the icon off the main thread and shows it if the view still shows that app. */
    private void loadIcon(final ImageView view, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A malformed URL throws MalformedURLException, a subclass of IOException, so
                    // it is logged like a failed download.
                    InputStream in = new URL(url).openStream();
                    // decodeStream returns null for data that is not an image; that null is still
                    // posted and leaves the view empty.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The row may have been rebound to another app during the download;
                            // only a matching tag lets the bitmap through.
                            if (url.equals(view.getTag()))
                                view.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    Log.e("AppListAdapter", "Failed to load " + url, e);
                }
            }
        }).start();
    }

    /**
     * Keeps the two child views found once per row, so binds don't look them up again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View row) {
            super(row);
            icon = (ImageView) row.findViewById(R.id.iv_app_icon);
            name = (TextView) row.findViewById(R.id.tv_app_name);
        }
    }
}
