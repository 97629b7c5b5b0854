package mobi.ralvoto.guide;

import org.ralvoto.messages7pro.R;

/**
 * The notification of apkDownLoaderService while it downloads.
 */
public final class Layouts {
	public static final int downloadNotification = R.layout.guide_download_notification;
}
