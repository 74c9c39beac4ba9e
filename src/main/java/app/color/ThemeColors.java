package app.color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

import app.theme.ThemeAttrResolver;

// 提供主题相关颜色处理工具方法的工具类，
// 包括属性解析、 View 颜色获取、 明暗主题色判断和颜色混合方法。
public abstract class ThemeColors {
    /**
     * Scales overlayColor's alpha by overlayAlpha, then lays it over backgroundColor. For example,
     * overlayAlpha 0.5 on an opaque overlayColor gives alpha round(127.5) = 128.
     */
    public static int blendColors(float overlayAlpha, int backgroundColor, int overlayColor) {
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlayColor, Math.round(Color.alpha(overlayColor) * overlayAlpha)), backgroundColor);
    }

    /**
     * 0 (fully transparent) always counts as dark. Otherwise the color is light only when its
     * luminance is above 0.5.
     */
    public static boolean isLightColor(int color) {
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5d;
    }

    /**
     * A resource reference is loaded as a color, while an inline value is taken from data. An
     * unresolved attribute returns the fallback defaultValue.
     */
    public static int resolveColorAttr(Context context, int attr, int defaultValue) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attr);
        if (typedValue != null) {
            return typedValue.resourceId != 0 ? ContextCompat.getColor(context, typedValue.resourceId) : typedValue.data;
        }
        return defaultValue;
    }

    /**
     * Resolved against the view's own class name, with the same resource-or-data rule as above,
     * but with no fallback value.
     */
    public static int resolveViewColor(int attr, View view) {
        Context context = view.getContext();
        TypedValue typedValue = ThemeAttrResolver.resolveAttrForView(context, view.getClass().getCanonicalName(), attr);
        return typedValue.resourceId != 0 ? ContextCompat.getColor(context, typedValue.resourceId) : typedValue.data;
    }
}
