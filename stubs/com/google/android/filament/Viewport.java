// Stand-in for Filament's viewport (com.google.android.filament.Viewport), a plain stand-in for the native 3D renderer, which the host cannot load: nothing is rendered.
package com.google.android.filament;

public class Viewport {
    public int width;
    public int height;

    public Viewport(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
