// Stand-in for Filament's skybox (com.google.android.filament.Skybox), a plain stand-in for the native 3D renderer, which the host cannot load: nothing is rendered.
package com.google.android.filament;

public class Skybox {
    public static class Builder {
        public Skybox build(Engine engine) {
            return new Skybox();
        }
    }

    public void setColor(float r, float g, float b, float a) {
    }
}
