package mobi.ralvoto.emoji;

public final class DrawableResIds {

	/**
	 * Toggle icons of the demo screen, and the keyboard's buttons, page tabs and backgrounds; the
	 * values must equal the generated ids.
	 */
	public static final int iconKeyboard;
	public static final int iconEmoji;
	public static final int iconCamera;
	public static final int iconGallery;
	public static final int iconDelete;
	public static final int tabPeople;
	public static final int tabNature;
	public static final int tabObjects;
	public static final int tabPlaces;
	public static final int tabSymbols;
	public static final int tabBarBackground;
	public static final int tabSelectedBackground;
	public static final int gridItemBackground;

	static {
		iconKeyboard = 0x7f020455;
		iconEmoji = 0x7f0203d8;
		iconCamera = 0x7f0203dd;
		iconGallery = 0x7f0203e0;
		iconDelete = 0x7f0203f8;
		tabPeople = 0x7f0203ec;
		tabNature = 0x7f0203e6;
		tabObjects = 0x7f0203e9;
		tabPlaces = 0x7f0203ef;
		tabSymbols = 0x7f0203f2;
		tabBarBackground = 0x7f0203db;
		tabSelectedBackground = 0x7f0203dc;
		gridItemBackground = 0x7f0203e3;
	}

}
