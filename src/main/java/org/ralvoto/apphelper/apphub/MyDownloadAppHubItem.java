/*
 * A list row for the download page that, besides title, icon and description, holds a download
 * button and a progress bar. Button clicks act according to the status set by setStatus. They go
 * through the shared AppDownloadManager and AppHubDatabase, keyed by the APK URL and package name
 * the owner must set first. The button text changes at once, while the stored status is updated
 * later by DownloadMessageHandler. Child views are found in onFinishInflate, which also makes this
 * view the button's click listener.
 */
package org.ralvoto.apphelper.apphub;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.ralvoto.apphelper.R;

public class MyDownloadAppHubItem extends LinearLayout implements OnClickListener {

    /**
     * Context given to the constructor, used for resources and shared instances in onClick.
     */
    private final Context context;

    private String iconUrl = null;
    private String apkUrl = null;
    /**
     * Used to mark the database row before a download starts.
     */
    private String packageName = null;

    private TextView titleView = null;
    private TextView descView = null;
    private ImageView iconView = null;
    private Button downButton = null;
    private ProgressBar progressBar = null;
    private AppDownloadManager downloadManager = null;
    /**
     * Copy of the row's status column set by the owner; onClick branches on it but never changes
     * it.
     */
    private int status = 0;

    public MyDownloadAppHubItem(Context context) {
        super(context);
        this.context = context;
        downloadManager = AppDownloadManager.getInstance(this.context);
    }

    public MyDownloadAppHubItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        downloadManager = AppDownloadManager.getInstance(this.context);
    }

    /**
     * get apk url
     */
    public String getApkUrl() {
        return apkUrl;
    }

    public View getArrowLeft() {
        return findViewById(R.id.arrow_left);
    }

    public Button getDownButton() {
        return downButton;
    }

    /**
     * get icon url
     */
    public String getIconUrl() {
        return iconUrl;
    }

    public ImageView getImageView() {
        return iconView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getTitle() {
        return titleView;
    }

    @Override
    public void onClick(View v) {
        // Only clicks from the download button are handled.
        if (R.id.downbutton == v.getId()) {
            Log.i("abc", "--------------downlod button onclick----" + status);
            switch (status) {
                // Statuses 0, 2, 3 and 5 set the row to status 10 by package name, start the
                // download and show the downloading text, e.g. a row whose status became 2 through
                // message code 4 or 5 starts again here.
                case 0:
                case 2:
                case 3:
                case 5:
                    AppHubDatabase.getInstance(context).setStatusByPackName(packageName);
                    downloadManager.startDownload(apkUrl);
                    downButton.setText(context.getResources().getString(
                            R.string.download_button_downloading));
                    break;
                // Status 4 pauses the download and shows the unfinished text.
                case 4:
                    downButton.setText(context.getResources().getString(
                            R.string.download_button_unfinish));
                    downloadManager.pauseDownload(apkUrl);
                    break;
                // Statuses 7 and 9 start the download again without changing the row or the button
                // text.
                case 7:
                    downloadManager.startDownload(apkUrl);
                    break;
                case 9:
                    downloadManager.startDownload(apkUrl);
                    break;
                // Any other status, such as 1, 6 or 10, ignores the click.
                default:
                    break;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.desc);
        iconView = (ImageView) findViewById(R.id.icon);

        downButton = (Button) findViewById(R.id.downbutton);
        // This view itself handles the button's clicks.
        downButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.download_progress);
    }

    /**
     * Pauses the download of the path that this row's URL maps to.
     */
    public void pauseDownLoad() {
        downloadManager.pauseDownload(apkUrl);
    }

    /**
     * set apk url
     */
    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    /**
     * set desc enabled
     * 
     * @param bEnable true: is enable
     */
    public void setDescEnabled(boolean bEnable) {
        Context context = getContext();
        if (bEnable) {
            float dimenIconSize = context.getResources().getDimension(R.dimen.text_item_title);
            float dimenDescSize = context.getResources().getDimension(R.dimen.text_item_desc);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenIconSize);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenDescSize);

            descView.setVisibility(View.VISIBLE);
        } else {
            float dimenIconSize = context.getResources().getDimension(
                    R.dimen.text_item_title_enable_desc);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenIconSize);
            descView.setVisibility(View.GONE);
        }
    }

    public void setIcon(int resId) {
        if (iconView != null) {
            iconView.setImageResource(resId);
        }
    }

    /**
     * set icon url
     * 
     * @param iconUrl the icon url
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        // The tag records which URL this icon view currently shows.
        iconView.setTag(this.iconUrl);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setShortDesc(String desc) {
        if (descView != null) {
            descView.setText(desc);
        }
    }

    /**
     * The owner must refresh this whenever the row's stored status changes, since clicks read it.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

}
