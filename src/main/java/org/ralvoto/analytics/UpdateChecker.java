package org.ralvoto.analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.Locale;
import java.util.Map;

import cn.belrotor.appinfo.AppInfoHelper;

import org.ralvoto.messages7pro.R;

/**
 * Asks the update server for the latest version (AppInfoHelper.checkUpdate) and offers a newer one
 * in a dialog. The check at start is quiet otherwise and does not offer a version the user skipped;
 * after skipUpdate() the check is the user's own (About): it offers even a skipped version and
 * tells when the app is up to date or the server cannot be reached.
 */
public class UpdateChecker {
	static final String SKIPPED_VERSION_KEY = "update_skipped_version";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean userCheck = false;

	public UpdateChecker(Context context) {
		this.context = context;
	}

	/** The next check passes over the version skipped before and tells its result whatever it is. */
	public void skipUpdate() {
		userCheck = true;
	}

	public void checkForUpdate() {
		new Thread(new Runnable() {
			public void run() {
				final Map info = AppInfoHelper.checkUpdate(context, AppInfoHelper.getChannel(context));
				handler.post(new Runnable() {
					public void run() {
						showResult(info);
					}
				});
			}
		}).start();
	}

	/** Opens the page of the vendor's other apps. */
	public void openAboutPage() {
		String url = "http://3g.vendor.example/index.php/tools/apphub.php?clientID="
				+ AppInfoHelper.getClientId(context) + "&locale=" + Locale.getDefault().toString()
				+ "&channelID=" + AppInfoHelper.getChannel(context);
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showResult(final Map info) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		String flag = (String) info.get("isUpdateFlag");
		final String version = (String) info.get(""); // the version key of AppInfoHelper, blanked
		if ("1".equals(flag) && (userCheck || !version.equals(context.getSharedPreferences("update", 0)
				.getString(SKIPPED_VERSION_KEY, null)))) {
			new AlertDialog.Builder(context)
					.setTitle(context.getString(R.string.update_new_version, version))
					.setMessage((String) info.get("ver_change"))
					.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) info.get("apk_url"))));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					})
					.setNegativeButton(R.string.update_skip, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							context.getSharedPreferences("update", 0).edit()
									.putString(SKIPPED_VERSION_KEY, version).commit();
						}
					}).show();
		} else if (userCheck) {
			Toast.makeText(context, "0".equals(flag) ? R.string.update_up_to_date
					: R.string.update_error, Toast.LENGTH_SHORT).show();
		}
	}
}
