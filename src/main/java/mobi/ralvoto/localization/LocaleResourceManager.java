/*
 * Picks the Resources to use for a locale. Locales in the built-in set give null, which leaves
 * text to the app's own resources. Any other locale is mapped to an installed language-pack
 * package named after its language and country, and that pack's resources are wrapped in
 * PluginResources. The result is kept in static fields keyed by the locale string, so repeated
 * calls for one locale return the same object.
 */
package mobi.ralvoto.localization;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class LocaleResourceManager {
    // locales served by the app's own resources, without a language pack
    private static final Set supportedLocales = new HashSet(Arrays.asList(new String[]{"en_US", "zh_CN"}));
    private static LayoutInflater.Factory inflaterFactory = new TextAttributeInflater();
    private static LocaleResourceManager instance;
    private static Resources languageResources;
    /**
     * Locale string of the last language-pack lookup; together with languageResources it forms a
     * one-entry cache.
     */
    private static String localeKey;

    /**
     * Clears the static cache; this runs only when getInstance first creates the instance.
     */
    private LocaleResourceManager() {
        this.languageResources = null;
        this.localeKey = null;
    }

    public static Resources getLocalizedResources(Locale locale, PackageManager packageManager, Resources baseResources) {
        Resources resources = null;
        if (locale != null) {
            // For example, language "fr" and country "FR" give "fr_FR", so the package looked up
            // is "mobi.ralvoto.launcher.language.fr_FR".
            String localeName = locale.getLanguage() + "_" + locale.getCountry();
            String languagePackage = null;
            // A built-in locale gets no package name, which clears the cached resources and
            // returns null.
            if (!supportedLocales.contains(localeName))
                languagePackage = "mobi.ralvoto.launcher.language." + localeName;

            if (languagePackage == null) {
                languageResources = null;
            } else {
                // A cached object is returned only when the locale string matches and an earlier
                // lookup stored a non-null result.
                if (localeKey == null) {
                    localeKey = locale.toString();
                } else {
                    String currentLocale = locale.toString();
                    if (currentLocale.equals(localeKey) && languageResources != null) {
                        return languageResources;
                    } else {
                        localeKey = currentLocale;
                    }
                }

                // A pack that is not installed throws NameNotFoundException, so the result becomes
                // null.
                try {
                    Resources packResources = packageManager.getResourcesForApplication(languagePackage);
                    if (packResources != null) {
                        languageResources = new PluginResources(baseResources, packResources, languagePackage);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    languageResources = null;
                }
                resources = languageResources;
            }
        }

        return resources;
    }

    public static LocaleResourceManager getInstance() {
        if (instance == null) instance = new LocaleResourceManager();
        return instance;
    }
}
