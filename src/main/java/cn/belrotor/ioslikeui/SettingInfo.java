package cn.belrotor.ioslikeui;

import android.graphics.drawable.Drawable;

/**
 * One row of an IosLikeListContainer, as SettingsController reads it from a settings array.
 */
public class SettingInfo extends CommonSettingInfo {
	final String id;
	final String type;
	final String title;
	final SettingCallback callback;
	String foot;
	Drawable[] footDrawables;
	boolean enabled = true;

	SettingInfo(String id, String type, String title, String desc, SettingCallback callback) {
		super(desc);
		this.id = id;
		this.type = type;
		this.title = title;
		this.callback = callback;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Text shown at the row's end in place of the callback's value; shown after the next refresh.
	 */
	public void setFoot(String foot) {
		this.foot = foot;
	}

	/**
	 * Drawables around the foot text (left, top, right, bottom); null for none.
	 */
	public void setFootDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		footDrawables = new Drawable[] { left, top, right, bottom };
	}
}
