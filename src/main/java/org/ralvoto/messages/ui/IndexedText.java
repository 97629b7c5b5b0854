/*
 * An IconListItem, text plus icon, that also carries an integer index set once at construction.
 */
package org.ralvoto.messages.ui;

public final class IndexedText extends IconListItem
{
    private int index;
    public IndexedText(String text, int icon, int index)
    {
        super(text, icon);
        this.index = index;
    }

    public final int getIndex()
    {
        return index;
    }
}
