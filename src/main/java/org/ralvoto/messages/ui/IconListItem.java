/*
 * Immutable pair of a label and an icon resource id that IconListAdapter reads for each row.
 */
package org.ralvoto.messages.ui;

public class IconListItem
{
    private final String text;
    private final int iconRes;

    public IconListItem(String text, int iconRes){
        this.iconRes = iconRes;
        this.text = text;
    }

    public final String getText()
    {
        return text;
    }

    public final int getIconResource(){
        return iconRes;
    }
}
