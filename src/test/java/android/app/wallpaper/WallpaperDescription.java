// Fills a gap of the host, not of the app: Robolectric 4.18.1's wallpaper shadow names this SDK 36
// class, which android-all 15 lacks, so WallpaperManager could not load without it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
