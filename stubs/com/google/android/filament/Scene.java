// Stand-in for Filament's scene (com.google.android.filament.Scene), a plain stand-in for the native 3D renderer, which the host cannot load: nothing is rendered. It keeps its light, skybox and entities.
package com.google.android.filament;

import java.util.ArrayList;
import java.util.List;

public class Scene {
    private final List<Integer> entities = new ArrayList<>();
    private IndirectLight indirectLight;
    private Skybox skybox;

    public void setIndirectLight(IndirectLight indirectLight) {
        this.indirectLight = indirectLight;
    }

    public IndirectLight getIndirectLight() {
        return indirectLight;
    }

    public void addEntity(int entity) {
        entities.add(entity);
    }

    public List<Integer> getEntities() {
        return entities;
    }

    public void setSkybox(Skybox skybox) {
        this.skybox = skybox;
    }

    public Skybox getSkybox() {
        return skybox;
    }
}
