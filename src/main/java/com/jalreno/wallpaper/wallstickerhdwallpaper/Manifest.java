/*
 * Holds the package-scoped C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.jalreno.wallpaper.wallstickerhdwallpaper;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.jalreno.wallpaper.wallstickerhdwallpaper.permission.C2D_MESSAGE";
  }
}
