// Stands for Material's listener told when a text appearance's font has loaded.
// Compile-only: no job of the app reaches it.
package app.font;

public interface FontLoadListener {
    void onFontLoaded();
}
