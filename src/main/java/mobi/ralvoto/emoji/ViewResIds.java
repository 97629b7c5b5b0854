package mobi.ralvoto.emoji;

public final class ViewResIds {

	/**
	 * Views of LayoutResIds.layoutMain, and the grid of LayoutResIds.layoutAlt that the keyboard
	 * pages through; the values must equal the generated ids.
	 */
	public static final int previewText;
	public static final int inputEditText;
	public static final int toggleIcon;
	public static final int emojiPanel;
	public static final int keyboard;
	public static final int resetThemeButton;
	public static final int appleThemeButton;
	public static final int toggleEmojiButton;
	public static final int gridView;

	static {
		previewText = 0x7f0e00d7;
		inputEditText = 0x7f0e00da;
		toggleIcon = 0x7f0e00d9;
		emojiPanel = 0x7f0e004d;
		keyboard = 0x7f0e00db;
		resetThemeButton = 0x7f0e00d4;
		appleThemeButton = 0x7f0e00d5;
		toggleEmojiButton = 0x7f0e00d6;
		gridView = 0x7f0e00dc;
	}

}
