/*
 * Holds two layout resource ids; layoutMain is the activity's content view.
 */
package mobi.ralvoto.emoji;

public final class LayoutResIds {
	
	public static final int layoutMain;
	public static final int layoutAlt;
	
	static {
		layoutMain = 0x7f030021;
		layoutAlt = 0x7f030022;
	}
	
}
