/*
 * Shows frame thumbnails in a RecyclerView, borders the one selected row and reports taps to the
 * hosting activity by index. The selection is held in selectedPosition, which defaults to the
 * first row. A tap records the new index, redraws all rows so the border moves, and then calls
 * onFrameSelected.
 */
package app.pellalia.shivayphotoframe.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.pellalia.shivayphotoframe.R;
import app.pellalia.shivayphotoframe.model.Frame;
import app.pellalia.shivayphotoframe.views.DynamicImageView;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter {

    ArrayList<Frame> frames;
    Activity activity;
    OnFrameSelectedListener listener;
    /**
     * Selected index as a string, parsed on each bind; it starts at "0" so the first frame is
     * bordered before any tap.
     */
    String selectedPosition = "0";

    public FrameAdapter(Activity activity, ArrayList<Frame> frames) {
        this.frames = frames;
        this.activity = activity;
        // The activity passed in must implement OnFrameSelectedListener, otherwise construction
        // fails with ClassCastException.
        listener = (OnFrameSelectedListener) activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createFrameHolder(parent, viewType);

    }

    public FrameAdapter.FrameViewHolder createFrameHolder(ViewGroup parent, int viewType) {
        return new FrameAdapter.FrameViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.frame_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFrameHolder((FrameViewHolder) holder,position);

    }

    public void bindFrameHolder(final FrameAdapter.FrameViewHolder holder, final int position) {
        holder.thumbView.setImageResource(frames.get(position).getImageResource());
        // VISIBLE for the selected row, INVISIBLE for the rest, so every row reserves the border's
        // space.
        holder.borderLayout.setVisibility(position == Integer.parseInt(this.selectedPosition) ? View.VISIBLE : View.INVISIBLE);
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FrameAdapter.this.selectedPosition = String.valueOf(position);
                // Rebinding every row is what hides the old border. With row 0 selected, tapping
                // row 2 stores "2", and the next bind sets row 2 VISIBLE and row 0 INVISIBLE. The
                // listener runs after the refresh is requested.
                FrameAdapter.this.notifyDataSetChanged();
                FrameAdapter.this.listener.onFrameSelected(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return this.frames.size();
    }

    public interface OnFrameSelectedListener {
        void onFrameSelected(int frame);
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        DynamicImageView thumbView;
        RelativeLayout borderLayout;
        LinearLayout mainLayout;

        public FrameViewHolder(View itemView) {
            super(itemView);
            // The layout's iv_thumb must be a DynamicImageView for this cast to succeed.
            thumbView = (DynamicImageView) itemView.findViewById(R.id.iv_thumb);
            borderLayout = (RelativeLayout) itemView.findViewById(R.id.rl_border);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_mainView);

        }
    }
}
