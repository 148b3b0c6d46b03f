package co.valsarex.land;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Every layout of the app inflates with the app theme, so no screen lacks a resource or a view class. */
    @Test
    public void everyLayoutInflates() throws Exception {
        // The app theme is applied first, since layouts that use theme attributes or AppCompat
        // views fail to inflate on a bare context.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        // R.layout has one public static int per layout, so its fields list every layout, and
        // getInt(null) reads the static id.
        Field[] layouts = R.layout.class.getFields();
        for (Field layout : layouts) {
            try {
                // A fresh parent for each, so that <merge> layouts inflate too.
                inflater.inflate(layout.getInt(null), new FrameLayout(context), true);
            } catch (Exception | LinkageError e) {
                // LinkageError is caught because a view class that cannot load is an Error, not an
                // Exception; the cause often names what is missing.
                failures.add(layout.getName() + ": " + e + (e.getCause() != null ? " / " + e.getCause() : ""));
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
        // The count check keeps an empty or wrongly read field list from passing with no failures.
        assertTrue(layouts.length > 100);
    }
}
