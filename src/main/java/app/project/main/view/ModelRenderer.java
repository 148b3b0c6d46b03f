/*
 * Tracks one touch gesture at a time and feeds it to a Filament Manipulator, flipping y into
 * Filament's screen space. A first finger starts an orbit grab. A second finger ends that grab and
 * records the finger distance, and the first two-finger move then picks zoom or pan for the rest
 * of the gesture. Lifting any finger ends the grab and resets to NONE, so a remaining finger does
 * nothing until a new touch begins.
 */
package app.project.main.view;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.filament.utils.Manipulator;

/**
 * Turns touches on the 3D view into camera moves: one finger orbits around the model, two
 * fingers pan, and pinching zooms.
 */
public class ModelRenderer {

    private enum Gesture {
        NONE, ORBIT, PAN, ZOOM
    }

    /**
     * Pinch distance change, in pixels, that counts as a zoom rather than a pan.
     */
    private static final int ZOOM_SLOP = 20;
    private static final float ZOOM_SPEED = 0.05f;

    private final View view;
    private final Manipulator manipulator;

    /**
     * NONE between touches, and also between the second finger landing and the first two-finger
     * move.
     */
    private Gesture gesture = Gesture.NONE;
    private float startDistance;
    private float lastDistance;

    public ModelRenderer(View view, Manipulator manipulator) {
        this.view = view;
        this.manipulator = manipulator;
    }

    public void handleTouch(MotionEvent event) {
        // Filament's screen space has y going up.
        int height = view.getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                gesture = Gesture.ORBIT;
                // false asks for an orbit grab; the pan grab at two fingers passes true.
                manipulator.grabBegin((int) event.getX(), height - (int) event.getY(), false);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger counts; a third finger landing changes nothing.
                if (event.getPointerCount() == 2) {
                    manipulator.grabEnd();
                    startDistance = distance(event);
                    lastDistance = startDistance;
                    gesture = Gesture.NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && gesture == Gesture.ORBIT) {
                    manipulator.grabUpdate((int) event.getX(), height - (int) event.getY());
                } else if (event.getPointerCount() >= 2) {
                    int x = (int) ((event.getX(0) + event.getX(1)) / 2);
                    int y = height - (int) ((event.getY(0) + event.getY(1)) / 2);
                    float distance = distance(event);
                    if (gesture == Gesture.NONE) {
                        // Decided once per gesture. For example, fingers 300 px apart on landing
                        // and 330 px apart at the first move differ by 30, which is above 20, so
                        // zoom; 310 px differs by only 10, so pan.
                        if (Math.abs(distance - startDistance) > ZOOM_SLOP) {
                            gesture = Gesture.ZOOM;
                        } else {
                            gesture = Gesture.PAN;
                            manipulator.grabBegin(x, y, true);
                        }
                    }
                    if (gesture == Gesture.ZOOM) {
                        // Spreading the fingers from 200 to 220 px since the last move gives (200
                        // - 220) × 0.05 = -1 as the scroll delta.
                        manipulator.scroll(x, y, (lastDistance - distance) * ZOOM_SPEED);
                    } else if (gesture == Gesture.PAN) {
                        manipulator.grabUpdate(x, y);
                    }
                    lastDistance = distance;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gesture == Gesture.ORBIT || gesture == Gesture.PAN) {
                    manipulator.grabEnd();
                }
                gesture = Gesture.NONE;
                break;
            default:
                break;
        }
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
