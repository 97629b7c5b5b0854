/*
 * Runs a screen where the user types their own phone number and picks a country dialing code from
 * a drop-down list. onCreate reads the intent extras, wires the views to listener helpers, loads
 * the country list from a raw resource, and restores the saved dialing code and number from
 * preferences. It then rebuilds the digit list from the restored text and keeps the system soft
 * keyboard from showing for the number field. The static countryCode and selectedCountryIndex are
 * shared by every instance and read by showDialCodePopup, which builds its popup only once.
 * bindNumber fetches a token and then binds the account's number.
 */
package org.ralvoto.messages.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belrotor.appinfo.AppInfoHelper;
import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages.model.SortableName;
import org.ralvoto.messages.util.DialingCodeParser;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages.util.PreferenceStore;
import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages.xmpp.AuthResult;
import org.ralvoto.messages.xmpp.XMPPUtils;
import org.ralvoto.messages.xmpp.ResultType;
import org.ralvoto.messages7pro.R;

public class MyNumberActivity extends MultiLanguageBaseActivity{
	private TextView cancelView;
	private TextView deleteAllView;
	TextView saveView;
	TextView dialingCodeView;
	/**
	 * 键入的手机号码字符串
	 */
	EditText numberInput;
	private LinearLayout choiceCodeLayout;
	PopupWindow dialCodePopup;
	private DialPadListener phoneDigitMapper;
	/**
	 * Integer digits mirroring the characters in numberInput, one entry per character, rebuilt in
	 * onCreate through phoneDigitMapper.tagToDigit.
	 */
	final ArrayList digits = new ArrayList();
	/**
	 * Static, so the code chosen or restored here outlives this instance; onCreate overwrites it
	 * from the parser and from the saved preference.
	 */
	static String countryCode = null;
	ArrayList countryList;
	/**
	 * Position in countryList whose name equals countryCode; it is used to scroll the popup list
	 * the first time the popup is built.
	 */
	static int selectedCountryIndex = 0;
	ImageView dialingCodeArrow;

	/**
	 * 登录成功后保存令牌并绑定手机号码
	 */
	static void bindNumber(MyNumberActivity activity, String token, String userId, String clientId) {
		// The stored pass key and the device id go with the ids; an empty pass key is sent as ""
		// when nothing is saved.
		AuthResult result = XMPPUtils.fetchToken(clientId, userId,
				PreferenceStore.getString2(activity, "ralvoto_pass_key", ""), AppInfoHelper.getDeviceId(activity));
		// Only a TYPE_OK result stores its detail as the token and binds activity.account; a null
		// or failed result leaves the preferences untouched.
		if (result != null && result.getType() == ResultType.TYPE_OK) {
			PreferenceStore.setToken(activity, result.getDetail());
			XMPPUtils.bindPhoneNumber(clientId, userId, result.getDetail(), activity.account);
		}
	}

	/**
	 * 令牌为空或已过期时重新登录取得新令牌，再绑定号码
	 */
	void refreshToken(String token, String email, String account) {
		// The email is passed as the user id and the account as the client id.
		bindNumber(this, token, email, account);
	}

	/**
	 * 在下拉箭头下方显示国家码列表
	 */
	static void showDialCodePopup(MyNumberActivity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.dialcode_main, null);
		// The view inflated above is used only on the first call; later calls reuse the existing
		// popup, its adapter and its initial scroll position.
		if (activity.dialCodePopup == null) {
			activity.dialCodePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			activity.dialCodePopup.setContentView(view);
			ListView listView = (ListView) view.findViewById(R.id.listview_dialcode);
			listView.setAdapter(new DialCodeAdapter(activity, activity));
			listView.setSelection(selectedCountryIndex);
		}
		// A background drawable is set together with outside-touchable and focusable, so that a
		// touch outside the popup can dismiss it.
		activity.dialCodePopup.setBackgroundDrawable(new BitmapDrawable());
		activity.dialCodePopup.setOutsideTouchable(true);
		activity.dialCodePopup.setFocusable(true);
		// Anchored under the arrow image, offset 5 px right and 10 px down.
		activity.dialCodePopup.showAsDropDown(activity.dialingCodeArrow, 5, 10);
	}

	/**
	 * 创建一个PopupWindow的下拉箭头的位图
	 * 
	 * @param context
	 * @param width 三角形边长（dp）
	 * @param height 四周留白（dp）
	 * @return 三角形位图
	 */
	public static Bitmap createBtnBitmap(Context context, int width, int height) {
		Paint paint = new Paint();
		int w = MessageUtils3.dipToPx(context, width);
		int h = MessageUtils3.dipToPx(context, height);
		// Height of an equilateral triangle with side w, computed with integer math; for w = 30
		// px, sqrt(900 - 225) = 25.98, truncated to 25.
		int a = (int) Math.sqrt(w * w - (w * w / 4));
		int extrude = h;
		paint.setStyle(Style.STROKE);
		paint.setStrokeCap(Cap.ROUND);
		paint.setAntiAlias(true);
		// This FILL replaces the STROKE style set above, so the triangle is drawn solid.
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(1);
		paint.setColor(Color.rgb(0, 122, 255));
		// The height-based margin pads every side, so with w = 30, a = 25 and margin 3 the bitmap
		// is 36 x 31.
		Bitmap bitmap = Bitmap.createBitmap(w + (extrude * 2), a + (extrude * 2), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		PointF p1 = new PointF();
		PointF p2 = new PointF();
		PointF p3 = new PointF();
		// p1 and p2 form the top edge and p3 is the bottom-centre apex, so the triangle points
		// down.
		p1.set(extrude, extrude);
		p2.set(w + extrude, extrude);
		p3.set(w / 2 + extrude, a + extrude);

		Path path = new Path();
		path.reset();
		path.moveTo(p1.x, p1.y);
		path.lineTo(p2.x, p2.y);
		path.lineTo(p3.x, p3.y);
		path.lineTo(p1.x, p1.y);
		path.close();
		canvas.drawPath(path, paint);
		canvas.save();
		canvas.restore();
		return bitmap;
	}

	/**
	 * 若为guide，则保存按钮显示为跳过
	 */
	String type = null;
	/**
	 * email
	 */
	String email;
	/**
	 * password
	 */
	String password;
	/**
	 * account
	 */
	String account;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_number_view);
		MmsApp.getInstance().addActivity(this);
		Intent intent = getIntent();
		if (intent != null) {

			type = intent.getStringExtra("type");
			
			email = intent.getStringExtra("email");
			password = intent.getStringExtra("pass");
		}
		phoneDigitMapper = new DialPadListener(this, (byte) 0);
		numberInput = (EditText) findViewById(R.id.tv_number);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		saveView = (TextView) findViewById(R.id.tv_save);
		titleView=(TextView) findViewById(R.id.title_textview);
		titleView.setTextSize(MessageUtils2.pxToSp(this,
				getResources().getDimension(R.dimen.ios_activity_title_size)));
		numberInput.addTextChangedListener(new MyNumberTextWatcher(this));
		// In the guide flow the save button reads as a skip action.
		if ("guide".equals(type)) {
			saveView.setText(getResources().getString(
					(R.string.guided_follower_skip)));
		}
		dialingCodeView = (TextView) findViewById(R.id.tv_dialingCode);
		dialingCodeArrow = (ImageView) findViewById(R.id.tv_dialingCode_down);
		deleteAllView = (TextView) findViewById(R.id.tv_delete_all);
		choiceCodeLayout = (LinearLayout) findViewById(R.id.ll_choice_code);
		choiceCodeLayout.setEnabled(true);
		choiceCodeLayout.setClickable(true);
		choiceCodeLayout.setFocusable(true);

		choiceCodeLayout.setOnClickListener(new ChoiceCodeClickListener(this));

		dialingCodeArrow.setImageBitmap(createBtnBitmap(this, 15, 2));

		InputStream inputStream = this.getResources().openRawResource(
				R.raw.countrylist);
		DialingCodeParser messageUtils = new DialingCodeParser();
		try {
			// info[0] is the dialing code matched to the device locale and info[1] is the list of
			// SortableName entries; on a parse exception both statics keep their earlier values.
			Object[] info = messageUtils.parseCountryCodes(inputStream, Locale.getDefault()
					.getCountry());
			if (info[0] != null)
				countryCode = (String) info[0];
			if (info[1] != null)
				countryList = (ArrayList) info[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		String temp_country_code = PreferenceStore.getString2(this, "dialing_Code_key", "");

		// A saved dialing code takes priority over the locale one; on first use the locale code is
		// written to preferences. Nothing is shown if the parser gave no code.
		if (countryCode != null) {
			if (!"".equals(temp_country_code)) {
				dialingCodeView.setHint("+"
						+ temp_country_code);
				countryCode = temp_country_code;
			} else {
				PreferenceStore.putString2(this, "dialing_Code_key",
						countryCode);
				dialingCodeView.setHint("+"
						+ countryCode);
				
			}
		}
		
		String phoneNumber = PreferenceStore.getString2(this, "ralvoto_my_number_key", "");
		if (!"".equals(phoneNumber)) {
			// The saved number holds the "+code" prefix, which is stripped by length; with code
			// "86", "+8613800000000" drops 3 characters and the cursor goes to the end.
			numberInput.setText(phoneNumber.substring(("+" + countryCode)
					.length()));
			numberInput.setSelection(phoneNumber.substring(
					("+" + countryCode).length()).length());
		} else {
			numberInput.setFocusable(true);
			numberInput.setSelection(0);
		}
		StringBuffer digits = new StringBuffer();
		String srcText = numberInput.getText().toString();
		int l = srcText.length();
		this.digits.clear();
		for (int i = 0; i < l; i++) {
			int digit = phoneDigitMapper.tagToDigit(String.valueOf(srcText.charAt(i)));
			this.digits.add(Integer.valueOf(digit));
		}

		if (countryList != null) {
			// No break, so when several names match, the last matching index wins.
			for (int i = 0; i < countryList.size(); i++) {
				if (((SortableName) countryList.get(i)).getName().equals(countryCode)) {
					selectedCountryIndex = i;
				}
			}
		}
		saveView.setOnClickListener(new MyNumberSaveListener(this));

		cancelView.setOnClickListener(new BackClickListener(this));
		deleteAllView.setOnClickListener(new ClearClickListener(this));
		// API 10 and lower get TYPE_NULL, which blocks any soft keyboard.
		if(VERSION.SDK_INT <= 10){
			//API 10及以下：将输入类型设为空，不弹出软键盘
			numberInput.setInputType(InputType.TYPE_NULL);
		}else{
			//否则隐藏操作系统自带的软键盘
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			//调用以下反射方法，使号码输入框获取焦点时不弹出自带的软键盘
			try {
				// Each method name is tried in its own try block, so a missing method on one
				// platform level does not stop the other attempt.
				Class<EditText> cls = EditText.class;
				Method setSoftInputShownOnFocus;
				setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(numberInput, false);
				} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Class<EditText> cls = EditText.class;
				Method setShowSoftInputOnFocus;
				setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(numberInput, false);
				} catch (Exception e) {
				e.printStackTrace();
			}
			}
}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate, so the application's activity registry drops this
		// screen.
		MmsApp.getInstance().removeActivity(this);
	}
	private TextView titleView=null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// In the guide flow, Back returns to the Ralvoto ID step instead of just closing.
				if ("guide".equals(type))
					startActivity(new Intent(MyNumberActivity.this,
							GuideRalvotoIdActivity.class));
				finish();
				// The activity is already finishing, and returning false reports the key as
				// unhandled.
				return false;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
}
