package mobi.ralvoto.guide;

import org.ralvoto.messages7pro.R;

/**
 * Views of Layouts.downloadNotification.
 */
public final class Ids {
	public static final int appIcon = R.id.guide_download_icon;
	public static final int appTitle = R.id.guide_download_title;
	public static final int progressBar = R.id.guide_download_progress;
	public static final int percentText = R.id.guide_download_percent;
}
