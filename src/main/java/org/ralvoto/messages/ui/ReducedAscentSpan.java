/*
 * Line-height span that makes each covered line's ascent 10 pixels larger, adding space above the
 * text. For example, an ascent of -30 becomes -40.
 */
package org.ralvoto.messages.ui;

import android.text.style.LineHeightSpan;

final class ReducedAscentSpan implements LineHeightSpan
{

    final MessageListItem item;

    ReducedAscentSpan(MessageListItem messagelistitem)
    {
        item = messagelistitem;
    }

    public final void chooseHeight(CharSequence charsequence, int i, int j, int k, 
            int l, android.graphics.Paint.FontMetricsInt fontmetricsint)
    {
        fontmetricsint.ascent = -10 + fontmetricsint.ascent;
    }
}
