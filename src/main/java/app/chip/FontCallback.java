package app.chip;

import android.graphics.Typeface;


import app.font.FontCallbackBase;
import app.font.FontLoadListener;
import app.font.FontLoadRequest;

import app.chip.e_2;

public final class FontCallback extends FontCallbackBase {

    public final int kind;
    public final Object target;

    public FontCallback(int kind2, Object target2) {
        super();
        kind = kind2;
        target = target2;
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        // Kind 0 targets a Chip; other kinds target a FontLoadRequest. A failure is ignored for a
        // chip. A request is still marked loaded and notified, so waiters are released either way.
        if (kind == 0) {
            return;
        }
        FontLoadRequest fontLoadRequest = (FontLoadRequest) target;
        fontLoadRequest.loaded = true;
        // A null from the reference only skips the callback; loaded stays set.
        FontLoadListener listener = (FontLoadListener) fontLoadRequest.listenerRef.get();
        if (listener != null) {
            listener.onFontLoaded();
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean z) {
        int i = kind;
        Object obj = target;
        if (i != 0) {
            // When z is true, nothing is marked or notified.
            if (z) {
                return;
            }
            FontLoadRequest fontLoadRequest = (FontLoadRequest) obj;
            fontLoadRequest.loaded = true;
            FontLoadListener listener = (FontLoadListener) fontLoadRequest.listenerRef.get();
            if (listener != null) {
                listener.onFontLoaded();
                return;
            }
            return;
        }
        Chip chip = (Chip) obj;
        e_2 chipDrawable = chip.d;
        // 字体加载后重新设置文字
        chip.setText(chipDrawable.G0 ? chipDrawable.H : chip.getText());
        chip.requestLayout();
        chip.invalidate();
    }
}
