/*
 * Tracks a level together with a minimum threshold and a forced flag, and works out which level to
 * use when saving. Raising the minimum to 14 or more, or forcing, lifts a level of 0 or less to 1.
 */
package app.document;

public final class NestingState implements Cloneable {
    public int level = 0;
    public boolean forced;
    public int minimumLevel;
    public boolean flagged;

    /**
     * Creates the slide's state on first use, then raises its minimum.
     */
    public static void setLevel(Document2 slide, int level) {
        if (slide.nestingState == null) {
            slide.nestingState = new NestingState();
        }
        slide.nestingState.updateMinimum(level);
    }

    /**
     * With no options, the stored level is used, or 0 when there is no state. With options, a
     * missing state falls back to the page count, and a forced or 14-plus state with a level of 0
     * or less reports 1.
     */
    public static int effectiveLevel(NestingState state, FlatFormatSaveOptions options) {
        if (options == null) {
            if (state == null) {
                return 0;
            }
            return state.level;
        }
        int level = state == null ? options.pageCount : state.level;
        return state != null && (state.forced || state.minimumLevel >= 14) && level <= 0 ? 1 : level;
    }

    /**
     * The clone is shallow, which is enough here because every field is a primitive.
     */
    public final NestingState copy() {
        NestingState copy;
        try {
            copy = (NestingState) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        return copy;
    }

    public final void raiseToMinimum() {
        if (this.minimumLevel < 14) {
            this.minimumLevel = 14;
        }
        this.ensureLevel();
    }

    public final void force() {
        this.forced = true;
        if (1 != 0) {
            this.ensureLevel();
        }
    }

    public final boolean isSpecial() {
        return this.level == 2;
    }

    public final void ensureLevel() {
        if (this.level <= 0) {
            this.level = 1;
        }
    }

    /**
     * Only ever raises the minimum. Example: from 10, a call with 14 sets 14 and lifts level 0 to
     * 1, while a later call with 12 changes nothing.
     */
    public final void updateMinimum(int newMinimum) {
        if (this.minimumLevel >= newMinimum) {
            return;
        }
        this.minimumLevel = newMinimum;
        if (newMinimum >= 14) {
            this.ensureLevel();
        }
    }

    /**
     * The compliance level the package is read in: 2 for strict (ISO 29500 strict), else
     * transitional; {@link StyleSheet} names the relationship types by it.
     */
    public final int getState() {
        return this.level;
    }
}
