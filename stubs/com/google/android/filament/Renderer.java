// Stand-in for Filament's renderer (com.google.android.filament.Renderer), a plain stand-in for the native 3D renderer, which the host cannot load: nothing is rendered.
package com.google.android.filament;

public class Renderer {
    public static class ClearOptions {
        public boolean clear;
    }

    private final ClearOptions clearOptions = new ClearOptions();

    public ClearOptions getClearOptions() {
        return clearOptions;
    }
}
