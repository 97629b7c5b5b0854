/*
 * Holds the id of the fallback theme name string used by EmojiThemeManager.
 */
package mobi.ralvoto.emoji;

public final class StringResIds {

    public static final int defaultThemeNameRes;

    static {
        defaultThemeNameRes = 0x7f070256;
    }

}
