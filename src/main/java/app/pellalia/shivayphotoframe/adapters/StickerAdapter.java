/*
 * Shows sticker thumbnails in a RecyclerView with a border on the single selected row, and passes
 * each tapped index to the hosting activity. selectedPosition holds the choice and defaults to the
 * first row. A tap stores the index, refreshes all rows so the border follows it, and then calls
 * onStickerSelected.
 */
package app.pellalia.shivayphotoframe.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.pellalia.shivayphotoframe.R;
import app.pellalia.shivayphotoframe.model.StickerItem;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter {

    ArrayList<StickerItem> stickers;
    Activity activity;
    OnStickerSelectedListener listener;
    /**
     * Index of the bordered row, stored as a string and parsed during each bind; "0" selects the
     * first sticker at start.
     */
    String selectedPosition = "0";

    public StickerAdapter(Activity activity, ArrayList<StickerItem> stickers) {
        this.stickers = stickers;
        this.activity = activity;
        // The hosting activity has to implement OnStickerSelectedListener; otherwise this cast
        // throws ClassCastException.
        listener = (OnStickerSelectedListener) activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createStickerHolder(parent, viewType);

    }

    public StickerAdapter.StickerViewHolder createStickerHolder(ViewGroup parent, int viewType) {
        return new StickerAdapter.StickerViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.sticker_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStickerHolder((StickerViewHolder) holder,position);

    }

    /**
     * The click handler captures this bind's position, so it stays correct only while stickers is
     * unchanged or the adapter has been told of the changes.
     */
    public void bindStickerHolder(final StickerAdapter.StickerViewHolder holder, final int position) {
        holder.thumbView.setImageResource(stickers.get(position).getImageResource());
        // The selected row shows the border; other rows use INVISIBLE and keep its space.
        holder.borderLayout.setVisibility(position == Integer.parseInt(this.selectedPosition) ? View.VISIBLE : View.INVISIBLE);
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StickerAdapter.this.selectedPosition = String.valueOf(position);
                // The full refresh clears the border from the old row. After a tap on row 4, every
                // row rebinds against "4" and only row 4 stays VISIBLE.
                StickerAdapter.this.notifyDataSetChanged();
                StickerAdapter.this.listener.onStickerSelected(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return this.stickers.size();
    }

    public interface OnStickerSelectedListener {
        void onStickerSelected(int sticker);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder  {
        ImageView thumbView;
        RelativeLayout borderLayout;
        LinearLayout mainLayout;

        public StickerViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.iv_thumb);
            borderLayout = (RelativeLayout) itemView.findViewById(R.id.rl_border);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_mainView);

        }
    }
}
