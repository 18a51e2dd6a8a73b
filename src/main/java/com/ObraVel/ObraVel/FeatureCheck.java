/*
 * Gives a fixed answer: wallpaper setting is never switched off.
 */
package com.ObraVel.ObraVel;

/** The app's feature switches. */
public class FeatureCheck {

    /** This app sets wallpapers. */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
