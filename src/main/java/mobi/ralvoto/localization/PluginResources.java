/*
 * Wraps the app's Resources so that text lookups prefer a language pack. Each id is turned into
 * its type and entry name, and the same name is looked up in the pack's package. The pack's value
 * is served when it is found, and the base value otherwise. Only the four text getters are
 * overridden; every other lookup uses the base assets.
 */
package mobi.ralvoto.localization;

import android.content.res.Resources;

public final class PluginResources extends Resources {
    private final Resources delegate;
    private final String packageName;

    /**
     * Because the base's assets, metrics and configuration go to super, inherited lookups resolve
     * against the app's own resources.
     */
    public PluginResources(Resources baseResources, Resources delegateResources, String packageName) {
        super(baseResources.getAssets(), baseResources.getDisplayMetrics(), baseResources.getConfiguration());
        delegate = delegateResources;
        this.packageName = packageName;
    }

    // finds the resource with the same type and name in the language pack, 0 if none
    private int resolveId(int resId) {
        int newResId = 0;
        if ((resId <= 0) || (delegate == null)) return newResId;


        String entryName = getResourceEntryName(resId);
        String typeName = getResourceTypeName(resId);
        newResId = delegate.getIdentifier(entryName, typeName, packageName);

        return newResId;
    }

    @Override
    public final CharSequence getQuantityText(int id, int quantity) {
        int newId = resolveId(id);
        if (newId != 0) return delegate.getQuantityText(newId, quantity);

        // With no matching pack entry, the original id is looked up in the base resources.
        return super.getQuantityText(id, quantity);
    }

    @Override
    public final String[] getStringArray(int id) {
        int newId = resolveId(id);
        if (newId != 0) return delegate.getStringArray(newId);

        return super.getStringArray(id);
    }

    @Override
    public final CharSequence getText(int id) {
        int newId = resolveId(id);
        if (newId != 0) return delegate.getText(newId);

        return super.getText(id);
    }

    @Override
    public final CharSequence getText(int id, CharSequence def) {
        int newId = resolveId(id);
        // The default is passed to the pack as well, so it applies there too.
        if (newId != 0) return delegate.getText(newId, def);

        return super.getText(id, def);
    }
}
