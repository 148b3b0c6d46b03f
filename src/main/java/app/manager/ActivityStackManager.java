/*
 * Tracks the app's live activities through the application's lifecycle callbacks:
 * onActivityCreated appends and onActivityDestroyed removes, so the last entry is the newest
 * activity still alive. init must run before any activity it should see is created, because
 * activities created earlier are never added. The finish methods walk a copy of the list and call
 * finish on matching activities that are not already finishing. An activity leaves the list only
 * later, when it is destroyed.
 */
package app.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the live activities of the app in the order they were created.
 */
public final class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts following the activities of the application.
     */
    public void init(Application application) {
        // Each call registers the same callbacks again, so call it once per application.
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * The activity created last that is still alive, or null.
     */
    @Nullable
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every activity whose class is not one of these.
     */
    @SafeVarargs
    public final void finishAllActivitiesExcept(Class<? extends Activity>... kept) {
        List<Class<? extends Activity>> keptClasses = Arrays.asList(kept);
        // Iterates over a copy, so removals made by onActivityDestroyed cannot change the list
        // during the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            // Matches exact classes, so a subclass of a kept class is still finished. With no
            // classes given, every activity is finished.
            if (!keptClasses.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes the activities of this class.
     */
    public void finishActivity(Class<? extends Activity> clazz) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == clazz && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
