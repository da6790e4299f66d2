/*
 * Shows a list of color swatches in a RecyclerView and reports the tapped color string to one
 * optional listener. onCreateViewHolder inflates a row and makes the adapter itself that row's
 * click handler. onBindViewHolder paints the swatch from the colors array and stores the same
 * string as the row's tag, which onClick reads back, so a row must be bound before a click on it
 * can carry a color.
 */
package app.pellalia.shivayphotoframe.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.pellalia.shivayphotoframe.R;
import app.pellalia.shivayphotoframe.views.SolidColorDrawable;

public class ColorAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    /**
     * Null until setOnColorClickListener is called; clicks before then are dropped.
     */
    private OnColorClickListener listener;
    private String[] colors;
    private Context context;

    public ColorAdapter(String[] colors, Context context) {
        this.listener = null;
        this.colors = colors;
        this.context = context;
    }

    public ColorAdapter.ColorViewHolder createColorHolder(ViewGroup parent, int viewType) {
        ColorAdapter.ColorViewHolder viewHolder;
        Context parentContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parentContext);
        View colorView = inflater.inflate(R.layout.item_color, parent, false);
        viewHolder = new ColorViewHolder(colorView);

        // One listener instance serves every row, and rows are told apart only by the tag set in
        // bindColorHolder.
        colorView.setOnClickListener(this);

        return viewHolder;
    }

    public void setOnColorClickListener(ColorAdapter.OnColorClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each entry must be a string Color.parseColor accepts, such as "#FF0000"; anything else
     * throws IllegalArgumentException while binding.
     */
    public void bindColorHolder(ColorAdapter.ColorViewHolder holder, int position) {
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the older
        // setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            holder.colorView.setBackgroundDrawable(new SolidColorDrawable(Color.parseColor(this.colors[position])));
        } else {
            holder.colorView.setBackground(new SolidColorDrawable(Color.parseColor(this.colors[position])));
        }
        holder.itemView.setTag(this.colors[position]);
    }

    public int getItemCount() {
        return this.colors.length;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindColorHolder((ColorAdapter.ColorViewHolder) holder, position);
    }

    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onColorClick(v, (String) v.getTag());
        }

    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createColorHolder(parent, viewType);
    }

    public interface OnColorClickListener{
        void onColorClick(View view, String color);
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            this.colorView = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
