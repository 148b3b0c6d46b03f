// Stand-in for Filament's surface helper (com.google.android.filament.android.UiHelper), a plain stand-in for the native 3D renderer, which the host cannot load: nothing is rendered.
package com.google.android.filament.android;

import android.view.TextureView;

public class UiHelper {
    public enum ContextErrorPolicy {
        DONT_CHECK
    }

    public UiHelper(ContextErrorPolicy policy) {
    }

    public void setOpaque(boolean opaque) {
    }

    public void attachTo(TextureView view) {
    }
}
