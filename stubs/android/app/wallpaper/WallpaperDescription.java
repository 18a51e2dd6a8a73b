package android.app.wallpaper;

/**
 * Stand-in for the Android 16 class that Robolectric 4.18.1's wallpaper shadow names and android-all 15
 * lacks; nothing here calls it.
 */
public final class WallpaperDescription {
}
