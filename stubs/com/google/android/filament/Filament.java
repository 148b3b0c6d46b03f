// Stand-in for Filament's entry point (com.google.android.filament.Filament), a plain stand-in for the native 3D renderer, which the host cannot load: nothing is rendered.
package com.google.android.filament;

public class Filament {
    /** The real call loads the native library; there is none here. */
    public static void init() {
    }
}
