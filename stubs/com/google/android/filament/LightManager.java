// Stand-in for Filament's light manager (com.google.android.filament.LightManager), a plain stand-in for the native 3D renderer, which the host cannot load: nothing is rendered. The builder takes the settings and builds nothing.
package com.google.android.filament;

public class LightManager {
    public enum Type {
        DIRECTIONAL
    }

    public static class Builder {
        public Builder(Type type) {
        }

        public Builder color(float r, float g, float b) {
            return this;
        }

        public Builder intensity(float intensity) {
            return this;
        }

        public Builder direction(float x, float y, float z) {
            return this;
        }

        public Builder castShadows(boolean enable) {
            return this;
        }

        public void build(Engine engine, int entity) {
        }
    }
}
