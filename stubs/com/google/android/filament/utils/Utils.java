// Stand-in for Filament's utils library loader (com.google.android.filament.utils.Utils), a plain stand-in for the native 3D renderer, which the host cannot load: nothing is rendered.
package com.google.android.filament.utils;

public class Utils {
    public static final Utils INSTANCE = new Utils();

    /** The real call loads the native library; there is none here. */
    public void init() {
    }
}
