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
        view.getMatrix().mapPoints(point);
        point[0] += view.getLeft();
        point[1] += view.getTop();
        return point;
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
                float[] first = inParent(view, event, 0);
                float[] second = inParent(view, event, 1);
                startDistance = (float) Math.hypot(second[0] - first[0], second[1] - first[1]);
                startAngle = (float) Math.toDegrees(Math.atan2(second[1] - first[1], second[0] - first[0]));
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Dragging goes on with the finger that stays down.
                startDrag(view, event, event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float[] a = inParent(view, event, 0);
                    float[] b = inParent(view, event, 1);
                    float distance = (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
                    float angle = (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
                    if (startDistance > 0) {
                        view.setScaleX(startScale * distance / startDistance);
                        view.setScaleY(startScale * distance / startDistance);
                    }
                    view.setRotation(startRotation + angle - startAngle);
                } else {
                    float[] point = inParent(view, event, 0);
                    view.setTranslationX(startTranslationX + point[0] - startX);
                    view.setTranslationY(startTranslationY + point[1] - startY);
                }
                break;
        }
        return true;
    }
}
