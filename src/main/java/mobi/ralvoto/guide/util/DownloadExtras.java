package mobi.ralvoto.guide.util;

/**
 * Extras of the intent that starts apkDownLoaderService.
 */
public final class DownloadExtras {
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String APK_NAME = "apk_name";
    public static final String ICON_URL = "icon_url";
    /** class name of the activity that the notification opens */
    public static final String ACTIVITY = "activity";
}
