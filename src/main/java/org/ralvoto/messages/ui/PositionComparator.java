/*
 * Raw Comparator that sorts ElementPosition objects by column first and row second; arguments of
 * any other type fail the casts.
 */
package org.ralvoto.messages.ui;

import java.util.Comparator;

final class PositionComparator
    implements Comparator
{

    PositionComparator(SlideView slideView)
    {
        this.slideView = slideView;
    }

    // Orders by column, then by row; equal positions never compare as equal
    public final int compare(Object object, Object other)
    {
        ElementPosition pos1 = (ElementPosition)object;
        ElementPosition pos2 = (ElementPosition)other;
        int i = pos1.row;
        int j = pos1.column;
        int k = pos2.row;
        // Example: pos1 at row 1, column 2 and pos2 at row 3, column 2 give column difference 0,
        // then 1 - 3 = -2, so pos1 sorts first.
        int i1 = j - pos2.column;
        if (i1 == 0)
            i1 = i - k;
        if (i1 == 0)
            i1 = -1;
        return i1;
    }
    
    final SlideView slideView;
}
