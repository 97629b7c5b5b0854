/*
 * A list row view that shows an app's title, icon and short description and holds the icon and APK
 * URLs for its row. Child views are looked up once in onFinishInflate. setIconUrl, setTextColor
 * and setDescEnabled use them without null checks, so the view must come from an inflated layout
 * with title, icon and desc ids. setDescEnabled switches between a title with a description and a
 * title alone at another size.
 */
package org.ralvoto.apphelper.apphub;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ralvoto.apphelper.R;

public class AppHubItem extends LinearLayout {

    /**
     * Also stored as the icon view's tag by setIconUrl.
     */
    private String iconUrl = null;
    private String apkUrl = null;

    private TextView titleView = null;
    private ImageView iconView = null;
    private TextView descView = null;

    public AppHubItem(Context context) {
        super(context);
    }

    public AppHubItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * get apk url
     */
    public String getApkUrl() {
        return apkUrl;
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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The ids must exist in the inflated layout, otherwise these fields stay null.
        titleView = (TextView) findViewById(R.id.title);
        iconView = (ImageView) findViewById(R.id.icon);
        descView = (TextView) findViewById(R.id.desc);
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
            // getDimension returns pixels, hence COMPLEX_UNIT_PX below, so the size is not scaled
            // a second time.
            float dimenIconSize = context.getResources().getDimension(R.dimen.text_item_title);
            float dimenDescSize = context.getResources().getDimension(R.dimen.text_item_desc);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenIconSize);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenDescSize);

            descView.setVisibility(View.VISIBLE);
        } else {
            // Uses its own dimension for the title when the description is hidden.
            float dimenIconSize = context.getResources().getDimension(
                    R.dimen.text_item_title_enable_desc);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenIconSize);
            // GONE rather than INVISIBLE, so the hidden description takes no space.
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
        // The tag records which URL this icon view currently shows, and a recycled row overwrites
        // it.
        iconView.setTag(this.iconUrl);
    }

    public void setShortDesc(String desc) {
        if (descView != null) {
            descView.setText(desc);
        }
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
