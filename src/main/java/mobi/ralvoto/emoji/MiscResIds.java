/*
 * Holds a single int resource id constant, set in a static initializer.
 */
package mobi.ralvoto.emoji;

public final class MiscResIds{

    public static final int resourceId;

    static {
        resourceId = 0x7f090018;
    }  
}
