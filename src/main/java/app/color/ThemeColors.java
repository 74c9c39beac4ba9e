package app.color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.theme.ThemeAttrResolver;

// 提供主题相关颜色处理工具方法的工具类，
// 包括属性解析、 View 颜色获取、 明暗主题色判断和颜色混合方法。
public abstract class ThemeColors {
    /**
     * Scales i2's alpha by f, then lays it over i. For example, f = 0.5 on an opaque i2 gives
     * alpha round(127.5) = 128.
     */
    public static int blendColors(float f, int i, int i2) {
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(i2, Math.round(Color.alpha(i2) * f)), i);
    }

    /**
     * 0 (fully transparent) always counts as dark. Otherwise the color is light only when its
     * luminance is above 0.5.
     */
    public static boolean isLightColor(int i) {
        return i != 0 && ColorUtils.calculateLuminance(i) > 0.5d;
    }

    /**
     * A resource reference is loaded as a color, while an inline value is taken from data. An
     * unresolved attribute returns the fallback i2.
     */
    public static int resolveColorAttr(Context context, int i, int i2) {
        TypedValue typedValueResolveAttr = ThemeAttrResolver.resolveAttr(context, i);
        if (typedValueResolveAttr != null) {
            return typedValueResolveAttr.resourceId != 0 ? ContextCompat.getColor(context, typedValueResolveAttr.resourceId) : typedValueResolveAttr.data;
        }
        return i2;
    }

    /**
     * Resolved against the view's own class name, with the same resource-or-data rule as above,
     * but with no fallback value.
     */
    public static int resolveViewColor(int i, View view) {
        Context context = view.getContext();
        TypedValue typedValueResolveAttrForView = ThemeAttrResolver.resolveAttrForView(view.getContext(), view.getClass().getCanonicalName(), i);
        return typedValueResolveAttrForView.resourceId != 0 ? ContextCompat.getColor(context, typedValueResolveAttrForView.resourceId) : typedValueResolveAttrForView.data;
    }
}
