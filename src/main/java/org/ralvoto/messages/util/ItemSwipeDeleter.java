package org.ralvoto.messages.util;

import org.ralvoto.messages.widget.ScrollOverListView;

/**
 * 滑动删除
 *
 */
public final class ItemSwipeDeleter implements b.c.a.b_2, b.c.a.s {

    private final b.c.a.l animator;
    private final ConversationItem item;
    private final ScrollOverListView listView;

    private final boolean started = false;
    private final String tag = "abc";

    /**
     * Registers itself with the new animator under both implemented interfaces.
     */
    public ItemSwipeDeleter(final ScrollOverListView view, ConversationItem convItem) {
        listView = view;
        item = convItem;
        animator = b.c.a.l.a(1.0F, 0.0F);
        animator.a(300L);
        animator.a((b.c.a.s) this);
        animator.a((b.c.a.b_2) this);
    }

    /**
     * 取消
     */
    public final void cancel() {
        animator.a();
    }

    @Override
    public final void a(b.c.a.l anim) {
        // anim.c() must hold a boxed Float. The list is redrawn only while progress stays above
        // zero.
        item.setProgress(((Float) anim.c()).floatValue());
        if (item.getProgress() > 0) {
            listView.notifyDataSetChanged();
        }
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
        // Removal is handed to the list once b() is called.
        listView.onItemDelete(item);
    }
}
