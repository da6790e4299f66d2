/*
 * Shows each font in a RecyclerView as preview text in that typeface and reports the tapped font
 * path to one optional listener. The adapter itself handles every row's click. Binding stores the
 * row's font string as the view tag, and onClick reads it back.
 */
package app.pellalia.shivayphotoframe.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.pellalia.shivayphotoframe.R;

public class FontAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Null until setOnFontClickListener is called; clicks are ignored while it is null.
     */
    private OnFontClickListener listener;
    private String[] fonts;
    private Context context;

    public FontAdapter(String[] fonts, Context context) {
        this.listener = null;
        this.fonts = fonts;
        this.context = context;
    }

    public FontViewHolder createFontHolder(ViewGroup parent, int viewType) {
        FontViewHolder viewHolder;
        Context parentContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parentContext);
        View fontView = inflater.inflate(R.layout.item_font, parent, false);
        viewHolder = new FontViewHolder(fontView);

        fontView.setOnClickListener(this);

        return viewHolder;
    }

    public void setOnFontClickListener(OnFontClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each entry is a path inside the app's assets. The typeface is loaded again on every bind,
     * and a missing asset makes createFromAsset throw.
     */
    public void bindFontHolder(FontViewHolder holder, int position) {
        holder.previewText.setTypeface(Typeface.createFromAsset(context.getAssets(), this.fonts[position]));
        // The tag is the only link from a clicked view back to its font, so it is reset every time
        // a recycled row is rebound.
        holder.itemView.setTag(this.fonts[position]);
    }

    public int getItemCount() {
        return this.fonts.length;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindFontHolder((FontViewHolder) holder, position);
    }

    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onFontClick(v, (String) v.getTag());
        }

    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createFontHolder(parent, viewType);
    }

    public interface OnFontClickListener {
        void onFontClick(View view, String font);
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView previewText;

        public FontViewHolder(View itemView) {
            super(itemView);
            this.previewText = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
