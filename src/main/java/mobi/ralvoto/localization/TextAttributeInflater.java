/*
 * Layout factory for elements whose "text" attribute is a resource reference. It creates such a
 * view itself and sets its text from context.getString, so the string comes from the context's
 * resources rather than the one compiled into the layout. For other elements it returns null, and
 * the inflater then builds the view as usual. The class name is tried with each package prefix in
 * turn, and the first view created is returned.
 */
package mobi.ralvoto.localization;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class TextAttributeInflater implements LayoutInflater.Factory {
    /**
     * These prefixes are tried in this order, so a tag like "TextView" becomes
     * android.widget.TextView.
     */
    final String[] widgetPackages = new String[]{"android.widget.", "android.view."};

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        // resource id of a "text" attribute given as a reference ("@<id>")
        int resId = 0;
        // Only the first "text" attribute counts; a literal value leaves resId at 0.
        for (int i = 0; i < attrs.getAttributeCount(); i++)
            if ("text".equals(attrs.getAttributeName(i))) {
                String value = attrs.getAttributeValue(i);
                if (!value.startsWith("@")) {
                    break;
                }
                // A value such as "@123" yields 123; digits that do not parse throw
                // NumberFormatException out of the factory.
                resId = Integer.parseInt(value.substring(1));
                break;
            }

        View result = null;
        // Null tells the inflater to create the view itself.
        if (resId == 0)
            return result;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        result = null;
        int i = 0;
        do {
            if (i < widgetPackages.length) {
                try {
                    // If creation fails with this prefix, the exceptions below are swallowed and
                    // the next prefix is tried.
                    View view = layoutInflater.createView(name, widgetPackages[i], attrs);
                    result = view;
                    if (result != null) {
                        try {
                            // getMethod throws NoSuchMethodException instead of returning null; a
                            // view without setText(CharSequence) is returned without its text set.
                            Method setTextMethod = result.getClass().getMethod("setText", new Class[]{CharSequence.class});
                            if (setTextMethod == null) {
                                return result;
                            }
                            try {
                                // If this reflective call fails, the created view is still
                                // returned, with its text unchanged.
                                setTextMethod.invoke(result, new Object[]{context.getString(resId)});
                                return result;
                            } catch (IllegalArgumentException e) {
                                return result;
                            } catch (IllegalAccessException e) {
                                return result;
                            } catch (InvocationTargetException e) {
                                return result;
                            }
                        } catch (SecurityException e) {
                            return result;
                        } catch (NoSuchMethodException e) {
                            return result;
                        }
                    }
                } catch (InflateException e) {
                } catch (ClassNotFoundException e) {
                }
                i++;
                continue;
            }

            // Reached once every prefix has failed, so the result is null.
            return result;
        }
        while (true);
    }
}
