/*
 * Gives fixed answers for the wallpaper fallback (neither forced nor available) and opens the
 * system's wallpaper chooser.
 */
package com.ObraVel.ObraVel;

import android.app.Activity;
import android.content.Intent;

/** What applyWallpaper does where no app takes the photo to set it as the wallpaper. */
public class WallpaperFallback {

    /** The app forces nothing: the version check decides. */
    public static boolean isForced() {
        return false;
    }

    /** The app has no fallback screen of its own, so the wallpaper is set directly. */
    public static boolean isAvailable() {
        return false;
    }

    /** Puts up the system's wallpaper picker. */
    public static void show(Activity activity) {
        // The chooser has no title, since null is passed, and lists the apps that handle
        // ACTION_SET_WALLPAPER.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
    }
}
