// Stand-in for Filament's camera manipulator (com.google.android.filament.utils.Manipulator), a plain stand-in for the native 3D renderer, which the host cannot load: nothing is rendered, so the camera settings are taken and not used.
package com.google.android.filament.utils;

public class Manipulator {
    public enum Mode {
        ORBIT
    }

    /**
     * Starts a drag at a screen point (y up): an orbit, or a pan when strafe is true.
     */
    public void grabBegin(int x, int y, boolean strafe) {
    }

    public void grabUpdate(int x, int y) {
    }

    public void grabEnd() {
    }

    /**
     * Zooms at a screen point; a positive delta moves the camera away.
     */
    public void scroll(int x, int y, float scrolldelta) {
    }

    public static class Builder {
        public Builder targetPosition(float x, float y, float z) {
            return this;
        }

        public Builder orbitHomePosition(float x, float y, float z) {
            return this;
        }

        public Builder viewport(int width, int height) {
            return this;
        }

        public Builder mapExtent(float worldWidth, float worldHeight) {
            return this;
        }

        public Manipulator build(Mode mode) {
            return new Manipulator();
        }
    }
}
