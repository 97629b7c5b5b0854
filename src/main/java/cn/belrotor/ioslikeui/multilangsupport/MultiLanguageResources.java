/*
 * Resources wrapper that answers text lookups from a language package. Each overridden text getter
 * maps the app's id to the entry with the same type and name in the package, and falls back to the
 * app's own value when there is none.
 */
package cn.belrotor.ioslikeui.multilangsupport;

import android.content.res.Resources;

public class MultiLanguageResources extends Resources {

    private final String languagePackageName;
    private final Resources languageResources;

    public MultiLanguageResources(Resources system, Resources language, String packageName) {
        // Built on the base resources' assets, metrics and configuration, so every lookup not
        // overridden here behaves like the base.
        super(system.getAssets(), system.getDisplayMetrics(), system.getConfiguration());
        languageResources = language;
        languagePackageName = packageName;
    }

    /**
     * Returns 0 when id is not positive or the package has no such entry; for example, the app's
     * string named title is looked up as type string, name title in the package.
     */
    private int resolveLanguageResourceId(int id) {
        int other = 0;
        if (id > 0 && languageResources != null) {
            String resourceEntryName = getResourceEntryName(id);
            String resourceTypeName = getResourceTypeName(id);
            other = languageResources.getIdentifier(resourceEntryName, resourceTypeName, languagePackageName);
        }
        return other;
    }

    @Override
    public CharSequence getQuantityText(int id, int quantity) {
        int other = resolveLanguageResourceId(id);
        return other != 0 ? languageResources.getQuantityText(other, quantity) : super.getQuantityText(id, quantity);
    }

    @Override
    public String[] getStringArray(int id) {
        int other = resolveLanguageResourceId(id);
        return other != 0 ? languageResources.getStringArray(other) : super.getStringArray(id);
    }

    @Override
    public CharSequence getText(int id) {
        int other = resolveLanguageResourceId(id);
        return other != 0 ? languageResources.getText(other) : super.getText(id);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        int other = resolveLanguageResourceId(id);
        return other != 0 ? languageResources.getText(other, def) : super.getText(id, def);
    }
}
