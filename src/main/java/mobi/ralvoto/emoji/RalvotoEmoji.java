/*
 * Activity that wires an emoji input field, a live preview, an emoji keyboard and theme buttons
 * together. onCreate inflates the layout, starts the theme manager, finds each view and attaches
 * the listener classes. Each listener holds this activity and reads or writes its package-private
 * fields. panelState and panelShown are shared by the two toggle listeners to track whether the
 * emoji panel or the soft keyboard is showing.
 */
package mobi.ralvoto.emoji;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Iterator;
import java.util.List;

import mobi.ralvoto.emoji.widget.EmojiEditText;
import mobi.ralvoto.emoji.widget.EmojiKeyboard;
import mobi.ralvoto.emoji.widget.EmojiTextView;

public class RalvotoEmoji extends Activity {

	EmojiEditText inputEditText = null;
	EmojiTextView previewText = null;
	EmojiKeyboard keyboard = null;

	private Button resetThemeButton = null;
	private Button appleThemeButton = null;
	private Button toggleEmojiButton = null;

	/**
	 * 0 while the emoji panel shows and 1 in keyboard mode; onCreate sets it to -1.
	 */
	int panelState = 0;
	boolean panelShown = false;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutResIds.layoutMain);

		// Must run before any getInstance call on EmojiThemeManager or EmojiSpanner, since both
		// return null until it has run.
		EmojiThemeManager.init(getApplicationContext());
		// The window starts with the soft keyboard hidden and resizes when it opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		previewText = (EmojiTextView) findViewById(ViewResIds.previewText);

		inputEditText = (EmojiEditText) findViewById(ViewResIds.inputEditText);

		toggleIcon = (ImageView) findViewById(ViewResIds.toggleIcon);
		emojiPanel = (LinearLayout)findViewById(ViewResIds.emojiPanel);
		// -1 is neither 0 nor 1, so the first tap on toggleIcon opens the emoji panel.
		panelState = -1;
		emojiPanel.setVisibility(View.GONE);
		inputEditText.setOnClickListener(new EmojiToggleListener(this));

		inputEditText.addTextChangedListener(new EmojiTextWatcher(this));

		keyboard = (EmojiKeyboard) findViewById(ViewResIds.keyboard);
		keyboard.bindEditText(inputEditText);
		
		keyboard.setOnCameraClickListener(new CameraClickListener(this));
		keyboard.setOnGalleryClickListener(new GalleryClickListener(this));
		
		resetThemeButton = (Button) findViewById(ViewResIds.resetThemeButton);
		resetThemeButton.setOnClickListener(new ResetThemeListener(this));

		appleThemeButton = (Button) findViewById(ViewResIds.appleThemeButton);
		appleThemeButton.setOnClickListener(new AppleThemeListener(this));
		

		toggleEmojiButton = (Button) findViewById(ViewResIds.toggleEmojiButton);
		toggleEmojiButton.setOnClickListener(new EmojiEnableListener(this));

		// test get theme
		List list = EmojiThemeManager.getInstance().getThemePackages();
		// Logs each theme package found, with the app's own package first.
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			String packageName = (String) iterator.next();
			Log.i("xsm", ".......................get theme : " + packageName);
		}
		
		// 界面变化
		toggleIcon.setOnClickListener(new KeyboardToggleListener(this));
	}

	ImageView toggleIcon;
	LinearLayout emojiPanel;

}
