// Stand-in for Filament's colour helpers (com.google.android.filament.Colors), a plain stand-in for the native 3D renderer, which the host cannot load: nothing is rendered.
package com.google.android.filament;

public class Colors {
    /** Nothing is lit, so the colour of a temperature is not computed: plain white. */
    public static float[] cct(float temperature) {
        return new float[]{1f, 1f, 1f};
    }
}
