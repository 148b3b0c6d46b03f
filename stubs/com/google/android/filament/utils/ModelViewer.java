// Stand-in for Filament's glTF viewer (com.google.android.filament.utils.ModelViewer; the app names it ModelTouchListener), a plain stand-in for the native 3D renderer, which the host cannot load: nothing is rendered. It keeps the model it is given and the scene the app builds.
package com.google.android.filament.utils;

import android.view.MotionEvent;
import android.view.TextureView;

import com.google.android.filament.Camera;
import com.google.android.filament.Engine;
import com.google.android.filament.Renderer;
import com.google.android.filament.Scene;
import com.google.android.filament.View;
import com.google.android.filament.Viewport;
import com.google.android.filament.android.UiHelper;
import com.google.android.filament.gltfio.Animator;

import java.nio.ByteBuffer;

public class ModelViewer implements android.view.View.OnTouchListener {
    private final Engine engine;
    private final View view;
    private final Scene scene = new Scene();
    private final Renderer renderer = new Renderer();
    private final int light = 1;
    private ByteBuffer model;
    private Animator animator;
    private Float3 center;

    public ModelViewer(TextureView textureView, Engine engine, UiHelper uiHelper, Manipulator manipulator) {
        this.engine = engine;
        // The size is taken once: it is 0 before layout and never updated. Filament's viewer
        // resizes the viewport with the surface.
        view = new View(new Viewport(textureView.getWidth(), textureView.getHeight()));
    }

    public void loadModelGlb(ByteBuffer buffer) {
        model = buffer;
        animator = new Animator();
    }

    /** The glb bytes last loaded, or null. */
    public ByteBuffer getModel() {
        return model;
    }

    public void centerModel(Float3 centerPoint) {
        center = centerPoint;
    }

    public Float3 getCenter() {
        return center;
    }

    public int getLight() {
        return light;
    }

    public Engine getEngine() {
        return engine;
    }

    public View getView() {
        return view;
    }

    public Camera getCamera() {
        return view.getCamera();
    }

    public Scene getScene() {
        return scene;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public Animator getAnimator() {
        return animator;
    }

    public void render(long frameTimeNanos) {
    }

    @Override
    public boolean onTouch(android.view.View v, MotionEvent event) {
        return true;
    }
}
