/*
 * Host workaround, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36
 * class in its method signatures, so loading that shadow on SDK 35 fails without it (Robolectric
 * issue 11520). Only its name is needed; nothing calls it on SDK 35.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
