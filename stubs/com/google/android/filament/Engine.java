// Stand-in for Filament's engine (com.google.android.filament.Engine), a plain stand-in for the native 3D renderer, which the host cannot load: nothing is rendered.
package com.google.android.filament;

public class Engine {
    public static Engine create() {
        return new Engine();
    }
}
