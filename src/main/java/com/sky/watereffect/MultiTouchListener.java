/*
 * Moves, scales and rotates a view by setting its translation, scale and rotation from snapshots
 * taken when fingers go down. Each move computes the change since the snapshot, not since the last
 * event, so errors do not build up. Finger positions are mapped into the parent's coordinates, so
 * the view's own movement does not shift the points it measures.
 */
package com.sky.watereffect;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger; scales and rotates it with two.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float startX;
    private float startY;
    private float startTranslationX;
    private float startTranslationY;
    private float startDistance;
    private float startAngle;
    private float startScale;
    private float startRotation;

    /**
     * The pointer's position in the parent's coordinates, which do not change as the view moves.
     */
    private static float[] inParent(View view, MotionEvent event, int index) {
        float[] point = {event.getX(index), event.getY(index)};
        // The view's matrix adds its translation, scale and rotation, and adding left and top then
        // gives parent coordinates. Example: a touch at local (10,10) on an unscaled view
        // translated by (20,30), with left and top 0, maps to (30,40).
        view.getMatrix().mapPoints(point);
        point[0] += view.getLeft();
        point[1] += view.getTop();
        return point;
    }

    /**
     * Distance and angle, in degrees, from the first finger to the second.
     */
    private static float[] span(View view, MotionEvent event) {
        float[] a = inParent(view, event, 0);
        float[] b = inParent(view, event, 1);
        // Example: fingers at (0,0) and (100,0) give distance 100 and angle 0; fingers at (0,0)
        // and (0,200) give 200 and 90.
        return new float[]{(float) Math.hypot(b[0] - a[0], b[1] - a[1]),
                (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]))};
    }

    private void startDrag(View view, MotionEvent event, int index) {
        float[] point = inParent(view, event, index);
        startX = point[0];
        startY = point[1];
        startTranslationX = view.getTranslationX();
        startTranslationY = view.getTranslationY();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(view, event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the first two pointers are measured, so a third finger takes a new snapshot
                // from those same two.
                float[] start = span(view, event);
                startDistance = start[0];
                startAngle = start[1];
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Dragging goes on with the finger that stays down.
                startDrag(view, event, event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float[] now = span(view, event);
                    // Skips scaling when both fingers started on one point, which would divide by
                    // zero.
                    if (startDistance > 0) {
                        view.setScaleX(startScale * now[0] / startDistance);
                        view.setScaleY(startScale * now[0] / startDistance);
                    }
                    // With the example above, the view ends at twice its start scale with 90
                    // degrees more rotation. Translation is left alone while two fingers are down.
                    view.setRotation(startRotation + now[1] - startAngle);
                } else {
                    float[] point = inParent(view, event, 0);
                    view.setTranslationX(startTranslationX + point[0] - startX);
                    view.setTranslationY(startTranslationY + point[1] - startY);
                }
                break;
        }
        // Returning true claims the whole gesture, so later move and up events keep arriving here.
        return true;
    }
}
