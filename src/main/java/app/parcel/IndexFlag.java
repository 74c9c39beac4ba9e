/*
 * Pairs a fixed index with a mutable selected flag that starts false.
 */
package app.parcel;

public final class IndexFlag {
    public final int index;
    public boolean selected;

    public IndexFlag(int index) {
        this.index = index;
    }
}
