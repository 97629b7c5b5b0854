/*
 * Runs APK downloads as a started service. Each start reads a URL, title, APK name and icon URL
 * from the intent, records them in static per-URL maps, posts an ongoing progress notification,
 * and hands the URL, a target path under downloadDir and the handler to a Downloader. Progress and
 * completion come back as messages to DownloadMessageHandler, which reads those same maps and this
 * instance's notification fields. URLs starting with "market" bypass all of this and go to
 * openUrl. A URL still listed in notificationIds is refused until the handler removes it.
 */
package mobi.ralvoto.guide.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import mobi.ralvoto.apkdownloader.Downloader;
import mobi.ralvoto.guide.Drawables;
import mobi.ralvoto.guide.Guide_Activity;
import mobi.ralvoto.guide.Ids;
import mobi.ralvoto.guide.Layouts;
import mobi.ralvoto.guide.Strings;
import mobi.ralvoto.guide.util.DownloadExtras;
import mobi.ralvoto.guide.util.ImageLoader;

public class apkDownLoaderService extends Service {

	/**
	 * Evaluated once when the class loads, from the external storage root.
	 */
	public static final String downloadDir = Environment.getExternalStorageDirectory().toString()
			+ "/download/";

	/**
	 * URL to notification id as a decimal string; a key being present means that download is
	 * running, and the handler stops the service when the map empties.
	 */
	static Map notificationIds = new HashMap<String, String>();
	static Map icons = new HashMap<String, Bitmap>();
	Downloader downloader;
	int percent;// 进度条百分比
	/**
	 * percent, totalSize and processed belong to the service, not to a download; the handler keeps
	 * per-URL sizes separately.
	 */
	int totalSize = 0;
	int processed;// 已下载大小
	private ImageLoader imageLoader;

	// 通知管理器
	NotificationManager notificationManager = null;
	Notification notification = null;
	PendingIntent pendingIntent = null;

	/**
	 * Incremented before use, so the first download gets id 0, the next 1, and so on for the life
	 * of this instance.
	 */
	private int sequence = -1;

	private String title;

	private String iconUrl;

	String apkName;

	private static Map fileNames = new HashMap<String, String>();

	Intent targetIntent;

	static Map titles = new HashMap<String, String>();

	/**
	 * Sent by the handler when a download completes, carrying this package's name;
	 * FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in apps that are in the
	 * stopped state.
	 */
	public static void sendClearNoticeBroadcast(Context context) {
		Intent intent2 = new Intent("com.fm.notice.ReceiverBroadcastTest");
		intent2.putExtra("NoticeTypeFlag", 4);
		intent2.putExtra("PluginPkgFlag", "mobi.ralvoto.launcher.plugin.notifications");

		intent2.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent2.putExtra("NoticeClearPkg",
				context.getPackageName());
		context.sendBroadcast(intent2);
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the service and
	 * DownloadMessageHandler runs there.
	 */
	Handler handler = new Handler(new DownloadMessageHandler(this));

	/**
	 * Canonical paths resolve ".." and symbolic links, so an apkName such as "../x" fails the
	 * prefix test, and the appended separator stops a sibling folder like "download2" from
	 * matching; an IOException counts as outside.
	 */
	private static boolean isInsideDownloadDir(String path) {
		try {
			String base = new File(downloadDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/*
	 * 安装Apk
	 */
	public final void installApk(String fileNames) {
		File apkFile = new File(fileNames);
		if (apkFile.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
					"application/vnd.android.package-archive");
			startActivity(intent);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Only the ids are cleared; titles, icons and fileNames keep their entries.
		notificationIds.clear();
		super.onDestroy();
	}

	public static Activity currentActivity = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Rebuilt on every start command from the static currentActivity, which is null until some
		// other code assigns it.
		downloader = new Downloader(currentActivity);

		imageLoader = ImageLoader.getInstance(this);

		if (intent == null) {
			// 0 is START_STICKY_COMPATIBILITY.
			return 0;
		}

		final String url = intent.getStringExtra(DownloadExtras.URL);
		title = intent.getStringExtra(DownloadExtras.TITLE);
		apkName = intent.getStringExtra(DownloadExtras.APK_NAME);
		iconUrl = intent.getStringExtra(DownloadExtras.ICON_URL);

		if (url.startsWith("market")) {
			downloader.openUrl(url);
			return super.onStartCommand(intent, flags, startId);
		}

		// Example: apkName "Foo" yields downloadDir + "Foo-ralvoto.apk"; this path is checked
		// below and then passed to the downloader.
		final String apkPath = downloadDir + apkName + "-ralvoto.apk";
		if (!isInsideDownloadDir(apkPath)) {
			return 0;
		}

		// 如果notificationIds 包含urls的url
		if (notificationIds.containsKey(url)) {
			Toast.makeText(apkDownLoaderService.this, getResources().getString(Strings.alreadyDownloading), Toast.LENGTH_SHORT)
					.show();
			return 0;
		}
		sequence++;
		notificationIds.put(url, String.valueOf(sequence));
		titles.put(url, title);
		fileNames.put(url, apkName);
		icons.put(url, imageLoader.loadBitmap(iconUrl));

		// 启动具体的activity
		String activityName = (String) intent.getStringExtra(DownloadExtras.ACTIVITY);
		if (activityName != null) {
			targetIntent = new Intent();
			ComponentName componentname = new ComponentName(
					apkDownLoaderService.this.getPackageName(),
					activityName);
			targetIntent.setComponent(componentname);
		} else {
			targetIntent = new Intent(apkDownLoaderService.this, Guide_Activity.class);
		}

		// These fields are overwritten on each start, so messages for earlier downloads draw into
		// the newest Notification object.
		notificationManager = (NotificationManager) getSystemService(
				Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		// Request code 0 with FLAG_UPDATE_CURRENT reuses any existing PendingIntent that matches
		// targetIntent and replaces its extras.
		pendingIntent = PendingIntent.getActivity(
				apkDownLoaderService.this,
				0,
				targetIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.icon = Drawables.notificationIcon;
		notification.tickerText = getResources().getString(Strings.downloadTicker);
		notification.setLatestEventInfo(apkDownLoaderService.this, title,
				0 + "%", pendingIntent);
		// An ongoing notification cannot be cleared by the user.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		notification.contentIntent = pendingIntent;
		// The custom layout replaces the standard one set above; the handler later fills in its
		// percentage, progress bar, icon and title.
		RemoteViews contentView = new RemoteViews(getPackageName(), Layouts.downloadNotification);
		contentView.setTextViewText(Ids.appTitle, title);
		notification.contentView = contentView;

		notificationManager.notify(url,
				Integer.valueOf((String) notificationIds.get(url)).intValue(), notification);

		// Runs after the notification is posted, so the first progress message already has an
		// entry to update.
		downloader.download(url, apkPath, handler);

		return super.onStartCommand(intent, flags, startId);
	}

}
