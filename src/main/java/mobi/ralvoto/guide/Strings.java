package mobi.ralvoto.guide;

import org.ralvoto.messages7pro.R;

/**
 * Texts of apkDownLoaderService.
 */
public final class Strings {
	public static final int downloadTicker = R.string.guide_download_ticker;
	public static final int downloadComplete = R.string.guide_download_complete;
	public static final int downloadNotice = R.string.guide_download_failed;
	public static final int alreadyDownloading = R.string.guide_already_downloading;
}
