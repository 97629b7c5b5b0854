package org.ralvoto.messages.data;

/**
 * 联系人缓存更新的监听者
 */
public interface ConversationObserver {
    /**
     * Called on the loader thread after a cached contact was (re)loaded.
     */
    void onUpdate(CacheHelper contact);
}
