// Stand-in for Filament's vector type (com.google.android.filament.utils.Float3), a plain stand-in for the native 3D renderer, which the host cannot load: nothing is rendered.
package com.google.android.filament.utils;

public class Float3 {
    private float x;
    private float y;
    private float z;

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }
}
