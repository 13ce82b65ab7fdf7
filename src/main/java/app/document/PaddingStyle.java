/*
 * A SideValues variant built with the "padding-" prefix; copy duplicates it through the copy
 * constructor, and setPadding returns transform's result cast back to PaddingStyle.
 */
package app.document;

public final class PaddingStyle extends SideValues {

    public PaddingStyle() {
        super("padding-");
    }

    public PaddingStyle(PaddingStyle padding) {
        super(padding);
    }

    @Override
    public final Object copy() {
        return new PaddingStyle(this);
    }

    public final PaddingStyle setPadding(int n, boolean bl) {
        return (PaddingStyle)this.transform(n, bl);
    }
}
