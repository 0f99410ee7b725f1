/*
 * A single Matrix holds the bitmap's placement. placeBitmap seeds it once the bitmap and a view
 * size both exist; drags post-translate it and pinches post-scale it about the fingers' midpoint.
 * Drawing, the corner positions and the hit test all read it. Touch changes are incremental, with
 * each move applying only what changed since the last event. Touches on the delete circle or the
 * bitmap are reported to the OperationListener; the view neither removes nor reorders itself.
 */
package com.sky.watereffect;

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
 * A sticker laid over the whole editor area. It draws its bitmap where the user moved it; in edit
 * mode it adds a border and a delete control on the bitmap's top-left corner. Touches outside the
 * bitmap are left to the views below.
 */
public class StickerView extends View {

    /**
     * onDeleteClick comes from a touch on the delete circle in edit mode; onEdit and then onTop
     * come from a touch on the bitmap.
     */
    public interface OperationListener {
        void onEdit(StickerView stickerView);

        void onDeleteClick();

        void onTop(StickerView stickerView);
    }

    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 14 dp in pixels; at a density of 2 the circle's radius is 28 px.
     */
    private final float deleteRadius;
    private Bitmap bitmap;
    private boolean inEdit;
    /**
     * Once true, later size changes no longer re-centre the bitmap, so the user's moves survive a
     * layout pass.
     */
    private boolean placed;
    private OperationListener operationListener;
    private float lastX;
    private float lastY;
    private float lastDistance;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        deleteRadius = 14 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        deletePaint.setStrokeWidth(2 * density);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Cleared so that a new bitmap is centred afresh instead of keeping the previous one's
        // placement.
        placed = false;
        placeBitmap();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeBitmap();
    }

    /**
     * Centres the bitmap once the view has a size, shrunk to fit when it is larger than the view.
     */
    private void placeBitmap() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Never enlarges. Example: a 2160x1000 bitmap in a 1080x1920 view gets min(1, 0.5, 1.92) =
        // 0.5, and it is shifted by (0, 710) to centre its 1080x500 size.
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(),
                (float) getHeight() / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    /**
     * The bitmap's corners in view coordinates: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            // Joins each corner to the next; the modulo wraps the fourth edge back to the top-left
            // corner.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            // Drawn at the mapped corner so the control follows moves and scaling, while its
            // radius stays fixed on screen.
            canvas.drawCircle(c[0], c[1], deleteRadius, deletePaint);
            float arm = deleteRadius / 2;
            canvas.drawLine(c[0] - arm, c[1] - arm, c[0] + arm, c[1] + arm, borderPaint);
            canvas.drawLine(c[0] - arm, c[1] + arm, c[0] + arm, c[1] - arm, borderPaint);
        }
    }

    private boolean isOnBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one scaled to zero, counts as a miss.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Checked before the bitmap hit test, so a touch on the part of the circle outside
                // the bitmap still deletes. The touch is consumed either way.
                if (inEdit && Math.hypot(event.getX() - c[0], event.getY() - c[1]) <= deleteRadius) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                // Returning false on the down event means this view gets none of the gesture's
                // later events.
                if (!isOnBitmap(event.getX(), event.getY())) {
                    return false;
                }
                if (operationListener != null) {
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Dragging goes on with the finger that stays down.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float newDistance = distance(event);
                    if (lastDistance > 0) {
                        // The ratios multiply up to the whole change: distances 100, 150 and 200
                        // give 1.5 and then 1.33, a total of 2.
                        float scale = newDistance / lastDistance;
                        // Scaling about the midpoint keeps the spot between the fingers in place.
                        matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
                                (event.getY(0) + event.getY(1)) / 2);
                    }
                    lastDistance = newDistance;
                } else {
                    // getX() reads pointer 0. After one finger lifts, the remaining finger is
                    // pointer 0 in later events, which matches the saved last position.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
        }
        return true;
    }
}
