/*
 * Activity base that, when a language package is loaded, answers getResources with the package's
 * resources instead of its own and installs a layout factory that sets referenced text again while
 * views are inflated.
 */
package cn.belrotor.ioslikeui.multilangsupport;

import android.content.res.Resources;
import android.os.Bundle;

import cn.belrotor.ioslikeui.NewStatusBarActivity;

public class MultiLanguageBaseActivity extends NewStatusBarActivity {

    @Override
    public Resources getResources() {
        Resources language = MultiLanguageConfigs.getInstance().getResources();
        return language == null ? super.getResources() : language;
    }

    public boolean isUseLanguagePackage() {
        return MultiLanguageConfigs.getInstance().isUseLanguagePackage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultiLanguageConfigs config = MultiLanguageConfigs.getInstance();
        // The base resources are passed rather than this.getResources, so the loader wraps the
        // app's own resources and not an earlier wrapper.
        Resources resources = super.getResources();
        Resources language = config.getMultiLanguageResources(
                resources.getConfiguration().locale, getPackageManager(), resources);
        if (language != null) {
            //语言包可用时，用自定义工厂替换布局中的文本
            getLayoutInflater().setFactory(config.getInflaterFactory());
        }
    }

}
