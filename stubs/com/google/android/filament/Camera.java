// Stand-in for Filament's camera (com.google.android.filament.Camera), a plain stand-in for the native 3D renderer, which the host cannot load: nothing is rendered. It looks down -z with +y up.
package com.google.android.filament;

public class Camera {
    /**
     * Fixed vectors, unlike Filament's, which follow the camera.
     */
    public float[] getForwardVector(float[] out) {
        out[0] = 0f;
        out[1] = 0f;
        out[2] = -1f;
        return out;
    }

    public float[] getUpVector(float[] out) {
        out[0] = 0f;
        out[1] = 1f;
        out[2] = 0f;
        return out;
    }

    public void setLensProjection(double focalLength, double aspect, double near, double far) {
    }
}
