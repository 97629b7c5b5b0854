package org.ralvoto.messages;

public final class StringListItem extends BaseListItem {
    public StringListItem() {

    }

    public StringListItem(String paramString) {
        super(paramString);
    }
}
