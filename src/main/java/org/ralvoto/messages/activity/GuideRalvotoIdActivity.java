/*
 * Runs a sign-in form for a Ralvoto ID. The form has email and password fields and a submit button
 * whose enabled state and colour follow validity flags. A register form reuses the same views.
 * onCreate reads the launch mode from the "type" extra and scales the validation icons to the
 * shorter screen side. It then either starts a background account thread or shows a network error
 * dialog. Switching forms swaps which text watchers are attached, resets the fields and flags, and
 * leaves mode set. The back key, onKeyDown and the static helpers all act on that shared state,
 * and the helpers take the activity as an argument.
 */
package org.ralvoto.messages.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrotor.appinfo.AppInfoHelper;
import cn.belrotor.ioslikeui.util.IconDrawables;
import cn.belrotor.ioslikeui.util.ScreenUtils;
import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.ralvoto.dialog.Dialogs;
import mobi.ralvoto.guide.net.GuideApi;
import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages.util.PreferenceStore;
import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages7pro.R;

/**
 * Sign-in screen for an Ralvoto ID that can switch to a register form. mode names the form in use;
 * initialMode keeps the mode the screen was opened with, so leaving the register form returns to
 * it.
 */
public class GuideRalvotoIdActivity extends MultiLanguageBaseActivity implements View.OnClickListener {

	private ImageView progressImage;

	private ImageView arrowLeftImage;

	private ImageView arrowLeft2Image;

	LinearLayout MsgSendingProgress;

	TextView progressText;

	TextView registerDescription = null;

	private TextView loginDescription = null;

	TextView registerNowText = null;

	private TextView ralvotoRegisterDescription = null;

	private TextView qqRegisterText = null;

	private TextView mobilePortalText = null;

	private View wrapLineView;

	private View fillLineView;

	private View verLineView;

	private TextView topDescription;

	LinearLayout registerNowLayout = null;

	private LinearLayout qqRegisterLayout = null;

	private LinearLayout verifyPassLayout = null;

	private LinearLayout ralvotoRegisterLayout = null;

	TextView emailInput;

	TextView passwordInput;

	TextView verifyPasswordInput;

	boolean dialogDismissed = false;

	private TextView rightButton = null;

	private TextView leftButton = null;

	private TextView titleText = null;

	private RelativeLayout bottomLayout = null;

	private int textSizePx;

	String mode = "login";

	private String initialMode = "login";

	String registerMode = "register";

	Drawable okIcon;

	Drawable errorIcon;

	Boolean emailValid = false;

	Boolean passwordValid = false;

	String savedPassword;

	String clientId;

	Boolean verifyValid = false;

	Boolean flagS = false;

	private final int codeOne = 1;

	private final int codeTwo = 2;

	private final int codeThree = 3;

	private final int codeFour = 4;

	private final int codeFive = 5;

	private final int codeSix = 6;

	private final int codeSeven = 7;

	private final int codeEight = 8;

	private final int codeNine = 9;

	private final int codeTen = 10;

	private final int codeEleven = 11;

	private final int codeTwelve = 12;

	private final int codeThirteen = 13;

	private final int codeFiveB = 5;

	Boolean settingMode = false;

	Boolean suppressWatcher = false;

	final Handler handler;

	private final TextWatcher emailWatcher;

	private final TextWatcher passwordWatcher;

	private final TextWatcher verifyWatcher;

	/**
	 * The handler and the three watchers are final and each receives this activity, so they are
	 * assigned here once per instance.
	 */
	public GuideRalvotoIdActivity() {
		handler = new GuideHandler(this);
		emailWatcher = new GuideEditWatcher(this);
		passwordWatcher = new GuideInputWatcher(this);
		verifyWatcher = new FormTextWatcher(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_espierid);
		MmsApp.getInstance().addActivity(this);
		// 32 dp becomes a pixel size. Labels and inputs later use it with COMPLEX_UNIT_PX, so the
		// system applies no further scaling to it.
		textSizePx = ScreenUtils.dpToPx(this, 32);
		Intent intent = getIntent();
		// A missing intent or an empty or absent "type" extra keeps mode as "login".
		if (intent != null) {
			String action = intent.getStringExtra("type");
			if (!TextUtils.isEmpty(action)) {
				mode = action;
			}
		}
		// initialMode is copied after the extra is read, so showLoginMode later returns to the
		// launch mode, such as "setting", and not always to "login".
		initialMode = mode;

		if ("setting".equals(mode)) {
			settingMode = true;
		}

		int x = MessageUtils3.getScreenWidth(this);
		int y = MessageUtils3.getScreenHeight(this);
		Drawable ok;
		Bitmap b;
		// 获取一个图片流。
		ok = getResources().getDrawable(R.drawable.input_ok);
		// The cast needs input_ok to be a bitmap resource, and it sits outside the try below, so
		// only the resize is guarded.
		BitmapDrawable bd = (BitmapDrawable) ok;
		b = bd.getBitmap();

		// 宽取小的屏幕像素。
		if (x > y) {
			// x becomes the shorter side. A 1080x1920 screen gives 1080 whether it is in portrait
			// or landscape.
			x = y;
		}
		Drawable error;
		Bitmap berror;
		// 获取一个图片流。
		error = getResources().getDrawable(R.drawable.input_error);
		BitmapDrawable bde = (BitmapDrawable) error;
		berror = bde.getBitmap();

		try {
			// The icon size is a fraction of the shorter side: at or above 1080 it is 1/8, so 1080
			// gives 135 px; at or below 320 it is 1/18, so 320 gives 17 px; otherwise it is 1/10,
			// so 720 gives 72 px. Any exception keeps the unscaled drawables.
			if (x >= 1080) {
				okIcon = resizeImage(b, x / 8, x / 8);
				errorIcon = resizeImage(berror, x / 8, x / 8);
			} else if (x <= 320) {
				okIcon = resizeImage(b, x / 18, x / 18);
				errorIcon = resizeImage(berror, x / 18, x / 18);
			} else {
				okIcon = resizeImage(b, x / 10, x / 10);
				errorIcon = resizeImage(berror, x / 10, x / 10);
			}

		} catch (Exception e) {
			e.printStackTrace();
			okIcon = ok;
			errorIcon = error;
		}
		clientId = AppInfoHelper.getClientId(this);
		rightButton = (TextView) findViewById(R.id.tv_right);
		arrowLeftImage = (ImageView) findViewById(R.id.iv_arrow_left);
		arrowLeft2Image = (ImageView) findViewById(R.id.iv_arrow_left2);
		MsgSendingProgress = (LinearLayout) findViewById(R.id.ll_rotaAnimi);
		progressText = (TextView) findViewById(R.id.detail_load_progress_textview);
		progressImage = (ImageView) findViewById(R.id.detail_load_progress_imageview);
		registerDescription = (TextView) findViewById(R.id.tv_register_description);
		qqRegisterText = (TextView) findViewById(R.id.tv_qq_register);
		topDescription = (TextView) findViewById(R.id.tv_top_dec);
		wrapLineView = findViewById(R.id.view_line_wra);
		fillLineView = findViewById(R.id.view_line_fill);
		verLineView = findViewById(R.id.view_line_ver);
		registerNowText = (TextView) findViewById(R.id.tv_register_now);
		ralvotoRegisterDescription = (TextView) findViewById(R.id.tv_ralvoto_register_description);
		mobilePortalText = (TextView) findViewById(R.id.tv_register_on_mobile_portal_site);
		registerDescription = (TextView) findViewById(R.id.tv_register_description);
		loginDescription = (TextView) findViewById(R.id.tv_login_description);
		emailInput = (TextView) findViewById(R.id.et_email_address);
		passwordInput = (TextView) findViewById(R.id.et_email_password);
		verifyPasswordInput = (TextView) findViewById(R.id.et_verify_email_password);
		registerNowLayout = (LinearLayout) findViewById(R.id.ll_register_now);
		verifyPassLayout = (LinearLayout) findViewById(R.id.ll_verify_pass);
		ralvotoRegisterLayout = (LinearLayout) findViewById(R.id.ll_ralvoto_register_now);
		// Clicks on these three rows go to onClick. The QQ row's id matches no case there, so it
		// falls to default and does nothing.
		ralvotoRegisterLayout.setOnClickListener(this);
		registerNowLayout.setOnClickListener(this);
		qqRegisterLayout = (LinearLayout) findViewById(R.id.ll_qq_register);
		qqRegisterLayout.setOnClickListener(this);

		final TextView emailName = (TextView) findViewById(R.id.tv_email_name);
		emailName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
		final TextView passwordName = (TextView) findViewById(R.id.tv_pass_name);
		passwordName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
		final TextView verifyName = (TextView) findViewById(R.id.tv_verify_name);
		verifyName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);

		registerNowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
		mobilePortalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
		emailInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
		passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
		verifyPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);

		// The progress image's background must be an AnimationDrawable. It starts now, and login
		// decides when its container is shown.
		AnimationDrawable loadingAnimation = (AnimationDrawable) progressImage
				.getBackground();
		loadingAnimation.start();

		String email = PreferenceStore.getString2(this,
				"ralvoto_email_key", "");
		// A stored non-empty email prefills the field and enables submit. The watchers are
		// attached only later, so this setText does not trigger them.
		if (!"".equals(email)) {
			setRightButtonEnabled(true);
			emailInput.setText(email);
		} else {
			setRightButtonEnabled(false);
		}
		savedPassword = PreferenceStore.getString2(this,
				"ralvoto_pass_key", "");
		// In setting mode only, a fixed dot string marks that a password is stored; the stored
		// text itself is never put in the field.
		if (!"".equals(savedPassword) && "setting".equals(mode)) {
			passwordInput.setText("..........");
		}

		// This is an exact match on the locale string, so other Chinese locales such as zh_TW do
		// not show the QQ row.
		if (Locale.getDefault().toString().equals("zh_CN")) {
			qqRegisterLayout.setVisibility(View.VISIBLE);
			// Replace the link spans of the text with custom click spans
			qqRegisterText.setText(Html.fromHtml(qqRegisterText.getText()
					.toString()));
			qqRegisterText.setMovementMethod(LinkMovementMethod.getInstance());
			// fromHtml turns the links into URLSpans. The copy is stripped of all spans, and a
			// SendSmsSpan is put over each former link range, so a tap reaches SendSmsSpan instead
			// of opening the URL.
			CharSequence text = qqRegisterText.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) qqRegisterText.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				style.clearSpans();
				for (URLSpan url : urls) {
					style.setSpan(new SendSmsSpan(this), sp.getSpanStart(url),
							sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				qqRegisterText.setText(style);
			}
		} else {
			qqRegisterLayout.setVisibility(View.GONE);

		}

		topDescription.setText(getResources().getString(
				R.string.em_ralvoto_id_set_top_dec));
		// With a network available, the QQ row is hidden again whatever the locale, the register
		// row is disabled, and CheckAccountRunnable runs off the main thread. Without one, only
		// the error dialog is shown.
		if (GuideApi.isNetworkAvailable(this)) {
			wrapLineView.setVisibility(View.GONE);
			qqRegisterLayout.setVisibility(View.GONE);
			registerNowLayout.setEnabled(false);
			registerDescription.setVisibility(View.VISIBLE);
			arrowLeftImage
					.setImageDrawable(IconDrawables.createChevronIcon(this));
			arrowLeftImage.setVisibility(View.VISIBLE);
			Thread t = new Thread(new CheckAccountRunnable(this));
			t.start();
		} else {
			showNetworkErrorDialog(this);
		}
		titleText = (TextView) findViewById(R.id.title_textview);
		titleText.setText(getResources().getString(R.string.em_item_ralvoto_id));
		// getDimension returns pixels, while setTextSize(float) expects sp, so the value is
		// converted first.
		titleText.setTextSize(MessageUtils2.pxToSp(this,
				getResources().getDimension(R.dimen.ios_activity_title_size)));

		leftButton = (TextView) findViewById(R.id.tv_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(getResources().getString(R.string.em_cancel));
		leftButton.setOnClickListener(new ActionButtonListener(this));
		// The watchers are attached only after the prefill above, so restoring saved values does
		// not run them.
		emailInput.addTextChangedListener(emailWatcher);
		passwordInput.addTextChangedListener(passwordWatcher);
		emailInput.setOnFocusChangeListener(new EmailFocusListener(this));
		passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
		verifyPasswordInput
				.setOnFocusChangeListener(new VerifyFocusListener(this));
		rightButton.setOnClickListener(new SubmitClickListener(this));
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom);
		bottomLayout.setOnClickListener(new EulaClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MmsApp.getInstance().removeActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// On back, the register form returns to the sign-in form, a "setting" launch just
		// finishes, and any other launch opens the welcome screen before finishing. super is not
		// called for back, so the default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mode.equals("register")) {
				showLoginMode();
			} else if ("setting".equals(initialMode)) {
				finish();
			} else {
				Intent intent = new Intent(this, GuideWelcomeActivity.class);
				startActivity(intent);
				finish();
			}
			ret = false;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		String registerurl;
		switch (v.getId()) {
		case R.id.ll_register_now:
			// 忘记密码时会把跳转到网页
			if (registerMode.equals("Forget")) {
				registerurl = "http://portal.example/index.php/tools/register.php?clientID="
						+ clientId;
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(registerurl));
				intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				// Entering the register form clears all three validity flags. It then detaches the
				// login watchers and puts the single verifyWatcher on all three fields.
				mode = "register";
				emailValid = false;
				passwordValid = false;
				verifyValid = false;

				emailInput.removeTextChangedListener(emailWatcher);
				passwordInput.removeTextChangedListener(passwordWatcher);
				verifyPasswordInput.addTextChangedListener(verifyWatcher);
				passwordInput.addTextChangedListener(verifyWatcher);
				emailInput.addTextChangedListener(verifyWatcher);

				titleText.setText(getResources().getString(
						R.string.em_register_ralvoto_id));
				rightButton.setText(getResources()
						.getString(R.string.em_register));
				topDescription.setText(getResources().getString(
						R.string.em_ralvoto_id_regiter_top_dec));
				loginDescription.setVisibility(View.GONE);
				wrapLineView.setVisibility(View.VISIBLE);
				fillLineView.setVisibility(View.GONE);
				verLineView.setVisibility(View.VISIBLE);
				registerDescription.setVisibility(View.GONE);
				registerDescription.setVisibility(View.GONE);
				registerNowLayout.setVisibility(View.GONE);
				loginDescription.setVisibility(View.GONE);
				verifyPassLayout.setVisibility(View.VISIBLE);
				// show qq layout only for the zh_CN locale
				if (Locale.getDefault().toString().equals("zh_CN")) {
					qqRegisterLayout.setVisibility(View.VISIBLE);
				}
				ralvotoRegisterLayout.setVisibility(View.VISIBLE);
				arrowLeft2Image.setImageDrawable(IconDrawables
						.createChevronIcon(this));
				ralvotoRegisterDescription.setVisibility(View.VISIBLE);

				// The fields are cleared after the watchers are swapped and while suppressWatcher
				// is still false, so verifyWatcher sees the empty text. The flag is raised only
				// around the focus change and the icon removal.
				emailInput.setText("");
				passwordInput.setText("");
				verifyPasswordInput.setText("");
				suppressWatcher = true;
				emailInput.setFocusable(true);
				emailInput.setCompoundDrawables(null, null, null, null);
				passwordInput.setCompoundDrawables(null, null, null, null);
				verifyPasswordInput.setCompoundDrawables(null, null, null, null);
				suppressWatcher = false;
			}
			break;
		case R.id.ll_ralvoto_register_now:
			// register ralvoto id
			registerurl = "http://portal.example/index.php/tools/register.php?clientID="
					+ clientId;
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(registerurl));
			intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	/**
	 * function:Switch to login mode
	 */

	final void showLoginMode() {
		// mode goes back to initialMode, not to a fixed "login". The watcher swap mirrors the
		// register branch of onClick, and removing a watcher that is not attached has no effect.
		dialogDismissed = false;
		mode = initialMode;

		verifyPasswordInput.removeTextChangedListener(verifyWatcher);
		passwordInput.removeTextChangedListener(verifyWatcher);
		emailInput.removeTextChangedListener(verifyWatcher);

		emailInput.addTextChangedListener(emailWatcher);
		passwordInput.addTextChangedListener(passwordWatcher);

		titleText.setText(getResources().getString(R.string.em_item_ralvoto_id));
		rightButton.setText(getResources().getString(R.string.em_yes));
		topDescription.setText(getResources().getString(
				R.string.em_ralvoto_id_set_top_dec));
		loginDescription.setVisibility(View.VISIBLE);
		wrapLineView.setVisibility(View.GONE);
		fillLineView.setVisibility(View.VISIBLE);
		verLineView.setVisibility(View.GONE);
		registerDescription.setVisibility(View.VISIBLE);
		registerDescription.setVisibility(View.VISIBLE);
		registerNowLayout.setVisibility(View.VISIBLE);
		loginDescription.setVisibility(View.VISIBLE);
		verifyPassLayout.setVisibility(View.GONE);
		qqRegisterLayout.setVisibility(View.GONE);
		ralvotoRegisterLayout.setVisibility(View.GONE);
		ralvotoRegisterDescription.setVisibility(View.GONE);

		emailInput.setText("");
		passwordInput.setText("");
		verifyPasswordInput.setText("");
		// The fields are cleared before the flag is raised, so the login watchers see empty text.
		// Focus and icons are then reset under suppressWatcher.
		suppressWatcher = true;
		passwordInput.clearFocus();
		verifyPasswordInput.clearFocus();
		emailInput.clearFocus();
		emailInput.setCompoundDrawables(null, null, null, null);
		passwordInput.setCompoundDrawables(null, null, null, null);
		verifyPasswordInput.setCompoundDrawables(null, null, null, null);
		suppressWatcher = false;
	}

	/**
	 * function:Set the submit button valid or invalid
	 */
	void setRightButtonEnabled(Boolean enabled) {
		rightButton.setEnabled(enabled);
		// When enabled, the text colour comes from a selector XML so it changes with the pressed
		// state. If parsing fails it falls back to a single navigation colour, and when disabled a
		// fixed disabled colour is used.
		if (enabled) {
			try {
				XmlResourceParser xrp = getResources().getXml(
						R.color.activity_title_leftright_btn_selector);
				ColorStateList csl = ColorStateList.createFromXml(
						getResources(), xrp);
				rightButton.setTextColor(csl);
			} catch (Exception e) {

				rightButton.setTextColor(getResources().getColor(
						R.color.ios_navigation_bar_text_color));
			}
		} else {
			rightButton.setTextColor(getResources().getColor(
					R.color.send_button_disable));
		}
	}

	/**
	 * function: Show no icon on a valid input, the error icon otherwise
	 */
	void setFieldState(EditText input, boolean valid) {
		// Both branches set a 5 px padding. A valid field gets no icons, and an invalid one gets
		// errorIcon at the right end.
		if (valid) {
			input.setCompoundDrawablePadding(5);
			input.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else {
			input.setCompoundDrawablePadding(5);
			input.setCompoundDrawablesWithIntrinsicBounds(null, null,
					errorIcon, null);
		}
	}

	static void updateInputState(GuideRalvotoIdActivity activity,
			Boolean enabled) {
		activity.setRightButtonEnabled(enabled);
	}

	/**
	 * @param b bitmap to scale
	 * @param x target width, also used for the height ratio
	 */
	public Drawable resizeImage(Bitmap b, int x, int y) {
		// Only x sets the scale, sx = x / w, and the same factor is applied to both axes, so the
		// aspect ratio is kept and y has no effect. A 48x48 bitmap with x = 135 gives sx = 2.8125
		// and a 135x135 result.
		int w = b.getWidth();
		int h = b.getHeight();
		float sx = (float) x / w;
		Matrix matrix = new Matrix();
		matrix.postScale(sx, sx);
		Bitmap b1 = Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
		// 这个时候在转换成Drawable
		Drawable dw = new BitmapDrawable(b1);
		return dw;
	}

	/**
	 * function: Check the email is valid or not
	 */
	public static boolean checkEmail(String email) {
		// A null or empty string returns false without running the regex.
		if (!TextUtils.isEmpty(email)) {
			try {
				String regleString = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]"
						+ "@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
				Pattern regex = Pattern.compile(regleString);
				Matcher matcher = regex.matcher(email);
				return matcher.matches();
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * function: Open the phone number screen with the entered account
	 */
	static void startMyNumberActivity(GuideRalvotoIdActivity activity) {
		// The trimmed email and password travel as extras, with type "guide", and this screen
		// finishes so back does not return here.
		Intent intent = new Intent(activity, MyNumberActivity.class);
		intent.putExtra("type", "guide");
		intent.putExtra("email", activity.emailInput.getText().toString().trim());
		intent.putExtra("pass", activity.passwordInput.getText().toString().trim());
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * function: Enable the submit button according to the input states
	 */
	static void refreshRightButton(GuideRalvotoIdActivity activity) {
		// Register mode needs verifyValid, passwordValid and emailValid together. In any other mode this
		// only ever enables the button and never disables it.
		if (activity.mode.equals("register")) {
			if (activity.verifyValid && activity.passwordValid && activity.emailValid) {
				activity.setRightButtonEnabled(true);
			} else {
				activity.setRightButtonEnabled(false);
			}
		} else if (activity.emailValid && activity.passwordValid) {
			activity.setRightButtonEnabled(true);
		}
	}

	/**
	 * function: Log in with the entered email and password
	 */
	static void login(GuideRalvotoIdActivity activity) {
		// Both values are trimmed first, so input that is only spaces counts as empty.
		String email = activity.emailInput.getText().toString().trim();
		String password = activity.passwordInput.getText().toString().trim();
		if (!"".equals(password) && !"".equals(email)) {
			if (GuideApi.isNetworkAvailable(activity)) {
				activity.MsgSendingProgress.setVisibility(View.VISIBLE);
				// The progress layout is shown before BindNumberRunnable starts off the main
				// thread with the password and email.
				new Thread(new BindNumberRunnable(activity, password, email)).start();
			} else {
				activity.showNetworkErrorDialog(activity);
			}
		} else {
			// The error icon always goes on the email field, even when only the password is empty.
			activity.emailInput.setCompoundDrawablePadding(5);
			activity.emailInput.setCompoundDrawablesWithIntrinsicBounds(null,
					null, activity.errorIcon, null);
			Toast.makeText(activity, activity.getResources().getString(
					R.string.em_tip_notempty), Toast.LENGTH_SHORT).show();
		}
	}

	static boolean markDialogDismissed(GuideRalvotoIdActivity activity) {
		// This marks the flag and always returns true. showLoginMode resets the flag to false.
		activity.dialogDismissed = true;
		return true;
	}

	/**
	 * function: Show that the mail was invalid when register
	 */
	public void showInvalidDialog() {
		Dialogs.showCustomDialog(this, getResources().getString(
				R.string.em_validation_error), getResources().getString(
				R.string.em_validation_error_descrip),
				R.string.ok_button, null, 0, null);
	}

	/**
	 * function:Show that the network did not work
	 */
	public void showNetworkErrorDialog(Context mContext) {
		// Unlike the other two dialogs, the close button here is given a GuideFinishClickListener.
		Dialogs.showCustomDialog(
				this,
				getResources().getString(R.string.em_guide_title_Error),
				getResources().getString(R.string.em_guide_network_Error),
				R.string.em_close, new GuideFinishClickListener(this), 0, null);
	}

	/**
	 * function:When login was invalid show invalid exception
	 */
	public void showPassInvalidDialog() {
		// No listener is passed for the close button, so tapping it does not run any code from
		// this screen.
		Dialogs.showCustomDialog(
				this,
				getResources().getString(R.string.em_guide_title_Error),
				getResources().getString(R.string.em_guide_Login_Error),
				R.string.em_close, null, 0, null);
	}

}
