/*
 * Lists saved image files by path, showing each one as a thumbnail with its file name and a
 * readable size. Taps on the image and on its share, delete and set-as buttons go to one listener
 * as the row position. The paths list is held by reference, so the caller changes it and then
 * notifies the adapter; getItemCount reads its size and each bind reads its entry. Sizes come from
 * formatSize, which uses the binary thresholds set in the static block.
 */
package app.pellalia.shivayphotoframe.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.pellalia.shivayphotoframe.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter {

    /**
     * Binary units: 1 MiB is 1048576 bytes and 1 KiB is 1024 bytes, assigned in the static block
     * below.
     */
    private static long MEGABYTE;
    private static long KILOBYTE;
    /**
     * Pattern "#.##" prints at most two decimals and drops trailing zeros, using the default
     * locale's decimal separator.
     */
    private static DecimalFormat sizeFormat;
    Context context;
    ArrayList<String> pendingItems = new ArrayList<>();
    OnCreationActionListener listener;
    SparseBooleanArray selectedItems;
    /**
     * Image paths, one per row; the list is the caller's own object, not a copy.
     */
    ArrayList<String> paths;

    public CreationAdapter(Context context, OnCreationActionListener listener, ArrayList<String> paths) {
        this.context = context;
        this.listener = listener;
        this.paths = paths;
        this.selectedItems = new SparseBooleanArray(this.pendingItems.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createCreationHolder(parent, viewType);
    }

    public CreationAdapter.CreationViewHolder createCreationHolder(ViewGroup parent, int viewType) {
        CreationAdapter.CreationViewHolder viewHolder;
        Context parentContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parentContext);
        View creationView = inflater.inflate(R.layout.mycreation_item, parent, false);
        viewHolder = new CreationViewHolder(creationView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindCreationHolder((CreationAdapter.CreationViewHolder) holder, position);
    }

    static {
        MEGABYTE = 1048576L;
        KILOBYTE = 1024L;
        sizeFormat = new DecimalFormat("#.##");
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    public String formatSize(File file) {
        // A path that is missing or a directory (a file deleted outside the app) has no size to
        // show, so its row reads "0 B" instead of failing to bind.
        if (!file.isFile()) {
            return "0 B";
        } else {
            // Thresholds are strict: 1048576 bytes is not over MEGABYTE, so it prints as "1024
            // KiB", and exactly 1024 bytes prints as "1024 B". For 1500 bytes, 1500 / 1024 =
            // 1.4648 gives "1.46 KiB", and 3145728 bytes gives "3 MiB".
            double sz = file.length();
            return sz > MEGABYTE ? sizeFormat.format(sz / MEGABYTE) + " MiB" : (sz > KILOBYTE ? sizeFormat.format(sz / KILOBYTE) + " KiB" : sizeFormat.format(sz) + " B");
        }
    }

    /**
     * Each click handler captures the position at bind time, so after paths changes the adapter
     * must be notified so that rows rebind before later taps report the right index.
     */
    public void bindCreationHolder(CreationViewHolder holder, final int position) {
        int imageWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        holder.creationImage.setImageURI(Uri.parse(this.paths.get(position)));
        holder.creationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClicked(position);
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CreationAdapter.this.listener.onShareClicked(position);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CreationAdapter.this.listener.onDeleteClicked(position);
            }
        });
        holder.setAsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CreationAdapter.this.listener.onSetAsClicked(position);
            }
        });
        // Name and size are both derived from the same path on each bind, so a file deleted in the
        // meantime still shows its name but a size of "0 B".
        holder.titleText.setText("Name  :  " + new File(this.paths.get(position)).getName());
        holder.sizeText.setText("Size  :  " + this.formatSize(new File(this.paths.get(position))));
    }


    /**
     * Every callback gets the adapter position of the tapped row, and the implementer looks the
     * path up in its own list.
     */
    public interface OnCreationActionListener {
        void onItemClicked(int position);

        void onShareClicked(int position);

        void onDeleteClicked(int position);

        void onSetAsClicked(int position);
    }

    public class CreationViewHolder extends RecyclerView.ViewHolder  {
        ImageView creationImage;
        ImageView shareButton;
        ImageView deleteButton;
        ImageView setAsButton;
        TextView titleText;
        TextView sizeText;

        /**
         * Each id must exist in mycreation_item with a matching view type; a wrong type fails here
         * with ClassCastException.
         */
        public CreationViewHolder(View itemView) {
            super(itemView);
            this.creationImage = (ImageView) itemView.findViewById(R.id.iv_creationimage);
            this.shareButton = (ImageView) itemView.findViewById(R.id.imgShare);
            this.deleteButton = (ImageView) itemView.findViewById(R.id.imgDelete);
            this.setAsButton = (ImageView) itemView.findViewById(R.id.imgSetAS);
            this.sizeText = (TextView) itemView.findViewById(R.id.img_size);
            this.titleText = (TextView) itemView.findViewById(R.id.txtTitle);
        }
    }
}
