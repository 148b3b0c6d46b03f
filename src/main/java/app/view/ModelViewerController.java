/*
 * Drives a Filament ModelViewer on a TextureView. setupViewer builds the engine, the orbit
 * manipulator and the viewer. loadModel reads a .glb asset and lighting assets and sets up the
 * scene, and the frame methods add or remove a Choreographer callback that animates and renders
 * each frame. setupViewer must run before loadModel, and initChoreographer before startFrames,
 * because the later steps read fields the earlier ones assign.
 */
package app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Choreographer;
import android.view.TextureView;

import com.google.android.filament.Colors;
import com.google.android.filament.Engine;
import com.google.android.filament.IndirectLight;
import com.google.android.filament.LightManager;
import com.google.android.filament.Skybox;
import com.google.android.filament.View;
import com.google.android.filament.android.UiHelper;
import com.google.android.filament.gltfio.Animator;
import com.google.android.filament.utils.Float3;
import com.google.android.filament.utils.KTX1Loader;
import com.google.android.filament.utils.Manipulator;
import com.google.android.filament.utils.ModelViewer;
import com.google.android.filament.utils.Utils;

import androidx.annotation.Nullable;
import androidx.annotation.Size;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import timber.log.Timber;

public class ModelViewerController {
    public ModelViewer modelViewer;
    public Choreographer choreographer;
    public Manipulator manipulator;
    static {
        // Required to load the native library
        Utils.INSTANCE.init();
    }

    /**
     * Reads the whole asset into a heap buffer; on an IOException the stack trace is printed and
     * null is returned.
     */
    private ByteBuffer readAssetBuffer(Context context,String filePath){
        InputStream is = null;
        ByteBuffer buffers = null;
        try {
            is = context.getAssets().open(filePath);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            buffers = ByteBuffer.wrap(buffer);

        }catch (IOException e){
            e.printStackTrace();
        }
        return buffers;
    }

    private void getCameraVectors(@Size(13L) @Nullable float[] vectorArray){
        modelViewer.getCamera().getForwardVector(vectorArray);
        modelViewer.getCamera().getUpVector(vectorArray);
    }


    /**
     * Posts itself again before rendering, so once started it runs on every frame until stopFrames
     * or pauseFrames removes it.
     */
    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        // Fixed when the controller is constructed, so animation time counts from construction and
        // not from startFrames.
        private final long startTime = System.nanoTime();

        @Override
        public void  doFrame(long frameTimeNanos){
            // Converts nanoseconds to seconds: a frame 1.5e9 ns after startTime plays animation 0
            // at 1.5 s.
            double time = ((frameTimeNanos - startTime)/1E9);
            choreographer.postFrameCallback(this);
            Animator animator = modelViewer.getAnimator();
            if (animator != null) {
                if (animator.getAnimationCount() > 0) {
                    animator.applyAnimation(0,(float)time);
                }
                // Bone matrices are updated even when the model has no animations.
                animator.updateBoneMatrices();
            }
            modelViewer.render(frameTimeNanos);

        }
    };

    private void updateCameraProjection(){
        View view = modelViewer.getView();
        // Width over height of the viewport; for example, 1080 by 1920 gives 0.5625.
        double aspect = view.getViewport().width*1.0F/view.getViewport().height*1.0F;
        modelViewer.getView().getCamera().setLensProjection(28.0,aspect,0.001,.002);
    }

    public Manipulator getManipulator(){
        return manipulator;
    }

    public void initChoreographer(){
        choreographer = Choreographer.getInstance();
    }

    public void loadModel(Context context,String path,String fileName){
        // For example, fileName "tree" loads the asset tree.glb.
        String fileAssetName = String.format("%s.glb",fileName);
        ByteBuffer buffer = readAssetBuffer(context, fileAssetName);
        modelViewer.loadModelGlb(buffer);
        Timber.e("modelViewer.getLight()======" +modelViewer.getLight() + "modelViewer.getCamera()==========" );

        Float3 center = new Float3();
        center.setX(0.0F);
        center.setY(0.0F);
        center.setZ(-3.0F);
        // Centers the model at z = -3, the same point the manipulator in setupViewer orbits
        // around.
        modelViewer.centerModel(center);
        // Translucent blending, together with the non-opaque UiHelper, lets content behind the
        // TextureView show wherever nothing is drawn.
        modelViewer.getView().setBlendMode(View.BlendMode.TRANSLUCENT);
        ByteBuffer iblBuffer = readAssetBuffer(context, "environments/venetian_crossroads_2k/venetian_crossroads_2k_ibl.ktx");
        IndirectLight indirectLight = KTX1Loader.INSTANCE.createIndirectLight(modelViewer.getEngine(), iblBuffer, new KTX1Loader.Options());
        indirectLight.setIntensity(10000.0F);
        modelViewer.getScene().setIndirectLight(indirectLight);
        // Reuses the viewer's own light entity: the builder redefines it as a directional light
        // colored from a 2500 K color temperature, pointing straight down and casting shadows.
        int lightEntity = modelViewer.getLight();
        float[] color = Colors.cct(2500.0F);
        LightManager.Builder builder = new LightManager.Builder(LightManager.Type.DIRECTIONAL);
        builder.color(color[0],color[1],color[2]);
        builder.intensity(70000F);
        builder.direction(0.0F,-1.0F,0.0F);
        builder.castShadows(true);
        builder.build(modelViewer.getEngine(),lightEntity);
        modelViewer.getScene().addEntity(lightEntity);
        modelViewer.getRenderer().getClearOptions().clear = true;
        // A new skybox replaces the scene's current one and then gets color 18, 18, 18 with alpha
        // 0.
        Skybox skybox = new Skybox.Builder().build(modelViewer.getEngine());
        modelViewer.getScene().setSkybox(skybox);
        Skybox sceneSkybox =  modelViewer.getScene().getSkybox();
        if (sceneSkybox != null) {
            sceneSkybox.setColor(18.0F, 18.0F, 18.0F, 0.0F);
        }
    }

    public void stopFrames(){
        choreographer.removeFrameCallback(frameCallback);

    }

    public void pauseFrames(){
        choreographer.removeFrameCallback(frameCallback);
    }

    public void startFrames(){
        choreographer.postFrameCallback(frameCallback);
    }


    /**
     * Must run after the TextureView has its size, because the manipulator viewport is read from
     * getWidth and getHeight here. Touch events then go to the viewer, which drives the orbit.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final  void setupViewer(TextureView textureView){
        UiHelper uiHelper = new UiHelper(UiHelper.ContextErrorPolicy.DONT_CHECK);
        // A non-opaque surface keeps an alpha channel for the translucent blending set in
        // loadModel.
        uiHelper.setOpaque(false);
        manipulator = new Manipulator.Builder()
                .targetPosition(0.0F,0.0F,-3.0F)
                .orbitHomePosition(-2.5F,2.0F,0.0F)
                .viewport(textureView.getWidth(),textureView.getHeight())
                .mapExtent(200.0F,200.0F).build(Manipulator.Mode.ORBIT);
        Engine engine = Engine.create();
        modelViewer = new ModelViewer(textureView,engine,uiHelper,manipulator);
        textureView.setOnTouchListener(modelViewer);
        uiHelper.attachTo(textureView);
    }



}
