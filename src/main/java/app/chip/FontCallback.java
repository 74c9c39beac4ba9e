/*
 * Reacts to a text appearance font load in one of two ways, chosen by kind. Kind 0 treats the
 * target as a Chip and re-applies its text and layout once a font arrives. Any other kind treats
 * the target as a FontLoadRequest, marks it loaded and notifies the listener its reference still
 * holds.
 */
package app.chip;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

import app.font.FontLoadListener;
import app.font.FontLoadRequest;

public final class FontCallback extends TextAppearanceFontCallback {

    public final int kind;
    public final Object target;

    public FontCallback(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        // For kind 0, a failed load is ignored, so the chip keeps its current typeface and text.
        if (kind == 0) {
            return;
        }
        FontLoadRequest fontLoadRequest = (FontLoadRequest) target;
        fontLoadRequest.loaded = true;
        FontLoadListener listener = fontLoadRequest.listenerRef.get();
        // A null listener means the reference no longer holds one; the request is still marked
        // loaded.
        if (listener != null) {
            listener.onFontLoaded();
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        if (kind != 0) {
            // When the font resolved synchronously, nothing is marked or notified.
            if (fontResolvedSynchronously) {
                return;
            }
            FontLoadRequest fontLoadRequest = (FontLoadRequest) target;
            fontLoadRequest.loaded = true;
            FontLoadListener listener = fontLoadRequest.listenerRef.get();
            if (listener != null) {
                listener.onFontLoaded();
                return;
            }
            return;
        }
        // Text is set again so the chip is measured with the new typeface; when the drawable draws
        // the text itself, its own text is used, otherwise the view's current text.
        Chip chip = (Chip) target;
        ChipDrawable chipDrawable = chip.chipDrawable;
        // 字体加载后重新设置文字
        chip.setText(chipDrawable.shouldDrawText ? chipDrawable.text : chip.getText());
        chip.requestLayout();
        chip.invalidate();
    }
}
