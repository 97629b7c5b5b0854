/*
 * Layout inflater factory for views whose first text attribute is a resource reference. It creates
 * such a view itself, then sets the text again through the context, so the string comes from
 * whatever resources the context serves, such as a loaded language package. Views without such a
 * reference get null, which leaves their creation to the inflater.
 */
package cn.belrotor.ioslikeui.multilangsupport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class TextAttributeViewFactory implements LayoutInflater.Factory {

    final String[] classPrefixes = new String[]{ "android.widget.", "android.view." };

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        int textId = 0;
        // 只看第一个text属性，且其值为资源引用时才处理
        for (int i = 0, len = attrs.getAttributeCount(); i < len; i++) {
            if ("text".equals(attrs.getAttributeName(i))) {
                String value = attrs.getAttributeValue(i);
                if (value.startsWith("@")) {
                    // In compiled layouts a reference reads as @ followed by the decimal id, so
                    // the rest of the string parses to that id.
                    textId = Integer.parseInt(value.substring(1));
                }
                break;
            }
        }
        View view = null;
        if (textId == 0) {
            return view;
        }
        LayoutInflater instance = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Unqualified names are tried under each prefix in turn; if neither yields a class, the
        // loop ends with view still null and the inflater creates the view itself.
        for (String prefix : classPrefixes) {
            try {
                view = instance.createView(name, prefix, attrs);
                if (view == null) {
                    continue;
                }
                // 用当前（语言包）资源重新设置文本
                try {
                    Method method = view.getClass().getMethod("setText", CharSequence.class);
                    if (method != null) {
                        method.invoke(view, context.getString(textId));
                    }
                } catch (SecurityException e) {
                    // ignore
                } catch (NoSuchMethodException e) {
                    // ignore
                } catch (IllegalArgumentException e) {
                    // ignore
                } catch (IllegalAccessException e) {
                    // ignore
                } catch (InvocationTargetException e) {
                    // ignore
                }
                break;
            } catch (InflateException e) {
                // ignore
            } catch (ClassNotFoundException e) {
                // ignore
            }
        }
        return view;
    }
}
