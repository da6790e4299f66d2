/*
 * Draws a movable sticker bitmap and turns touches into changes of one Matrix. On the first
 * layout, or on a new bitmap, place() fits the bitmap to half the view and centres it. After that,
 * touches edit the matrix. A down touch picks a mode, MOVE or TURN, or hits delete. The following
 * moves then translate the matrix, or scale and rotate it about the bitmap's centre. Every up or
 * cancel resets the mode. onDraw and onTouchEvent both read the bitmap's corners and centre from
 * corners(), so the handles drawn and the handles hit always share the same points.
 */
package app.pellalia.shivayphotoframe.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap placed over the photo. The view fills its parent and keeps the bitmap's move, scale and
 * turn in a matrix. In edit mode it draws a border with a delete handle at the bitmap's top-left
 * corner and a scale/rotate handle at the bottom-right one. Touches that miss the bitmap (and, in
 * edit mode, its handles) are not taken, so the views beneath get them.
 */
public class StickerView extends View {

    /**
     * The touch mode set by ACTION_DOWN and read by ACTION_MOVE; NONE makes moves do nothing until
     * the next down.
     */
    private static final int NONE = 0, MOVE = 1, TURN = 2;

    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint turnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle size in pixels, from 12 density-independent units; touches count as hitting a handle
     * within twice this distance.
     */
    private final float handleRadius;
    private Bitmap bitmap;
    /**
     * placed is false until place() has fitted the bitmap; inEdit turns on the border, the handles
     * and handle hit tests.
     */
    private boolean placed, inEdit;
    private OperationListener listener;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        // For example, at density 2 this gives a 24 px handle radius and a 4 px border (radius /
        // 6).
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(handleRadius / 6);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(0xFFE53935);
        turnPaint.setColor(0xFF1E88E5);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing placed makes a new bitmap get fitted again; if the view has no size yet,
        // place() returns and onSizeChanged fits it later.
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /** Centres the bitmap at half the view's size, once the view has a size. */
    private void place() {
        // Before layout getWidth() is 0, so placing must wait; placed stays false so the next call
        // tries again.
        if (placed || bitmap == null || getWidth() == 0) {
            return;
        }
        // The scale fits the bitmap in half the view on both axes, for example a 200x100 bitmap in
        // a 1000x800 view gets min(2.5, 4) = 2.5, drawn 500x250 at (250, 275).
        float scale = Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** The bitmap's corners on screen (top-left, top-right, bottom-right, bottom-left), then its centre. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Four corners in drawing order, then the centre at indices 8 and 9; mapPoints rewrites
        // the array in place with screen coordinates.
        float[] points = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] p = corners();
            // Joins each corner to the next; the % 8 wraps the last corner (index 6) back to the
            // first, which closes the border.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
            }
            // Delete sits on the top-left corner (p[0], p[1]) and scale/turn on the bottom-right
            // (p[4], p[5]), the same points onTouchEvent tests.
            canvas.drawCircle(p[0], p[1], handleRadius, deletePaint);
            canvas.drawCircle(p[4], p[5], handleRadius, turnPaint);
        }
    }

    private boolean isNear(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius * 2;
    }

    private boolean isOnBitmap(float x, float y) {
        // Maps the touch back into bitmap pixels through the inverse matrix, so the hit test
        // follows any rotation and scale; the edges count as inside.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to the views beneath.
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        // Taken from the matrix as it stands before this event, so TURN measures against the
        // centre of the previous step.
        float[] p = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is tested first, so a touch in reach of both handles deletes; it returns
                // at once and records no last position.
                if (inEdit && isNear(x, y, p[0], p[1])) {
                    listener.onDelete();
                    return true;
                }
                if (inEdit && isNear(x, y, p[4], p[5])) {
                    mode = TURN;
                } else if (isOnBitmap(x, y)) {
                    // A sticker that is not in edit mode is selected and raised on its first
                    // touch, and the listener is told before bringToFront; a sticker already in
                    // edit mode just starts moving.
                    if (!inEdit) {
                        listener.onSelect(this);
                        listener.onBringToFront(this);
                        bringToFront();
                    }
                    mode = MOVE;
                } else {
                    // Not taken, so the rest of this gesture goes to other views.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // Moves by the finger's displacement since the last recorded event.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN && Math.hypot(x - p[8], y - p[9]) > handleRadius) {
                    // Scales by how far the handle moved from the centre and turns by the angle it swept.
                    float scale = (float) (Math.hypot(x - p[8], y - p[9]) / Math.hypot(lastX - p[8], lastY - p[9]));
                    // Example: the handle moves from (s/2, s/2) off the centre to (0, 0.85 s); the
                    // distances are 0.707 s and 0.85 s, giving scale 1.2, and atan2 goes from 45°
                    // to 90°, giving 45°.
                    float degrees = (float) Math.toDegrees(Math.atan2(y - p[9], x - p[8]) - Math.atan2(lastY - p[9], lastX - p[8]));
                    // Both steps pivot on the current centre, so the centre stays fixed while the
                    // sticker grows and turns.
                    matrix.postScale(scale, scale, p[8], p[9]);
                    matrix.postRotate(degrees, p[8], p[9]);
                } else {
                    // Inside handleRadius of the centre the ratio and angle change sharply, so
                    // nothing is applied; returning here also skips updating lastX/lastY.
                    return true;
                }
                invalidate();
                break;
            default:
                // Up, cancel and any other action end the gesture.
                mode = NONE;
        }
        // Kept for the next ACTION_MOVE, which works from the difference to this point.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * onDelete passes no sticker, so whoever sets the listener must know which sticker it belongs
     * to.
     */
    public interface OperationListener {
        void onDelete();

        void onSelect(StickerView sticker);

        void onBringToFront(StickerView sticker);
    }
}
