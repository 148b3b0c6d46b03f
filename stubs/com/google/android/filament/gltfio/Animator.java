// Stand-in for Filament's glTF animator (com.google.android.filament.gltfio.Animator), a plain stand-in for the native 3D renderer, which the host cannot load: nothing is rendered. A model here has no animations.
package com.google.android.filament.gltfio;

public class Animator {
    public int getAnimationCount() {
        return 0;
    }

    public void applyAnimation(int animationIndex, float time) {
    }

    public void updateBoneMatrices() {
    }
}
