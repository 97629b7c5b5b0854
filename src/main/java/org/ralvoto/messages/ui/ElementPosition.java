/*
 * Holds a mutable row and column for an element of a SlideView; the constructor takes row before
 * column.
 */
package org.ralvoto.messages.ui;

final class ElementPosition
{

    public ElementPosition(SlideView slideView, int row, int column)
    {
        this.slideView = slideView;
        this.column = column;
        this.row = row;
    }

    public int column;
    public int row;
    final SlideView slideView;
}
