// Stand-in for Filament's KTX loader (com.google.android.filament.utils.KTX1Loader), a plain stand-in for the native 3D renderer, which the host cannot load: nothing is rendered. The light is not read from the file.
package com.google.android.filament.utils;

import com.google.android.filament.Engine;
import com.google.android.filament.IndirectLight;

import java.nio.ByteBuffer;

public class KTX1Loader {
    public static final KTX1Loader INSTANCE = new KTX1Loader();

    public static class Options {
    }

    public IndirectLight createIndirectLight(Engine engine, ByteBuffer buffer, Options options) {
        return new IndirectLight();
    }
}
