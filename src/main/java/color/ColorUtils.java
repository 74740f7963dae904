package color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;


import com.google.android.material.resources.MaterialAttributes;

/**
 * 颜色相关工具类。
 *
 * <p>提供主题颜色解析、透明度调整、浅色判断及两色混合等工具方法，
 * 并代理 {@link MaterialAttributes} 的属性解析能力。
 */
public class ColorUtils {

    /**
     * 按比例（0-255）调整颜色透明度。
     *
     * @param color 调整后的参考颜色（基准）
     * @param a 比例（0-255）
     * @return 调整后的结果颜色
     */
    public static int withAlpha(int color, int a) {
        // Scales the existing alpha, truncating the result. For example, alpha 200 with a = 128
        // gives 25600 / 255 = 100. An a of 255 keeps the alpha, and 0 clears it.
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, Color.alpha(color) * a / 255);
    }

    /**
     * 以主题属性展现的颜色。
     *
     * @param context 上下文
     * @param attrResId 颜色对应的主题资源
     * @param defValue 主题未定义时，返回定义的默认值
     * @return 解析到的颜色值，未找到时返回 defValue
     */
    public static int resolveThemeColor(Context context, int attrResId, int defValue) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attrResId);
        if (typedValue != null) {
            // Returns the raw data of the resolved value. Whether that is a color depends on the
            // attribute.
            return typedValue.data;
        } else {
            return defValue;
        }
    }

    /**
     * 委托 {@link MaterialAttributes#resolveOrThrow} 获取颜色值。
     */
    public static int getColorByName(Context context, int attrResId, String errorMessageComponent) {
        return MaterialAttributes.resolveOrThrow(context, attrResId, errorMessageComponent);
    }

    /**
     * 解析主题中 AttrResId 定义的属性值。
     *
     * @param view View或子View
     * @param attrResId attr 资源
     * @return 解析到的颜色值
     */
    public static int resolveViewAttr(View view, int attrResId) {
        return MaterialAttributes.resolveOrThrow(view, attrResId);
    }

    /**
     * 以主题属性展现的颜色，获取查询起点为指定View。
     *
     * @param view 查询起点
     * @param attrResId 颜色对应的主题资源
     * @param defValue 主题未定义时，返回定义的默认值
     * @return 解析到的颜色值，未找到时返回 defValue
     */
    public static int resolveViewThemeColor(View view, int attrResId, int defValue) {
        // Resolves against the view's context, so a themed view context wins over the application
        // theme.
        return resolveThemeColor(view.getContext(), attrResId, defValue);
    }

    /**
     * 判断颜色是否为浅色。
     *
     * @param color 颜色值
     * @return 颜色为浅色返回 {@code true}，颜色值为 0 时返回 {@code false}
     */
    public static boolean isLight(int color) {
        // A color of 0 counts as dark whatever its luminance. Otherwise the threshold is a
        // luminance above 0.5.
        return color != 0 && androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5;
    }

    /**
     * 颜色混色。
     *
     * @param color 基础颜色
     * @param other 与之混合的颜色
     * @return 混合颜色
     */
    public static int blendOver(int color, int other) {
        // The arguments are passed in reverse order, with other first and color second.
        return androidx.core.graphics.ColorUtils.compositeColors(other, color);
    }

    /**
     * 颜色混色，混合前按比例缩放 other 的透明度。
     *
     * @param color 基础颜色
     * @param other 与之混合的颜色
     * @param alpha other 透明度的缩放比例
     * @return 混合颜色
     */
    public static int blendWithAlpha(int color, int other, float alpha) {
        // Rounds instead of truncating. For example, alpha 200 scaled by 0.5 gives 100.
        int realOtherColor = androidx.core.graphics.ColorUtils.setAlphaComponent(other, Math.round(Color.alpha(other) * alpha));
        return blendOver(color, realOtherColor);
    }

    /**
     * 通过 View 的颜色属性，对其进行合成颜色。
     *
     * @param view View或子View
     * @param foregroundId 基础颜色的属性
     * @param backgroundId 与之混合的颜色的属性
     * @param multiple 与之混合的颜色透明度的缩放比例
     * @return 混合颜色
     */
    public static int blendViewColors(View view, int foregroundId, int backgroundId, float multiple) {
        int foreground = resolveViewAttr(view, foregroundId);
        int background = resolveViewAttr(view, backgroundId);

        // Here foreground is the base, and background is the color whose alpha gets scaled.
        return blendWithAlpha(foreground, background, multiple);
    }
}
