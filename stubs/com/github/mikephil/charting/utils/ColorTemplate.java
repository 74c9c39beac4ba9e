// Stands for MPAndroidChart's ColorTemplate (the library can't be had here): five palettes of five
// colours each, chosen here to be distinct and readable on a dark chart.
package com.github.mikephil.charting.utils;

/**
 * Only the five palette arrays exist here; the library's ColorTemplate also has helpers such as
 * rgb() and getHoloBlue(), and its palettes hold other colours.
 */
public final class ColorTemplate {
    private ColorTemplate() {
    }

    public static final int[] COLORFUL_COLORS = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5};
    public static final int[] LIBERTY_COLORS = {0xFF80DEEA, 0xFF4DB6AC, 0xFF9FA8DA, 0xFF64B5F6, 0xFFB0BEC5};
    public static final int[] JOYFUL_COLORS = {0xFFFF4081, 0xFFFFAB40, 0xFFFFEB3B, 0xFF69F0AE, 0xFF40C4FF};
    public static final int[] PASTEL_COLORS = {0xFFF8BBD0, 0xFFFFE0B2, 0xFFFFF9C4, 0xFFC8E6C9, 0xFFBBDEFB};
    public static final int[] VORDIPLOM_COLORS = {0xFFCE93D8, 0xFFFF8A65, 0xFFAED581, 0xFF4FC3F7, 0xFFFFD54F};
}
