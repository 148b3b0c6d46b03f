// Stand-in for Filament's image-based light (com.google.android.filament.IndirectLight), a plain stand-in for the native 3D renderer, which the host cannot load: nothing is rendered. It keeps its intensity.
package com.google.android.filament;

public class IndirectLight {
    private float intensity;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public float getIntensity() {
        return intensity;
    }
}
