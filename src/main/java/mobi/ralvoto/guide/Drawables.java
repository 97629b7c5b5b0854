package mobi.ralvoto.guide;

import org.ralvoto.messages7pro.R;

/**
 * The icon of apkDownLoaderService's notification.
 */
public final class Drawables {
	public static final int notificationIcon = R.drawable.guide_download;
}
