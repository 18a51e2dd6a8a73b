/*
 * Shared setup for the Robolectric tests. It registers the stub media provider and starts the
 * launcher activity named by the manifest. It also lets tests pump the main looper while
 * background decodes finish.
 */
package com.ObraVel.ObraVel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

import host.MediaProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Robolectric as the app's host, set up in one place for the start and the tests. */
final class Host {

    /** Puts in the device's parts that Robolectric lacks, then starts the manifest's launcher activity as Android does. */
    static Activity startLauncher() throws ClassNotFoundException {
        // Registered before the activity starts, so MediaStore calls made during the run reach the
        // in-memory MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling runs the work the activity posted to the main looper while it was starting.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lets the main looper run until the work of the background threads makes the condition true. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Checks first, then sleeps 10 ms and idles, for at most 500 rounds (about 5 seconds). On
        // timeout it returns quietly, and the caller's assertions report the failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Whether every photo of the grid has a cell showing a picture. */
    static boolean thumbnailsShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // The count check also fails while some items have no laid-out cell yet.
        return grid.getChildCount() == grid.getAdapter().getItemCount();
    }
}
