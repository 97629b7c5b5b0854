/*
 * Application base that loads the language package for the current locale at startup and reloads
 * it on each configuration change that carries a locale, then answers getResources with the loaded
 * resources in place of its own.
 */
package cn.belrotor.ioslikeui.multilangsupport;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;

import java.util.Locale;

public class MultiLanguageBaseApp extends Application {


    @Override
    public Resources getResources() {
        Resources language = MultiLanguageConfigs.getInstance().getResources();
        return language == null ? super.getResources() : language;
    }

    public boolean isUseLanguagePackage() {
        return MultiLanguageConfigs.getInstance().isUseLanguagePackage();
    }

    public LayoutInflater.Factory getInflaterFactory() {
        return MultiLanguageConfigs.getInstance().getInflaterFactory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.locale != null) {
            Locale newLocale = newConfig.locale;
            // Reloading happens before super, so callbacks dispatched by the superclass already
            // see the new package; the return value is dropped because the shared config keeps it.
            MultiLanguageConfigs.getInstance().getMultiLanguageResources(newLocale, getPackageManager(), super.getResources());
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Resources resources = super.getResources();
        MultiLanguageConfigs config = MultiLanguageConfigs.getInstance();
        config.getMultiLanguageResources(
                resources.getConfiguration().locale, getPackageManager(), resources);
    }
}
