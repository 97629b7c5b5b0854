/*
 * Shows and edits the user's own contact card, whose contact id MessageUtils3 stores as the me id.
 * onCreate reads that id: -1 opens create mode in edit mode, and any other value is loaded by
 * loadContact. loadContact takes a ConversationData from ContactHelper and binds it to the name
 * fields and the seven category views through initItem. While editing, pending row changes collect
 * in addContactList, delContactList and updateContactMap; the save button writes them through
 * ContactHelper, clears them and reloads. Photos go from camera or gallery to FmCropActivity and
 * return as a cropped bitmap in onActivityResult. exportVcard turns the contact into a vCard for
 * the share button and for exportContact.
 */
package org.ralvoto.messages.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrotor.ioslikeui.IosLikeBottomPopupMenu;
import cn.belrotor.ioslikeui.IosLikeConstant;
import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;
import cn.belrotor.ioslikeui.util.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vcard.compose.builder.ContactDataBuilder;
import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages.TempFileProvider;
import org.ralvoto.messages.model.BaseInfo;
import org.ralvoto.messages.model.ConversationData;
import org.ralvoto.messages.model.MessageItem;
import org.ralvoto.messages.util.ContactHelper;
import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages.widget.ContactDetailItemCategoryView;
import org.ralvoto.messages.widget.NavigateTitleBar7;
import org.ralvoto.messages.xmpp.IXMPPScript;
import org.ralvoto.messages7pro.R;

public class MePageActivity extends MultiLanguageBaseActivity implements View.OnClickListener, View.OnLongClickListener
{
	/**
	 * Light typeface from ScreenUtils, applied in onCreate to the name text, name edit, share
	 * button and photo hint.
	 */
	private Typeface                  typeface;
	private TextView                  titleText;
	private TextView                  shareButton;

	/**
	 * Pending edits to contact rows. Code here only reads and clears these lists; others reach
	 * them through the getters. They are emptied on cancel, after save and in prepareContact.
	 */
	private final List                delContactList  = new ArrayList();
	private final List                addContactList  = new ArrayList();
	/**
	 * Row updates that ContactHelper.updateDataItems applies on save; getUpdateContactMap returns
	 * it typed as keyed by Long.
	 */
	private final HashMap             updateContactMap = new HashMap();

	private RelativeLayout            photoLayout;
	private ImageView                 photoView;
	private TextView                  photoHint;
	private EditText                  nameEdit;
	private LinearLayout              bottomButtonLayout;
	private RelativeLayout            coverLayout;
	private TextView                  remarkView;
	private LinearLayout              remarkLayout;
	private TextView                  remarkType;
	private Button                    backButton;
	private Button                    editButton;
	public  boolean                   mIsCall = false;
	private final boolean             reserved = false;
	final Handler                     handler = new MePageErrorHandler(this);
	private Context                   context;
	private String                    newContactPhone;
	private boolean isCreateNewContact = false;   //当前是否需要新建联系人
	private boolean addExistingContacts = false;  //新建联系人加入已存在联系人选项
	/**
	 * Action broadcast when the cover layout is tapped, just before the cover is hidden.
	 */
	public static final String CHANGE_BTN_STATUS_ACTION = "mobi.ralvoto.detail.CHANGE_BTN_STATUS_ACTION";
	private NavigateTitleBar7 titleBar;
	/**
	 * File name MessageUtils3.loadCroppedBitmap reads after FmCropActivity returns.
	 */
	public static final String CROP_TEMP_PIC_PATH = "mCropTempPic.jpg";
	/**
	 * Action refreshReceiver is registered for in onCreate, with RECEIVER_NOT_EXPORTED so only
	 * this app can send it.
	 */
	public static final String ME_VCARD_REFRESH = "org.ralvoto.me.REFRESH";
	/**
	 * Request codes in onActivityResult: 1 is the camera, 2 the gallery, 4 the ringtone picker and
	 * this one the crop screen.
	 */
	public static final int REQUEST_CROP_BY_FMCROP = 5;
	/**
	 * Base name of the export: exportVcard writes VCARD_NAME + ".vcf" in the external storage
	 * root, and the share button sends that same file.
	 */
	public static final String VCARD_NAME = "ralvoto_vcard";
	/**
	 * Contact row id of the me card. It stays null in create mode until saveContact returns an id,
	 * which is then stored with setMeId.
	 */
	Long                       contactId;
	ConversationData           contact;
	TextView                   nameText;
	private RelativeLayout     bottomPaddingLayout;
	private RelativeLayout     detailContentLayout;
	private TextView           favoriteTopLine;
	/**
	 * True while the editable layout is shown. It starts true in create mode and is flipped by the
	 * save and cancel buttons.
	 */
	boolean                    isEdit = false;

	/**
	 * Last loaded or cropped photo. While it is null, updateEditState shows the photo views only
	 * in edit mode.
	 */
	private Bitmap                   headBitmap = null;
	private String 	                 ringtoneUri = null;
	/**
	 * Output width and height in pixels requested by the pick and crop intents.
	 */
	private final int                PHOTO_SIZE = 96;

	private ContactDetailItemCategoryView numberItem;
	private ContactDetailItemCategoryView mailItem;
	private ContactDetailItemCategoryView addressItem;
	private ContactDetailItemCategoryView remarkItem;
	private ContactDetailItemCategoryView companyItem;
	private ContactDetailItemCategoryView nicknameItem;
	private ContactDetailItemCategoryView birthdayItem;

	/**
	 * Taken from MmsApp in onCreate and may be null. With null, loadContact starts no sync thread
	 * and exportVcard only asks for a reconnect.
	 */
	private IXMPPScript syncService;
	private MePageMeIdReceiver  refreshReceiver;

	final private String TAG = "ContactDetailActivity";

	/**
	 * Routes results by request code. Camera and gallery results both lead on to the crop screen,
	 * and the crop result sets the photo.
	 */
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
		switch (requestCode) {
		// The camera wrote into the scrap file chosen in onTakePhotoChosen. mCurrentPhotoFile is
		// static, so it outlives this instance; if it is null, no crop is started.
		case 1: 
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent(MePageActivity.this, FmCropActivity.class);
				if(mCurrentPhotoFile == null)
				{
					Log.i("abc", "---------------mCurrentPhotoFile is null");
					return;
				}
				intent.putExtra("bitmap_path", mCurrentPhotoFile.getPath());
				startActivityForResult(intent, REQUEST_CROP_BY_FMCROP);
			}
			break;
		// A gallery pick is resolved to a file path before cropping. With no path, the crop screen
		// is not opened.
		case 2: 
			if (resultCode == Activity.RESULT_OK) {
				Log.i("abc", "----select pic return ok");
				if (result != null)
				{
					String imagePath = getImagePath(result);
					if (imagePath == null) {
						Log.i("abc", "----picked image path is null");
						break;
					}
					Intent intent = new Intent(MePageActivity.this, FmCropActivity.class);
					intent.putExtra("bitmap_path", imagePath);
					startActivityForResult(intent, REQUEST_CROP_BY_FMCROP);
				}
			}
			break;
		// isEdit is set even when the crop was cancelled, so returning here leaves the page in
		// edit mode; onResume then applies that state.
		case REQUEST_CROP_BY_FMCROP: {
			Log.i("abc", "------------request crop return");
			isEdit = true;
			if (resultCode == Activity.RESULT_OK) {				
				headBitmap = MessageUtils3.loadCroppedBitmap(context, CROP_TEMP_PIC_PATH);
				if(headBitmap != null){
					// The circular bitmap goes both to the view and to contact.photo, which
					// exportVcard reads. headBitmap keeps the uncropped-to-circle copy until the
					// next loadContact.
					Bitmap circleBitmap = MessageUtils2.toCircleBitmap(headBitmap);
					photoView.setImageBitmap(circleBitmap);
					contact.photo = circleBitmap;
				} else {
					Log.i("abc", "------------headPic is null");
				}
			}			
			break;
		}
		// A picked ringtone that is the default URI clears ringtoneUri, the same as picking none.
		case 4:{
			if (resultCode == RESULT_OK) {
				Uri uri = result.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				if (uri != null && !RingtoneManager.isDefault(uri)) {
					ringtoneUri = uri.toString();

					String name = MessageUtils2.getTitleFromUri(context, uri);
					if (name != null) {
						name.trim().length();
					}
				} else {
					ringtoneUri = null;
				}
 
			}
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Turns the picked content URI into a file path via the MediaStore DATA column. When no path
	 * is found there, the image is copied into the cache directory; null is returned only if that
	 * also fails.
	 */
	private String getImagePath(Intent result){
		String path = null;
		Uri uri = result.getData();
		String[] proj = { MediaStore.Images.Media.DATA };
		try {
			// managedQuery ties the cursor to this activity. Any failure lands in the catch and
			// leaves path null: no cursor, a missing DATA column, or an empty result where
			// getString throws.
			Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
			int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			String img_path = null;
			actualimagecursor.moveToFirst();
			img_path = actualimagecursor .getString(actual_image_column_index);
			path = img_path;
		} catch (Exception ex) {
			Log.w(TAG, "picked image has no data path", ex);
		}
		// Providers without a DATA column still work, because the stream is copied into the cache.
		if (path == null) {
			path = copyPickedImage(uri);
		}
		return path;
	}

	/**
	 * Copies the picked content into a fixed cache file, overwriting the previous pick each time.
	 * The loop ends when read returns 0 or -1, and any exception yields null.
	 */
	private String copyPickedImage(Uri uri) {
		File f = new File(getCacheDir(), "picked_photo.jpg");
		try (InputStream in = getContentResolver().openInputStream(uri);
				FileOutputStream out = new FileOutputStream(f)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return f.getPath();
		} catch (Exception e) {
			Log.w(TAG, "could not copy picked image", e);
			return null;
		}
	}

	/**
	 * Opens an image picker under request code 2. With no app to handle it, a toast is shown
	 * instead.
	 */
	public void onPickFromGalleryChosen() {
		try {
			Intent photoPickIntent = getPhotoPickIntent();
			startActivityForResult(photoPickIntent, 2);
		} catch (ActivityNotFoundException e1) {
			Toast.makeText(MePageActivity.this, R.string.em_photoPickerNotFoundText, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sets mCurrentPhotoFile before launching, so that the request 1 result knows which file to
	 * crop.
	 */
	public void onTakePhotoChosen() {
		try {
			/* Launch camera to take photo for selected contact */
			// The camera writes to the scrap file through its content URI, as the compose
			// screen's camera does: a file URI in the intent is refused on a modern target.
			mCurrentPhotoFile = new File(TempFileProvider.getScrapPath(this));
			Intent intent = getTakePickIntent();
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(MePageActivity.this, R.string.em_photoPickerNotFoundText, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Writes the title into both the title and titleAlpha views. The size is given as a dimension
	 * in pixels and converted with pxToSp, because setTextSize takes sp.
	 */
	@Override
	public void setTitle(CharSequence title) {
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);
		float titleTextSize = getResources().getDimension(R.dimen.ios_activity_title_size);
		titleView.setTextSize(MessageUtils2.pxToSp(this, titleTextSize));
		titleView.setTextColor(getResources().getColor(R.color.ios_navigation_bar_title_color));
		
		TextView titleViewAlpha = (TextView) findViewById(R.id.titleAlpha);
		titleViewAlpha.setText(title);
	}
	
	private static File mCurrentPhotoFile;
	private final int[] photoPickOptions = new int[] { R.string.ed_selectphoto_from_camera, R.string.ed_selectphoto_from_gallery };

	/**
	 * Reloads the contact from storage and rebinds every view; the cancel and save paths call it
	 * again to drop or show edits.
	 */
	final void loadContact() {
		contact = new ConversationData(this);
		contact = ContactHelper.getContactById(this, contactId + "");
		// In create mode a non-empty newContactPhone is added as a phone row before binding.
		if (isCreateNewContact) {
			if(newContactPhone != null && newContactPhone.length() > 0) {
				BaseInfo phoneInfo = new BaseInfo();
				// A BaseInfo phone row holds the number and its kind in type, as ContactHelper
				// stores them. exportVcard writes them as data1 and data2 in that order.
				phoneInfo.setNumber(newContactPhone);
				phoneInfo.setType("7");
				contact.getPhones().add(phoneInfo);
			}
		}

		if (contact != null) {
			// headBitmap is replaced only when the stored contact has a photo. Otherwise a photo
			// cropped earlier stays.
			if(contact.photo != null){
				headBitmap = contact.photo;
			}
			
			if (headBitmap != null) {
				headBitmap = MessageUtils2.toCircleBitmap(headBitmap);
				if (headBitmap != null) {
					photoView.setImageBitmap(headBitmap);
				}
			}
			
			nameText.setText(contact.name);
			nameEdit.setText(contact.name);
			// A MePageNameWatcher is added to nameEdit on every call.
			nameEdit.addTextChangedListener(new MePageNameWatcher(this));
			remarkType.setText(getResources().getString(R.string.ed_hint_notes));
			Log.i("fff", "isEdit ...  " + isEdit);
			initItem();
			Log.i("lumo", " getContactDetail  isFinish  mService " + syncService + " isEdit " + isEdit);
			// A background MePageErrorRunnable thread starts only for an existing contact in edit
			// mode with a sync service. On save, onClick calls loadContact before turning isEdit
			// off, so that case applies there.
			if (!isCreateNewContact){
				if (isEdit){
					if(syncService != null){
						new Thread(new MePageErrorRunnable(this)).start();						
					}
				}
			}
		}
	};

	/**
	 * Static and without state. The output goes to SCRAP_CONTENT_URI, which matches the scrap path
	 * onTakePhotoChosen stores.
	 */
	public static Intent getTakePickIntent() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.SCRAP_CONTENT_URI);
		return intent;
	}

	public List getAddContactList() {
		return addContactList;
	}

	/**
	 * Builds the system crop action for a square 1:1 crop, 96 by 96 pixels from PHOTO_SIZE.
	 * return-data asks for the bitmap in the result extras.
	 */
	public Intent getCropImageIntent(Uri uri) {
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", PHOTO_SIZE);
		intent.putExtra("outputY", PHOTO_SIZE);
		intent.putExtra("return-data", true);
		return intent;
	}

	public List getDelContactList() {
		return delContactList;
	}
	
	public boolean getIsEdit() {
		return isEdit;
	}

	/**
	 * Any app handling ACTION_GET_CONTENT for images may answer. The crop extras are requests that
	 * the picker may ignore.
	 */
	public Intent getPhotoPickIntent() {
		Intent photoPick = new Intent(Intent.ACTION_GET_CONTENT, null);
		photoPick.setType("image/*");
		photoPick.putExtra("aspectX", 1);
		photoPick.putExtra("aspectY", 1);
		photoPick.putExtra("outputX", PHOTO_SIZE);
		photoPick.putExtra("outputY", PHOTO_SIZE);
		photoPick.putExtra("return-data", true);
		return photoPick;
	}

	public HashMap<Long, HashMap> getUpdateContactMap() {
		return updateContactMap;
	}

	public void hideCoverLayout(){
		coverLayout.setVisibility(View.GONE);
	}
	/**
	 * Hides the soft keyboard using photoView's window token, and only when the input method is
	 * active.
	 */
	public void hitPad(){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(photoView.getWindowToken(), 0);
		}
	}
	/**
	 * Both clears and hides the seven category views first, so that a null contact leaves them
	 * empty. Otherwise each gets its own category code, the contact and the current isEdit.
	 */
	public void initItem() {
		numberItem.removeAllViews();
		mailItem.removeAllViews();
		addressItem.removeAllViews();
		remarkItem.removeAllViews();
		companyItem.removeAllViews();
		nicknameItem.removeAllViews();
		birthdayItem.removeAllViews();
		
		numberItem.setVisibility(View.GONE);
		mailItem.setVisibility(View.GONE);
		addressItem.setVisibility(View.GONE);
		remarkItem.setVisibility(View.GONE);
		companyItem.setVisibility(View.GONE);
		nicknameItem.setVisibility(View.GONE);
		birthdayItem.setVisibility(View.GONE);
		
		if (contact != null) {
			numberItem.setData(MePageActivity.this, 0, contact, isEdit);
			mailItem.setData(MePageActivity.this, 1, contact, isEdit);
			addressItem.setData(MePageActivity.this, 2, contact, isEdit);
			remarkItem.setData(MePageActivity.this, 6, contact, isEdit);
			companyItem.setData(MePageActivity.this, 4, contact, isEdit);
			nicknameItem.setData(MePageActivity.this, 5, contact, isEdit);
			birthdayItem.setData(MePageActivity.this, 7, contact, isEdit);
		}

	}

	/**
	 * Returning false leaves the long click unconsumed.
	 */
	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share:
			// Sharing only happens when the export succeeded. It sends the same file exportVcard
			// just wrote, through TempFileProvider, as a file URI is refused on a modern target.
			if(exportVcard(false)){
				try {
					File file = new File(Environment.getExternalStorageDirectory(), VCARD_NAME + ".vcf");
					Intent mIntent = new Intent(Intent.ACTION_SEND);
					mIntent.setType("text/x-vcard");
					mIntent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
					Uri u = Uri.withAppendedPath(TempFileProvider.VCARD_CONTENT_URI, file.getName());
					mIntent.putExtra(Intent.EXTRA_STREAM, u);
					mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(Intent.createChooser(mIntent, getString(R.string.share_name)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// The photo menu opens only in edit mode, after the keyboard is hidden. Its entries come
		// from the ids array, and MePagePhotoChoiceListener handles the choice.
		case R.id.tv_contactPhoto:
		case R.id.iv_contactPhoto:
			if(isEdit){
				hitPad();
				long[] ids = new long[] { 2131165189L,
						2131166137L,
						2131166138L,
						2131165190L,
						2131166047L};
				IosLikeBottomPopupMenu mPhotoChoiceMenu = new IosLikeBottomPopupMenu(MePageActivity.this, ids, new MePagePhotoChoiceListener(MePageActivity.this));
				mPhotoChoiceMenu.show();
			}
			break;
		case R.id.btn_back:
		case R.id.buttonLeft:
			// For an existing contact in edit mode this acts as cancel. Pending edits are dropped,
			// and isEdit is turned off before loadContact, so the views rebind from stored data
			// and no sync thread starts. In any other case the screen closes.
			if(isEdit && !isCreateNewContact){
				delContactList.clear();
				updateContactMap.clear();
				addContactList.clear();
				isEdit = isEdit ? false : true;
				loadContact();
				updateEditState();
				hitPad();
			} else {
				finish();
			}
			break;
			
		case R.id.btn_edit:
		case R.id.buttonRight:
			Log.i("lumo", " isEdit " + isEdit + " isCreateNewContact " + isCreateNewContact);
			// Save runs only in edit mode. In create mode a -1 result from saveContact keeps
			// create mode on.
			if (isEdit) {
				if (isCreateNewContact) {
					try {
						contactId = ContactHelper.saveContact(context, contact);
						if (-1 == contactId) {
							isCreateNewContact = true;
						} else {
							isCreateNewContact = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Inserts, the basic update, deletes and updates run in this order. An
					// exception is only printed, and the code below still resets the page.
					try {
						Log.i("lumo", " addContactList " + addContactList.size() + " delContactList " + delContactList.size() + " updateContactMap " + updateContactMap.size());
						ContactHelper.insertDataItems(this, addContactList,Long.parseLong(contact.id));
						ContactHelper.updateContactBasic(this, contact);
						ContactHelper.deleteDataItems(this, delContactList);
						ContactHelper.updateDataItems(this, updateContactMap);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The same block covers entering and leaving edit mode. Example for entering: isEdit
			// is false, loadContact binds read-only, isEdit turns true, and updateEditState
			// rebinds the items as editable. On save, the reload runs with isEdit still true
			// before it flips to false.
			if (-1 != contactId) {
				MessageUtils3.setMeId(MePageActivity.this, contactId);
				hitPad();
				delContactList.clear();
				updateContactMap.clear();
				addContactList.clear();
				isCreateNewContact = false;
				Log.i("lumo", " isEdit " + isEdit + " isCreateNewContact " + isCreateNewContact);
				loadContact();
				isEdit = isEdit ? false : true;
				updateEditState();
			}
			break;
		// Tapping the cover hides it and broadcasts the button-status action. showCoverLayout
		// attaches this listener.
		case R.id.cover_loayout:
			Intent intent = new Intent();
			intent.setAction(CHANGE_BTN_STATUS_ACTION);
			context.sendBroadcast(intent);
			coverLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Exports with isXmpp true, so the vCard text is also passed to the sync service.
	 */
	boolean exportContact() {
		return exportVcard(true);
	}

	/**
	 * Drops pending edits and leaves create and edit mode before the stored card is loaded.
	 */
	void prepareContact() {
		delContactList.clear();
		updateContactMap.clear();
		addContactList.clear();
		isCreateNewContact = false;
		isEdit = false;
	}

	/**
	 * Writes only when external storage is mounted, overwriting the same file each time. Returns
	 * true only after the text has been written and the writer closed. Rows are collected per
	 * contact item type as ContentValues keyed by data column and given to
	 * ContactDataBuilder.buildVcard.
	 */
	private boolean exportVcard(boolean isXmpp){
		boolean result = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File file = new File(Environment.getExternalStorageDirectory(), VCARD_NAME + ".vcf");
			OutputStreamWriter vcfwrite = null;
			try {
				vcfwrite = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
				Map<String, List<ContentValues>> data = new HashMap<String, List<ContentValues>>();
				ContactDataBuilder builder = new ContactDataBuilder(this);

				List<ContentValues> names = new ArrayList<ContentValues>();
				ContentValues cv = new ContentValues();
				cv.put("data1", contact.name);
				names.add(cv);
				data.put(StructuredName.CONTENT_ITEM_TYPE, names);

				Bitmap face = contact.photo;
				// A photo is scaled only when a side is over 64 pixels, and always to exactly 64
				// by 64. A 96 by 96 photo becomes 64 by 64, and so does a 50 by 80 one, without
				// keeping its shape.
				if (face != null && (face.getWidth() > 64 || face.getHeight() > 64)) {
					face = Bitmap.createScaledBitmap(face, 64, 64, true);
				}
				List<ContentValues> photos = new ArrayList<ContentValues>();
				if (face != null) {
					cv = new ContentValues();
					// The photo is stored as bytes in data15, the column StructuredName-style rows
					// leave free for blobs.
					cv.put("data15", ContactHelper.bitmapToBytes(face));
					photos.add(cv);
					data.put(Photo.CONTENT_ITEM_TYPE, photos);
				}
				
				List<ContentValues> phones = new ArrayList<ContentValues>();
				Log.i("lumo", " phoneList size " + contact.getPhones().size());
				if (contact.getPhones() != null) {
					phones = new ArrayList<ContentValues>();
					for (BaseInfo phoneInfo : (List<BaseInfo>) contact.getPhones()) {
						cv = new ContentValues();
						// BaseInfo stores the number and the phone kind in type, matching how
						// loadContact pre-fills a new contact's phone.
						cv.put("data1", phoneInfo.getNumber());
						cv.put("data2", phoneInfo.getType());
						phones.add(cv);
					}
				}
				data.put(Phone.CONTENT_ITEM_TYPE, phones);

				List<ContentValues> companys = new ArrayList<ContentValues>();
				if (contact.getPhones() != null) {
					companys = new ArrayList<ContentValues>();
					for (MessageItem companyInfo : (List<MessageItem>) contact.getOrganizations()) {
						cv = new ContentValues();
						cv.put("data1", companyInfo.getAddress());
						cv.put("data4", companyInfo.getData4());
						companys.add(cv);
					}
				}
				data.put(Organization.CONTENT_ITEM_TYPE, companys);

				// Note and nickname rows are added only when present. Phone, organization, email,
				// IM, address and event lists are added even when empty.
				if (contact.note != null) {
					List<ContentValues> notes = new ArrayList<ContentValues>();
					cv = new ContentValues();
					cv.put("data1", contact.note.getAddress());
					notes.add(cv);
					data.put(Note.CONTENT_ITEM_TYPE, notes);
				}

				if(contact.getNickname() != null){
					List<ContentValues> nicknames = new ArrayList<ContentValues>();
					cv = new ContentValues();
					Log.i("lumo", "nickName  " + contact.getNickname().getAddress());
					cv.put("data1", contact.getNickname().getAddress());
					nicknames.add(cv);
					data.put(Nickname.CONTENT_ITEM_TYPE, nicknames);
				}

				List<ContentValues> emails = new ArrayList<ContentValues>();
				for (MessageItem emailInfo : (List<MessageItem>) contact.getEmails()) {
					cv = new ContentValues();
					cv.put("data1", emailInfo.getAddress());
					cv.put("data2", emailInfo.getData2());
					emails.add(cv);
				}
				data.put(Email.CONTENT_ITEM_TYPE, emails);

				List<ContentValues> ims = new ArrayList<ContentValues>();
				List<MessageItem> imList = contact.getIms();
				Log.i("lumo", " imList " + imList.size() );
				// IM rows carry the protocol in data5 along with the kind in data2 and the handle
				// in data1.
				for (MessageItem imInfo : imList) {
					cv = new ContentValues();
					Log.i("lumo ", "im  " + imInfo.getAddress() + " type " + imInfo.getData2() + " imInfo.getData5() " + imInfo.getData5());
					cv.put("data5", imInfo.getData5());
					cv.put("data2", imInfo.getData2());
					cv.put("data1", imInfo.getAddress());
					ims.add(cv);
				}
				data.put(Im.CONTENT_ITEM_TYPE, ims);

				List<ContentValues> addresses = new ArrayList<ContentValues>();
				// Address rows copy the formatted address, kind and the separate street, city,
				// region and postcode fields by their data column numbers.
				for (MessageItem addressInfo : (List<MessageItem>) contact.getAddresses()) {
					cv = new ContentValues();
					Log.i("lumo", "address type " + addressInfo.getData2() + " FORMATTED_ADDRESS " + addressInfo.getAddress());
					cv.put("data1", addressInfo.getAddress());
					cv.put("data2", addressInfo.getData2());
					cv.put("data4", addressInfo.getData4());
					cv.put("data7", addressInfo.getData7());
					cv.put("data8", addressInfo.getData8());
					cv.put("data9", addressInfo.getData9());
					addresses.add(cv);
				}
				data.put(StructuredPostal.CONTENT_ITEM_TYPE, addresses);
				
				List<ContentValues> events = new ArrayList<ContentValues>();
				for (MessageItem eventInfo : (List<MessageItem>) contact.getEvents()) {
					cv = new ContentValues();
					Log.i("lumo ", " ............... type " + eventInfo.getData2());
					cv.put("data1", eventInfo.getAddress());
					cv.put("data2", eventInfo.getData2());
					events.add(cv);
				}
				data.put(Event.CONTENT_ITEM_TYPE, events);

				String vcardStr = builder.buildVcard(data);
				Log.i("lumo", " vcardString " + vcardStr);
				// Without a sync service a reconnect is requested. syncService is not updated
				// here, so the handoff is skipped on that call.
				if(isXmpp) {
					if(syncService == null){
						MessageUtils2.requestXmppReconnect(this.getApplicationContext());
					}
					if(syncService != null){
						syncService.logout(vcardStr);						
					}
				}
				// The handoff happens before the write, so the text may reach the sync service
				// even if writing to the file then fails.
				vcfwrite.write(vcardStr);
				vcfwrite.close();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes again when an exception skipped the close above. Errors from that second
				// close are ignored.
				if (vcfwrite != null) {
					try { vcfwrite.close(); } catch (Exception e) { }
				}
			}
		}
		return result;
	}
	
	/**
	 * Applies isEdit to the whole screen. The right button reads Edit or Save, and the left Cancel
	 * button appears only when editing an existing contact.
	 */
	private void updateEditState(){
		if(!isEdit){
			titleBar.setRightButtonText(getResources().getString(R.string.elp_notification_edit_text));
			titleBar.enableReturnButton(false);
		} else {
			titleBar.setRightButtonText(getResources().getString(R.string.em_save));
			if(!isCreateNewContact && isEdit){
				titleBar.enableLeftButton(true, getResources().getString(R.string.em_cancel), this ,8);
			} else {
				titleBar.enableReturnButton(false);
			}
		}
		
		nameText.setVisibility(isEdit?View.GONE:View.VISIBLE);
		nameEdit.setVisibility(isEdit?View.VISIBLE:View.GONE);
		
		// With a photo present, the photo views keep their visibility in both modes.
		if(headBitmap == null){
			photoView.setVisibility(isEdit?View.VISIBLE:View.GONE);
			photoLayout.setVisibility(isEdit?View.VISIBLE:View.GONE);
			photoHint.setVisibility(isEdit?View.VISIBLE:View.GONE);
		}
		
		bottomButtonLayout.setVisibility(isEdit ? View.GONE : View.VISIBLE);
		remarkLayout.setVisibility(isEdit ? View.GONE : View.VISIBLE);
		// Remark layout cases. Not editing with no note: shown. A note with text, or edit mode:
		// hidden. A note with empty text while not editing: shown.
		if(contact != null) {
			MessageItem remarkInfo = contact.note;
			if (remarkInfo == null && !isEdit) {
				remarkLayout.setVisibility(View.VISIBLE);
			} else if (remarkInfo != null
					&& !TextUtils.isEmpty(remarkInfo.getAddress())
					|| isEdit) {
				remarkLayout.setVisibility(View.GONE);
			} else {
				remarkLayout.setVisibility(View.VISIBLE);
			}
		}
		initItem();
		updateDetailBackground();
	}
	/**
	 * Editing an existing contact gets the contanct_bg colour; every other case gets white. The
	 * bottom padding is shown in edit mode, and this method never hides it.
	 */
	private void updateDetailBackground(){
		if(isEdit){
			if(!isCreateNewContact){
				bottomPaddingLayout.setVisibility(View.VISIBLE);
				detailContentLayout.setBackgroundColor(getResources().getColor(R.color.contanct_bg));
				return;
			}
			bottomPaddingLayout.setVisibility(View.VISIBLE);
		}
		detailContentLayout.setBackgroundColor(Color.WHITE);
	}
	
	/**
	 * Registers the refresh receiver, reads the me id and binds the views. loadContact runs last
	 * because it writes into the views found above.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail_activity);
		refreshReceiver = new MePageMeIdReceiver(this);
		//注册广播接收者
		IntentFilter filter = new IntentFilter();
		filter.addAction(MePageActivity.ME_VCARD_REFRESH);
		this.registerReceiver(refreshReceiver,filter, Context.RECEIVER_NOT_EXPORTED);
		
		context = this;
		typeface = ScreenUtils.getLightTypeface(this);
		setTitle(getResources().getString(R.string.em_item_my_card));
		titleBar = (NavigateTitleBar7) findViewById(R.id.navigationtitlebar);
		titleBar.enableRightButton(true, getResources().getString(R.string.elp_notification_edit_text), this);
		titleBar.enableReturnButton(false);
		addExistingContacts = getIntent().getBooleanExtra("AddExistingContacts", false);
		syncService = MmsApp.getXmppService();
		long meId = MessageUtils3.getMeId(this);
		Log.i("ddd", " meId  .... " + meId);
		// A stored id of -1 means no me card yet, so the page opens in create mode, already
		// editing.
		if(meId == -1){
			isCreateNewContact = true;
		} else {
			contactId = meId;
		}
		if (isCreateNewContact) {
			isEdit = true;
		}
		nameText = (TextView) findViewById(R.id.tv_name);
		nameText.setTypeface(typeface);
		nameEdit = (EditText) findViewById(R.id.add_edit_name);
		nameEdit.setTypeface(typeface);
		titleText = (TextView) findViewById(R.id.id_title);
		numberItem = (ContactDetailItemCategoryView) findViewById(R.id.display_body_number);
		mailItem = (ContactDetailItemCategoryView) findViewById(R.id.display_body_mail);
		addressItem = (ContactDetailItemCategoryView) findViewById(R.id.display_body_address);
		remarkItem = (ContactDetailItemCategoryView) findViewById(R.id.display_body_remark);
		companyItem = (ContactDetailItemCategoryView) findViewById(R.id.display_body_company);
		nicknameItem = (ContactDetailItemCategoryView) findViewById(R.id.display_body_nickname);
		birthdayItem = (ContactDetailItemCategoryView) findViewById(R.id.display_body_birthday);
		
		bottomPaddingLayout = (RelativeLayout) findViewById(R.id.bottom_padding_layout);
		detailContentLayout = (RelativeLayout) findViewById(R.id.detail_content_layout);
		favoriteTopLine = (TextView) findViewById(R.id.favorite_top_line);
		
		photoLayout = (RelativeLayout) findViewById(R.id.photo_layout);
		shareButton = (TextView) findViewById(R.id.btn_share);
		shareButton.setTypeface(typeface);
		shareButton.setHeight(IosLikeConstant.TITLE_BAR_HEIGHT);
		photoView = (ImageView) findViewById(R.id.iv_contactPhoto);
		photoHint = (TextView) findViewById(R.id.tv_contactPhoto);
		photoHint.setTypeface(typeface);
		bottomButtonLayout = (LinearLayout) findViewById(R.id.bottom_bt_layout);
		coverLayout = (RelativeLayout) findViewById(R.id.cover_loayout);
		backButton = (Button) findViewById(R.id.btn_back);
		editButton = (Button) findViewById(R.id.btn_edit);
		remarkType = (TextView) findViewById(R.id.remark_type);
		remarkLayout = (LinearLayout) findViewById(R.id.remark_layout);
		remarkView = (TextView) findViewById(R.id.remark_view);
		remarkView.setMinHeight(100);
		
		photoHint.setOnClickListener(this);
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		photoView.setOnClickListener(this);
		nameText.setOnClickListener(this);
		nameText.setOnLongClickListener(this);
		shareButton.setOnClickListener(this);
		
		// The background is set before loadContact. updateEditState runs later in onResume.
		updateDetailBackground();
		loadContact();
	}
	
	/**
	 * Unregisters the receiver registered in onCreate. Nulling the field keeps a second call from
	 * unregistering it again.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(refreshReceiver != null){
			unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
	}
	
	/**
	 * Reapplies the edit state on every resume, including the return from the crop screen, which
	 * sets isEdit.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("ddd", " onResume  ");
		updateEditState();
	}
	
	/**
	 * Shows the cover and makes it clickable; a tap is handled by the cover_loayout case in
	 * onClick.
	 */
	public void showCoverLayout(){
		coverLayout.setVisibility(View.VISIBLE);
		coverLayout.setOnClickListener(this);
	}
	

}
