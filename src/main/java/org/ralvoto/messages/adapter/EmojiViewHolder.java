/*
 * Caches the views of one emoji_list_item row. EmojiSelectAdapter.getView stores it as the row
 * tag, so recycled rows skip findViewById.
 */
package org.ralvoto.messages.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class EmojiViewHolder {
    public ImageView checkbox;
    public TextView name;
    public LinearLayout content;
    public TextView topLine;
    public TextView shortLine;
    public TextView longLine;
    final EmojiSelectAdapter adapter;

    public EmojiViewHolder(EmojiSelectAdapter adapter) {
        this.adapter = adapter;
    }
}
