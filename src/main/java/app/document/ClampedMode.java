/*
 * Holds a mode that is always 1, 2 or 3. setMode replaces any other value with 2, and copy returns
 * a field-for-field clone.
 */
package app.document;

public final class ClampedMode implements Cloneable {
    public int mode = 2;

    public final ClampedMode copy() {
        try {
            // The class implements Cloneable, so clone succeeds; the checked exception is only
            // rewrapped as IllegalStateException.
            return (ClampedMode) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void setMode(int modeIn) {
        if (modeIn == 1 || modeIn == 2 || modeIn == 3) {
            this.mode = modeIn;
        } else {
            this.mode = 2;
        }
    }
}
