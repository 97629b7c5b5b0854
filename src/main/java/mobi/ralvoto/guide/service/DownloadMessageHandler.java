/*
 * Turns the downloader's messages into notification updates, installs and service shutdown, using
 * the download URL stored in each message's data bundle as the key. Code 2 records a file's total
 * size. Codes 1 and 5 work out a percentage and redraw the notification's custom views. Code 3
 * ends a download and installs its file, while 7, 8 and 9 pass the URL to the downloader's openUrl
 * or switch to a plain notice. It reads the service's static per-URL maps and its single shared
 * Notification, and stops the service once notificationIds becomes empty.
 */
package mobi.ralvoto.guide.service;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import java.util.HashMap;

import mobi.ralvoto.guide.Ids;
import mobi.ralvoto.guide.Strings;

final class DownloadMessageHandler implements Handler.Callback {
	final apkDownLoaderService service;
	/**
	 * Total size per URL, so each download's progress is measured against its own file rather than
	 * whatever size was stored last in service.totalSize.
	 */
	private final HashMap<String, Integer> totalSizes = new HashMap<String, Integer>();

	DownloadMessageHandler(apkDownLoaderService service) {
		this.service = service;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		// Never changed, so Handler also runs its own handleMessage after this callback.
		boolean result = false;
		switch (msg.what) {
		// 下载完成,安装apk
		case 3:
			// A notification is identified by its tag (the URL) plus the sequence number kept as a
			// string in notificationIds, so both are needed to cancel the entry posted by
			// onStartCommand.
			service.notificationManager.cancel(msg.getData().getString(
							"MSG_DOWNLOAD_DATA_URL"),
					Integer.valueOf((String) apkDownLoaderService.notificationIds.get(msg
							.getData().getString("MSG_DOWNLOAD_DATA_URL")))
							.intValue());
			// Dropping the URL lets it be downloaded again, since onStartCommand refuses URLs
			// still present in this map.
			apkDownLoaderService.notificationIds.remove(msg.getData().getString(
					"MSG_DOWNLOAD_DATA_URL"));
			totalSizes.remove(msg.getData().getString("MSG_DOWNLOAD_DATA_URL"));

			apkDownLoaderService.sendClearNoticeBroadcast(service);

			service.installApk(msg.getData().getString(
						"MSG_DOWNLOAD_DATA_FILENAME"));

			// Stop and clear everything only when no other download still holds an id.
			if (apkDownLoaderService.notificationIds.isEmpty()) {
				service.stopSelf();
				service.notificationManager.cancelAll();
			}
			break;

		// 文件总大小
		case 2:
			// Also kept in service.totalSize as the fallback used when a URL has no entry in
			// totalSizes.
			service.totalSize = msg.getData().getInt(
					"MSG_DOWNLOAD_DATA_KEY_DATA");
			totalSizes.put(msg.getData().getString("MSG_DOWNLOAD_DATA_URL"), service.totalSize);
			break;

		// 下载进度
		case 1:
			service.processed = msg.getData().getInt(
					"MSG_DOWNLOAD_DATA_KEY_PROCESS");
			Integer urlTotal = totalSizes.get(msg.getData().getString("MSG_DOWNLOAD_DATA_URL"));
			// Example: processed 2,500,000 of a total of 10,000,000 gives 0.25 * 100 = 25 after
			// the int cast, so the text reads "25%" and the bar shows 25 of 100.
			int total = urlTotal != null ? urlTotal.intValue() : service.totalSize;
			service.percent = (int) (((float) service.processed / (float) total) * 100);
			// The service has one Notification and RemoteViews for all downloads, so this URL's
			// icon and title are written into it before it is posted.
			RemoteViews views = service.notification.contentView;
			views.setTextViewText(Ids.percentText, service.percent + "%");
			views.setProgressBar(Ids.progressBar, 100, service.percent,
					false);

			// 下载中进度条显示icon
			Bitmap down = (Bitmap) apkDownLoaderService.icons.get(msg.getData().getString(
					"MSG_DOWNLOAD_DATA_URL"));
			if (down != null) {
				views.setImageViewBitmap(Ids.appIcon, down);
			}

			// 下载中进度条显示标题
			views.setTextViewText(Ids.appTitle, (CharSequence) apkDownLoaderService.titles
					.get(msg.getData().getString("MSG_DOWNLOAD_DATA_URL")));

			// Posting under this URL's tag and id replaces that download's entry instead of adding
			// a new one.
			service.notificationManager.notify(msg.getData().getString("MSG_DOWNLOAD_DATA_URL"),
					Integer.valueOf((String) apkDownLoaderService.notificationIds.get(msg
							.getData().getString("MSG_DOWNLOAD_DATA_URL")))
							.intValue(), service.notification);

			break;

		// 更新大小和进度,不刷新通知
		case 5:
			// Updates the shared views and service.totalSize but never calls notify, so the change
			// appears only with the next post, and the per-URL size map stays untouched.
			service.totalSize = msg.getData().getInt(
					"MSG_DOWNLOAD_DATA_KEY_DATA");
			service.processed = msg.getData().getInt(
					"MSG_DOWNLOAD_DATA_KEY_PROCESS");
			service.percent = (int) (((float) service.processed / (float) service.totalSize) * 100);
			RemoteViews progressViews = service.notification.contentView;
			progressViews.setTextViewText(Ids.percentText, service.percent + "%");
			progressViews.setProgressBar(Ids.progressBar, 100, service.percent,
					false);
			progressViews.setTextViewText(Ids.appTitle, (CharSequence) apkDownLoaderService.titles
					.get(msg.getData().getString("MSG_DOWNLOAD_DATA_URL")));
			break;

		case 9:
			// Stops the service without removing the URL from notificationIds or cancelling any
			// notification.
			service.downloader.openUrl(msg.getData().getString("MSG_DOWNLOAD_DATA_URL"));
			service.stopSelf();
			break;

		case 8:
			// Same cancel and stop sequence as the completion case, but with no clear-notice
			// broadcast and no install.
			service.downloader.openUrl(msg.getData().getString("MSG_DOWNLOAD_DATA_URL"));
			// 删除通知
			service.notificationManager.cancel(msg.getData().getString("MSG_DOWNLOAD_DATA_URL"),
					Integer.valueOf((String) apkDownLoaderService.notificationIds.get(msg
							.getData().getString("MSG_DOWNLOAD_DATA_URL")))
							.intValue());
			apkDownLoaderService.notificationIds.remove(msg.getData().getString(
					"MSG_DOWNLOAD_DATA_URL"));
			if (apkDownLoaderService.notificationIds.isEmpty()) {

				service.stopSelf();
				service.notificationManager.cancelAll();

			}
			break;

		case 7:
			// Replaces the shared notification's text with service.apkName and the download
			// notice, reposts it under this URL's id, then drops the id so the entry stays visible
			// while the service is free to stop.
			service.notification.setLatestEventInfo(service, service.apkName,
					service.getResources().getString(Strings.downloadNotice),
					service.pendingIntent);
			service.notificationManager.notify(msg.getData().getString("MSG_DOWNLOAD_DATA_URL"),
					Integer.valueOf((String) apkDownLoaderService.notificationIds.get(msg
							.getData().getString("MSG_DOWNLOAD_DATA_URL")))
							.intValue(), service.notification);
			apkDownLoaderService.notificationIds.remove(msg.getData().getString(
					"MSG_DOWNLOAD_DATA_URL"));
			if (apkDownLoaderService.notificationIds.isEmpty()) {
				service.stopSelf();
			}
			break;

		default:
			break;
		}
		return result;
	}
}
