/*
 * Process-wide holder of the optional language package: getMultiLanguageResources picks a package
 * for a locale, loads it and caches it in static fields, and getResources, isUseLanguagePackage
 * and getInflaterFactory all read that same cached value. The activity and application bases call
 * the loader on create and on configuration change, then route their getResources through it.
 * Chinese and the listed built-in locales clear the cache and need no package.
 */
package cn.belrotor.ioslikeui.multilangsupport;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MultiLanguageConfigs {

    /**
     * The instance holds no state of its own; all fields are static, so every caller shares one
     * cache.
     */
    private static MultiLanguageConfigs sInstance = null;
    //当前语言包资源（可能不存在）
    private static Resources languageResources = null;
    //当前语言Tag
    private static String currentLocaleTag = null;
    //加载语言包时的配置
    private static Configuration languageConfiguration = null;
    //自带的语言，无需语言包
    private static final Set<String> SUPPORTED_LOCALES = new HashSet<String>(
            Arrays.asList("en_US", "zh_CN", "zh_TW", "de_DE", "fr_FR", "ko_KR", "ja_JP", "ru_RU", "it_IT"));

    public static MultiLanguageConfigs getInstance() {
        if (sInstance == null) {
            sInstance = new MultiLanguageConfigs();
        }
        return sInstance;
    }

    /**
     * Clears the cache; this runs only once, on the first getInstance call, because the
     * constructor is private.
     */
    private MultiLanguageConfigs() {
        languageResources = null;
        currentLocaleTag = null;
    }

    /**
     * Returns the loaded package resources or null. Any non-Chinese locale is keyed as
     * language_COUNTRY, so a locale with no country, such as plain en, becomes en_, which is not
     * in the built-in set and leads to a package lookup.
     */
    public Resources getMultiLanguageResources(Locale locale, PackageManager pkManager, Resources baseResources) {
        Resources rm = null;
        if (locale == null) {
            return rm;
        }
        String language = locale.getLanguage();
        String languagePackage = null;
        if (language.equals("zh")) {
            languagePackage = null;
        } else {
            // Other languages are keyed as language_COUNTRY: de_DE is built in, while es_ES maps
            // to package mobi.ralvoto.launcher.language.es_ES.
            language += "_" + locale.getCountry();
            languagePackage = SUPPORTED_LOCALES.contains(language) ? null
                    : "mobi.ralvoto.launcher.language." + language;
        }

        // Chinese and built-in locales clear the loaded package but leave currentLocaleTag as it
        // was.
        if (languagePackage == null) {
            languageResources = null;
            return rm;
        } else {
            if (currentLocaleTag == null) {
                currentLocaleTag = locale.toString();
            } else {
                String localeTag = locale.toString();
                // Only a successful load for the same tag and configuration is reused; after a
                // failed load, every call tries the lookup again.
                if (localeTag.equals(currentLocaleTag) && languageResources != null
                        && baseResources.getConfiguration().equals(languageConfiguration)) {
                    // 调用过一次不必再次调用
                    return languageResources;
                } else {
                    // 本次与上次语言不相同继续执行
                    currentLocaleTag = localeTag;
                }
            }
        }
        try {
            // 如果指定语言包未安装则到这里会抛出异常
            Resources other = pkManager.getResourcesForApplication(languagePackage);
            if (other != null) {
                languageResources = new MultiLanguageResources(baseResources, other, languagePackage);
                // The configuration is copied, so a later change to the base configuration shows
                // up as a mismatch in the reuse check.
                languageConfiguration = new Configuration(baseResources.getConfiguration());
            }
        } catch (PackageManager.NameNotFoundException e) {
            languageResources = null;
            Log.d("multi-language", "load language package failure: " + languagePackage + ", default language is English");
        }
        return languageResources;
    }

    public Resources getResources() {
        return languageResources;
    }

    public boolean isUseLanguagePackage() {
        return languageResources != null;
    }

    //自定义View视图创建工厂
    private static LayoutInflater.Factory inflaterFactory = new TextAttributeViewFactory();

    public LayoutInflater.Factory getInflaterFactory() {
        return languageResources == null ? null : inflaterFactory;
    }
}
