package mobi.ralvoto.emoji;

public final class StringArrayResIds {

	/**
	 * The six emoji string-arrays of hex codes (people, nature, objects, places, symbols, smiley);
	 * the values must equal the generated ids.
	 */
	public static final int emojiArray1;
	public static final int emojiArray2;
	public static final int emojiArray3;
	public static final int emojiArray4;
	public static final int emojiArray5;
	public static final int emojiArray6;

	static {
		emojiArray1 = 0x7f0b0001;
		emojiArray2 = 0x7f0b0002;
		emojiArray3 = 0x7f0b0003;
		emojiArray4 = 0x7f0b0004;
		emojiArray5 = 0x7f0b0005;
		emojiArray6 = 0x7f0b0006;
	}

}
