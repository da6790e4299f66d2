package app.pellalia.shivayphotoframe.views;

import static app.pellalia.shivayphotoframe.activity.Activity_PicEditTest.bar;
import static app.pellalia.shivayphotoframe.activity.Activity_PicEditTest.drag;
import static app.pellalia.shivayphotoframe.activity.Activity_PicEditTest.idle;
import static app.pellalia.shivayphotoframe.activity.Activity_PicEditTest.row;
import static app.pellalia.shivayphotoframe.activity.Activity_PicEditTest.start;
import static app.pellalia.shivayphotoframe.activity.Activity_PicEditTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import app.pellalia.shivayphotoframe.R;
import app.pellalia.shivayphotoframe.activity.Activity_PicEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    @Test
    public void touchesOutsideReachTheStickerBeneathWhichIsSelectedAndBroughtToFront() {
        Activity_PicEdit activity = start();
        ViewGroup frame = activity.findViewById(R.id.frmSticker);
        bar(activity, 6).performClick();
        idle();
        View list = activity.findViewById(R.id.rv_stickerView);
        row(list, 0).findViewById(R.id.iv_thumb).performClick();
        idle();
        row(list, 1).findViewById(R.id.iv_thumb).performClick();
        idle();
        // Stickers follow the frame's first two children in the order picked; the child at index 3
        // is drawn last, on top.
        View first = frame.getChildAt(2), second = frame.getChildAt(3);
        // Both start centred, their side (s) half the frame's shorter side; the second, in edit, moves right by s.
        float x = frame.getWidth() / 2f, y = frame.getHeight() / 2f, s = Math.min(x, y);
        drag(frame, x, y, x + s, y);
        // The second sticker's view covers the frame, yet the first gets the touch: selected and brought to front.
        tap(frame, x - s / 4, y);
        assertSame(first, frame.getChildAt(3));
        // Near the second's top-left corner: it is out of edit now, so the tap selects it rather than deletes it.
        float cornerX = x + s / 2 + 4, cornerY = y - s / 2 + 4;
        // The second is centred at (x + s, y), so its top-left corner is at (x + s/2, y - s/2) and
        // the tap lands 4 px inside. E.g. 800 x 600: s 300, tap at (554, 154).
        tap(frame, cornerX, cornerY);
        assertSame(second, frame.getChildAt(3));
        // Selected now, the second takes the same corner tap as a delete.
        tap(frame, cornerX, cornerY);
        assertEquals(3, frame.getChildCount());
        assertFalse(tap(frame, 5, 5));
    }
}
