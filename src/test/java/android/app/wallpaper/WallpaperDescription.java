package android.app.wallpaper;

/**
 * 测试用：Robolectric 4.18.1 的 ShadowWallpaperManager 的字段与方法用到 SDK 36 才有的这个类，
 * SDK 35 的 android-all 里没有它，那个影子类就加载不了（设壁纸时 NoClassDefFoundError）。
 * 这里只给出一个空类让它能加载；SDK 35 上不会用到它的任何东西。
 */
public final class WallpaperDescription {
}
