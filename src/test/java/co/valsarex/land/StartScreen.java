/*
 * Launches the manifest's launcher activity under Robolectric with a LandServer on loopback,
 * renders the decor view and any showing dialog into a PNG, and prints the visible text. Both
 * land.server and land.amap point at the server URL before the activity is built, and the server
 * is stopped in a finally block.
 */
package co.valsarex.land;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import land.server.LandServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches the manifest's launcher activity under Robolectric with the backend
 * stand-in serving on loopback, writes a PNG of the screen and prints the screen's visible text.
 * Surefire leaves it out of the test run; it runs only when named with -Dtest=StartScreen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        // Port 0 is passed so a free port can be chosen; the URL is then read from server.url()
        // rather than built from a port number.
        LandServer server = LandServer.start(0);
        System.setProperty("land.server", server.url());
        System.setProperty("land.amap", server.url());
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The activity class comes from the manifest through getLaunchIntentForPackage, so
            // none is named here.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<?> launcher = Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup().get();
            // Runs posted main-thread work, such as showing a dialog, before the screen is drawn.
            ShadowLooper.idleMainLooper();

            View decor = activity.getWindow().getDecorView();
            // Size comes from the laid-out decor view; with w360dp-h640dp at xhdpi (2x) that is
            // 720 by 1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            String text = Views.text(decor);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View dialogView = dialog.getWindow().getDecorView();
                // Alpha 0x80 of 0xFF gives a half-transparent black wash under the dialog.
                canvas.drawARGB(0x80, 0, 0, 0);
                canvas.save();
                // Centers the dialog by shifting half the size difference on each axis; save and
                // restore keep this translation from affecting later drawing.
                canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f,
                        (decor.getHeight() - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
                canvas.restore();
                text += "-- dialog --\n" + Views.text(dialogView);
            }
            // The screen.png property overrides the output path; otherwise the file goes to
            // target/screen.png.
            File png = new File(System.getProperty("screen.png", "target/screen.png")).getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen of " + launcher.getName() + " written to " + png);
            System.out.println(text);
        } finally {
            // Stops the server even when launching or drawing throws.
            server.stop();
        }
    }
}
