package app.pellalia.shivayphotoframe.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

// SKELETON: written for real under issue 5.
public class StickerView extends View {

    public StickerView(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
    }

    public void setBitmap(Bitmap bitmap) {
    }

    public void setInEdit(boolean inEdit) {
    }

    public void setOperationListener(OperationListener listener) {
    }

    public interface OperationListener {
        void onDelete();

        void onSelect(StickerView sticker);

        void onBringToFront(StickerView sticker);
    }
}
