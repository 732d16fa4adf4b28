package android.app.wallpaper;

/**
 * Host stand-in: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in a
 * method that SDK 35 never calls, and SDK 35's android-all lacks it, so WallpaperManager could not
 * load without it.
 */
public final class WallpaperDescription {
}
