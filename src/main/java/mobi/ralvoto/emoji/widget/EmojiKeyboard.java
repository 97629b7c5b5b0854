package mobi.ralvoto.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import mobi.ralvoto.emoji.DrawableResIds;
import mobi.ralvoto.emoji.EmojiThemeManager;
import mobi.ralvoto.emoji.LayoutResIds;
import mobi.ralvoto.emoji.MiscResIds;
import mobi.ralvoto.emoji.StringArrayResIds;
import mobi.ralvoto.emoji.ViewResIds;

/**
 * Emoji keyboard: a grid with one page per emoji string-array, over a bar with the camera and
 * gallery buttons, one tab per page and a delete key. A tap on an emoji inserts its code into the
 * bound edit field; images come from the current theme, so reload after a theme change.
 */
public class EmojiKeyboard extends LinearLayout {

	private static final int[] pageArrayIds = new int[] {
		StringArrayResIds.emojiArray1,
		StringArrayResIds.emojiArray2,
		StringArrayResIds.emojiArray3,
		StringArrayResIds.emojiArray4,
		StringArrayResIds.emojiArray5,
		StringArrayResIds.emojiArray6
	};
	private static final int[] pageTabIcons = new int[] {
		DrawableResIds.tabPeople,
		DrawableResIds.tabNature,
		DrawableResIds.tabObjects,
		DrawableResIds.tabPlaces,
		DrawableResIds.tabSymbols,
		DrawableResIds.iconEmoji
	};

	private EmojiEditText editText = null;
	private final GridView gridView;
	private final ImageView cameraButton;
	private final ImageView galleryButton;
	private final ImageView[] tabs = new ImageView[pageArrayIds.length];
	private String[] codes = new String[0];

	public EmojiKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		inflate(context, LayoutResIds.layoutAlt, this);
		gridView = (GridView) findViewById(ViewResIds.gridView);
		gridView.setAdapter(new PageAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				insert(codes[position]);
			}
		});

		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundResource(DrawableResIds.tabBarBackground);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		cameraButton = addButton(bar, DrawableResIds.iconCamera);
		galleryButton = addButton(bar, DrawableResIds.iconGallery);
		for (int i = 0; i < tabs.length; i++) {
			final int page = i;
			tabs[i] = addButton(bar, pageTabIcons[i]);
			tabs[i].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					showPage(page);
				}
			});
		}
		addButton(bar, DrawableResIds.iconDelete).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (editText != null) {
					editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
					editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
				}
			}
		});

		showPage(0);
	}

	private ImageView addButton(LinearLayout bar, int iconId) {
		ImageView button = new ImageView(getContext());
		button.setImageResource(iconId);
		int size = getResources().getDimensionPixelSize(MiscResIds.resourceId);
		bar.addView(button, new LayoutParams(0, size + size / 2, 1));
		return button;
	}

	private void showPage(int page) {
		codes = getResources().getStringArray(pageArrayIds[page]);
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setBackgroundResource(i == page ? DrawableResIds.tabSelectedBackground : 0);
		}
		reload();
	}

	/**
	 * Codes are hex code points joined by '_', e.g. "263a_fe0f" inserts U+263A U+FE0F at the cursor.
	 */
	private void insert(String code) {
		if (editText == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		String[] parts = code.split("_");
		for (int i = 0; i < parts.length; i++) {
			sb.appendCodePoint(Integer.parseInt(parts[i], 16));
		}
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		editText.getText().replace(Math.min(start, end), Math.max(start, end), sb);
	}

	public final void bindEditText(EmojiEditText editText) {
		this.editText = editText;
	}

	public final void setOnCameraClickListener(OnClickListener l) {
		cameraButton.setOnClickListener(l);
	}

	public final void setOnGalleryClickListener(OnClickListener l) {
		galleryButton.setOnClickListener(l);
	}

	/**
	 * Redraws the page with the images of the current theme.
	 */
	public final void reload() {
		((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
	}

	private final class PageAdapter extends BaseAdapter {

		public int getCount() {
			return codes.length;
		}

		public Object getItem(int position) {
			return codes[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view = (ImageView) convertView;
			if (view == null) {
				int size = getResources().getDimensionPixelSize(MiscResIds.resourceId);
				view = new ImageView(getContext());
				view.setLayoutParams(new GridView.LayoutParams(size, size));
				view.setBackgroundResource(DrawableResIds.gridItemBackground);
			}
			view.setImageDrawable(EmojiThemeManager.getInstance().getDrawable("emoji_" + codes[position]));
			return view;
		}

	}

}
