// Stand-in for Filament's view (com.google.android.filament.View), a plain stand-in for the native 3D renderer, which the host cannot load: nothing is rendered.
package com.google.android.filament;

public class View {
    public enum BlendMode {
        TRANSLUCENT
    }

    private final Viewport viewport;
    private final Camera camera = new Camera();

    public View(Viewport viewport) {
        this.viewport = viewport;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public Camera getCamera() {
        return camera;
    }

    public void setBlendMode(BlendMode blendMode) {
    }
}
