/*
 * Builds an iOS-style settings screen from SettingsController item arrays, one
 * IosLikeListContainer per group, and turns row taps into ringtone pickers, other screens or a
 * license re-check. The footers of the id and number rows show the login and number status, and
 * picked sounds are stored through MessageUtils3 and written into their row footers. Two broadcast
 * receivers and a LicenseChecker listener are registered in initSettingsViews and removed in
 * onDestroy. The charge-sound group hides or restores its extra rows to match stored switches, and
 * the full-version container switches between two item lists depending on version mode.
 */
package org.ralvoto.messages.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.SettingInfo;
import cn.belrotor.ioslikeui.SettingsController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages.util.LicenseChecker;
import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages.util.PreferenceStore;
import org.ralvoto.messages.util.LicenseListener;
import org.ralvoto.messages.xmpp.IXMPPScript;
import org.ralvoto.messages7pro.R;

public class SettingActivity extends AbsSettingsActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Obtained in initSettingsViews after SettingsController.reload(); every item list on this
	 * screen comes from it, and the charge-sound receiver asks it again for the charge-sound
	 * array.
	 */
	SettingsController settingsController;

	/**
	 * Row ids compared with SettingInfo.getId() in onItemClick and passed to setItemIsEnable; they
	 * must match the ids in the settings arrays, or a tap matches no branch.
	 */
	private final String eMessageKey = "eMessage";
	private final String ringingKey = "ringing";
	private final String vibrateKey = "vibrate";
	private final String emojiKey = "emoji";
	private final String removeAdKey = "remove_admod";
	private final String ralvotoIdKey = "ralvoto_id";
	private final String myNumberKey = "my_number";
	private final String ralvotoHomeKey = "ralvoto_home";
	private final String aboutKey = "about";
	private final String ralvotoRecommendKey = "ralvoto_recommend";
	private final String successRingingKey = "success_ringing";
	private final String customChargeSoundKey = "custom_charge_sound_choose_key";

	private final int firstIndex = 0;
	private final int secondIndex = 1;
	private final int thirdIndex = 2;

	final Handler uiHandler = new SettingHandler(this);
	/**
	 * The same instance is added to LicenseChecker in initSettingsViews and removed in onDestroy,
	 * so both calls must use this field.
	 */
	private final LicenseListener resultCallback = new SwitchVersionListener(this);

	/**
	 * One container per settings group; their on-screen order follows the addView calls in
	 * initSettingsViews, not the order of these fields.
	 */
	private IosLikeListContainer osSmsContainer;
	private IosLikeListContainer readReceiptsContainer;
	private IosLikeListContainer eMessageContainer;
	IosLikeListContainer notificationContainer;
	IosLikeListContainer fullVersionContainer;
	private IosLikeListContainer showSubjectContainer;
	private IosLikeListContainer otherContainer;
	private IosLikeListContainer emojiAlterContainer;
	private IosLikeListContainer recommendContainer;
	IosLikeListContainer ralvotoIdContainer;
	IosLikeListContainer myNumberContainer;
	IosLikeListContainer chargeSoundContainer;

	/**
	 * Item lists behind the containers; the status methods write index 0 of ralvotoIdList and
	 * myNumberList, so those lists must not be empty when they run.
	 */
	private List eMessageList;
	List ralvotoIdList;
	private List sendOsSmsList;
	private List readReceiptsList;
	private List showSubjectList;
	List smsSoundList;
	List chargeSoundList;
	List smsEmojiList;
	private List otherList;
	List fullVersionList;
	private List myNumberList;
	private List recommendList;
	private List emojiAlterList;
	/**
	 * Scaled icon set by loadErrorDrawable and shown beside the id footer on login failure; while
	 * it is null the footer simply gets no icon.
	 */
	Drawable errorDrawable;
	private RefreshChargeSoundSettingsUiReceiver chargeSoundReceiver;

	/**
	 * Request codes for the two ringtone pickers; they differ from 100 and 101, which
	 * onActivityResult uses for the id and number screens, and any other code returned with
	 * RESULT_OK is read as a ringtone result.
	 */
	public static final int CHOOSE_SMS_SOUND = 100001;
	public static final int CHOOSE_CHARGE_SOUND = 100002;
	/**
	 * Broadcast actions; initSettingsViews registers the refresh receiver only for
	 * REFRES_RINGING_ACTION and REFRES_UI_ACTION.
	 */
	public static final String REFRES_SEARCH_KEYBOARD_ACTION = "org.ralvoto.REFRES_SEARCH_KEYBOARD_ACTION";
	public static final String REFRES_UI_ACTION = "org.ralvoto.REFRES_UI_ACTION";
	public static final String REFRES_RINGING_ACTION = "org.ralvoto.RINGING_ACTION";
	public static final String REFRES_VIBRATE_ACTION = "org.ralvoto.REFRES_VIBRATE_ACTION";

	/**
	 * Title of the sound last returned by a picker, resolved in onActivityResult and written into
	 * the matching footer.
	 */
	String pickedSoundName;
	private String chargeSoundName;
	private SettingsRefreshReceiver uiRefreshReceiver;

	private static List emptyCopy(List list) {
		List copy = new ArrayList();
		copy.addAll(list);
		Iterator itors = copy.iterator();
		while (itors.hasNext()) {
			SettingInfo info = (SettingInfo) itors.next();
			info.getId();
			itors.remove();
		}
		return copy;
	}

	/**
	 * Sets the footer of the first Ralvoto id row; the static overload below takes the activity
	 * explicitly so code holding only a reference can call it.
	 */
	private void setRalvotoIdFoot(String arg) {
		((SettingInfo) ralvotoIdList.get(0)).setFoot(arg);
	}

	static void setRalvotoIdFoot(SettingActivity activity, String arg) {
		activity.setRalvotoIdFoot(arg);
	}

	/**
	 * Shows the stored number, or the "none" status text when the stored value is empty or absent
	 * (the default is ""). Runs when MyNumberActivity returns with request code 101.
	 */
	final void refreshMyNumberFoot() {
		String mvc = PreferenceStore.getString2(this, "ralvoto_my_number_key", "");
		if("".equals(mvc)){
			((SettingInfo) myNumberList.get(0))
				.setFoot(getResources().getString(R.string.em_login_none_status));
		}else{
			((SettingInfo) myNumberList.get(0)).setFoot(mvc);
		}
	}

	/**
	 * Picks footer text, icon and the code passed to broadcastIdTipsStatus: no network gives 3 and
	 * the network error text; no stored email gives 0 and the none text; logged in gives 0, the
	 * email and no icon; otherwise it gives 1, the error text and errorDrawable.
	 */
	final void refreshEmailStatus() {
		// renew the status of login
		if (MessageUtils2.isNetworkAvailable(this)) {
			String email = PreferenceStore.getString2(this,
					"ralvoto_email_key", "");
			if ("".equals(email)) {
				setRalvotoIdFoot(getResources().getString(
						R.string.em_login_none_status));
				MessageUtils2.broadcastIdTipsStatus(this, 0);
			} else {
				// A missing service only triggers a reconnect request; this call carries on with a
				// null service, so the footer shows the error status until a later refresh.
				IXMPPScript xmppService = MmsApp.getXmppService();
				if (null == xmppService) {
					MessageUtils2.requestXmppReconnect(this);
				}

				try {
					if (null != xmppService && xmppService.isLoggedIn()) {
						setRalvotoIdFoot(email);

						MessageUtils2.broadcastIdTipsStatus(this, 0);
						((SettingInfo) ralvotoIdList.get(0)).setFootDrawable(
								null, null, null, null);
					} else {
						setRalvotoIdFoot(getResources().getString(
								R.string.em_login_error_status));
						MessageUtils2.broadcastIdTipsStatus(this, 1);
						((SettingInfo) ralvotoIdList.get(0)).setFootDrawable(
								errorDrawable, null, null, null);
					}
				} catch (RemoteException e) {
					((SettingInfo) ralvotoIdList.get(0)).setFootDrawable(
							errorDrawable, null, null, null);
					// A failed remote call or missing resource sets the error icon and text, but
					// unlike the not-logged-in branch it sends no status broadcast.
					setRalvotoIdFoot(getResources().getString(
							R.string.em_login_error_status));
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					((SettingInfo) ralvotoIdList.get(0)).setFootDrawable(
							errorDrawable, null, null, null);
					setRalvotoIdFoot(getResources().getString(
							R.string.em_login_error_status));
					e.printStackTrace();
				}
			}
		} else {
			((SettingInfo) ralvotoIdList.get(0)).setFootDrawable(null, null,
					null, null);
			// no network
			setRalvotoIdFoot(getResources().getString(
					R.string.em_network_error));
			MessageUtils2.broadcastIdTipsStatus(this, 3);
		}
	}

	/**
	 * Stores full-version mode, then rebuilds the full-version container from smsEmojiList with no
	 * description; smsEmojiList must already be loaded, which is why initSettingsViews fills it
	 * before calling this.
	 */
	final void initFullVersionView() {
		MessageUtils3.setFullVersion(this.getApplicationContext(), true);
		emptyCopy(fullVersionList);
		fullVersionContainer.genListView(smsEmojiList, Boolean.valueOf(false));
		fullVersionContainer.setDescription(null);
		// Attached after genListView so taps on the rows listed here reach onItemClick.
		fullVersionContainer.getListView().setOnItemClickListener(this);
	}

	/**
	 * Sizes the error icon to a fraction of the shorter screen side: one eighth from 1080 px, one
	 * twentieth at 320 px or less, one tenth in between.
	 */
	final void loadErrorDrawable() {
		int screenHeight = MessageUtils3.getScreenHeight(this);
		int size = MessageUtils3.getScreenWidth(this);
		Drawable drawable = getResources().getDrawable(R.drawable.load_emessage_err);
		// scale by the shorter screen side
		if (size > screenHeight) {
			size = screenHeight;
		}
		// The resource must decode to a BitmapDrawable; this cast happens before the try block, so
		// its exception is not caught below.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		try {
			// Example: a 1080x1920 screen gives size 1080 and a 135 px icon; 720x1280 gives 72 px;
			// 320x480 gives 16 px.
			if (size >= 1080) {
				errorDrawable = resizeImage(bitmap, size / 8, size / 8);
			} else if (size <= 320) {
				errorDrawable = resizeImage(bitmap, size / 20, size / 20);
			} else {
				errorDrawable = resizeImage(bitmap, size / 10, size / 10);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If scaling fails, the unscaled resource is used instead.
			errorDrawable = drawable;
		}
	}

	/**
	 * Counterpart of initFullVersionView: stores trial mode and lists fullVersionList under the
	 * upgrade description.
	 */
	final void initTrialVersionView() {
		MessageUtils3.setFullVersion(this.getApplicationContext(), false);
		emptyCopy(smsEmojiList);
		fullVersionContainer.genListView(fullVersionList, Boolean.valueOf(false));
		fullVersionContainer.setDescription(getResources().getString(
				R.string.em_full_version_descrip));
		fullVersionContainer.getListView().setOnItemClickListener(this);
	}

	/**
	 * Builds every group in display order, then reads the stored sounds, applies full-version mode
	 * and registers the receivers and license listener that onDestroy later removes.
	 */
	@Override
	protected final void initSettingsViews() {
		uiRefreshReceiver = new SettingsRefreshReceiver(this);

		setTitle(getResources().getString(R.string.menu_settings));
		enableReturnButton(false);
		SettingsController.reload();
		settingsController = SettingsController.getInstance(this,
				R.array.settings_main_top, R.array.settings_end);

		//
		this.eMessageContainer = new IosLikeListContainer(this);
		eMessageList = settingsController
				.getSettingInfoList(R.array.settings_eMessage);
		eMessageContainer.genListView(eMessageList, Boolean.valueOf(false));
		eMessageContainer.getListView().setOnItemClickListener(this);
		eMessageContainer.setDescription(getResources().getString(
				R.string.em_item_essage_descrip));
		addView(eMessageContainer);

		//
		ralvotoIdContainer = new IosLikeListContainer(this);
		ralvotoIdList = settingsController
				.getSettingInfoList(R.array.settings_ralvoto_id);
		ralvotoIdContainer.genListView(ralvotoIdList, Boolean.valueOf(false));
		ralvotoIdContainer.getListView().setOnItemClickListener(this);
		ralvotoIdContainer.setDescription(getResources().getString(
				R.string.em_item_ralvoto_id_descrip));
		addView(ralvotoIdContainer);
		//
		this.myNumberContainer = new IosLikeListContainer(this);
		myNumberList = settingsController
				.getSettingInfoList(R.array.settings_my_number);
		myNumberContainer.genListView(myNumberList, Boolean.valueOf(false));
		myNumberContainer.getListView().setOnItemClickListener(this);
		myNumberContainer.setDescription(getResources().getString(
				R.string.em_settings_phone_description));
		addView(myNumberContainer);
		//
		this.recommendContainer = new IosLikeListContainer(this);
		recommendList = settingsController
				.getSettingInfoList(R.array.settings_ralvoto_recommend);
		recommendContainer.genListView(recommendList, Boolean.valueOf(false));
		recommendContainer.getListView().setOnItemClickListener(this);
		addView(recommendContainer);

		//
		this.readReceiptsContainer = new IosLikeListContainer(this);
		readReceiptsList = settingsController
				.getSettingInfoList(R.array.settings_send_read_receipts);
		readReceiptsContainer.genListView(readReceiptsList,
				Boolean.valueOf(false));
		readReceiptsContainer.getListView().setOnItemClickListener(this);
		readReceiptsContainer.setDescription(getResources().getString(
				R.string.em_item_send_read_receipts_descrip));
		addView(readReceiptsContainer);
		//
		this.osSmsContainer = new IosLikeListContainer(this);
		sendOsSmsList = settingsController
				.getSettingInfoList(R.array.settings_send_os_sms);
		osSmsContainer.genListView(sendOsSmsList, Boolean.valueOf(false));
		osSmsContainer.getListView().setOnItemClickListener(this);
		osSmsContainer.setDescription(getResources().getString(
				R.string.em_item_send_os_sms_descrip));
		addView(osSmsContainer);

		this.showSubjectContainer = new IosLikeListContainer(this);
		showSubjectList = settingsController
				.getSettingInfoList(R.array.settings_show_subject);
		showSubjectContainer.genListView(showSubjectList, Boolean.valueOf(false));
		showSubjectContainer.getListView().setOnItemClickListener(this);
		addView(showSubjectContainer);

		notificationContainer = new IosLikeListContainer(this);
		notificationContainer.setTitle(getResources().getString(
				R.string.em_settings_notification_title));

		smsSoundList = settingsController
				.getSettingInfoList(R.array.settings_sms);
		notificationContainer.genListView(smsSoundList, Boolean.valueOf(false));
		notificationContainer.getListView().setOnItemClickListener(this);
		addView(notificationContainer);
		
		// The charge-sound array is read as three rows. Index 0 is always kept, while indexes 1
		// and 2 appear only when the stored switches allow. get(0) in the log and get(2) below
		// need at least three rows.
		chargeSoundContainer = new IosLikeListContainer(this);
		chargeSoundList = settingsController
				.getSettingInfoList(R.array.chargesoundsettings);
		Log.i("ddd", "soundInfoList size 1111 " + chargeSoundList.size() + " title "
				+ ((SettingInfo)chargeSoundList.get(0)).getTitle());//得到第一个item里面的title	
		
		boolean isOpen = MessageUtils3.isChargeSoundsOpen(getApplicationContext());
		
		// References to rows 1 and 2 are saved before any removal so the receiver can add them
		// back to the view later.
		chargeSoundBothItems.add(chargeSoundList.get(1));
		chargeSoundBothItems.add(chargeSoundList.get(2));
				
		chargeSoundFirstItem.add(chargeSoundList.get(1));
		chargeSoundSecondItem.add(chargeSoundList.get(2));
		
		
		// The text "null" marks an unset sound. Otherwise its title goes into the footer of row 2
		// before removal, so the saved row keeps it if shown later.
		Uri chargeSoundUri = Uri
				.parse(MessageUtils3.getChargeSoundUri(getApplicationContext()));
		if (null != chargeSoundUri && !"null".equals(chargeSoundUri.toString())) {
			chargeSoundName = MessageUtils2.getTitleFromUri(this,
					chargeSoundUri);
			((SettingInfo) chargeSoundList.get(2)).setFoot(chargeSoundName);
		}
		
		if (!isOpen) {
			// Removing from the end keeps lower indexes valid: with three rows this removes index
			// 2, then 1, leaving only index 0.
			for (int i = chargeSoundList.size() - 1; i > 0; i--) {
				chargeSoundList.remove(i);
			}
		} else {
			String ringPath = MessageUtils3.getChargeSoundPath(getApplicationContext());
			
			// Sounds on but no stored path forces the custom switch off and drops row 2, keeping
			// row 1.
			if (TextUtils.equals("null", ringPath)) {
				MessageUtils3.setCustomChargeSoundsOpen(
						getApplicationContext(), false);
				chargeSoundList.remove(2);
			}else {
				// With a stored path, row 2 stays only while the custom switch is on.
				boolean isCustomOpen = MessageUtils3.isCustomChargeSoundsOpen(getApplicationContext());
				if(!isCustomOpen)
					chargeSoundList.remove(2);
			}

		}
		
		
		chargeSoundContainer.genListView(chargeSoundList, Boolean.valueOf(false));
		chargeSoundContainer.getListView().setOnItemClickListener(this);
		addView(chargeSoundContainer);

		// emoji convert
		SettingsController emojiController = settingsController;
		emojiAlterContainer = new IosLikeListContainer(this);
		emojiAlterList = emojiController.getSettingInfoList(R.array.settings_emoji_alter);
		emojiAlterContainer.genListView(emojiAlterList, Boolean.valueOf(false));
		emojiAlterContainer.getListView().setOnItemClickListener(this);
		emojiAlterContainer.setDescription(getResources().getString(
				R.string.em_settings_emoji_alter_desc));
		addView(emojiAlterContainer);

		// full version
		this.fullVersionContainer = new IosLikeListContainer(this);

		fullVersionList = settingsController
				.getSettingInfoList(R.array.settings_sms_full_version);
		fullVersionContainer
				.genListView(fullVersionList, Boolean.valueOf(false));
		fullVersionContainer.setDescription(getResources().getString(
				R.string.em_full_version_descrip));
		addView(fullVersionContainer);

		//
		this.otherContainer = new IosLikeListContainer(this);
		otherList = settingsController
				.getSettingInfoList(R.array.settings_other);
		otherContainer.genListView(otherList, Boolean.valueOf(false));
		otherContainer.getListView().setOnItemClickListener(this);
		addView(otherContainer);
		// Loaded after the containers are added but before initFullVersionView, which lists it.
		smsEmojiList = settingsController
				.getSettingInfoList(R.array.settings_sms_emoji);
		//
		Uri soundUri = Uri
				.parse(MessageUtils3.getSmsSoundUri(getApplicationContext()));
		if (null != soundUri && !"null".equals(soundUri.toString())) {
			new Thread(new ResolveUriRunnable(this, soundUri)).start();
		}

		// Each time the screen is built it starts in full-version mode.
		initFullVersionView();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRES_RINGING_ACTION);
		intentFilter.addAction(REFRES_UI_ACTION);

		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app, which includes
		// those sent in onActivityResult.
		registerReceiver(uiRefreshReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		
		//when the status of charge sound's settings change, the settings need to change too
		IntentFilter intent2 = new IntentFilter();
		// Fired by onActivityResult when a charge-sound pick leaves no stored path.
		intent2.addAction("mobil.ralvoto.message.CHARGE_SOUND_SETTINGS");
		chargeSoundReceiver = new RefreshChargeSoundSettingsUiReceiver(this);
		registerReceiver(chargeSoundReceiver,intent2, Context.RECEIVER_NOT_EXPORTED);
		// A check's result (About's validation, the remove-ads re-check) switches the version shown.
		LicenseChecker.getInstance(this).addListener(resultCallback);
	}
	
	/**
	 * Saved charge-sound rows used by the receiver: both extra rows, only row 1, and only row 2.
	 * Field initializers run at construction, so these lists exist before initSettingsViews fills
	 * them.
	 */
	final List chargeSoundBothItems = new ArrayList();
	final List chargeSoundFirstItem = new ArrayList();
	final List chargeSoundSecondItem = new ArrayList();
	
	/**
	 * Brings the visible charge-sound rows into line with the stored switches. It fetches the
	 * array again and decides by its size: 1 means only row 0 is listed, 2 adds row 1, 3 adds
	 * both. Being an inner class, it uses the enclosing activity's chargeSoundContainer but the
	 * passed activity's list; initSettingsViews passes the same object.
	 */
	public class RefreshChargeSoundSettingsUiReceiver extends BroadcastReceiver{
		
		final SettingActivity activity;
		
		public RefreshChargeSoundSettingsUiReceiver(SettingActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			activity.chargeSoundList = activity.settingsController.getSettingInfoList(R.array.chargesoundsettings);
			boolean flag = MessageUtils3.isChargeSoundsOpen(activity.getApplicationContext());
			// Sounds off: with three rows, indexes 2 then 1 are removed and both saved rows leave
			// the view; with two rows, only row 1 is removed.
			if (!flag) {
				if (activity.chargeSoundList.size() > 2) {
					activity.chargeSoundList.remove(2);
					activity.chargeSoundList.remove(1);
					chargeSoundContainer.removeFromListView(chargeSoundBothItems);
				}else {
					if (activity.chargeSoundList.size() > 1) {
						activity.chargeSoundList.remove(1);						
						chargeSoundContainer.removeFromListView(chargeSoundFirstItem);
					}
				}
			}else {
				boolean f = MessageUtils3.isCustomChargeSoundsOpen(activity.getApplicationContext());
				if (f) {
					// Custom sound on: rows missing from the list are added to the view, both when
					// only row 0 is listed, row 2 alone when two are.
					if (activity.chargeSoundList.size() == 1) {//all is not exsisted
						chargeSoundContainer.addToListView(chargeSoundBothItems);						
					}else {
						if (activity.chargeSoundList.size() == 2) {
							chargeSoundContainer.addToListView(chargeSoundSecondItem);
						}
					}
				}else {//open,close
					// Sounds on, custom off: row 2 is removed if present, and if only row 0
					// remains listed, row 1 is added back.
					if (activity.chargeSoundList.size() > 2) {
						activity.chargeSoundList.remove(2);
						chargeSoundContainer.removeFromListView(chargeSoundSecondItem);
					}
					if (activity.chargeSoundList.size() == 1) {
						chargeSoundContainer.addToListView(chargeSoundFirstItem);
					}
				}
			}
		}
	}
	
	
	/**
	 * Id and number rows are enabled only while eMessage is on; this runs on every resume, so a
	 * change made elsewhere shows on return.
	 */
	public void checkEmessageStatus() {
		boolean status = MessageUtils3.isEmessageEnabled(this);
		if (!status) {
			ralvotoIdContainer.setItemIsEnable(ralvotoIdKey, false);
			myNumberContainer.setItemIsEnable(myNumberKey, false);
		} else {
			ralvotoIdContainer.setItemIsEnable(ralvotoIdKey, true);
			myNumberContainer.setItemIsEnable(myNumberKey, true);
		}
	}
	
	/**
	 * While SMS is silent the ringing row is disabled, and it is enabled again once silence is
	 * off.
	 */
	public void checkShieldedStatus(){
		boolean flag = MessageUtils3.isSmsSilent(this);
		
		Log.i("mira", "flag " + flag);
		if (flag) {
			notificationContainer.setItemIsEnable(ringingKey, false);
		}else {
			notificationContainer.setItemIsEnable(ringingKey, true);
		}
		
		
	}
	
	// Call back for sms sound and charge sound.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// 100 and 101 come from the Ralvoto id guide and MyNumberActivity, both started in
			// onItemClick.
			if (requestCode == 100) {
				refreshEmailStatus();
			} else if (requestCode == 101) {
				refreshMyNumberFoot();
			} else {
				// Any other code is read as a ringtone picker result; a null URI leaves stored
				// sounds and footers unchanged.
				Uri uri = (Uri) data
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				if (null != uri) {
					Log.i("mira", "uri   " + uri.toString());
					pickedSoundName = MessageUtils2
							.getTitleFromUri(this, uri);
						// The SMS sound footer is on the last row of smsSoundList.
						if(requestCode == CHOOSE_SMS_SOUND){
							MessageUtils3.setSmsSoundUri(
									getApplicationContext(), uri.toString());
							((SettingInfo) smsSoundList.get(smsSoundList
									.size() - 1)).setFoot(pickedSoundName);
						}else if (requestCode == CHOOSE_CHARGE_SOUND) {
							if (requestCode == CHOOSE_CHARGE_SOUND) {
								// Path and URI are both stored as the URI text; get(2) needs
								// chargeSoundList to still hold three rows.
								MessageUtils3.setChargeSoundPath(this, uri.toString());
								MessageUtils3.setChargeSoundUri(getApplicationContext(), uri.toString());
								((SettingInfo) chargeSoundList.get(2)).setFoot(pickedSoundName);
							}
							//if user no choice charge sound then close
							if(TextUtils.equals("null", MessageUtils3.getChargeSoundPath(getApplicationContext()))){
								MessageUtils3.setCustomChargeSoundsOpen(this.getApplicationContext(), false);
								// The broadcast reaches RefreshChargeSoundSettingsUiReceiver,
								// which then takes the custom row off the view.
								Intent intent = new Intent(
										"mobil.ralvoto.message.CHARGE_SOUND_SETTINGS");
								getApplicationContext().sendBroadcast(intent);
								Log.i("abc", "------charge---set 1 to false");
							}
							// Sent after every charge-sound pick, whatever the stored path.
							sendBroadcast(new Intent("mobil.ralvoto.message.REFRESH_CHARGE_SOUND"));
						}
				}
			}
		}
	}

	/**
	 * Undoes the registrations of initSettingsViews; the charge receiver field is cleared so it is
	 * not unregistered twice.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LicenseChecker.getInstance(this).removeListener(resultCallback);
		if (this.uiRefreshReceiver != null) {
			unregisterReceiver(this.uiRefreshReceiver);
		}
		if (null != chargeSoundReceiver) {
	        unregisterReceiver(chargeSoundReceiver);
	        chargeSoundReceiver = null;
	    }
	}

	/**
	 * Dispatches on the tapped row's id rather than its position, so it works in any container; an
	 * id matching no key is ignored.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		SettingInfo item = (SettingInfo) parent.getItemAtPosition(position);
		final String itemId = item.getId();

		Log.i("mira", "onItemClick itemId " + itemId);

		if (ringingKey.equals(itemId)) {
			// Notification-type picker without a silent entry, preselecting the stored SMS sound.
			final Intent intent = new Intent(
					RingtoneManager.ACTION_RINGTONE_PICKER);
			try {
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT,
						false);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT,
						true);
				intent.putExtra(
						RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
						Uri.parse(MessageUtils3
								.getSmsSoundUri(getApplicationContext())));
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
						getResources().getString(R.string.em_sms_sound));
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
						RingtoneManager.TYPE_NOTIFICATION);
				Log.i("ddd",
								"---path_to_uri="
										+ Uri.parse(MessageUtils3
												.getSmsSoundUri(getApplicationContext())));
				// If the picker cannot be started, a chooser is offered instead.
				startActivityForResult(intent, CHOOSE_SMS_SOUND);
			} catch (Exception e) {
				// If the picker intent cannot be started, it is wrapped in a chooser; a missing
				// string resource ends in an error toast.
				try {
					startActivityForResult(
							Intent.createChooser(intent,
									getResources()
											.getString(R.string.em_sms_sound)),
							CHOOSE_SMS_SOUND);
				} catch (Resources.NotFoundException ex) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.em_setting_toast_error),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (this.removeAdKey.equals(itemId)) {
			// Tapping remove-ads restarts the license check.
			LicenseChecker.getInstance(this).reinitialize();
		} else if (this.emojiKey.equals(itemId)) {
			Intent intent = new Intent(this, EmojiManagementActivity.class);
			this.startActivity(intent);
		} else if (this.ralvotoIdKey.equals(itemId)) {
            Intent intent = new Intent(this,GuideRalvotoIdActivity.class);
            intent.putExtra("type", "setting");
            // Its result is handled by refreshEmailStatus in onActivityResult.
            startActivityForResult(intent, 100);
		} else if (this.myNumberKey.equals(itemId)) {
			Intent intent = new Intent(this, MyNumberActivity.class);
			// Its result is handled by refreshMyNumberFoot.
			startActivityForResult(intent, 101);
		} else if (this.aboutKey.equals(itemId)) {
			Intent intent = new Intent(this, AboutActivity.class);
			this.startActivity(intent);
		} else if (this.ralvotoHomeKey.equals(itemId)) {
			MessageUtils2.openHomePage(this);
		} else if (this.ralvotoRecommendKey.equals(itemId)) {
            Intent intent = new Intent(this,GuideShareAppActivity.class);
            startActivity(intent);
		} else if (this.customChargeSoundKey.equals(itemId)) {
			// Same picker setup as the SMS sound, preselecting the stored charge sound; the result
			// lands in onActivityResult under CHOOSE_CHARGE_SOUND.
			final Intent intent = new Intent(
					RingtoneManager.ACTION_RINGTONE_PICKER);
			try {
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT,
						false);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT,
						true);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
						getResources().getString(R.string.em_setting_choose_ring));
				intent.putExtra(
						RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
						Uri.parse(MessageUtils3
								.getChargeSoundUri(getApplicationContext())));
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
						RingtoneManager.TYPE_NOTIFICATION);
				Log.i("ddd",
						"---path_to_uri="
								+ Uri.parse(MessageUtils3
										.getChargeSoundUri(getApplicationContext())));
				startActivityForResult(intent, CHOOSE_CHARGE_SOUND);
			}catch (Exception e) {
				 try {
					 	startActivityForResult(Intent.createChooser(intent,
								getResources()
										.getString(R.string.em_setting_choose_ring)),
								CHOOSE_CHARGE_SOUND);
				 }catch (Resources.NotFoundException e2) {
						Toast.makeText(
								this,
								getResources().getString(R.string.em_setting_toast_error),
								Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Enable states are checked each time the screen returns to the foreground.
	 */
	@Override
	protected void onResume() {
		checkShieldedStatus();
		checkEmessageStatus();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each start launches a new worker thread that is given this activity.
		new Thread(new RefreshStatusRunnable(this)).start();
	}

	/**
	 * Scales the bitmap to exactly w by h; for example a 64x64 bitmap at 135x135 uses a factor of
	 * 135/64, about 2.11, on both axes. Unequal targets stretch the image.
	 */
	public Drawable resizeImage(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleW = ((float) w) / width;
		float scaleH = ((float) h) / height;
		Matrix matrix = new Matrix();
		// will scale rate
		matrix.postScale(scaleW, scaleH);
		// The last argument turns on filtering for smoother scaling.
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		return new BitmapDrawable(resizeBmp);
	}

	/** Change title text, size and color.
     *  
     */
    @Override
    public void setTitle(CharSequence title) {
        // findViewById must find R.id.title and R.id.titleAlpha in the current layout, or setText
        // is called on null; initSettingsViews relies on this when it sets the title.
        final TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
        // The dimension is in pixels while setTextSize takes sp, so it is converted first.
        titleView.setTextSize(MessageUtils2.pxToSp(this,
                getResources().getDimension(R.dimen.ios_activity_title_size)));
        titleView.setTextColor(getResources().getColor(R.color.ios_navigation_bar_title_color));
        // The alpha copy gets the same text but keeps its own size and color.
        final TextView titleViewAlpha = (TextView) findViewById(R.id.titleAlpha);
        titleViewAlpha.setText(title);
    }  
}
