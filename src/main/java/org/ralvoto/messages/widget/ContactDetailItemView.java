/*
 * A single contact-field row that either shows one detail of a contact or lets the user edit it,
 * with the field kind given as a number from 0 to 7 (phone, email, address, instant messaging,
 * company, nickname, note, event). The constructor inflates a display or an edit layout and fills
 * up to four sub-rows from the MessageItem. In edit mode it also sets up the type spinner, the
 * delete controls, the text watchers and a broadcast receiver. Spinner choices write a type code
 * into the item and into the hosting MePageActivity's update map, keyed by thread id. The delete
 * button removes the item from the ConversationData lists and removes this view from its parent.
 * The delete, update and cover-layout paths cast the context to MePageActivity.
 */
package org.ralvoto.messages.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import cn.belrotor.ioslikeui.util.IconDrawables;
import cn.belrotor.ioslikeui.util.ScreenUtils;
import org.ralvoto.messages.activity.MePageActivity;
import org.ralvoto.messages.model.BaseInfo;
import org.ralvoto.messages.model.ConversationData;
import org.ralvoto.messages.model.MessageItem;
import org.ralvoto.messages.util.ContactHelper;
import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages7pro.R;

public class ContactDetailItemView extends LinearLayout implements
		View.OnClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * The contact entry this row shows and edits; contactEntry holds the same reference.
	 */
	MessageItem messageItem;
	/**
	 * Decides which widgets exist: edit mode fills editText1..4, typeSpinner and delButton, while
	 * display mode fills itemText1..4 and itemTextDisplay; the other set stays null.
	 */
	boolean isEdit = false;
	Context context;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private ImageView itemImage1;
	private ImageView itemImage2;
	private ImageView itemImage3;
	private ImageView itemImage4;

	private ImageView clearButton;

	private TextView typeLabel;
	private TextView bottomLine;

	private TextView itemText1;
	private TextView itemText2;
	private TextView itemText3;
	private TextView itemText4;

	private TextView itemTextDisplay;

	private Typeface labelTypeface;
	private Typeface lightTypeface;
	/**
	 * Field kind 0 to 7 that every switch in this class keys on; fieldType holds the same value.
	 */
	int itemType;
	private HitDelDetailReceiver delDetailReceiver;
	/**
	 * Reused to join multi-line display text for addresses and companies, and emptied before each
	 * use.
	 */
	private final StringBuilder textBuilder = new StringBuilder();
	Button delButton;
	EditText editText1;
	EditText editText2;
	EditText editText3;
	EditText editText4;
	/**
	 * Toggled by taps on iv_rm_layout to choose between showing and hiding the delete button.
	 */
	boolean delBtnShown = false;
	private ConversationData conversation;
	// the names the text watchers, the date listener and HideAnimation read
	MessageItem contactEntry;
	int fieldType;
	EditText nameEdit;
	EditText noteEdit;
	EditText companyEdit;
	EditText jobEdit;
	Button detailLayout;
	private RelativeLayout delLayout;
	private Spinner typeSpinner;
	private SpinnerTypeAdapter typeAdapter;
	Calendar calendar;
	DatePickerDialog datePickerDialog;
	/**
	 * Parallel to phoneData2: phoneType[i] is the spinner label and phoneData2[i] the stored code,
	 * so position 1 shows the company number label and stores "3". The last entry is the fallback
	 * selection.
	 */
	public static int[] phoneType = { R.string.ed_add_more_family_num,
			R.string.ed_add_more_company_num, R.string.ed_phone_type_fax_work,
			R.string.ed_phone_type_fax_home, R.string.ed_add_more_phone_num };
	public static String[] phoneData2 = { "1", "3", "4", "5", "2" };

	public static int[] addressType = { R.string.ed_phone_num_type_family,
			R.string.ed_phone_num_type_company };
	public static String[] addressData2 = { "1", "2" };
	public static int[] emailType = { R.string.ed_phone_num_type_family_email,
			R.string.ed_phone_num_type_company_email };
	public static String[] emailData2 = { "1", "2" };
	public static int[] imType = { R.string.ed_im_protocol_aim,
			R.string.ed_im_protocol_msn, R.string.ed_im_protocol_yahoo,
			R.string.ed_im_protocol_skype, R.string.ed_im_protocol_qq,
			R.string.ed_im_protocol_googletalk, R.string.ed_im_protocol_icq,
			R.string.ed_im_protocol_jabber, R.string.ed_im_protocol };
	/**
	 * Position i stores the string i for the first eight protocols, and "data5" for the last. Edit
	 * mode parses the stored protocol straight into a spinner index, so "data5" does not parse and
	 * falls back to the last entry.
	 */
	public static String[] imData5 = { "0", "1", "2", "3", "4", "5", "6", "7",
			"data5" };
	public static int[] eventType = { R.string.ed_event_type_anniversary,
			R.string.ed_event_type_birthday };
	/**
	 * Position 0 stores "1" and position 1 stores "3".
	 */
	public static String[] eventData2 = { "1", "3" };

	private BitmapDrawable chevronIcon;

	/**
	 * Inflation constructor: it only calls super, so no layout is inflated, every widget field
	 * stays null and isEdit stays false.
	 */
	public ContactDetailItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * messageItem is dereferenced for every kind except the note kind (6), which checks it for
	 * null. A type outside 0 to 7 leaves all four sub-rows as the layout declares them.
	 */
	public ContactDetailItemView(Context context, boolean isEdit, int type,
			MessageItem messageItem, ConversationData conversation) {
		super(context);
		chevronIcon = IconDrawables.createChevronIcon(context);
		
		this.messageItem = messageItem;
		this.isEdit = isEdit;
		this.context = context;
		this.conversation = conversation;
		this.labelTypeface = MessageUtils2.getTypeface(context);
		this.lightTypeface = ScreenUtils.getLightTypeface(context);
		this.itemType = type;
		this.contactEntry = messageItem;
		this.fieldType = type;
		// Attaching to this (true) makes the inflated rows children of this view, so the
		// findViewById calls below can reach layout_1..layout_4.
		LayoutInflater inflater = LayoutInflater.from(context);
		if (isEdit)
			inflater.inflate(R.layout.contacts_item_display_address_edit, this,
					true);
		else
			inflater.inflate(R.layout.contacts_item_display_address, this, true);

		layout1 = (LinearLayout) findViewById(R.id.layout_1);
		layout2 = (LinearLayout) findViewById(R.id.layout_2);
		layout3 = (LinearLayout) findViewById(R.id.layout_3);
		layout4 = (LinearLayout) findViewById(R.id.layout_4);
		// The four rows reuse the same child ids, so each lookup is scoped to its own row to get
		// that row's widget.
		itemImage1 = (ImageView) layout1.findViewById(R.id.item_image);

		itemImage2 = (ImageView) layout2.findViewById(R.id.item_image);

		itemImage3 = (ImageView) layout3.findViewById(R.id.item_image);

		itemImage4 = (ImageView) layout4.findViewById(R.id.item_image);

		// The type label and bottom line exist only on the first row; the other rows have no
		// label.
		typeLabel = (TextView) layout1.findViewById(R.id.tv_content_type);

		bottomLine = (TextView) layout1.findViewById(R.id.bottom_line);
		typeLabel.setTypeface(labelTypeface);
		if (!isEdit) {// 如果未处于编辑状态时进行的初始化

			itemText1 = (TextView) layout1.findViewById(R.id.item_text);
			itemText2 = (TextView) layout2.findViewById(R.id.item_text);
			itemText3 = (TextView) layout3.findViewById(R.id.item_text);
			itemText4 = (TextView) layout4.findViewById(R.id.item_text);
			itemTextDisplay = (TextView) layout1
					.findViewById(R.id.item_text_display);

			itemText1.setTypeface(lightTypeface);
			itemText2.setTypeface(lightTypeface);
			itemText3.setTypeface(lightTypeface);
			itemText4.setTypeface(lightTypeface);
			// In the phone kind, a tap on the number or anywhere on the first row dials it through
			// onClick.
			itemText1.setOnClickListener(this);
			layout1.setOnClickListener(this);
		} else {
			typeAdapter = new SpinnerTypeAdapter(this);
			typeSpinner = (Spinner) layout1.findViewById(R.id.spinner_type);
			typeSpinner.setVisibility(View.VISIBLE);

			delLayout = (RelativeLayout) findViewById(R.id.iv_rm_layout);

			delButton = (Button) this.findViewById(R.id.btn_del);

			delLayout.setVisibility(View.VISIBLE);
			delLayout.setOnClickListener(this);
			delButton.setOnClickListener(this);

			editText1 = ((EditText) layout1.findViewById(R.id.et_item_text));
			editText2 = ((EditText) layout2.findViewById(R.id.et_item_text));
			editText3 = ((EditText) layout3.findViewById(R.id.et_item_text));
			editText4 = ((EditText) layout4.findViewById(R.id.et_item_text));
			// These aliases point at the same four boxes whatever the field kind, so for an
			// address row nameEdit is the city box and jobEdit the postcode box.
			nameEdit = editText1;
			noteEdit = editText2;
			companyEdit = editText3;
			jobEdit = editText4;
			// detailLayout is the delete button itself, not a separate layout.
			detailLayout = delButton;

			editText1.setTypeface(lightTypeface);
			editText2.setTypeface(lightTypeface);
			editText3.setTypeface(lightTypeface);
			editText4.setTypeface(lightTypeface);

			// Declared near the end of the class and assigned only in edit mode.
			line1 = layout1.findViewById(R.id.v_line_fron_btn_del);
			line2 = layout2.findViewById(R.id.v_line_fron_btn_del);
			line3 = layout3.findViewById(R.id.v_line_fron_btn_del);
			line4 = layout4.findViewById(R.id.v_line_fron_btn_del);

			// Focus changes go to onFocusChange, which shows or hides each row's clear button.
			editText1.setOnFocusChangeListener(this);
			editText2.setOnFocusChangeListener(this);
			editText3.setOnFocusChangeListener(this);
			editText4.setOnFocusChangeListener(this);

		}

		switch (this.itemType) {

		case 0:// 电话
			layout1.setVisibility(View.VISIBLE);
			if (isEdit) {// 如果处在编辑模式下
				editText1.setKeyListener(new PhoneKeyListener(this));
				typeAdapter.setTypes(phoneType);
				typeSpinner.setAdapter(typeAdapter);
				Log.i("abc",
						"-----type----------" + this.messageItem.getTypeCode());
				// Finds the stored code in phoneData2 and uses its position: code "4" gives index
				// 2, the work fax label. A null, empty or unknown code leaves -1, which the check
				// below turns into the last entry.
				int defaultType = -1;
				if (this.messageItem.getTypeCode() != null
						&& this.messageItem.getTypeCode().length() > 0) {

					for (int seekCount = 0; seekCount < phoneType.length; seekCount++) {
						if (phoneData2[seekCount].equals(this.messageItem
								.getTypeCode())) {
							defaultType = seekCount;
							break;
						}

					}
				}
				// 如果type小于0，或者如果type不在phoneype的范围之内，则默认设置为最后一项“添加”
				if (defaultType < 0 || defaultType >= phoneType.length)
					defaultType = phoneType.length - 1;
				typeSpinner.setSelection(defaultType);
				// In the phone kind the number is held in the item's address field.
				if (TextUtils.isEmpty(this.messageItem.getAddress())) {// 如果电话为空
					editText1.setHint(R.string.ed_hint_phone);
				} else {
					editText1.setText(this.messageItem.getAddress());
				}
			} else {

				// The code is parsed as an int for the label lookup, and a non-numeric code is
				// passed on as -1.
				if (this.messageItem.getTypeCode() != null) {
					typeLabel.setText(ContactHelper.getNumberTypeHint(context,
							parseTypeIndex(this.messageItem.getTypeCode())));
				}
				itemText1.setText(this.messageItem.getAddress());
				itemImage1.setVisibility(View.VISIBLE);
				// The phone icon is clickable, and onClick dials the shown number for item_image.
				itemImage1.setImageDrawable(getResources().getDrawable(
						R.drawable.phone_selector));
				// 为图片注册事件，单击后实现打电话
				itemImage1.setOnClickListener(this);
			}
			break;
		case 1:// 邮箱
			layout1.setVisibility(View.VISIBLE);
			if (isEdit) {
				typeAdapter.setTypes(emailType);
				typeSpinner.setAdapter(typeAdapter);

				Log.i("abc",
						"-----type----------" + this.messageItem.getTypeCode());
				int defaultType = -1;

				// The default starts at the last entry, so code "1" selects index 0 while "2" or
				// any unmatched code, the empty string included, selects index 1.
				defaultType = emailType.length - 1;

				if (this.messageItem.getTypeCode() != null) {

					for (int seekCount = 0; seekCount < emailType.length; seekCount++) {
						if (emailData2[seekCount].equals(this.messageItem
								.getTypeCode())) {
							defaultType = seekCount;
							break;
						}

					}
				}
				if (defaultType < 0 || defaultType > emailType.length - 1)
					defaultType = emailType.length - 1;
				typeSpinner.setSelection(defaultType);
				if (TextUtils.isEmpty(this.messageItem.getAddress())) {
					editText1.setHint(R.string.ed_hint_email);
				} else {
					editText1.setText(this.messageItem.getAddress());
				}
			} else {
				itemImage1.setVisibility(View.GONE);
				if (this.messageItem.getTypeCode() != null) {
					// Display mode turns the parsed code into a label with ContactHelper; there is
					// no spinner here.
					typeLabel
							.setText(ContactHelper.getEmailOrPhoneTypeLabel(
									context, parseTypeIndex(this.messageItem
											.getTypeCode())));
				}
				itemText1.setText(this.messageItem.getAddress());
			}
			break;
		case 2:// 地址
			if (isEdit) {
				typeAdapter.setTypes(addressType);
				typeSpinner.setAdapter(typeAdapter);

				Log.i("abc",
						"-----type----------" + this.messageItem.getTypeCode());
				int defaultType = -1;
				defaultType = addressType.length - 1;
				if (this.messageItem.getTypeCode() != null) {
					for (int seekCount = 0; seekCount < addressType.length; seekCount++) {
						if (addressData2[seekCount].equals(this.messageItem
								.getTypeCode())) {
							defaultType = seekCount;
							break;
						}

					}
				}
				if (defaultType < 0 || defaultType > addressType.length - 1)
					defaultType = addressType.length - 1;
				typeSpinner.setSelection(defaultType);
				// Edit mode maps the address onto four boxes: city, street, region and postcode,
				// in that order.
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.VISIBLE);
				layout3.setVisibility(View.VISIBLE);
				layout4.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(this.messageItem.getCity())) {
					editText1.setHint(R.string.ed_hint_city);
				} else {
					editText1.setText(this.messageItem.getCity());
				}
				if (TextUtils.isEmpty(this.messageItem.getStreet())) {
					editText2.setHint(R.string.ed_hint_street);
				} else {
					editText2.setText(this.messageItem.getStreet());
				}
				if (TextUtils.isEmpty(this.messageItem.getRegion())) {
					editText3.setHint(R.string.ed_hint_region);
				} else {
					editText3.setText(this.messageItem.getRegion());
				}
				if (TextUtils.isEmpty(this.messageItem.getPostcode())) {
					editText4.setHint(R.string.ed_hint_postcode);
				} else {
					editText4.setText(this.messageItem.getPostcode());
				}
			} else {
				// When every address part is empty, nothing here makes the first row visible.
				if (!TextUtils.isEmpty(this.messageItem.getCity())
						|| !TextUtils.isEmpty(this.messageItem.getStreet())
						|| !TextUtils.isEmpty(this.messageItem.getRegion())
						|| !TextUtils.isEmpty(this.messageItem.getPostcode())) {
					layout1.setVisibility(View.VISIBLE);
					itemTextDisplay.setVisibility(View.VISIBLE);
					itemText1.setVisibility(View.GONE);
					if (this.messageItem.getTypeCode() != null) {
						// Address rows get their label from getPhoneNumTypeLabel, fed the same
						// parsed code.
						typeLabel.setText(ContactHelper.getPhoneNumTypeLabel(
								context,
								parseTypeIndex(this.messageItem.getTypeCode())));
					}
					String text;
					if (textBuilder.length() > 0) {
						textBuilder.delete(0, textBuilder.length());
					}
					// The display order is city, region, street, postcode, which differs from the
					// edit order. Each non-empty part except postcode ends with a newline: city
					// "A" and street "B" alone give "A\nB\n".
					if (!TextUtils.isEmpty(this.messageItem.getCity())) {
						textBuilder.append(this.messageItem.getCity())
								.append('\n');
					}

					if (!TextUtils.isEmpty(this.messageItem.getRegion())) {
						textBuilder.append(this.messageItem.getRegion())
								.append('\n');
					}
					if (!TextUtils.isEmpty(this.messageItem.getStreet())) {
						textBuilder.append(this.messageItem.getStreet())
								.append('\n');
					}
					if (!TextUtils.isEmpty(this.messageItem.getPostcode())) {
						textBuilder.append(this.messageItem.getPostcode());
					}
					text = textBuilder.toString();
					itemTextDisplay.setText(text);

					itemImage1.setVisibility(View.GONE);
				}

				// In display mode the joined text sits in the first row, so rows 2 to 4 are hidden
				// whether or not any part exists.
				layout2.setVisibility(View.GONE);
				layout3.setVisibility(View.GONE);
				layout4.setVisibility(View.GONE);
			}
			break;
		case 3:// 即时通讯
			layout1.setVisibility(View.VISIBLE);
			if (isEdit) {
				typeAdapter.setTypes(imType);
				typeSpinner.setAdapter(typeAdapter);

				Log.i("abc",
						"-----type----------" + this.messageItem.getTypeCode());
				int defaultType = -1;

				defaultType = imType.length - 1;
				// Instant messaging uses the protocol, not the type code, and parses it directly
				// as the index: "4" selects the fifth label, and a non-number gives -1, which
				// becomes the last entry.
				if (this.messageItem.getImProtocol() != null
						&& this.messageItem.getImProtocol().length() > 0) {
					defaultType = parseTypeIndex(this.messageItem
							.getImProtocol());
				}
				if (defaultType < 0 || defaultType > imType.length - 1)
					defaultType = imType.length - 1;
				typeSpinner.setSelection(defaultType);
				if (TextUtils.isEmpty(this.messageItem.getAddress())) {
					editText1.setHint(R.string.ed_hint_im);
				} else {
					editText1.setText(this.messageItem.getAddress());
				}
			} else {

				itemImage1.setVisibility(View.GONE);
				if (this.messageItem.getImProtocol() != null
						&& this.messageItem.getImProtocol().length() > 0) {
					typeLabel.setText(ContactHelper.getImProtocolLabel(context,
							parseTypeIndex(this.messageItem.getImProtocol())));
				}
				itemText1.setText(this.messageItem.getAddress());
			}
			break;
		case 4:// 公司

			// Company rows have a fixed label and no spinner: the company name is kept in the
			// address field and the position in data4.
			typeLabel.setVisibility(View.VISIBLE);
			typeLabel.setText(R.string.ed_hint_company);

			layout1.setVisibility(View.VISIBLE);

			if (isEdit) {
				typeSpinner.setVisibility(View.GONE);
				layout2.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(this.messageItem.getAddress())) {
					editText1.setHint(R.string.ed_hint_company);
				} else {
					editText1.setText(this.messageItem.getAddress());
				}
				if (TextUtils.isEmpty(this.messageItem.getData4())) {
					editText2.setHint(R.string.ed_hint_position);
				} else {
					editText2.setText(this.messageItem.getData4());
				}
			} else {

				itemImage1.setVisibility(View.GONE);
				String text;
				if (textBuilder.length() > 0) {
					textBuilder.delete(0, textBuilder.length());
				}
				// Address, then a newline, then data4; when only data4 is set the text is just
				// data4.
				if (!TextUtils.isEmpty(this.messageItem.getAddress())) {
					textBuilder.append(this.messageItem.getAddress()).append(
							'\n');
				}
				if (!TextUtils.isEmpty(this.messageItem.getData4())) {
					textBuilder.append(this.messageItem.getData4());
				}
				text = textBuilder.toString();
				itemTextDisplay.setVisibility(View.VISIBLE);
				itemTextDisplay.setText(text);
				itemText1.setVisibility(View.GONE);
				itemText2.setVisibility(View.GONE);
			}
			break;

		case 5:// 昵称
			typeLabel.setVisibility(View.VISIBLE);
			typeLabel.setText(R.string.ed_hint_nickname);
			layout1.setVisibility(View.VISIBLE);
			if (isEdit) {
				// Edit mode hides the first row's bottom line for nickname rows.
				bottomLine.setVisibility(View.GONE);
				typeSpinner.setVisibility(View.GONE);
				if (TextUtils.isEmpty(this.messageItem.getAddress())) {
					editText1.setHint(R.string.ed_hint_nickname);
				} else {
					editText1.setText(this.messageItem.getAddress());
				}
			} else {

				itemImage1.setVisibility(View.GONE);
				itemText1.setText(this.messageItem.getAddress());
			}
			break;
		case 6:// 备注
			typeLabel.setVisibility(View.VISIBLE);
			typeLabel.setText(R.string.ed_hint_notes);
			layout1.setVisibility(View.VISIBLE);
			if (isEdit) {
				bottomLine.setVisibility(View.GONE);
				// Notes can span several lines in both modes.
				editText1.setSingleLine(false);
				typeSpinner.setVisibility(View.GONE);
				// Notes are the one kind that accepts a null messageItem; the hint then shows
				// instead of text.
				if (messageItem != null)
					editText1.setText(this.messageItem.getAddress());
				else
					editText1.setHint(R.string.ed_hint_notes);
			} else {
				itemImage1.setVisibility(View.GONE);
				typeLabel.setTextColor(getResources().getColor(
						R.color.ui7_setting_text_footer_color));
				itemText1.setVisibility(View.VISIBLE);
				itemText1.setSingleLine(false);
				// setMinHeight takes pixels, so the height of 100 does not scale with screen
				// density.
				itemText1.setMinHeight(100);
				itemText1.setGravity(Gravity.LEFT);
				if (messageItem != null
						&& !TextUtils.isEmpty(this.messageItem.getAddress())) {
					itemText1.setText(this.messageItem.getAddress());
				}
			}
			break;
		case 7:// 事件

			layout1.setVisibility(View.VISIBLE);
			if (isEdit) {
				typeAdapter.setTypes(eventType);
				typeSpinner.setAdapter(typeAdapter);

				Log.i("abc",
						"-----type----------" + this.messageItem.getTypeCode());
				int defaultType = -1;

				defaultType = eventType.length - 1;
				if (this.messageItem.getTypeCode() != null) {
					for (int seekCount = 0; seekCount < eventType.length; seekCount++) {
						if (eventData2[seekCount].equals(this.messageItem
								.getTypeCode())) {
							defaultType = seekCount;
							break;
						}

					}
				}
				if (defaultType < 0 || defaultType > eventType.length - 1)
					defaultType = eventType.length - 1;
				typeSpinner.setSelection(defaultType);
				if (TextUtils.isEmpty(this.messageItem.getAddress())) {
					editText1.setHint(R.string.ed_hint_event);
				} else {
					editText1.setText(this.messageItem.getAddress());
				}
				// With no input type and no focus, the keyboard never opens, and a tap reaches
				// only the click listener attached next.
				editText1.setInputType(InputType.TYPE_NULL);
				editText1.setFocusable(false);
				editText1.setFocusableInTouchMode(false);
				editText1.setOnClickListener(new ContactDetailClickListener(
						this));
			} else {
				itemImage1.setVisibility(View.GONE);
				if (this.messageItem.getTypeCode() != null) {
					typeLabel.setText(ContactHelper.getEventTypeLabel(context,
							parseTypeIndex(this.messageItem.getTypeCode())));
				}
				itemText1.setText(this.messageItem.getAddress());
			}
			break;
		}
		// The watchers and the receiver are attached after the switch, so text set above does not
		// reach them.
		if (isEdit) {
			editText1.addTextChangedListener(new NameTextWatcher(this));
			editText2.addTextChangedListener(new NoteTextWatcher(this));
			editText3.addTextChangedListener(new CompanyTextWatcher(this));
			editText4.addTextChangedListener(new JobTextWatcher(this));
			IntentFilter filter = new IntentFilter();
			filter.addAction("mobi.ralvoto.detail.CHANGE_BTN_STATUS_ACTION");
			// The receiver is created once here. onWindowVisibilityChanged unregisters it on GONE
			// and registers a new one on VISIBLE.
			if (delDetailReceiver == null) {
				delDetailReceiver = new HitDelDetailReceiver(this);
			}
			// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app's own
			// package.
			context.registerReceiver(delDetailReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			// 设置spinner选项监听
			typeSpinner.setOnItemSelectedListener(this);
		}
	}

	/**
	 * Formats as a four-digit year, two-digit month and two-digit day joined by hyphens, using the
	 * default locale.
	 */
	static String formatDate(Calendar calendar) {
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/**
	 * The first call creates the calendar at the current time and builds the dialog from it. Later
	 * calls clear the calendar, but the dialog is already built and is shown again without reading
	 * it.
	 */
	static void showDatePicker(ContactDetailItemView view) {
		if (view.calendar == null) {
			view.calendar = Calendar.getInstance();
		} else {
			view.calendar.clear();
		}
		if (view.datePickerDialog == null) {
			view.datePickerDialog = new DatePickerDialog(view.context,
					new DateSetListener(view), view.calendar.get(Calendar.YEAR),
					view.calendar.get(Calendar.MONTH),
					view.calendar.get(Calendar.DAY_OF_MONTH));
		}
		view.datePickerDialog.show();
	}

	/**
	 * Acts as if the box has focus, so the clear button depends only on whether the box has text.
	 */
	static void showClearButton(ContactDetailItemView view, EditText editText) {
		view.updateClearButton(editText, true);
	}

	/**
	 * Picks the clear button in the row that owns editText and keeps it in clearButton. A box
	 * outside the four leaves clearButton as last set.
	 */
	private void updateClearButton(EditText editText, boolean hasFocus) {
		if (editText == editText1) {
			clearButton = (ImageView) layout1
					.findViewById(R.id.btn_clear_et_iteam_all);
		} else if (editText == editText2) {
			clearButton = (ImageView) layout2
					.findViewById(R.id.btn_clear_et_iteam_all);
		} else if (editText == editText3) {
			clearButton = (ImageView) layout3
					.findViewById(R.id.btn_clear_et_iteam_all);
		} else if (editText == editText4) {
			clearButton = (ImageView) layout4
					.findViewById(R.id.btn_clear_et_iteam_all);
		}
		// The button shows only while the box has focus and text. A new listener bound to this box
		// is attached on every call.
		if (hasFocus && !TextUtils.isEmpty(editText.getText())) {
			clearButton.setVisibility(View.VISIBLE);
		} else {

			clearButton.setVisibility(View.GONE);
		}
		clearButton.setOnClickListener(new ClearTextClickListener(this,
				editText));
	}

	/**
	 * Uses the last phone list entry with the same title, or mItem if none matches. When the list
	 * is null or empty, no type is set at all, not even on mItem.
	 */
	private void setStatusForItem(MessageItem mItem, String type) {
		// Titles are compared with TextUtils.equals, so two null titles match. For entries titled
		// A, B, A and an item titled A, the third entry gets the type.
		List<BaseInfo> items = conversation.getPhoneList();
		if (items != null && items.size() > 0) {
			// 取列表中最后一个标题相同的项，没有则用传入的项
			BaseInfo result = mItem;
			for (BaseInfo item2 : items) {
				if (TextUtils.equals(item2.getTitle(), mItem.getTitle())) {
					result = item2;
				}
			}
			result.setType(type);
		}
	}

	/**
	 * "3" gives 3 and "-2" gives -2. null or "x" make parseInt throw, and the catch returns -1,
	 * which callers clamp or pass on.
	 */
	private static int parseTypeIndex(String type) {
		int result = -1;
		try {
			result = Integer.parseInt(type);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * A blank or null number still starts the call screen with an empty "tel:" URI.
	 */
	private void dial(String num) {
		Log.i("dial", " num " + num);
		Uri uri = null;
		if (num == null || num.trim().length() == 0) {
			uri = Uri.parse("tel:");
		} else {
			uri = Uri.parse("tel:" + num);
		}
		// Any failure to start the activity, such as a missing permission or no handler, is caught
		// and only printed.
		Intent intent = new Intent("android.intent.action.CALL", uri);
		// NEW_TASK lets the intent start from whatever context this view holds.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by id, which works because each row's widgets share the same ids.
		switch (v.getId()) {
		case R.id.item_text:
		case R.id.layout_1:
			// Only the phone kind reacts to taps on the text or the first row.
			switch (itemType) {
			case 0:// 电话
				dial(itemText1.getText().toString());
				break;
			}
			break;
		// Taps on the delete-toggle area alternate between showing and hiding the delete button.
		case R.id.iv_rm_layout:
			if (delBtnShown) {
				hitDelDetailBtn();
			} else {

				showDelDetailBtn();
			}

			break;
		case R.id.btn_del:
			// Items with a non-negative thread id are queued for deletion on the activity. Other
			// items count as unsaved and are dropped from its pending-add list.
			if (this.messageItem.getThreadId() != null
					&& this.messageItem.getThreadId() >= 0L) {
				((MePageActivity) this.context).getDelContactList().add(
						this.messageItem.getThreadId());
			} else {
				((MePageActivity) this.context).getAddContactList().remove(
						this.messageItem);
			}
			switch (itemType) {
			case 0:// 电话
				// A phone item with no title is removed directly. Otherwise the last phone entry
				// with the same title is removed, found the same way as in setStatusForItem.
				if (this.messageItem.getTitle() == null) {
					conversation.getPhoneList().remove(this.messageItem);
					break;
				}
				MessageItem mItem = this.messageItem;
				List<BaseInfo> items = conversation.getPhoneList();
				if (items != null && items.size() > 0) {
					BaseInfo result = mItem;
					for (BaseInfo item : items) {
						if (TextUtils.equals(item.getTitle(), mItem.getTitle())) {
							result = item;
						}
					}
					if (result != null) {
						items.remove(result);
					}
				}
				break;

			case 2:// 地址
				conversation.getAddressList().remove(this.messageItem);
				break;
			case 1:// 邮箱
				conversation.getEmailList().remove(this.messageItem);
				break;

			case 3:// 即时通讯
				conversation.getImList().remove(this.messageItem);
				break;
			case 5:// 昵称
				// Nickname and note clear the conversation's single values, and the event kind
				// removes nothing from the conversation.
				conversation.setMessageItem(null);
				break;

			case 6:// 备注
				conversation.note = null;
				break;
			case 4:// 公司
				conversation.getCompanyList().remove(this.messageItem);
				break;
			case 7:// 事件
				break;
			}
			((LinearLayout) getParent()).removeView(this);
			((MePageActivity) context).hideCoverLayout();
			break;
		case R.id.item_image:
			if (itemType == 0) {
				dial(itemText1.getText().toString());
			}
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the edit boxes register this listener, so the cast to EditText holds.
		updateClearButton((EditText) v, hasFocus);
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		switch (this.itemType) {
		case 0:// 电话
			// Phone is the only case that does not set the item's type code. The chosen code goes
			// into the type of the matching phone list entry instead.
			Log.i("ddd", " phone type " + phoneData2[position]);
			setStatusForItem(messageItem, phoneData2[position]);
			// Re-selects the same position the spinner reported.
			typeSpinner.setSelection(position);
			saveContactField(phoneData2[position]);
			break;
		case 1:// 邮箱
			messageItem.setTypeCode(emailData2[position]);
			typeSpinner.setSelection(position);
			saveContactField(emailData2[position]);
			break;
		case 2:// 地址
			messageItem.setTypeCode(addressData2[position]);
			typeSpinner.setSelection(position);
			saveContactField(addressData2[position]);
			break;
		case 3:// 即时通讯
			messageItem.setImProtocol(imData5[position]);
			typeSpinner.setSelection(position);
			// Only items with a thread id of 0 or more are recorded, under key 5. Choosing the
			// fourth entry stores "3" there.
			if (messageItem.getThreadId() == null
					|| messageItem.getThreadId() < 0L)
				break;
			// Creates the per-contact map on first use and adds the value to an existing one
			// otherwise.
			HashMap<Integer, String> params = ((MePageActivity) context)
					.getUpdateContactMap().get(messageItem.getThreadId());
			if (params == null) {
				params = new HashMap<Integer, String>();
				params.put(5, imData5[position]);
				((MePageActivity) context).getUpdateContactMap().put(
						messageItem.getThreadId(), params);
				break;
			}
			params.put(5, imData5[position]);
			break;
		case 7:// 事件
			messageItem.setTypeCode(eventData2[position]);
			typeSpinner.setSelection(position);
			saveContactField(eventData2[position]);
			break;
		}
	}

	/**
	 * Records value under key 2 in the per-contact update map. This requires a thread id above 0,
	 * so an item with id 0 is skipped here but recorded by the instant messaging branch.
	 */
	private void saveContactField(String value) {
		if (messageItem.getThreadId() != null && messageItem.getThreadId() > 0L) {
			HashMap<Integer, String> params = ((MePageActivity) context)
					.getUpdateContactMap().get(messageItem.getThreadId());
			if (params == null) {
				params = new HashMap<Integer, String>();
				params.put(2, value);
				((MePageActivity) context).getUpdateContactMap().put(
						messageItem.getThreadId(), params);
				return;
			}
			params.put(2, value);
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

	private View line1;

	private View line2;

	private View line3;

	private View line4;

	/**
	 * GONE releases the receiver and VISIBLE registers it again in edit mode; INVISIBLE leaves it
	 * as it is.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.GONE) {
			if (delDetailReceiver != null) {
				context.unregisterReceiver(delDetailReceiver);
				delDetailReceiver = null;
			}
		} else if (visibility == View.VISIBLE && isEdit
				&& delDetailReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("mobi.ralvoto.detail.CHANGE_BTN_STATUS_ACTION");
			delDetailReceiver = new HitDelDetailReceiver(this);
			context.registerReceiver(delDetailReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
	}

	/**
	 * Starts the enter animation, marks the button shown and asks the activity to show its cover
	 * layout.
	 */
	public void showDelDetailBtn() {
		this.delButton.setVisibility(View.VISIBLE);
		this.delButton.startAnimation(AnimationUtils.loadAnimation(this.context,
				R.anim.del_btn_enter));
		this.delBtnShown = true;
		((MePageActivity) this.context).showCoverLayout();
	}

	/**
	 * The button's visibility is not changed here, and delBtnShown flips to false at once, before
	 * the exit animation ends.
	 */
	public void hitDelDetailBtn() {// 隐藏删除按钮，并将状态改为已隐藏
		Animation anim = AnimationUtils.loadAnimation(this.context,
				R.anim.del_btn_exit);
		anim.setAnimationListener(new HideAnimation(this));
		this.delButton.startAnimation(anim);
		this.delBtnShown = false;
	}

}
