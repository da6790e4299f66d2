/*
 * Shows filter thumbnails with titles in a RecyclerView, draws a border around the single selected
 * row and reports taps to the hosting activity. The selection lives in selectedPosition, which
 * starts at the first row. A tap stores the new index, rebinds every row so that only the new row
 * keeps its border, and then calls onFilterSelected.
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
import android.widget.TextView;

import app.pellalia.shivayphotoframe.R;
import app.pellalia.shivayphotoframe.model.FilterItem;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter{

    ArrayList<FilterItem> filters;
    Activity activity;
    OnFilterSelectedListener listener;
    /**
     * Selected row index, kept as a decimal string and parsed on each bind; "0" marks the first
     * row as selected before any tap.
     */
    String selectedPosition = "0";

    public FilterAdapter(Activity activity, ArrayList<FilterItem> filters) {
        this.filters = filters;
        this.activity = activity;
        // The activity must implement OnFilterSelectedListener, or this cast throws
        // ClassCastException when the adapter is built.
        listener = (OnFilterSelectedListener) activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createFilterHolder(parent, viewType);

    }

    public FilterAdapter.FilterViewHolder createFilterHolder(ViewGroup parent, int viewType) {
        return new FilterAdapter.FilterViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.filter_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFilterHolder((FilterViewHolder) holder,position);

    }

    public void bindFilterHolder(final FilterAdapter.FilterViewHolder holder, final int position) {
        holder.thumbView.setImageResource(filters.get(position).getImageResource());
        holder.titleView.setText(filters.get(position).getTitle());
        // The border is VISIBLE on the selected row and INVISIBLE elsewhere, so every row keeps its
        // space.
        holder.borderLayout.setVisibility(position == Integer.parseInt(this.selectedPosition) ? View.VISIBLE : View.INVISIBLE);
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FilterAdapter.this.selectedPosition = String.valueOf(position);
                // A full refresh is what clears the border on the previously selected row, because
                // that row's holder is not tracked here. For example, tapping row 3 after row 0
                // stores "3", and the rebind shows row 3's border and hides row 0's.
                FilterAdapter.this.notifyDataSetChanged();
                FilterAdapter.this.listener.onFilterSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.filters.size();
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(int filter);
    }

    /**
     * Looks up the row views once per holder, so binding only sets content and visibility.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        RelativeLayout borderLayout;
        LinearLayout mainLayout;
        TextView titleView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.iv_thumb);
            borderLayout = (RelativeLayout) itemView.findViewById(R.id.rl_border);
            titleView = (TextView) itemView.findViewById(R.id.title);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_mainView);

        }
    }
}
